// Stand-in for com.caldenex.shexpress.util.AppCleaner (the partner's banking module): clears the
// signed-in session, and shows the module's notices.
package com.caldenex.shexpress.util;

import android.app.AlertDialog;
import android.content.Context;

import com.caldenex.shexpress.config.session.SessionManager;

public final class AppCleaner {
    private AppCleaner() {
    }

    public static void clear() {
        SessionManager s = SessionManager.getInstance();
        s.setMid(null);
        s.setSessionId(null);
        s.setCachedKey(null);
        s.setCachedToken(null);
    }

    public static void showDialog(Context context, String title, String message, String button) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
    }
}
