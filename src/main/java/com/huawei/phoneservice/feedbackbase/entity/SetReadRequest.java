/*
 * Request body for marking a problem's messages as read; Gson writes the two public fields under
 * the accessToken and problemId keys.
 */
package com.huawei.phoneservice.feedbackbase.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 设置消息已读请求
 *
 */
public class SetReadRequest {
    /**
     * app验证请求服务器返回的票据
     */
    @SerializedName("accessToken")
    public String accessToken;

    /**
     * 问题ID
     */
    @SerializedName("problemId")
    public String problemId;

    /**
     * Both arguments are marked NonNull, but the public fields can still be reassigned after
     * construction.
     */
    public SetReadRequest(@NonNull String accessToken, @NonNull String problemId) {
        this.accessToken = accessToken;
        this.problemId = problemId;
    }
}
