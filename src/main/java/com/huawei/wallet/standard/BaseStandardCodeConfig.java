/*
 * Two groups of two-character string codes, server codes and TSM codes. Because they are Strings,
 * comparisons need equals, and "00" does not match "0".
 */
package com.huawei.wallet.standard;

public class BaseStandardCodeConfig {

    /**
     * Server codes are "00" and "01", then 11 to 19 and 21 to 24; there are no codes 02 to 10 or
     * 20. Each constant's value is its suffix.
     */
    public interface ServerCode {
        public static final String SERVER_CODE_00 = "00";
        public static final String SERVER_CODE_01 = "01";
        public static final String SERVER_CODE_11 = "11";
        public static final String SERVER_CODE_12 = "12";
        public static final String SERVER_CODE_13 = "13";
        public static final String SERVER_CODE_14 = "14";
        public static final String SERVER_CODE_15 = "15";
        public static final String SERVER_CODE_16 = "16";
        public static final String SERVER_CODE_17 = "17";
        public static final String SERVER_CODE_18 = "18";
        public static final String SERVER_CODE_19 = "19";
        public static final String SERVER_CODE_21 = "21";
        public static final String SERVER_CODE_22 = "22";
        public static final String SERVER_CODE_23 = "23";
        public static final String SERVER_CODE_24 = "24";
    }
    
    /**
     * TSM codes fall into groups by tens: 00, 10 to 14, 20 to 25 and 30 to 32. The values "00",
     * "11" to "14" and "21" to "24" also appear among the server codes, so a bare string does not
     * show which group it came from.
     */
    public interface TSMCode {
        public static final String TSM_CODE_00 = "00";
        public static final String TSM_CODE_10 = "10";
        public static final String TSM_CODE_11 = "11";
        public static final String TSM_CODE_12 = "12";
        public static final String TSM_CODE_13 = "13";
        public static final String TSM_CODE_14 = "14";
        public static final String TSM_CODE_20 = "20";
        public static final String TSM_CODE_21 = "21";
        public static final String TSM_CODE_22 = "22";
        public static final String TSM_CODE_23 = "23";
        public static final String TSM_CODE_24 = "24";
        public static final String TSM_CODE_25 = "25";
        public static final String TSM_CODE_30 = "30";
        public static final String TSM_CODE_31 = "31";
        public static final String TSM_CODE_32 = "32";
    }

}
