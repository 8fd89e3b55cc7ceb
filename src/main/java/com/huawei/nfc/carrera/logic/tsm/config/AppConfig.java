package com.huawei.nfc.carrera.logic.tsm.config;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.constant.ServiceConfig;

public class AppConfig {
    private static String deviceModel;
    private static String mobileType;

    /** Takes the device's model and maker, which every TSM request names. */
    public static void init(Context context) {
        deviceModel = Build.MODEL;
        mobileType = Build.MANUFACTURER + "_" + Build.MODEL;
    }

    public static void init(Application application) {
        init((Context) application);
    }

    public static String getDeviceModel() {
        return deviceModel == null ? Build.MODEL : deviceModel;
    }

    public static String getMobileType() {
        return mobileType;
    }

    /** The TSM server's address for one action. */
    public static String getTsmUrl(Context context, String action) {
        String base = ServiceConfig.getTsmUrl();
        if (TextUtils.isEmpty(base)) {
            return base;
        }
        return base.endsWith("/") ? base + action : base + "/" + action;
    }
}
