/*
 * Request to change the default card of a withholding agreement. The agreement is named by sign
 * number, sign type and transType, and the card by its number hash and card tag; a temporary token
 * accompanies them. Every member is a plain accessor, so all six fields start null and are
 * returned exactly as set.
 */
package com.huawei.petalpay.userapp.function.withhold.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 代扣修改默认签约类
 */
@KeepNotProguard
public class WithholdModifyRequest extends UserBaseRequest {
    /**
     * 卡号的摘要
     */
    private String cardNoHash;

    /**
     * 银行卡类型
     */
    private String cardTag;

    /**
     * 签约流水号
     */
    private String signNo;

    /**
     * 临时token
     */
    private String temporaryToken;

    /**
     * 签约领域
     */
    private String transType;

    /**
     * 代扣签约类型
     */
    private String withholdSignType;

    public String getCardNoHash() {
        return cardNoHash;
    }

    public String getCardTag() {
        return cardTag;
    }

    public String getSignNo() {
        return signNo;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getTransType() {
        return transType;
    }

    public String getWithholdSignType() {
        return withholdSignType;
    }

    /**
     * Stores the hash as given; no hashing happens in this class, so callers must pass the already
     * hashed value.
     */
    public void setCardNoHash(String cardNoHash) {
        this.cardNoHash = cardNoHash;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setWithholdSignType(String withholdSignType) {
        this.withholdSignType = withholdSignType;
    }
}
