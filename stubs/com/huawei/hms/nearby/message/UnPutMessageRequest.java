/*
 * Stand-in for the nearby request to stop publishing a message; its key is the publication's
 * session id.
 */
package com.huawei.hms.nearby.message;

public class UnPutMessageRequest extends BaseRequest {
    private final Message message;
    private long timestamp;

    public UnPutMessageRequest(Message message) {
        this.message = message;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getKey() {
        return getSessionId();
    }
}
