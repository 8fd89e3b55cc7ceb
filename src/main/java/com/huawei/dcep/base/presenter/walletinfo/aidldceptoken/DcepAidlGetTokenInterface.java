/*
 * Callback raised once a wallet token has been fetched and stored.
 */
package com.huawei.dcep.base.presenter.walletinfo.aidldceptoken;

public interface DcepAidlGetTokenInterface {
    /**
     * 钱包获取token成功
     */
    void walletGetTokenSuccess();
}
