package com.huawei.dcep.base.presenter.walletinfo.aidlwallettranstatus;

/**
 * Callbacks for a transaction status query. walletInfoStart comes first unless the network check
 * fails.
 */
public interface DcepAidlTranStatusInterface {

    /**
     * 查询成功
     *
     * @param successJson successJson
     */
    void walletQueryInfoSuccess(String successJson);

    /**
     * 查询失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void walletInfoFailed(String errorCode, String errorMsg);

    /**
     * 网络未连接
     */
    void netWorkUnConnected();

    /**
     * 开始查询
     */
    void walletInfoStart();
}
