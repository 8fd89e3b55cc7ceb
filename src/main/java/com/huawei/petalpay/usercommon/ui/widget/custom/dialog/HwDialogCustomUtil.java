/*
 * Sizes and places dialog windows and dialog root layouts for phones, tablets and foldables, and
 * adds small helpers for titles, text padding, blur backgrounds and button dividers. There are two
 * sizing paths: setDialogWidth edits the root view's FrameLayout.LayoutParams, while
 * setDialogWidthAndHeight and setProgressDialogWidthAndHeight edit the Window attributes and then
 * write them back. Both paths branch on isLargeScreen. Large screens get a fixed dp_448 width,
 * capped by the screen width minus margins, with screen-height fractions for license dialogs and
 * elder-mode overrides applied last. Other screens derive the width from the shorter screen side
 * or from the fold and MateX rules in dealWithIfIsTAHClose. OnConfigurationChangeListenerImpl runs
 * setDialogWidth again each time its proxy is called.
 */
package com.huawei.petalpay.usercommon.ui.widget.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.ui.widget.custom.BlurUtil;
import com.huawei.petalpay.usercommon.walletapi.util.EMUIBuildUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ReflectionUtils;
import com.huawei.petalpay.usercommon.walletapi.util.SystemBarUtils;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 华为弹窗风格
 */
public class HwDialogCustomUtil {
    private static final String TAG = "HwDialogCustomUtil";

    /**
     * Used in setTextPadding as a raw pixel bottom padding, not as a dp resource, so its physical
     * size changes with screen density.
     */
    private static final int PADDING_BOTTOM = 5;

    /**
     * Compared against a value already converted to dp by SystemBarUtils.px2dp in adjustLand, so
     * this threshold is in dp, not pixels.
     */
    private static final int SCREEN_WIDTH = 840;

    /**
     * The portrait pair gives a 6/8 = 75% width fraction, applied in adjustLand and
     * dealWithIfHalfMode.
     */
    private final static int PORTRAIT_COLUMNS_TOTAL = 8;

    private final static int PORTRAIT_COLUMNS_VIEW = 6;

    /**
     * The landscape pair gives 8/12, about 66.7% of the width, used by adjustLand on wide screens.
     */
    private final static int LAND_COLUMNS_TOTAL = 12;

    private final static int LAND_COLUMNS_VIEW = 8;

    /**
     * Picks the light blur only when the resolved dialog_bg_color equals opaque white exactly; any
     * other colour, including a translucent white, selects the dark style.
     */
    private static int getBlurStyle(Context context) {
        int blurStyle;
        if (context.getResources().getColor(R.color.dialog_bg_color) == Color.parseColor("#FFFFFF")) {
            Log.i(TAG, "getBlurStyle normal");
            blurStyle = BlurUtil.getLIGHT();
        } else {
            Log.i(TAG, "getBlurStyle dark");
            blurStyle = BlurUtil.getDARK();
        }
        return blurStyle;
    }

    /**
     * 判断手机设备是否为平板设备
     *
     * @param context 上下文
     * @return true 如果是平板返回true，否则返回false
     */
    public static boolean getPhoneIsPad(Context context) {
        // A pad needs both the IsSupportOrientation resource flag and a long-to-short side ratio
        // above 1.2; for example 1200x1920 gives 1.6 (pad), while 1000x1100 gives 1.1 (not a pad).
        boolean isSupportOrientation = context.getResources().getBoolean(R.bool.IsSupportOrientation);
        DisplayMetrics metrics = getDisplayMetrics(context);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        boolean isPadSideRatio = (float) Math.max(width, height) / Math.min(width, height) > 1.2;
        boolean result = isSupportOrientation && isPadSideRatio;
        Log.i(TAG, "getPhoneIsPad isSupportOrientation # isPadSideRatio # result : "
                + isSupportOrientation + " # " + isPadSideRatio + " # " + result);
        return result;
    }

