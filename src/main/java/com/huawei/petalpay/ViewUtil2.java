/*
 * Static Android UI helpers for a checkout screen: screen-shape and device-class detection, dp and
 * font-scale conversions, window and dialog flag setup, button and padding layout, and styled text
 * for payment rows. Device facts come from reflection on platform and vendor classes (system
 * properties, an internal dimension class, a build version field), with default values returned
 * when the reflective lookup fails. The screen checks build on each other: getScreenStatusByConfig
 * combines isFoldable, getDisplayMetrics, isPadDevice and getPadOrientation, and several sizing
 * methods scale by getFontScale. isFastClick keeps its last-click state in two public static
 * fields shared by every caller, and cachedApiLevel holds the api level once it has been read.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.RecMktInfo;
import com.huawei.petalpay.userapi.api.util.CommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ui util.
 */
@SuppressWarnings("PMD.CyclomaticComplexity")
public final class ViewUtil2 {

    /**
     * Internal platform class read by getStatusBarHeight; its static field status_bar_height holds
     * a dimension resource id.
     */
    private static final String DIMEN_CLASS = "com.android.internal.R$dimen";

    /**
     * Multiplier for margins applied on both sides of a view, also used as a divisor (halving).
     */
    private static final int DOUBLE = 2;

    /**
     * Upper height-to-width bound, about 1.143, for a foldable to count as open in
     * getScreenStatusByConfig.
     */
    private static final float HEIGHT_2_WIDTH_RATIO_MAX = 8 * 1.0f / 7;

    /**
     * Lower height-to-width bound, 0.5, for the same check. A ratio outside 0.5 to 1.143 counts as
     * closed.
     */
    private static final float HEIGHT_2_WIDTH_RATIO_MIN = 1 * 1.0f / 2;

    /**
     * Window in milliseconds within which isFastClick treats a second click as too fast.
     */
    private static final int MAX_CLICK_INTERVAL = 500;

    /**
     * Exclusive lower height-to-width bound used by isScreenOpen for foldables.
     */
    private static final double MAX_INITIAL_VALUE = 0.8;

    /**
     * Exclusive upper height-to-width bound used by isScreenOpen for foldables, so open means a
     * ratio strictly between 0.8 and 1.5.
     */
    private static final double OPEN_RATIO_MAX = 1.5;

    /**
     * Fraction of the screen height used as the right margin in getLayoutTotalWidth when the
     * screen is wider than it is tall.
     */
    private static final double MAX_SCROLL_PERCENT = 0.15;

    /**
     * Equals Configuration.SCREENLAYOUT_SIZE_LARGE, so a comparison with >= accepts large and
     * xlarge screen layouts.
     */
    private static final int MIN_SCREEN_LAYOUT = 3;

    /**
     * Minimum api level, as read by isApiLevel29OrAbove, for that check to return true.
     */
    private static final int ONLY_SUPPORT_VERSION = 29;

    // screen status codes: open or close
    private static final int SCREEN_OPEN = 1;

    /**
     * Returned for folded, portrait or unknown states, including when the context is null.
     */
    private static final int SCREEN_CLOSE = 2;

    /**
     * Platform system-properties class, loaded by reflection because its get methods are not
     * public API.
     */
    private static final String TOP_FOLDER = "android.os.SystemProperties";

    /**
     * Font-scale threshold for the 20dp margin in getScaledMargin24dp, and the cap applied in
     * setFontScaledTextSize.
     */
    private static final float UNIT_FONT_SCALE_FLOAT = 2.0f;

    /**
     * Multiplier in getLayoutTotalWidth; together with the divide by DOUBLE it reserves four times
     * the 24dp dimension.
     */
    private static final int UNIT_INT_EIGHT = 8;

    /**
     * Icon edge in dp for the payment-row logo in getPayTypeSpannableString.
     */
    private static final int UNIT_INT_SIXTEEN = 16;

    // Time of the last click
    public static long lastClickTime;

    // View id of the last click
    public static int lastClickViewId;

    /**
     * isLargeFontMode turns true at this font scale or above, once elder mode is not closed.
     */
    private static final float MAX_APP_SCALE = 1.75F;

    /**
     * Font scale at or above which getScaledMargin24dp picks the 24dp margin.
     */
    private static final float EXTREME_APP_SCALE = 3.2F;

    /**
     * Used in dp both as the corner radius of the payment tag and as the extra width given to the
     * icon span before it.
     */
    private static final int SHADOW_HEIGHT = 4;

    /**
     * Text size of the payment corner tag, in sp.
     */
    private static final int ROUND_TEXT_SIZE = 10;

    /**
     * Added before a float-to-int cast so the pixel value rounds to nearest instead of truncating,
     * e.g. 43.6 + 0.5 = 44.1 gives 44.
     */
    private static final float PIXEL_ADJUST = 0.5F;

    private static final String PLACEHOLDER = "\uFFFC";

    /**
     * Space written after the description and after the icon placeholder to separate the drawn
     * items.
     */
    private static final String PLACEHOLDER_PADDING = " ";

    /**
     * Font-scale cap for the currency text in adjustBalanceCurrency; above it the currency size
     * shrinks proportionally.
     */
    private static final float BALANCE_CURRENCY_FONT_DEFAULT = 2;

    /**
     * Log tag shared by most log calls in this class.
     */
    private static final String LABEL = "UIUtil";

    /**
     * Name of the reflected static method on the system-properties class.
     */
    private static final String GET_METHOD = "get";

    /**
     * Static field read reflectively from BUILD_EX_VERSION_CLASS by getEmuiVersionCode.
     */
    private static final String EMUI_SDK_INT = "EMUI_SDK_INT";

