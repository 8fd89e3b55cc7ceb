package com.huawei.wallet.business.paychange.function.account.card.ui.view;

import com.huawei.wallet.business.paychange.base.module.CoinBindCardRule;
import com.huawei.wallet.business.paychange.mvp.base.IBaseView;

/**
 * A screen that shows the bind-card rule of its bank.
 */
public interface IBindCardRuleView extends IBaseView {
    String getBankId6();

    void onBindCardRuleResult(CoinBindCardRule rule);
}
