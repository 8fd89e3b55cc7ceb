package com.unionpay.tsmservice.request.wrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one kind of request parameters into the JSON the TSM service reads, and says whether
 * the parameters are complete.
 */
public abstract class BaseRequestParamsWrapper<T> {

    protected T target;

    public BaseRequestParamsWrapper(T target) {
        this.target = target;
    }

    public abstract JSONObject getRequestJSONObject() throws JSONException, IllegalArgumentException;

    public abstract boolean isParamsValid();
}
