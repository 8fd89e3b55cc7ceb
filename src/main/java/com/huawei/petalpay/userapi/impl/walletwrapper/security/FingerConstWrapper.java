package com.huawei.petalpay.userapi.impl.walletwrapper.security;

/**
 * 指纹 常量接口，扩充状态
 *
 */
public class FingerConstWrapper {
    /**
     * 支持指纹密码的状态
     */
    public interface FingerSetStatus {
        /**
         * 支持指纹密码
         */
        int FINGER_PASS_WORD = 273;
        /**
         * 支持人脸支付 已设置指纹密码
         */
        int FINGER_PASS_FACE = 274;
        /**
         * 支持指纹认证密码
         */
        int FINGER_CERTIFICATE = 275;
        /**
         * 指纹 认证密码 失败非人脸
         */
        int FINGET_CERTIFICATE_FAIL = 276;
        /**
         * 指纹 认证密码 人脸未设置
         */
        int FINGET_CERTIFICATE_FACE_NO_SET = 277;
        /**
         * 支持指纹RSA认证 认证集合指纹
         */
        int FINGER_RSA_ALL_FINGER = 278;
        /**
         * 支持指纹RSA认证 认证当前指纹
         */
        int FINGER_RSA_SINGLE_FINGER = 279;
    }

    /**
     * 支持指纹设置类型
     */
    public interface FingerSupportStatus {
        /**
         * 支持指纹密码
         */
        int FINGER_SUPPORT_PASS_WORD = 529;
        /**
         * 支持指纹认证密码
         */
        int FINGER_SUPPORT_CERTIFICATE = 530;
        /**
         * 支持指纹RSA认证 认证集合指纹
         */
        int FINGER_SUPPORT_RSA_ALL = 531;
        /**
         * 支持指纹RSA认证 认证当前指纹
         */
        int FINGER_SUPPORT_RSA_SINGLE = 532;
    }
}
