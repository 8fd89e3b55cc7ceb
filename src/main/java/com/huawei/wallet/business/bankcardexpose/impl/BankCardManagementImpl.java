/*
 * Implements IBankCardManagement by building a new NonPayCardManagment for each call and returning
 * its deleteCard result, so no card state is kept between calls.
 */
package com.huawei.wallet.business.bankcardexpose.impl;

import android.content.Context;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.wallet.business.bankcardexpose.api.IBankCardManagement;
import com.huawei.wallet.business.bankcardexpose.func.cardmanage.NonPayCardManagment;

@ApiDefine(uri = IBankCardManagement.class)
@Singleton
public class BankCardManagementImpl implements IBankCardManagement {
    @Override
    public boolean removeNonPayCard(Context context, String refID) {
        return new NonPayCardManagment(context, refID).deleteCard();
    }
}