    /**
     * For an Activity, fills a fresh DisplayMetrics from its window manager's default display; any
     * other context falls back to the Resources' metrics.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context instanceof Activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics;
        } else {
            return context.getResources().getDisplayMetrics();
        }
    }

    /**
     * 平板关闭设置dialog宽高
     *
     * @param layoutParams 窗口布局参数
     * @param context context
     * @param dialogWidth 弹窗宽度
     */
    private static void dealWithPadClose(
            WindowManager.LayoutParams layoutParams,
            Context context,
            int dialogWidth) {
        // Acts only on pads held in portrait (width < height): it centres the window horizontally
        // and makes it a square of dialogWidth, so a 1344 px dialogWidth yields 1344x1344.
        if (getPhoneIsPad(context)) {
            Log.d(TAG, "dealWithPadClose is pad close");
            DisplayMetrics metrics = getDisplayMetrics(context);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            if (width < height) {
                Log.d(TAG, "dealWithPadClose is pad close & w < h");
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.width = dialogWidth;
                layoutParams.height = dialogWidth;
            }
        }
    }

    /**
     * Same pad-portrait test as dealWithPadClose, but the height becomes 80% of the given screen
     * height instead of dialogWidth; a screenHeight of 2560 gives 2048.
     */
    private static void dealWithPadCloseBasic(
            WindowManager.LayoutParams layoutParams,
            Context context,
            int screenHeight,
            int dialogWidth)
    {
        if (getPhoneIsPad(context)) {
            Log.d(TAG, "dealWithPadClose is pad close");
            DisplayMetrics metrics = getDisplayMetrics(context);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            if (width < height) {
                Log.d(TAG, "dealWithPadClose is pad close & w < h");
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.width = dialogWidth;
                layoutParams.height = (int)(screenHeight * 0.8);
            }
        }
    }

