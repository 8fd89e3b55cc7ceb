/*
 * Callback contract for querying soft-wallet cancellation. Success carries a string while failure
 * carries a JSON object, so implementers handle two different result types.
 */
package com.huawei.dcep.function.account.cancel.view.inter;

import org.json.JSONObject;

public interface DcepSearchCancelSoftWalletInter {
    /**
     * 网络链接时加载窗口
     */
    void onStart();

    /**
     * 网络未链接
     */
    void netWorkUnConnected();

    /**
     * 注销查询成功结果
     */
    void onSuccess(String walletInfo);

    /**
     * 查询失败
     * @param walletInfo walletInfo
     */
    void onError(JSONObject walletInfo);
}
