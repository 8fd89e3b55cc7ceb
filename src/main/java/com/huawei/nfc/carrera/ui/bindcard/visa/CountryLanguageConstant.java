/*
 * Groups string constants into three nested interfaces: two-letter region codes, numeric SIM code
 * strings, and a language code. The values are plain literals that other code compares against;
 * nothing here computes or validates them.
 */
package com.huawei.nfc.carrera.ui.bindcard.visa;

public class CountryLanguageConstant {

    public interface GetCountryCode {
        public static final String HONG_KONG = "HK";
        public static final String ISRAEL = "IL";
        public static final String MACAU = "MO";
        public static final String NORTH_KOREA = "KP";
        public static final String TAIWAN = "TW";
        public static final String WESTERN_SAHARA = "EH";
    }

    public interface SimCode {
        public static final String SIM_46688 = "46688";
        public static final String SIM_46692 = "46692";
        public static final String SIM_46693 = "46693";
        public static final String SIM_46697 = "46697";
        public static final String SIM_46601 = "46601";
        public static final String SIM_46606 = "46606";
    }

    public interface GetLanguage {
        public static final String ARABIC = "ar";
    }
}
