/*
 * Stand-in for the service message kit's answer: code, detail code and JSON content.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class BaseKitResponse {
    private int code;
    private int detailCode;
    private String content;

    public static BaseKitResponse create(int code, int detailCode, String content) {
        BaseKitResponse response = new BaseKitResponse();
        response.code = code;
        response.detailCode = detailCode;
        response.content = content;
        return response;
    }

    public String getContent() {
        return content;
    }
}
