// Stand-in for com.caldenex.shexpress.config.AppConfig (the partner's banking module): the module's
// look and log settings.
package com.caldenex.shexpress.config;

import android.app.Activity;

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
}