    /**
     * 平板关闭时竖屏清除边距
     *
     * @param context context
     * @param view 布局参数
     */
    private static void dealWithPadClose(Context context, FrameLayout.LayoutParams view) {
        // Runs last in setDialogWidth's large-screen branch, so on a portrait pad it clears the
        // top margin that the width-capping step may have set.
        if (getPhoneIsPad(context)) {
            Log.d(TAG, "dealWithPadClose is pad close");
            DisplayMetrics metrics = getDisplayMetrics(context);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            if (width < height) {
                view.setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * 当前不做处理
     *
     * @param msg 读屏文本
     */
    public static void reSetMsg(final CharSequence msg) {
        TextUtils.isEmpty(msg);
    }

    /**
     * 提醒语无障碍优化
     *
     * @param view view
     * @param text text
     */
    public static void dealEidAccessibility(View view, String text) {
        // String.replaceAll treats "eID" as a regex, but it has no special characters, so every
        // occurrence gets spaced out; only the content description changes, not the visible text.
        if (view != null && !TextUtils.isEmpty(text) && text.contains("eID")) {
            view.setContentDescription(text.replaceAll("eID", "e I D"));
        }
    }

    /**
     * Sets the window to 90% of the screen height. The width starts from screenWidth minus two
     * dp_12 margins and is scaled by 6/8 when an owner activity exists and the width is under 840
     * dp, and by 8/12 otherwise; for example 2400 px with 36 px margins gives 2328, then 1746 or
     * 1552.
     */
    private static void adjustLand(Dialog dialog, WindowManager.LayoutParams layoutParams, int screenWidth) {
        LogPetalPay.info(TAG, "adjustLand", false);
        Context context = dialog.getContext();
        // With no context, the dimension and screen lookups below cannot run, so the params are
        // left untouched.
        if (context == null) {
            LogPetalPay.error(TAG, "adjustLand, but context is null.", false);
            return;
        }
        int screenHeight = UIUtil.getScreenHeight(context);
        layoutParams.height = (int) (screenHeight * 0.9);
        int marginDimens = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
        int landDialogWidthValue = screenWidth - 2 * marginDimens;
        Activity activity = dialog.getOwnerActivity();
        if (activity != null && SystemBarUtils.px2dp(activity, screenWidth) < SCREEN_WIDTH) {
            layoutParams.width = landDialogWidthValue * PORTRAIT_COLUMNS_VIEW / PORTRAIT_COLUMNS_TOTAL;
        } else {
            layoutParams.width = landDialogWidthValue * LAND_COLUMNS_VIEW / LAND_COLUMNS_TOTAL;
        }
    }

    private static boolean isFoldable() {
        // Calls the class directly on older Honor APIs and by reflection on newer ones. A null
        // reflection result falls through to the log and returns false; other failures propagate
        // to getScreenIsFoldable.
        if (!PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return HwFoldScreenManagerEx.isFoldable();
        } else {
            Object result = ReflectionUtils.invokeStaticMethod("com.hihonor.android.fsm.HwFoldScreenManagerEx", "isFoldable");
            if (result != null) {
                return (Boolean) result;
            }
        }
        Log.e(TAG, "HwFoldScreenManagerEx isFoldable null");
        return false;
    }

    /**
     * 判断是否是可折叠
     *
     * @return true 是可折叠
     * @deprecated 内部方法
     */
    @Deprecated
    private static boolean getScreenIsFoldable() {
        boolean isFoldable = false;
        // Catches Throwable, so a missing class or method error at runtime also yields false
        // rather than crashing the layout pass.
        try {
            isFoldable = isFoldable();
            Log.i(TAG, "getScreenIsFoldable  [dialog] result: " + isFoldable);
        } catch (Throwable t) {
            Log.e(TAG, "getScreenIsFoldable  [dialog] Throwable result: " + false);
        }
        return isFoldable;
    }

    /**
     * 是否为大屏
     *
     * @param context context
     * @return true 是大屏 | false 不是大屏
     */
    public static boolean isLargeScreen(Context context) {
        // A null context counts as not large. Otherwise the result is true for a pad that is not a
        // MateX, for the global full display mode, or when the screen status is OPEN_STATUS.
        if (null == context) {
            LogPetalPay.info(TAG, "the context is empty", false);
            return false;
        }
        // 屏幕状态 1 表示折叠屏展开
        return (EMUIBuildUtil.isPadDevice(context)
                && !UIUtil.isHuaWeiMateX())
                || PetalPayPhoneDeviceUtil.isDisplayModeGlobalFull()
                || UIUtil.getScreenStatus(context) == UIUtil.OPEN_STATUS;
    }

    private static void dealWithIfHalfMode(WindowManager.LayoutParams layoutParams, Context context) {

        LogPetalPay.info(TAG, "dealWithIfHalfMode");
        int width = UIUtil.getScreenWith(context);
        int height = UIUtil.getScreenHeight(context);
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // On an expanded screen the dialog is narrowed whenever it is not in multi-window mode;
        // otherwise it is narrowed only when also in landscape (width > height).
        boolean isNarrow = UIUtil.isScreeExpand(context)
                ? !UIUtil.isInMultiWindowMode(activity)
                : !UIUtil.isInMultiWindowMode(activity) && width > height;
        if (isNarrow) {
            // A narrow width is 75% of the screen minus two dp_12 margins; with 2200 px and 36 px
            // margins, 1650 - 72 = 1578. Otherwise the dialog spans the full screen width.
            layoutParams.width = width * PORTRAIT_COLUMNS_VIEW / PORTRAIT_COLUMNS_TOTAL
                    - 2 * context.getResources().getDimensionPixelSize(R.dimen.dp_12);
        } else {
            layoutParams.width = width;
        }
    }

    private static void dealWithIfIsTAHClose(ViewGroup.LayoutParams view, Context context, boolean
            isBottom, Configuration config) {
        // Applies when the device is foldable, or when it is a MateX that is not open and not in
        // landscape. A wider-than-tall screen then gets the fixed dp_448 width; a portrait screen
        // gets the full width for bottom dialogs, or the width minus two dp_12 margins otherwise.
        if (getScreenIsFoldable()) {
            int originalRoot = UIUtil.getScreenWith(context);
            if (originalRoot > UIUtil.getScreenHeight(context)) {
                view.width = context.getResources().getDimensionPixelOffset(R.dimen.dp_448);
            } else {
                if (!isBottom) {
                    view.width = originalRoot - context.getResources().getDimensionPixelOffset(R.dimen
                            .dp_12) * 2;
                } else {
                    view.width = originalRoot;
                }
            }
        } else if (UIUtil.getScreenStatus(context) != UIUtil.OPEN_STATUS && UIUtil
                .isHuaWeiMateX() && config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int originalRoot = UIUtil.getScreenWith(context);
            if (originalRoot > UIUtil.getScreenHeight(context)) {
                view.width = context.getResources().getDimensionPixelOffset(R.dimen.dp_448);
            } else {
                if (!isBottom) {
                    view.width = originalRoot - context.getResources().getDimensionPixelOffset(R.dimen
                            .dp_12) * 2;
                } else {
                    view.width = originalRoot;
                }
            }
        }
         // Runs after both branches, so a landscape configuration always ends with WRAP_CONTENT,
         // even when a width was just computed above or set by the caller.
         if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * 设置weight，白底dialog 最外部布局根布局是 LinearLayout
     *
     * @param context         context
     * @param mRootLayout     mRootLayout
     * @param isLicenseDialog 是否是协议弹窗
     */
    public static void setDialogWidth(Context context, LinearLayout mRootLayout, boolean
            isLicenseDialog) {
        // Fixes isProgressDialog and isBottom to false for the plain white dialog root.
        setDialogWidth(context, mRootLayout, isLicenseDialog, false, false);
    }

    /**
     * 设置弹窗根布局宽高
     *
     * @param context          context
     * @param mRootLayout      mRootLayout
     * @param isLicenseDialog  是否是协议弹窗
     * @param isProgressDialog loading框
     * @param isBottom         是否为底部弹窗
     */
    public static void setDialogWidth(Context context, View mRootLayout, boolean
            isLicenseDialog, boolean isProgressDialog, boolean isBottom) {
        // The root must already sit in a FrameLayout parent: its layout params are cast to
        // FrameLayout.LayoutParams below, and any other type fails the cast.
        if (context == null || mRootLayout == null) {
            LogPetalPay.error(TAG, "context or rootView is null");
            return;
        }
        Configuration config = context.getResources().getConfiguration();
        // 距离上边距
        int top = 0;
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        // The top margin is one fifth of the activity window height (2400 px gives 480). It stays
        // 0 for non-Activity contexts and is applied only when the fixed width does not fit.
        if (context instanceof Activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = ((Activity) context).getWindow().getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int heightPixels = metrics.heightPixels;
            top = heightPixels / 5;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
        // 支持pad关闭判断
        if (isLargeScreen(context)) {
            Log.d(TAG, "setDialogWidth [dialog] phone pad or open");
            int scrHeight = UIUtil.getScreenHeight(context);
            int scrWidth = UIUtil.getScreenWith(context);
            // 直接设置固定宽度
            int originalRoot = getDialogWidth(context);
            if (isLicenseDialog) {
                // 协议弹窗
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.d(TAG, "setDialogWidth [dialog] isLicenseDialog is true & land");
                    // License dialogs take 80% of the screen height in landscape and 60% in
                    // portrait; scrHeight 1600 gives 1280 or 960. Other dialogs wrap their
                    // content.
                    lp.height = (int) (scrHeight * 0.8);
                } else {
                    lp.height = (int) (scrHeight * 0.6);

                }
            } else {
                lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }
            // The elder-mode check runs after the orientation split, so elder-mode license dialogs
            // always end at 90% height.
            if (UITool.isElderMode() && isLicenseDialog) {
                lp.height = (int) (scrHeight * 0.9);
            }
            // 判断屏幕宽度是否大于左右边距
            if (originalRoot > (scrWidth - 2 * padding)) {
                // When dp_448 exceeds the screen width minus both margins, the width shrinks to
                // fit and the top margin pushes the dialog down; for example scrWidth 1200 with
                // padding 36 gives 1128.
                lp.width = scrWidth - 2 * padding;
                lp.setMargins(0, top, 0, 0);
            } else {
                lp.width = originalRoot;
                lp.setMargins(0, 0, 0, 0);
            }
            if (UITool.isElderMode()) {
                // 适老化横屏时宽度再窄25%
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Elder mode in landscape overrides any width chosen above with 75% of the
                    // screen width, whether or not dp_448 fitted.
                    lp.width = (int) (scrWidth * 0.75);
                }
            }
            dealWithPadClose(context, lp);
        } else {
            // 重置宽度，mate XS
            dealWithIfIsTAHClose(lp, context, isBottom, config);
            // 判断是否是底部的弹窗情况
            if (isBottom) {
                lp.setMargins(0, 0, 0, 0);
            }
            Log.d(TAG, "setDialogWidth [dialog] phone not pad or open" + " w | h: " + lp.width + " | "
                    + lp.height);
        }
        Log.d(TAG, "setDialogWidth [dialog] lp top | w | h: " + top + "|" + lp.width + " | "
                + lp.height);
        // Writing the params back through setLayoutParams makes the view lay out again with the
        // new size.
        mRootLayout.setLayoutParams(lp);
    }

    private static int getDialogWidth(Context context) {
        // getDimensionPixelOffset truncates the scaled dp_448 value to whole pixels.
        return context.getResources().getDimensionPixelOffset(R.dimen.dp_448);
    }

    /**
     * 设置加载框窗口宽度与位置
     *
     * @param mDialog 加载框
     * @param yOffset 非大屏时的纵向偏移量
     */
    public static void setProgressDialogWidthAndHeight(Dialog mDialog, int yOffset) {
        // A dialog without a window is left unchanged.
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (isLargeScreen(mDialog.getContext())) {
                int padding = mDialog.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_12);
                int originalRoot = mDialog.getContext().getResources().getDimensionPixelOffset(R.dimen
                        .dp_448);
                // 屏幕宽度
                int scrWidth = UIUtil.getScreenWith(mDialog.getContext());
                // 高度自适应
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // 判断屏幕宽度是否大于左右边距
                if (originalRoot > (scrWidth - padding)) {
                    layoutParams.width = scrWidth - padding;
                } else {
                    layoutParams.width = originalRoot;
                }

                layoutParams.gravity = Gravity.CENTER;
            } else {
                int padding = mDialog.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_12);
                Log.d(TAG, "current dialog device is not pad");
                // Off large screens, the dialog hugs the bottom, raised by yOffset. Its width is
                // the shorter screen side minus two paddings, so 1080x2340 and 2340x1080 both give
                // 1008 with 36 px padding.
                layoutParams.y = yOffset;
                layoutParams.gravity = Gravity.BOTTOM;
                // 屏幕宽度
                int width = UIUtil.getScreenWith(mDialog.getContext());
                int height = UIUtil.getScreenHeight(mDialog.getContext());
                // 横屏dialog自适应
                if (width > height) {
                    layoutParams.width = height - padding * 2;
                } else {
                    layoutParams.width = width - padding * 2;
                }
            }
            window.setAttributes(layoutParams);
        }
    }

