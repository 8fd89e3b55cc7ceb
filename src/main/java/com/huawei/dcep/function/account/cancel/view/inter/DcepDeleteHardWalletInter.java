/*
 * Callback contract for deleting the hard wallet. DcepCancelProgressActivity clears card data on
 * success and opens the fail screen on error.
 */
package com.huawei.dcep.function.account.cancel.view.inter;

import org.json.JSONObject;

public interface DcepDeleteHardWalletInter {
    /**
     * 网络链接时加载窗口
     */
    void onStart();

    /**
     * 网络未链接
     */
    void netWorkUnConnected();

    /**
     * 注销成功结果
     */
    void onSuccess(JSONObject walletInfo);

    /**
     * 注销失败
     * @param walletInfo walletInfo
     */
    void onError(JSONObject walletInfo);
}
