package com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletbanklist;

/**
 * Presenter callbacks; failure and success arrive through its handler and stop once destroy clears
 * the view.
 */
public interface DcepAidlSoftWalletBankListInterface {
    /**
     * 无网络连接
     */
    void netWorkUnConnected();

    /**
     * 查询开始
     */
    void searchBankListStart();

    /**
     * 查询银行卡列表失败
     *
     * @param message 错误提示文本
     */
    void searchBankListFailed(String message);

    /**
     * 查询银行卡列表成功
     *
     * @param result 查询银行卡列表结果
     */
    void walletQueryBankListInfoSuccess(String result);

}
