/*
 * String constants for the event types and scene types given to ReportWalletKitEventManager;
 * passing NO_REPORT_TYPE as the scene stops a report before any lookup or network call.
 */
package com.huawei.wallet.walletkit.report;

public class ReportWalletKitEventConstant
{
    public static final String EMPTY_TYPE = "";

    public static final String RECEIVE_CARD = "RECEIVE_CARD";

    public static final String DELETE_CARD = "DELETE_CARD";

    public static final String SWIPE_CARD = "SWIPE_CARD";

    public static final String USER_WALLET_OPERATION_DELETE_CARD = "USER_OPERATION_DELETE_CARD";

    public static final String REMOTE_DELETE_CARD = "REMOTE_DELETE_CARD";
    
    public static final String RESTORE_DEFAULTS_DELETE_CARD = "RESTORE_DEFAULTS_DELETE_CARD";

    public static final String THIRD_PARTY_DELETE_CARD = "THIRD_PARTY_DELETE_CARD";

    public static final String NO_REPORT_TYPE = "NO_REPORT_TYPE";

    /**
     * Marker annotations with no members, used only to tag String parameters; they carry no values
     * or checks of their own.
     */
    public @interface EventType
    {
    }

    public @interface SceneType
    {
    }
}
