package com.huawei.petalpay.userapi.api.eventbus;

import lombok.Getter;
import lombok.Setter;

/**
 * 密码输入类面消息
 */
@Setter
@Getter
public class VerifyPassEvent {

    /**
     * VERIFY AGAIN
     */
    public static final String TYPE_VERIFY_AGAIN = "type_verify_again";

    /**
     * TYPE CANCEL ACITIVITY
     */
    public static final String TYPE_CANCEL_ACTIVITY = "type_cancel_activity";

    /**
     * type collect cancel
     */
    public static final String TYPE_COLLECT_CANCEL="type_collect_cancel";

    /**
     * type collect pass
     */
    public static final String TYPE_COLLECT_PASS="type_collect_pass";

    /**
     * type collect forget
     */
    public static final String TYPE_COLLECT_FORGET="type_collect_forget";

    /**
     * message type
     */
    private String messageType;

    /**
     * message flag
     */
    private String messageFlag;

    /**
     * content
     */
    private String content;

    /**
     * verify type
     */
    private int verifyType;

    /**
     * ACTIVITY NAME
     */
    private String activityTag;

}
