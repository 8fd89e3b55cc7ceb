/*
 * View callbacks for an address-editing screen. They cover the edit request's start, its response
 * and success, incoming bundle data, and display of a province, city and district.
 */
package com.huawei.wallet.business.paychange.function.account.manage.ui;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface PayChangeEditAddressViewInterface extends MultiBaseViewInterface {
    void onEditAddressResult(PayChangeResponse response);

    void onEditAddressStart();

    void onEditAddressSuccess();

    void onBundleReceived(SafeBundle safeBundle);

    void showAddress(String province, String city, String district);
}
