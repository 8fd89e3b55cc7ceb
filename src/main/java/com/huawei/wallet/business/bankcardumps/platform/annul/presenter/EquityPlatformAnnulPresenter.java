package com.huawei.wallet.business.bankcardumps.platform.annul.presenter;

/**
 * contains presenter layer interface
 */
public interface EquityPlatformAnnulPresenter {

    /**
     * cancel equity platform auth
     */
    void cancelAuthorization();
}
