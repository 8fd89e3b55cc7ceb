/*
 * Stand-in for the customer service server's answer to an attachment upload.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

public class UploadResponse {
    private String attach;

    public String getAttach() {
        return attach;
    }
}
