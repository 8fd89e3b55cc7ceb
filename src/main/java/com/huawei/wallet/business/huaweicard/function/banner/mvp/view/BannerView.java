/*
 * View contract through which a presenter passes a text message for display.
 */
package com.huawei.wallet.business.huaweicard.function.banner.mvp.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface BannerView extends IBaseView {
    void showMessage(String message);

}
