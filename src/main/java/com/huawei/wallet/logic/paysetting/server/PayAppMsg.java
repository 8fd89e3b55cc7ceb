/*
 * Starts a payment app lookup; isSettingCallback picks which callback reports.
 */
package com.huawei.wallet.logic.paysetting.server;

public interface PayAppMsg {

    void query(OpenPayAppMsgCallBack openCallBack, PaySettingCallBack settingCallBack, boolean isSettingCallback);

}
