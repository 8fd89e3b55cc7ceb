/*
 * Converts between literal characters and HTML entities using one fixed three-column table.
 * escapeHtml turns column-0 text into column-2 named entities, and escapeChar does the reverse;
 * both go through the same replacement loop. The loop applies rows in table order, each to the
 * output of the rows before it. It reports null when nothing matched or the input was null, and
 * both public methods turn that null back into their own input.
 */
package com.huawei.wallet.utils;

import com.huawei.wallet.commonbase.log.LogC;

public final class StringHtmlUtils {
    /**
     * Each row is {character, numeric reference, named entity}. Row order is the order in which
     * replaceEntities applies substitutions, so moving a row can change results whenever one row's
     * output contains another row's key.
     */
    private static final String[][] entityTable = {{"\"", "&#34;", "&quot;"}, {"&", "&#38;", "&amp;"}, {"<", "&#60;", "&lt;"},
            {">", "&#62;", "&gt;"}, {" ", "&#160;", "&nbsp;"}, {"\u00a1", "&#161;", "&iexcl;"},
            {"\uffe0", "&#162;", "&cent;"}, {"\uffe1", "&#163;", "&pound;"}, {"\u00a4", "&#164;", "&curren;"},
            {"\uffe5", "&#165;", "&yen;"}, {"|", "&#166;", "&brvbar;"}, {"\u00a7", "&#167;", "&sect;"},
            {"\u00a8", "&#168;", "&uml;"}, {"\u00a9", "&#169;", "&copy;"}, {"\u00aa", "&#170;", "&ordf;"},
            {"\u00ab", "&#171;", "&laquo;"}, {"\u00ac", "&#172;", "&not;"}, {"\u00ae", "&#174;", "&reg;"},
            {"\u02c9", "&#175;", "&macr;"}, {"\u00b0", "&#176;", "&deg;"}, {"\u00b1", "&#177;", "&plusmn;"},
            {"\u00b2", "&#178;", "&sup2;"}, {"\u00b3", "&#179;", "&sup3;"}, {"\u2032", "&#180;", "&acute;"},
            {"\u03bc", "&#181;", "&micro;"}, {"\u00b6", "&#182;", "&para;"}, {"\u00b7", "&#183;", "&middot;"},
            {"\u00b8", "&#184;", "&cedil;"}, {"\u00b9", "&#185;", "&sup1;"}, {"\u00ba", "&#186;", "&ordm;"},
            {"\u00bb", "&#187;", "&raquo;"}, {"\u00bc", "&#188;", "&frac14;"}, {"\u00bd", "&#189;", "&frac12;"},
            {"\u00be", "&#190;", "&frac34;"}, {"\u00bf", "&#191;", "&iquest;"}, {"\u00c0", "&#192;", "&Agrave;"},
            {"\u00c1", "&#193;", "&Aacute;"}, {"\u00c2", "&#194;", "&Acirc;"}, {"\u00c3", "&#195;", "&Atilde;"},
            {"\u00c4", "&#196;", "&Auml;"}, {"\u00c5", "&#197;", "&Aring;"}, {"\u00c6", "&#198;", "&AElig;"},
            {"\u00c7", "&#199;", "&Ccedil;"}, {"\u00c8", "&#200;", "&Egrave;"}, {"\u00c9", "&#201;", "&Eacute;"},
            {"\u00ca", "&#202;", "&Ecirc;"}, {"\u00cb", "&#203;", "&Euml;"}, {"\u00cc", "&#204;", "&Igrave;"},
            {"\u00cd", "&#205;", "&Iacute;"}, {"\u00ce", "&#206;", "&Icirc;"}, {"\u00cf", "&#207;", "&Iuml;"},
            {"\u00d0", "&#208;", "&ETH;"}, {"\u00d1", "&#209;", "&Ntilde;"}, {"\u00d2", "&#210;", "&Ograve;"},
            {"\u00d3", "&#211;", "&Oacute;"}, {"\u00d4", "&#212;", "&Ocirc;"}, {"\u00d5", "&#213;", "&Otilde;"},
            {"\u00d6", "&#214;", "&Ouml;"}, {"&times;", "&#215;", "&times;"}, {"\u00d8", "&#216;", "&Oslash;"},
            {"\u00d9", "&#217;", "&Ugrave;"}, {"\u00da", "&#218;", "&Uacute;"}, {"\u00db", "&#219;", "&Ucirc;"},
            {"\u00dc", "&#220;", "&Uuml;"}, {"\u00dd", "&#221;", "&Yacute;"}, {"\u00de", "&#222;", "&THORN;"},
            {"\u00df", "&#223;", "&szlig;"}, {"\u00e0", "&#224;", "&agrave;"}, {"\u00e1", "&#225;", "&aacute;"},
            {"\u00e2", "&#226", "&acirc;"}, {"\u00e3", "&#227;", "&atilde;"}, {"\u00e4", "&#228;", "&auml;"},
            {"\u00e5", "&#229;", "&aring;"}, {"\u00e6", "&#230;", "&aelig;"}, {"\u00e7", "&#231;", "&ccedil;"},
            {"\u00e8", "&#232;", "&egrave;"}, {"\u00e9", "&#233;", "&eacute;"}, {"\u00ea", "&#234;", "&ecirc;"},
            {"\u00eb", "&#235;", "&euml;"}, {"\u00ec", "&#236;", "&igrave;"}, {"\u00ed", "&#237;", "&iacute;"},
            {"\u00ee", "&#238;", "&icirc;"}, {"\u00ef", "&#239;", "&iuml;"}, {"\u00f0", "&#240;", "&ieth;"},
            {"\u00f1", "&#241;", "&ntilde;"}, {"\u00f2", "&#242;", "&ograve;"}, {"\u00f3", "&#243;", "&oacute;"},
            {"\u00f4", "&#244;", "&ocirc;"}, {"\u00f5", "&#245;", "&otilde;"}, {"\u00f6", "&#246;", "&ouml;"},
            {"\u00f7", "&#247;", "&divide;"}, {"\u00f8", "&#248;", "&oslash;"}, {"\u00f9", "&#249;", "&ugrave;"},
            {"\u00fa", "&#250;", "&uacute;"}, {"\u00fb", "&#251;", "&ucirc;"}, {"\u00fc", "&#252;", "&uuml;"},
            {"\u00fd", "&#253;", "&yacute;"}, {"\u00fe", "&#254;", "&thorn;"}, {"\u00ff", "&#255;", "&yuml;"}};

