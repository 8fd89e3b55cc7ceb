/*
 * Holds constants shared by the security flow: the six-field length and '|' split regex that
 * PetalPaySecurityUtil.buildPwd uses, the prefixes that are joined with face or fingerprint ids in
 * id lists, and code sets for action flags, verify types and verify-page actions. The
 * ControlActionFlag values are distinct single bits, so they can be OR-ed into one mask and tested
 * one at a time.
 */
package com.huawei.petalpay.usercommon.function.security.util;

/**
 * 安全的通用类
 *
 */
public class SecurityConstant {
    /**
     * 通用常量，6个长度
     */
    public static final int COMMON_LENGTH_SIX = 6;

    /**
     * 动作标识
     */
    public interface ControlActionFlag {
        /**
         * flag licence
         */
        int FLAG_LICENCE = 1;
        /**
         * flag login hw
         */
        int FLAG_LOGIN_HW = 1 << 1;
        /**
         * flag register
         */
        int FLAG_REGISTER = 1 << 2;
    }

    /**
     * 验证方式类型
     */
    public interface VerifyType {
        /**
         * TYPE_PWD
         */
        int TYPE_PWD = 1;
        /**
         * TYPE_BIOMETRICS_CERT
         */
        int TYPE_BIOMETRICS_CERT = 2;
        /**
         * TYPE_FINGER_RSA
         */
        int TYPE_FINGER_RSA = 3;
        /**
         * TYPE_FACE_CERT
         */
        int TYPE_FACE_CERT = 4;
    }

    /**
     * verify页面展示类型
     *
     */
    public interface ActionType {
        /**
         * TYPE_SET_FINGER
         */
        String TYPE_SET_FINGER = "action_set_finger";
        /**
         * TYPE_SET_FACE
         */
        String TYPE_SET_FACE = "action_set_face";
        /**
         * TYPE_VERIFY
         */
        String TYPE_VERIFY = "action_verify";
    }

    /**
     * 安全sp分割
     */
    public static final String SPLIT_SP = "\\|";

    /**
     * 指纹字段
     */
    public static final String FP_FLAG = "fp:";
    /**
     * fp_cert
     */
    public static final String FP_CER = "fp:-2";
    /**
     * fp_rsa
     */
    public static final String FP_RSA = "fp:-1";
    /**
     * 人脸字段
     */
    public static final String FACE_FLAG = "face:";

    /**
     * 是否需要TempToken的标识
     */
    public static final String FLAG_IS_NEED_TEMP_TOKEN = "isNeedTempToken";

    /**
     * Same text as the part of FP_CER that follows FP_FLAG.
     */
    public static final String CONSTANT_NEG_TWO = "-2";
    /**
     * Same text as the part of FP_RSA that follows FP_FLAG.
     */
    public static final String CONSTANT_NEG_ONE = "-1";
}