    public static void setBackgroundDrawable(Context context, LinearLayout view) {
        view.setBackground(context.getResources().getDrawable(R.drawable.petalpay_dialog_custom_layout_bg));
    }

    public static boolean isSupportBlur() {
        // The manufacturer match is exact and case-sensitive, unlike the case-insensitive brand
        // check in setBlur.
        if (!"HUAWEI".equals(Build.MANUFACTURER)) {
            Log.i(TAG, "not hw");
            return false;
        }
        // Only EMUI 11 or later queries BlurUtil. A NoSuchMethodError or any Exception logs its
        // message and falls through to false.
        if (!SystemUtil.isLessThanEMUI110()) {
            Log.i(TAG, "is emui11");
            String errorMsg = "get blur exception";
            try {
                return BlurUtil.getBlurFeatureEnabled();
            } catch (NoSuchMethodError e) {
                errorMsg = "get blur NoSuchMethodError";
            } catch (Exception e) {
                // keeps the generic error message
            }
            Log.i(TAG, errorMsg);
        }
        return false;
    }

    // set background with blur
    public static void setBlur(Dialog mDialog, Context context, View view) {
        // Assumes the dialog already has a window. The blur style goes into the window attributes
        // before blur is enabled on the view.
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        BlurUtil.setBlurStyle(params, getBlurStyle(context));
        mDialog.getWindow().setAttributes(params);
        BlurUtil.setBlurEnabled(view, true);
        // BAL- models keep blur enabled on the view but skip the blur background drawable, so the
        // view keeps whatever background it already had.
        if ("HUAWEI".equalsIgnoreCase(Build.BRAND) && Build.MODEL.startsWith("BAL-")) {
            Log.i(TAG, "not support blur");
            return;
        }
        view.setBackground(context.getResources().getDrawable(R.drawable.petalpay_dialog_custom_layout_bg_blur));
    }

