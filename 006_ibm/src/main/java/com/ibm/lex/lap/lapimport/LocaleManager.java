package com.ibm.lex.lap.lapimport;

import java.util.Locale;

/** The license panel's current language, English or Brazilian Portuguese, and its swap. */
public class LocaleManager {
    private static final Locale PORTUGUESE = new Locale("pt", "BR");

    private static Locale current = Locale.ENGLISH;

    /** Starts in the default locale where the license panel has texts for it, else English. */
    public static void setCurrentLocale(Locale locale) {
        current = PORTUGUESE.equals(locale) ? PORTUGUESE : Locale.ENGLISH;
    }

    public static Locale getCurrentLocale() {
        return current;
    }

    public static void doSwapLocales() {
        current = PORTUGUESE.equals(current) ? Locale.ENGLISH : PORTUGUESE;
    }

    /** True for the double-byte languages: Chinese, Japanese and Korean. */
    public static boolean isDBCSLocale(Locale locale) {
        String lang = locale.getLanguage();
        return lang.equals("zh") || lang.equals("ja") || lang.equals("ko");
    }
}
