// Stand-in for com.torderix.sdk.qrcode.BwtRideCodeSdk (the partner's ride-code SDK): the SDK's
// entry point. The partner's ride-code server is not rebuilt: set-up is kept, and ride codes and
// city lists are reported as not available through the callbacks.
package com.torderix.sdk.qrcode;

import android.content.Context;

import com.torderix.sdk.qrcode.bwtinterface.OnAppAuthCallBack;
import com.torderix.sdk.qrcode.bwtinterface.OnGetCityCallBack;
import com.torderix.sdk.qrcode.bwtinterface.OnGetQrCodeCallBack;

public final class BwtRideCodeSdk {
    private static final BwtRideCodeSdk INSTANCE = new BwtRideCodeSdk();
    private static final String NOT_AVAILABLE = "-1";
    private Context context;
    private boolean init;

    public static BwtRideCodeSdk getInstance() {
        return INSTANCE;
    }

    public boolean initRideSdk(Context context, String appId, String apiKey, String publicKey, String serverHost,
            boolean isDebug, boolean openFileLog) {
        return initRideSdk(context, appId, apiKey, publicKey, serverHost, "RSA3", isDebug, openFileLog);
    }

    public boolean initRideSdk(Context context, String appId, String apiKey, String publicKey, String serverHost,
            String signType, boolean isDebug, boolean openFileLog) {
        this.context = context == null ? null : context.getApplicationContext();
        init = true;
        return true;
    }

    public boolean isInit() {
        return init;
    }

    public boolean isDebug() {
        return false;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setDeviceInfo(String a, String b, String c, String d, String e, String f, String g, String h) {
    }

    public void getCityList(String userId, OnAppAuthCallBack authCallBack, OnGetCityCallBack callBack) {
        callBack.onFail(NOT_AVAILABLE, "ride-code server not available");
    }

    public void getQrCode(String userId, String cardId, String cityCode, String longitude, String latitude,
            OnAppAuthCallBack authCallBack, OnGetQrCodeCallBack callBack) {
        callBack.onFail(NOT_AVAILABLE, "ride-code server not available");
    }
}
