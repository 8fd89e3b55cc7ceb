package com.huawei.nfc.util;

import android.content.Context;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;

/**
 * Whether the NFC part of the wallet can be shown: the support state is 0 without NFC, 1 with
 * NFC that the wallet cannot pay with, and 2 when the wallet supports NFC payment here.
 */
public final class NFCFragmentUtil {
    public static final int STATE_NO_NFC = 0;
    public static final int STATE_NFC_ONLY = 1;
    public static final int STATE_SUPPORTED = 2;

    private NFCFragmentUtil() {
    }

    public static int getNfcSupportState(Context context) {
        if (context == null || !NfcUtil.isNfcAvailable(context)) {
            return STATE_NO_NFC;
        }
        return NfcUtil.isWalletSupported(context) ? STATE_SUPPORTED : STATE_NFC_ONLY;
    }

    public static boolean isNfcSupported(Context context) {
        return getNfcSupportState(context) == STATE_SUPPORTED;
    }

    public static boolean isNfcEnabled(Context context) {
        return context != null && NfcUtil.isNfcOpened(context);
    }

    // Other names callers use for the checks above.
    public static int getNFCShowPlan(Context context) {
        return getNfcSupportState(context);
    }

    public static int getNfcSupportStatus(Context context) {
        return getNfcSupportState(context);
    }

    public static int getSupportState(Context context) {
        return getNfcSupportState(context);
    }

    public static int getSwipeNfcSupport(Context context) {
        return getNfcSupportState(context);
    }

    public static int getNfcSupportType(Context context) {
        return getNfcSupportState(context);
    }

    public static int getNfcState(Context context) {
        return getNfcSupportState(context);
    }

    public static int getCardSupportState(Context context) {
        return getNfcSupportState(context);
    }

    public static int getNfcPayMode(Context context) {
        return getNfcSupportState(context);
    }

    public static boolean isNfcAvailable(Context context) {
        return isNfcSupported(context);
    }

    public static boolean isSupportNfc(Context context) {
        return isNfcSupported(context);
    }

    public static boolean isPhoneSupportNFC(Context context) {
        return isNfcSupported(context);
    }
}
