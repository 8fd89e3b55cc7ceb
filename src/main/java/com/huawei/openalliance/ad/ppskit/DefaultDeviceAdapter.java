/*
 * Fallback ScreenAdapter in which every method returns a fixed neutral value or does nothing, so
 * callers get an answer without any device-specific code. Callers must expect null from
 * getSafeInsets and the four string getters. getStatusBarHeight returns -1, the other int getters
 * 0, and all boolean checks false. Only getDisplayInfo returns an object: a new DefaultScreenInfo
 * on each call. Both setters leave their arguments untouched.
 */
package com.huawei.openalliance.ad.ppskit;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.openalliance.ad.ppskit.utils.DefaultScreenInfo;
import com.huawei.openalliance.ad.ppskit.utils.ScreenInfo;

public class DefaultDeviceAdapter implements ScreenAdapter {
    /**
     * Protected, so subclasses share this screen type string.
     */
    protected static final String EINK_SCREEN_TYPE = "com.huawei.hardware.screen.type.eink";

    @Override
    public int getStatusBarHeight(Context context) {
        // -1 is a value no real height takes, unlike the 0 returned by the other int getters.
        return -1;
    }

    @Override
    public int getTargetSdk(ApplicationInfo appInfo) {
        return 0;
    }

    /** The vendor's extra flags of the app; a plain device has none. */
    @Override
    public int getAppFlag(ApplicationInfo appInfo) {
        return 0;
    }

    @Override
    public Rect getSafeInsets(WindowInsets windowInsets) {
        // Callers must handle null here; no insets are reported.
        return null;
    }

    @Override
    public ScreenInfo getDisplayInfo() {
        // A new instance on every call, so callers never share one through this adapter.
        return new DefaultScreenInfo();
    }

    @Override
    public void setActionBarStyle(ActionBar actionBar, boolean visible, Drawable background, View.OnClickListener clickListener) {
    }

    @Override
    public void setWindowLayoutParams(WindowManager.LayoutParams params) {
    }

    @Override
    public boolean isFullScreen(Activity activity) {
        return false;
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    @Override
    public int getOrientation() {
        return 0;
    }

    @Override
    public boolean isNotchScreen() {
        return false;
    }

    @Override
    public String getManufacturer() {
        return null;
    }

    @Override
    public String getModel() {
        return null;
    }

    @Override
    public String getOsVersion() {
        return null;
    }

    @Override
    public String getRomVersion() {
        return null;
    }

    @Override
    public int getDensityDpi() {
        return 0;
    }

    @Override
    public boolean isDarkMode() {
        return false;
    }

}
