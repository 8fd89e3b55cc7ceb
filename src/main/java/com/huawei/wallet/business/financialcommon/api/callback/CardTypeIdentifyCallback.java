/*
 * Declares the callback that receives a card-identification outcome as a result code, an
 * IdentifyCardResult and a separate extra code, plus the code constants a receiver compares
 * against.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;

public interface CardTypeIdentifyCallback {
    /**
     * BASE_CODE is the positive 10000, apart from the negative codes that follow.
     */
    public static final int BASE_CODE = 10000;
    /**
     * Each ERROR_CODE_n from 101 to 126 holds minus n, so ERROR_CODE_115 is -115.
     */
    public static final int ERROR_CODE_101 = -101;
    public static final int ERROR_CODE_102 = -102;
    public static final int ERROR_CODE_103 = -103;
    public static final int ERROR_CODE_104 = -104;
    public static final int ERROR_CODE_105 = -105;
    public static final int ERROR_CODE_106 = -106;
    public static final int ERROR_CODE_107 = -107;
    public static final int ERROR_CODE_108 = -108;
    public static final int ERROR_CODE_109 = -109;
    public static final int ERROR_CODE_110 = -110;
    public static final int ERROR_CODE_111 = -111;
    public static final int ERROR_CODE_112 = -112;
    public static final int ERROR_CODE_113 = -113;
    public static final int ERROR_CODE_114 = -114;
    public static final int ERROR_CODE_115 = -115;
    public static final int ERROR_CODE_116 = -116;
    public static final int ERROR_CODE_117 = -117;
    public static final int ERROR_CODE_118 = -118;
    public static final int ERROR_CODE_119 = -119;
    public static final int ERROR_CODE_120 = -120;
    public static final int ERROR_CODE_121 = -121;
    public static final int ERROR_CODE_122 = -122;
    public static final int ERROR_CODE_123 = -123;
    public static final int ERROR_CODE_124 = -124;
    public static final int ERROR_CODE_125 = -125;
    public static final int ERROR_CODE_126 = -126;
    /**
     * The one positive error code, unlike every other ERROR_CODE here.
     */
    public static final int ERROR_CODE_900004 = 900004;
    /**
     * -99 sits outside the -101 to -126 run, and three other callbacks here declare the same name
     * and value.
     */
    public static final int ERROR_CODE_99 = -99;

    /**
     * extraCode is passed alongside resultCode, so each call delivers two integers.
     */
    void onIdentifyResult(int resultCode, IdentifyCardResult identifyCardResult, int extraCode);
}
