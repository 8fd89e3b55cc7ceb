/*
 * Stand-in for the nearby subscription request.
 */
package com.huawei.hms.nearby.message;

public class GetMessageRequest extends BaseRequest {
    private final Policy policy;
    private final MessagePicker messagePicker;
    private final int mode;
    private int permission;

    public GetMessageRequest(Policy policy, MessagePicker messagePicker, int mode) {
        this.policy = policy;
        this.messagePicker = messagePicker;
        this.mode = mode;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public MessagePicker getMessagePicker() {
        return messagePicker;
    }

    public int getTtlSeconds() {
        return policy.getTtlSeconds();
    }
}
