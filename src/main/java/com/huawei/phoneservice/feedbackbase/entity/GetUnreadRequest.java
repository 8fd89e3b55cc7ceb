/*
 * Request body for querying unread messages, which Gson writes using the JSON keys in the
 * SerializedName annotations, so the channel field goes out as problemSourceCode. The constructor
 * sets the token, channel and optional problem ID, while orderType and pageSize keep their default
 * 0 unless their setters are called.
 */
package com.huawei.phoneservice.feedbackbase.entity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * 查询未读消息请求
 *
 */
public class GetUnreadRequest {
    /**
     * app验证请求服务器返回的票据
     */
    @SerializedName("accessToken")
    private String accessToken;

    /**
     * 问题来源
     */
    @SerializedName("problemSourceCode")
    private String channel;

    /**
     * 指定问题ID
     */
    @SerializedName("problemId")
    private String problemId;

    /**
     * 排序
     */
    @SerializedName("orderType")
    private int orderType;

    /**
     * 分页大小
     */
    @SerializedName("pageSize")
    private int pageSize;

    /**
     * problemId may be null so that the query need not name a single problem; orderType and
     * pageSize are not set here.
     */
    public GetUnreadRequest(String accessToken, String channel, @Nullable String problemId) {
        this.accessToken = accessToken;
        this.channel = channel;
        this.problemId = problemId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns 0 when setOrderType was never called, because no constructor assigns it.
     */
    public int getOrderType() {
        return orderType;
    }

    /**
     * Returns 0 when setPageSize was never called, because no constructor assigns it.
     */
    public int getPageSize() {
        return pageSize;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }
}
