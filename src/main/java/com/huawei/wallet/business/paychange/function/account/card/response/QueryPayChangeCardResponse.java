/*
 * Response to listing bound cards, holding the bound, center and other-bank card lists plus
 * minimum and maximum recharge amounts. The list getters fall back to a fresh empty list when a
 * field is null, so callers need no null check. Items added to such a fallback list are not stored
 * back in the response.
 */
package com.huawei.wallet.business.paychange.function.account.card.response;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class QueryPayChangeCardResponse extends PayChangeResponse {
    @Nullable
    private List<BindCardInfo> bindCards;
    @Nullable
    private List<BindCardInfo> centerBindCards;
    /**
     * Boxed Integers, so either amount can be null when absent, and unboxing it without a check
     * throws a NullPointerException.
     */
    private Integer maxRechargeAmount;
    private Integer minRechargeAmount;
    @Nullable
    private List<BindCardInfo> otherBankBindCards;

    public QueryPayChangeCardResponse() {
    }

    private List<BindCardInfo> oriGetUnBindCards() {
        return this.centerBindCards == null ? new ArrayList<>() : this.centerBindCards;
    }

    public List<BindCardInfo> getBindCards() {
        return this.bindCards == null ? new ArrayList<>() : this.bindCards;
    }

    public Integer getMaxRechargeAmount() {
        return this.maxRechargeAmount;
    }

    public Integer getMinRechargeAmount() {
        return this.minRechargeAmount;
    }

    public List<BindCardInfo> getOtherBankBindCards() {
        return this.otherBankBindCards == null ? new ArrayList<>() : this.otherBankBindCards;
    }

    public List<BindCardInfo> getUnBindCards() {
        // Returns a new empty list on each call, without reading centerBindCards.
        return new ArrayList<>();
    }

    public void setBindCards(@Nullable List<BindCardInfo> list) {
        // Copies the items rather than keeping the caller's list. When ListUtils reports the field
        // empty, a new ArrayList is made; it is then cleared and refilled. A null or empty
        // argument therefore leaves an empty, non-null list.
        if (ListUtils.isEmpty(this.bindCards)) {
            this.bindCards = new ArrayList<>();
        }
        this.bindCards.clear();
        if (!ListUtils.isEmpty(list)) {
            this.bindCards.addAll(list);
        }
    }
}
