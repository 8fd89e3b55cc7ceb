/*
 * Receives the three events of a fingerprint check, which
 * FingerPrintManagerWrapper.startFpPasswdCheck forwards unchanged. The CHECK_STATUS_* and
 * CHECK_RESULT_* constants name integer codes for input progress and for failed checks.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.security;

/**
 * 识别状态回调
 */
public interface CheckFingerCallback {
    int CHECK_STATUS_WATIING_INPUT = 1;
    int CHECK_STATUS_INPUTTING = 2;
    int CHECK_STATUS_INPUT_COMPLETE = 3;

    /* 识别结果 */
    int CHECK_RESULT_FAILED_NOT_MATCH = 10;
    int CHECK_RESULT_FAILED_FREEZE = 11;
    int CHECK_RESULT_FAILED_NOT_MATCH_FOR_PRIVATRA = 12;
    int CHECK_RESULT_FAILED_OP_TOO_MANY_TIME_FOR_PRIVATRA = 13;

    /**
     * FP开始识别
     */
    void onChecking(int status);

    /**
     * FP识别成功
     */
    void onIdentified(int status, byte[] input);

    /**
     * FP识别失败回调
     */
    void onNoMatch(int status);
}
