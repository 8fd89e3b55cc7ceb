/*
 * Contract with one start() call that begins the presenter's routing work.
 */
package com.huawei.wallet.business.bankcardumps.platform.distribute.presenter;

public interface EquityPlatformDistributePresenter {

    void start();

}
