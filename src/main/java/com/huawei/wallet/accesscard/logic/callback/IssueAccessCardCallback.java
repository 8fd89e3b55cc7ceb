/*
 * Extends the base access-card callback with an error report that carries two integers and an
 * ErrorInfo, alongside numbered error codes.
 */
package com.huawei.wallet.accesscard.logic.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.accesscard.api.AccessCardBaseCallback;

public interface IssueAccessCardCallback extends AccessCardBaseCallback {
    /**
     * Step codes are 1100 plus the step number, so step 1 is 1101 and step 10 is 1110; 1199 sits
     * outside that range.
     */
    public static final int ERROR_ISSUE_STEP_1 = 1101;
    public static final int ERROR_ISSUE_STEP_10 = 1110;
    public static final int ERROR_ISSUE_STEP_2 = 1102;
    public static final int ERROR_ISSUE_STEP_3 = 1103;
    public static final int ERROR_ISSUE_STEP_4 = 1104;
    public static final int ERROR_ISSUE_STEP_5 = 1105;
    public static final int ERROR_ISSUE_STEP_6 = 1106;
    public static final int ERROR_ISSUE_STEP_7 = 1107;
    public static final int ERROR_ISSUE_STEP_8 = 1108;
    public static final int ERROR_ISSUE_STEP_9 = 1109;
    public static final int ERROR_ISSUE_UNKNOWN = 1199;

    void onError(int i, int i2, ErrorInfo errorInfo);
}
