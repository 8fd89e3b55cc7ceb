/*
 * Records the state of one hard wallet transaction (user ID, transaction index, ATC, amount, type
 * and status) and serialises it to a JSON string with Gson. Each getter maps a null or empty field
 * to "", and toJson reads the fields only through those getters, so every key appears with a
 * string value even when its field is unset. toString reads the fields directly instead, so there
 * an unset field shows as null.
 */
package com.huawei.dcep.base.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * 硬钱包状态实体类.
 */
public class HardWalletState {

    /**
     * userId
     */
    private String userId;

    /**
     * 交易序号
     */
    private String transIndex;

    /**
     * atc
     */
    private String atc;

    /**
     * 金额
     */
    private String amount;

    /**
     * 交易类型
     */
    private String tranType;

    /**
     * 交易状态
     */
    private String tranStatus;

    /**
     * 类转json方法
     *
     * @return String
     */
    public String toJson() {
        // Keys are added in a fixed order and match the field names. For example, a state with
        // only amount set to "100" yields
        // {"userId":"","transIndex":"","atc":"","amount":"100","tranType":"","tranStatus":""}.
        JsonObject data = new JsonObject();
        data.addProperty("userId", getUserId());
        data.addProperty("transIndex", getTransIndex());
        data.addProperty("atc", getAtc());
        data.addProperty("amount", getAmount());
        data.addProperty("tranType", getTranType());
        data.addProperty("tranStatus", getTranStatus());

        return data.toString();
    }

    public String getUserId() {
        // TextUtils.isEmpty treats both null and "" as empty, so callers never receive null; every
        // getter below repeats this pattern.
        if (TextUtils.isEmpty(userId)) {
            return "";
        } else {
            return userId;
        }
    }

    /**
     * Setters store the value unchanged, including null; the conversion to "" happens only on
     * read.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTransIndex() {
        if (TextUtils.isEmpty(transIndex)) {
            return "";
        } else {
            return transIndex;
        }
    }

    public void setTransIndex(String transIndex) {
        this.transIndex = transIndex;
    }

    public String getAtc() {
        if (TextUtils.isEmpty(atc)) {
            return "";
        } else {
            return atc;
        }
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public String getAmount() {
        if (TextUtils.isEmpty(amount)) {
            return "";
        } else {
            return amount;
        }
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTranType() {
        if (TextUtils.isEmpty(tranType)) {
            return "";
        } else {
            return tranType;
        }
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public String getTranStatus() {
        if (TextUtils.isEmpty(tranStatus)) {
            return "";
        } else {
            return tranStatus;
        }
    }

    public void setTranStatus(String tranStatus) {
        this.tranStatus = tranStatus;
    }

    @Override
    public String toString() {
        return "HardWalletState{"
                + "userId='" + userId + '\''
                + ", transIndex='" + transIndex + '\''
                + ", atc='" + atc + '\''
                + ", amount='" + amount + '\''
                + ", tranType='" + tranType + '\''
                + ", tranStatus='" + tranStatus + '\''
                + '}';
    }
}
