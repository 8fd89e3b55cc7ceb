/*
 * View contract that receives a list of License entries to show, or an error message string
 * instead.
 */
package com.huawei.wallet.business.huaweicard.function.card.view;

import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

public interface LicenseView extends IBaseView {

    void showLicenses(List<License> list);

    void showErrorMessage(String msg);

}
