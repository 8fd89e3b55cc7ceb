package com.huawei.wallet.business.bankcardumps.platform.auth.presenter;

/**
 * contains presenter layer interface
 */
public interface EquityPlatformAuthPresenter {
    /**
     * load account info and register account listener
     */
    void start();

    /**
     * query equity platform url
     */
    void queryEquityUrl();
}
