/*
 * Mutable message for steps of password verification. messageType carries one of the five type
 * strings, while activityTag, actionType, content, messageFlag and verifyType carry details as
 * plain values. Every setter stores its value without checks. The strings start null and
 * verifyType starts at 0.
 */
package com.huawei.petalpay.usercommon.base.eventbus;

/**
 * VerifyPassEvent
 *
 */
public class VerifyPassEvent {
    /**
     * A cancel type string that is distinct from TYPE_CANCEL_ACTIVITY, so receivers must match
     * each of the two separately.
     */
    public static final String TYPE_COLLECT_CANCEL = "type_collect_cancel";

    /**
     * 采集密码
     */
    public static final String TYPE_COLLECT_PASS = "type_collect_pass";

    /**
     * 忘记密码
     */
    public static final String TYPE_COLLECT_FORGET = "type_collect_forget";

    /**
     * 密码验证失败时，重新验证
     */
    public static final String TYPE_VERIFY_AGAIN = "type_verify_again";

    /**
     * The type string for cancelling the activity. Its value differs from TYPE_COLLECT_CANCEL, so
     * one equals check does not cover both.
     */
    public static final String TYPE_CANCEL_ACTIVITY = "type_cancel_activity";

    private String messageType;

    private String activityTag;

    private String actionType;

    private String content;

    private String messageFlag;

    /**
     * An integer code with no constants defined in this class. It is 0 when never set.
     */
    private int verifyType;

    public String getActionType() {
        return actionType;
    }

    public String getActivityTag() {
        return activityTag;
    }

    public String getContent() {
        return content;
    }

    public String getMessageFlag() {
        return messageFlag;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageFlag(String messageFlag) {
        this.messageFlag = messageFlag;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }
}
