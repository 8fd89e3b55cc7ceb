package com.huawei.nfc.util;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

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

    /**
     * The action bar helper the screens style their action bars with.
     */
    public static BaseActionBarUtil getActionBarHelp() {
        return new BaseActionBarUtil();
    }

    public static Context getActivityContext(Activity activity) {
        return activity;
    }
}
