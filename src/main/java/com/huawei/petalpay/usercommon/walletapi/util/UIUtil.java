/*
 * Static Android UI helpers that size views from display metrics, convert dp and sp to pixels,
 * scale text against the system font scale, and classify the screen as landscape, folded, expanded
 * or multi-window. They also paint action bars, windows and drawables, set secure and
 * display-cutout window flags, and run work on the main thread through the shared uiHandler. Two
 * class-level strings are fixed once at class load from PetalPayPhoneDeviceUtil.isNewHonorApi():
 * the system-property key read by getSafeSideDistance, and the class name used by
 * setFullScreenWindowLayoutInDisplayCutout. initActionBar and setActivityBgStyle resolve the
 * internal action-bar view id through getReflactField. adapterRing and adapterViewPadding both
 * widen padding by the value getSafeSideDistance parses from that system property.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 一个对组件外形功能的整合
 *
 */
public class UIUtil {
    /**
     * Same number that getScreenStatus returns for the open or portrait case; that method returns
     * the literal 1, not this constant.
     */
    public static final int OPEN_STATUS = 1;

    /**
     * 文字尺寸
     */
    public static final int TEXT_SIZE_30_DP = 30;

    /**
     * 文字尺寸
     */
    public static final int TEXT_SIZE_18_DP = 18;

    /**
     * 16字体
     */
    public static final int TEXT_SIZE_16_DP = 16;

    /**
     * 14字体
     */
    public static final int TEXT_SIZE_14_DP = 14;

    /**
     * 文字尺寸
     */
    public static final int TEXT_SIZE_12_DP = 12;

    /**
     * 文字尺寸
     */
    public static final int TEXT_SIZE_10_DP = 10;

    /**
     * TEXT_SIZE_20_DP
     */
    public static final int TEXT_SIZE_20_DP = 20;
    /**
     * TEXT_SIZE_36_DP
     */
    public static final int TEXT_SIZE_36_DP = 36;

    /**
     * DEVICE_BRAND_KRETA
     */
    public static final String DEVICE_BRAND_KRETA = "KRETA";

    /**
     * 刘海屏手机设备支持标志
     */
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    /**
     * Assigned once in the static block and passed to Class.forName by
     * setFullScreenWindowLayoutInDisplayCutout; the choice cannot change after the class has
     * loaded.
     */
    public static final String LAYOUTPARAMSEX_CLASSNAME;
    private static final String TAG = "UIUtil";
    /**
     * 折叠屏高宽比下限值
     */
    private static final float UNFOLD_SCREEN_RATE_LOWER_LIMIT = 0.65f;
    /**
     * 折叠屏高宽比上限值
     */
    private static final float UNFOLD_SCREEN_RATE_UPPER_LIMIT = 1.5f;
    /**
     * 曲面屏系统属性
     */
    private static final String CURVEDSIDE_CONFIG_DISP;
    /**
     * uiHandler
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Model set
     */
    private static final Set<String> mDigScreenModel = new HashSet<String>(5) {
        {
            // Entries are compared with Build.DEVICE in isFoldableAndNotchScreen; a device matches
            // only if its codename appears here exactly and the brand check there also passes.
            add("HNDIA");
            add("DIA-AN00");
            add("HNMGI");
            add("MGI-AN00");
            add("HNBGR");
            add("HNFRI");
        }
    };

    static {
        // Picks the system-property key that getSafeSideDistance reads; both keys are expected to
        // hold the same four-value comma-separated format.
        CURVEDSIDE_CONFIG_DISP = !PetalPayPhoneDeviceUtil.isNewHonorApi()
                ? "ro.config.hw_curved_side_disp"
                : "msc.config.curved_side_disp";

        // Both names refer to a class with a LayoutParams constructor and an addHwFlags(int)
        // method, which the cutout method looks up by reflection.
        LAYOUTPARAMSEX_CLASSNAME = PetalPayPhoneDeviceUtil.isNewHonorApi()
                ? "com.hihonor.android.view.LayoutParamsEx"
                : "com.huawei.android.view.LayoutParamsEx";
    }

    /**
     * 重新设置Confirm按钮的宽度
     *
     * @param activity 当前Activity
     * @param btn      Button
     */
    public static void resetButtonMargin(Activity activity, View btn) {
        // A null activity or view makes this a no-op; so does a false IsNeedReset resource, which
        // varies with the active resource qualifiers.
        if (activity != null && btn != null) {
            if (activity.getResources().getBoolean(R.bool.IsNeedReset)) {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                int screenWidth = dm.widthPixels;
                int screenHight = dm.heightPixels;
                // Using the shorter side gives the same button width in portrait and landscape.
                screenWidth = screenWidth >= screenHight ? screenHight : screenWidth;

                // Multiplies before dividing to keep integer precision, e.g. a 1080x2340 display
                // gives 1080 * 6 / 8 = 810 px.
                int width = screenWidth * 6 / 8;
                LogPetalPay.info(TAG, " resetButtonMargin screenWidth=" + screenWidth + ",width=" + width, false);
                // The view must already carry layout params, for example from inflation into a
                // parent, because the width is written straight into that object.
                ViewGroup.LayoutParams params = btn.getLayoutParams();

                params.width = width;
                btn.setLayoutParams(params);
            }
        }
    }

