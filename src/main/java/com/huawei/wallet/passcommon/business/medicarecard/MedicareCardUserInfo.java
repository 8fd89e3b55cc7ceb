/*
 * Holds the user data kept in quick-app storage: a token, an encrypted user-info string, a phone
 * number, three id numbers and three names. The SerializedName keys equal the keys read by
 * MedicareCardStorageUtil.convertToUserInfo, so a value written by setUserInfo comes back into the
 * same field through getUserInfo. Renaming a key on only one side would lose that field on read.
 * Gson reads and writes the private fields by reflection rather than through the accessors.
 */
package com.huawei.wallet.passcommon.business.medicarecard;

import com.google.gson.annotations.SerializedName;

public class MedicareCardUserInfo {
    /**
     * This key and token are the two that getUserInfo requires before it builds an object.
     */
    @SerializedName("encryUserInfo")
    private String encryUserInfo;

    @SerializedName("idNo")
    private String idNo;

    @SerializedName("idNo1")
    private String idNo1;

    @SerializedName("idNo2")
    private String idNo2;

    @SerializedName("name")
    private String name;

    @SerializedName("name1")
    private String name1;

    @SerializedName("name2")
    private String name2;

    @SerializedName("phone")
    private String phone;

    @SerializedName("token")
    private String token;

    public String getEncryUserInfo() {
        return this.encryUserInfo;
    }

    public String getIdNo() {
        return this.idNo;
    }

    public String getIdNo1() {
        return this.idNo1;
    }

    public String getIdNo2() {
        return this.idNo2;
    }

    public String getName() {
        return this.name;
    }

    public String getName1() {
        return this.name1;
    }

    public String getName2() {
        return this.name2;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getToken() {
        return this.token;
    }

    public void setEncryUserInfo(String encryUserInfo) {
        this.encryUserInfo = encryUserInfo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdNo1(String idNo1) {
        this.idNo1 = idNo1;
    }

    public void setIdNo2(String idNo2) {
        this.idNo2 = idNo2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
