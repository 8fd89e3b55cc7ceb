/*
 * Declares the callbacks through which a view receives a deposit description query response, or a
 * query error given as an int.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositDescQueryResponse;

public interface DepositDescQueryViewInterface extends MultiBaseViewInterface {
    void showDescription(DepositDescQueryResponse depositDescQueryResponse);

    void showQueryError(int i);
}
