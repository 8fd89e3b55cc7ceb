// Stand-in for com.caldenex.shexpress.config.AppConfig (the partner's banking module): the module's
// look and log settings.
package com.caldenex.shexpress.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.caldenex.foundation.android.common.callback.Callback;
import com.caldenex.shexpress.config.session.SessionManager;

import java.util.logging.Level;

public class AppConfig {
    public static Level logLevel = Level.OFF;

    public boolean isThemeEnabled() {
        return false;
    }

    public int getThemeRes() {
        return 0;
    }

    /** Every secured screen asks for a signed-in user. */
    public boolean isSecurityCheckRequired(Activity activity) {
        return true;
    }

    public boolean isAssetsAccessible(Activity activity) {
        return true;
    }

    /** Answers the module's signed-in user id (null when nobody has signed in). */
    public void checkAccount(Context context, Callback<String> callback) {
        callback.call(AppComponents.getInstance().getPreferenceStore().userIdPref().get());
    }

    /** The assets page opens for a signed-in session that holds an account number. */
    public void checkAssetsAccess(Context context, Callback<Boolean> callback) {
        SessionManager session = SessionManager.getInstance();
        callback.call(!TextUtils.isEmpty(session.getMid()) && !TextUtils.isEmpty(session.getSessionId())
                && !TextUtils.isEmpty(session.getAccountNumber()));
    }
}
