/*
 * Contract for starting a bind-card rule query, whose result goes to the view rather than being
 * returned.
 */
package com.huawei.wallet.business.paychange.function.account.card.presenter;

public interface BindCardRulePresenterInterface {
    void queryBindCardRule();
}
