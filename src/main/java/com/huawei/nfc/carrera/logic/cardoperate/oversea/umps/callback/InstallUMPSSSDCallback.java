/*
 * Receives an install outcome code through installUMPSSSDResult; the constants give 0 for success,
 * -3 and -99 for failures.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.callback;

public interface InstallUMPSSSDCallback {
    public static final int FAILED_CUP_TSM_SERVICE_UNREACHABLE = -3;
    public static final int FAILED_UNKNOWN_ERRORS = -99;
    public static final int SUCCESS = 0;

    void installUMPSSSDResult(int i);
}
