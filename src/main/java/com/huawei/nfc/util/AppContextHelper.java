package com.huawei.nfc.util;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;

/**
 * Context checks of the NFC screens: whether the card screens can work (NFC on), and the context
 * a screen keeps.
 */
public class AppContextHelper {
    public static boolean isWalletAvailable(Context context) {
        return NfcUtil.isNfcSwitchOn(context);
    }

    public static boolean isReady(Context context) {
        return NfcUtil.isNfcSwitchOn(context);
    }

    public static Context getActivityContext(Activity activity) {
        return activity;
    }
}
