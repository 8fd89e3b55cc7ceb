/*
 * Contract for a presenter that cancels a user's withhold contract, given a source code.
 */
package com.huawei.wallet.bankcard.signcontract.presenter.inter;

import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;

public interface IPresenterCancelRelationship {
    void cancelRelationship(String userId, int source, WithholdContract contract);
}
