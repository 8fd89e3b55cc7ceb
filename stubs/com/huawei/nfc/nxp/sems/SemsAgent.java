package com.huawei.nfc.nxp.sems;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Stands in for the secure element's SEMS agent (the vendor service that runs signed applet
 * upgrade scripts in the SEMS applet). No SEMS applet is reachable here, so a well-formed script
 * ends, off the calling thread, with RESULT_NOT_AVAILABLE; a script without content or signature
 * is refused with SemsException.
 */
public final class SemsAgent {
    public static final int RESULT_NOT_AVAILABLE = 1;
    private static final String TAG = "SemsAgent";
    private static volatile SemsAgent instance;

    private SemsAgent() {
    }

    public static SemsAgent getInstance(Context context) {
        if (instance == null) {
            synchronized (SemsAgent.class) {
                if (instance == null) {
                    instance = new SemsAgent();
                }
            }
        }
        return instance;
    }

    public void executeScript(String script, String resultKey, ISemsCallback callback, String signature,
        int priority) throws SemsException {
        if (TextUtils.isEmpty(script) || TextUtils.isEmpty(signature) || callback == null) {
            throw new SemsException("invalid script, signature or callback");
        }
        LogC.info(TAG, "executeScript " + resultKey + ", priority " + priority, false);
        new Thread(() -> callback.onSemsComplete(RESULT_NOT_AVAILABLE), "SemsAgent").start();
    }
}
