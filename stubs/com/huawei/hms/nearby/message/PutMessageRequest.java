/*
 * Stand-in for the nearby publication request.
 */
package com.huawei.hms.nearby.message;

public class PutMessageRequest extends BaseRequest {
    private final Message message;
    private final Policy policy;
    private int permission;

    public PutMessageRequest(Message message, Policy policy) {
        this.message = message;
        this.policy = policy;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
}
