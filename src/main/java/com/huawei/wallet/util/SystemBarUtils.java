/*
 * Applies status-bar and navigation-bar appearance to an activity's window and sizes placeholder
 * views to the system bars. A brand-keyed table says which settings table and key report whether a
 * navigation bar is shown. isNavigationBarExist reads that setting and, when the setting is
 * missing, falls back to scanning the decor view. getNavigationBarHeight and the footer helpers
 * build on that check. The constructor sizes the status-bar placeholder, sets its visibility and
 * then calls setTheme; the colour and background it uses live in static fields, so every instance
 * and activity shares them.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.base.R;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SystemBarUtils {
    /**
     * Steps run in this order because initStatusBarHeight reads the activity field, so the fields
     * must be assigned first. applyStatusBarColor then writes the shared static colour and
     * background before it themes the window.
     */
    public SystemBarUtils(Activity activity, View statusBarView, boolean isStatusBarViewHidden, boolean isWhite,
            int backgroundResId) {
        this.activity = activity;
        this.statusBarView = statusBarView;
        initStatusBarHeight();
        setStatusBarViewHidden(isStatusBarViewHidden);
        applyStatusBarColor(isWhite, backgroundResId);
    }

    public static final int DEFAULT_BAR_HEIGHT_DP = 50;
    public static final String FORCE_FSG_NAV_BAR_KEY = "force_fsg_nav_bar";
    public static final int NO_COLOR = -1;
    public static final int COLOR_TRANSPARENT = 0;
    public static final int REFERENCE_DENSITY_DPI = 432;
    public static final String NAVIGATION_BAR_IS_MIN_KEY = "navigationbar_is_min";
    public static final String NAVIGATION_BAR_IS_MIN_KEY_ALT = "navigationbar_is_min";
    public static final String NAVIGATION_GESTURE_ON_KEY = "navigation_gesture_on";
    public static final String NAVIGATION_GESTURE_ON_KEY_ALT = "navigation_gesture_on";
    public static final int SMALL_BAR_HEIGHT_DP = 40;
    public static final String STATUS_BAR_HEIGHT_KEY = "status_bar_height";
    public static final String TAG = "SystemBarUtils";
    public static final int WHITE_COLOR = 16777215;

    /**
     * Static, so a background set for one activity stays in effect for later setTheme calls until
     * it is replaced. Zero means setTheme leaves the window background alone.
     */
    public static int backgroundResId;
    /**
     * Holds the last colour passed to setStatusBarColor. applyStatusBarColor stores either 0 or
     * WHITE_COLOR here and passes it on to setTheme.
     */
    public static int statusBarColor5 = WHITE_COLOR;
    public Activity activity;
    public View statusBarView;

    static {
        // Per brand: the settings table, key and value that mean the navigation bar is shown.
        Map<String, Navigation> tempNavigationBars = new HashMap<String, Navigation>() {
            {
                put("vivo", new Navigation(1, "navigation_gesture_on", 0));
                put("oppo", new Navigation(1, "hide_navigationbar_enable", 0));
                put("xiaomi", new Navigation(2, "force_fsg_nav_bar", 0));
                put("huawei", new Navigation(2, "navigationbar_is_min", 0));
                put("honor", new Navigation(2, "navigationbar_is_min", 0));
                put("samsung", new Navigation(2, "navigationbar_hide_bar_enabled", 0));
                put("smartisan", new Navigation(2, "navigationbar_trigger_mode", 0));
                put("nubia", new Navigation(2, "system_keys_navigationbar", 1));
            }
        };
        NAVIGATIONS = tempNavigationBars;
    }

    /**
     * {@code Deprecated} Use {@link UiUtil#dpToPx}
     *
     * @param activity Activity
     * @param dp       dips
     * @return pixels
     */
    @Deprecated
    public static int dpToPx(Activity activity, float dp) {
        return UiUtil.dpToPx(activity, dp);
    }

    /**
     * @return statusBarColor
     */
    public static int getStatusBarColor() {
        return statusBarColor5;
    }

    public static int getDefaultBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // Uses the same 50 dp as DEFAULT_BAR_HEIGHT_DP. For example, at a density of 3.0 this
        // gives 150 px.
        return UiUtil.dpToPx(activity, 50.0f);
    }

    public static int getDimenPixelSizeByName(Resources resources, String dimenName) {
        int defaultHeight = 0;
        // getIdentifier returns 0 when the framework has no dimen with this name, so an unknown
        // name yields a height of 0 rather than an exception.
        int resourceId = resources.getIdentifier(dimenName, "dimen", "android");
        if (resourceId > 0) {
            defaultHeight = resources.getDimensionPixelSize(resourceId);
        }
        return defaultHeight;
    }

    public static DisplayMetrics getRealDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, including areas taken by system bars, so
        // the scale helpers below work from physical pixels.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * Uri of the setting that tells whether the navigation bar is shown on this brand.
     */
    public static Uri getNavigationBarUri() {
        // Looks up BRAND, which is already lower-cased with Locale.ROOT, so it matches the table
        // keys directly.
        Navigation navigation = NAVIGATIONS.get(BRAND);
        Uri uri;
        if (navigation != null) {
            int settingType = navigation.settingType;
            if (settingType == SETTING_TYPE_SECURE) {
                uri = Settings.Secure.getUriFor(navigation.settingKey);
            } else if (settingType == SETTING_TYPE_SYSTEM) {
                uri = Settings.System.getUriFor(navigation.settingKey);
            } else {
                uri = Settings.Global.getUriFor(navigation.settingKey);
            }
        } else {
            // A brand missing from the table falls back to the global navigation-bar-min key, the
            // same default that isNavigationBarExist uses.
            uri = Settings.Global.getUriFor(NAVIGATION_BAR_IS_MIN_KEY);
        }
        return uri;
    }

    public static String getNavigationBarSettingKey() {
        // Chooses the key from Build.BOARD rather than the brand. Any board that does not match
        // one of the names listed here gets the navigation-bar-min key.
        String board = Build.BOARD;
        if (board.equalsIgnoreCase("XIAOMI")) {
            return FORCE_FSG_NAV_BAR_KEY;
        }
        if (board.equalsIgnoreCase("VIVO") || board.equalsIgnoreCase("OPPO")) {
            return NAVIGATION_GESTURE_ON_KEY;
        }
        return NAVIGATION_BAR_IS_MIN_KEY;
    }

    public static int getActionBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        return UiUtil.dpToPx(activity, 50.0f);
    }

    /**
     * Scales a value designed for a 2880 px high screen to the real screen height.
     */
    public static int scaleByScreenHeight(int value, Activity activity) {
        if (activity == null) {
            return 0;
        }
        int screenHeight = getScreenHeight(activity);
        if (screenHeight == 0) {
            return 0;
        }
        // REFERENCE_SCREEN_HEIGHT is a float, so the division does not truncate. For example, 288
        // on a 2400 px high screen gives 288 / 2880 = 0.1, times 2400 = 240.
        return (int) (value / REFERENCE_SCREEN_HEIGHT * screenHeight);
    }

    /**
     * Scales a value designed for a 1080 px wide screen to the real screen width.
     */
    public static int scaleByScreenWidth(int value, Activity activity) {
        if (activity == null) {
            return 0;
        }
        int screenWidth = getScreenWidth(activity);
        if (screenWidth == 0) {
            return 0;
        }
        // Uses float division in the same way. For example, 108 on a 720 px wide screen gives 0.1
        // × 720 = 72.
        return (int) (value / REFERENCE_SCREEN_WIDTH * screenWidth);
    }

    public static int getScreenHeight(Activity activity) {
        return getRealDisplayMetrics(activity).heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        return getRealDisplayMetrics(activity).widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Reads the framework's status_bar_height dimen and returns 0 if it cannot be found.
        return getDimenPixelSizeByName(activity.getResources(), STATUS_BAR_HEIGHT_KEY);
    }

    public static int getBackgroundResId() {
        return backgroundResId;
    }

    /**
     * Returns false without reading any setting when the activity is null, when PhoneDeviceUtil
     * reports another maker's phone, or when there is no content resolver.
     */
    public static boolean isNavigationBarExist(Activity activity) {
        boolean result = false;
        if (activity == null) {
            return false;
        }
        if (PhoneDeviceUtil.isOtherPhone()) {
            return false;
        }
        String brand = SystemBarUtils.BRAND;
        LogC.info(TAG, "Build.BRAND " + brand);
        // Settings are read through the shared application context; the activity is only needed
        // for the decor-view fallback below.
        ContentResolver contentResolver = BaseCommonContext.getInstance().getContext().getContentResolver();
        if (contentResolver == null) {
            LogC.error(TAG, "Content Resolver is null");
            return false;
        }
        // Lower-cases with the default locale even though BRAND is already lower-case. Brands
        // missing from the table get a global navigation-bar-min entry that expects 0.
        Navigation navigation = NAVIGATIONS.get(brand.toLowerCase(Locale.getDefault()));
        if (navigation == null) {
            navigation = new Navigation(SETTING_TYPE_GLOBAL, NAVIGATION_BAR_IS_MIN_KEY, 0);
        }
        LogC.info(TAG, "navigation settingType = " + navigation.settingType + ", " + navigation.settingKey);
        try {
            int settingType = navigation.settingType;
            if (settingType == SETTING_TYPE_SECURE) {
                result = Settings.Secure.getInt(contentResolver, navigation.settingKey) == navigation.expectedValue;
            } else if (settingType == SETTING_TYPE_GLOBAL) {
                result = Settings.Global.getInt(contentResolver, navigation.settingKey) == navigation.expectedValue;
            } else {
                // A setting type that is not secure, global or system gives false without reading
                // anything.
                result = settingType == SETTING_TYPE_SYSTEM
                        && Settings.System.getInt(contentResolver, navigation.settingKey) == navigation.expectedValue;
            }
        } catch (Settings.SettingNotFoundException e) {
            // getInt without a default throws when the key is absent. In that case the answer
            // comes from the view tree instead of the setting.
            LogC.info(TAG, "isNavigationBarExist SettingNotFound");
            // Fall back to looking for the navigation bar background among the decor view children.
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            if (decorView != null) {
                boolean found = false;
                for (int index = 0; index < decorView.getChildCount(); index++) {
                    decorView.getChildAt(index).getContext().getPackageName();
                    // Children whose id is -1 have no id and are skipped. The check only matches a
                    // child whose resource entry name is navigationBarBackground.
                    if (decorView.getChildAt(index).getId() != -1 && "navigationBarBackground"
                            .equals(activity.getResources().getResourceEntryName(decorView.getChildAt(index).getId()))) {
                        found = true;
                    }
                }
                result = found;
            }
        }
        LogC.info(TAG, "settingResult " + result);
        return result;
    }

    public static boolean isSupportFullScreenBlur() {
        // True only when the IsSupportOrientation resource is false and
        // RomVersionUtil.isBelowEmui9() returns false.
        return !PayCommonContext.getInstance().getContext().getResources().getBoolean(R.bool.IsSupportOrientation)
                && !RomVersionUtil.isBelowEmui9();
    }

    public static void setDefaultBarHeight(Activity activity, View view) {
        if (activity != null && view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The view must already have layout params, because they are changed in place and then
            // set back so the new height is laid out.
            layoutParams.height = getDefaultBarHeight(activity);
            view.setLayoutParams(layoutParams);
        }
    }

    public static int getNavigationBarHeight(Activity activity) {
        // Returns 0 when there is no activity or no navigation bar is detected. Otherwise the
        // height comes from the framework's navigation_bar_height dimen, which is also 0 if that
        // dimen is missing.
        if (activity == null || !isNavigationBarExist(activity)) {
            return 0;
        }
        return getDimenPixelSizeByName(activity.getResources(), "navigation_bar_height");
    }

    public static int getFootHeigit(Activity activity) {
        return getNavigationBarHeight(activity);
    }

    /**
     * Sizes a list footer to the navigation bar, so the last item is not hidden behind it.
     */
    public static void setBottomFooterViewHeight(Activity activity, View view) {
        // Unlike setDefaultBarHeight, this checks for missing layout params. The footer collapses
        // to 0 px when no navigation bar is detected.
        if (activity != null && view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = getNavigationBarHeight(activity);
            view.setLayoutParams(layoutParams);
        }
    }

    public static void adjustFooterView(Activity activity, View view) {
        setBottomFooterViewHeight(activity, view);
    }

    public static String getNavBarSettingKey() {
        return getNavigationBarSettingKey();
    }

    public static void setStatusBarColor(int color) {
        SystemBarUtils.statusBarColor5 = color;
    }

    public static void setActionBarHeight(Activity activity, View view) {
        if (activity != null && view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = UiUtil.dpToPx(activity, 50.0f);
            view.setLayoutParams(layoutParams);
        }
    }

    public static void applyDaxidiStatusBar(Activity activity, int color) {
        // A colour of 0 replaces every visibility flag with the fixed value. Any other colour ORs
        // the two flags into whatever flags the decor view already has.
        if (color == 0) {
            // LAYOUT_FULLSCREEN | LAYOUT_STABLE
            activity.getWindow().getDecorView().setSystemUiVisibility(1280);
            activity.getWindow().setStatusBarColor(color);
            LogC.debugWithFlag(TAG, "setTheme daxidi FLAG_STATUS_BAR_WHITE", false);
        } else {
            // Adds LIGHT_STATUS_BAR | LAYOUT_FULLSCREEN
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x2400);
            activity.getWindow().setStatusBarColor(color);
            LogC.debugWithFlag(TAG, "setTheme daxidi no FLAG_STATUS_BAR_WHITE", false);
        }
    }

    public static void setNavigationBarFlags(Activity activity) {
        // The translucent flag is set only when full-screen blur is supported and the activity has
        // no bottom navigation.
        if (isSupportFullScreenBlur() && !BaseActionBarUtil.hasBottomNavigation(activity)) {
            // FLAG_TRANSLUCENT_NAVIGATION
            activity.getWindow().setFlags(134217728, 134217728);
            LogC.infoWithFlag(TAG, "setNavigationBarFlags FLAG_TRANSLUCENT_NAVIGATION", false);
        }
    }

    public static void setBackgroundResId(int resId) {
        SystemBarUtils.backgroundResId = resId;
    }

    public static void setTheme(Activity activity, int color) {
        // A theme id of 0 means the style was not found, so the activity keeps its current theme.
        int themeId = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (themeId != 0) {
            activity.setTheme(themeId);
        }
        if (backgroundResId != 0) {
            activity.getWindow().setBackgroundDrawableResource(backgroundResId);
        }
        // On another maker's phone this applies its own flags and colour, then returns early, so
        // the navigation-bar colour below is never set.
        if (PhoneDeviceUtil.isOtherPhone()) {
            int flags = color == 0 ? 1024 : 9232;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(color);
            return;
        }
        // Not foldable, and either orientation support is off or the ROM is not EMUI: flags are
        // set inline. Otherwise applyDaxidiStatusBar is called, and it applies the same flags and
        // colour per branch.
        if (!com.huawei.wallet.customview.util.UiUtil.isScreenFoldable() && (!activity.getResources().getBoolean(R.bool.IsSupportOrientation)
                || !RomVersionUtil.isEmuiRom())) {
            if (color == 0) {
                activity.getWindow().getDecorView().setSystemUiVisibility(1280);
                activity.getWindow().setStatusBarColor(color);
                LogC.debugWithFlag(TAG, "setTheme nodaxidi FLAG_STATUS_BAR_WHITE", false);
            } else {
                View decorView = activity.getWindow().getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x2400);
                activity.getWindow().setStatusBarColor(color);
                LogC.debugWithFlag(TAG, "setTheme nodaxidi not FLAG_STATUS_BAR_WHITE", false);
            }
        } else {
            applyDaxidiStatusBar(activity, color);
        }
        // The navigation-bar colour is only changed when full-screen blur is unsupported. The same
        // device condition as above then chooses a transparent bar or a resource colour.
        if (!isSupportFullScreenBlur()) {
            if (!com.huawei.wallet.customview.util.UiUtil.isScreenFoldable() && (!activity.getResources().getBoolean(R.bool.IsSupportOrientation)
                    || !RomVersionUtil.isEmuiRom())) {
                activity.getWindow().setNavigationBarColor(0);
                LogC.debugWithFlag(TAG, "isSupportFullScreenBlur false Color.TRANSPARENT", false);
            } else {
                // With a bottom navigation view, the navigation bar takes that view's background
                // colour so the two look continuous. Otherwise it uses the sub-background colour.
                if (BaseActionBarUtil.hasBottomNavigation(activity)) {
                    activity.getWindow()
                            .setNavigationBarColor(activity.getResources().getColor(R.color.hwbottomnavigationview_bg));
                } else {
                    activity.getWindow()
                            .setNavigationBarColor(activity.getResources().getColor(R.color.emui_color_subbg));
                }
                LogC.debugWithFlag(TAG, "isSupportFullScreenBlur false hwbottomnavigationview_bg", false);
            }
        }
    }

    public final void initStatusBarHeight() {
        View view = this.statusBarView;
        // A null placeholder makes this a no-op. When it is not null, its layout params must
        // already exist.
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getStatusBarHeight(activity);
        this.statusBarView.setLayoutParams(layoutParams);
    }

    public final void setStatusBarViewHidden(boolean isHidden) {
        View view = this.statusBarView;
        if (view != null) {
            if (isHidden) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * isWhite true stores 0, which takes the fullscreen-only branch in setTheme. false stores
     * 16777215, the same value as WHITE_COLOR, which adds the light-status-bar flags.
     */
    public final void applyStatusBarColor(boolean isWhite, int resId) {
        LogC.infoWithFlag(TAG, "setStatusbarColor isWhite ? :" + isWhite, false);
        if (isWhite) {
            setStatusBarColor(0);
        } else {
            setStatusBarColor(16777215);
        }
        // Passing -1 (NO_COLOR) keeps whatever background resource an earlier call stored.
        if (resId != -1) {
            setBackgroundResId(resId);
        }
        // Reads back the static colour just written, so two instances running at once can each see
        // the other's value.
        setTheme(activity, statusBarColor5);
    }

    /**
     * Settings table, key and the value that means the navigation bar is shown.
     */
    public static class Navigation {
        /**
         * Takes the value of SETTING_TYPE_SECURE, SETTING_TYPE_GLOBAL or SETTING_TYPE_SYSTEM and
         * selects which Settings table is read.
         */
        public int settingType;
        public String settingKey;
        /**
         * The setting value that means the navigation bar is present. Any other value, or a
         * different table type, reads as absent.
         */
        public int expectedValue;

        public Navigation(int settingType, String settingKey, int expectedValue) {
            this.settingType = settingType;
            this.settingKey = settingKey;
            this.expectedValue = expectedValue;
        }
    }

    /**
     * Filled once in the static initializer above and read by getNavigationBarUri and
     * isNavigationBarExist.
     */
    public static final Map<String, Navigation> NAVIGATIONS;
    /**
     * Lower-cased with Locale.ROOT so the table lookup does not depend on the device language.
     */
    public static final String BRAND = Build.BRAND.toLowerCase(Locale.ROOT);

    public static final int SETTING_TYPE_SECURE = 1;
    public static final int SETTING_TYPE_GLOBAL = 2;
    public static final int SETTING_TYPE_SYSTEM = 3;

    /**
     * These design sizes are the divisors used by scaleByScreenHeight and scaleByScreenWidth.
     */
    public static final float REFERENCE_SCREEN_HEIGHT = 2880f;
    public static final float REFERENCE_SCREEN_WIDTH = 1080f;

    public static void adaptNavigationBar(Activity activity, View view) {
        setBottomFooterViewHeight(activity, view);
    }
}
