/*
 * Plain mutable holder for a message type string, a boolean flag and a verify token. The five TYPE
 * constants give the type strings declared for it, and no setter checks that messageType matches
 * one of them.
 */
package com.huawei.petalpay.usercommon.base.eventbus;

/**
 * ResetFingerPrintEvent
 *
 */
public class ResetFingerPrintEvent {
    /**
     * 更新安全信息
     */
    public static final String TYPE_UPDATE_SECURITY_INFO_EVENT = "type_update_security_info_event";

    /**
     * 关闭指纹功能
     */
    public static final String TYPE_CLOSE_FINGER_EVENT = "type_close_finger_event";

    /**
     * 开通指纹功能
     */
    public static final String TYPE_OPEN_FINGERPRINT = "type_open_fingerprint";

    /**
     * 关闭指纹时校验密码
     */
    public static final String TYPE_CLOSE_FINGER_VERIFY_PASSWORD = "type_close_finger_verify_password";

    /**
     * 请求HCCM证书
     */
    public static final String TYPE_REQUEST_HCCM_CERT = "type_request_hccm_cert";

    /**
     * Stays null until setMessageType is called, so compare it against the constants with the
     * constant on the left.
     */
    private String messageType;

    /**
     * Starts false until setFlag is called.
     */
    private boolean flag;

    /**
     * VerifyToken
     */
    private String verifyToken;

    public String getMessageType() {
        return messageType;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}
