/*
 * Carries four strings and one count as a plain Serializable bean. Every getter returns its field
 * as last set, and every setter stores its argument unchecked, so nothing is validated, copied or
 * derived here.
 */
package com.huawei.nfc.carrera.ui.bindcard.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

/**
 * 人脸识别数据类
 */
@KeepNotProguard
public class AliveData implements Serializable {

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape, and adding,
     * removing or retyping fields stops earlier serialized instances from deserializing.
     */
    private String encryptAliveResult;

    private String aliveInfo;

    /**
     * As an int this reads 0 until setUserVerifyTimes is called, while the string fields read null
     * until set.
     */
    private int userVerifyTimes;

    private String encryptBindToken;

    private String encryptPhoneNoData;

    public String getAliveInfo() {
        return this.aliveInfo;
    }

    public String getEncryptAliveResult() {
        return this.encryptAliveResult;
    }

    public String getEncryptBindToken() {
        return this.encryptBindToken;
    }

    public String getEncryptPhoneNoData() {
        return this.encryptPhoneNoData;
    }

    public int getUserVerifyTimes() {
        return this.userVerifyTimes;
    }

    public void setAliveInfo(String aliveInfo) {
        this.aliveInfo = aliveInfo;
    }

    public void setEncryptAliveResult(String encryptAliveResult) {
        this.encryptAliveResult = encryptAliveResult;
    }

    public void setEncryptBindToken(String encryptBindToken) {
        this.encryptBindToken = encryptBindToken;
    }

    public void setEncryptPhoneNoData(String encryptPhoneNoData) {
        this.encryptPhoneNoData = encryptPhoneNoData;
    }

    public void setUserVerifyTimes(int userVerifyTimes) {
        this.userVerifyTimes = userVerifyTimes;
    }
}