    /**
     * Holds only static methods, so the private constructor blocks instantiation.
     */
    private StringHtmlUtils() {
    }

    /**
     * Replaces each column-0 character with its column-2 named entity, e.g. "<" becomes "&lt;".
     * When the helper yields null, the input comes back unchanged.
     */
    public static String escapeHtml(String text) {
        String retStr = replaceEntities(text, 0, 2);
        if (retStr != null) {
            text = retStr;
        }
        return text;
    }

    /**
     * Does the reverse of escapeHtml: named entities in column 2 become their column-0 text, so
     * "a&lt;b" becomes "a<b". Text that contains no known entity, and null text, are returned as
     * given.
     */
    public static String escapeChar(String text) {
        String retStr = replaceEntities(text, 2, 0);
        if (retStr != null) {
            return retStr;
        }
        return text;
    }

    /**
     * Walks every row, and wherever the text contains column key it replaces all occurrences with
     * column replace through String.replace. Once the last row has been handled it returns the
     * rewritten text, but only if at least one row matched. Otherwise it falls out of the loop and
     * returns null, so a null result means no change.
     */
    private static String replaceEntities(String text, int key, int replace) {
        boolean replaceFlag = false;
        int i = 0;
        try {
            while (i < entityTable.length) {
                // A row is used only when both column indexes fit that row and its key occurs in
                // the current text. Every row has three entries, so indexes 0 to 2 always pass the
                // bounds part of this test.
                if (!(key < 0 || key >= entityTable[i].length || replace < 0 || replace >= entityTable[i].length || !text.contains(entityTable[i][key]))) {
                    text = text.replace(entityTable[i][key], entityTable[i][replace]);
                    replaceFlag = true;
                }
                // Exits early on the final row. When replaceFlag is still false, the loop ends
                // normally and the method reaches return null.
                if (i == entityTable.length - 1 && replaceFlag) {
                    return text;
                }
                i++;
            }
        } catch (RuntimeException e) {
            // A null text throws NullPointerException at text.contains and is caught here, so null
            // input also yields null.
            LogC.e("StringHtmlUtils", "ArrayIndexOutOfBoundsException");
        }
        return null;
    }
}
