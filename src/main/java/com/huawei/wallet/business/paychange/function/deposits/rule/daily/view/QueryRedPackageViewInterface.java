/*
 * Declares the callbacks through which a view receives a coin red package query response or an int
 * error code.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageQueryResponse;

public interface QueryRedPackageViewInterface extends MultiBaseViewInterface {
    void showRedPackageError(int i);

    void showRedPackageInfo(CoinRedPackageQueryResponse coinRedPackageQueryResponse);
}
