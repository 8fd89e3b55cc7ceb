package com.huawei.dcep.base.presenter.walletinfo.aidlhardwallettranstate;

import com.huawei.dcep.base.model.HardWalletState;

/**
 * View callbacks for the hard-wallet state query. Start comes first, then exactly one of success
 * or failed per response.
 */
public interface DcepHardWalletStateInterface {
    /**
     * queryHardWalletStart
     */
    void queryHardWalletStart();

    /**
     * queryHardWalletSuccess
     *
     * @param hardWalletState hardWalletState
     */
    void queryHardWalletSuccess(HardWalletState hardWalletState);

    /**
     * queryHardWalletFailed
     *
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     */
    void queryHardWalletFailed(String errorCode, String errorMsg);
}