    /**
     * 在UI线程中执行Run方法
     *
     * @param run Runable接口
     */
    public static void runOnUIThread(Runnable run) {
        // A null task is ignored and nothing is posted.
        if (run == null) {
            return;
        } else if (isUIThread()) {
            run.run();
        } else {
            uiHandler.post(run);
        }
    }

    /**
     * 设置二级按钮限制两倍字体的样式
     *
     * @param btn 二级模块UI的按钮
     */
    public static void setElderModeLimitTwoFontTextView(TextView btn) {
        // Delegates to setElderModeLimitTextView with a 2.0 limit, which shrinks the view's
        // current pixel size rather than recomputing it from a dp value.
        setElderModeLimitTextView(btn, 2.0f);
    }

    /**
     * 重新设置Confirm按钮的宽度
     *
     * @param activity 当前Activity
     * @param btn      Button
     * @param padding  边距
     */
    public static void resetButtonMargin(Activity activity, View btn, int padding) {
        if (activity != null && btn != null && activity.getResources().getBoolean(R.bool.IsNeedReset)) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int screenWidth = dm.widthPixels;
            int screenHight = dm.heightPixels;
            screenWidth = screenWidth >= screenHight ? screenHight : screenWidth;

            // Same width as the two-argument overload minus padding on both sides, e.g. 810 - 24 *
            // 2 = 762 px for a 1080 px short side.
            int width = screenWidth * 6 / 8 - padding * 2;


            ViewGroup.LayoutParams params = btn.getLayoutParams();

            params.width = width;
            btn.setLayoutParams(params);
        }
    }

    /**
     * runOnUIThread
     *
     * @param run       Runable
     * @param delayTime run time
     */
    public static void runOnUIThread(Runnable run, long delayTime) {
        if (null == run) {
            return;
        }
        LogPetalPay.info(TAG, "runOnUIThread delayTime " + delayTime, false);
        // Always posts, even from the main thread, so the task runs from the message queue after
        // at least delayTime milliseconds.
        uiHandler.postDelayed(run, delayTime);
    }

    /**
     * 设置二级文字限制两倍字体的样式
     *
     * @param btn  二级文字UI的按钮
     * @param rate 文字大小(dp)
     */
    public static void setElderModeLimitTwoFontTextView(TextView btn, float rate) {
        if (btn == null) {
            return;
        }
        float fontScale = UITool.getSystemFontScale();
        // Caps the font scale at 2.0, so scales of 3.2 and 2.0 give the same size.
        if (fontScale >= 2.0f) {
            fontScale = 2.0f; // 如果当前字体放大倍数大于2.0，就设置2.0倍
        }
        // The size is in dp and is applied as a float, e.g. rate 14 at a capped scale of 2.0 gives
        // 14 * 2.0 + 0.5 = 28.5 dp.
        float size = rate * fontScale + 0.5f;
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * Starts from the view's current padding, so each call adds the side distance again; calling
     * it twice on one view doubles the added inset.
     */
    public static void adapterRing(View ring) {
        if (ring == null) {
            return;
        }
        int left = ring.getPaddingLeft();
        int top = ring.getPaddingTop();
        int right = ring.getPaddingRight();
        int bottom = ring.getPaddingBottom();
        adapterViewPadding(ring, left, top, right, bottom);
    }

    /**
     * 将给定view的padding调整到安全区域
     *
     * @param ring   需要适配的View
     * @param left   控件默认左边距
     * @param top    控件默认上边距
     * @param right  控件默认右边距
     * @param bottom 控件默认下边距
     */
    public static void adapterViewPadding(View ring, int left, int top, int right, int bottom) {
        if (ring == null) {
            LogPetalPay.info("UiUtil", "adapterViewPadding need adapter view is null");
            return;
        }
        // 获取需要适配的view距离左右两边的安全距离
        int sideDis = getSafeSideDistance();
        // 适配
        ring.setPadding(left + sideDis, top, right + sideDis, bottom);
    }

    /**
     * Convert from dip to corresponding pixel value
     *
     * @param context Current context
     * @param dpValue input Parameter
     * @return Value of pixel
     */
    public static int dip2px(Context context, float dpValue) {
        // A null context yields 0 rather than throwing.
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 16 dp
        // at density 3.0 gives 48.5, cast to 48.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将List内的View视图内容反序排列
     *
     * @param view 类型为ViewGroup
     */
    public static void reverseInnerView(ViewGroup view) {
        if (view == null) {
            LogPetalPay.info("UIUtil", "reverseInnerView: container is null");
            return;
        }
        // 获取View下的所有View
        List<View> listViews = new ArrayList<>();
        // The children are collected before removal because removeAllViews detaches them and
        // getChildAt could no longer reach them.
        for (int i = 0; i < view.getChildCount(); i++) {
            listViews.add(view.getChildAt(i));
        }
        // 清空布局，重新呈现
        view.removeAllViews();
        // 填充数值
        for (int i = listViews.size() - 1; i >= 0; i--) {
            // Re-adding from the last index to the first reverses the order, e.g. children A, B, C
            // become C, B, A.
            view.addView(listViews.get(i));
        }
    }

    public static void fitElderModePaddingForListItem(View view) {
        // Only elder mode changes anything; otherwise the view keeps its padding.
        if (view == null || !UITool.isElderMode()) {
            return;
        }

        int padding = getElderModeListItemMargin(view.getContext());
        // Keeps start and end padding and replaces top and bottom with the tier chosen by
        // getElderModeListItemMargin.
        view.setPadding(view.getPaddingStart(), padding, view.getPaddingEnd(), padding);
    }

    public static float getDpInSystemFontScale(int dpOrig) {
        float fontScale = UITool.getSystemFontScale();
        // Has no cap, unlike getElderModeLimitTwoFontScaleSize, e.g. 16 at scale 3.2 gives 51.7.
        return fontScale * dpOrig + 0.5f;
    }

    public static int getElderModeLimitTwoFontScaleSize(float size) {
        float fontScale = UITool.getSystemFontScale();
        if (fontScale >= 2.0f) {
            fontScale = 2.0f; // 如果当前字体放大倍数大于2.0，就设置2.0倍
        }

        // e.g. size 20 at a system scale of 3.2 is capped to 2.0 and gives (int) 40.5 = 40.
        return (int) (size * fontScale + 0.5f);
    }

    /**
     * 获取老人模式的列表Item Margin
     *
     * @return Margin大小
     */
    public static int getElderModeListItemMargin(Context context) {
        float fontScale = UITool.getSystemFontScale();
        int padding;
        // Three tiers: a scale of 3.2 or more uses the 24dp margin, a scale from 2.0 up to 3.2
        // uses 20dp, and anything lower uses 16dp.
        if (fontScale >= 3.2f) { // 如果当前字体放大倍数大于3.2
            padding = context.getResources().getDimensionPixelSize(R.dimen.comm_margin_24dp);
        } else if (fontScale >= 2.0f) { // 如果当前字体放大倍数大于2.0
            padding = context.getResources().getDimensionPixelSize(R.dimen.comm_margin_20dp);
        } else {
            padding = context.getResources().getDimensionPixelSize(R.dimen.common_margin_16dp);
        }
        return padding;
    }

    public static String getFormatInternationalLong(long amount) {
        String amountString = "0.00";
        try {
            // Uses the default locale's grouping and shows no fraction digits for a long, e.g.
            // 1234567 becomes "1,234,567" in an English locale and "1.234.567" in a German one.
            amountString = NumberFormat.getInstance().format(amount);
        } catch (NumberFormatException ne) {
            amountString = NumberFormat.getInstance().format(0);
        }
        return amountString;
    }

    /**
     * 国际化金额数字样式
     *
     * @return String
     */
    public static String getFormatInternationlDefault() {
        // Fixing both fraction bounds at 2 yields the locale's zero amount with two decimals, such
        // as "0.00" or "0,00"; the empty string is returned only if formatting fails.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        String numberFormat = "";
        try {
            numberFormat = nf.format(Double.parseDouble("0.00"));
        } catch (NumberFormatException e) {
            LogPetalPay
                    .error("UIUtil", "getFormatInternationlDefault NumberFormatException", false);
        }
        return numberFormat;
    }

    /**
     * 获取对话框的长度px
     *
     * @param context context
     */
    public static int getFragmentDialogWidthPixel(Context context) {
        if (context == null) {
            // Falls back to the application context, so its configuration replaces that of the
            // missing caller context.
            context = AppContextWrapper.getApplicationContext();
        }

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts the configuration width from dp to px, e.g. 360 dp at density 3.0 gives 1080
        // px.
        int windowWidth = (int) (configuration.screenWidthDp * metrics.density);
        int dialogMarginLeftPixel = 0;
        int dialogMarginRightPixel = 0;
        // 荣耀有单独的UI方案
        if (!ThemeUtil.isHonor()) {
            dialogMarginLeftPixel = context.getResources()
                    .getDimensionPixelSize(R.dimen.dialog_margin_4dp);
            dialogMarginRightPixel = context.getResources()
                    .getDimensionPixelSize(R.dimen.dialog_margin_4dp);
        }
        // flex 屏幕支持横竖屏
        if (context.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            int margin32 = context.getResources().getDimensionPixelOffset(R.dimen.dp_16);
            int maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_448);
            windowWidth -= margin32;
            windowWidth = maxWidth > windowWidth ? windowWidth : maxWidth;
        } else {
            // e.g. with dialog_margin_4dp resolving to 12 px, a 1080 px window gives 1080 - 12 -
            // 12 = 1056 px.
            windowWidth = windowWidth - dialogMarginLeftPixel - dialogMarginRightPixel;
        }
        return windowWidth;
    }

    /**
     * 获取对应className(或主键名称、主键值)等的内存资源id
     *
     * @param className 对应的主键名称
     * @param valueName 对应的主键值
     * @return 资源id
     */
    public static final int getReflactField(String className, String valueName) {
        // Returns the value of a public static int field found by class and field name, or -1
        // after logging when any lookup or read fails.
        String errorMessage = " getReflactField RuntimeException:";
        try {
            // getField finds only public fields, including inherited ones; a non-public field ends
            // in NoSuchFieldException and -1.
            Field field = Class.forName(className).getField(valueName);
            final Field fieldTemp = field;
            // setAccessible runs inside a privileged action so that a security manager, if
            // present, checks this code's permissions.
            AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
                    fieldTemp.setAccessible(true);
                    return null;
                });
            // The null receiver works only for static fields; an instance field throws
            // NullPointerException, which the RuntimeException branch turns into -1 with the
            // generic message.
            return field.getInt(null);
        } catch (ClassNotFoundException e) {
            errorMessage = " getReflactField ClassNotFoundException:";
        } catch (IllegalAccessException e) {
            errorMessage = " getReflactField IllegalAccessException:";
        } catch (NoSuchFieldException e) {
            errorMessage = " getReflactField NoSuchFieldException:";
        } catch (SecurityException e) {
            errorMessage = " getReflactField SecurityException:";
        } catch (RuntimeException e) {
            // no need Exception
        }
        // Callers pass the result to findViewById, where -1 matches no view and returns null, so
        // the callers' null checks skip the recolouring.
        LogPetalPay.error(TAG, errorMessage);
        return -1;
    }

    /**
     * 获取安全的距离侧边的距离适配曲面屏等异型屏手机
     *
     * @return 安全距离
     */
    public static int getSafeSideDistance() {
        // 过滤第三方设备
        if (PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
            // Third-party phones and systems below the SystemUtil.isLessThanEMUI100 check return
            // 0, so callers add no extra padding there.
            return 0;
        }
        // 过滤低版本EMUI
        if (SystemUtil.isLessThanEMUI100()) {
            LogPetalPay.error(TAG, "getSafeSideDistance EMUI Lower Than Need SDK");
            return 0;
        }
        int safeSideDis = 0;
        // Reads android.os.SystemProperties.get through ReflectionUtils because that class is not
        // part of the public SDK.
        Object object = ReflectionUtils.invokeStaticMethod("android.os.SystemProperties", "get",
                new Class[] {String.class}, new Object[] {CURVEDSIDE_CONFIG_DISP});
        // Any non-String result, including null, leaves the distance at 0.
        if (object instanceof String) {
            String disConfig = (String) object;
            String[] configs = disConfig.split(",");
            try {
                // 数据格式为四个逗号分隔的值
                if (configs.length == 4) {
                    // 仅取第一个值
                    safeSideDis = Integer.parseInt(configs[0]);
                }
            } catch (NumberFormatException e) {
                // 忽略转化异常
            }
        }
        LogPetalPay.info(TAG, "getSafeSideDistance SafeDistance：" + safeSideDis);
        return safeSideDis;
    }

    /**
     * 获取屏幕Dis显示密度
     *
     * @param activity activity
     * @return 获取屏幕Dis显示密度
     */
    public static float getScreenDensity(Context activity) {
        DisplayMetrics dmDisplay;
        // An Activity reads its default display's metrics; any other context uses its resource
        // metrics. The context must not be null.
        if (activity instanceof Activity) {
            dmDisplay = new DisplayMetrics();
            ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dmDisplay);
        } else {
            dmDisplay = activity.getResources().getDisplayMetrics();
        }
        return dmDisplay.density;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // A null context yields 0 instead of throwing.
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 获取屏幕 展开 或者 折叠 的状态
     *
     * @param context 窗口
     * @return 1 竖屏 或 折叠屏展开 2 折叠屏折叠
     */
    public static int getScreenStatus(Context context) {
        if (context == null) {
            LogPetalPay.info(TAG, "context is null ", false);
            // A null context is treated as folded.
            return 2;
        }
        boolean mateScreenIsOpen = false;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float ratio = (float)dm.heightPixels / dm.widthPixels;
        // The threshold 4 / 3.5 is about 1.143: a 2200x2480 panel has ratio 1.127 and counts as
        // open if its height is at least 400 dp, while a 1080x2340 phone has ratio 2.17 and counts
        // as folded. A landscape phone can pass the ratio test but usually fails the 400 dp height
        // test.
        if (ratio > 4.0f / 3.5f || context.getResources().getConfiguration().screenHeightDp < 400) {
            mateScreenIsOpen = false;
        } else {
            mateScreenIsOpen = true;
        }
        // pad不适配横屏，flex不足的场景，也算展开。mateX虽然也是pad，但是走原逻辑
        boolean isPadNotX = EMUIBuildUtil.isPadDevice(context) && !isHuaWeiMateX();

        return mateScreenIsOpen || isPadNotX ? 1 : 2;
    }

    /**
     * 获取屏幕width
     *
     * @param context 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWith(Context context) {
        if (context == null) {
            return 0;
        }
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 初始化ActionBar
     *
     * @param activity 窗口
     */
    public static void initActionBar(Activity activity) {
        // The activity must be non-null; only a missing action bar is handled, and it leaves the
        // window colours unchanged.
        ActionBar mActionBar = activity.getActionBar();
        if (mActionBar == null) {
            LogPetalPay.info(TAG, "UiUtil actionbar is null", false);
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Status and navigation bar colours are set before any branching, so the third-party path
        // gets them too.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.petal_appbar_bg));
        activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.petal_navigationbar_bg));

        if (PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
            // Third-party phones take their own theme and return early, so the BaseActionBarUtil
            // icon recolouring never runs for them.
            setThirdPhoneThemes(activity, mActionBar);
            return;
        }
        // Up to API 27 the action bar's own background is replaced; on newer APIs the internal
        // action_bar view is painted instead, and nothing is painted if that view is not found.
        if (PetalPayPhoneDeviceUtil.isThirdPartyPhone() || sdkInt <= 27) {
            mActionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.petal_appbar_bg)));
        } else {
            final View rootView = activity.findViewById( UIUtil.getReflactField("com.android.internal.R$id", "action_bar"));
            if (rootView != null) {
                rootView.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.petal_appbar_bg)));
            }
        }
        // The three icon changes run for every device that reaches this point, whichever
        // background branch was taken.
        BaseActionBarUtil.changeActionBarUpIconBlack(activity);
        BaseActionBarUtil.changeActionBarIcon1Black(activity);
        BaseActionBarUtil.changeActionBarRightIconBlack(activity);
    }

    /**
     * 初始化横竖屏切换
     *
     * @param activity 窗口
     */
    public static void initVerHorSwitch(Activity activity) {
        try {
            // Orientation is left to the system only when the IsSupportOrientation resource is
            // true; otherwise the activity is locked to portrait.
            if (activity.getResources().getBoolean(R.bool.IsSupportOrientation)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Resources.NotFoundException e) {
            LogPetalPay.error(TAG, "UIUtil initVerHorSwitch Resources.NotFoundException", false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 是否是折叠屏开口角产品中的一员
     *
     * @return true是，false否
     */
    public static boolean isFoldableAndNotchScreen() {
        boolean isHonor = "HONOR".equalsIgnoreCase(Build.BRAND);
        // Build.BRAND is matched case-insensitively against one fixed brand, and Build.DEVICE must
        // be in mDigScreenModel; both must hold.
        boolean isFoldableAndNotch = mDigScreenModel.contains(Build.DEVICE) && isHonor;
        LogPetalPay.info(TAG, "isFoldableAndNotchScreen:" + isFoldableAndNotch);
        return isFoldableAndNotch;
    }

    /**
     * 如果是三档或者3.2倍的字体大小
     *
     * @return 判断结果
     */
    public static boolean isGreaterThirdGear() {
        // Uses the same 3.2 threshold as the top tier of getElderModeListItemMargin.
        return UITool.getSystemFontScale() >= 3.2f;
    }

    /**
     * 横竖屏算法
     *
     * @param activity 窗口
     * @return true 横屏 ，false 竖屏
     */
    public static boolean isHorizontalScreen(Activity activity) {
        if (activity == null) {
            LogPetalPay.info(TAG, "activity is null");
            return false;
        }
        int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRotation();
        // Returns true when either the configuration is landscape or the display is rotated 90 or
        // 270 degrees.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                || rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    /**
     * 是否为华为MateX
     *
     * @return 是否为华为MateX
     */
    public static boolean isHuaWeiMateX() {
        try {
            // Catching Throwable also covers linkage errors when the HwFoldScreenManagerEx class
            // is absent, which gives false instead of a crash.
            return HwFoldScreenManagerEx.isFoldable();
        } catch (Throwable throwable) {
            LogPetalPay.error(TAG, "isHuaWeiMateX thrown throwable", false);
            return false;
        }
    }

    /**
     * 返回activity是否处于分屏模式
     *
     * @param activity activity
     * @return 返回activity是否处于分屏模式
     */
    public static boolean isInMultiWindowMode(Activity activity) {
        if (activity == null) {
            LogPetalPay.error("activity is null ", false);
            return false;
        }
        // A null activity yields false.
        return activity.isInMultiWindowMode();
    }

    /**
     * 判断当前是否是右到左的排版
     *
     * @return 右到左的排版
     */
    public static boolean isRtl() {
        // Reads the default locale only, not a view's own layout direction, e.g. an Arabic or
        // Hebrew locale gives true.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 折叠屏展开算法-mateX
     *
     * @param context 上下文
     * @return 折叠屏展开 折叠状态
     */
    public static boolean isScreeExpand(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        // On devices that isHuaWeiMateX does not report as foldable, a large or xlarge
        // screen-layout size class counts as expanded.
        if (!UIUtil.isHuaWeiMateX()) {
            int screenLayoutSize = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            boolean isScreenOpen = screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            LogPetalPay.info("isScreenOpen:" + isScreenOpen, false);
            return isScreenOpen;
        } else {
            DisplayMetrics dm = resources.getDisplayMetrics();
            float ratio = (float)dm.heightPixels / dm.widthPixels;
            // Both bounds are exclusive, e.g. 2480 / 2200 = 1.127 counts as expanded while 2480 /
            // 1148 = 2.16 counts as folded.
            return ratio > UNFOLD_SCREEN_RATE_LOWER_LIMIT && ratio < UNFOLD_SCREEN_RATE_UPPER_LIMIT;
        }
    }

    /**
     * 横竖屏切换
     *
     * @param activity 窗口
     * @return 是否支持横竖屏切换
     */
    public static boolean isSupportHorVerSwitch(Activity activity) {
        int orientation = activity.getRequestedOrientation();
        // Only the requested orientation is read: UNSPECIFIED, as set by initVerHorSwitch, and
        // BEHIND both count as supporting rotation.
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == orientation || ActivityInfo.SCREEN_ORIENTATION_BEHIND == orientation;
    }

    /**
     * 判断是否是UI线程
     *
     * @return 是否是UI线程
     */
    public static boolean isUIThread() {
        // Compares looper identity, so a background thread with its own looper still returns
        // false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 是否竖屏
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isVerticalScreen(Context context) {
        if (context == null) {
            // A null context is treated as portrait.
            return true;
        }
        // Only ORIENTATION_PORTRAIT returns true; landscape and undefined both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 禁止EditText粘贴进入剪切板
     *
     * @param editText 输入框
     */
    public static void rejectCopy(EditText editText) {
        if (editText == null) {
            LogPetalPay.info(TAG, "rejectCopy fail,editText is null");
            return;
        }

        // Returning false from onCreateActionMode cancels the text-selection action mode, so no
        // copy, cut or paste menu appears.
        ActionMode.Callback callback = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        };

        editText.setCustomSelectionActionModeCallback(callback);
    }

    /**
     * 设置Activity的背景Drawable
     *
     * @param acti  Activity
     * @param color 颜色
     */
    public static void setActivityBgStyle(Activity acti, int color) {
        // The window background is set first, so it changes even if the action-bar view cannot be
        // found.
        acti.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        // 9.0兼容
        if (!PetalPayPhoneDeviceUtil.isThirdPartyPhone() && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            final View rootView = acti.findViewById( UIUtil.getReflactField("com.android.internal.R$id", "action_bar"));
            if (rootView != null) {
                rootView.setBackground(new ColorDrawable(color));
            }
        } else {
            // 9.0以下
            if (acti.getActionBar() != null) {
                acti.getActionBar().setBackgroundDrawable(new ColorDrawable(color));
            }
        }
        // Status and navigation bars take the same colour so that the whole window shows one
        // background.
        acti.getWindow().setStatusBarColor(color);
        acti.getWindow().setNavigationBarColor(color);
    }

    /**
     * set activity window bg
     *
     * @param activity       activity
     * @param nothingToShow 是否显示带文字状态
     */
    public static void setActivityWindowBg(Activity activity, boolean nothingToShow) {
        // When nothingToShow is true the window keeps its current background and bar colours.
        if (nothingToShow) {
            return;
        }
        // Picks emui_color_subbg for a light theme and black_color when ThemeUtil.isDarkTheme is
        // true.
        int actvityBgResId = !ThemeUtil.isDarkTheme(activity) ? R.color.emui_color_subbg : R.color.black_color;
        setActivityBgStyle(activity, ContextCompat.getColor(activity, actvityBgResId));
    }

    /**
     * 防录屏的api层面flag设置
     *
     * @param window       window
     * @param isAddSecureFlag 是否防录屏
     */
    public static void setAndroidSecureFlag(Window window, boolean isAddSecureFlag) {
        if (window == null) {
            return;
        }

        // FLAG_SECURE is added or cleared to match the argument; a null window is ignored.
        if (isAddSecureFlag) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * setButtonWidth
     *
     * @param context context
     * @param ln      view
     */
    public static void setButtonWidth(Context context, Button ln) {
        if (null == ln || null == context) {
            return;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHight = dm.heightPixels;
        screenWidth = screenWidth >= screenHight ? screenHight : screenWidth;

        ViewGroup.LayoutParams params = ln.getLayoutParams();

        // Half of the shorter display side, e.g. 1080 / 2 = 540 px on a 1080x2340 screen.
        int width = (screenWidth) / 2;
        params.width = width;
        // The params object is changed in place, so requestLayout is needed for the new width to
        // take effect.
        ln.requestLayout();
    }

    /**
     * setDisplaySideMode
     *
     * @param layoutParams WindowManager.LayoutParams
     */
    public static void setDisplaySideMode(WindowManager.LayoutParams layoutParams) {
        // Without the new API the vendor LayoutParamsEx wrapper is built directly with mode 1;
        // otherwise the alternative class is reached by reflection.
        if (!PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            final WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
            layoutParamsEx.setDisplaySideMode(1);
        } else {
            try {
                Class honorLayoutParamsClazz = Class.forName("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
                Constructor mHonorLayoutParams
                        = honorLayoutParamsClazz.getConstructor(WindowManager.LayoutParams.class);
                Object params = mHonorLayoutParams.newInstance(layoutParams);
                Method setDisplaySideMode = honorLayoutParamsClazz.getMethod("setDisplaySideMode", int.class);
                Object value
                        = ReflectionUtils.getObjectFieldObj("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx",
                                "LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS");
                // Uses the class's LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS constant when it can be read
                // and falls back to 1 when ReflectionUtils returns null.
                if (value != null) {
                    setDisplaySideMode.invoke(params, value);
                } else {
                    setDisplaySideMode.invoke(params, 1);
                }
            } catch (ClassNotFoundException e) {
                LogPetalPay.error(TAG, "ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                LogPetalPay.error(TAG, "NoSuchMethodException");
            } catch (IllegalAccessException e) {
                LogPetalPay.error(TAG, "IllegalAccessException");
            } catch (InstantiationException e) {
                LogPetalPay.error(TAG, "InstantiationException");
            } catch (InvocationTargetException e) {
                LogPetalPay.error(TAG, "InvocationTargetException");
            }
        }
    }

    /**
     * 设置老人模式文字限制几倍字体的样式
     *
     * @param text       二级文字UI高度
     * @param limitScale 限制字体大小倍数
     */
    public static void setElderModeLimitTextView(TextView text, float limitScale) {
        // A null view or a negative limit leaves the text unchanged.
        if (text == null || limitScale < 0) {
            return;
        }

        float fontScale = UITool.getSystemFontScale();
        // Nothing changes while the system scale is within the limit.
        if (fontScale <= limitScale) {
            return;
        }

        // Starts from the current pixel size, e.g. 48 px at scale 3.2 with limit 2 gives 48 * 2 /
        // 3.2 = 30 px; calling it again on the same view shrinks the text further.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * limitScale / fontScale);
    }

    /**
     * 设置全屏窗口允许在刘海区域渲染
     *
     * @param windowLayoutInDisplayCutout window
     * @param isTurn                      是否开启 false 关闭 true 开启
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window windowLayoutInDisplayCutout, boolean isTurn) {
        // Continues when isTurn is true or the device matches isFoldableAndNotchScreen; the method
        // only adds flags and never clears them.
        if (!isTurn && !UIUtil.isFoldableAndNotchScreen()) {
            LogPetalPay.info(TAG, "setFullScreenWindowLayoutInDisplayCutout not need", false);
            return;
        }
        if (windowLayoutInDisplayCutout == null) {
            return;
        }

        Object[] params = new Object[1];
        // The array is passed as the whole argument list of newInstance, so its single element is
        // the window's LayoutParams.
        params[0] = windowLayoutInDisplayCutout.getAttributes();

        String errorLog = "setFullScreenWindowLayoutInDisplayCutout Exception";
        try {
            Class<?> layoutParamExClass = Class.forName(LAYOUTPARAMSEX_CLASSNAME);
            Constructor constructor = layoutParamExClass
                    .getConstructor(new Class[] {WindowManager.LayoutParams.class});
            Object layoutParamsEX = constructor.newInstance(params);
            Method addHwFlags = layoutParamExClass.getMethod("addHwFlags", int.class);
            // Adds FLAG_NOTCH_SUPPORT through the vendor wrapper around the window attributes.
            addHwFlags.invoke(layoutParamsEX, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException
                 | NoSuchMethodException
                 | IllegalAccessException
                 | InstantiationException
                 | InvocationTargetException e) {
            // Failures are only logged so the platform cutout mode below is still applied.
            errorLog = "setFullScreenWindowLayoutInDisplayCutout detail exception";
            LogPetalPay.error(TAG, errorLog, false);
        } catch (RuntimeException e) {
            errorLog = "setFullScreenWindowLayoutInDisplayCutout run Exception";
            LogPetalPay.error(TAG, errorLog, false);
        } catch (Exception e) {
            LogPetalPay.error(TAG, errorLog, false);
        }

        // From API 28 the window may draw into the short-edge cutout; setAttributes is required
        // because changing the returned params alone does not update the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = windowLayoutInDisplayCutout.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            windowLayoutInDisplayCutout.setAttributes(lp);
        }
    }

    /**
     * 防录屏的框架层面flag设置
     *
     * @param window         window
     * @param isAddSecureFlag 是否防录屏
     */
    public static void setHwSecureFlag(Window window, boolean isAddSecureFlag) {
        // Debug builds skip both the vendor flag and the platform flag, so they allow screen
        // capture whatever the argument.
        if (PetalPayPackageUtil.isDebug()) {
            LogPetalPay.info(TAG, "debug no need to set screen secureFlag");
            return;
        }

        if (window == null) {
            return;
        }

        // The vendor secure flag is set first, then the platform FLAG_SECURE, and both take the
        // same on or off value.
        HwSecureScreen.getInstance().setHwSecureFlag(window, isAddSecureFlag);
        setAndroidSecureFlag(window, isAddSecureFlag);
    }

    /**
     * 设置状态栏字体变黑
     *
     * @param window      对应的window
     * @param blackStatus 是否状态栏字体为黑色
     */
    private static void setStatusBarTextColor(final Window window, boolean blackStatus) {
        final View decorView = window.getDecorView();
        // Only the light-status-bar bit is changed; all other system UI visibility bits are
        // written back as read.
        int vis = decorView.getSystemUiVisibility();
        if (blackStatus) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
    }

    /**
     * 设置TextViewGravity
     *
     * @param mContext    上下文
     * @param textView    控件
     * @param textContent 需要显示的Text
     */
    public static void setTextViewGravity(Context mContext, final TextView textView, final String textContent) {
        if (mContext == null || textView == null || textContent == null) {
            LogPetalPay.error(TAG, "Context is null");
            return;
        }
        ViewTreeObserver observer = textView.getViewTreeObserver();
        // The listener removes itself first so the gravity choice runs once, after the next layout
        // pass.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Available width is the screen width minus twice emui_dimens_max_end, e.g.
                    // 1080 - 2 * 24 = 1032 px; text measured narrower than that is centred,
                    // otherwise it is start-aligned.
                    int desiredWidth = getScreenWith(mContext)
                            - (int) mContext.getResources().getDimension(R.dimen.emui_dimens_max_end) * 2;
                    int textWidth = (int) textView.getPaint().measureText(textContent);
                    if (textWidth < desiredWidth) {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else {
                        textView.setGravity(Gravity.START);
                    }
                }
            });
    }

    /**
     * set theme for third phones
     *
     * @param activity activity
     * @param actionBar actionBar
     */
    private static void setThirdPhoneThemes(Activity activity, ActionBar actionBar) {
        // Third-party phones get a flat light action bar with elevation 0.
        actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.petal_background_light)));
        actionBar.setElevation(0f);
        final Drawable upArrow = activity.getResources().getDrawable(R.drawable.cp3_actionbar_home_icon_white_normal);
        final Drawable newUpArrow = DrawableCompat.wrap(upArrow);
        DrawableCompat.setTint(newUpArrow, activity.getResources().getColor(R.color.emui_color_primary));
        actionBar.setHomeAsUpIndicator(upArrow);
    }

    /**
     * setViewOffset
     *
     * @param activity   activity
     * @param view       view
     * @param needOffset  true 使用padding，false 使用 left 和 right的margin
     */
    @SuppressLint("NewApi")
    public static void setViewOffset(Activity activity, ViewGroup view, boolean needOffset) {
        if (activity == null || view == null) {
            return;
        }
        if (needOffset) {
            // needOffset clears left and right padding; otherwise the left and right margins are
            // cleared.
            view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
        } else {
            // The parent must give the view MarginLayoutParams, or the cast throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            view.setLayoutParams(lp);
        }
    }

    /**
     * sp2px
     *
     * @param context context
     * @param spValue input
     * @return output
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity already includes the user's font scale, e.g. 14 sp at density 3.0 and font
        // scale 1.15 is 14 * 3.45 + 0.5 = 48.8, cast to 48.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 设置图片渲染色
     *
     * @param imgView  img
     * @param color 颜色
     */
    public static void tintDrawable(ImageView imgView, int color) {
        // The ImageView must already hold a drawable.
        Drawable drawable = imgView.getDrawable();
        // 包装可变的Drawable
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
        // 设置新颜色
        DrawableCompat.setTint(wrappedDrawable, color);
        // 在ImageView中使用新的可绘制
        imgView.setImageDrawable(wrappedDrawable);
    }

    /**
     * tintImg,着色image
     *
     * @param context 上下文
     * @param imgResId 图片资源id
     * @param tint    颜色
     * @return image
     */
    public static Drawable tintImg(Context context, int imgResId, int tint) {
        // A null context returns null, and an unknown resource id also ends in null from
        // ContextCompat.getDrawable.
        if (context == null) {
            LogPetalPay.error(TAG, "tintImg context is null", false);
            return null;
        }
        Drawable img = ContextCompat.getDrawable(context, imgResId);
        if (img != null) {
            LogPetalPay.error(TAG, "drawable start tintImg", false);
            // The drawable is wrapped first and then mutated before tinting, so the tint stays on
            // the returned instance.
            img = DrawableCompat.wrap(img);
            DrawableCompat.setTint(img.mutate(), tint);
        }
        return img;
    }
}