    /**
     * 设置标题
     *
     * @param titleTV 标题控件
     * @param title 标题文本
     */
    public static void setTitleValue(TextView titleTV, String title) {
        // A null view or empty title leaves the view's visibility and text exactly as they were.
        if (titleTV == null || TextUtils.isEmpty(title)) {
            return;
        }
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText(title);
        if (UITool.isElderMode()) {
            UIUtil.setElderModeLimitTwoFontTextView(titleTV, 18.0F);
        }
        // 无障碍优化
        dealEidAccessibility(titleTV, title);
    }

    /**
     * set custom layout.
     *
     * @param context  context.
     * @param rootView The root view that holds custom layout.
     * @param layoutId The custom layout id.
     */
    public static void setCustomContentView(Context context, LinearLayout rootView, int layoutId) {
        if (null != rootView) {
            rootView.removeAllViews();
            LayoutInflater xInflater = LayoutInflater.from(context);
            // Inflating with a null parent ignores the layout's own root layout_ attributes;
            // addView then supplies the LinearLayout's default params.
            View contentView = xInflater.inflate(layoutId, null);
            rootView.addView(contentView);
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * set text padding.
     *
     * @param contentTV    The message content text view.
     * @param summaryTV    The summary text view.
     * @param context      context.
     * @param paddingTopId top padding.
     */
    public static void setTextPadding(final TextView contentTV, TextView summaryTV, Context context,
                                      int paddingTopId) {
        // Padding is set only when the summary is hidden and the content is shown. Both views must
        // be non-null.
        if ((summaryTV.getVisibility() != View.VISIBLE) && (contentTV.getVisibility() == View.VISIBLE)) {
            contentTV.setPadding(
                    0,
                    context.getResources().getDimensionPixelOffset(paddingTopId),
                    0, PADDING_BOTTOM);
            // Posting defers the check until after layout, when getLineCount reflects the real
            // wrapping: one line is centred and more lines align to the start.
            contentTV.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            contentTV.setGravity(contentTV.getLineCount() == 1 ? Gravity.CENTER_HORIZONTAL : Gravity
                                    .START);
                        }
                    });
        }
    }

    /**
     * 设置当按钮都显示时，底部按钮区域的分割线才显示
     *
     * @param segmentLine 分割线
     * @param ok 确认按钮
     * @param cancel 取消按钮
     */
    public static void setDialogBottomLineVisible(View segmentLine, Button ok, Button cancel) {
        // Only VISIBLE counts as shown, so an INVISIBLE button hides the divider just as GONE
        // does.
        segmentLine.setVisibility(ok.getVisibility() == View.VISIBLE && cancel.getVisibility() ==
                View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public static void dismissDialog(boolean isShowing, Dialog mDialog) {
        // Dismisses only when the caller passes false; the dialog's own showing state is not
        // consulted.
        if (!isShowing) {
            mDialog.dismiss();
        }
    }

    public static void setDialogWidthAndHeight(Dialog mDialog, boolean isLicenseDialog, boolean isBasicService, boolean isBottom) {
        // Uses a yOffset of 0, so small-screen dialogs sit directly on the bottom edge.
        setDialogWidthAndHeight(mDialog, 0, isLicenseDialog, isBasicService, isBottom);
    }

    /**
     * @param mDialog 弹窗
     * @param yOffset 非大屏时的纵向偏移量
     * @param isLicenseDialog 是否是协议弹窗
     * @param isBasicService 是否基础服务弹窗
     * @param isBottom 是否底部弹窗
     */
    public static void setDialogWidthAndHeight(Dialog mDialog, int yOffset, boolean isLicenseDialog, boolean isBasicService, boolean isBottom) {
        Window window = mDialog.getWindow();
        // The configuration is read before the window null check; a dialog without a window gets
        // no changes.
        Configuration config = mDialog.getContext().getResources().getConfiguration();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (isLargeScreen(mDialog.getContext())) {
                // pad
                Log.d(TAG, "setDialogWidthAndHeight [dialog] phone pad or open");
                int padding = mDialog.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_12);
                int originalRoot = getDialogWidth(mDialog.getContext());
                // 屏幕宽高
                int scrHeight = UIUtil.getScreenHeight(mDialog.getContext());
                int scrWidth = UIUtil.getScreenWith(mDialog.getContext());
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // 协议弹窗适配
                if (isLicenseDialog) {
                    Log.d(TAG, "setDialogWidthAndHeight [dialog] isLicenseDialog true ");
                    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Log.d(TAG, "setDialogWidthAndHeight [dialog] isLicenseDialog true & land");
                        layoutParams.height = (int) (scrHeight * 0.8);
                    } else {
                        layoutParams.height = (int) (scrHeight * 0.6);
                    }
                    // 判断屏幕宽度是否大于左右边距
                    if (originalRoot > (scrWidth - padding)) {
                        layoutParams.width = scrWidth - padding;
                    } else {
                        layoutParams.width = originalRoot;
                    }
                } else {
                    // Non-license dialogs get dp_448 only when the screen status is OPEN_STATUS;
                    // on other large screens the width keeps its current value until the pad-close
                    // step.
                    if (UIUtil.getScreenStatus(mDialog.getContext()) == UIUtil.OPEN_STATUS) {
                        Log.d(TAG, "setDialogWidthAndHeight [dialog] isLicenseDialog false & open");
                        layoutParams.width = originalRoot;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    }
                }
                Log.d(TAG, "isBasicService==" + isBasicService);
                // 基础服务弹窗按屏幕高度计算高度
                if (isBasicService){
                    dealWithPadCloseBasic(layoutParams, mDialog.getContext(),
                            scrHeight, originalRoot);
                }else {
                    dealWithPadClose(layoutParams, mDialog.getContext(), originalRoot);
                }
                // 适老化横屏时宽度再窄25%
                if (UITool.isElderMode()) {
                    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams.width = (int) (scrWidth * 0.75);
                    }
                }
                // 适老化协议弹窗加高
                if (UITool.isElderMode() && isLicenseDialog) {
                    layoutParams.height = (int) (scrHeight * 0.9);
                }
                // On large screens yOffset is ignored; the dialog is centred unless it is a bottom
                // dialog.
                layoutParams.y = 0;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                if (isBottom) {
                    layoutParams.gravity = Gravity.BOTTOM;
                }
            } else {

                Log.d(TAG, "setDialogWidthAndHeight [dialog] phone not pad or open");
                int padding = mDialog.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_12);
                // Width is the shorter screen side minus two dp_12 paddings, so 1080x2340 with 36
                // px padding gives 1008.
                layoutParams.y = yOffset;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                // 屏幕宽高
                int scrWidth = UIUtil.getScreenWith(mDialog.getContext());
                int scrHeight = UIUtil.getScreenHeight(mDialog.getContext());
                LogPetalPay.info(TAG, "setDialogWidthAndHeight [dialog] phone width | height : " + scrWidth + " | " + scrHeight );
                if (scrWidth > scrHeight) {
                    layoutParams.width = scrHeight - padding * 2;
                } else {
                    layoutParams.width = scrWidth - padding * 2;
                }
                // 底部弹窗
                if (isBottom) {
                    // Bottom dialogs drop the offset. On a MateX, width comes from the half-mode
                    // rule; in landscape from adjustLand; in portrait they span the full screen
                    // width.
                    layoutParams.y = 0;
                    if (UIUtil.isHuaWeiMateX()) {
                        // mateX
                        dealWithIfHalfMode(layoutParams, mDialog.getContext());
                    } else {
                        if (scrWidth > scrHeight) {
                            // 横屏
                            adjustLand(mDialog, layoutParams, scrWidth);
                        } else {
                            // 竖屏
                            layoutParams.width = scrWidth;
                        }
                    }
                } else {
                    // 大屏处理（MateXs just like mateX）
                    dealWithIfIsTAHClose(layoutParams, mDialog.getContext(), isBottom, config);
                }
            }
            // Small screens always use a wrap-content window height; large screens keep the
            // height computed above.
            if (!isLargeScreen(mDialog.getContext())) {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            LogPetalPay.info(TAG, "setDialogWidthAndHeight [dialog] lp w | h: " + layoutParams.width + " | " + layoutParams.height);
            // The edited attributes take effect only once setAttributes hands them back to the
            // window.
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 设置弹窗根布局宽高
     *
     * @param context context
     * @param protoRoot 根布局
     * @param isBig 是否是协议弹窗
     * @param isBottom 是否为底部弹窗
     */
    public static void setDialogWidth(Context context, View protoRoot, boolean isBig,
                                      boolean isBottom) {
        // isBig is passed through as the license-dialog flag; isProgressDialog is fixed to false.
        setDialogWidth(context, protoRoot, isBig, false, isBottom);
    }


    /**
     * 设置佩带横竖屏监听.
     */
    public static class OnConfigurationChangeListenerImpl implements InvocationHandler {
        private Context context;

        private LinearLayout mRootLayout;

        private boolean isLicenseDialog;

        private boolean isProgressDialog;

        public OnConfigurationChangeListenerImpl(Context context, LinearLayout mRootLayout,
                                                 boolean isLicenseDialog, boolean isProgress) {
            this.context = context;
            this.mRootLayout = mRootLayout;
            this.isLicenseDialog = isLicenseDialog;
            this.isProgressDialog = isProgress;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                Log.d("", "invoke, method: " + method.getName());
                setDialogWidth(context, mRootLayout, this.isLicenseDialog, this.isProgressDialog, false);
            } catch (RuntimeException e) {
                Log.e("", "invoke Exception");
            }
            // The proxy object itself is returned as the result of every proxied call.
            return proxy;
        }
    }
}
