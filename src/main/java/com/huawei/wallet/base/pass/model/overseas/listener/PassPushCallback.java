package com.huawei.wallet.base.pass.model.overseas.listener;

import com.huawei.wallet.base.pass.model.overseas.PassPushMsgInfo;

public interface PassPushCallback {
    /**
     * Receives the checked message and whether its push token matches the local one.
     */
    void onPushTokenChecked(PassPushMsgInfo passPushMsgInfo, boolean isPushTokenValid);
}
