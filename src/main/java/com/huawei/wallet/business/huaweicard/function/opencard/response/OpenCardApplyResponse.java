/*
 * Outcome of an open-card application, carrying the resulting card's basic info.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 开卡申请结果
 */
@KeepNotProguard
public class OpenCardApplyResponse extends HuaweiCardBaseResponse
{
    /**
     * Status strings for callers. No field in this class holds a status, so the matching happens
     * elsewhere.
     */
    public static final String OPEN_CARD_STATUS_SUCCESS = "SUCCESS";
    public static final String OPEN_CARD_STATUS_PROCESS = "PROCESS";
    // 开卡申请结果
    @SerializedName("hcardBasicInfo")
    private HCardBasicInfo cardBasicInfo;

    /**
     * The field is filled from the lower-case JSON key "hcardBasicInfo", which differs from the
     * key used by HCardAccountBindResponse.
     */
    public HCardBasicInfo getCardBasicInfo() {return cardBasicInfo;}
    public void setCardBasicInfo(HCardBasicInfo cardBasicInfo) {this.cardBasicInfo = cardBasicInfo;}
}
