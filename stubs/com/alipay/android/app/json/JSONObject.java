// Stand-in for com.alipay.android.app.json.JSONObject (the Alipay mobile cashier SDK, a payment app
// that is not rebuilt): a JSON object whose parse errors are unchecked, handed on to org.json.
package com.alipay.android.app.json;

import java.util.Iterator;

public class JSONObject {
    private final org.json.JSONObject json;

    public JSONObject(String source) {
        try {
            json = new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public boolean has(String name) {
        return json.has(name);
    }

    public String optString(String name) {
        return json.optString(name);
    }

    public String optString(String name, String fallback) {
        return json.optString(name, fallback);
    }

    public int optInt(String name) {
        return json.optInt(name);
    }

    public JSONObject optJSONObject(String name) {
        org.json.JSONObject child = json.optJSONObject(name);
        return child == null ? null : new JSONObject(child);
    }

    public String getString(String name) {
        try {
            return json.getString(name);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public String toJSONString() {
        return json.toString();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
