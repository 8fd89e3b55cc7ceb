/*
 * Payment result callback taking a code, a message and data; the constants name the int codes this
 * interface defines.
 */
package com.huawei.protocol.listener;

public interface PayBackInterface {
    public static final int CODE_CANCEL = 30001;
    public static final int CODE_FAILED = 30004;
    public static final int CODE_NOT_SUPPORTED = 30010;
    public static final int CODE_TIMEOUT = 30000;
    public static final int RESULT_SUCCESS3 = 0;
    public static final int RESULT_UNKNOWN = -1;

    void onPayBack(int code, String message, String data);
}
