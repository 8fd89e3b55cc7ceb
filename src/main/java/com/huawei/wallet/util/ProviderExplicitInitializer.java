/*
 * Starts three SDKs from application startup by direct calls, in this order: AGConnect, the ML kit
 * activity manager, and HMS auto-init. Each init method returns false in every case, and onCreate
 * ignores those results.
 */
package com.huawei.wallet.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.hms.aaid.init.AutoInitHelper;
import com.huawei.hms.ml.common.utils.ActivityMgr;
import com.huawei.hms.ml.common.utils.SmartLog;

public class ProviderExplicitInitializer {
    public static final String LOG_TAG = "ProviderInitializer";

    public static boolean initAgConnect(Context context) {
        AGConnectInstance.h(context);
        return false;
    }

    public static boolean initAutoInit(Context context) {
        AutoInitHelper.doAutoInit(context);
        return false;
    }

    public static boolean initMlKit(Context context) {
        // Any Throwable, including a ClassCastException when getApplicationContext is not an
        // Application, is caught here, so a failure in this step still lets onCreate go on to
        // auto-init.
        try {
            ActivityMgr.INST.init((Application) context.getApplicationContext());
            SmartLog.e(LOG_TAG, "MLInitializerProvider Done");
            return false;
        } catch (Throwable e) {
            SmartLog.e(LOG_TAG, "MLInitializerProvider");
            return false;
        }
    }

    /**
     * The AGConnect and auto-init steps catch nothing, so an exception from initAgConnect leaves
     * onCreate before the ML kit and auto-init steps run.
     */
    public static void onCreate(@NonNull Context context) {
        Log.i(LOG_TAG, "MLInitializerProvider#onCreate");
        initAgConnect(context);
        Log.i(LOG_TAG, "AGConnectInitializeProvider#onCreate");
        initMlKit(context);
        Log.i(LOG_TAG, "InitProvider#onCreate");
        initAutoInit(context);
    }
}
