package com.huawei.wallet.business.bankcardumps.platform.auth.view;

import android.graphics.Bitmap;

import com.huawei.wallet.business.bankcardumps.platform.base.view.EquityPlatformBaseView;

/**
 * equity platform auth view
 */
public interface EquityPlatformAuthView extends EquityPlatformBaseView {
    /**
     * show avatar
     *
     * @param bitmap Bitmap
     */
    void showAvatar(Bitmap bitmap);

    /**
     * open web page
     *
     * @param url web page url
     * @param title web page title
     */
    void openWebPage(String url, String title);

    /**
     * show account name
     *
     * @param name account name
     */
    void showAccountName(String name);
}
