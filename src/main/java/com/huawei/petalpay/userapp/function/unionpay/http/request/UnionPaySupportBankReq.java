/*
 * Paged query bean on UserBaseRequest for supported banks, with an optional bank-name filter.
 * beginIndex and pageSize are 0 unless set, and bankName stays null. supportUnionBindCard starts
 * as true.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UnionPaySupportBankReq extends UserBaseRequest {

    /**
     * bankName.
     */
    private String bankName;

    /**
     * beginIndex.
     */
    private int beginIndex;

    /**
     * pageSize.
     */
    private int pageSize;

    /**
     * supportUnionBindCard.
     */
    private boolean supportUnionBindCard = true;

    public String getBankName() {
        return this.bankName;
    }

    public int getBeginIndex() {
        return this.beginIndex;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public boolean isSupportUnionBindCard() {
        return this.supportUnionBindCard;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBeginIndex(int beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Passing false is the only way to clear the true default set on the field.
     */
    public void setSupportUnionBindCard(boolean supportUnionBindCard) {
        this.supportUnionBindCard = supportUnionBindCard;
    }
}
