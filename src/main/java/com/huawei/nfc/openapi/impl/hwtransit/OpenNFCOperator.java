/*
 * Turns NFC on when it is off. openNfc and enableNfc try once and only log the outcome.
 * openNfcAndWait also re-checks up to 20 times, 100 ms apart (about 2 seconds), and returns
 * whether NFC ended up enabled.
 */
package com.huawei.nfc.openapi.impl.hwtransit;

import android.content.Context;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class OpenNFCOperator {
    /**
     * The wait loop in openNfcAndWait uses the literals 20 and 100, which match these two
     * constants.
     */
    public static final int MAX_RETRY_COUNT = 20;
    public static final int NFC_WAIT_LIMIT = 100;
    public static final String TAG;
    public Context context;

    static {
        TAG = "OpenNFCOperator";
    }

    public OpenNFCOperator(Context context) {
        this.context = context;
    }

    public void openNfc() {
        enableNfc();
    }

    /**
     * Does nothing but log when NFC is already on. A failed enable attempt is also only logged and
     * not reported to the caller.
     */
    public final void enableNfc() {
        if (!NfcUtil.isNfcEnabled(this.context, false)) {
            LogC.debug(TAG, " enableNFC", false);
            if (NfcUtil.enableNfc(this.context)) {
                LogC.debug(TAG, " open nfc success", false);
            } else {
                LogC.debug(TAG, " open nfc failed", false);
            }
        } else {
            LogC.debug(TAG, "nfc is already opened", false);
        }
    }

    /**
     * Returns the last observed state. For example, if NFC reports enabled on the third re-check,
     * it returns true after about 300 ms. An interrupt is logged and the loop keeps counting.
     */
    public boolean openNfcAndWait() {
        enableNfc();
        boolean enabled = NfcUtil.isNfcEnabled(this.context, false);
        int i = 0;
        while (!enabled && i < 20) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogC.error(TAG, " Hide InterruptedException while openNFCRunnable", false);
            }
            enabled = NfcUtil.isNfcEnabled(this.context, false);
            i++;
        }
        return enabled;
    }
}
