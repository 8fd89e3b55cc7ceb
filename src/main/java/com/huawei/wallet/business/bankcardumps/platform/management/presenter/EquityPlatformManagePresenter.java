/*
 * Presenter contract for the management list: load it, and react to a tapped industry.
 */
package com.huawei.wallet.business.bankcardumps.platform.management.presenter;

public interface EquityPlatformManagePresenter {

    void start();

    void onEquityItemClick(String industryCode);

}
