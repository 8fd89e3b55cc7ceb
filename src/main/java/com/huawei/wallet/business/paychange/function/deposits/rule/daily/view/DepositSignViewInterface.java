/*
 * Declares the callbacks a view implements for signing: a DepositRecordData list, a sign detail
 * and a sign result (both as DepositSignResponse), and a sign error string.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositRecordData;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositSignResponse;

import java.util.List;

public interface DepositSignViewInterface extends MultiBaseViewInterface {
    void showRecordList(List<DepositRecordData> list);

    void showSignDetail(DepositSignResponse depositSignResponse);

    void showSignError(String str);

    void showSignResult(DepositSignResponse depositSignResponse);
}
