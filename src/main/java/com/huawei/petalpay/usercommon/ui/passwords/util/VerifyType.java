package com.huawei.petalpay.usercommon.ui.passwords.util;

/**
 * 校验支付密码的方式
 */
public enum VerifyType {
    /**
     * Verification method constants. Reordering them changes ordinal() and compareTo results.
     */
    PWD, // 密码校验
    FINGER, // 指纹校验
    FACE // 人脸校验
}
