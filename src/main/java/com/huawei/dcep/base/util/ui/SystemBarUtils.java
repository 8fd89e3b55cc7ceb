package com.huawei.dcep.base.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.dcep.R;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.SystemBarTintManager;

/**
 * Static state (the status flag and the background resource) is shared by every activity using
 * this class, so each setStatusbarColor call changes what modefyDarkTheme later reapplies
 * everywhere.
 */
public class SystemBarUtils {
    public static final int AD_HEIGHT = 432;

    private static final String TAG = "tag-" + SystemBarUtils.class.getSimpleName();
    /**
     * the color of statusBar fore color flag-white
     */
    private static final int FLAG_STATUS_BAR_WHITE = 0x00000000;

    /**
     * the color of statusBar fore color flag-black
     */
    private static final int FLAG_STATUS_BAR_BLACK = 0x00FFFFFF;

    /**
     * the color of statusBar back color
     */
    private static int statusBarNavBarColor = 0;

    /**
     * Read from Settings.Global; a value of 0 or a missing key counts as the navigation bar being
     * shown (see getFootHeigit).
     */
    private static final String KEY_NAVIGATION_BAR_STATUS = "navigationbar_is_min";

    private static final int NORMAL_COLOR = Color.WHITE;

    private static final String WALLET_STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    private static final int EMUI_SDK_INT = 0;

    /**
     * the last status bar flag, initially black
     */
    private static int currentStatusFlag = FLAG_STATUS_BAR_BLACK;

    /**
     * Design reference width; design lengths are scaled by screenWidth / 1080.
     */
    private static final float UI_NORMAL_WIDTH = 1080;

    /**
     * Design reference height, used only by getRealMaxSmallModeHeight.
     */
    private static final float UI_NORMLA_HEIGHT = 2880;

    private View topBindView = null;

    private Activity activity;

    /**
     * @param activity activity
     */
    public SystemBarUtils(Activity activity, View topBindView, boolean isTop) {

        boolean isNightMode = BaseActionBarUtil.getDarkTheme(activity);
        int statusBarColor = isNightMode ? R.color.black : R.color.white;

        // Both fields must be set before the calls below, which read activity and topBindView.
        this.activity = activity;
        this.topBindView = topBindView;
        initTopBarView();
        setNeedArriveTop(isTop);
        // Night mode pairs FLAG_STATUS_BAR_WHITE with the black resource; day mode pairs
        // FLAG_STATUS_BAR_BLACK with white.
        setStatusbarColor(isNightMode, statusBarColor);

    }

    /**
     * get the current status flag
     *
     * @return the current flag
     */
    public static int getCurrentStatusFlag() {
        return currentStatusFlag;
    }

    /**
     * set the current status flag
     *
     * @param currentStatusFlag flag
     */
    public static void setCurrentStatusFlag(int currentStatusFlag) {
        SystemBarUtils.currentStatusFlag = currentStatusFlag;
    }

    /**
     * get the current status bar color
     *
     * @return the current status bar color
     */
    public static int getStatusBarNavBarColor() {
        return statusBarNavBarColor;
    }

    /**
     * set the current status bar color
     *
     * @param statusBarNavBarColor the current status bar color
     */
    public static void setStatusBarNavBarColor(int statusBarNavBarColor) {
        SystemBarUtils.statusBarNavBarColor = statusBarNavBarColor;
    }

    /**
     * set the theme and status bar style of the activity
     *
     * @param activity     current activity
     * @param statusColor1 the status bar flag, also used as status bar color
     */

