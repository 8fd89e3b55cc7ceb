package com.huawei.dcep.base.presenter.walletinfo.aidlhardwalletinfo;

import com.huawei.dcep.base.model.DcepHardWalletInfo;

/**
 * View callbacks for the hard-wallet info query. Start comes first, then exactly one of success or
 * failed per response.
 */
public interface DcepHardWalletInfoInterface {
    /**
     * queryHardWalletStart
     */
    void queryHardWalletStart();

    /**
     * queryHardWalletSuccess
     *
     * @param info info
     */
    void queryHardWalletSuccess(DcepHardWalletInfo info);

    /**
     * queryHardWalletFailed
     *
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     */
    void queryHardWalletFailed(String errorCode, String errorMsg);
}
