/*
 * Holds a list of ProductOfflineNotice entries alongside whatever PayChangeResponse carries, with
 * a getter but no setter.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.ProductOfflineNotice;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class CoinLoanAccountQueryAllResponse extends PayChangeResponse {
    private ArrayList<ProductOfflineNotice> loanAccountProductInfos;

    /**
     * Hands back the stored list itself, not a copy, and it is null until something fills the
     * field.
     */
    public ArrayList<ProductOfflineNotice> getLoanAccountProductInfos() {
        return this.loanAccountProductInfos;
    }
}
