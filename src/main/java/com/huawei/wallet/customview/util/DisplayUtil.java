/*
 * Reads the display's initial density through reflection and uses it to convert dp, to detect an
 * enlarged display, and to write that density back into a Context's resources. The lookup returns
 * -1 when any reflective step fails, and the methods that act on the value first check for -1 or a
 * non-positive value. Elder mode combines a stored preference with the system font scale and the
 * device check. Many methods are plain aliases of setDefaultDisplay or isLargeDisplay.
 */
package com.huawei.wallet.customview.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DisplayUtil {
    public static final float DEFAULT_DENSITY = 160.0f;
    public static final float DENSITY_ROUND_OFFSET = 0.5f;
    public static final float ELDER_FONT_SCALE_THRESHOLD = 1.749f;
    public static final String ELDER_MODE_OPENED_KEY = "IS_ELDER_MODE_OPENED";
    public static final String TAG = "DisplayUtil";

    public static int getDefaultDensity() {
        return getDefaultDisplayDensity();
    }

    // Reads the display's initial density through the hidden window manager service; -1 on failure
    public static int getDefaultDisplayDensity() {
        // Display id 0 is the default display. The call chain is
        // WindowManagerGlobal.getWindowManagerService(), then getInitialDisplayDensity(int) on the
        // returned object.
        int density = -1;
        try {
            Class<?> cl = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManager = cl.getMethod("getWindowManagerService", new Class[0]);
            getWindowManager.setAccessible(true);
            Object windowManager = getWindowManager.invoke(cl, new Object[0]);
            Method getInitialDisplayDensity = windowManager.getClass().getMethod("getInitialDisplayDensity", new Class[]{Integer.TYPE});
            getInitialDisplayDensity.setAccessible(true);
            density = ((Integer) getInitialDisplayDensity.invoke(windowManager, new Object[]{0})).intValue();
        } catch (ClassNotFoundException e) {
            LogC.error(TAG, "getDefaultDisplayDensity ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogC.error(TAG, "getDefaultDisplayDensity NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "getDefaultDisplayDensity IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogC.error(TAG, "getDefaultDisplayDensity InvocationTargetException");
        }
        return density;
    }

    /**
     * Scales by the initial density over 160, the baseline density, and adds 0.5 without rounding
     * the float. For example, 10 dp at 480 dpi gives 10*480/160+0.5 = 30.5. When the density is
     * unknown it falls back to UiUtil.dpToPx.
     */
    public static float dpToPx(Context context, int dps) {
        int defaultDisplayDensity = getDefaultDensity();
        if (defaultDisplayDensity == -1) {
            return (float) UiUtil.dpToPx(context, dps);
        }
        return (((float) dps) * ((float) defaultDisplayDensity)) / 160.0f + DENSITY_ROUND_OFFSET;
    }

    /**
     * Three conditions must all hold: the IS_ELDER_MODE_OPENED preference is set, the font scale
     * is above 1.749, and PhoneDeviceUtil.isOtherPhone() is false. The font scale is read from
     * BaseCommonContext's resources, not mContext's; mContext only selects the preferences store.
     */
    public static boolean isElderModeEnabled(Context mContext) {
        if (mContext == null) {
            return false;
        }
        return UserCenterCommonBasePreferences.getInstance(mContext).getBoolean("IS_ELDER_MODE_OPENED", true) && BaseCommonContext.getContext().getResources().getConfiguration().fontScale > ELDER_FONT_SCALE_THRESHOLD && !PhoneDeviceUtil.isOtherPhone();
    }

    /**
     * Returns true only when the initial density is known and differs from the current densityDpi,
     * for example initial 480 with current 540. An unknown density of -1 gives false.
     */
    public static boolean isLargeDisplay(Context context) {
        if (context == null) {
            LogC.info(TAG, "isLargeDisplay context is null");
            return false;
        }
        Configuration origConfig = context.getResources().getConfiguration();
        int defaultDensity = getDefaultDisplayDensity();
        LogC.debug(TAG, "isLargeDisplay defaultDisplay=" + defaultDensity);
        LogC.debug(TAG, "isLargeDisplay origConfig.densityDpi=" + origConfig.densityDpi);
        if (defaultDensity <= 0 || origConfig.densityDpi == defaultDensity) {
            return false;
        }
        return true;
    }

    /**
     * Writes the initial density into the Configuration returned by the resources and reapplies it
     * with the current display metrics. Does nothing when the density is unknown.
     */
    public static void setDefaultDisplay(Context context) {
        Configuration config = context.getResources().getConfiguration();
        int defaultDensity = getDefaultDisplayDensity();
        if (defaultDensity == -1) {
            return;
        }
        config.densityDpi = defaultDensity;
        LogC.debugWithFlag(TAG, "setDefaultDisplay densityDpi: " + config.densityDpi, false);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Acts only on devices that UiUtil.isPad reports as pads. It passes a fresh Configuration that
     * carries only densityDpi, not a copy of the current one.
     */
    public static void applyDefaultDensity(Context context) {
        if (UiUtil.isPad(context)) {
            int defaultDisplayDensity = getDefaultDisplayDensity();
            LogC.debugWithFlag(TAG, "setResources densityDpi: " + defaultDisplayDensity, false);
            if (-1 != defaultDisplayDensity) {
                Resources resources = context.getResources();
                Configuration configuration = new Configuration();
                configuration.densityDpi = defaultDisplayDensity;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
    }

    // Other names callers use to reset the display to the default density.
    public static void updateDisplay(Context context) {
        setDefaultDisplay(context);
    }

    public static void updateDisplayParams(Context context) {
        setDefaultDisplay(context);
    }

    public static void updateDisplayInfo(Context context) {
        setDefaultDisplay(context);
    }

    public static void setDefaultDensity(Context context) {
        setDefaultDisplay(context);
    }

    public static void refreshWindowWidth(Context context) {
        setDefaultDisplay(context);
    }

    public static void refreshDisplayMetrics(Context context) {
        setDefaultDisplay(context);
    }

    public static void initScreenParams(Context context) {
        setDefaultDisplay(context);
    }

    public static void adaptDisplay(Context context) {
        setDefaultDisplay(context);
    }

    public static void f(Context context) {
        setDefaultDisplay(context);
    }

    public static void g(Context context) {
        setDefaultDisplay(context);
    }

    public static boolean isLargeDisplayMode(Context context) {
        return isLargeDisplay(context);
    }

    public static boolean isLargeScreen(Context context) {
        return isLargeDisplay(context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
