/*
 * Process-wide wrapper around a private preferences file that holds one visibility flag, which
 * reads as true until something is written. The first caller of getInstance fixes the context;
 * contexts passed on later calls are ignored.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class TppAccountSpManager {

    public static final String TAG = "TppAccountSpManager";
    public static volatile TppAccountSpManager instance;
    public static final byte[] lock = new byte[0];
    public Context context;
    public SharedPreferences preferences;
    public static final String SP_NAME = "tpp_account_sp";
    public static final String KEY_CURRENT_VISIBILITY = "tppCurrentVisibility";

    public TppAccountSpManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
    }

    public static TppAccountSpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TppAccountSpManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isVisible() {
        // Defaults to true when the key has never been written.
        return preferences.getBoolean(KEY_CURRENT_VISIBILITY, true);
    }

    // Stores the inverse of the given flag.
    public void setVisible(boolean isVisible) {
        // Because of the inversion, setVisible(true) makes isVisible() return false, and
        // setVisible(false) makes it return true. The commit writes to disk synchronously on the
        // calling thread.
        preferences
            .edit()
            .putBoolean(KEY_CURRENT_VISIBILITY, !isVisible)
            .commit();
    }
}
