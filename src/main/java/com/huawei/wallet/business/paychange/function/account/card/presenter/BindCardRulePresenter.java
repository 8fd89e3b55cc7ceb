/*
 * Fetches the bind-card rule for the attached view's bank and delivers it to that view on the UI
 * thread. The presenter checks that the view is attached twice: before querying, and again when
 * the query result returns. A view that detaches in between receives nothing. The query goes
 * through BindCardRuleUtil with the view's bank id.
 */
package com.huawei.wallet.business.paychange.function.account.card.presenter;

import com.huawei.wallet.business.paychange.base.module.CoinBindCardRule;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.response.CoinBindCardRulesQueryResponse;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.IBindCardRuleView;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.utils.UIUtil;

public class BindCardRulePresenter extends BasePresenter<IBindCardRuleView> implements BindCardRulePresenterInterface {
    public static final String TAG = "BindCardRulePresenter";

    @Override
    public void queryBindCardRule() {
        // With no view attached, the call is only logged and no query is made.
        if (!isViewAttached()) {
            LogPayChange.error("BindCardRulePresenter", "queryBindCardRule", false);
        } else {
            BindCardRuleUtil.queryBindCardRules(getView().getBankId6(), new ResultCall<CoinBindCardRulesQueryResponse>() {
                // Reads getView() at the moment the posted Runnable runs, not when it was posted.
                public final void deliverBindCardRule(CoinBindCardRule coinBindCardRule) {
                    BindCardRulePresenter.this.getView().onBindCardRuleResult(coinBindCardRule);
                }

                @Override
                public void onResult(CoinBindCardRulesQueryResponse coinBindCardRulesQueryResponse) {
                    // The rule is taken from the response on the callback's thread and then handed
                    // to the UI thread for delivery.
                    final CoinBindCardRule coinBindCardRule = coinBindCardRulesQueryResponse.getCoinBindCardRule();
                    if (!BindCardRulePresenter.this.isViewAttached()) {
                        LogPayChange.error("BindCardRulePresenter", "queryBindCardRule|onResult", false);
                    } else {
                        UIUtil.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                deliverBindCardRule(coinBindCardRule);
                            }
                        });
                    }
                }
            });
        }
    }
}
