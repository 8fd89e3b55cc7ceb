/*
 * Two-letter upper-case region codes and one lower-case language code, in the ISO 3166-1 and ISO
 * 639-1 forms. String.equals is case-sensitive, so "hk" does not match COUNTRY_HK.
 */
package com.huawei.wallet.business.financialcommon.api.constant;

public final class CountryLanguageConstant {
    public static final String COUNTRY_EH = "EH";
    public static final String COUNTRY_HK = "HK";
    public static final String COUNTRY_IL = "IL";
    public static final String COUNTRY_KP = "KP";
    public static final String COUNTRY_MO = "MO";
    public static final String COUNTRY_TW = "TW";
    public static final String LANGUAGE_AR = "ar";
    public static final String COUNTRY_DO = "DO";
    public static final String COUNTRY_PR = "PR";
}
