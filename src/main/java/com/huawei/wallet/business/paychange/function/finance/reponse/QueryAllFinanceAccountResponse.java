/*
 * Response holder that adds a list of ProductOfflineNotice entries to PayChangeResponse. It has a
 * getter but no setter here, and the getter returns the stored ArrayList itself, or null if it was
 * never set.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class QueryAllFinanceAccountResponse extends PayChangeResponse {

    /**
     * 基金开户信息列表
     */
    private ArrayList<ProductOfflineNotice> mfundAccountProductInfos;

    public ArrayList<ProductOfflineNotice> getMfundAccountProductInfos() {
        return mfundAccountProductInfos;
    }


}
