package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.huawei.openalliance.adscore.R;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * Screen measures and layout direction, permissions and system facts the kit's views and
 * requests need. Orientation numbers follow the kit: 0 landscape, 1 portrait.
 */
public final class LayoutUtils {
    private static final int LANDSCAPE = 0;

    /** Seconds a full-screen video interstitial runs before it may be skipped; less when muted. */
    private static final int SKIP_SECONDS = 5;

    private static final int MUTED_SKIP_SECONDS = 3;

    /** Smallest screen width in dp of a tablet. */
    private static final int TABLET_DP = 600;

    private LayoutUtils() {
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Mirrored drawing is needed exactly when the layout runs right to left. */
    public static boolean isMirrorNeeded() {
        return isRtl();
    }

    /** Screen width in px as seen in the orientation: the long side in landscape. */
    public static int getScreenWidth(Context context, int orientation) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return orientation == LANDSCAPE ? longSide : shortSide;
    }

    /** Screen height in px as seen in the orientation: the short side in landscape. */
    public static int getScreenHeight(Context context, int orientation) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return orientation == LANDSCAPE ? shortSide : longSide;
    }

    public static int getWidth(Context context, int orientation) {
        return getScreenWidth(context, orientation);
    }

    public static int getHeight(Context context, int orientation) {
        return getScreenHeight(context, orientation);
    }

    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? LANDSCAPE : 1;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_DP;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && !TextUtils.isEmpty(permission)
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The view's top-left corner on screen as {x, y}; null for no view. */
    public static int[] getLocation(View view) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /** A system property's value, or "" where it is unset or cannot be read. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            return "";
        }
    }

    /**
     * A version "a.b.c.d" as the kit's number a*10^7 + b*10^5 + c*10^3 + d, e.g. "3.4.28.313"
     * gives 30428313; 0 where the text is not such a version.
     */
    public static int parseSdkVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        String[] parts = version.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[0]) * 10000000 + Integer.parseInt(parts[1]) * 100000
                    + Integer.parseInt(parts[2]) * 1000 + Integer.parseInt(parts[3]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the device is still in its first-start setup (OOBE). */
    public static boolean isInOobe(Context context) {
        if (context == null) {
            return false;
        }
        return Settings.Secure.getInt(context.getContentResolver(), "user_setup_complete", 1) == 0;
    }

    /**
     * The number of the SIM in the slot through the vendor's telephony extension; a plain device
     * has no such extension, so null.
     */
    public static String getHwPhoneNumber(int slot) {
        return null;
    }

    /**
     * The number of the SIM in the slot through the vendor's multi-SIM extension; a plain device
     * has no such extension, so null.
     */
    public static String getMsimPhoneNumber(Context context, int slot) {
        return null;
    }

    /** The mute button's icon: sound on or sound off. */
    public static int getMuteIconRes(int orientation, boolean audioOn) {
        return audioOn ? R.drawable.hiad_video_unmute : R.drawable.hiad_video_mute;
    }

    /** Mirrors the icon where the layout runs right to left. */
    public static void refreshImageView(ImageView imageView) {
        if (imageView != null) {
            imageView.setScaleX(isMirrorNeeded() ? -1f : 1f);
        }
    }

    /**
     * Seconds before a video interstitial may be skipped: full-screen display types (below 3) wait,
     * the others may be skipped at once.
     */
    public static int getCountdown(int displayType, boolean muted) {
        if (displayType >= 3) {
            return 0;
        }
        return muted ? MUTED_SKIP_SECONDS : SKIP_SECONDS;
    }
}
