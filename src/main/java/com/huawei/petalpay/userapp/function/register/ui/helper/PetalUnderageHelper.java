/*
 * Holds one shared guardian-authorisation state. A caller first registers a result callback, and
 * then one of the handle methods delivers the outcome to it and clears it, so each callback fires
 * at most once. A success also stores the token and the current time, which isAuthExpired checks.
 * If an outcome arrives with no callback set, it is only logged, and a success in that case leaves
 * the stored token and time unchanged.
 */
package com.huawei.petalpay.userapp.function.register.ui.helper;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

public class PetalUnderageHelper {
    /**
     * Cleared after each delivered outcome, so a later outcome needs a fresh setCallback.
     */
    private PetalUnderageResultCallBack callback;
    /**
     * Epoch milliseconds of the last delivered success; it stays 0 until then, so isAuthExpired
     * reports expired.
     */
    private long authTime;
    private String guardianToken;

    private PetalUnderageHelper() {
    }

    public static PetalUnderageHelper getInstance() {
        return PetalUnderageHelper.Singleton.INSTANCE;
    }

    public String getGuardianToken() {
        return guardianToken;
    }

    public void setCallback(PetalUnderageResultCallBack callback) {
        this.callback = callback;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    public void handleAuthSuccess(String guardianToken) {
        if (this.callback == null) {
            LogPetalPay.error("PetalUnderageHelper", "guardianAuthSuccess callback is null", false);
            return;
        }
        // Time and token are stored before notifying, so the callback already sees a fresh,
        // unexpired state.
        authTime = System.currentTimeMillis();
        setGuardianToken(guardianToken);
        callback.onSuccess(guardianToken);
        callback = null;
    }

    public void handleAuthCancel() {
        if (this.callback == null) {
            LogPetalPay.error("PetalUnderageHelper", "guardianAuthCancel callback is null", false);
            return;
        }
        callback.onCancel();
        callback = null;
    }

    public void handleAuthFail() {
        if (this.callback == null) {
            LogPetalPay.error("PetalUnderageHelper", "guardianAuthFail callback is null", false);
            return;
        }
        callback.onFail();
        callback = null;
    }

    /**
     * The limit is 180000 ms. Example: authTime 10000 and now 200000 give 190000, which is over
     * the limit, so the token is expired. Math.abs means a clock set back by more than three
     * minutes also counts as expired.
     */
    public boolean isAuthExpired() {
        return Math.abs(System.currentTimeMillis() - authTime) > 1000 * 60 * 3
                || TextUtils.isEmpty(guardianToken);
    }

    /**
     * Holder class whose INSTANCE is built when the class is first initialised, which getInstance
     * triggers.
     */
    public static class Singleton {
        public static final PetalUnderageHelper INSTANCE = new PetalUnderageHelper();

        private Singleton() {
        }
    }

    public interface PetalUnderageResultCallBack {
        void onSuccess(String guardianToken);

        void onCancel();

        void onFail();
    }
}
