/*
 * Single callback that hands a screen one text message to display.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface RepaySettingDiscView extends IBaseView {
    void showDiscMessage(String discMessage);
}
