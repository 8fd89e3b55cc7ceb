/*
 * Holds the server's reply to the real-name step, filled by Gson from the JSON keys named on each
 * field and read only through getters.
 */
package com.huawei.wallet.business.huaweicard.function.applycard.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;

public final class H5ApplyCardRealNameResponse extends HuaweiCardBaseResponse {

    /**
     * 实名状态
     */
    @SerializedName("realNameStatus")
    private int realNameStatus;

    /**
     * 申卡类型
     */
    @SerializedName("applyType")
    private String applyType;

    /**
     * 银行实名申请跳转H5地址
     */
    @SerializedName("bankApplyUrl")
    private String bankApplyUrl;

    /**
     * 批复额度
     */
    @SerializedName("creditLimit")
    private String creditLimit;

    /**
     * 卡类型
     */
    @SerializedName("cardType")
    private String cardType;

    /**
     * Returns 0 when the reply carried no realNameStatus key, since Gson leaves the primitive at
     * its default; the String getters return null in that case.
     */
    public int getRealNameStatus() {
        return realNameStatus;
    }

    public String getApplyType() {
        return applyType;
    }

    public String getBankApplyUrl() {
        return bankApplyUrl;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCreditLimit() {
        return creditLimit;
    }
}
