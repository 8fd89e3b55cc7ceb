package com.huawei.phoneservice.faq.utils;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.huawei.phoneservice.faq.base.util.SdkListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Front of the customer service FAQ SDK: keeps the values saved for it (token, channel, language)
 * and starts the FAQ pages. The FAQ service is not part of this build: init reports failure to
 * the listener, and goToFaq reports the missing service to it instead of opening a page.
 */
public final class SdkFaqManager {
    /** Result of init: the service is not available. */
    public static final int INIT_FAILED = -1;

    private static final String NOT_AVAILABLE = "customer service not available";

    private static final SdkFaqManager INSTANCE = new SdkFaqManager();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private volatile SdkListener listener;

    private SdkFaqManager() {
    }

    public static SdkFaqManager getSdk() {
        return INSTANCE;
    }

    public static SdkFaqManager getManager() {
        return INSTANCE;
    }

    public boolean init(Application application) {
        return false;
    }

    public int init(Application application, Uri uri, SdkListener sdkListener) {
        listener = sdkListener;
        if (sdkListener != null) {
            sdkListener.onSdkInit(INIT_FAILED, INIT_FAILED, NOT_AVAILABLE);
        }
        return INIT_FAILED;
    }

    /** Saves value under key; a null value removes the key. */
    public void saveSdk(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public String getSdk(String key) {
        return values.get(key);
    }

    public void goToFaq(Activity activity) {
        SdkListener current = listener;
        if (current != null) {
            current.onSdkErr("faq", NOT_AVAILABLE);
        }
    }
}
