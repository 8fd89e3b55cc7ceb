/*
 * Receives the raw comma-separated package list and the server return code.
 */
package com.huawei.wallet.logic.paysetting.server;

public interface PayAppMsgCallBack {

    void onResult(String supportPayAppMsg, int returnCode);

}
