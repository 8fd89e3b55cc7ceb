/*
 * Holds a fixed set of supported language codes and an exact-match lookup against it. The set
 * mixes bare codes such as "en" with underscore-joined language_region codes such as "pt_BR" and
 * "zh_TW", so callers must pass exactly that form.
 */
package com.huawei.pay.constant;

import java.util.HashSet;
import java.util.Set;

public final class WPLanguageConstant {
    public static final String DANISH_LANGUAGE_CODE = "da";
    /**
     * Filled by an instance initializer in an anonymous HashSet subclass. The serialVersionUID is
     * there because HashSet is Serializable.
     */
    static final Set<String> supportedLanguageCodes = new HashSet<String>() {
        private static final long serialVersionUID = 2102377202405668617L;

        {
            add("bs");
            add("pt_BR");
            add("bg");
            add("ca");
            add("zh");
            add("zh_TW");
            add("es_CO");
            add("hr");
            add("cs");
            add(WPLanguageConstant.DANISH_LANGUAGE_CODE);
            add("nl");
            add("en");
            add("et");
            add("fi");
            add("fr");
            add("de");
            add("el");
            add("hi");
            add("hu");
            add("it");
            add("ja");
            add("ko");
            add("lv");
            add("no");
            add("pl");
            add("pt");
            add("ro");
            add("ru");
            add("si");
            add("sk");
            add("sl");
            add("es");
            add("sv");
            add("th");
            add("tr");
            add("cy");
        }
    };

    private WPLanguageConstant() {
    }

    /**
     * Matching is case-sensitive string equality: "pt_BR" returns true, while "pt-BR" or "EN"
     * return false. HashSet.contains(null) returns false rather than throwing.
     */
    public static boolean hasContainsLanguageCode(String languageCode) {
        return supportedLanguageCodes.contains(languageCode);
    }
}
