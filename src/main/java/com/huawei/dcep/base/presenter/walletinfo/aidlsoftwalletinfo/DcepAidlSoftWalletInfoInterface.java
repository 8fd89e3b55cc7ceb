package com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo;

import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.model.AidlSoftWalletInfo;

/**
 * 软钱包信息接口
 *
 */
public interface DcepAidlSoftWalletInfoInterface {
    /**
     * 无网络连接
     */
    void netWorkUnConnected();

    /**
     * 钱包信息查询开始
     */
    void walletInfoStart();

    /**
     * 钱包信息查询失败
     *
     * @param message 错误提示文本
     */
    void walletInfoFailed(String message);


    /**
     * 钱包信息查询成功
     *
     * @param softWalletInfo 钱包信息
     */
    void walletInfoSuccess(AidlSoftWalletInfo softWalletInfo);
}
