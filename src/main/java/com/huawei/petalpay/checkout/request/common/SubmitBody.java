/*
 * Holds a tn string and builds an instance from JSON by passing the text and this class to
 * CommonUtil2.fromJson, logging each call first.
 */
package com.huawei.petalpay.checkout.request.common;

import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.PetalPayLogger;

public class SubmitBody {

    private static final String TAG = "SubmitBody";

    private String tn;

    public static SubmitBody fromJson(String json) {
        PetalPayLogger.logWithTag(TAG, "fromJson", false);
        return CommonUtil2.fromJson(json, SubmitBody.class, true);
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
