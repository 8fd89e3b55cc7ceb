package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.os.Bundle;

/**
 * The application as the ML analyzers see it: its context, its setting and the access token
 * for the cloud services. initialize must run before getInstance.
 */
public class MLApplication {
    private static final String DEFAULT_KEY = "_DEFAULT_";

    private static MLApplication instance;

    private final Context appContext;

    private final MLApplicationSetting appSetting;

    private volatile String authorizationToken;

    private MLApplication(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        appSetting = MLApplicationSetting.fromResource(appContext);
    }

    public static synchronized MLApplication initialize(Context context) {
        if (instance == null) {
            instance = new MLApplication(context);
        }
        return instance;
    }

    public static synchronized MLApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MLApplication is not initialized, call initialize first");
        }
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public MLApplicationSetting getAppSetting() {
        return appSetting;
    }

    public String getUniqueKey() {
        return DEFAULT_KEY;
    }

    public void setAccessToken(String token) {
        authorizationToken = token;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    /** The setting as a bundle, handed to the analyzers and analytics. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("appid", appSetting.getAppId());
        bundle.putString("packagename", appSetting.getPackageName());
        bundle.putString("certFingerprint", appSetting.getCertFingerprint());
        bundle.putString("mlSdkVersion", appSetting.getMLSdkVersion());
        return bundle;
    }
}
