// Stand-in for com.unionpay.UPPayAssistEx (the UnionPay payment plugin, a payment app that is not
// rebuilt): the plugin is never there, so each start answers "not installed" (-1), starts nothing
// and no payment is ever made.
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {
    private static final int PLUGIN_NOT_INSTALLED = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_INSTALLED;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode,
        String seType) {
        return PLUGIN_NOT_INSTALLED;
    }

    public static boolean checkWalletInstalled(Context context) {
        return false;
    }

    public static void releaseMemory() {
    }
}