    private static final String BUILD_EX_VERSION_CLASS = "com.huawei.android.os.BuildEx$VERSION";

    /**
     * System property key holding the api level parsed by isApiLevel29OrAbove.
     */
    private static final String EXP = "ro.build.hw_emui_api_level";

    /**
     * System property key whose value is checked for "true" in isHwTint.
     */
    private static final String HW_TINT = "ro.config.hw_tint";

    /**
     * System property key whose value is compared with TABLET in isPadDevice.
     */
    private static final String PROPERTIES = "ro.build.characteristics";

    private static final String TABLET = "tablet";

    // Cached EMUI api level, -1 until it is read
    public static int cachedApiLevel = -1;

    /**
     * Gets the vertical margin for the current font scale.
     *
     * @param context context
     * @return margin of 16dp, 20dp or 24dp in pixels
     */
    public static int getScaledMargin24dp(Context context) {
        // Starts at the 16dp margin and steps up only when the font scale crosses a threshold,
        // e.g. scale 2.5 gives 20dp and 3.2 gives 24dp.
        int stringId = R.dimen.common_margin_16dp;

        // decide the margin by screen font scale ratio.
        float fontScale = getFontScale();
        // The larger threshold is tested first, so a scale of 3.5 takes 24dp rather than stopping
        // at the 20dp branch.
        if (fontScale >= EXTREME_APP_SCALE) {
            stringId = R.dimen.common_margin_24dp;
        } else if (fontScale >= UNIT_FONT_SCALE_FLOAT) {
            stringId = R.dimen.common_margin_20dp;
        }

        // The resource is converted to whole pixels for the current density, e.g. 20dp at density
        // 3 gives 60.
        return context.getResources().getDimensionPixelSize(stringId);
    }

