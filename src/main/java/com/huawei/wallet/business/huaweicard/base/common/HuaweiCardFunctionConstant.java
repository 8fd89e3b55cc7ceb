/*
 * Holds fifty function codes as string constants, functionCode1001 through functionCode1050, each
 * valued with the four digits in its own name. The class has no methods and no state. Because the
 * codes are strings, a code that arrives as text must be compared with equals, and any text
 * outside "1001" to "1050" matches none of them.
 */
package com.huawei.wallet.business.huaweicard.base.common;

/**
 * 功能编码
 */
public class HuaweiCardFunctionConstant {
    /**
     * This is the first of fifty consecutive codes; each step adds one, with no gaps up to 1050.
     */
    public static final String functionCode1001 = "1001";

    public static final String functionCode1002 = "1002";

    public static final String functionCode1003 = "1003";

    public static final String functionCode1004 = "1004";

    public static final String functionCode1005 = "1005";

    public static final String functionCode1006 = "1006";

    public static final String functionCode1007 = "1007";

    public static final String functionCode1008 = "1008";

    public static final String functionCode1009 = "1009";

    public static final String functionCode1010 = "1010";

    public static final String functionCode1011 = "1011";

    public static final String functionCode1012 = "1012";

    public static final String functionCode1013 = "1013";

    public static final String functionCode1014 = "1014";

    public static final String functionCode1015 = "1015";

    public static final String functionCode1016 = "1016";

    public static final String functionCode1017 = "1017";

    public static final String functionCode1018 = "1018";

    public static final String functionCode1019 = "1019";

    public static final String functionCode1020 = "1020";

    public static final String functionCode1021 = "1021";

    public static final String functionCode1022 = "1022";

    public static final String functionCode1023 = "1023";

    public static final String functionCode1024 = "1024";

    public static final String functionCode1025 = "1025";

    public static final String functionCode1026 = "1026";

    public static final String functionCode1027 = "1027";

    public static final String functionCode1028 = "1028";

    public static final String functionCode1029 = "1029";

    public static final String functionCode1030 = "1030";

    public static final String functionCode1031 = "1031";

    public static final String functionCode1032 = "1032";

    public static final String functionCode1033 = "1033";

    public static final String functionCode1034 = "1034";

    public static final String functionCode1035 = "1035";

    public static final String functionCode1036 = "1036";

    public static final String functionCode1037 = "1037";

    public static final String functionCode1038 = "1038";

    public static final String functionCode1039 = "1039";

    public static final String functionCode1040 = "1040";

    public static final String functionCode1041 = "1041";

    public static final String functionCode1042 = "1042";

    public static final String functionCode1043 = "1043";

    public static final String functionCode1044 = "1044";

    public static final String functionCode1045 = "1045";

    public static final String functionCode1046 = "1046";

    public static final String functionCode1047 = "1047";

    public static final String functionCode1048 = "1048";

    public static final String functionCode1049 = "1049";

    /**
     * This is the last and highest code, 1050, so the run holds exactly fifty values.
     */
    public static final String functionCode1050 = "1050";
}
