/*
 * Callbacks for the second-session flow; DigitalKeyReceiver calls onNotification with the parsed
 * notification code and the tag 8E, 50 and 4D values.
 */
package com.huawei.wallet.digitalkey.listener;

import android.os.Message;

public interface SecondSessionFlowListener {
    void onMessage(Message message);

    void onNotification(String notificationCode, String tag8EValue, String tag50Value, String tag4DValue);

    void onSessionError(String code, String reason, String detail);
}
