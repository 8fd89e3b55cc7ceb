// Stand-in for the event reporting SDK's A/B configuration (com.huawei.hianalytics.abconfig): the
// server's answer: a code (200 is success) and a message.
package com.huawei.hianalytics.abconfig.internal.bean;

public class AbConfigResponse {
    private final int code;

    private final String message;

    public AbConfigResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
