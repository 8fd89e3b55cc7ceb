package com.huawei.wallet.passcommon.business.uwb.base.reflect;

/**
 * Local callback fed by a dynamic proxy for android.uwb.UwbManager$AdapterStateCallback.
 * UwbOperator treats any state >= STATE_ENABLED as enabled, STATE_ERROR included.
 */
public interface AdapterStateCallback {
    /**
     * AdapterState: disabled
     */
    public static final int STATE_DISABLED = 0;

    /**
     * AdapterState: enabled
     */
    public static final int STATE_ENABLED = 1;

    /**
     * AdapterState: error
     */
    public static final int STATE_ERROR = 2;

    /**
     * unknown
     */
    public static final int REASON_UNKNOWN = 0;

    /**
     * local request
     */
    public static final int REASON_LOCAL_REQUEST = 1;

    /**
     * remote request
     */
    public static final int REASON_REMOTE_REQUEST = 2;

    /**
     * system policy
     */
    public static final int REASON_SYSTEM_POLICY = 3;

    /**
     * other
     */
    public static final int REASON_OTHER = 4;

    /**
     * onStateChanged
     *
     * @param state  state
     * @param reason reason
     */
    void onStateChanged(int state, int reason);
}
