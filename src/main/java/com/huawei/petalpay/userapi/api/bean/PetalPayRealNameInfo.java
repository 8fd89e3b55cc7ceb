/*
 * Plain holder for a user's name, ID number and real-name flag, with constants for the two flag
 * values: "1" means real-name and "0" means not.
 */
package com.huawei.petalpay.userapi.api.bean;

/**
 * PetalPayRealNameInfo.
 */
public class PetalPayRealNameInfo {
    /**
     * 认证标识 0-非实名 1-实名
     */
    public static final String REAL_NAME_TRUE = "1";
    /**
     * Pairs with REAL_NAME_TRUE; the flag is kept as a string, so compare it with equals rather
     * than as a boolean.
     */
    public static final String REAL_NAME_FALSE = "0";

    /**
     * 姓名
     */
    private String name;

    /**
     * 证件号
     */
    private String accountNum;

    /**
     * 实名状态
     */
    private String realNameFlag;

    public String getAccountNum() {
        return accountNum;
    }

    public String getName() {
        return name;
    }

    public String getRealNameFlag() {
        return realNameFlag;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRealNameFlag(String realNameFlag) {
        this.realNameFlag = realNameFlag;
    }
}
