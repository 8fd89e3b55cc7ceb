package com.huawei.nfc.carrera.logic.appletcardinfo;

import android.content.Context;

import com.huawei.nfc.carrera.logic.appletcardinfo.impl.AppletCardInfoReader;

/**
 * Hands out the applet card info reader. The create* names are the forms other callers use.
 */
public final class AppletInfoApiFactory {
    private AppletInfoApiFactory() {
    }

    public static AppletCardInfoReadApi getInstance(Context context) {
        return new AppletCardInfoReader(context);
    }

    public static AppletCardInfoReadApi createAppletCardInfoReader(Context context) {
        return getInstance(context);
    }

    public static AppletCardInfoReadApi createAppletCardInfoApi(Context context) {
        return getInstance(context);
    }

    public static AppletCardInfoReadApi createAppletInfoApi(Context context) {
        return getInstance(context);
    }

    public static AppletCardInfoReadApi createApi(Context context) {
        return getInstance(context);
    }
}
