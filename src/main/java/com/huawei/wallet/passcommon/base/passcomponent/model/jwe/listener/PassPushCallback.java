/*
 * One-method callback that is handed a push message and a boolean result of a push-token check.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model.jwe.listener;

import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassPushMsgInfo;

public interface PassPushCallback {
    void onPushTokenChecked(PassPushMsgInfo passPushMsgInfo, boolean z);
}
