/*
 * Receives one AppInfo per package with install state, or null, plus an error code.
 */
package com.huawei.wallet.logic.paysetting.server;

import com.huawei.wallet.logic.paysetting.server.impl.PayAppMsgImpl;

import java.util.ArrayList;

public interface PaySettingCallBack {

    void onAppInfoResult(ArrayList<PayAppMsgImpl.AppInfo> appInfoList, int errorID);

}
