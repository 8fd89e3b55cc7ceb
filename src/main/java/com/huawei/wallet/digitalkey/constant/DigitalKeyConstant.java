package com.huawei.wallet.digitalkey.constant;

/**
 * Digital Key Constant
 */
public class DigitalKeyConstant {
    /**
     * Result code 1004
     */
    public static final int RESULT_CODE_1004 = 1004;

    /**
     * AID key
     */
    public static final String AID_KEY = "AID";

    /**
     * PassID key
     */
    public static final String PASS_ID_KEY = "PASSID";

    /**
     * Control code 10
     */
    public static final String CTRL_CODE_10 = "10";

    /**
     * Control code 11
     */
    public static final String CTRL_CODE_11 = "11";

    /**
     * Control code 12
     */
    public static final String CTRL_CODE_12 = "12";

    /**
     * Type code 01
     */
    public static final String TYPE_CODE_01 = "01";

    /**
     * Type code 02
     */
    public static final String TYPE_CODE_02 = "02";

    /**
     * Type code 11
     */
    public static final String TYPE_CODE_11 = "11";

    /**
     * Type code 0E
     */
    public static final String TYPE_CODE_0E = "0E";

    /**
     * Sub type code 01
     */
    public static final String SUB_TYPE_01 = "01";

    /**
     * Sub type code 00
     */
    public static final String SUB_TYPE_00 = "00";

    /**
     * ECIES v1 scheme
     */
    public static final String ECIES_V1_SCHEME = "ECIES_v1";

    /**
     * Status word 81
     */
    public static final String STATUS_PREFIX_81 = "81";

    /**
     * Status word 90
     */
    public static final String STATUS_PREFIX_90 = "90";

    /**
     * Status word 91
     */
    public static final String STATUS_PREFIX_91 = "91";

    /**
     * True flag: 1
     */
    public static final String FLAG_TRUE = "1";

    /**
     * False flag: 0
     */
    public static final String FLAG_FALSE = "0";

}
