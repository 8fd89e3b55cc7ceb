/*
 * Builds a bind-card request tagged requestId 1005. Besides card number, holder name, mobile
 * number and widTk, it carries an identity number, type and name. It extends IdentityInfo rather
 * than BaseRequest, so those identity values, the user and wallet ids and the sign all come from
 * inherited getters, and this class stores only its own four strings.
 */
package com.huawei.dcep.function.account.bankcard.setting.model.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.huawei.dcep.base.model.IdentityInfo;

public class BindBankCardSendCaptchaRequest extends IdentityInfo {
    private String mobileNo;
    private String cardNo;
    private String cardOwnerName;

    private String widTk;

    public String getWidTk() {
        return widTk;
    }

    public void setWidTk(String widTk) {
        this.widTk = widTk;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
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

    public BindBankCardSendCaptchaRequest(Context context) {
        super(context);
    }

    /**
     * Identity values and sign are read from the inherited getters when this runs, so the JSON
     * carries whatever they hold at that moment, null included. Sign is the last key written.
     */
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", "1005");
        jsonObject.addProperty("userId", getUserId());
        jsonObject.addProperty("walletId", getWalletId());
        jsonObject.addProperty("cardNo", getCardNo());
        jsonObject.addProperty("cardOwnerName", getCardOwnerName());
        jsonObject.addProperty("mobileNo", getMobileNo());
        jsonObject.addProperty("identiNo", getIdentiNo());
        jsonObject.addProperty("identiType", getIdentiType());
        jsonObject.addProperty("identiName", getIdentiName());
        jsonObject.addProperty("widTk", getWidTk());
        jsonObject.addProperty("sign", getSign());
        return jsonObject.toString();
    }
}
