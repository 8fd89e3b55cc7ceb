/*
 * Contract for the license screen, whose view loads a web page from a given url.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

public interface LicenseAgreeViewInterface extends BaseActivityViewInterface {
    void loadWebUrlFromDic(String url);
}
