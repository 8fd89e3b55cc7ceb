/*
 * Wraps the reply to a card sync on top of BaseResponse, holding a single list of UnionPaySyncCard
 * items.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.response;

import com.huawei.petalpay.userapp.function.unionpay.bean.UnionPaySyncCard;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class UnionPaySyncCardsResponse extends BaseResponse {

    //银联同步返回成功卡列表
    private ArrayList<UnionPaySyncCard> unionPaySyncCards;

    /**
     * Returns the stored list itself, not a copy, and null when the reply set no list, so callers
     * should check for null before iterating.
     */
    public ArrayList<UnionPaySyncCard> getUnionPaySyncCards() {
        return unionPaySyncCards;
    }

    public void setUnionPaySyncCards(ArrayList<UnionPaySyncCard> unionPaySyncCards) {
        this.unionPaySyncCards = unionPaySyncCards;
    }
}
