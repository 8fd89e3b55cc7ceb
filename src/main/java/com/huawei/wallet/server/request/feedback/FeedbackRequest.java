package com.huawei.wallet.server.request.feedback;

import com.huawei.wallet.model.FeedbackInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request that sends one feedback: its body carries the feedback's fields under their names.
 */
public class FeedbackRequest {
    private final FeedbackInfo feedbackInfo;

    public FeedbackRequest(FeedbackInfo feedbackInfo) {
        this.feedbackInfo = feedbackInfo;
    }

    public String getBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("userId", feedbackInfo.userId);
            body.put("deviceId", feedbackInfo.deviceId);
            body.put("deviceInfo", feedbackInfo.deviceInfo);
            body.put("timestamp", feedbackInfo.timestamp);
            body.put("content", feedbackInfo.content);
            body.put("contact", feedbackInfo.contact);
            body.put("extra", feedbackInfo.extra);
        } catch (JSONException e) {
            // put only fails on a null key
        }
        return body.toString();
    }
}
