/*
 * Callbacks a first-session flow implements to receive DigitalKeyKTSInfo, notification errors
 * given as code, reason and detail, and the end of the session.
 */
package com.huawei.wallet.digitalkey.listener;

import com.huawei.wallet.passcommon.base.passcomponent.model.DigitalKeyKTSInfo;

public interface FirstSessionFlowListener {
    void onKtsInfo(DigitalKeyKTSInfo digitalKeyKTSInfo);

    void onNotificationError(String code, String reason, String detail);

    void onSessionEnd();
}
