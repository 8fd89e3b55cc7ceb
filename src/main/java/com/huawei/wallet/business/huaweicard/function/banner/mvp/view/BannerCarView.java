/*
 * View contract through which a presenter reports errors or shows loading.
 */
package com.huawei.wallet.business.huaweicard.function.banner.mvp.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface BannerCarView extends IBaseView {
    void showError(String message);

    void showLoading();

}
