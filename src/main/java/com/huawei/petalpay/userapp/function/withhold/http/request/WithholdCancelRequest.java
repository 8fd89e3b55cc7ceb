/*
 * Request to cancel one withholding agreement. It only stores the four values its setters receive,
 * in addition to whatever UserBaseRequest carries. No field is checked or defaulted, so each stays
 * null until set.
 */
package com.huawei.petalpay.userapp.function.withhold.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 代扣解约类
 */
@KeepNotProguard
public class WithholdCancelRequest extends UserBaseRequest {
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
     * 代扣类型
     */
    private String withholdSignType;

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
     * signNo and withholdSignType together name the agreement, in the same way as in the other
     * withholding requests.
     */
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
