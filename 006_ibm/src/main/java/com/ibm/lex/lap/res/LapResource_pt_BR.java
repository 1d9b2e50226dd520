/*
 * Supplies Brazilian Portuguese strings for the license acceptance panel and its console flow
 * through the standard resource bundle lookup: getContents hands the fixed key/value table to
 * ListResourceBundle, which then answers getString and getObject calls by key. Some entries hold
 * numbers written as strings (font sizes and assumed font width and height), so a caller must
 * parse them before using them as numbers. The console entries carry their own trailing newlines
 * and numbered menu choices, so they can be printed as they stand.
 */
package com.ibm.lex.lap.res;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class when the requested locale is pt_BR, and any key not
 * found here is looked up in the parent bundle for the same base name.
 */
public class LapResource_pt_BR extends ListResourceBundle
{
    //License Panel Resources
    static final Object[][] contents = {
        {"winfontSize", "10"},
        {"unixfontSize", "12"},
        {"declinedMsgB",  "O Cliente deseja realmente declinar o contrato de licença?"},
        {"declinedMsgA",  "O Cliente selecionou declinar o contrato de licença. A instalação não foi concluída. O Cliente poderá reiniciar a instalação mais tarde ou poderá devolver o Programa à parte (Examplesoft ou seu revendedor) de quem ele adquiriu e solicitar um reembolso."},
        {"print",  "Imprimir"},
        {"accept",  "Aceitar"},
        {"title",  "Contrato de Licença de Software"},
        {"no",  "Não"},
        {"heading",  "Leia cuidadosamente o contrato de licença anexo antes de usar o Programa. Ao selecionar \"Aceitar\" abaixo ou ao usar o Programa, o Cliente concorda em aceitar os termos deste contrato. Se o Cliente selecionar \"Declinar\", a instalação não será concluída e o Cliente não poderá usar o Programa."},
        {"yes",  "Sim"},
        {"language.toggle",  "Português"},
        {"decline",  "Declinar"},
        {"clilangmsg", "Contrato de Licença de Software\n"},
        {"clilang2msg", "Por favor digite/prima o número correspondente a língua que você prefere.\n"},
        {"climsg1", "Contrato de Licença de Software"},
        {"climsg2", "Digite/Prima a tecla Enter para visualizar o Contrato de Licença na sua tela/ecran. Por Favor leia o Contrato cuidadosamente antes de instalar o Programa. Depois de ler o contrato, o Cliente terá a oportunidade de aceitar ou rejeitar o contrato. Se o Cliente escolher rejeitar o contrato, a instalação não será feita e o Cliente não poderá utilizar o Programa.\n"},
        {"clicontmsg", "Digite/Prima a tecla Enter para continuar a visualizar o contrato de licença, ou, Digite/Prima \"1\" para aceitar o contrato, \"2\" para rejeitar o contrato ou \"99\" para voltar a tela/ecran anterior.\n"},
        {"clicfmmsg", "O Cliente selecionou rejeitar a licença. A Instalação do Programa terminará. Se o Cliente estiver a certeza de que quer rejeitar o contrato de licença, digite/prima \"2\" novamente para confirmar. De outra maneira, digite/prima \"1\" para aceitar com o contrato de licença, ou digite/prima Enter para continuar a ler o contrato.\n"},
        {"cliaccmsg", "O Cliente acabou de ver o Contrato de Licença. Digite \"1\" para aceitar o contrato ou \"2\" para rejeitá-lo. Se o Cliente escolher rejeitar, a instalação não será feita e o Cliente não poderá utilizar o Programa.\n"},
        {"assumedFontWidth", "10"},
        {"assumedFontHeight", "16"},
        {"iswi_heading_key", "Por Favor, leia cuidadosamente o contrato de licença a seguir." },
        {"iswi_accept_key", "Eu concordo com os termos no contrato de licença" },
        {"iswi_decline_key", "Eu não concordo com os termos no contrato de licença" },
        {"English", "1. Inglês\n"},
        {"clilangname", "2. Português\n"},
        {"print_error_msg_key_a", "Ocorreu um erro da impressora. O contrato de licença não será impresso.  "},
        {"print_error_msg_key_b", "Por favor, clique em 'OK' para retornar ao Processo de Aceitação da Licença."},
        {"view_non_ibm_key", "Leia os termos não-Examplesoft."},
        {"iswi_accept_with_non_ibm_key", "Aceito os termos Examplesoft e não-Examplesoft."}
    };


    /**
     * This constant is not in the contents table, so no lookup by key ever returns it.
     */
    private static final String copyright_notice = "Licensed Materials - Property of Examplesoft (c) Copyright Examplesoft. YEAR     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

  
/**
* Returns the table of resource strings.
* @return contents - table of key/value pairs
*/
    public Object[][] getContents()
    {
        // Returns the shared static array itself, so every instance sees the same table;
        // ListResourceBundle calls this to build its key map.
        return contents;
    }
}
