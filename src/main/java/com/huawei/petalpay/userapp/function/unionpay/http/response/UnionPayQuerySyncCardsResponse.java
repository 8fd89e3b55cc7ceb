/*
 * Wraps one list of UnionPaySyncCard items from a query reply on top of BaseResponse. The getter
 * returns the stored list itself, not a copy, and returns null if it was never set.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.response;

import com.huawei.petalpay.userapp.function.unionpay.bean.UnionPaySyncCard;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class UnionPayQuerySyncCardsResponse extends BaseResponse {

    private ArrayList<UnionPaySyncCard> unionPayUnSyncCards;

    public ArrayList<UnionPaySyncCard> getUnionPayUnSyncCards() {
        return unionPayUnSyncCards;
    }

    public void setUnionPayUnSyncCards(ArrayList<UnionPaySyncCard> unionPayUnSyncCards) {
        this.unionPayUnSyncCards = unionPayUnSyncCards;
    }
}
