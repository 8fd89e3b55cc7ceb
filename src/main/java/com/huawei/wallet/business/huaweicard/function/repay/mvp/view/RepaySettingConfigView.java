/*
 * Declares three callbacks for a repayment setting change: completion, an error that carries only
 * a message, and a save result that carries a code and a message.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface RepaySettingConfigView extends IBaseView {
    void onSettingConfigDone();

    void onSettingConfigError(String errorMessage);

    void onSettingConfigSaved(String errorCode, String errorMessage);
}