    /**
     * Converts dp to pixels rounded to nearest, e.g. 16dp at density 2.75 is 44.0, plus 0.5, cast
     * to 44.
     */
    public static int cdpToPx(Context context, float value) {
        // -1 means context is null.
        if (context == null) {
            // Callers get -1 rather than an exception, so any pixel size built from it is negative
            // when the context is missing.
            return -1;
        }

        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()) + PIXEL_ADJUST);
    }

    /**
     * Reads an int static field of a vendor build class by reflection and returns 0 when the class
     * or field is absent, not accessible or not an int.
     */
    public static int getEmuiVersionCode() {
        int emuiVerCode = 0;
        try {
            Class<?> buildExVersion = Class.forName(BUILD_EX_VERSION_CLASS);
            Field emuiVer = buildExVersion.getDeclaredField(EMUI_SDK_INT);
            // The field may not be public, so access checks are switched off before reading it.
            AccessibleObject.setAccessible(new Field[]{emuiVer}, true);
            // The field is static, so the object passed as receiver is ignored and the class
            // itself serves as placeholder.
            Object object = emuiVer.get(buildExVersion);
            if (object != null) {
                // A non-Integer value throws ClassCastException here, caught below so the result
                // stays 0.
                emuiVerCode = (int) object;
            }
        } catch (ClassNotFoundException e) {
            Log.e(LABEL, "ClassNotFoundException: ");
        } catch (NoSuchFieldException e) {
            Log.e(LABEL, "NoSuchFieldException: ");
        } catch (IllegalAccessException e) {
            Log.e(LABEL, "IllegalAccessException: ");
        } catch (ClassCastException e) {
            Log.e(LABEL, "ClassCastException: getEMUIVersionCode is not a number");
        }

        Log.i(LABEL, "emuiVersionCodeValue: " + emuiVerCode);
        return emuiVerCode;
    }

    /**
     * A LinkageError means the vendor fold-screen class or method is missing from this build, so
     * the device is treated as non-foldable.
     */
    public static boolean isFoldable() {
        try {
            return HwFoldScreenManagerEx.isFoldable();
        } catch (LinkageError e) {
            LogUtil3.logError("UIUtil", "LinkageError thrown", false);
        }
        return false;
    }

    /**
     * open return 1; close return 2.
     *
     * @param context context
     * @return status code
     */
    public static int getScreenStatusByConfig(Context context) {
        // Null context is reported as closed, the same as a non-foldable phone.
        if (context == null) {
            LogUtil3.logError("UIUtil", "getScreenStatusByConfig2 context is null & close\uff0c config " + null, false);
            return SCREEN_CLOSE;
        }

        String str;
        // Foldables are judged only by the display's aspect ratio; the pad branch is never reached
        // for them.
        if (isFoldable()) {
            // For an Activity these metrics come from the window's display; otherwise from the
            // resources.
            DisplayMetrics dm = getDisplayMetrics(context);
            float width = dm.widthPixels;
            float height = dm.heightPixels;
            // h:w
            float h2wRatio = height / width;

            PetalPayLogger.logWithTag(LABEL, "getScreenStatusByConfig2 " + "isHuaweiMateX " + "height|width|h2wRatio = " + height + "|" + width + "|" + h2wRatio, false);

            // Open means a near-square screen. Example: 2200x2480 gives 1.127, inside 0.5 to
            // 1.143, so open; 1080x2480 gives 2.30, above the limit, so closed.
            if (h2wRatio > HEIGHT_2_WIDTH_RATIO_MAX || h2wRatio < HEIGHT_2_WIDTH_RATIO_MIN) {
                PetalPayLogger.logWithTag(LABEL, "getScreenStatusByConfig2 isHuaweiMateX & close", false);
                return SCREEN_CLOSE;
            }
            str = "getScreenStatusByConfig2 isHuaweiMateX & open";
        } else if (isPadDevice(context) && (SCREEN_OPEN == getPadOrientation(context))) {
            str = "getScreenStatusByConfig2 isPad & open";
        } else {
            return SCREEN_CLOSE;
        }

        PetalPayLogger.logWithTag(LABEL, str, false);
        return SCREEN_OPEN;
    }

    /**
     * Looks up the status bar height through the internal dimension class; returns 0 after logging
     * when the class, field or instance is unavailable.
     */
    public static int getStatusBarHeight(Activity activity) {
        String str = "get statusbar height occur  NoSuchFieldException";
        try {
            Class<?> c = Class.forName(DIMEN_CLASS);
            // An instance is created because the field is then read against it, though a static
            // field would ignore the receiver.
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");

            Object obj2 = field.get(obj);
            // The field value is a resource id, parsed from its string form; a null value gives 0.
            int resId = obj2 != null ? Integer.parseInt(obj2.toString()) : 0;

            // Resolves the resource id to whole pixels for the activity's density.
            return activity.getResources().getDimensionPixelSize(resId);
        } catch (ClassNotFoundException e) {
            str = "get statusbar height occur  ClassNotFoundException";
        } catch (InstantiationException e) {
            str = "get statusbar height occur  InstantiationException";
        } catch (IllegalAccessException e) {
            str = "get statusbar height occur  IllegalAccessException";
        } catch (NoSuchFieldException e) {
            // the default message covers this case
        }

        // Only reached after a caught reflection failure; str then names the failing exception
        // type.
        LogUtil3.logError("UIUtil", str, false);

        return 0;
    }

    public static boolean isHwTint() {
        // Defaults to "false" so a missing property or failed reflection yields false.
        String str = getSystemProperty(HW_TINT, "false");

        // Matched with contains, so any value holding the substring "true" enables tint.
        boolean isHwTint = str != null && str.contains("true");
        PetalPayLogger.logDebug("hwTint = " + isHwTint);

        return isHwTint;
    }

    /**
     * Reads a system property by reflection.
     *
     * @param key property key
     * @param defaultValue value returned when the property cannot be read
     * @return property value
     */
    public static String getSystemProperty(String key, String defaultValue) {
        // Starts as the default so every caught failure returns it unchanged.
        String value = defaultValue;
        try {
            Class<?> systemPropClass = Class.forName(TOP_FOLDER);
            // Calls the static two-argument get(key, def); the default is also passed through, so
            // an unset property returns defaultValue too.
            value = (String) systemPropClass.getDeclaredMethod(GET_METHOD, String.class, String.class)
                    .invoke(systemPropClass, key, defaultValue);
        } catch (IllegalAccessException e) {
            PetalPayLogger.info("getSystemProperties occur IllegalAccessException.");
        } catch (InvocationTargetException e) {
            PetalPayLogger.info("getSystemProperties occur InvocationTargetException.");
        } catch (ClassNotFoundException e) {
            PetalPayLogger.info("getSystemProperties occur ClassNotFoundException.");
        } catch (NoSuchMethodException e) {
            PetalPayLogger.info("getSystemProperties occur NoSuchMethodException.");
        }

        PetalPayLogger.logDebug("SystemProperties value = " + value);
        return value;
    }

    /**
     * True only for non-foldable devices whose device-characteristics property equals "tablet",
     * ignoring case; a foldable or null context gives false.
     */
    public static boolean isPadDevice(Context context) {
        // Stays "default" when the method cannot be found or the call returns a non-String, which
        // makes the final comparison false.
        String string = "default";
        if (isFoldable()) {
            PetalPayLogger.logWithTag(LABEL, "getPhoneIsPad isSupportOrientation: false & isHuaweiMateX", false);
            return false;
        }
        if (context == null) {
            LogUtil3.logError("UIUtil", "getPhoneIsPad context == null & false", false);
            return false;
        }

        @SuppressWarnings("rawtypes") Class[] nc = new Class[]{String.class};
        Object[] p = new Object[]{PROPERTIES};

        // Uses the one-argument get(key), so no default is passed and the property value is
        // returned as read.
        Method method = ReflectUtil2.getMethod(ReflectUtil2.forName(TOP_FOLDER), GET_METHOD, nc);

        if (method != null) {
            // Null receiver because get is static.
            Object obj = ReflectUtil2.invoke(null, method, p);

            if (obj instanceof String) {
                string = (String) obj;
            }
        }

        return TABLET.equalsIgnoreCase(string);
    }

    /**
     * Computes the pixel width left for the payment type text by subtracting fixed margins and a
     * right margin from the screen width; returns 0 for a null context or a missing resource.
     */
    public static int getLayoutTotalWidth(Context context) {
        PetalPayLogger.logWithTag(LABEL, "getLatoutTotalWidth", false);

        if (context == null) {
            LogUtil3.logError("UIUtil", "calculate getLatoutTotalWidth context is null.", false);
            return 0;
        }

        Resources resources = context.getResources();
        int resultWidth = 0;

        try {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // Landscape reserves 15% of the height, e.g. height 1080 gives 162px; portrait
            // reserves two 16dp margins instead.
            int rightMarginDimen = widthPixels > heightPixels ? (int) (heightPixels * MAX_SCROLL_PERCENT) : (resources.getDimensionPixelSize(R.dimen.common_margin_16dp) * DOUBLE);

            // width left for the pay type, next to the coupon.
            resultWidth = widthPixels - resources.getDimensionPixelSize(R.dimen.common_margin_24dp) * DOUBLE - resources.getDimensionPixelSize(R.dimen.margin_m) * DOUBLE - rightMarginDimen - resources.getDimensionPixelSize(R.dimen.petal_pay_common_24dp) * UNIT_INT_EIGHT / DOUBLE;

        } catch (Resources.NotFoundException e) {
            LogUtil3.logError("UIUtil", "calculate getLatoutTotalWidth occur Resources NotFoundException.", false);
        }

        return resultWidth;
    }

    /**
     * A foldable shown unfolded (near-square screen).
     */
    public static boolean isFoldedScreen(Context context) {
        // isFoldable is checked here and again inside getScreenStatusByConfig; the first check
        // keeps pad devices out even when they report open.
        return isFoldable() && getScreenStatusByConfig(context) == SCREEN_OPEN;
    }

    /**
     * The screen diagonal in inches, from the app context's display metrics; 0 without a context.
     */
    public static float getScreenInches() {
        Context context = ContextHolder2.Holder.INSTANCE.context;
        if (context == null) {
            return 0f;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Diagonal from width and height in inches, e.g. 1080/400 = 2.7 and 2340/400 = 5.85 give
        // about 6.44.
        return (float) Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
    }

    public static boolean isElderMode() {
        return CommonUtil.isElderMode();
    }

    public static boolean isLargeFontMode() {
        // Requires both that elder mode is not closed and a font scale of at least 1.75; either
        // alone gives false.
        return !CommonUtil.isElderModeClosed() && getFontScale() >= MAX_APP_SCALE;
    }

    /**
     * Reads the api-level property once and caches it, but only a positive value short-circuits
     * later calls, so a property of -1 or 0 is re-read every time.
     */
    public static boolean isApiLevel29OrAbove() {
        int apiLevel = cachedApiLevel;
        if (apiLevel > 0) {
            return apiLevel >= ONLY_SUPPORT_VERSION;
        }

        // The property default is "-1", so a missing value gives a result below 29.
        apiLevel = StringUtil.parseInt(getSystemProperty(EXP, "-1"));
        cachedApiLevel = apiLevel;
        return apiLevel >= ONLY_SUPPORT_VERSION;
    }

    /**
     * Reads the user's system font scale setting from the app context, defaulting to 1.0 when
     * unset; without a context it falls back to CommonUtil.
     */
    public static float getFontScale() {
        Context context = ContextHolder2.Holder.INSTANCE.context;
        if (context == null) {
            return CommonUtil.getSystemFontScale();
        }
        return Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
    }

    /**
     * setNavBarColorByTheme.
     *
     * @param activity activity
     * @param colorRes colorRes
     */
    public static void setNavBarColor(final Activity activity, final int colorRes) {
        Window window = activity.getWindow();
        // The bar background flag must be set and translucent navigation cleared, or the color
        // given to setNavigationBarColor is not drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setNavigationBarColor(activity.getResources().getColor(colorRes, null));
        // Current visibility bits are read so only the light-navigation-bar bit is changed and the
        // others are kept.
        int vis = window.getDecorView().getSystemUiVisibility();
        if (ThemeUtil2.isThemeDark(activity)) {
            // Dark theme: light navigation bar icons
            window.getDecorView().setSystemUiVisibility(vis & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            // Light theme: dark navigation bar icons
            window.getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Sets the layout width to the display's usable width, or to its height when needProtected is
     * true; the layout must sit in a LinearLayout or the cast throws.
     */
    public static void setLayoutWidthByScreen(Activity activity, RelativeLayout viewLayout, boolean needProtected) {
        if (activity == null || viewLayout == null) {
            PetalPayLogger.logDebug("activity or viewLayout is null ");
            return;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point realPoint = new Point();
        // getSize reports the area available to the app, which can exclude system decorations.
        display.getSize(realPoint);
        int activityWidth = realPoint.x;
        int screenHeight = realPoint.y;

        // Changes the width on the existing params object in place.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewLayout.getLayoutParams();

        if (needProtected) {
            params.width = screenHeight;
        } else {
            params.width = activityWidth;
        }

    }

    public static boolean isScreenOpenByLayout(Context context) {
        // True for large and xlarge screen layouts; small and normal give false.
        boolean isScreenOpen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= MIN_SCREEN_LAYOUT;
        PetalPayLogger.logDebug("isScreenOpen:" + isScreenOpen);
        return isScreenOpen;
    }

    /**
     * setIconWithTint.
     *
     * @param context mContext
     * @param iconView iconView
     * @param iconRes image resout id
     */
    public static void setIconWithTint(Context context, ImageView iconView, @DrawableRes int iconRes) {
        if (iconView == null) {
            return;
        }

        //use default icon
        if (!ThemeUtil2.isThemeDark(context)) {
            // Light theme uses the drawable as supplied.
            iconView.setImageResource(iconRes);
        } else {
            //use white icon
            Drawable whiteIcon = context.getResources().getDrawable(iconRes).mutate();
            // Wrapping makes DrawableCompat tinting work on all supported platform levels.
            whiteIcon = DrawableCompat.wrap(whiteIcon);
            DrawableCompat.setTint(whiteIcon, android.graphics.Color.WHITE);
            iconView.setImageDrawable(whiteIcon);
        }
    }

    /**
     * Returns true when the intent is null or its extras cannot be read; any Throwable during the
     * read counts as invalid.
     */
    public static boolean isIntentInvalid(Intent intent) {
        boolean isThrow;

        try {
            if (intent == null) {
                isThrow = true;
            } else {
                // reading an extra throws if the intent carries an unparcelable payload
                intent.getStringExtra("ANYTHING");
                isThrow = false;
            }
        } catch (Throwable throwable) {
            isThrow = true;
        }

        // Logs the result before returning so every path is recorded.
        PetalPayLogger.logWithTag(LABEL, "checkIntent4DDOS: " + isThrow, false);
        return isThrow;
    }

    /**
     * Adjust button layout based on the text size in the button.
     * The buttons change layout on different devices.
     *
     * @param leftButton left button
     * @param rightButton right button
     * @param layout control the layout
     * @param context context
     * @param vectorCounter width available for both buttons
     * @param imageView Split line
     * @param isShowTwoButton is need display two buttons
     */
    public static void adjustButtonLayout(Button leftButton, Button rightButton, RelativeLayout layout, Context context, int vectorCounter, View imageView, boolean isShowTwoButton) {
        PetalPayLogger.logWithTag(LABEL, "adjustButtonLayout", false);
        //Check whether the input is valid
        if (leftButton == null || rightButton == null || layout == null || context == null) {
            LogUtil3.logError("UIUtil", "adjustButtonLayout but view or context is null.", false);
            return;
        }

        try {
            // Text widths in pixels with each button's current paint, compared below against half
            // the available width.
            float buttonNameOneSize = leftButton.getPaint().measureText(leftButton.getText().toString());
            float buttonNameTwoSize = rightButton.getPaint().measureText(rightButton.getText().toString());
            // The right button's id anchors the left button below it in the stacked layout, so the
            // right button must have an id.
            int buttonOneId = rightButton.getId();
            int dividerId = imageView.getId();
            int buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.custom_dialog_button_height_40dp);
            int buttonMinHeight = context.getResources().getDimensionPixelSize(R.dimen.petal_pay_common_40dp);
            int buttonMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.common_margin_16dp);
            int buttonMarginTop = context.getResources().getDimensionPixelSize(R.dimen.common_margin_8dp);

            // Each button gets half of vectorCounter, e.g. 600px gives 300px per button.
            BigDecimal buttonWidth = AmountConvertUtil2.divide2(String.valueOf(vectorCounter), String.valueOf(2));

            // compareAmounts returns -1 when the half width is smaller, so one label wider than
            // its half is enough to stack both buttons, e.g. 320px text in 300px.
            if (AmountConvertUtil2.compareAmounts(buttonWidth, new BigDecimal(buttonNameTwoSize)) == -1 || AmountConvertUtil2.compareAmounts(buttonWidth, new BigDecimal(buttonNameOneSize)) == -1) {
                PetalPayLogger.logWithTag(LABEL, "VERTICAL", false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = buttonMarginBottom;
                layoutParams.topMargin = buttonMarginTop;
                layout.setLayoutParams(layoutParams);
                layout.setMinimumHeight(buttonMinHeight);
                // Stacked buttons need no divider, so it is removed from layout entirely.
                imageView.setVisibility(View.GONE);

                RelativeLayout.LayoutParams vertical1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vertical1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // Right button goes on top in the stacked layout.
                rightButton.setLayoutParams(vertical1);
                int buttonMargin = context.getResources().getDimensionPixelSize(R.dimen.common_margin_8dp);

                RelativeLayout.LayoutParams vertical2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vertical2.addRule(RelativeLayout.BELOW, buttonOneId);
                vertical2.topMargin = buttonMargin;
                // Left button sits under the right one with an 8dp gap.
                leftButton.setLayoutParams(vertical2);

            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = buttonMarginBottom;
                layoutParams.topMargin = buttonMarginTop;
                layout.setLayoutParams(layoutParams);
                layout.setMinimumHeight(buttonMinHeight);
                PetalPayLogger.logWithTag(LABEL, "HORIZONTAL", false);

                if (!isShowTwoButton) {
                    // INVISIBLE keeps the divider's space so the single button still lays out
                    // against it.
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }

                RelativeLayout.LayoutParams horizontal1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
                // Both buttons fill the width on their own side of the divider, left of it and
                // right of it.
                horizontal1.addRule(RelativeLayout.LEFT_OF, dividerId);
                leftButton.setLayoutParams(horizontal1);

                RelativeLayout.LayoutParams horizontal2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
                horizontal2.addRule(RelativeLayout.RIGHT_OF, dividerId);
                rightButton.setLayoutParams(horizontal2);
            }
        } catch (Resources.NotFoundException e) {
            LogUtil3.logError("UIUtil", "adjustButtonLayout occur Resources NotFoundException.", false);
        }
    }

    /**
     * calculate passwordDialog Width Pixel.
     *
     * @param context activity
     * @return width Pixel
     */
    public static int getPasswordDialogWidthPixel(Activity context) {
        // Returns 0 for a null activity after logging.
        if (context == null) {
            PetalPayLogger.logDebug("getPassWordDialogWidthPixel context is null");
            return 0;
        }

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration cg = resources.getConfiguration();
        // Width and height come from the configuration's dp sizes times density, e.g. 360x780dp at
        // density 3 gives 1080x2340.
        int heightPixels = (int) (cg.screenHeightDp * dm.density);
        int widthPixels = (int) (cg.screenWidthDp * dm.density);

        int margin = context.getResources().getDimensionPixelSize(R.dimen.petal_pay_common_16dp);
        int status = context.getResources().getDimensionPixelSize(R.dimen.petal_pay_common_16dp);

        if (!isInMultiWindow(context)) {
            // Outside multi-window mode the shorter side is used, so a landscape screen still
            // yields a portrait-sized width.
            widthPixels = Math.min(widthPixels, heightPixels);

            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the status bar height and, when present, the navigation bar height
                // are added back onto the width.
                widthPixels += getStatusBarHeight(context);
                NavigationBarHelper helper = new NavigationBarHelper(context);
                int result = 0;

                if (helper.naviBarInfo.hasNavigationBar()) {
                    Resources res = context.getResources();
                    // The navigation bar height comes from the platform dimension named
                    // navigation_bar_height.
                    result = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
                }

                widthPixels += result;
            }
        }

        // equals width - margin * 2
        return widthPixels - margin - status;
    }

    /**
     * setSecureFlag.
     *
     * @param activity activity
     * @param isSet    flag
     */
    public static void setSecureFlag(Activity activity, boolean isSet) {
        // Null activity is ignored.
        if (null == activity) {
            return;
        }

        Window window = activity.getWindow();
        if (null != window) {
            // Uses the shared reflector instance, which supplies the extended params constructor
            // and the add and clear methods.
            LayoutParamsExReflector reflector = LayoutParamsExReflector.InstanceHolder.INSTANCE;
            WindowManager.LayoutParams params = window.getAttributes();
            if (null != params) {
                // vendor hw flags 4096 and 8192 on the extended layout params
                if (isSet) {
                    // Wraps the window's current params in an extended params object before
                    // applying the vendor flags through reflection.
                    Object obExs = reflector.newLayoutParamsEx(params);
                    ReflectUtil2.invoke(obExs, reflector.addHwFlagsMethod, Integer.valueOf(4096));
                    ReflectUtil2.invoke(obExs, reflector.addHwFlagsMethod, Integer.valueOf(8192));
                } else {
                    Object obExs = reflector.newLayoutParamsEx(params);
                    ReflectUtil2.invoke(obExs, reflector.clearHwFlagsMethod, Integer.valueOf(4096));
                    ReflectUtil2.invoke(obExs, reflector.clearHwFlagsMethod, Integer.valueOf(8192));
                }

            }

            if (isSet) {
                // FLAG_SECURE treats the window content as secure, keeping it out of screenshots
                // and off non-secure displays; it is applied whether or not params were available.
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    /**
     * adjustTextSize.
     *
     * @param textView textView
     * @param maxFontScale maxFontScale
     */
    public static void adjustTextSize(TextView textView, float maxFontScale) {
        // Only runs in large font mode; otherwise the text size is left as it is.
        if (textView == null || !isLargeFontMode()) {
            return;
        }

        // decide text's size by screen font scale ratio.
        float textSize = textView.getTextSize();
        float currentScale = getFontScale();
        if (currentScale <= maxFontScale) {
            // At or under the cap the current pixel size is applied again unchanged.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            return;
        }

        // Above the cap the size shrinks by maxFontScale over currentScale, e.g. 42px at scale 3.0
        // with cap 2.0 becomes 28px.
        textSize *= (maxFontScale / currentScale);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Sets the text size in dp, scaled by the font scale capped at 2.
     *
     * @param textView textView
     * @param textSize base text size
     */
    public static void setFontScaledTextSize(TextView textView, float textSize) {
        if (textView == null) {
            return;
        }

        float fontScale = getFontScale();
        // Scale is capped at 2 and 0.5 is added to the dp value, e.g. 14 at scale 1.3 gives 18.7dp
        // and 14 at scale 2.5 gives 28.5dp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize * (fontScale >= UNIT_FONT_SCALE_FLOAT ? UNIT_FONT_SCALE_FLOAT : fontScale) + PIXEL_ADJUST);
    }

    public static boolean isInMultiWindow(Activity activity) {
        // A null activity counts as not in multi-window mode.
        if (activity == null) {
            PetalPayLogger.info("activity is null ");
            return false;
        }
        return activity.isInMultiWindowMode();
    }

    /**
     * decide textsize by font scale.
     *
     * @param textView textView
     */
    public static void adjustTextSizeByFont(TextView textView) {
        // Caps text scaling at a font scale of 2.0.
        adjustTextSize(textView, 2.0f);
    }

    /**
     * Check if the view is clicked again within a short period of time.
     *
     * @param currentView clicked view, may be null
     * @return true if this click follows the last one within the click interval
     */
    public static boolean isFastClick(View currentView) {
        // Null views share one global check on time alone; non-null views also have to match the
        // last view id.
        boolean isFastClick = false;
        if (currentView == null) {
            long clickTime = System.currentTimeMillis();

            // Math.abs also covers a clock that moved backwards. Here the time is stored only for
            // slow clicks, so taps at 1000, 1300 and 1600 ms give not fast, fast, then not fast
            // (600 ms since 1000).
            if (Math.abs(clickTime - lastClickTime) < MAX_CLICK_INTERVAL) {
                isFastClick = true;
            } else {
                lastClickTime = clickTime;
            }
            return isFastClick;
        }

        long clickTime = System.currentTimeMillis();
        // Fast only when the same view is clicked again within 500 ms; a different view is never
        // fast.
        if (currentView.getId() == lastClickViewId && Math.abs(clickTime - lastClickTime) < MAX_CLICK_INTERVAL) {
            isFastClick = true;
        }

        // Time and id are recorded on every non-null click, fast or not, so taps at 1000, 1300 and
        // 1700 ms on one view are all measured from the previous tap and the last two both count
        // as fast.
        lastClickTime = clickTime;
        lastClickViewId = currentView.getId();
        return isFastClick;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics;
        // activity context from display
        if (context instanceof Activity) {
            // For an Activity the metrics come from its window's default display and fill a new
            // object.
            displayMetrics = new DisplayMetrics();
            PetalPayLogger.logWithTag(LABEL, "getDisplayMetrics from display & defaultDisplay", false);
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        } else {
            PetalPayLogger.logWithTag(LABEL, "getDisplayMetrics from display & normalDisplay", false);
            // Other contexts use the resources' display metrics.
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    public static boolean isScreenOpen(Context context) {
        if (context == null) {
            return false;
        }

        boolean isOpen;

        // Foldables are judged by aspect ratio alone; other devices by screen layout size.
        boolean foldable = isFoldable();

        Resources resources = context.getResources();

        if (foldable) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Height over width, open only strictly between 0.8 and 1.5, e.g. 2200x2480 gives
            // 1.127, so open.
            double h2wRatio = (float) displayMetrics.heightPixels / displayMetrics.widthPixels;
            return h2wRatio > MAX_INITIAL_VALUE && h2wRatio < OPEN_RATIO_MAX;
        }

        // Same large-or-larger screenLayout test as isScreenOpenByLayout.
        isOpen = (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= MIN_SCREEN_LAYOUT;

        PetalPayLogger.logDebug("isScreenOpen:" + isOpen);
        return isOpen;
    }

    public static int getPadOrientation(Context context) {
        if (context == null) {
            LogUtil3.logError("UIUtil", "context is null", false);
            return SCREEN_CLOSE;
        }
        DisplayMetrics displayMetrics = getDisplayMetrics(context);

        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;

        int result;

        // Wider than tall counts as open (landscape); a square screen counts as closed.
        if (w > h) {
            result = SCREEN_OPEN;
            PetalPayLogger.logWithTag(LABEL, "getPadOrientation is open , w # h : " + w + " # " + h, false);
        } else {
            result = SCREEN_CLOSE;
            PetalPayLogger.logWithTag(LABEL, "getPadOrientation is close, w # h : " + w + " # " + h, false);
        }
        return result;
    }

    /**
     * Modify dialog to full screen.
     *
     * @param dialog Dialog box to be Full screen.
     * @param context The context
     */
    public static void setDialogFullScreen(final Dialog dialog, Context context) {
        if (dialog == null || context == null) {
            PetalPayLogger.info("dialog or context is null ");
            return;
        }
        // The window can be null, for example before the dialog is set up, so every step below is
        // guarded.
        Window window = dialog.getWindow();

        // Set the correct parameters for the window interface
        if (window != null) {
            // Set the width and height of the dialog to maximized
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Set the window background to transparent
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait: content lays out behind the status and navigation bars, and
                // FLAG_FULLSCREEN is cleared so the status bar stays visible.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                // Landscape on a large layout draws behind the bars too; smaller landscape layouts
                // keep the stable layout only.
                if (isScreenOpenByLayout(context)) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }

                // In landscape the status bar is hidden by FLAG_FULLSCREEN.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            // Required for the transparent status and navigation bar colors below to be drawn.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            // Translucent status is used only in portrait and only when the tint property is off;
            // all other cases clear it.
            if (!isHwTint() && Configuration.ORIENTATION_PORTRAIT == context.getResources().getConfiguration().orientation) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Add padding to a view to align the UI of the elderly mode.
     *
     * @param view view to pad
     */
    public static void applyElderPadding(View view) {
        if (view == null) {
            return;
        }

        // Padding changes only in large font mode.
        if (!isLargeFontMode()) {
            return;
        }

        int margin = getScaledMargin24dp(view.getContext());
        // Only top and bottom change, both set to the scaled margin; start and end padding are
        // kept.
        view.setPadding(view.getPaddingStart(), margin, view.getPaddingEnd(), margin);
    }

    /**
     * Set the margin for the LinearLayout view container in the elderly mode.
     *
     * @param linearLayout Set linear layout in elderly mode
     */
    public static void fitElderItemPadding(LinearLayout linearLayout) {
        // Unlike applyElderPadding, this checks UITool's elder mode rather than the font scale.
        if (linearLayout == null || !UITool.isElderMode()) {
            PetalPayLogger.logWithTag(LABEL, "fitLinearLayoutElderItemPadding: not need fit", false);
            return;
        }

        // Half the scaled margin goes on each side of every child, e.g. 20dp at density 3 gives
        // 60px, so 30px top and bottom.
        int padding = getScaledMargin24dp(linearLayout.getContext()) / DOUBLE;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (child == null) {
                continue;
            }

            // Only direct children are padded; their start and end padding are kept.
            child.setPadding(child.getPaddingStart(), padding, child.getPaddingEnd(), padding);
        }
    }

    /**
     * adjustBalanceCurrency.
     *
     * @param context context
     * @param text display text
     * @param currency display balance Currency text
     * @param balanceView balance textview
     */
    public static void adjustBalanceCurrency(Context context, String text, String currency, TextView balanceView) {
        if (text == null || balanceView == null || context == null || currency == null) {
            LogUtil3.logError("UIUtil", "adjustBalanceCurrency but the param is null.", false);
            return;
        }

        // Only the first occurrence of currency in text is resized.
        int index = text.indexOf(currency);
        if (index > -1) {
            SpannableString spannableString = new SpannableString(text);

            // Currency size starts from the resource dimension in whole pixels.
            float balanceCurrencyWidth = context.getResources().getDimensionPixelSize(R.dimen.checkout_amount_currency_size);
            float currentFontScale = getFontScale();

            // get currentBalanceSize
            if (currentFontScale > BALANCE_CURRENCY_FONT_DEFAULT) {
                // Above scale 2 the size shrinks to offset larger system fonts, e.g. 36px at scale
                // 3 becomes 24px.
                balanceCurrencyWidth *= (BALANCE_CURRENCY_FONT_DEFAULT / currentFontScale);
            }
            AbsoluteSizeSpan balanceSizeSpan = new AbsoluteSizeSpan((int) balanceCurrencyWidth);

            // The absolute size applies only to the currency characters; the rest of the text
            // keeps the view's size.
            spannableString.setSpan(balanceSizeSpan, index, index + currency.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            balanceView.setText(spannableString);
        } else {
            // Without the currency in text the plain text is shown unchanged.
            balanceView.setText(text);
        }
    }

    /**
     * Builds the payment row text: the description, then an optional logo image over a
     * placeholder, then an optional corner tag over another placeholder, each as a span on the
     * placeholder character.
     */
    public static SpannableString getPayTypeSpannableString(Context context, String amountWithCurrency, PaymentType paymentType, String paymentTypeDes) {
        // An empty or null description gives empty text even when context and paymentType are
        // present.
        if (TextUtils.isEmpty(paymentTypeDes)) {
            LogUtil3.logError(LABEL, "getPayTypeSpannableString, paymentTypeDes is null", false);
            return new SpannableString("");
        }

        if (context == null || paymentType == null) {
            LogUtil3.logError(LABEL, "getPayTypeSpannableString, context|paymentType is null", false);
            // Without context or payment type, the description is shown with no spans.
            return new SpannableString(paymentTypeDes);
        }

        // Spans are placed at offsets counted from the end of this prefix, the description plus
        // one space.
        final String prefix = paymentTypeDes + PLACEHOLDER_PADDING;
        final StringBuilder content = new StringBuilder(prefix);
        List<Object> patterns = new ArrayList<>();
        // Tag height in dp grows with font scale, e.g. scale 1.0 gives 16 and 2.0 gives 31.
        int height = (int) (getFontScale() * 15f + 1);

        PaddedImageSpan unionPayImageSpan = null;
        // A logo is added for union-pay bound cards or combination payments; combination payments
        // take the other logo even when both hold.
        if ("UNION_PAY_BIND".equals(paymentType.getCardTag()) || ContractNavigator.isHwpCombination(paymentType)) {
            Drawable unionPayIcon;

            if (ContractNavigator.isHwpCombination(paymentType)) {
                unionPayIcon = context.getResources().getDrawable(R.drawable.ic_huaweipay_logo);
            } else {
                unionPayIcon = context.getResources().getDrawable(R.drawable.petalpay_cp3_custom_icon_union_pay_logo);
            }

            // Icon bounds are set to 16dp square in pixels before the span draws it.
            unionPayIcon.setBounds(0, 0, cdpToPx(context, UNIT_INT_SIXTEEN), cdpToPx(context, UNIT_INT_SIXTEEN));
            content.append(PLACEHOLDER);
            // The padding space after the icon placeholder keeps the later tag slot two characters
            // after the icon slot.
            content.append(PLACEHOLDER_PADDING);

            unionPayImageSpan = new PaddedImageSpan(unionPayIcon);
            patterns.add(unionPayImageSpan);
        }

        // The corner tag text is read from the promotion info's show message, parsed as JSON.
        RecMktInfo recMktInfo = PromotionManager.getShowMktInfo(amountWithCurrency, paymentType);
        String cornerText = null;
        if (recMktInfo != null && !TextUtils.isEmpty(recMktInfo.getShowMsg())) {
            String showMsg = recMktInfo.getShowMsg();
            try {
                JSONObject json = new JSONObject(showMsg);
                // optString returns an empty string when the key is missing, and then no tag is
                // added.
                cornerText = json.optString("cornerText");

            } catch (JSONException e) {
                // Malformed JSON leaves cornerText null, so no tag is added.
                LogUtil3.logError("UIUtil", "getPayTypeSpannableString occur JSONException", false);
            }

        }
        // corner tag for a new bank card
        if (!TextUtils.isEmpty(cornerText) && "NewBankCard".equals(paymentType.getCustPayType())) {
            content.append(PLACEHOLDER);
            // Tag text is 10sp rounded to pixels; its height is the font-scaled dp height in
            // pixels.
            RoundedTagSpan paySpan = new RoundedTagSpan(context, cornerText, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, ROUND_TEXT_SIZE, context.getResources().getDisplayMetrics()) + PIXEL_ADJUST), cdpToPx(context, height));
            paySpan.textColor = context.getResources().getColor(R.color.petal_pay_button_white_100);
            paySpan.backgroundColor = context.getResources().getColor(R.color.color_red_FF4F);
            // Corner radius of 4dp in pixels.
            paySpan.cornerRadius = cdpToPx(context, SHADOW_HEIGHT);

            patterns.add(paySpan);
            // When both items show, the icon span gets 4dp of extraWidth in pixels.
            if (unionPayImageSpan != null) {
                unionPayImageSpan.extraWidth = cdpToPx(context, SHADOW_HEIGHT);
            }

        }
        // No logo and no tag means the plain description is returned without the trailing space.
        if (patterns.size() == 0) {
            return new SpannableString(paymentTypeDes);
        }

        SpannableString spannableString = new SpannableString(content.toString());
        for (int index = 0; index < patterns.size(); index++) {
            // Entry i of patterns spans the placeholder of slot i. Each earlier slot holds a
            // placeholder followed by a padding space, so a span never covers a padding space.
            int start = prefix.length() + index * (PLACEHOLDER.length() + PLACEHOLDER_PADDING.length());
            // Example: description "Card" gives prefix length 5, so slot 0 spans 5 to 6 and slot 1
            // starts at 5 + 1 * 2 = 7 and spans 7 to 8.
            spannableString.setSpan(patterns.get(index), start, start + PLACEHOLDER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
