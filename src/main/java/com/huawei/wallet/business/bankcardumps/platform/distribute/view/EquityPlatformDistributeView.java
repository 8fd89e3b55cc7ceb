/*
 * Navigation and display callbacks the distribute presenter drives, added on top of the base
 * view's progress, toast and activity access.
 */
package com.huawei.wallet.business.bankcardumps.platform.distribute.view;

import com.huawei.wallet.business.bankcardumps.platform.base.view.EquityPlatformBaseView;

public interface EquityPlatformDistributeView extends EquityPlatformBaseView {

    /**
     * The implementation opens the URL and the given title in a web view.
     */
    void showWebPage(String url, String title);

    void startAuthActivity(String industryCode);

    void startAnnulActivity(String industryCode);

    void startManagementActivity();

}
