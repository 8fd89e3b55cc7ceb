/*
 * Holds a user's ID document number, name and type plus a boolean real-name flag, and serialises
 * all four into a JSON string.
 */
package com.huawei.dcep.base.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 用户信息实体类.
 */
@KeepNotProguard
public class UserInfo {

    /**
     * 证件号
     */
    private String idNo;

    /**
     * 姓名
     */
    private String idName;

    /**
     * 证件类型
     */
    private String idType;

    private boolean realNameStatus;

    public boolean isRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(boolean realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    /**
     * Null or empty idNo and idName come back as "", so these two getters never return null;
     * idType has a setter but no getter.
     */
    public String getIdNo() {
        if (TextUtils.isEmpty(idNo)) {
            return "";
        }
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdName() {
        if (TextUtils.isEmpty(idName)) {
            return "";
        }
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    /**
     * 普通json字符串
     *
     * @return String
     */
    public String toJsonString() {

        // Reads the fields directly rather than through the getters, so an unset idNo or idName is
        // not turned into "" here. realNameStatus is written as a JSON boolean, for example
        // "realNameStatus":false when it was never set.
        JsonObject data = new JsonObject();
        data.addProperty("idNo", idNo);
        data.addProperty("idName", idName);
        data.addProperty("idType", idType);
        data.addProperty("realNameStatus", realNameStatus);

        return data.toString();
    }

}
