/*
 * Stand-in for the nearby subscription request delivered through a pending intent.
 */
package com.huawei.hms.nearby.message;

public class GetMsgPendingIntentRequest extends GetMessageRequest {
    public GetMsgPendingIntentRequest(Policy policy, MessagePicker messagePicker) {
        super(policy, messagePicker, 1);
    }
}
