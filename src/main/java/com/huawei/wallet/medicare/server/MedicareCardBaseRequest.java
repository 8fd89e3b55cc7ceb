/*
 * Holds the fields shared by the medicare server requests: brand, token, encryUserInfo and
 * passType. The tasks' createDataStr copies each one into the JSON body under the same name.
 * Subclasses add their own per-call fields, and the setters store values as given, with no checks.
 */
package com.huawei.wallet.medicare.server;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class MedicareCardBaseRequest extends BaseLibCardServerBaseRequest {
    public String brand;
    public String token;
    public String encryUserInfo;
    public String passType;

    public String getBrand() {
        return brand;
    }

    public String getEncryUserInfo() {
        return encryUserInfo;
    }

    public String getPassType() {
        return passType;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setEncryUserInfo(String encryUserInfo) {
        this.encryUserInfo = encryUserInfo;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