    public static void setTheme(Activity activity, int statusColor1) {
        // The theme is looked up by name at runtime; where it does not exist (id 0), the activity
        // keeps its theme and window background.
        int resId = Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar", null, null);
        if (resId != 0) {
            activity.setTheme(resId);
            // statusBarNavBarColor is used here as a drawable resource id, not as a color value.
            activity.getWindow().setBackgroundDrawableResource(statusBarNavBarColor);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!WalletPhoneStateUtil.isHuaweiMateX()) {
                    activity.getResources().getBoolean(R.bool.IsSupportOrientation);

                    // The flag doubles as the color. Both flags have zero alpha (0x00000000 and
                    // 0x00FFFFFF), so the bar is fully transparent either way, and
                    // LAYOUT_FULLSCREEN lets content draw beneath it.
                    if (statusColor1 == FLAG_STATUS_BAR_WHITE) {
                        // This branch replaces all existing visibility flags; the else branch ORs
                        // onto them.
                        activity.getWindow()
                                .getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        activity.getWindow().setStatusBarColor(statusColor1);
                    } else {
                        View decorView = activity.getWindow().getDecorView();
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        activity.getWindow().setStatusBarColor(statusColor1);
                    }
                } else {
                    // On the Mate X path the light-status-bar flag is not set, and LAYOUT_STABLE
                    // is added instead.
                    if (statusColor1 == FLAG_STATUS_BAR_WHITE) {
                        activity.getWindow()
                                .getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        activity.getWindow().setStatusBarColor(statusColor1);
                    } else {
                        View decorView = activity.getWindow().getDecorView();
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        activity.getWindow().setStatusBarColor(statusColor1);
                    }
                }

                // When full-screen blur applies, the navigation bar color is left unchanged.
                if (!isSupportFullScreenBlur()) {
                    activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
                }
            } else {
                WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
            }
        }
    }

    /**
     * change the current activity theme by current flag
     *
     * @param activity an activity
     */
    public static void modefyDarkTheme(Activity activity) {

        // Reapplies only in dark theme, using the last flag stored by setStatusbarColor.
        if (ThemeUtil.getDarkTheme(activity)) {
            setTheme(activity, getCurrentStatusFlag());
        }
    }

    /**
     * this method is to get status bar height
     *
     * @param context context
     * @return the status bar height
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Before KitKat, content is not laid out under the status bar, so no space is reserved.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return statusBarHeight;
        }
        // Reads the platform dimen android:dimen/status_bar_height; 0 where the platform lacks it.
        return getInternalDimensionSize(context.getResources(), WALLET_STATUS_BAR_HEIGHT_RES_NAME);
    }

    /**
     * get internal dimension size which names resourceName
     *
     * @param res          the resource
     * @param resourceName internal resource name
     * @return the internal dimension size defined in resourceName
     */
    public static int getInternalDimensionSize(Resources res, String resourceName) {
        int result = 0;
        final String sizeType = "dimen";
        final String sizePackage = "android";
        int resourceId = res.getIdentifier(resourceName, sizeType, sizePackage);
        // getIdentifier returns 0 for an unknown name, which leaves the result at 0.
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * modify the height of the view
     *
     * @param view   a view witch is to be modefied
     * @param height the original height
     * @param activity activity
     */
    public static void modefyLayoutToScreen(View view, int height, Activity activity) {
        if (activity == null) {
            return;
        }
        if (view == null) {
            return;
        }
        // The view must already have layout params, that is, be attached to a parent.
        int screenWidth = SystemBarUtils.getScreenWidth(activity);
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (view.getLayoutParams());
            // Scales a 1080-wide design length to the screen, truncating: 432 on a 1440 px wide
            // screen gives 432 / 1080 * 1440 = 576.
            layoutParams.height = (int) (height / UI_NORMAL_WIDTH * screenWidth);
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (view.getLayoutParams());
            layoutParams.height = (int) (height / UI_NORMAL_WIDTH * screenWidth);
            view.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = (int) (height / UI_NORMAL_WIDTH * screenWidth);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * get the real max height of small mode
     *
     * @param maxSmallModeHeight the origianl max height of small mode
     * @param activity           activity
     * @return the real max height of small mode
     */
    public static int getRealMaxSmallModeHeight(int maxSmallModeHeight, Activity activity) {
        // the real height
        if (null == activity) {
            return 0;
        }
        int realHeight = 0;
        // the screen height
        int screenHeight = getScreenHeight(activity);
        if (screenHeight == 0) {
            return 0;
        }
        // For example, 1440 on a 2340 px high screen gives 1440 / 2880 * 2340 = 1170; the float
        // division keeps fractions until the final truncation.
        realHeight = (int) (maxSmallModeHeight / UI_NORMLA_HEIGHT * screenHeight);
        return realHeight;
    }

    /**
     * get the real max width of small mode
     *
     * @param maxSmallModeWidth the origianl max width of small mode
     * @param activity           activity
     * @return the real max width of small mode
     */
    public static int getRealMaxSmallModeWidth(int maxSmallModeWidth, Activity activity) {
        // the real width
        if (null == activity) {
            return 0;
        }
        int realWidth = 0;
        // the screen width
        int width = getScreenWidth(activity);

        if (width == 0) {
            return 0;
        }
        // Same scaling against the 1080 design width: 540 on a 720 px wide screen gives 360.
        realWidth = (int) (maxSmallModeWidth / UI_NORMAL_WIDTH * width);
        return realWidth;
    }

    /**
     * get the display metrics of the screen
     *
     * @param activity activity
     * @return the display metrics
     */
    public static DisplayMetrics getMetrics(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display including system bars; getMetrics, the only
        // choice before Jelly Bean MR1, excludes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else{
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    /**
     * @param activity activity
     * @return int
     */
    public static int getScreenWidth(Activity activity) {

        return getMetrics(activity).widthPixels;
    }

    /**
     * @param activity activity
     * @return int
     */
    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    /**
     * @param activity activity
     */
    public static void setBottomFooterViewHeight(Activity activity, View view) {
        if (null == activity) {
            return;
        }
        if (null == view) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = getFootHeigit(activity);
        view.setLayoutParams(params);
    }

    public static int getFootHeigit(Activity activity) {
        int navHeight = 0;

        boolean isHaveBottomNavigation = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // !(x != 0) means x == 0, so the bar counts as present when the setting is 0 or unset.
            // Below JELLY_BEAN_MR1 it counts as absent.
            isHaveBottomNavigation = !(Settings.Global.getInt(activity.getContentResolver(),
                    KEY_NAVIGATION_BAR_STATUS, EMUI_SDK_INT) != EMUI_SDK_INT);
        }

        // The navigation bar height is added only when the bar is present and full-screen blur
        // applies.
        if (isHaveBottomNavigation && isSupportFullScreenBlur()) {
            SystemBarTintManager mTintManager = new SystemBarTintManager(activity);
            SystemBarTintManager.SystemBarConfig config = mTintManager.getConfig();
            navHeight = config.getNavigationBarHeight();
        }

        // The result is always at least 50 dp: at density 3.0 that is 150 px, plus any navigation
        // bar height.
        return navHeight + dp2px(activity, 50.0f);
    }

    /*
     * dp convert to px
     *
     * @param context context
     *
     * @param dpValue 单位dp
     *
     * @return the value convert to px
     */
    public static int dp2px(Activity context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel for non-negative input: 50 dp at density 2.75
        // gives 137.5 + 0.5 = 138.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isSupportFullScreenBlur() {
        boolean isSupport = false;

        // Reads through the application context, so no activity is needed.
        final boolean supportOrientation = PayCommonContext.getInstance()
                .getApplicationContext()
                .getResources()
                .getBoolean(R.bool.IsSupportOrientation);
        if (!supportOrientation) {
            // True only when orientation support is off, EMUIBuildUtil.VERSION.EMUI_API_LEVEL is at
            // least JELLY_BEAN_MR1 (17), and the device is not a Mate X.
            if (EMUIBuildUtil.VERSION.EMUI_API_LEVEL >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isSupport = !WalletPhoneStateUtil.isHuaweiMateX();
            }
        }
        return isSupport;
    }

    /**
     * Size the top placeholder view to the status bar height
     */
    private void initTopBarView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        if (topBindView == null) {
            return;
        }

        // The local params variable shadows the field name; this.topBindView is the view itself.
        ViewGroup.LayoutParams topBindView = this.topBindView.getLayoutParams();
        // The placeholder takes exactly the status bar height, so content below it starts under
        // the transparent bar.
        topBindView.height = getStatusBarHeight(activity);
        this.topBindView.setLayoutParams(topBindView);

    }

    /*
     * whether need arrive screen top
     *
     * @param isNeed the current flag
     */
    public final void setNeedArriveTop(boolean isNeed) {
        if (topBindView != null) {

            // GONE rather than INVISIBLE, so the placeholder takes no space and content reaches
            // the screen top.
            if (isNeed) {
                this.topBindView.setVisibility(View.GONE);
            } else {
                this.topBindView.setVisibility(View.VISIBLE);
            }

        }

    }

    /*
     * set color of statusbar
     *
     * @param isBlack the current flag
     *
     * @param statusColor color of statusbar
     */
    public final void setStatusbarColor(boolean isBlack, int statusColor) {
        LogC.i(TAG, "setStatusbarColor isWhite ? :" + isBlack, false);
        // isBlack true selects FLAG_STATUS_BAR_WHITE. The flag is stored before setTheme so that
        // modefyDarkTheme can reapply it later.
        if (isBlack) {
            setCurrentStatusFlag(FLAG_STATUS_BAR_WHITE);
        } else {
            setCurrentStatusFlag(FLAG_STATUS_BAR_BLACK);
        }

        // Otherwise the previously stored background resource stays in effect.
        if (statusColor != NORMAL_COLOR) {
            SystemBarUtils.setStatusBarNavBarColor(statusColor);
        }
        // change theme
        SystemBarUtils.setTheme(activity, SystemBarUtils.getCurrentStatusFlag());

    }

}
