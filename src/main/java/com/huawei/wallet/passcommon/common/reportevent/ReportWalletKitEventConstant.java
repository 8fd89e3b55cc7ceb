/*
 * Names the event report types as string constants; each one except EMPTY_VALUE has its own name
 * as its value, e.g. SWIPE_CARD is "SWIPE_CARD". It also declares the EventType and SceneType
 * annotations used on ReportWalletKitEventBean fields.
 */
package com.huawei.wallet.passcommon.common.reportevent;

public class ReportWalletKitEventConstant {
    public static final String ACTIVATE_FAILED = "ACTIVATE_FAILED";

    public static final String DELETE_CARD = "DELETE_CARD";

    public static final String EMPTY_VALUE = "";

    public static final String FREEZE_CARD = "FREEZE_CARD";

    public static final String NO_REPORT_TYPE = "NO_REPORT_TYPE";

    public static final String RECEIVE_CARD = "RECEIVE_CARD";

    public static final String REMOTE_DELETE_CARD = "REMOTE_DELETE_CARD";

    public static final String RESTORE_DEFAULTS_DELETE_CARD = "RESTORE_DEFAULTS_DELETE_CARD";

    public static final String SWIPE_CARD = "SWIPE_CARD";

    public static final String THIRD_PARTY_DELETE_CARD = "THIRD_PARTY_DELETE_CARD";

    public static final String UNFREEZE_CARD = "UNFREEZE_CARD";

    public static final String UPDATE_CARD = "UPDATE_CARD";

    public static final String USER_CANCEL_BIND_CARD = "USER_CANCEL_BIND_CARD";

    public static final String USER_LOGOUT_DELETE_CARD = "USER_LOGOUT_DELETE_CARD";

    public static final String USER_OPERATION_DELETE_CARD = "USER_OPERATION_DELETE_CARD";

    public @interface EventType {
    }

    public @interface SceneType {
    }
}
