/*
 * Carries two strings labelled as an encrypted real name and an encrypted ID card number. This
 * class does no encryption or checking, and both fields stay null until set.
 */
package com.huawei.petalpay.usercommon.base.eventbus;

/**
 * ResetPasswordEvent
 *
 */
public class ResetPasswordEvent {
    /**
     * 加密后的真实姓名
     */
    private String encryptRealName;

    private String encryptIdCardNum;

    public String getEncryptIdCardNum() {
        return encryptIdCardNum;
    }

    public String getEncryptRealName() {
        return encryptRealName;
    }

    public void setEncryptIdCardNum(String encryptIdCardNum) {
        this.encryptIdCardNum = encryptIdCardNum;
    }

    public void setEncryptRealName(String encryptRealName) {
        this.encryptRealName = encryptRealName;
    }
}
