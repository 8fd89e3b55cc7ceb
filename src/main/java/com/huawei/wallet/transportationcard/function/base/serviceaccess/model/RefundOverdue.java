package com.huawei.wallet.transportationcard.function.base.serviceaccess.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to an overdue refund reminder: the remind state the server now holds.
 */
public class RefundOverdue {
    private String remindState;

    public static RefundOverdue fromJson(JSONObject obj) throws JSONException {
        RefundOverdue overdue = new RefundOverdue();
        if (obj.has("remindState")) {
            overdue.remindState = obj.getString("remindState");
        }
        return overdue;
    }

    public String getRemindState() {
        return remindState;
    }
}
