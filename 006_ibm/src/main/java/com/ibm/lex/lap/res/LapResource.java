/*
 * Supplies the license panel's fixed strings as key and value pairs through a ListResourceBundle,
 * looked up by key. Some values are numbers kept as text, such as font sizes and assumed font
 * width and height. The console prompts end with their own newlines and tell the user to enter 1
 * to accept, 2 to decline and 99 to go back. The language entries are numbered lines, 1 for
 * English and 2 for Portuguese, for the console's language choice. The heading and button texts
 * quote the Accept and Decline labels defined under the keys accept and decline.
 */
package com.ibm.lex.lap.res;

import java.util.ListResourceBundle;

/**
 * English strings for the license panel and its console prompts: the base bundle, used for every
 * locale that has no bundle of its own. The keys match LapResource_pt_BR.
 */
public class LapResource extends ListResourceBundle
{
    //License Panel Resources
    static final Object[][] contents = {
        {"winfontSize", "10"},
        {"unixfontSize", "12"},
        {"declinedMsgB",  "Do you really want to decline the license agreement?"},
        {"declinedMsgA",  "You have chosen to decline the license agreement. The installation will not be completed. You may restart the installation later, or return the Program to the party from whom you acquired it for a refund."},
        {"print",  "Print"},
        {"accept",  "Accept"},
        {"title",  "Software License Agreement"},
        {"no",  "No"},
        {"heading",  "Please read the accompanying license agreement carefully before using the Program. By selecting \"Accept\" below or using the Program, you agree to the terms of this agreement. If you select \"Decline\", the installation will not be completed and you will not be able to use the Program."},
        {"yes",  "Yes"},
        {"language.toggle",  "English"},
        {"decline",  "Decline"},
        {"clilangmsg", "Software License Agreement\n"},
        {"clilang2msg", "Please enter the number of the language you prefer.\n"},
        {"climsg1", "Software License Agreement"},
        {"climsg2", "Press Enter to display the license agreement on your screen. Please read the agreement carefully before installing the Program. After reading it, you can accept or decline it. If you decline, the installation will not be completed and you will not be able to use the Program.\n"},
        {"clicontmsg", "Press Enter to continue viewing the license agreement, or enter \"1\" to accept the agreement, \"2\" to decline it or \"99\" to go back to the previous screen.\n"},
        {"clicfmmsg", "You have chosen to decline the license. The installation will end. If you are sure you want to decline the license agreement, enter \"2\" again to confirm. Otherwise enter \"1\" to accept the license agreement, or press Enter to continue reading it.\n"},
        {"cliaccmsg", "You have viewed the license agreement. Enter \"1\" to accept the agreement or \"2\" to decline it. If you decline, the installation will not be completed and you will not be able to use the Program.\n"},
        {"assumedFontWidth", "10"},
        {"assumedFontHeight", "16"},
        {"iswi_heading_key", "Please read the following license agreement carefully." },
        {"iswi_accept_key", "I accept the terms in the license agreement" },
        {"iswi_decline_key", "I do not accept the terms in the license agreement" },
        {"English", "1. English\n"},
        {"clilangname", "2. Portuguese\n"},
        {"print_error_msg_key_a", "A printer error occurred. The license agreement will not be printed.  "},
        {"print_error_msg_key_b", "Please click OK to return to the license acceptance process."},
        {"view_non_ibm_key", "Read the non-Examplesoft terms."},
        {"iswi_accept_with_non_ibm_key", "I accept both the Examplesoft and the non-Examplesoft terms."}
    };

    /**
     * Returns the table of resource strings.
     * @return contents - table of key/value pairs
     */
    public Object[][] getContents()
    {
        // ListResourceBundle calls this on its first lookup and copies the pairs into its own
        // table, so each bundle instance reads the array only once.
        return contents;
    }
}
