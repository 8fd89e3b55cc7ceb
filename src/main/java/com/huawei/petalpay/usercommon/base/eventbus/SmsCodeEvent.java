/*
 * Mutable message for steps of SMS code verification. messageType holds a type string, and
 * requestNo, verifyCodeNo, result and messageFlag carry the step's data as plain strings. No
 * setter validates its input, and every field starts null.
 */
package com.huawei.petalpay.usercommon.base.eventbus;

/**
 * SmsCodeEvent
 *
 */
public class SmsCodeEvent {
    /**
     * 采集短信验证码
     */
    public static final String TYPE_COLLECT_SMS_CODE = "type_collect_sms_code";

    /**
     * 重新校验短信验证码
     */
    public static final String TYPE_VERIFY_SMS_AGAIN = "type_verify_sms_again";

    /**
     * The value's letter case differs from the constant's name, so match on the constant rather
     * than on a retyped literal.
     */
    public static final String TYPE_VERIFY_FACE_UPPER_COUNT = "type_verify_FACE_UPPER_LIMIT";

    /**
     * 取消短信验证码页面
     */
    public static final String TYPE_CANCEL_SMS_ACTIVITY = "type_cancel_sms_activity";

    /**
     * 流水号
     */
    private String requestNo;

    private String verifyCodeNo;

    private String result;

    private String messageFlag;

    /**
     * Since this is a String that may be null, compare it against the TYPE constants with equals
     * called on the constant.
     */
    private String messageType;

    public String getMessageFlag() {
        return messageFlag;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getResult() {
        return result;
    }

    public String getVerifyCodeNo() {
        return verifyCodeNo;
    }

    public void setMessageFlag(String messageFlag) {
        this.messageFlag = messageFlag;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setVerifyCodeNo(String verifyCodeNo) {
        this.verifyCodeNo = verifyCodeNo;
    }
}
