/*
 * Static entry point for the SE info API. Every method here, whatever its name, calls getInstance,
 * which returns the single ESEInfoManager kept by that class, so all callers share one object and
 * one delegate.
 */
package com.huawei.nfc.carrera.logic.ese;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.api.ESEInfoManagerApi;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;

/**
 * ESE info manager factory class
 */
public class ESEApiFactory {
    /**
     * Returns an instance
     *
     * @param context context
     * @return ESEInfoManagerApi
     */
    public static ESEInfoManagerApi getInstance(Context context) {
        // The context matters only on the first call, when ESEInfoManager builds its instance;
        // later calls return the cached one.
        return ESEInfoManager.getInstance(context);
    }

    public static ESEInfoManagerApi createESEApi(Context context) {
        return getInstance(context);
    }

    public static ESEInfoManagerApi createEseApi(Context context) {
        return getInstance(context);
    }

    public static ESEInfoManagerApi createESEInfoManagerApi(Context context) {
        return getInstance(context);
    }

    public static ESEInfoManagerApi getEseApi(Context context) {
        return getInstance(context);
    }

    public static ESEInfoManagerApi getESEApi(Context context) {
        return getInstance(context);
    }

    public static ESEInfoManagerApi createApi(Context context) {
        return getInstance(context);
    }
}
