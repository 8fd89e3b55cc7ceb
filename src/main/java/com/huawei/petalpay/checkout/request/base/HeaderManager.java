/*
 * Builds HeaderParam presets for outgoing requests. Each factory creates a fresh HeaderParam, sets
 * the context, and adds the sign flag, a session key or the long-query flag in a fixed
 * combination. Choose the factory that matches what the request needs; each call returns a new
 * object, and fields not set keep HeaderParam's own defaults.
 */
package com.huawei.petalpay.checkout.request.base;

import android.content.Context;

import com.huawei.petalpay.checkout.request.header.HeaderParam;

public class HeaderManager {
    public static HeaderParam getOnlyContextHeader(Context context) {
        HeaderParam headerParam = new HeaderParam();
        headerParam.setContext(context);
        return headerParam;
    }

    public static HeaderParam getOnlySignHeader(Context context) {
        HeaderParam headerParam = new HeaderParam();
        headerParam.setContext(context);
        headerParam.setNeedSign(true);
        return headerParam;
    }

    /**
     * Sets a session key without the sign flag; getSignEncryptHeader sets both.
     */
    public static HeaderParam getOnlyEncryptHeader(Context context, String sessionKey) {
        HeaderParam headerParam = new HeaderParam();
        headerParam.setContext(context);
        headerParam.setSessionKey(sessionKey);
        return headerParam;
    }

    public static HeaderParam getSignEncryptHeader(Context context, String sessionKey) {
        HeaderParam headerParam = new HeaderParam();
        headerParam.setNeedSign(true);
        headerParam.setContext(context);
        headerParam.setSessionKey(sessionKey);
        return headerParam;
    }

    /**
     * Marks the header as a long-query request and sets nothing else besides the context.
     */
    public static HeaderParam getLongQueryHeader(Context context) {
        HeaderParam headerParam = new HeaderParam();
        headerParam.setContext(context);
        headerParam.setLongQuery(true);
        return headerParam;
    }
}
