/*
 * Unlike its neighbours this is a request, extending UserBaseRequest, and it carries a list of
 * UnionPaySyncCard items to sync.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.response;

import com.huawei.petalpay.userapp.function.unionpay.bean.UnionPaySyncCard;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class UnionPaySyncCardsRequest extends UserBaseRequest {
    /**
     * The setter keeps the caller's list by reference, so changes made to that list after setting
     * also change this request.
     */
    private ArrayList<UnionPaySyncCard> unionPaySyncCards;

    public ArrayList<UnionPaySyncCard> getUnionPaySyncCards() {
        return unionPaySyncCards;
    }

    public void setUnionPaySyncCards(ArrayList<UnionPaySyncCard> unionPaySyncCards) {
        this.unionPaySyncCards = unionPaySyncCards;
    }
}
