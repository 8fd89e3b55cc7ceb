/*
 * Static helpers for activity windows and views: they style the action bar and system bars, pick
 * themes, size and place views from screen metrics, decode bitmaps scaled toward the screen size,
 * fill account-name labels and show two exit dialogs. Many public methods are thin aliases that
 * forward to one core method here or to the customview UiUtil, so callers using different names
 * get the same behaviour. Shared state lives in the mutable statics statusBarHeight and
 * actionBarTitleSize, which are filled lazily and read back through getters. The ceremonial-day
 * gray flow starts from a dictionary query or a local check and passes through
 * updateViewGrayByLocal, which compares the result with TimeUtil's stored flag and then applies or
 * clears gray on the UI thread, either by View.post or by runOnUiThread.
 */
package com.huawei.pay.ui.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.FragmentActivity;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.wallpaper.BlurWallpaperView;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.DialogUtil;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.request.QueryDicsTask;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class UiUtil {
    /**
     * Tag for the LogC calls in this class; getLogTag returns it to the pre-draw listener in
     * setupPreDrawLayout.
     */
    public static final String LOG_TAG = "UiUtil";
    /**
     * Resolved once when the class loads. setThemeByName looks this name up with getIdentifier and
     * falls back to THEME_RES_TRANSLUCENT when the lookup returns no id.
     */
    public static final String THEME_NAME_TRANSLUCENT = PlatFormResourcesUtil.getThemeName("androidhwext:style/Theme.Emui.Translucent.NoTitleBar");
    public static final String THEME_NAME = PlatFormResourcesUtil.getThemeName("androidhwext:style/Theme.Emui");
    /**
     * Themes bundled with the app. setThemeByName uses them when the named platform theme does not
     * resolve, or when WidgetBuilder.isEmui30 is false.
     */
    public static final int THEME_RES_TRANSLUCENT = R.style.cp3_Theme_Emui_Translucent_NoTitle;
    public static final int THEME_RES = R.style.cp3_Theme_Emui;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    /**
     * Matches the literal 400 dp threshold that isCompactScreen compares screenHeightDp against.
     */
    public static final int COMPACT_HEIGHT_DP = 400;
    public static final int MIN_ACTION_BAR_WIDTH = 330;
    public static final float LAYOUT_RATIO = 1.1428572f;
    public static final float MIN_RATIO = 0.3f;
    /**
     * Share of the window width that limitTextViewsWidth allows a text view to take. A 1080 px
     * window caps each view at 712 px, because 712.8 is truncated by the int cast.
     */
    public static final float MAX_WIDTH_RATIO = 0.66f;
    /**
     * Pixel-count bound for decodeResourceBitmap and decodeByteArrayBitmap. If the bounds pass
     * reports width times height below this value, the image decodes at full size; otherwise it is
     * sampled down toward the screen size.
     */
    public static final double MAX_DECODE_PIXELS = 3.145728E7d;
    /**
     * Dictionary name and item key read by shouldShowHarmonyOnlyTip. A missing value defaults to
     * "true", so only an explicit "false" turns the tip off.
     */
    public static final String ONLY_SUPPORT_HARMONEY_DIC = "only_support_harmoney";
    public static final String SWITCH_STATUS_KEY = "switch_status";
    /**
     * Simple class names of activities that never get the tip. Matching uses getSimpleName, so an
     * activity with one of these names in any package is exempt.
     */
    public static final ArrayList<String> whitelistActivities = new ArrayList<String>() {
        {
            add("LicenseActivity");
            add("HWAccountLogoutTipsActivity");
            add("PermissionsActivity");
        }
    };
    /**
     * Cached status bar height in pixels, where 0 means not read yet. setLayoutHeightWithStatusBar
     * fills it only while it is 0, and setStatusBarHeight overwrites it each time the
     * setupPreDrawLayout listener reaches that step.
     */
    public static int statusBarHeight = 0;
    /**
     * Cached action bar title size, where 0 means unset. initActionBarTitleSize fills it only in
     * that state, so later calls keep the first nonzero value.
     */
    public static float actionBarTitleSize = 0.0f;

    @Deprecated
    public static int getWindowHeight() {
        return com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance();
    }

    /**
     * Gives the bar the sub-background colour and no elevation, and sets a back arrow tinted black
     * on a light theme and white on a dark one; on a dark theme the bar itself also turns black.
     * The arrow is mirrored for right-to-left locales and padded with an inset.
     */
    public static void setActionBarStyle(Activity context, ActionBar actionBar) {
        actionBar.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.emui_color_subbg)));
        actionBar.setElevation(0.0f);
        Drawable drawable = context.getResources().getDrawable(R.drawable.cp3_actionbar_home_icon_white_normal);
        // A layout direction of 1 means right-to-left, so the arrow is turned 180 degrees to point
        // the other way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            drawable = BitMapUtils.rotateDrawable(context, drawable, 180);
        }
        Drawable changeDrawable = DrawableCompat.wrap(drawable);
        // The tint values are ARGB ints: -16777216 is Color.BLACK and -1 is Color.WHITE.
        if (!BaseActionBarUtil.isDarkTheme(context)) {
            DrawableCompat.setTint(changeDrawable, -16777216);
        } else {
            DrawableCompat.setTint(changeDrawable, -1);
            // This call replaces the background set at the top of the method, so on a dark theme
            // the bar ends up black rather than the sub-background colour.
            actionBar.setBackgroundDrawable(new ColorDrawable(-16777216));
        }
        // The insets are 20 by 8 units, scaled by the density.
        InsetDrawable drawableWithInset = new InsetDrawable(changeDrawable, (int) (ScreenUtil.getDensity(context) * 20), (int) (ScreenUtil.getDensity(context) * 8), (int) (ScreenUtil.getDensity(context) * 20), (int) (ScreenUtil.getDensity(context) * 8));
        // At density 3.0 the inset is 60 px on the left and right and 24 px above and below. The
        // casts truncate, so density 2.75 gives 55 px and 22 px.
        actionBar.setHomeAsUpIndicator(drawableWithInset);
    }

    @Deprecated
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        ImageUtil.setImageViewRtl(view, drawable);
    }

    public static float getScreenDensity(Activity context) {
        // A null activity gives 0 instead of throwing, so setViewWidthByScreen would then compute
        // a width from zero-sized sides.
        return context != null ? ScreenUtil.getDensity(context) : 0.0f;
    }

    @Deprecated
    public static int convertDpToPx(Context context, float dp) {
        return com.huawei.wallet.customview.util.UiUtil.dpToPx(context, dp);
    }

    @Deprecated
    public static int convertDpToPxLegacy(Context context, float dp) {
        return com.huawei.wallet.customview.util.UiUtil.dpToPx(context, dp);
    }

    @Deprecated
    public static int getActivityHeight(Activity context) {
        return ScreenUtil.getActivityScreenHeight(context);
    }

    @Deprecated
    public static int getContextHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }

    /**
     * Returns the configuration's screenHeightDp converted to pixels when a config is given,
     * otherwise the current screen height from ScreenUtil. A null context returns 0 before the
     * config is looked at. For example, 800 dp at density 2.5 comes out at about 2000 px.
     */
    public static int getScreenHeightByConfig(Context context, Configuration config) {
        if (context == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "getScreenHeightByConfig context is null", false);
            return 0;
        } else if (config != null) {
            int height = convertDpToPxLegacy(context, (float) config.screenHeightDp);
            LogC.infoWithFlag(LOG_TAG, "getScreenHeightByConfig config height = " + height, false);
            return height;
        } else {
            return ScreenUtil.getScreenHeight(context);
        }
    }

    public static int getScreenHeightWithConfig(Context context, Configuration config) {
        return com.huawei.wallet.customview.util.UiUtil.getScreenStatusByConfig(context, config);
    }

    /**
     * Same shape as getScreenHeightByConfig but uses screenWidthDp. For example, 360 dp at density
     * 3 gives about 1080 px; a null config falls back to ScreenUtil's current width.
     */
    public static int getScreenWidthByConfig(Context context, Configuration config) {
        if (context == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "getScreenWidthByConfig context is null", false);
            return 0;
        } else if (config != null) {
            int width = convertDpToPxLegacy(context, (float) config.screenWidthDp);
            LogC.infoWithFlag(LOG_TAG, "getScreenWidthByConfig config width = " + width, false);
            return width;
        } else {
            return ScreenUtil.getScreenWidth(context);
        }
    }

    @Deprecated
    public static int getScreenWidth(Context context) {
        // A null context gives 0; otherwise the current screen width in pixels from ScreenUtil.
        if (context != null) {
            return ScreenUtil.getScreenWidth(context);
        }
        return 0;
    }

    /**
     * Looks up the platform's status_bar_height resource id by reflection on the internal R$dimen
     * class, then resolves it to pixels. Each listed reflection failure is logged and leaves the
     * result at 0. The activity must not be null, because a NullPointerException is not among the
     * caught exceptions.
     */
    public static int getStatusBarHeight(Activity context) {
        int height = 0;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            // The field value is read as an Object, turned into a string and parsed back to an int
            // id. A non-numeric value therefore ends in NumberFormatException and a result of 0.
            height = context.getResources().getDimensionPixelSize(Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString()));
        } catch (ClassNotFoundException e) {
            LogC.errorWithFlag(LOG_TAG, "get statusbar height occur  ClassNotFoundException.", false);
        } catch (InstantiationException e) {
            LogC.errorWithFlag(LOG_TAG, "get statusbar height occur  InstantiationException.", false);
        } catch (IllegalAccessException e) {
            LogC.errorWithFlag(LOG_TAG, "get statusbar height occur  IllegalAccessException.", false);
        } catch (NoSuchFieldException e) {
            LogC.errorWithFlag(LOG_TAG, "get statusbar height occur  NoSuchFieldException.", false);
        } catch (NumberFormatException e) {
            LogC.errorWithFlag(LOG_TAG, "get statusbar height occur  NumberFormatException.", false);
        }
        return height;
    }

    public static int getNavigationBarHeight(Context context) {
        // Reads navigation_bar_height from the android package in pixels once the
        // config_showNavigationBar identifier resolves to a nonzero id; otherwise returns 0.
        int identifier = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (identifier != 0) {
            return context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        }
        return 0;
    }

    public static boolean isTablet() {
        return false;
    }

    /**
     * Styles the activity's action bar and paints the status and navigation bars in the
     * sub-background colour. When the activity has no action bar, the method only logs and leaves
     * the system bars as they were.
     */
    public static void setupActionBar(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            // Caches the title size first, so getActionBarTitleSize has a value once any screen
            // has set up its bar.
            initActionBarTitleSize(activity);
            int version = Build.VERSION.SDK_INT;
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.emui_color_subbg));
            activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.emui_color_subbg));
            // For isOtherPhone devices, the method applies setActionBarStyle and returns early,
            // which skips the primary-colour icon tinting below.
            if (PhoneDeviceUtil.isOtherPhone()) {
                setActionBarStyle(activity, actionBar);
                return;
            }
            // After the early return, isOtherPhone is false here, so only the SDK level decides.
            // Above 27, the internal action_bar container view is painted directly; otherwise the
            // ActionBar background is set.
            if (!PhoneDeviceUtil.isOtherPhone() && version > 27) {
                // getReflectStaticInt returns -1 on failure. findViewById then finds no view, and
                // the null check below skips the painting.
                View actionBarContainer = activity.findViewById(getReflectStaticInt("com.android.internal.R$id", "action_bar"));
                if (actionBarContainer != null) {
                    actionBarContainer.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.emui_color_subbg)));
                }
            } else {
                actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.emui_color_subbg)));
            }
            // These three icon tints run on both SDK branches.
            BaseActionBarUtil.setUpIconPrimaryColor(activity);
            BaseActionBarUtil.setIcon1PrimaryColor(activity);
            BaseActionBarUtil.setIcon2PrimaryColor(activity);
        } else {
            LogC.infoWithFlag(LOG_TAG, "UiUtil actionbar is null", false);
        }
    }

    public static void initActionBarTitleSize(Activity activity) {
        // If BaseActionBarUtil returns 0, the field stays unset and the next call tries again.
        if (actionBarTitleSize == 0.0f) {
            actionBarTitleSize = BaseActionBarUtil.getActionBarTitleSize(activity);
            LogC.info(LOG_TAG, "UiUtil actionbar title size: " + actionBarTitleSize);
        }
    }

    /**
     * Checks three things in order: the dictionary switch, the device type and the activity name.
     * Example: with the switch missing (read as "true") and isOtherPhone true, LicenseActivity
     * gives false because it is in the list, while any unlisted activity gives true.
     */
    public static boolean shouldShowHarmonyOnlyTip(Activity activity) {
        String switchStatus = GetDicUtil.getDicFromLocal(ONLY_SUPPORT_HARMONEY_DIC, SWITCH_STATUS_KEY, "true");
        if ("false".equals(switchStatus)) {
            LogC.info(LOG_TAG, "only support harmoney os switch is closed");
            return false;
        } else if (!PhoneDeviceUtil.isOtherPhone()) {
            LogC.info(LOG_TAG, "only support harmoney os, not ThirdPartyPhone");
            return false;
        } else if (activity == null) {
            return false;
        } else {
            String activityName = activity.getClass().getSimpleName();
            LogC.info(LOG_TAG, "activityName = " + activityName);
            return !whitelistActivities.contains(activityName);
        }
    }

    /**
     * Shows the tip only when shouldShowHarmonyOnlyTip is true, and that method returns false for
     * a null activity, so null never reaches getResources here. The single button runs
     * exitAppForHarmonyOnly.
     */
    public static void showOnlyHarmonyOsDialog(Activity activity) {
        if (shouldShowHarmonyOnlyTip(activity)) {
            DialogUtil.showSimpleDialog(activity, activity.getResources().getString(R.string.basic_service_title), activity.getResources().getString(R.string.only_support_harmoneyos), activity.getResources().getString(R.string.know_the_policy), (dialog, whichButton) -> exitAppForHarmonyOnly(dialog, whichButton));
        }
    }

    @HAInstrumented
    public static void exitAppForHarmonyOnly(DialogInterface dialog, int whichButton) {
        LogC.info(LOG_TAG, "only support harmonyOS, exit app.");
        BaseHianalyticsUtil.reportLogAsync("wallet_exit_app", "only support harmonyOS, exit app.");
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("event_desc", "only support harmonyOS, exit app.");
        WalletHiAnalytics.reportBiEvent(0, "wallet_exit_app", maps);
        dialog.dismiss();
        WalletActivityManager.finishAllActivities();
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    /**
     * Asks whether this activity's window style is translucent or floating. It reads the
     * activity's Window attributes through the internal R$styleable array and calls the static
     * ActivityInfo.isTranslucentOrFloating. Each listed reflection failure is logged and yields
     * false.
     */
    public static boolean isTranslucent(Activity activity) {
        boolean isTranslucent = false;
        TypedArray typedArray = null;
        try {
            typedArray = activity.obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            final Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    method.setAccessible(true);
                    return null;
                }
            });
            // invoke passes null as the receiver because the method is static. The return inside
            // the try still runs the finally block, so the TypedArray is recycled on success as
            // well as after each caught failure.
            isTranslucent = ((Boolean) method.invoke(null, typedArray)).booleanValue();
            return isTranslucent;
        } catch (ClassNotFoundException e) {
            LogC.error(LOG_TAG, "Oreo get translucent ClassNotFound error");
        } catch (NoSuchFieldException e) {
            LogC.error(LOG_TAG, "Oreo get translucent NoSuchField error");
        } catch (SecurityException e) {
            LogC.error(LOG_TAG, "Oreo get translucent Security error");
        } catch (NoSuchMethodException e) {
            LogC.error(LOG_TAG, "Oreo get translucent NoSuchMethod error");
        } catch (IllegalArgumentException e) {
            LogC.error(LOG_TAG, "Oreo get translucent IllegalArgument error");
        } catch (IllegalAccessException e) {
            LogC.error(LOG_TAG, "Oreo get translucent IllegalAccess error");
        } catch (InvocationTargetException e) {
            LogC.error(LOG_TAG, "Oreo get translucent InvocationTarget error");
        } finally {
            // A TypedArray must be recycled once after use. The null check covers a failure that
            // happens before obtainStyledAttributes has returned.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return isTranslucent;
    }

    /**
     * Reads a public static int field by class and field name; setupActionBar uses it with
     * com.android.internal.R$id and action_bar. Any exception, including a missing class or a
     * non-static field, is logged and returns -1, which callers must treat as no id.
     */
    public static int getReflectStaticInt(String objectName, String fieldName) {
        try {
            final Field field = Class.forName(objectName).getField(fieldName);
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            return field.getInt(null);
        } catch (NoSuchFieldException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "UiUtil getReflactField NoSuchFieldException", false);
            return -1;
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "UiUtil getReflactField SecurityException", false);
            return -1;
        } catch (Exception e) {
            LogC.errorWithFlagRaw(LOG_TAG, "UiUtil getReflactField Exception", false);
            return -1;
        }
    }

    /**
     * Sets screenOrientation on the activity's private mActivityInfo to -1, which is
     * ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, through reflection. It returns true when the
     * write succeeds and false after logging a listed failure.
     */
    public static boolean unlockOrientation(Activity activity) {
        try {
            final Field field = Activity.class.getDeclaredField("mActivityInfo");
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            ((ActivityInfo) field.get(activity)).screenOrientation = -1;
            return true;
        } catch (NoSuchFieldException e) {
            LogC.error(LOG_TAG, "Oreo setOrientation NoSuchField error");
            return false;
        } catch (SecurityException e) {
            LogC.error(LOG_TAG, "Oreo setOrientation Security error");
            return false;
        } catch (IllegalArgumentException e) {
            LogC.error(LOG_TAG, "Oreo setOrientation IllegalArgument error");
            return false;
        } catch (IllegalAccessException e) {
            LogC.error(LOG_TAG, "Oreo setOrientation IllegalAccess error");
            return false;
        }
    }

    /**
     * Applies gray when the flag is true and clears it otherwise. postViewGray runs it later on
     * the view's queue.
     */
    public static void applyViewGray(boolean isCeremonialDay, View mRootView) {
        if (isCeremonialDay) {
            com.huawei.wallet.customview.util.UiUtil.setViewGray(mRootView);
        } else {
            com.huawei.wallet.customview.util.UiUtil.clearViewGray(mRootView);
        }
    }

    /**
     * Same branch as applyViewGray. syncViewGray runs it through runOnUiThread, which runs it
     * immediately when already on the UI thread and posts it otherwise.
     */
    public static void setViewGrayNow(boolean isCeremonialDay, View mRootView) {
        if (isCeremonialDay) {
            com.huawei.wallet.customview.util.UiUtil.setViewGray(mRootView);
        } else {
            com.huawei.wallet.customview.util.UiUtil.clearViewGray(mRootView);
        }
    }

    /**
     * Saves the server value under ceremonial_day_gray first, then reruns the local check with
     * isCheckMemery false, so that check runs after the new value is stored. With isFirst false,
     * the screen changes only if the result differs from TimeUtil's current flag, and the change
     * is applied by post.
     */
    public static void updateViewGrayByServer(final View targetView, final Activity activity, String ceremonialDayGray) {
        LogC.info(LOG_TAG, "updateViewGrayByServer value = " + ceremonialDayGray);
        OverSeasPreferences.getInstance(BaseCommonContext.getContext()).putStringValue("ceremonial_day_gray", ceremonialDayGray);
        updateViewGrayByLocal(false, targetView, false, false, activity);
    }

    /**
     * isCheckMemery picks the cached check over the local one. The view is touched only when the
     * result differs from TimeUtil.isCeremonialDayEnabled, or when isFirst forces a first apply.
     * Example: old false, new true gives gray; old true, new true with isFirst false does nothing.
     */
    public static void updateViewGrayByLocal(boolean isCheckMemery, View targetView, boolean isSync, boolean isFirst, Activity activity) {
        boolean isCeremonialDay;
        LogC.info(LOG_TAG, "updateViewGrayByLocal isCheckMemery = " + isCheckMemery + ", isSync = " + isSync + ", isFirst = " + isFirst);
        if (isCheckMemery) {
            isCeremonialDay = TimeUtil.isCeremonialDayCached(activity);
        } else {
            isCeremonialDay = TimeUtil.checkCeremonialDayLocal(activity);
        }
        boolean oldIsCeremonialDay = TimeUtil.isCeremonialDayEnabled();
        LogC.info(LOG_TAG, "updateViewGrayByLocal isCeremonialDay = " + isCeremonialDay + ",oldIsCeremonialDay = " + oldIsCeremonialDay);
        if (oldIsCeremonialDay != isCeremonialDay || isFirst) {
            // The stored flag is updated before the view change is queued, so a second call made
            // before the post runs sees the new flag and queues nothing more.
            TimeUtil.setCeremonialDay(isCeremonialDay);
            if (isSync) {
                syncViewGray(isCeremonialDay, targetView, activity);
            } else {
                postViewGray(isCeremonialDay, targetView);
            }
        }
    }

    public static void postViewGray(final boolean isCeremonialDay, final View mRootView) {
        // Queues the change on the view's message queue, so it runs on the UI thread after the
        // current work finishes. mRootView must not be null.
        mRootView.post(() -> applyViewGray(isCeremonialDay, mRootView));
    }

    public static void syncViewGray(final boolean isCeremonialDay, final View mRootView, Activity activity) {
        // A null or finishing activity falls back to postViewGray, so the change is queued on the
        // view instead of being dropped.
        if (activity == null || activity.isFinishing()) {
            LogC.error(LOG_TAG, "syncViewGray activity == null or activity.isFinishing()");
            postViewGray(isCeremonialDay, mRootView);
            return;
        }
        activity.runOnUiThread(() -> setViewGrayNow(isCeremonialDay, mRootView));
    }

    /**
     * Resets the summary view's button width and insets the scroll view horizontally. A null
     * scrollView returns before ruleView is handled, because setViewMarginWhenVisible places the
     * rule view relative to the scroll view's top.
     */
    public static void initViewGray(Activity activity, ViewGroup scrollView, View summaryView, View ruleView, float ratio) {
        if (summaryView != null) {
            UIUtil.resetButtonWidth(activity, summaryView);
        }
        if (scrollView != null) {
            UIUtil.applyHorizontalInset(activity, scrollView, true);
        } else {
            return;
        }
        if (ruleView != null) {
            setViewMarginWhenVisible(activity, scrollView, ruleView, ratio);
        }
    }

    /**
     * Does nothing until the user has accepted the agreement. Otherwise it notes the cached flag
     * and queries GrayOutView/ceremonial_day_gray on pool type 10030. On success, the response
     * string itself is not read: only the cached flag before and after the query is compared.
     */
    public static void queryViewGray(final QueryDicsResponseCallback<Boolean> responseCallback) {
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            return;
        }
        final Context context = PayCommonContext.getInstance().getContext();
        // Read on the calling thread before the task starts, so onSuccess compares against the
        // state at query time.
        final boolean oldIsCeremonialDay = TimeUtil.isCeremonialDayCached(context);
        DefaultQueryDicsRequest dicsRequest = new DefaultQueryDicsRequest();
        dicsRequest.setDicName("GrayOutView");
        dicsRequest.setItemName("ceremonial_day_gray");
        ThreadPoolFactory.executeByType(10030, LOG_TAG, "dealViewGray", new QueryDicsTask(dicsRequest, context, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String response, int fromCache) {
                boolean isCeremonialDay = TimeUtil.isCeremonialDayCached(context);
                if (isCeremonialDay != oldIsCeremonialDay) {
                    // The activity is looked up when the answer arrives, not when the query began,
                    // so gray goes to whichever screen is in front at that moment.
                    Activity activity = MyLifeCycleCallback.getInstance().getCurrentActivity();
                    if (activity != null) {
                        UiUtil.postViewGray(isCeremonialDay, activity.getWindow().getDecorView());
                    }
                    QueryDicsResponseCallback queryDicsResponseCallback = responseCallback;
                    // The caller's callback is optional; it hears only about a change and always
                    // receives fromCache 0.
                    if (queryDicsResponseCallback != null) {
                        queryDicsResponseCallback.onSuccess(Boolean.valueOf(isCeremonialDay), 0);
                    }
                }
            }

            // Failures are ignored, and the view and callback stay as they were.
            @Override
            public void onFail(int errorCode) {
            }
        }));
    }

    /** The ceremonial-day gray config query, under the name the swipe pages call it by. */
    public static void queryDicsConfig(QueryDicsResponseCallback<Boolean> responseCallback) {
        queryViewGray(responseCallback);
    }

    public static void fetchViewGray(final View targetView, final Activity activity) {
        // Reads GrayOutView/ceremonial_day_gray through GetDicUtil's callback and passes the value
        // to updateViewGrayByServer, which saves it and then updates targetView.
        GetDicUtil.getDicDataWithCallback("GrayOutView", "ceremonial_day_gray", value -> updateViewGrayByServer(targetView, activity, value));
    }

    /**
     * Top margin = activity screen height × ratio − dividedHeight. Example: height 2000, ratio
     * 0.3, dividedHeight 400 gives 600 − 400 = 200 px; a result below zero is kept as a negative
     * margin. The view's params must be MarginLayoutParams, or the cast throws.
     */
    public static void setTopMargin(Activity activity, View mainView, float ratio, int dividedHeight) {
        int screenHeight = ScreenUtil.getActivityScreenHeight(activity);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
        layoutParams.topMargin = (int) ((((float) screenHeight) * ratio) - ((float) dividedHeight));
        mainView.setLayoutParams(layoutParams);
    }

    /**
     * Places mainView relative to where scrollView starts on screen. If the scroll view already
     * has a height and a visible top above 0, the margin is set at once. Otherwise a global-layout
     * listener waits for a height and a top of at least 0, so a top of exactly 0 is applied only
     * on a later layout pass.
     */
    public static void setViewMarginWhenVisible(final Activity activity, final View scrollView, final View mainView, final float ratio) {
        if (scrollView != null && mainView != null) {
            final Rect rect = new Rect();
            // A height of 0 means the scroll view has not been laid out yet, so its visible rect
            // would not give a usable top.
            if (scrollView.getHeight() > 0) {
                scrollView.getGlobalVisibleRect(rect);
                LogC.infoWithFlag(LOG_TAG, "setViewMargin rect top=" + rect.top, false);
                if (rect.top > 0) {
                    setTopMargin(activity, mainView, ratio, rect.top);
                    return;
                }
            }
            // Wait until the scroll view is laid out to know its on-screen top.
            final ViewTreeObserver observer = scrollView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener stays registered until one pass meets both tests, so it may run
                    // on several layouts before it removes itself.
                    if (scrollView.getHeight() > 0) {
                        scrollView.getGlobalVisibleRect(rect);
                        int distanceTop = rect.top;
                        if (distanceTop >= 0) {
                            UiUtil.applyTopMargin(activity, mainView, ratio, distanceTop);
                            // the observer taken before the view was attached is dead once merged
                            // into the window's: the listener leaves the live one
                            if (scrollView.getViewTreeObserver().isAlive()) {
                                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                }
            });
        }
    }

    public static void applyTopMargin(Activity activity, View bottomView, float ratio, int dividedHeight) {
        // Same result as setTopMargin; the global-layout listener calls it by this name.
        setTopMargin(activity, bottomView, ratio, dividedHeight);
    }

    public static int getCachedStatusBarHeight() {
        return statusBarHeight;
    }

    public static void setLayoutHeight(LinearLayout layout, Activity context, int height) {
        // Forwards to setLayoutHeightWithStatusBar, so setupPreDrawLayout gets the status bar
        // added on top of the action bar height.
        setLayoutHeightWithStatusBar(layout, context, height);
    }

    /**
     * Sets the layout height to the status bar height plus height, for example 72 + 168 = 240 px.
     * When WidgetBuilder.isEmui50 is false, isEmui40 adds an actionbar_fill_layout child, or else
     * isEmui30 paints a blurred wallpaper of the same total height. Under isEmui40, each call adds
     * one more child.
     */
    public static void setLayoutHeightWithStatusBar(LinearLayout layout, Activity context, int height) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Reads the height only while the cache is 0. A failed reflection leaves 0, so the next
        // call reads it again.
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeight(context);
        }
        layoutParams.height = statusBarHeight + height;
        if (!WidgetBuilder.isEmui50()) {
            if (WidgetBuilder.isEmui40()) {
                layout.addView(LayoutInflater.from(context).inflate(R.layout.actionbar_fill_layout, (ViewGroup) null));
            } else if (WidgetBuilder.isEmui30()) {
                BlurWallpaperView.setBlurWallpaperBackground(layout, context, statusBarHeight + height);
            }
        }
        layout.setLayoutParams(layoutParams);
    }

    public static int setStatusBarHeight(int height) {
        // Overwrites the cache and returns the same value, so a caller can use it inline.
        statusBarHeight = height;
        return height;
    }

    /**
     * Width = the shorter of the display's width and height, minus the dp margin converted to
     * pixels on each side. Example: 1080×2340 px with 16 dp converting to 48 px gives 1080 − 96 =
     * 984 px. Using the shorter side gives the same width in portrait and landscape.
     */
    public static void setViewWidthByScreenMargin(Activity activityContext, View view, int margin) {
        if (activityContext != null && view != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activityContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            if (widthPixels < heightPixels) {
                heightPixels = widthPixels;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = heightPixels - (convertDpToPxLegacy(activityContext, (float) margin) * 2);
            view.setLayoutParams(layoutParams);
        }
    }

    @Deprecated
    public static void applyViewSpacing(View view, int left, int top, int right, int bottom) {
        com.huawei.wallet.customview.util.UiUtil.applyViewSpacing(view, left, top, right, bottom);
    }

    /**
     * Sets the height from hw_buttom_height and the minimum width to half the screen width, for
     * example 540 px on a 1080 px screen. A null button is skipped, but context is used first and
     * must not be null.
     */
    public static void setButtonHeightAndMinWidth(Activity context, Button buttonObj) {
        Resources resources = context.getResources();
        if (buttonObj != null) {
            int screenWidth = (int) (((float) getScreenWidth(context)) / 2.0f);
            ViewGroup.LayoutParams layoutParams = buttonObj.getLayoutParams();
            layoutParams.height = resources.getDimensionPixelOffset(R.dimen.hw_buttom_height);
            buttonObj.setLayoutParams(layoutParams);
            buttonObj.setMinWidth(screenWidth);
        }
    }

    /**
     * Width = screenWidth × modeStatus / ratio, for example 1080 × 1 / 2 = 540. The params are
     * changed in place and returned but not applied, so the caller must call setLayoutParams. A
     * ratio of 0 gives an infinite float, which the int cast turns into Integer.MAX_VALUE.
     */
    public static ViewGroup.LayoutParams setViewWidthByRatio(Activity context, View view, int modeStatus, int screenWidth, int ratio) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (((float) screenWidth) * (((float) modeStatus) * 1.0f / ((float) ratio)));
        return layoutParams;
    }

    /**
     * Both sides are pixels, computed as dp × density. Width = three quarters of the shorter side
     * minus the default left spacing on both sides. Example: 360×780 dp at density 3 gives a 1080
     * px shorter side and 810 px; with 48 px spacing the result is 810 − 96 = 714 px.
     */
    public static void setViewWidthByScreen(Activity activity, View view) {
        Resources resources = activity.getResources();
        if (view != null) {
            float screenWidthDp = resources.getConfiguration().screenWidthDp * getScreenDensity(activity);
            float screenHeightDp = resources.getConfiguration().screenHeightDp * getScreenDensity(activity);
            float maxWidth = screenWidthDp < screenHeightDp ? screenWidthDp : screenHeightDp;
            int padding = (int) ((6.0f * maxWidth) / 8.0f);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = padding - (resources.getDimensionPixelOffset(R.dimen.spacing_to_screen_left_default) * 2);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows the masked account name, falling back first to the masked cached name and then to the
     * placeholder string. The view is made visible before the text is chosen, so it shows even
     * when only the placeholder is available.
     */
    public static void setAccountName(Context context, TextView userName, String accountName) {
        if (context == null || userName == null) {
            LogC.errorWithFlag(LOG_TAG, "set account name, but params is error.", false);
            return;
        }
        userName.setVisibility(View.VISIBLE);
        String decAccountName = AccountUtil.maskLoginAccount(accountName);
        if (!TextUtils.isEmpty(decAccountName)) {
            LogC.infoWithFlag(LOG_TAG, "set account name, name is not null.", false);
            userName.setText(decAccountName);
            return;
        }
        String cacheName = AccountUtil.maskLoginAccount(PayAccountManager.getCacheAccountName(context));
        if (!TextUtils.isEmpty(cacheName)) {
            userName.setText(cacheName);
        } else {
            userName.setText(context.getString(R.string.huaweipay_wait_for_check));
        }
    }

    /**
     * The nickname is shown unmasked. When both the argument and the cache are empty, the view
     * still turns visible but keeps whatever text it already had.
     */
    public static void setNickName(Context context, TextView userName, String accountName) {
        if (context == null || userName == null) {
            LogC.errorWithFlag(LOG_TAG, "set nick name, but params is error.", false);
            return;
        }
        userName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(accountName)) {
            LogC.infoWithFlag(LOG_TAG, "set nick name, name is not null.", false);
            userName.setText(accountName);
            return;
        }
        String spNickName = PayAccountManager.getCacheNickName(context);
        if (!TextUtils.isEmpty(spNickName)) {
            userName.setText(spNickName);
        } else {
            LogC.errorWithFlag(LOG_TAG, "set nick name, but spNickName is null.", false);
        }
    }

    /**
     * Compact means under 400 dp tall, so a 400 dp window is not compact, while a landscape phone
     * 360 dp tall is. A null activity counts as not compact.
     */
    public static boolean isCompactScreen(Activity activity) {
        if (activity == null) {
            return false;
        }
        return activity.getResources().getConfiguration().screenHeightDp < 400;
    }

    /**
     * Sizes a header view once it has a measured width. Height = width × 6 / 21 in landscape when
     * IsSupportOrientation is set, or width × 9 / 21 otherwise, plus the status bar height.
     * Example: 1080 px wide in portrait with a 72 px status bar gives 462 + 72 = 534 px.
     */
    public static void setupPreDrawLayout(final View view, final Activity activity, final LinearLayout statusBarLayout, final LinearLayout actionBarLayout) {
        if (view != null && activity != null) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    int width = view.getMeasuredWidth();
                    if (width == 0) {
                        // Returning false cancels this frame's draw and keeps the listener, so the
                        // check repeats on the next frame until a width exists.
                        return false;
                    }
                    // Re-reads the status bar height on each pass that gets this far and replaces
                    // the cached value.
                    UiUtil.setStatusBarHeight(UiUtil.getStatusBarHeight(activity));
                    Resources resources = activity.getResources();
                    if (resources != null) {
                        int actionBarHeight = (int) resources.getDimension(R.dimen.tab_height);
                        LogC.infoWithFlag(UiUtil.getLogTag(), "actionBarHeight: " + actionBarHeight + " statusBarHeight: " + UiUtil.getCachedStatusBarHeight(), false);
                        Configuration config = resources.getConfiguration();
                        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Integer division
                        // truncates, so 1080 × 6 / 21 gives 308.
                        if (resources.getBoolean(R.bool.IsSupportOrientation) && config != null && config.orientation == 2) {
                            layoutParams.height = (width * 6) / 21 + UiUtil.getCachedStatusBarHeight();
                        } else {
                            layoutParams.height = (width * 9) / 21 + UiUtil.getCachedStatusBarHeight();
                        }
                        // When statusBarLayout is given, that layout takes the action bar and
                        // status bar heights and the view's top padding is set to 0. Without it,
                        // the view's existing top padding grows by both heights.
                        if (statusBarLayout != null) {
                            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
                            UiUtil.setLayoutHeight(statusBarLayout, activity, actionBarHeight);
                        } else {
                            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + actionBarHeight + UiUtil.getCachedStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
                        }
                        view.setLayoutParams(layoutParams);
                        // The listener removes itself after the first successful pass, so the
                        // padding is added only once per registration. If resources were null, the
                        // listener would stay and keep returning true.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Any null argument does nothing. The view is set with policy_dialog_margin on the left and
     * right and no vertical spacing, except when isEmui30 holds without isEmui305; only in that
     * case is setView called without spacing.
     */
    public static void setDialogView(Context context, AlertDialog dlg, View customView) {
        if (context != null && dlg != null && customView != null) {
            if (!WidgetBuilder.isEmui30() || WidgetBuilder.isEmui305()) {
                int margin = context.getResources().getDimensionPixelSize(R.dimen.policy_dialog_margin);
                dlg.setView(customView, margin, 0, margin, 0);
                return;
            }
            dlg.setView(customView);
        }
    }

    /** True when the pay screens run inside the health app (a third-party host). */
    public static boolean ifHealth3rd() {
        return com.huawei.health.HealthPackageUtil.isHealthApp();
    }

    /**
     * Forwards to the customview getScreenType; getScreenMode and getDisplayMode below return the
     * same value.
     */
    public static int getScreenType(Context context) {
        return com.huawei.wallet.customview.util.UiUtil.getScreenType(context);
    }

    public static int getScreenMode(Context context) {
        return getScreenType(context);
    }

    public static int getDisplayMode(Context context) {
        return getScreenType(context);
    }

    /**
     * Makes the action bar transparent and flat, sets the status bar colour to 0 (transparent) and
     * forces dark status-bar icons whatever the theme. The up icon is reset on a dark theme and
     * tinted with the primary colour otherwise. Without an action bar, the method only logs.
     */
    public static void setHealthThemeFor3rd(Activity activity) {
        LogC.infoWithFlag(LOG_TAG, "setHealthThemeFor3rd start", false);
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            LogC.infoWithFlag(LOG_TAG, "setHealthThemeFor3rd start setBackgroundDrawable", false);
            actionBar.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
            LogC.infoWithFlag(LOG_TAG, "setHealthThemeFor3rd start changeActionBarUpIconBlack", false);
            if (BaseActionBarUtil.isDarkTheme(activity)) {
                BaseActionBarUtil.resetUpIconColor(activity);
            } else {
                BaseActionBarUtil.setUpIconPrimaryColor(activity);
            }
            LogC.infoWithFlag(LOG_TAG, "setHealthThemeFor3rd start  setStatusBarTextColor", false);
            setStatusBarTextColor(activity.getWindow(), true);
            LogC.infoWithFlag(LOG_TAG, "setHealthThemeFor3rd start  Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP", false);
            actionBar.setElevation(0.0f);
            activity.getWindow().setStatusBarColor(0);
        }
        LogC.infoWithFlag(LOG_TAG, "setHealthThemeFor3rd end", false);
    }

    /**
     * Status bar in the page colour (transparent when asked), with dark icons on a light theme.
     */
    public static void setStatusBarStyle(Activity activity, boolean isTransparent) {
        Window window = activity.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect. Dark
        // icons are used only on a light theme.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(isTransparent ? 0 : activity.getResources().getColor(R.color.emui_color_subbg));
        setStatusBarTextColor(window, !BaseActionBarUtil.isDarkTheme(activity));
    }

    public static void setStatusBarTextColor(Window window, boolean black) {
        View decorView = window.getDecorView();
        // Only the light-status-bar bit changes; the other system UI visibility bits read from the
        // decor view are kept.
        int vis = decorView.getSystemUiVisibility();
        // 8192 is the light status bar flag, which draws dark status bar icons.
        decorView.setSystemUiVisibility(black ? vis | 8192 : vis & ~8192);
    }

    /**
     * Key listener that accepts the ten digits plus x and X. getInputType returns 2,
     * InputType.TYPE_CLASS_NUMBER, so a numeric keyboard is requested while the accepted set still
     * lets x and X through.
     */
    public static class MyIdNumberKeyListener extends NumberKeyListener {
        public static final int INPUT_TYPE_NUMBER = 2;

        @Override
        public char[] getAcceptedChars() {
            return new char[]{'x', 'X', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        }

        @Override
        public int getInputType() {
            return INPUT_TYPE_NUMBER;
        }
    }

    /**
     * When isEmui30 holds, the theme is looked up by its full resource name; a resolved id above 0
     * wins, otherwise themeRes is used if positive. Without isEmui30 the name is ignored. A
     * themeRes of 0 or less, with no resolved name, leaves the current theme unchanged.
     */
    public static void setThemeByName(Activity activity, String name, int themeRes) {
        if (WidgetBuilder.isEmui30()) {
            int resId = activity.getResources().getIdentifier(name, null, null);
            if (resId > 0) {
                activity.setTheme(resId);
            } else if (themeRes > 0) {
                activity.setTheme(themeRes);
            }
        } else if (themeRes > 0) {
            activity.setTheme(themeRes);
        }
    }

    /**
     * True picks the translucent no-title pair and false the plain pair. Each setTheme alias
     * further down reaches this method with its flag.
     */
    public static void setThemeByGray(Activity activityContext, boolean isCeremonialDay) {
        if (isCeremonialDay) {
            setThemeByName(activityContext, THEME_NAME_TRANSLUCENT, THEME_RES_TRANSLUCENT);
        } else {
            setThemeByName(activityContext, THEME_NAME, THEME_RES);
        }
    }

    /**
     * Logs the activity class, then shows the dialog on the UI thread. Both listeners dismiss with
     * state loss allowed, which avoids an exception if state was already saved, and then finish
     * the activity, so either button closes the screen.
     */
    public static void showApkIllegalDialog(final FragmentActivity activityContext) {
        LogC.errorWithFlagRaw(LOG_TAG, "apkIllegalAndExist: " + activityContext.getComponentName().getClassName(), false);
        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonBaseDialogFragment dialog = new CommonBaseDialogFragment(null, activityContext.getString(R.string.returnCodeclient10007des), activityContext.getString(R.string.confirm), new CommonBaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(CommonBaseDialogFragment dialog) {
                        dialog.dismissAllowingStateLoss();
                        activityContext.finish();
                    }
                }, new CommonBaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(CommonBaseDialogFragment dialog) {
                        dialog.dismissAllowingStateLoss();
                        activityContext.finish();
                    }
                }, false);
                dialog.show(activityContext.getSupportFragmentManager(), "apkSign_dialog");
            }
        });
    }

    /**
     * A null context falls back to the app context, and the screen width in pixels is
     * screenWidthDp × density. With IsSupportOrientation, the width is the 448 dp resource capped
     * at screen width minus the 16 dp resource; otherwise it is screen width minus two
     * dialog_margin_4dp values, which are left at 0 when isHonor holds.
     */
    public static int getDialogWidth(Context context) {
        Context resolvedContext;
        if (context == null) {
            resolvedContext = PayCommonContext.getInstance().getContext();
        } else {
            resolvedContext = context;
        }
        Resources resources = resolvedContext.getResources();
        Configuration config = resources.getConfiguration();
        int screenWidth = (int) (((float) config.screenWidthDp) * resources.getDisplayMetrics().density);
        int hmSidemarginValue = 0;
        int hmCutwidthValue = 0;
        if (!WidgetBuilder.isHonor()) {
            hmSidemarginValue = resolvedContext.getResources().getDimensionPixelSize(R.dimen.dialog_margin_4dp);
            hmCutwidthValue = resolvedContext.getResources().getDimensionPixelSize(R.dimen.dialog_margin_4dp);
        }
        if (resolvedContext.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            int margin = resolvedContext.getResources().getDimensionPixelOffset(com.huawei.cp3.R.dimen.commen_margin_16dp);
            int widthLand = resolvedContext.getResources().getDimensionPixelOffset(com.huawei.cp3.R.dimen.commen_margin_448dp);
            // Example: a 1080 px screen with a 48 px margin gives 1032 px available; if widthLand
            // is 1344 px, the cap returns 1032.
            int availableWidth = screenWidth - margin;
            if (widthLand > availableWidth) {
                return availableWidth;
            }
            return widthLand;
        }
        return (screenWidth - hmSidemarginValue) - hmCutwidthValue;
    }

    public static float getActionBarTitleSize() {
        // Returns 0 until initActionBarTitleSize has stored a nonzero size.
        return actionBarTitleSize;
    }

    /**
     * Decodes in two passes: a bounds-only decode fills outWidth and outHeight, calcSampleSize
     * picks a divisor against the screen size, then the real decode runs. BitmapFactory rounds
     * inSampleSize down to a power of two, so 3 acts as 2. Only the second pass catches
     * OutOfMemoryError, returning null.
     */
    public static Bitmap decodeFileBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calcSampleSize(context, options);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            LogC.error(LOG_TAG, "decodeBitmapSafe OutOfMemoryError");
            return null;
        }
    }

    /**
     * The bounds pass returns null and only fills options, so bitmap stays null until the real
     * decode. Example: 4000×3000 is 12,000,000 pixels, which is under MAX_DECODE_PIXELS, so it
     * decodes at full size. Any exception or OutOfMemoryError is logged and returns null.
     */
    public static Bitmap decodeResourceBitmap(Context context, Resources res, int resId) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeResource(res, resId, options);
            if (((double) (options.outWidth * options.outHeight)) < MAX_DECODE_PIXELS) {
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeResource(res, resId, options);
            } else {
                LogC.errorWithFlagRaw(LOG_TAG, "getFileBitmap pic is too big", false);
                options.inSampleSize = calcSampleSize(context, options);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeResource(res, resId, options);
            }
        } catch (OutOfMemoryError e) {
            LogC.errorWithFlagRaw(LOG_TAG, "getFileBitmap OutOfMemoryError", false);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(LOG_TAG, "getFileBitmap exception", false);
        }
        return bitmap;
    }

    /**
     * Uses the same two passes as decodeResourceBitmap over the first maxSize bytes of array,
     * starting at offset 0. maxSize must not exceed array.length; a larger value throws inside the
     * try and the method returns null.
     */
    public static Bitmap decodeByteArrayBitmap(Context context, byte[] array, int minSize, int maxSize) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeByteArray(array, 0, maxSize, options);
            if (((double) (options.outWidth * options.outHeight)) < MAX_DECODE_PIXELS) {
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(array, 0, maxSize, options);
            } else {
                LogC.errorWithFlagRaw(LOG_TAG, "getFileBitmap pic is too big", false);
                options.inSampleSize = calcSampleSize(context, options);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(array, 0, maxSize, options);
            }
        } catch (OutOfMemoryError e) {
            LogC.errorWithFlagRaw(LOG_TAG, "getFileBitmap OutOfMemoryError", false);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(LOG_TAG, "getFileBitmap exception", false);
        }
        return bitmap;
    }

    public static int calcSampleSize(Context context, BitmapFactory.Options options) {
        // Targets the current screen width and height in pixels, so a decoded image ends up near
        // screen size.
        return computeInSampleSize(options, getScreenWidth(context), getContextHeight(context));
    }

    /**
     * Returns the larger rounded ratio of image to target over the two sides. Example: a 4000×3000
     * image against a 1080×2340 target gives width 3.70 → 4 and height 1.28 → 1, so 4. An image
     * within both bounds stays at 1, and a non-positive target also gives 1.
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            LogC.info(LOG_TAG, "getCompressSize illegal param,reqWidth=" + reqWidth + ",reqHeight=" + reqHeight);
            return 1;
        }
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = Math.max(Math.round(((float) height) / ((float) reqHeight)), Math.round(((float) width) / ((float) reqWidth)));
        }
        LogC.info(LOG_TAG, "getCompressSize inSampleSize=" + inSampleSize);
        return inSampleSize;
    }

    /**
     * A null context logs and leaves the button unchanged. The button itself must not be null.
     */
    public static void setOrangeButtonBackground(Context context, Button button) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "setOrangeButtonBackground,but context is null", false);
            return;
        }
        button.setBackgroundResource(R.drawable.cp3_orange_button);
        button.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Same as setOrangeButtonBackground, applied to a TextView.
     */
    public static void setOrangeTextViewBackground(Context context, TextView textView) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "setOrangeTextViewBackground,but context is null", false);
            return;
        }
        textView.setBackgroundResource(R.drawable.cp3_orange_button);
        textView.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Uses the same fallback chain as setAccountName but returns the string. A null context
     * returns the empty string.
     */
    public static String getDecorateAccountName(Context context, String otherAccount) {
        if (context == null) {
            LogC.errorWithFlag(LOG_TAG, "getDecorateAccountNameString context is null.", false);
            return "";
        }
        String decAccountName = AccountUtil.maskLoginAccount(otherAccount);
        if (!TextUtils.isEmpty(decAccountName)) {
            LogC.infoWithFlag(LOG_TAG, "AccountUtil.getDecorateAccount is not null.", false);
            return decAccountName;
        }
        String cacheName = AccountUtil.maskLoginAccount(PayAccountManager.getCacheAccountName(context));
        if (!TextUtils.isEmpty(cacheName)) {
            return cacheName;
        }
        return context.getString(R.string.huaweipay_wait_for_check);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Caps each view's measured width at 66% of the display width, so it should run after
     * measuring: an unmeasured view has width 0 and gets a layout width of 0. Views whose params
     * are null are logged and skipped.
     */
    public static void limitTextViewsWidth(TextView[] textViewArr, Context context) {
        if (context == null) {
            LogC.errorWithFlag(LOG_TAG, "context is null ", false);
            return;
        }
        if (textViewArr == null) {
            LogC.errorWithFlag(LOG_TAG, "textViewArray is null ", false);
            return;
        }
        // "window" is Context.WINDOW_SERVICE.
        WindowManager wm = (WindowManager) context.getSystemService("window");
        if (wm != null) {
            int windowWidth = wm.getDefaultDisplay().getWidth();
            for (TextView textView : textViewArr) {
                int width = textView.getMeasuredWidth();
                float maxWidth = ((float) windowWidth) * MAX_WIDTH_RATIO;
                if (width > maxWidth) {
                    width = (int) maxWidth;
                }
                if (textView.getLayoutParams() == null) {
                    LogC.errorWithFlag(LOG_TAG, "LayoutParams params is null ", false);
                } else {
                    textView.getLayoutParams().width = width;
                    textView.setLayoutParams(textView.getLayoutParams());
                }
            }
            return;
        }
        LogC.errorWithFlag(LOG_TAG, "WindowManager wm is null ", false);
    }
    public static int dp2px(Context context, float dp) {
        // dp2px, dip2px, dipToPx and dpToPx all forward to convertDpToPx, and from there to the
        // customview dpToPx.
        return convertDpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return convertDpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return convertDpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return convertDpToPx(context, dp);
    }

    public static int getScreenWith(Context context) {
        // Forwards to getScreenWidth, so a null context gives 0.
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return getScreenStatus(context);
    }

    /** The screen status: 1 wide (open), 2 narrow (closed), from customview's UiUtil. */
    public static int getScreenStatus(Context context) {
        return com.huawei.wallet.customview.util.UiUtil.getScreenStatus(context);
    }

    public static int getScreenStatusByConfig(Context context, Configuration config) {
        return com.huawei.wallet.customview.util.UiUtil.getScreenStatusByConfig(context, config);
    }

    public static int getOrientation(Context context) {
        // Configuration.orientation is 1 for portrait, 2 for landscape and 0 for undefined.
        return context.getResources().getConfiguration().orientation;
    }

    public static void setImageViewRTL(ImageView view, Drawable drawable) {
        ImageUtil.setImageViewRtl(view, drawable);
    }

    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        // A null view is ignored; the values are pixels passed straight through.
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Only views whose params are MarginLayoutParams change. The params are edited in place,
        // so requestLayout is needed for the new margins to take effect.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        setViewMargins(view, left, top, right, bottom);
    }

    public static int getFragmentDialogWidthPixel(Context context) {
        // Same width as getDialogWidth, including its app-context fallback for null.
        return getDialogWidth(context);
    }

    public static Bitmap decodeByteArray(Context context, byte[] array, int minSize, int maxSize) {
        // decodeByteArray and encapDecodeByteArray both forward to decodeByteArrayBitmap with the
        // same arguments.
        return decodeByteArrayBitmap(context, array, minSize, maxSize);
    }

    public static Bitmap encapDecodeByteArray(Context context, byte[] array, int minSize, int maxSize) {
        return decodeByteArrayBitmap(context, array, minSize, maxSize);
    }

    public static Bitmap decodeBitmapSafe(Context context, String path) {
        // Forwards to decodeFileBitmap, which returns null on OutOfMemoryError in the full decode.
        return decodeFileBitmap(context, path);
    }

    public static int getCompressSize(Context context, BitmapFactory.Options options) {
        // Forwards to calcSampleSize, which measures against the current screen.
        return calcSampleSize(context, options);
    }

    /** Keeps the root view's padding and adds the screen's safe side to it. */
    public static void adaptRootView(View rootView) {
        com.huawei.wallet.customview.util.UiUtil.applyCurrentPadding(rootView);
    }

    /** Return code client10007: the client is not trusted, so the same dialog as showApkIllegalDialog. */
    public static void handleClientError(FragmentActivity activity) {
        showApkIllegalDialog(activity);
    }

    public static void handleSessionExpired(FragmentActivity activity) {
        showApkIllegalDialog(activity);
    }

    /** The translucent no-title theme when translucent, else the EMUI theme; call before setContentView. */
    public static void setTheme(Activity activity, boolean translucent) {
        setThemeByGray(activity, translucent);
    }

    public static void setImmersive(Activity activity, boolean translucent) {
        // These aliases call setTheme with the flag they receive, so true always picks the
        // translucent no-title theme.
        setTheme(activity, translucent);
    }

    public static void setImmersiveMode(Activity activity, boolean translucent) {
        setTheme(activity, translucent);
    }

    public static void setWindowImmersive(Activity activity, boolean translucent) {
        setTheme(activity, translucent);
    }

    public static void setWindowStyle(Activity activity, boolean translucent) {
        setTheme(activity, translucent);
    }

    public static void setupWindowStyle(Activity activity, boolean translucent) {
        setTheme(activity, translucent);
    }

    public static void initWindowStyle(Activity activity, boolean translucent) {
        setTheme(activity, translucent);
    }

    public static void initWindowStyle(Activity activity) {
        // The one-argument forms always pass false, so they pick the plain theme.
        setTheme(activity, false);
    }

    public static void initActivityWindow(Activity activity) {
        setTheme(activity, false);
    }

    public static void adaptWindowStyle(Activity activity) {
        setTheme(activity, false);
    }

    public static void configActivity(Activity activity, boolean translucent) {
        setTheme(activity, translucent);
    }

    public static void setTranslucentStatus(Activity activity, boolean translucent) {
        setTheme(activity, translucent);
    }

    public static void setActivityTransparent(Activity activity, boolean translucent) {
        setTheme(activity, translucent);
    }

    /** The flag is not read: setupActionBar styles the bar the same way for every screen. */
    public static void setupActionBar(Activity activity, boolean unused) {
        setupActionBar(activity);
    }

    public static void initActionBar(Activity activity, boolean unused) {
        // Also ignores its flag and runs the same setupActionBar.
        setupActionBar(activity);
    }

    public static void setupStatusBar(Activity activity) {
        // Runs setupActionBar, which also colours the status and navigation bars, but only when
        // the activity has an action bar.
        setupActionBar(activity);
    }

    public static int getDisplayMode(Context context, Configuration config) {
        return com.huawei.wallet.customview.util.UiUtil.getDisplayMode(context, config);
    }

    public static int getScreenWidth(Context context, Configuration config) {
        // Forwards to getScreenWidthByConfig, so a null config falls back to ScreenUtil's current
        // width.
        return getScreenWidthByConfig(context, config);
    }

    /** The screen width less the safe side distance on both sides. */
    public static int getContentWidth(Context context, Configuration config) {
        // Example: a 1080 px width and a safe side distance of 48 px give 1080 − 96 = 984 px.
        return getScreenWidthByConfig(context, config) - 2 * com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance();
    }

    public static int getScreenOrientation(Context context) {
        return com.huawei.wallet.customview.util.UiUtil.getScreenOrientation(context);
    }

    public static int getOpenStatus(Context context) {
        // Passes a null configuration to the customview getOpenStatus.
        return com.huawei.wallet.customview.util.UiUtil.getOpenStatus(context, null);
    }

    public static int getWindowMode(Context context) {
        return com.huawei.wallet.customview.util.UiUtil.getWindowMode(context);
    }

    public static int getWindowWidth(Activity activity) {
        return com.huawei.wallet.customview.util.UiUtil.getWindowWidth(activity);
    }

    public static boolean isPad(Context context) {
        return com.huawei.wallet.customview.util.UiUtil.isPad(context);
    }

    public static boolean isPadMode(Context context) {
        // Same result as isPad.
        return isPad(context);
    }

    public static void resetOneButtonMargin(Activity activity, Button button) {
        // resetOneButtonMargin, resetButtonWidth and setButtonWidth all forward to
        // setButtonHeightAndMinWidth: a fixed height and a minimum width of half the screen.
        setButtonHeightAndMinWidth(activity, button);
    }

    public static void resetButtonWidth(Activity activity, Button button) {
        setButtonHeightAndMinWidth(activity, button);
    }

    public static void setButtonWidth(Activity activity, Button button) {
        setButtonHeightAndMinWidth(activity, button);
    }

    public static void setViewMargin(Activity activity, View scrollView, View mainView, float ratio) {
        // setViewMargin, adjustEmptyView, setMarginTopByRatio, setImageLayoutRatio and
        // adjustProgressBarPosition all forward to setViewMarginWhenVisible with the same
        // arguments.
        setViewMarginWhenVisible(activity, scrollView, mainView, ratio);
    }

    public static void adjustEmptyView(Activity activity, View scrollView, View mainView, float ratio) {
        setViewMarginWhenVisible(activity, scrollView, mainView, ratio);
    }

    public static void setMarginTopByRatio(Activity activity, View scrollView, View mainView, float ratio) {
        setViewMarginWhenVisible(activity, scrollView, mainView, ratio);
    }

    public static void setImageLayoutRatio(Activity activity, View scrollView, View mainView, float ratio) {
        setViewMarginWhenVisible(activity, scrollView, mainView, ratio);
    }

    public static void adjustProgressBarPosition(Activity activity, View scrollView, View mainView, float ratio) {
        setViewMarginWhenVisible(activity, scrollView, mainView, ratio);
    }

    public static void setDisplayText(Context context, TextView userName, String accountName) {
        // Forwards to setAccountName with its masking and fallback chain.
        setAccountName(context, userName, accountName);
    }

    public static void setNickNameText(Context context, TextView userName, String accountName) {
        // Forwards to setNickName, which shows the name unmasked.
        setNickName(context, userName, accountName);
    }

    public static void setWithholdTextViewParam(TextView[] textViewArr, Context context) {
        // Forwards to limitTextViewsWidth, which caps each view at 66% of the display width.
        limitTextViewsWidth(textViewArr, context);
    }

    public static Bitmap encapDecodeResource(Context context, Resources res, int resId) {
        // Forwards to decodeResourceBitmap and returns null after logging any failure.
        return decodeResourceBitmap(context, res, resId);
    }

    public static boolean isShowingHarmonyOsOnlyDialog(Activity activity) {
        // isShowingHarmonyOsOnlyDialog and isHarmonyDialogOnly both return
        // shouldShowHarmonyOnlyTip's answer and show no dialog themselves.
        return shouldShowHarmonyOnlyTip(activity);
    }

    public static boolean isHarmonyDialogOnly(Activity activity) {
        return shouldShowHarmonyOnlyTip(activity);
    }

    public static int getSafeSideDistance() {
        // Forwards to the customview getSafeSideDistance, which getContentWidth subtracts twice.
        return com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance();
    }

    /**
     * Where the device's NFC antenna sits, for the guides that show where to hold a card: 1 for
     * the special location (PhoneDeviceUtil.isNfcAntennaLocationOne), 0 for the usual one.
     */
    public static int getRegionType(Context context) {
        return PhoneDeviceUtil.isNfcAntennaLocationOne() ? 1 : 0;
    }
}
