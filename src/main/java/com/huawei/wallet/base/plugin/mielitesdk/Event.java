/*
 * Mutable value object that pairs a Context and a user id with an integer event id and a
 * JSONObject payload; the constructor sets all four fields, and each field has a getter and a
 * setter.
 */
package com.huawei.wallet.base.plugin.mielitesdk;

import android.content.Context;

import org.json.JSONObject;

public class Event {
    private Context context;
    private String userId;
    private JSONObject eventObject;
    private int eventId;

    public Event(Context context2, String userId2, int eventId2, JSONObject object) {
        this.context = context2;
        this.userId = userId2;
        this.eventId = eventId2;
        // Keeps the caller's JSONObject reference without copying it, so later changes the caller
        // makes show through getEventObject.
        this.eventObject = object;
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context2) {
        this.context = context2;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId2) {
        this.userId = userId2;
    }

    public int getEventId() {
        return this.eventId;
    }

    public void setEventId(int eventId2) {
        this.eventId = eventId2;
    }

    public JSONObject getEventObject() {
        return this.eventObject;
    }

    public void setEventObject(JSONObject eventObject2) {
        this.eventObject = eventObject2;
    }
}
