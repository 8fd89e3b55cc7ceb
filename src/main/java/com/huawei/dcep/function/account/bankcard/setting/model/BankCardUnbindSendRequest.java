/*
 * Builds the JSON for a bank-card unbind request under requestId 1012. It carries the bound card
 * number, a password and widTk alongside the inherited user id, wallet id and sign. The password
 * string is copied into the JSON exactly as it was given to setPassword.
 */
package com.huawei.dcep.function.account.bankcard.setting.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.huawei.dcep.base.model.BaseRequest;

public class BankCardUnbindSendRequest extends BaseRequest {
    private String bindCardNo;
    private String password;

    private String widTk;

    public String getWidTk() {
        return widTk;
    }

    public void setWidTk(String widTk) {
        this.widTk = widTk;
    }

    public String getBindCardNo() {
        return bindCardNo;
    }

    public void setBindCardNo(String bindCardNo) {
        this.bindCardNo = bindCardNo;
    }

    public BankCardUnbindSendRequest(Context context) {
        super(context);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Password is written before bindCardNo. Unset values become JSON null rather than being left
     * out, so all seven keys always appear.
     */
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", "1012");
        jsonObject.addProperty("userId", getUserId());
        jsonObject.addProperty("walletId", getWalletId());
        jsonObject.addProperty("sign", getSign());
        jsonObject.addProperty("password", getPassword());
        jsonObject.addProperty("bindCardNo", getBindCardNo());
        jsonObject.addProperty("widTk", getWidTk());
        return jsonObject.toString();
    }
}
