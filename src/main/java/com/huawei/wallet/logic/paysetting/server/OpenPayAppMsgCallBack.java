/*
 * Receives the package names offered to an opener, plus an error code.
 */
package com.huawei.wallet.logic.paysetting.server;

import java.util.List;

public interface OpenPayAppMsgCallBack {

    void onResult(List<String> payMsgList, int errorID);

}
