/*
 * Declares the two callbacks through which a view receives a coin red package bill query response,
 * once as bill detail and once as bill info.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageBillQueryResponse;

public interface RedPackageBillQueryViewInterface extends MultiBaseViewInterface {
    void showBillDetail(CoinRedPackageBillQueryResponse coinRedPackageBillQueryResponse);

    void showBillInfo(CoinRedPackageBillQueryResponse coinRedPackageBillQueryResponse);
}
