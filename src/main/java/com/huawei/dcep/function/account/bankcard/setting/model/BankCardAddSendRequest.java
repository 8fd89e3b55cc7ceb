/*
 * Builds the JSON body for a bank-card add request: the caller creates it with a Context, fills
 * the card number, bank code, holder name, SMS code, context number, phone and widTk through
 * setters, then calls toJsonString. User id, wallet id and sign are not stored here; they come
 * from the inherited BaseRequest getters at the moment of serialization. No field is checked, so
 * null or empty strings pass through unchanged.
 */
package com.huawei.dcep.function.account.bankcard.setting.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.huawei.dcep.base.model.BaseRequest;

public class BankCardAddSendRequest extends BaseRequest {
    private String cardNo;//卡号
    private String cardBankCd;//银行编码
    private String cardOwnerName;//持卡人姓名
    private String verifyCode;//短信验证码
    private String contextNo;//上下文
    private String cardPhoneNum;//手机号

    /**
     * Set only through setWidTk; if never set it is still sent, as a null value.
     */
    private String widTk;

    public String getWidTk() {
        return widTk;
    }

    public void setWidTk(String widTk) {
        this.widTk = widTk;
    }

    public BankCardAddSendRequest(Context context) {
        super(context);
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardBankCd() {
        return cardBankCd;
    }

    public void setCardBankCd(String cardBankCd) {
        this.cardBankCd = cardBankCd;
    }

    public String getCardOwnerName() {
        return cardOwnerName;
    }

    public void setCardOwnerName(String cardOwnerName) {
        this.cardOwnerName = cardOwnerName;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getContextNo() {
        return contextNo;
    }

    public void setContextNo(String contextNo) {
        this.contextNo = contextNo;
    }

    public String getCardPhoneNum() {
        return cardPhoneNum;
    }

    public void setCardPhoneNum(String cardPhoneNum) {
        this.cardPhoneNum = cardPhoneNum;
    }

    /**
     * Writes a fixed requestId of 1019 first, then the inherited user id, wallet id and sign, then
     * this class's fields. Gson keeps keys in insertion order, so the output follows these calls.
     * Every key is always present, because addProperty turns a null value into JSON null: an unset
     * contextNo yields "contextNo":null.
     */
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", "1019");
        jsonObject.addProperty("userId", getUserId());
        jsonObject.addProperty("walletId", getWalletId());
        jsonObject.addProperty("sign", getSign());
        jsonObject.addProperty("cardNo", getCardNo());
        jsonObject.addProperty("cardBankCd", getCardBankCd());
        jsonObject.addProperty("cardOwnerName", getCardOwnerName());
        jsonObject.addProperty("verifyCode", getVerifyCode());
        jsonObject.addProperty("contextNo", getContextNo());
        jsonObject.addProperty("cardPhoneNum", getCardPhoneNum());
        jsonObject.addProperty("widTk",getWidTk());
        return jsonObject.toString();
    }
}
