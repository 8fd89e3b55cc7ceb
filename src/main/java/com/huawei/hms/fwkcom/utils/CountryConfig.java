package com.huawei.hms.fwkcom.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Data regions by ISO country code: DR1 is China, DR3 the European Economic Area (EU member states
 * plus Iceland, Liechtenstein and Norway).
 */
public final class CountryConfig {
    private static final Set<String> DR3 = new HashSet<>(Arrays.asList(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
        "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));

    private CountryConfig() {
    }

    public static boolean isDR1(String countryCode) {
        return "CN".equals(upper(countryCode));
    }

    public static boolean isDR3(String countryCode) {
        return DR3.contains(upper(countryCode));
    }

    private static String upper(String countryCode) {
        return countryCode == null ? "" : countryCode.toUpperCase(Locale.ENGLISH);
    }
}
