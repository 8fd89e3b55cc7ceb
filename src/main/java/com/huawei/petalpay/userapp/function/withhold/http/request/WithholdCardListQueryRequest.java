/*
 * Request for the cards usable by a withholding agreement. It names the agreement by sign number
 * and sign type, plus a flag for whether UnionPay guided card binding is supported.
 */
package com.huawei.petalpay.userapp.function.withhold.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 代扣卡列表查询请求
 */
@KeepNotProguard
public class WithholdCardListQueryRequest extends UserBaseRequest {
    /**
     * 签约流水
     */
    private String signNo;

    /**
     * 代扣签约类型
     */
    private String withholdSignType;

    /**
     * 是否支持银联引导绑卡
     */
    private boolean supportUnionPayGuideBindCard;

    public String getSignNo() {
        return signNo;
    }

    public String getWithholdSignType() {
        return withholdSignType;
    }

    /**
     * The flag is a primitive boolean, so it reads false unless
     * setSupportUnionPayGuideBindCard(true) is called.
     */
    public boolean isSupportUnionPayGuideBindCard() {
        return supportUnionPayGuideBindCard;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public void setSupportUnionPayGuideBindCard(boolean supportUnionPayGuideBindCard) {
        this.supportUnionPayGuideBindCard = supportUnionPayGuideBindCard;
    }

    public void setWithholdSignType(String withholdSignType) {
        this.withholdSignType = withholdSignType;
    }
}
