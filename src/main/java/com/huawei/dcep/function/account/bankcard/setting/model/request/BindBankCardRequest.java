/*
 * Builds the JSON body for binding a bank card, tagged requestId 1006. The caller creates it with
 * a Context, sets the card number, mobile number, holder name, bank code, SMS code, business code
 * and widTk, then calls toJsonString. User id, wallet id and sign come from BaseRequest getters
 * when serialization runs. Getters and setters do no checking, so any string, including null or
 * empty, is passed through.
 */
package com.huawei.dcep.function.account.bankcard.setting.model.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.huawei.dcep.base.model.BaseRequest;

public class BindBankCardRequest extends BaseRequest {
    private String cardNo;//	卡号
    private String mobileNo;//	手机号
    private String cardOwnerName;//	持卡人姓名
    private String cardBankCd;//	开户行编码
    private String verifyCode;//	短信验证码
    private String businessCode;//	请求业务流水号

    /**
     * Not tied to any constructor argument; it stays null until setWidTk is called.
     */
    private String widTk;

    public String getWidTk() {
        return widTk;
    }

    public void setWidTk(String widTk) {
        this.widTk = widTk;
    }

    public BindBankCardRequest(Context context) {
        super(context);
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getCardOwnerName() {
        return cardOwnerName;
    }

    public String getCardBankCd() {
        return cardBankCd;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setCardOwnerName(String cardOwnerName) {
        this.cardOwnerName = cardOwnerName;
    }

    public void setCardBankCd(String cardBankCd) {
        this.cardBankCd = cardBankCd;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    /**
     * Here sign is the last key, after widTk, whereas the bank-card add requests place it right
     * after walletId. Gson keeps insertion order, so the two request types emit their keys in
     * different orders. Unset fields still appear: an unset businessCode gives
     * "businessCode":null.
     */
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", "1006");
        jsonObject.addProperty("userId",getUserId());
        jsonObject.addProperty("walletId",getWalletId());
        jsonObject.addProperty("mobileNo",getMobileNo());
        jsonObject.addProperty("cardNo",getCardNo());
        jsonObject.addProperty("cardBankCd",getCardBankCd());
        jsonObject.addProperty("cardOwnerName",getCardOwnerName());
        jsonObject.addProperty("verifyCode",getVerifyCode());
        jsonObject.addProperty("businessCode",getBusinessCode());
        jsonObject.addProperty("widTk",getWidTk());
        jsonObject.addProperty("sign", getSign());
        return jsonObject.toString();
    }
}
