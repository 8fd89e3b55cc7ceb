/*
 * Declares the two callbacks through which a view receives a DepositUnSignResponse, once as detail
 * and once as result.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositUnSignResponse;

public interface DepositUnSignViewInterface extends MultiBaseViewInterface {
    void showUnSignDetail(DepositUnSignResponse depositUnSignResponse);

    void showUnSignResult(DepositUnSignResponse depositUnSignResponse);
}
