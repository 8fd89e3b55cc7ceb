/*
 * Holds the result of a reward right check: account number, bank id, a check result code, a
 * remaining count and an extension object. Each field carries a Gson SerializedName that equals
 * its JSON key.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.RewardRightCheckExtInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RewardRightCheckResponse extends HuaweiCardBaseResponse {

    @SerializedName("accountNo")
    private String accountNo;

    @SerializedName("bankId")
    private String bankId;

    @SerializedName("checkResult")
    private String checkResult;

    /**
     * The JSON key is extends, a reserved word in Java, so the field is named extInfo and
     * SerializedName maps the key onto it. Changing the annotation value would stop that key from
     * being read into this field.
     */
    @SerializedName("extends")
    private RewardRightCheckExtInfo extInfo;

    /**
     * The remaining count is kept as a String, so numeric use needs parsing, which fails on null
     * or non-numeric text.
     */
    @SerializedName("remainTimes")
    private String remainTimes;

    public String getAccountNo() {
        return this.accountNo;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getCheckResult() {
        return this.checkResult;
    }

    public RewardRightCheckExtInfo getExtInfo() {
        return this.extInfo;
    }

    public String getRemainTimes() {
        return this.remainTimes;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public void setExtInfo(RewardRightCheckExtInfo rewardRightCheckExtInfo) {
        this.extInfo = rewardRightCheckExtInfo;
    }

    public void setRemainTimes(String remainTimes) {
        this.remainTimes = remainTimes;
    }
}
