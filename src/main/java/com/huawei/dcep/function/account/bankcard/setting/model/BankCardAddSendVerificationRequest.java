/*
 * Builds the JSON for the bank-card add verification step under requestId 1018, carrying card
 * number, holder name, phone and widTk plus the inherited user id, wallet id and sign. Compared
 * with the add request, it has no bank code, verification code or context number.
 */
package com.huawei.dcep.function.account.bankcard.setting.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.huawei.dcep.base.model.BaseRequest;

public class BankCardAddSendVerificationRequest extends BaseRequest {
    private String cardNo;
    private String cardOwnerName;
    private String cardPhoneNum;

    private String widTk;

    public String getWidTk() {
        return widTk;
    }

    public void setWidTk(String widTk) {
        this.widTk = widTk;
    }

    public BankCardAddSendVerificationRequest(Context context) {
        super(context);
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardOwnerName() {
        return cardOwnerName;
    }

    public void setCardOwnerName(String cardOwnerName) {
        this.cardOwnerName = cardOwnerName;
    }

    public String getCardPhoneNum() {
        return cardPhoneNum;
    }

    public void setCardPhoneNum(String cardPhoneNum) {
        this.cardPhoneNum = cardPhoneNum;
    }

    /**
     * Key order follows these calls, with cardPhoneNum written before cardOwnerName. The inherited
     * values are read when this runs, and unset fields come out as JSON null rather than being
     * dropped.
     */
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", "1018");
        jsonObject.addProperty("userId", getUserId());
        jsonObject.addProperty("walletId", getWalletId());
        jsonObject.addProperty("sign", getSign());
        jsonObject.addProperty("cardNo", getCardNo());
        jsonObject.addProperty("cardPhoneNum", getCardPhoneNum());
        jsonObject.addProperty("cardOwnerName", getCardOwnerName());
        jsonObject.addProperty("widTk",getWidTk());
        return jsonObject.toString();
    }
}
