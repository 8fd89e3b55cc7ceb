/*
 * Stand-in for the customer service SDK's feedback attachment.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

public class MediaEntity {
    public String cache;
    public String strUri;
    public String type;
    public String attach;
    public long updateTime;
}
