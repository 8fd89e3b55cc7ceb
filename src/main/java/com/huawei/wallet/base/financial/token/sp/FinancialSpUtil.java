/*
 * Process-wide singleton over the private "FINANCIAL_SP_SETTING" shared preferences, used here to
 * keep the encrypted financial auth token. The preferences handle is taken from BaseCommonContext
 * when the single instance is built, so the Context passed to getInstance does not choose the
 * file. Writes and removals commit synchronously.
 */
package com.huawei.wallet.base.financial.token.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.logic.down.BaseCommonContext;

public final class FinancialSpUtil {
    private static final byte[] editLock = new byte[0];
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile FinancialSpUtil instance = null;
    private static final byte[] instanceLock = new byte[0];
    private SharedPreferences preferences = getPreferences();

    private FinancialSpUtil(Context context) {
    }

    private static SharedPreferences getPreferences() {
        return BaseCommonContext.getInstance().getSharedPreferences("FINANCIAL_SP_SETTING", Context.MODE_PRIVATE);
    }

    /**
     * A null context falls back to PayCommonContext's context. Only the first call constructs the
     * instance, and later calls return it unchanged.
     */
    public static FinancialSpUtil getInstance(Context context) {
        Context targetContext = context;
        if (targetContext == null) {
            targetContext = PayCommonContext.getInstance().getContext();
        }
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new FinancialSpUtil(targetContext);
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        synchronized (editLock) {
            this.preferences.edit().putString(key, value).commit();
        }
    }

    /**
     * Returns defaultValue when the key was never written or has been removed.
     */
    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public void remove(String key) {
        this.preferences.edit().remove(key).commit();
    }

    public void clearAuthToken() {
        // Removes the key that GetFinancialTokenCallbackImpl writes the encrypted token under.
        remove("authenticate_token");
    }

}
