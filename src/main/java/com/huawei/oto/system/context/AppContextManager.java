package com.huawei.oto.system.context;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The life-service screens' host: its context, package and screen size, and whether they draw
 * their own theme, which they do where the system has no vendor theme.
 */
public final class AppContextManager {
    private static final AppContextManager INSTANCE = new AppContextManager();
    public Context context;
    public String packageName;
    public int screenWidth;
    public int screenHeight;

    private AppContextManager() {
    }

    public static AppContextManager getInstance() {
        return INSTANCE;
    }

    /** Takes the host from a screen: the application context, package and screen size. */
    public void init(Context ctx) {
        initContext(ctx);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public void initContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        packageName = ctx.getPackageName();
        OTOContext.getInstance().init(ctx);
    }

    public boolean isNeedCustomTheme() {
        Context ctx = context != null ? context : OTOContext.getInstance().getContext();
        return ctx.getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null) == 0;
    }

    public static boolean isCustomTheme() {
        return INSTANCE.isNeedCustomTheme();
    }
}
