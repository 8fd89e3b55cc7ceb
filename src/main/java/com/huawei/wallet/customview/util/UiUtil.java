/*
 * Static helpers that classify the current screen and adjust views to match it. The core result is
 * a screen status of 1 (wide or open) or 2 (narrow or closed). Each status method reaches it by
 * its own mix of four tests: the fold display mode read through HwFoldScreenManagerExUtil,
 * multi-window state, the height/width ratio against FOLD_RATIO_THRESHOLD together with a 400 dp
 * height floor, and tablet detection from ro.build.characteristics. Card widths, grid margins and
 * the long run of aliases at the end all build on those methods. Other helpers read system
 * properties (rog size, lcd density, safe-side distance) and fall back to a default when the
 * property, its class or its method is missing; a further group pads views by the safe-side
 * distance. All members are static, and the fields are constants only, so each result reflects the
 * configuration at the moment of the call.
 */
package com.huawei.wallet.customview.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.platform.HwFoldScreenManagerExUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.platform.PlatformConfigUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.SettingUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UiUtil {
    /**
     * Divisor in getUiScaleLevel: maxDensity = shorter side in px * 160 / 320, the density at
     * which the shorter side would measure exactly 320 dp.
     */
    public static final int BASE_DENSITY = 320;

    /**
     * Fold display mode that, together with mode 1, maps to status 1 in getScreenStatusNew and
     * getHuaweiMateXScreenStatus. On its own it makes isFoldableDisplayModeFull true.
     */
    public static final int DISPLAY_MODE_FULL = 7;

    /** The fold-screen display mode of the sub (outer) screen. */
    public static final int DISPLAY_MODE_SUB = 3;

    /**
     * Height/width ratio above which a screen or window counts as narrow (status 2). 8/7 is about
     * 1.143, so a 1080x2340 portrait phone (ratio 2.17) is narrow, while a 2200x2480 screen (ratio
     * 1.127) passes the ratio test.
     */
    public static final float FOLD_RATIO_THRESHOLD = (float) 8 / (float) 7;

    /**
     * Same value that isFreeFormWindow compares, written there as a literal, with the window mode
     * ActivityManagerEx reports for an activity.
     */
    public static final int FREE_FORM_WINDOW_MODE = 102;

    public static final String LOG_TAG = "UiUtil";

    /**
     * A configuration whose screenHeightDp is below this counts as narrow in every ratio test,
     * whatever its aspect ratio, so a short landscape window never reads as wide.
     */
    public static final int MIN_HEIGHT_DP = 400;

    /**
     * Values getMultiWindowType returns: MODE_FIRST while the window is shared, MODE_NONE
     * otherwise.
     */
    public static final int MODE_FIRST = 1;

    public static final int MODE_NONE = 0;

    public static final int MODE_SECOND = 2;

    /**
     * Font scale at or above which isLargeFontMode answers true.
     */
    public static final float SCALE_LARGE = 1.15f;

    /**
     * Levels getUiScaleLevel returns as the literals 1 to 4, from a density below the default (1)
     * up to a density at or above maxDensity (4).
     */
    public static final int SCALE_LEVEL_1 = 1;

    public static final int SCALE_LEVEL_2 = 2;

    public static final int SCALE_LEVEL_3 = 3;

    public static final int SCALE_LEVEL_4 = 4;

    public static final float SCALE_NORMAL = 1.0f;

    public static final float SCALE_SMALL = 0.85f;

    public static final float SCALE_XLARGE = 1.3f;

    public static final float SCALE_XXLARGE = 1.45f;

    /**
     * isSmallScreen is true when the display height is at most this many dp, the bound being
     * inclusive.
     */
    public static final int SMALL_SCREEN_HEIGHT_DP = 640;

    /**
     * Status codes the screen-status family returns as literals: 1 open/wide, 2 closed/narrow, and
     * 0, which only getHuaweiMateXScreenStatus (meaning "no answer") and getScreenStatusFitPad
     * produce.
     */
    public static final int STATUS_CLOSE = 2;

    public static final int STATUS_OPEN = 1;

    public static final int STATUS_UNKNOWN = 0;

    /**
     * The ro.build.characteristics value isTabletDevice matches, either exactly or as a substring
     * depending on the device check.
     */
    public static final String TABLET_MARKETING_NAME = "tablet";

    /**
     * Navigation bar property values read in hasNavigationBar: "1" forces the answer to no bar and
     * "0" forces it to a bar.
     */
    public static final String VALUE_ONE = "1";

    public static final String VALUE_ZERO = "0";

    /**
     * Height from the persist.sys.rog.height property, falling back to ScreenUtil's height through
     * parseIntOrDefault. When PhoneDeviceUtil.isOtherPhone is true the property is never read.
     */
    public static int getRogScreenHeight(Context context) {
        int screenHeight = ScreenUtil.getScreenHeight(context);
        if (PhoneDeviceUtil.isOtherPhone()) {
            return screenHeight;
        }
        return StringUtil.parseIntOrDefault(SystemPropertiesEx.get("persist.sys.rog.height"), screenHeight);
    }

    /**
     * Copies each non-null style field of cardTextInfo onto textView, and a null field leaves the
     * view's current value. The background selector is a drawable resource id resolved through the
     * second view's resources. It is applied after the background colour, so when both are set the
     * drawable replaces the colour.
     */
    public static void applyTextInfo(CardTextInfo cardTextInfo, TextView textView, View view) {
        if (cardTextInfo.getTypeface() != null) {
            textView.setTypeface(cardTextInfo.getTypeface());
        }
        if (cardTextInfo.getBackgroundColor() != null) {
            textView.setBackgroundColor(cardTextInfo.getBackgroundColor().intValue());
        }
        if (cardTextInfo.getTextColor() != null) {
            textView.setTextColor(cardTextInfo.getTextColor().intValue());
        }
        if (cardTextInfo.getBackgroundSelector() != null) {
            textView.setBackgroundDrawable(view.getResources().getDrawable(cardTextInfo.getBackgroundSelector().intValue()));
        }
    }

    /**
     * applyTextInfo with the text size as well; a size of 0 keeps the view's current size.
     */
    public static void setTvSizeColorBackground(CardTextInfo cardTextInfo, TextView textView, View view) {
        if (cardTextInfo.getTextSize() != 0) {
            textView.setTextSize(cardTextInfo.getTextSize());
        }
        applyTextInfo(cardTextInfo, textView, view);
    }

    /**
     * Pixel height taken from the first source available: the given configuration's screenHeightDp
     * converted by dpToPx, the activity's real display metrics, or the window service's real
     * display metrics. screenHeightDp excludes system decor while getRealMetrics covers the whole
     * display, so the routes can differ by the bar heights on the same device. A null context
     * gives 0.
     */
    public static int getScreenHeightByConfig(Context context, Configuration configuration) {
        if (context == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "getScreenHeightByConfig context is null", false);
            return 0;
        } else if (configuration != null) {
            // E.g. screenHeightDp 780 at density 2.75 gives (int)(2145 + 0.5) = 2145 px.
            int dpToPx = dpToPx(context, (float) configuration.screenHeightDp);
            LogC.infoWithFlag(LOG_TAG, "getScreenHeightByConfig config height = " + dpToPx, false);
            return dpToPx;
        } else if (context instanceof Activity) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            LogC.debugWithFlag(LOG_TAG, "getScreenHeightByConfig getMetrics height = " + displayMetrics.heightPixels, false);
            return displayMetrics.heightPixels;
        } else {
            DisplayMetrics realMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(realMetrics);
            LogC.debugWithFlag(LOG_TAG, "getScreenHeightByConfig getDisplayMetrics height = " + realMetrics.heightPixels, false);
            return realMetrics.heightPixels;
        }
    }

    /**
     * Layer type 2 is View.LAYER_TYPE_HARDWARE. A fresh Paint carries no colour filter, so this
     * also replaces the grayscale paint set by setGrayscaleLayer.
     */
    public static void enableHardwareLayer(View view) {
        view.setLayerType(2, new Paint());
    }

    /**
     * Catching Throwable covers NoClassDefFoundError and NoSuchMethodError where the fold manager
     * is absent, so such builds answer false instead of crashing.
     */
    public static boolean isScreenFoldable() {
        boolean foldable = false;
        try {
            foldable = HwFoldScreenManagerExUtil.isFoldable();
            LogC.info(LOG_TAG, "getScreenIsFoldable, result : " + foldable);
            return foldable;
        } catch (Throwable e) {
            LogC.error(LOG_TAG, "getScreenIsFoldable, Throwable, result : " + false);
            return false;
        }
    }

    /**
     * Saturation 0 maps every pixel to its gray level, so the view and its children draw in gray
     * through a hardware layer. clearViewGray or enableHardwareLayer replace this paint.
     */
    public static void setGrayscaleLayer(View view) {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        view.setLayerType(2, paint);
    }

    /**
     * Returns 0 when persist.sys.aps.defaultWidth is absent or unreadable; getUiScaleLevel then
     * uses the current shorter side in its place.
     */
    public static int getDefaultWidth() {
        return getSystemPropertyInt("persist.sys.aps.defaultWidth", 0);
    }

    /**
     * DrawableCompat.wrap lets setTint work on older API levels. mutate gives this drawable its
     * own state, so the tint does not spread to other drawables loaded from the same resource.
     */
    public static Drawable getTintedDrawable(Context context, int resId, int tintColor) {
        Drawable wrap = DrawableCompat.wrap(ContextCompat.getDrawable(context, resId));
        if (wrap != null) {
            DrawableCompat.setTint(wrap.mutate(), tintColor);
        }
        return wrap;
    }

    /**
     * Decides 1 or 2 in a fixed order. First multi-window, so split screen and picture-in-picture
     * are always narrow. Then a known fold display mode, then the null-context guard, then the
     * ratio and height test on the resource display metrics. A pad reports 1 even when its metrics
     * look narrow. The multi-window check comes before the null guard, and
     * isActivityInMultiWindowMode handles a null context itself.
     */
    public static int getScreenStatus(Context context) {
        boolean isActivityInMultiWindowMode = isInMultiWindowModePrivileged(context);
        if (isActivityInMultiWindowMode) {
            return 2;
        }
        int huaweiMateXScreenStatus = getHuaweiMateXScreenStatus();
        if (huaweiMateXScreenStatus != 0) {
            return huaweiMateXScreenStatus;
        }
        boolean isWideScreen;
        if (context == null) {
            LogC.error(LOG_TAG, "getScreenStatus context is null & close");
            return 2;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // E.g. 1080x2340 portrait: 2340 / 1080 = 2.17 > 1.143, so narrow. 2200x2480 at 800 dp
        // height: 1.127, and not below 400 dp, so wide.
        if (((float) displayMetrics.heightPixels) / ((float) displayMetrics.widthPixels) > FOLD_RATIO_THRESHOLD || context.getResources().getConfiguration().screenHeightDp < MIN_HEIGHT_DP) {
            isWideScreen = false;
        } else {
            isWideScreen = true;
        }
        int status = isWideScreen ? 1 : 2;
        boolean isPad = isPad(context);
        return (status == 1 || isPad) ? 1 : 2;
    }

    /**
     * Like getScreenStatus, but with no multi-window check. Sizes come from the passed
     * configuration when there is one (dp converted to px) or from the resource display metrics
     * when it is null. The 400 dp floor always reads the context's own current configuration, not
     * the one passed in.
     */
    public static int getScreenStatusByConfig(Context context, Configuration configuration) {
        int huaweiMateXScreenStatus = getHuaweiMateXScreenStatus();
        if (huaweiMateXScreenStatus != 0) {
            return huaweiMateXScreenStatus;
        }
        boolean isWideScreen;
        float height;
        float width;
        boolean isOpen = false;
        if (context == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "getScreenStatusByConfig context is null", false);
            return 2;
        }
        // Both dimensions go through dpToPx with the same density, so the ratio equals
        // screenHeightDp / screenWidthDp apart from rounding.
        if (configuration != null) {
            height = dpToPx(context, (float) configuration.screenHeightDp);
            width = dpToPx(context, (float) configuration.screenWidthDp);
            LogC.infoWithFlag(LOG_TAG, "getScreenStatusByConfig config heigth = " + height + " width = " + width, false);
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            height = (float) displayMetrics.heightPixels;
            width = (float) displayMetrics.widthPixels;
            LogC.infoWithFlag(LOG_TAG, "getScreenStatusByConfig DisplayMetrics heigth = " + height + " width = " + width, false);
        }
        if (height / width > FOLD_RATIO_THRESHOLD || context.getResources().getConfiguration().screenHeightDp < MIN_HEIGHT_DP) {
            isWideScreen = false;
        } else {
            isWideScreen = true;
        }
        int status = isWideScreen ? 1 : 2;
        boolean isPad = isPad(context);
        if (status == 1 || isPad) {
            isOpen = true;
        }
        status = isOpen ? 1 : 2;
        LogC.infoWithFlag(LOG_TAG, "getScreenStatusByConfig status = " + status, false);
        return status;
    }

    /**
     * Here only foldables and pads can report 1, and ordinary phones always get 2. A foldable
     * first tries the display mode, then the window-metric ratio of getScreenStatusHuaweiMateX. A
     * pad is 1 only when getPadOrientation says landscape. The configuration argument is only
     * written to the log.
     */
    public static int getScreenStatusByConfig2(Context context, Configuration configuration) {
        if (context == null) {
            LogC.error(LOG_TAG, "getScreenStatusByConfig2 context is null & close\uff0c config " + configuration);
            return 2;
        } else if (isInMultiWindowModePrivileged(context)) {
            return 2;
        } else {
            if (WalletPhoneStateUtil.isHuaweiMateX() || WalletPhoneStateUtil.isFoldablePhone()) {
                int huaweiMateXScreenStatus = getHuaweiMateXScreenStatus();
                if (huaweiMateXScreenStatus != 0) {
                    return huaweiMateXScreenStatus;
                }
                return getScreenStatusHuaweiMateX(context);
            } else if (isPad(context) && 1 == getPadOrientation(context)) {
                LogC.info(LOG_TAG, "getScreenStatusByConfig2 isPad & open");
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * The ratio and height test of getScreenStatus without the multi-window and pad steps, after
     * the fold display-mode shortcut. A window that is wide by ratio therefore reads 1 even in
     * split screen.
     */
    public static int getScreenStatusByRatio(Context context) {
        int huaweiMateXScreenStatus = getHuaweiMateXScreenStatus();
        if (huaweiMateXScreenStatus != 0) {
            return huaweiMateXScreenStatus;
        }
        if (context == null) {
            LogC.error(LOG_TAG, "getScreenStatusByRatio context is null ");
            return 2;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        boolean isNarrow = (float) displayMetrics.heightPixels / ((float) displayMetrics.widthPixels) > FOLD_RATIO_THRESHOLD || context.getResources().getConfiguration().screenHeightDp < MIN_HEIGHT_DP;
        int status = isNarrow ? 2 : 1;
        LogC.info(LOG_TAG, "getScreenStatusByRatio status: " + status);
        return status;
    }

    /**
     * Measures the current window through getWindowMetrics. Besides anything taller than 8/7, a
     * ratio under 0.5 (width more than twice the height, e.g. 2480x1100 gives 0.44) also counts as
     * closed, so only windows between 0.5 and 1.143 are open.
     */
    public static int getScreenStatusHuaweiMateX(Context context) {
        DisplayMetrics windowMetrics = getWindowMetrics(context);
        float width = (float) windowMetrics.widthPixels;
        float height = (float) windowMetrics.heightPixels;
        float ratio = height / width;
        LogC.info(LOG_TAG, "getScreenStatusByConfig2 isHuaweiMateX height|width|h2wRatio = " + height + "|" + width + "|" + ratio);
        if (ratio > FOLD_RATIO_THRESHOLD || ratio < 0.5f) {
            LogC.info(LOG_TAG, "getScreenStatusByConfig2 isHuaweiMateX & close");
            return 2;
        }
        LogC.info(LOG_TAG, "getScreenStatusByConfig2 isHuaweiMateX & open");
        return 1;
    }

    /**
     * Three-way result with its own mapping. A pad in landscape gives 2. A wide foldable per
     * getScreenStatusByConfig2, or a pad whose getPadOrientation is 2 (portrait or multi-window),
     * gives 1. Everything else, such as an ordinary phone, gives 0.
     */
    public static int getScreenStatusFitPad(Context context) {
        int screenStatus = 2;
        boolean isPad = isPad(context);
        if (!isPad || getPadOrientation(context) != 1) {
            if (getScreenStatusByConfig2(context, null) == 1 || (isPad(context) && getPadOrientation(context) == 2)) {
                screenStatus = 1;
            } else {
                screenStatus = 0;
            }
        }
        LogC.infoWithFlag(LOG_TAG, "getScreenStatusFitPad screenStatus = " + screenStatus, false);
        return screenStatus;
    }

    /**
     * Reads the fold display mode on every device, not only those isHuaweiMateX accepts. Modes 1
     * and 7 count as open and every other mode as closed. getScreenStatus is used only when the
     * fold manager call throws, e.g. because its class is absent.
     */
    public static int getScreenStatusNew(Context context) {
        try {
            int displayMode = HwFoldScreenManagerExUtil.getDisplayMode();
            LogC.info(LOG_TAG, "getScreenStatusNew, mode: " + displayMode);
            if (displayMode == 1 || displayMode == DISPLAY_MODE_FULL) {
                return 1;
            }
            return 2;
        } catch (Throwable th) {
            LogC.info(LOG_TAG, "getScreenStatusNew Throwable");
            return getScreenStatus(context);
        }
    }

    /**
     * Width from persist.sys.rog.width. NoClassDefFoundError is caught because SystemPropertiesEx
     * can be absent at runtime; then, as for a missing or unparsable value, ScreenUtil's width is
     * returned.
     */
    public static int getRogScreenWidth(Context context) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        if (PhoneDeviceUtil.isOtherPhone()) {
            return screenWidth;
        }
        try {
            return StringUtil.parseIntOrDefault(SystemPropertiesEx.get("persist.sys.rog.width"), screenWidth);
        } catch (NoClassDefFoundError e) {
            LogC.error(LOG_TAG, "SystemPropertiesEx is error");
            return screenWidth;
        }
    }

    /**
     * With no configuration this reads getWindowMetrics, the activity window's size when the
     * context is an Activity. getScreenHeightByConfig reads the real display size in the same
     * case, so a width and height from the two methods can describe different areas.
     */
    public static int getScreenWidthByConfig(Context context, Configuration configuration) {
        if (context == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "getScreenWidthByConfig context is null", false);
            return 0;
        } else if (configuration != null) {
            int dpToPx = dpToPx(context, (float) configuration.screenWidthDp);
            LogC.infoWithFlag(LOG_TAG, "getScreenWidthByConfig config width = " + dpToPx, false);
            return dpToPx;
        } else {
            DisplayMetrics windowMetrics = getWindowMetrics(context);
            return windowMetrics.widthPixels;
        }
    }

    /**
     * A parsed value replaces defaultValue, so any failure (empty value, NumberFormatException,
     * missing class or method, other exceptions) returns the caller's default unchanged. Each
     * failure is logged and swallowed.
     */
    public static int getSystemPropertyInt(String key, int defaultValue) {
        try {
            String proValue = SettingUtil.getSystemProperty(key);
            if (!TextUtils.isEmpty(proValue)) {
                defaultValue = Integer.parseInt(proValue);
            }
            LogC.infoWithFlag(LOG_TAG, "getSystemProperties proValue:" + proValue, false);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            LogC.errorWithFlagRaw(LOG_TAG, "getSystemProperties NoClassDefFoundError or NoSuchMethodError exception.", false);
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "getSystemProperties parseInt error", false);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(LOG_TAG, "getSystemProperties exception.", false);
        }
        return defaultValue;
    }

    /**
     * Resolves attrId in the theme with references followed, passes the resolved data to
     * obtainStyledAttributes as a style resource id, and reads attrId from it. When no colour is
     * found, -1 is returned, i.e. opaque white 0xFFFFFFFF.
     */
    public static int getThemeColor(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return context.obtainStyledAttributes(typedValue.data, new int[]{attrId}).getColor(0, -1);
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * Compares the current densityDpi with two marks: maxDensity, where the shorter side would be
     * only 320 dp, and the default lcd density scaled to the current resolution. E.g. real metrics
     * 1080x2340 give maxDensity = 1080 * 160 / 320 = 540. With ro.sf.lcd_density 480 and no
     * default width, densityDpi 440 gives level 1, 480 gives 2, 520 gives 3, and 540 or more gives
     * 4.
     */
    public static int getUiScaleLevel(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        int maxDensity = (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 160) / BASE_DENSITY;
        int currDensity = displayMetrics.densityDpi;
        int defaultDensity = getDefaultDensity();
        int physicalWidth = getDefaultWidth();
        if (physicalWidth == 0) {
            physicalWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        int widthPixels = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // E.g. property width 1440 with a current shorter side of 1080 and a default density of
        // 640 gives 1080 * 640 / 1440 = 480, so a lowered resolution is compared against a
        // proportionally lowered default.
        if (physicalWidth != widthPixels) {
            // scale the default density to the current resolution
            defaultDensity = (widthPixels * defaultDensity) / physicalWidth;
        }
        LogC.info(LOG_TAG, "getUiScaleLevel maxDensity :" + maxDensity + ", currDensity :" + currDensity + ", physicalWidth :" + physicalWidth + ", defaultDensity :" + defaultDensity + ", widthPixels:" + displayMetrics.widthPixels);
        // The tests run from the largest level down, so a density equal to maxDensity is level 4
        // even if it also equals the default.
        if (currDensity >= maxDensity) {
            return 4;
        }
        if (currDensity < maxDensity && currDensity > defaultDensity) {
            return 3;
        }
        if (currDensity == defaultDensity) {
            return 2;
        }
        if (currDensity < defaultDensity) {
            return 1;
        }
        return 0;
    }

    /**
     * Centres a block of five grid columns and four 16 dp gutters, leaving room on each side for
     * two columns, a 16 dp gutter and a 32 dp margin. E.g. 1080 px at density 3: the
     * getGridColumnGap value is 30, the content is 5*30 + 4*48 = 342 and each side is 60 + 48 + 96
     * = 204. The result is (1080 − 342 − 408) / 2 = 165.
     */
    public static int getGridStartMargin(Context context) {
        int contentWidth = getGridColumnGap(context) * 5 + getPixelsFor16dp(context) * 4;
        int sideWidth = getGridColumnGap(context) * 2 + getPixelsFor16dp(context) + getPixelsFor32dp(context);
        return (ScreenUtil.getScreenWidth(context) - contentWidth - sideWidth * 2) / 2;
    }

    /**
     * Splits the width left after two 32 dp margins and eleven 16 dp gutters into 12 equal parts.
     * E.g. 1080 px at density 3 gives (1080 − 192 − 528) / 12 = 30. Integer division drops any
     * remainder.
     */
    public static int getGridColumnGap(Context context) {
        if (context == null) {
            return 0;
        }
        return ((ScreenUtil.getScreenWidth(context) - (getPixelsFor32dp(context) * 2)) - (getPixelsFor16dp(context) * 11)) / 12;
    }

    /**
     * 16 dp in pixels rounded by dpToPx, or 0 for a null context.
     */
    public static int getPixelsFor16dp(Context context) {
        if (context == null) {
            return 0;
        }
        return dpToPx(context, 16.0f);
    }

    /**
     * 32 dp in pixels rounded by dpToPx, or 0 for a null context.
     */
    public static int getPixelsFor32dp(Context context) {
        if (context == null) {
            return 0;
        }
        return dpToPx(context, 32.0f);
    }

    /**
     * The 8-column counterpart of getGridStartMargin: four columns and three 12 dp gutters
     * centred, with one column and a 24 dp margin on each side. E.g. 1080 px at density 3: column
     * 85, content 340 + 108 = 448, side 85 + 72 = 157. The result is (1080 − 448 − 314) / 2 = 159.
     */
    public static int getSmallGridStartMargin(Context context) {
        int contentWidth = getSmallGridColumnGap(context) * 4 + getPixelsFor12dp(context) * 3;
        int sideWidth = getSmallGridColumnGap(context) + getPixelsFor24dp(context);
        return (ScreenUtil.getScreenWidth(context) - contentWidth - sideWidth * 2) / 2;
    }

    /**
     * Width after two 24 dp margins and seven 12 dp gutters, split into 8. E.g. (1080 − 144 − 252)
     * / 8 = 85, with the .5 dropped by integer division.
     */
    public static int getSmallGridColumnGap(Context context) {
        if (context == null) {
            return 0;
        }
        return ((ScreenUtil.getScreenWidth(context) - (getPixelsFor24dp(context) * 2)) - (getPixelsFor12dp(context) * 7)) / 8;
    }

    public static int getPixelsFor12dp(Context context) {
        if (context == null) {
            return 0;
        }
        return dpToPx(context, 12.0f);
    }

    public static int getPixelsFor24dp(Context context) {
        if (context == null) {
            return 0;
        }
        return dpToPx(context, 24.0f);
    }

    /**
     * Wraps isActivityInMultiWindowMode in AccessController.doPrivileged, which on Android simply
     * runs the action. The Boolean is unboxed, and every return path of that method yields TRUE or
     * FALSE.
     */
    public static boolean isInMultiWindowModePrivileged(Context context) {
        return AccessController.doPrivileged((PrivilegedAction<Boolean>) () -> isActivityInMultiWindowMode(context));
    }

    /**
     * True for status 2 and also for 0. 0 covers every device isHuaweiMateX rejects and any failed
     * display-mode read.
     */
    public static boolean isNotHuaweiMateXFolded() {
        return getHuaweiMateXScreenStatus() != 1;
    }

    /**
     * Re-applies the view's own padding through setPaddingWithSafeSide, adding the safe-side
     * distance to left and right. Each call adds the distance again, so this is meant to run once
     * per view.
     */
    public static void applyCurrentPadding(View view) {
        if (view != null) {
            setPaddingWithSafeSide(view, view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Accepts only '#' followed by exactly six or eight hex digits, e.g. #FF0000 or #80FF0000.
     * Named colours that Color.parseColor would read, such as "red", are rejected and logged.
     */
    public static boolean isValidColorString(String str) {
        if (str == null) {
            return false;
        }
        if (str.matches("^#[0-9a-fA-F]{6}$") || str.matches("^#[0-9a-fA-F]{8}$")) {
            return true;
        }
        LogC.info(LOG_TAG, "colorString invalid=" + str);
        return false;
    }

    /**
     * Edits the existing MarginLayoutParams in place without calling requestLayout, so the margins
     * take effect at the next layout pass. Each call adds the distance again. Views whose params
     * carry no margins are left unchanged.
     */
    public static void adjustMarginForSafeSide(View view) {
        if (view == null) {
            LogC.error(LOG_TAG, "adapterViewPadding need adapter view is null");
            return;
        }
        int safeSideDistance = getSafeSideDistance();
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin + safeSideDistance, marginLayoutParams.topMargin, marginLayoutParams.rightMargin + safeSideDistance, marginLayoutParams.bottomMargin);
        }
    }

    /**
     * Layout direction 1 is View.LAYOUT_DIRECTION_RTL. It is derived from the default locale
     * alone, not from a view's resolved direction.
     */
    public static boolean isRtlLayoutCompat() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    public static void setPaddingWithSafeSide(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            LogC.error(LOG_TAG, "adapterViewPadding need adapter view is null");
            return;
        }
        int safeSideDistance = getSafeSideDistance();
        view.setPadding(left + safeSideDistance, top, right + safeSideDistance, bottom);
    }

    /**
     * Checks foldability first, so a non-foldable device never reaches the display-mode read.
     */
    public static boolean isFoldableDisplayModeFull() {
        return isScreenFoldable() && getDisplayMode() == DISPLAY_MODE_FULL;
    }

    /**
     * True while the device shows on its sub (outer, back) screen: fold-screen display mode 3.
     * getDisplayMode gives 0 where there is no such screen.
     */
    public static boolean isSubScreen() {
        return getDisplayMode() == DISPLAY_MODE_SUB;
    }

    /**
     * True when the device's natural (rotation 0) orientation is portrait, so a camera frame, which
     * the sensor delivers in landscape, has to be turned to match a portrait screen.
     */
    public static boolean needRotatePicture() {
        // Without an application context the answer defaults to true, the same as the portrait
        // case.
        Context context = com.huawei.wallet.logic.down.BaseCommonContext.getAppContext();
        if (context == null) {
            return true;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int rotation = 0;
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        if (service instanceof WindowManager) {
            rotation = ((WindowManager) service).getDefaultDisplay().getRotation();
        }
        // Rotations 1 and 3 (90 and 270 degrees) swap the natural width and height.
        boolean isTurned = rotation == 1 || rotation == 3;
        // E.g. a portrait phone turned to landscape reports rotation 1 and metrics 2340x1080.
        // Natural height is 2340 and width 1080, so the result is true; a square display also
        // gives true.
        int naturalHeight = isTurned ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        int naturalWidth = isTurned ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        return naturalHeight >= naturalWidth;
    }

    /**
     * Acts only on pagers with at least two children in the wide layout. Math.abs(currentItem − 1)
     * moves item 0 to 1 and item n to n − 1, so the jump always targets a different item. The
     * posted Runnable restores the original item 1 ms later. new Handler() binds to the calling
     * thread's looper, so the caller must be on a looper thread such as the main thread.
     */
    public static void resetViewPagerPosition(Context context, OneByOneViewPager oneByOneViewPager) {
        if (oneByOneViewPager.getChildCount() >= 2 && getScreenStatus(context) == 1) {
            final int currentItem = oneByOneViewPager.getCurrentItem();
            // switch away and back to force the pager to relayout its pages
            oneByOneViewPager.setCurrentItem(Math.abs(currentItem - 1), false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    oneByOneViewPager.setCurrentItem(currentItem, false);
                }
            }, 1L);
        }
    }

    /**
     * True when any single test says wide: either config-based status, a window wider than tall
     * per getPadOrientation, or a pad. getPadOrientation does not check for a pad, so a phone in
     * landscape outside multi-window also makes this true.
     */
    public static boolean isSpecialScreenLayout(Context context) {
        return getScreenStatusByConfig(context, null) == 1 || getScreenStatusByConfig2(context, null) == 1 || getPadOrientation(context) == 1 || isPad(context);
    }

    /**
     * Starts from the framework's config_showNavigationBar boolean, or false when the resource id
     * is not found. A system property can then override it: "1" gives no bar, "0" gives a bar, and
     * any other value keeps the resource answer. The property is read through reflection on the
     * hidden android.os.SystemProperties class, and each reflection failure keeps the resource
     * answer.
     */
    public static boolean hasNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = identifier > 0 ? resources.getBoolean(identifier) : false;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            // get is static, so the receiver passed to invoke is ignored. The property key comes
            // from PlatformConfigUtil.
            String str = (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{PlatformConfigUtil.getNavigationBarPropertyKey()});
            if (VALUE_ONE.equals(str)) {
                hasNavigationBar = false;
            } else if (VALUE_ZERO.equals(str)) {
                hasNavigationBar = true;
            } else {
                LogC.debug(LOG_TAG, "checkDeviceHasNavigationBar null");
            }
        } catch (ClassNotFoundException e) {
            LogC.info(LOG_TAG, "checkDeviceHasNavigationBar ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogC.info(LOG_TAG, "checkDeviceHasNavigationBar NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogC.info(LOG_TAG, "checkDeviceHasNavigationBar IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogC.info(LOG_TAG, "checkDeviceHasNavigationBar InvocationTargetException");
        }
        return hasNavigationBar;
    }

    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    /**
     * Adding 0.5 before the cast rounds positive values to nearest. 16 dp at density 2.75 is 44.0
     * → 44, and 10 dp is 27.5 + 0.5 → 28. A negative value is truncated toward zero after the
     * shift, so −10 dp gives (int)(−27.0) = −27.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * True only when orientation is 2 (landscape), the activity is in multi-window mode, and the
     * window is not free-form. Orientation comes from the application context's configuration, not
     * the activity's.
     */
    public static boolean isLandscapeFloatingWindow(Activity activity) {
        if (activity.getApplicationContext().getResources().getConfiguration().orientation != 2 || !activity.isInMultiWindowMode() || isFreeFormWindow(activity)) {
            return false;
        }
        return true;
    }

    /**
     * Empty or null input, and any format not handled below, returns 0. That is fully transparent
     * black, which callers cannot tell apart from a real 0 colour.
     */
    public static int parseColor(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        // Requires "0x" plus exactly eight hex digits. BigInteger.intValue keeps the low 32 bits,
        // so 0xFF112233 becomes a negative ARGB int instead of failing as Integer.parseInt would.
        // "0x" with six digits falls through to 0.
        if (str.startsWith("0x")) {
            if (str.length() == 10) {
                try {
                    return new BigInteger(str.substring(2), 16).intValue();
                } catch (NumberFormatException e) {
                    LogC.error(LOG_TAG, "parseColor has NumberFormatException.Color is " + str);
                }
            }
        } else if (str.startsWith("#")) {
            try {
                return Color.parseColor(str);
            } catch (IllegalArgumentException e) {
                LogC.error(LOG_TAG, "getBackGroundColorValue has IllegalArgumentException.Color is " + str);
            }
        }
        return 0;
    }

    /**
     * Compares the window mode ActivityManagerEx reports for the activity with 102. Devices where
     * isOtherPhone is true, a missing method or class, and any runtime exception all answer false.
     */
    public static boolean isFreeFormWindow(Activity activity) {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return false;
        }
        try {
            boolean isFreeForm;
            if (ActivityManagerEx.getActivityWindowMode(activity) == 102) {
                isFreeForm = true;
            } else {
                isFreeForm = false;
            }
            LogC.info(LOG_TAG, "isMultiWindowModeFreeForm is " + isFreeForm);
            return isFreeForm;
        } catch (NoSuchMethodError e) {
            LogC.error(LOG_TAG, "isMultiWindowModeFreeForm catch NoSuchMethodError Exception");
            return false;
        } catch (RuntimeException e) {
            LogC.error(LOG_TAG, "isMultiWindowModeFreeForm catch RuntimeException");
            return false;
        } catch (NoClassDefFoundError e) {
            LogC.error(LOG_TAG, "isMultiWindowModeFreeForm catch NoClassDefFoundError");
            return false;
        }
    }

    /**
     * Chooses the card width for the current layout: three per row for a pad in landscape, two per
     * row for a wide status or a pad whose getPadOrientation is 2, otherwise one card spanning the
     * width minus margins. E.g. width 1080 with margin_l at 48 px and common_margin_8dp at 24 px:
     * one card is 984, three-up is (984 − 48) / 3 = 312, and two-up is (984 − 24) / 2 = 480.
     */
    public static int getCardItemWidth(Context context, Configuration configuration) {
        if (context == null) {
            return 0;
        }
        // The width comes from the configuration when one is given, else from the window metrics,
        // so the width and the later status checks can use different sources.
        int screenWidthByConfig = getScreenWidthByConfig(context, configuration);
        int marginL = (int) context.getResources().getDimension(R.dimen.margin_l);
        int margin8dp = (int) context.getResources().getDimension(R.dimen.common_margin_8dp);
        if (isPad(context) && getPadOrientation(context) == 1) {
            return ((screenWidthByConfig - (marginL * 2)) - (margin8dp * 2)) / 3;
        }
        if (getScreenStatusByConfig2(context, configuration) == 1 || (isPad(context) && getPadOrientation(context) == 2)) {
            return ((screenWidthByConfig - (marginL * 2)) - margin8dp) / 2;
        }
        // Only the one-card case subtracts the safe-side distance on both sides, and only when
        // AccountComonUtil.isSafeSideSupported is true.
        if (!AccountComonUtil.isSafeSideSupported()) {
            return screenWidthByConfig - (marginL * 2);
        }
        return (screenWidthByConfig - (marginL * 2)) - (getSafeSideDistance() * 2);
    }

    /**
     * True only when hasNavigationBar says a bar exists and the global setting named by
     * getNavigationBarSettingKey reads 0. A missing setting also reads 0. A null context gives
     * false.
     */
    public static boolean isNavigationBarHidden(Context context) {
        if (context == null) {
            return false;
        }
        if (!hasNavigationBar(context) || Settings.Global.getInt(context.getContentResolver(), getNavigationBarSettingKey(), 0) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Same arithmetic as getCardItemWidth. The difference is that the one-card case always
     * subtracts twice getSafeSideDistance, without the isSafeSideSupported check.
     */
    public static int getCardItemWidthForAccessCard(Context context, Configuration configuration) {
        LogC.infoWithFlag(LOG_TAG, "getCardItemViewWidthForAccessCard", false);
        if (context == null) {
            return 0;
        }
        int screenWidthByConfig = getScreenWidthByConfig(context, configuration);
        int marginL = (int) context.getResources().getDimension(R.dimen.margin_l);
        int margin8dp = (int) context.getResources().getDimension(R.dimen.common_margin_8dp);
        if (isPad(context) && getPadOrientation(context) == 1) {
            return ((screenWidthByConfig - (marginL * 2)) - (margin8dp * 2)) / 3;
        }
        if (getScreenStatusByConfig2(context, configuration) == 1 || (isPad(context) && getPadOrientation(context) == 2)) {
            return ((screenWidthByConfig - (marginL * 2)) - margin8dp) / 2;
        }
        return (screenWidthByConfig - (marginL * 2)) - (getSafeSideDistance() * 2);
    }

    /**
     * True for status 1, which comes from display mode 1 or 7 on a device isHuaweiMateX accepts;
     * these are the same modes getScreenStatusNew counts as open.
     */
    public static boolean isHuaweiMateXFolded() {
        return getHuaweiMateXScreenStatus() == 1;
    }

    /**
     * Only an Activity context is measured. Any other context, including null, gets sample size 1,
     * i.e. full resolution.
     */
    public static int calculateInSampleSize(Context context, BitmapFactory.Options options) {
        if (context instanceof Activity) {
            return calculateInSampleSizeByDimen(options, ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
        }
        return 1;
    }

    /**
     * Reads ro.build.characteristics through reflection, and a non-String result becomes
     * "default". When the value is empty or isOtherPhone is false, only the exact value "tablet"
     * counts. On other phones a value that contains "tablet", e.g. "tablet,nosdcard", also counts.
     */
    public static boolean isTabletDevice(Context context) {
        Object value = ReflectionUtils.invokeStaticMethod("android.os.SystemProperties", "get", new Class[]{String.class}, "ro.build.characteristics");
        String str = value instanceof String ? (String) value : "default";
        if (TextUtils.isEmpty(str) || !PhoneDeviceUtil.isOtherPhone()) {
            LogC.debug(LOG_TAG, "marketingName = " + str);
            return TABLET_MARKETING_NAME.equals(str);
        } else if (str.contains(TABLET_MARKETING_NAME)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rounds each dimension ratio to nearest and keeps the larger. E.g. a 4000x3000 image against
     * 1080x2340: 3000 / 2340 = 1.28 rounds to 1 and 4000 / 1080 = 3.70 rounds to 4, giving 4.
     * Non-positive requested sizes leave 1. The value is not forced to a power of two here;
     * BitmapFactory rounds it down to one itself.
     */
    public static int calculateInSampleSizeByDimen(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        if (reqWidth <= 0 || reqHeight <= 0) {
            LogC.info(LOG_TAG, "getCompressSize illegal param,reqWidth=" + reqWidth + ",reqHeight=" + reqHeight);
        } else {
            if (outHeight > reqHeight || outWidth > reqWidth) {
                inSampleSize = Math.round(((float) outHeight) / ((float) reqHeight));
                inSampleSize = Math.max(Math.round(((float) outWidth) / ((float) reqWidth)), inSampleSize);
            }
            LogC.info(LOG_TAG, "getCompressSize inSampleSize=" + inSampleSize);
        }
        return inSampleSize;
    }

    /**
     * A foldable whose getHuaweiMateXScreenStatus is 1 is not a phone. Otherwise anything
     * isTabletDevice does not report as a tablet is.
     */
    public static boolean isPhoneDevice(Context context) {
        if (isScreenFoldable() && isHuaweiMateXFolded()) {
            return false;
        }
        return !isTabletDevice(context);
    }

    /**
     * Reads ro.sf.lcd_density, with 160 (the mdpi baseline) when the property is missing or
     * unreadable.
     */
    public static int getDefaultDensity() {
        return getSystemPropertyInt("ro.sf.lcd_density", 160);
    }

    /**
     * Takes the shorter of the rog height and width and reports portrait when it equals the
     * application's current display width. E.g. rog 1080x2340 with an app width of 1080 gives
     * true, and 2340 in landscape gives false. When the rog width property is null, rogSize stays
     * 0 and the answer is false for any real width.
     */
    public static boolean isRealOrientationPortrait(Activity activity) {
        boolean isPortrait;
        int rogSize = 0;
        try {
            // Both properties must parse. A NumberFormatException from the width resets rogSize to
            // 0 even though the height already parsed.
            if (SystemPropertiesEx.get("persist.sys.rog.width") != null) {
                rogSize = Integer.parseInt(SystemPropertiesEx.get("persist.sys.rog.height"));
                int rogWidth = Integer.parseInt(SystemPropertiesEx.get("persist.sys.rog.width"));
                LogC.debug(LOG_TAG, "isRealOrientationPortrait screenWidthType1Height = " + rogSize);
                LogC.debug(LOG_TAG, "isRealOrientationPortrait screenWidthType1Width = " + rogWidth);
                if (rogSize >= rogWidth) {
                    rogSize = rogWidth;
                }
                LogC.debug(LOG_TAG, "isRealOrientationPortrait screenWidthType1 = " + rogSize);
            }
        } catch (NumberFormatException e) {
            LogC.error(LOG_TAG, "isRealOrientationPortrait screenWidthType1 catch NumberFormatException");
            rogSize = 0;
        } catch (NoClassDefFoundError e) {
            LogC.error(LOG_TAG, "isRealOrientationPortrait screenWidthType1 catch NoClassDefFoundError");
            rogSize = 0;
        } catch (NoSuchMethodError e) {
            LogC.error(LOG_TAG, "isRealOrientationPortrait screenWidthType1 catch NoSuchMethodError");
            rogSize = 0;
        }
        int appWidth = activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        LogC.debug(LOG_TAG, "isRealOrientationPortrait screenWidthType2 = " + appWidth);
        if (rogSize == appWidth) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }
        return isPortrait;
    }

    /**
     * An Activity gives its display's metrics through getMetrics, which excludes system decor; any
     * other context gives its resources' metrics. Both routes reflect the current orientation.
     */
    public static DisplayMetrics getWindowMetrics(Context context) {
        DisplayMetrics displayMetrics;
        if (context instanceof Activity) {
            displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        } else {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    /**
     * True only when the list is idle (scroll state 0 is SCROLL_STATE_IDLE), has children
     * attached, and the last adapter position is visible. An empty list fails on childCount. A
     * layout manager that is not a LinearLayoutManager makes the cast throw ClassCastException;
     * GridLayoutManager extends it and passes.
     */
    public static boolean isLastItemVisible(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        boolean isVisible = false;
        if (linearLayoutManager == null) {
            return false;
        }
        int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        int childCount = linearLayoutManager.getChildCount();
        int itemCount = linearLayoutManager.getItemCount();
        int scrollState = recyclerView.getScrollState();
        if (childCount > 0 && findLastVisibleItemPosition == itemCount - 1 && scrollState == 0) {
            isVisible = true;
        }
        return isVisible;
    }

    /**
     * Raw fold display mode, or 0 when the fold manager throws. isSubScreen and
     * isFoldableDisplayModeFull compare this value.
     */
    public static int getDisplayMode() {
        int displayMode;
        try {
            displayMode = HwFoldScreenManagerExUtil.getDisplayMode();
        } catch (Throwable th) {
            LogC.error(LOG_TAG, "getDisplayMode Throwable");
            displayMode = 0;
        }
        LogC.info(LOG_TAG, "getDisplayMode: " + displayMode);
        return displayMode;
    }

    public static boolean isRtlLayoutDefault() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    /**
     * Three results: 0 when isHuaweiMateX is false or the read throws, 1 for display modes 1 and
     * 7, and 2 for any other mode. Every caller treats 0 as "no answer" and falls through to its
     * own measurement.
     */
    public static int getHuaweiMateXScreenStatus() {
        if (!WalletPhoneStateUtil.isHuaweiMateX()) {
            return 0;
        }
        try {
            int displayMode = HwFoldScreenManagerExUtil.getDisplayMode();
            LogC.debug(LOG_TAG, "getHuaweiMateXScreenStatus displayMode: " + displayMode);
            if (displayMode == 1 || displayMode == DISPLAY_MODE_FULL) {
                return 1;
            }
            return 2;
        } catch (Throwable th) {
            LogC.error(LOG_TAG, "getHuaweiMateXScreenStatus, getDisplayMode Throwable");
            return 0;
        }
    }

    /**
     * Same four tests, in the same order, as isSpecialScreenLayout.
     */
    public static boolean isFoldOrPadLayout(Context context) {
        return getScreenStatusByConfig(context, null) == 1 || getScreenStatusByConfig2(context, null) == 1 || getPadOrientation(context) == 1 || isPad(context);
    }

    /**
     * Reads the framework's navigation_bar_height dimen. It reports that resource, not whether a
     * bar is currently shown; see hasNavigationBar and isNavigationBarHidden for that.
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    /**
     * Height in dp is heightPixels / density, truncated. 2340 px at density 3.0 is 780 dp, so not
     * small, while 1280 at 2.0 is 640 and counts because the bound is inclusive. The current
     * orientation's height is used, so a phone in landscape usually counts as small.
     */
    public static boolean isSmallScreen(Context context) {
        boolean isSmall = false;
        if (context == null) {
            LogC.error(LOG_TAG, "isSmallScreen context is null");
            return false;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (((int) (((float) displayMetrics.heightPixels) / displayMetrics.density)) <= SMALL_SCREEN_HEIGHT_DP) {
            isSmall = true;
        }
        return isSmall;
    }

    /**
     * Chooses the Settings.Global key by comparing Build.BOARD case-insensitively with three board
     * names. Two of them share one key, and every other board uses navigationbar_is_min.
     */
    public static String getNavigationBarSettingKey() {
        if ("XIAOMI".equalsIgnoreCase(Build.BOARD)) {
            return "force_fsg_nav_bar";
        }
        if ("VIVO".equalsIgnoreCase(Build.BOARD) || "OPPO".equalsIgnoreCase(Build.BOARD)) {
            return "navigation_gesture_on";
        }
        return "navigationbar_is_min";
    }

    /**
     * Takes the largest of the rog height, the rog width and the application's display width as
     * the full screen size, then compares the activity's own resource width with half of it. E.g.
     * rog 1080x2340 gives 2340, so a 1000 px activity counts (1000 ≤ 1170) and a 1200 px one does
     * not. When the properties are unusable, the application width alone sets the size.
     */
    public static boolean isWalletLessThanHalfScreen(Activity activity) {
        boolean isLess;
        int screenSize = 0;
        try {
            if (SystemPropertiesEx.get("persist.sys.rog.width") != null) {
                screenSize = Integer.parseInt(SystemPropertiesEx.get("persist.sys.rog.height"));
                int rogWidth = Integer.parseInt(SystemPropertiesEx.get("persist.sys.rog.width"));
                LogC.debug(LOG_TAG, "isWalletLessThanHalfScreen screenWidthType1Height = " + screenSize);
                LogC.debug(LOG_TAG, "isWalletLessThanHalfScreen screenWidthType1Width = " + rogWidth);
                if (screenSize <= rogWidth) {
                    screenSize = rogWidth;
                }
                LogC.debug(LOG_TAG, "isWalletLessThanHalfScreen screenWidthType1 = " + screenSize);
            }
        } catch (NumberFormatException e) {
            LogC.error(LOG_TAG, "isWalletLessThanHalfScreen screenWidthType1 catch NumberFormatException");
            screenSize = 0;
        } catch (NoClassDefFoundError e) {
            LogC.error(LOG_TAG, "isWalletLessThanHalfScreen screenWidthType1 catch NoClassDefFoundError");
            screenSize = 0;
        } catch (NoSuchMethodError e) {
            LogC.error(LOG_TAG, "isWalletLessThanHalfScreen screenWidthType1 catch NoSuchMethodError");
            screenSize = 0;
        }
        int width = activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        LogC.debug(LOG_TAG, "isWalletLessThanHalfScreen screenWidthType2 = " + width);
        if (screenSize <= width) {
            screenSize = width;
        }
        LogC.debug(LOG_TAG, "isWalletLessThanHalfScreen screen = " + screenSize);
        width = activity.getResources().getDisplayMetrics().widthPixels;
        LogC.debug(LOG_TAG, "isWalletLessThanHalfScreen width = " + width);
        // Integer division truncates, so an odd size such as 2341 gives a limit of 1170.
        if (width <= screenSize / 2) {
            isLess = true;
        } else {
            isLess = false;
        }
        return isLess;
    }

    /**
     * 1 when the window from getWindowMetrics is wider than tall. 2 when it is square or taller,
     * or in multi-window. It does not check for a pad, so it answers for any device.
     */
    public static int getPadOrientation(Context context) {
        if (isInMultiWindowModePrivileged(context)) {
            return 2;
        }
        DisplayMetrics windowMetrics = getWindowMetrics(context);
        int width = windowMetrics.widthPixels;
        int height = windowMetrics.heightPixels;
        if (width <= height) {
            LogC.info(LOG_TAG, "getPadOrientation is close, w # h : " + width + " # " + height);
            return 2;
        }
        LogC.info(LOG_TAG, "getPadOrientation is open , w # h : " + width + " # " + height);
        return 1;
    }

    /**
     * Same size rule as isWalletLessThanHalfScreen with a third as the limit. A size of 2340 gives
     * 780, so a 780 px wide activity counts and a 781 px one does not.
     */
    public static boolean isWalletLessThanOneThirdScreen(Activity activity) {
        boolean isLess;
        int screenSize = 0;
        try {
            if (SystemPropertiesEx.get("persist.sys.rog.width") != null) {
                screenSize = Integer.parseInt(SystemPropertiesEx.get("persist.sys.rog.height"));
                int rogWidth = Integer.parseInt(SystemPropertiesEx.get("persist.sys.rog.width"));
                LogC.debug(LOG_TAG, "isWalletLessThanOneThirdScreen screenWidthType1Height = " + screenSize);
                LogC.debug(LOG_TAG, "isWalletLessThanOneThirdScreen screenWidthType1Width = " + rogWidth);
                if (screenSize <= rogWidth) {
                    screenSize = rogWidth;
                }
                LogC.debug(LOG_TAG, "isWalletLessThanOneThirdScreen screenWidthType1 = " + screenSize);
            }
        } catch (NumberFormatException e) {
            LogC.error(LOG_TAG, "isWalletLessThanOneThirdScreen screenWidthType1 catch NumberFormatException");
            screenSize = 0;
        } catch (NoClassDefFoundError e) {
            LogC.error(LOG_TAG, "isWalletLessThanOneThirdScreen screenWidthType1 catch NoClassDefFoundError");
            screenSize = 0;
        } catch (NoSuchMethodError e) {
            LogC.error(LOG_TAG, "isWalletLessThanOneThirdScreen screenWidthType1 catch NoSuchMethodError");
            screenSize = 0;
        }
        int width = activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        LogC.debug(LOG_TAG, "isWalletLessThanOneThirdScreen screenWidthType2 = " + width);
        if (screenSize <= width) {
            screenSize = width;
        }
        LogC.debug(LOG_TAG, "isWalletLessThanOneThirdScreen screen = " + screenSize);
        width = activity.getResources().getDisplayMetrics().widthPixels;
        LogC.debug(LOG_TAG, "isWalletLessThanOneThirdScreen width = " + width);
        if (width <= screenSize / 3) {
            isLess = true;
        } else {
            isLess = false;
        }
        return isLess;
    }

    /**
     * Returns 0 when the property is null or unparsable, or when its class or method is missing.
     * The property is read once for the null check and again to parse it.
     */
    public static int getPersistSysRogHeight() {
        int rogHeight = 0;
        try {
            if (SystemPropertiesEx.get("persist.sys.rog.height") != null) {
                rogHeight = Integer.parseInt(SystemPropertiesEx.get("persist.sys.rog.height"));
                LogC.debug(LOG_TAG, "getPersistSysRogHeight persistSysRogHeight = " + rogHeight);
            }
        } catch (NumberFormatException e) {
            LogC.error(LOG_TAG, "getPersistSysRogHeight persistSysRogHeight catch NumberFormatException");
        } catch (NoClassDefFoundError e) {
            LogC.error(LOG_TAG, "getPersistSysRogHeight persistSysRogHeight catch NoClassDefFoundError");
        } catch (NoSuchMethodError e) {
            LogC.error(LOG_TAG, "getPersistSysRogHeight persistSysRogHeight catch NoSuchMethodError");
        }
        return rogHeight;
    }

    /**
     * Requires full fold display mode and a non-null column system, then compares its z() value
     * with 12.
     */
    public static boolean isTwelveColumnLayout(HwColumnSystem hwColumnSystem) {
        if (!isFoldableDisplayModeFull()) {
            return false;
        }
        if (hwColumnSystem == null) {
            return false;
        }
        return hwColumnSystem.z() == 12;
    }

    /**
     * Reads persist.sys.rog.height with the same fallbacks to 0 as getPersistSysRogHeight.
     */
    public static int getPersistSysRogHeightForActivity(Activity activity) {
        int rogHeight = 0;
        try {
            if (SystemPropertiesEx.get("persist.sys.rog.height") != null) {
                rogHeight = Integer.parseInt(SystemPropertiesEx.get("persist.sys.rog.height"));
                LogC.debug(LOG_TAG, "getPersistSysRogHeight persistSysRogHeight = " + rogHeight);
            }
        } catch (NumberFormatException e) {
            LogC.error(LOG_TAG, "getPersistSysRogHeight persistSysRogHeight catch NumberFormatException");
        } catch (NoClassDefFoundError e) {
            LogC.error(LOG_TAG, "getPersistSysRogHeight persistSysRogHeight catch NoClassDefFoundError");
        } catch (NoSuchMethodError e) {
            LogC.error(LOG_TAG, "getPersistSysRogHeight persistSysRogHeight catch NoSuchMethodError");
        }
        return rogHeight;
    }

    /**
     * Requires full fold display mode and a non-null column system, then compares its z() value
     * with 8.
     */
    public static boolean isEightColumnLayout(HwColumnSystem hwColumnSystem) {
        if (!isFoldableDisplayModeFull()) {
            return false;
        }
        if (hwColumnSystem == null) {
            return false;
        }
        return hwColumnSystem.z() == 8;
    }

    /**
     * Returns 0 when persist.sys.rog.width is null or unparsable, or when its class or method is
     * missing.
     */
    public static int getPersistSysRogWidth() {
        int rogWidth = 0;
        try {
            if (SystemPropertiesEx.get("persist.sys.rog.width") != null) {
                rogWidth = Integer.parseInt(SystemPropertiesEx.get("persist.sys.rog.width"));
                LogC.debug(LOG_TAG, "getPersistSysRogWidth persistSysRogWidth = " + rogWidth);
            }
        } catch (NumberFormatException e) {
            LogC.error(LOG_TAG, "getPersistSysRogWidth persistSysRogWidth catch NumberFormatException");
        } catch (NoClassDefFoundError e) {
            LogC.error(LOG_TAG, "getPersistSysRogWidth persistSysRogWidth catch NoClassDefFoundError");
        } catch (NoSuchMethodError e) {
            LogC.error(LOG_TAG, "getPersistSysRogWidth persistSysRogWidth catch NoSuchMethodError");
        }
        return rogWidth;
    }

    /**
     * Picks the activity to ask: the context itself when it is an Activity, else the first entry
     * of WalletActivityManager's list. If that activity has a window background whose alpha is not
     * 0, its own multi-window or picture-in-picture state is the answer. Otherwise it scans every
     * activity held by the process's ActivityThread through reflection on hidden framework
     * members. True if any of them is in either mode; false for a null record or any reflection
     * failure.
     */
    public static Boolean isActivityInMultiWindowMode(Context context) {
        if (context == null) {
            LogC.info(LOG_TAG, "isActivityInMultiWindowMode activity is null or sdk version not support");
            return Boolean.FALSE;
        }
        Activity walletTopActivity;
        if (context instanceof Activity) {
            walletTopActivity = (Activity) context;
        } else {
            List<Activity> activityList = WalletActivityManager.getActivityList();
            if (activityList.size() > 0) {
                walletTopActivity = activityList.get(0);
            } else {
                walletTopActivity = null;
            }
        }
        try {
            // Each link of the chain is tested before use, so a missing window, decor view or
            // background falls through to the process scan instead of throwing.
            if (!(walletTopActivity == null || walletTopActivity.getWindow() == null || walletTopActivity.getWindow().getDecorView() == null || walletTopActivity.getWindow().getDecorView().getBackground() == null || walletTopActivity.getWindow().getDecorView().getBackground().getAlpha() == 0)) {
                boolean inMultiWindow = walletTopActivity.isInMultiWindowMode() || walletTopActivity.isInPictureInPictureMode();
                LogC.debug(LOG_TAG, "current activity is not transparent,isActivityInMultiWindowMode = " + inMultiWindow);
                return inMultiWindow;
            }
        } catch (RuntimeException e) {
            LogC.error(LOG_TAG, "getDecorView RuntimeException");
        }
        // transparent or unknown top activity: check every activity of the process via ActivityThread
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField("mActivities");
            declaredField.setAccessible(true);
            // Map values are the framework's activity records, and each record's activity field is
            // read by reflection. The loop ends at the first null record (false) or the first
            // activity in multi-window or picture-in-picture (true).
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) declaredField.get(activityThread)).entrySet()) {
                Object record = entry.getValue();
                if (record == null) {
                    LogC.error(LOG_TAG, "isActivityInMultiWindowMode value is null");
                    return Boolean.FALSE;
                }
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Object activityObject = activityField.get(record);
                if (activityObject instanceof Activity) {
                    Activity activity = (Activity) activityObject;
                    if (activity.isInMultiWindowMode() || activity.isInPictureInPictureMode()) {
                        LogC.debug(LOG_TAG, "current activity is transparent,isActivityInMultiWindowMode = true");
                        return Boolean.TRUE;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            LogC.error(LOG_TAG, "isActivityInMultiWindowMode ClassNotFoundException");
        } catch (InvocationTargetException e) {
            LogC.error(LOG_TAG, "isActivityInMultiWindowMode InvocationTargetException");
        } catch (NoSuchMethodException e) {
            LogC.error(LOG_TAG, "isActivityInMultiWindowMode NoSuchMethodException");
        } catch (NoSuchFieldException e) {
            LogC.error(LOG_TAG, "isActivityInMultiWindowMode NoSuchFieldException");
        } catch (IllegalAccessException e) {
            LogC.error(LOG_TAG, "isActivityInMultiWindowMode IllegalAccessException");
        } catch (SecurityException e) {
            LogC.error(LOG_TAG, "isActivityInMultiWindowMode SecurityException");
        }
        LogC.info(LOG_TAG, "current activity is transparent,isActivityInMultiWindowMode = " + false);
        return Boolean.FALSE;
    }

    /**
     * Reads persist.sys.rog.width with the same fallbacks to 0 as getPersistSysRogWidth.
     */
    public static int getPersistSysRogWidthForActivity(Activity activity) {
        int rogWidth = 0;
        try {
            if (SystemPropertiesEx.get("persist.sys.rog.width") != null) {
                rogWidth = Integer.parseInt(SystemPropertiesEx.get("persist.sys.rog.width"));
                LogC.debug(LOG_TAG, "getPersistSysRogWidth persistSysRogWidth = " + rogWidth);
            }
        } catch (NumberFormatException e) {
            LogC.error(LOG_TAG, "getPersistSysRogWidth persistSysRogWidth catch NumberFormatException");
        } catch (NoClassDefFoundError e) {
            LogC.error(LOG_TAG, "getPersistSysRogWidth persistSysRogWidth catch NoClassDefFoundError");
        } catch (NoSuchMethodError e) {
            LogC.error(LOG_TAG, "getPersistSysRogWidth persistSysRogWidth catch NoSuchMethodError");
        }
        return rogWidth;
    }

    /**
     * Rounds like dpToPx: 45 px at density 3.0 is 15.0 → 15, and 46 px is 15.33 → 15. A null
     * context gives 0.
     */
    public static int pxToDp(Context context, float px) {
        if (context == null) {
            return 0;
        }
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Devices isHuaweiMateX accepts are never pads, whatever their build characteristics say.
     * Otherwise isTabletDevice decides, and a null context gives false.
     */
    public static boolean isPad(Context context) {
        if (WalletPhoneStateUtil.isHuaweiMateX()) {
            LogC.debug(LOG_TAG, "getPhoneIsPad isSupportOrientation: " + false + " & isHuaweiMateX");
            return false;
        } else if (context == null) {
            LogC.error(LOG_TAG, "getPhoneIsPad context == null & false");
            return false;
        } else {
            boolean isTabletDevice = isTabletDevice(context);
            LogC.debug(LOG_TAG, "getPhoneIsPad = " + isTabletDevice);
            return isTabletDevice;
        }
    }

    /**
     * The icon is shown only for the default card that is not a newly opened traffic-activity
     * card, and only while IntelligentSwipeUtil reports disabled. Every other case uses GONE,
     * which also frees the icon's layout space. A null argument leaves the view unchanged.
     */
    public static void setCardIconVisibility(CardViewBean cardViewBean, ImageView imageView) {
        if (cardViewBean != null && imageView != null) {
            if (cardViewBean.isDefault() && !cardViewBean.isNewOpenTrafficActivityCard()) {
                if (IntelligentSwipeUtil.isEnabled()) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decodes typedValue.data with TypedValue.complexToFloat, the encoding used by dimension and
     * fraction values. No display density is applied.
     */
    public static float getFloatResource(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(resId, typedValue, true);
        return TypedValue.complexToFloat(typedValue.data);
    }

    /**
     * colorId is applied directly as an ARGB colour, not as a resource id. SRC_ATOP paints that
     * colour over the drawable's opaque pixels only, keeping its alpha shape.
     */
    public static Drawable getTintedDrawableWithFilter(Context context, int resId, int colorId) {
        Drawable wrap = DrawableCompat.wrap(ContextCompat.getDrawable(context, resId));
        if (wrap != null) {
            wrap.setColorFilter(new PorterDuffColorFilter(colorId, PorterDuff.Mode.SRC_ATOP));
        }
        return wrap;
    }

    /**
     * Returns 0 when isOtherPhone is true or RomVersionUtil reports an old ROM. Otherwise it reads
     * a comma-separated system property whose key comes from PlatformConfigUtil and uses the first
     * field when there are exactly four. E.g. "48,0,48,0" gives 48. Any other field count, a
     * non-numeric first field, or a non-String reflection result gives 0.
     */
    public static int getSafeSideDistance() {
        int safeDistance = 0;
        if (PhoneDeviceUtil.isOtherPhone()) {
            return 0;
        }
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.error(LOG_TAG, "getSafeSideDistance EMUI Lower Than Need SDK");
            return 0;
        }
        int parsedDistance;
        Object value = ReflectionUtils.invokeStaticMethod("android.os.SystemProperties", "get", new Class[]{String.class}, PlatformConfigUtil.getSafeSidePropertyKey());
        if (value instanceof String) {
            String[] split = ((String) value).split(",");
            if (split.length == 4) {
                try {
                    parsedDistance = Integer.parseInt(split[0]);
                } catch (NumberFormatException e) {
                    parsedDistance = 0;
                }
                safeDistance = parsedDistance;
            }
        }
        LogC.info(LOG_TAG, "getSafeSideDistance SafeDistance\uff1a" + safeDistance);
        return safeDistance;
    }

    /**
     * For a selected item, and only while IntelligentSwipeUtil reports disabled, the description
     * is the text, a space and the hms_push_channel string. Otherwise it is the text alone.
     */
    public static void setContentDescriptionWithPrefix(Context context, View v, boolean isSelected, String strText) {
        if (isSelected && !IntelligentSwipeUtil.isEnabled()) {
            v.setContentDescription(strText + " " + context.getString(R.string.hms_push_channel));
        } else {
            v.setContentDescription(strText);
        }
    }

    // Names callers use for the helpers above.
    public static int dp2px(Context context, float dp) { return dpToPx(context, dp); }
    /**
     * All dp and px conversion names share dpToPx's or pxToDp's null guard and +0.5 rounding.
     */
    public static int dipToPx(Context context, float dp) { return dpToPx(context, dp); }
    public static int dip2px(Context context, float dp) { return dpToPx(context, dp); }
    public static int px2dp(Context context, float px) { return pxToDp(context, px); }
    public static boolean isRtl() { return isRtlLayout(); }
    public static boolean isLayoutRtl() { return isRtlLayout(); }
    /**
     * No null guard here, so a null context throws NullPointerException, unlike dpToPx.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) { return context.getResources().getDisplayMetrics(); }
    public static void adapterViewPadding(View view, int left, int top, int right, int bottom) { setPaddingWithSafeSide(view, left, top, right, bottom); }
    /**
     * These padding setters pass the values through unchanged and add no safe-side distance,
     * unlike adapterViewPadding.
     */
    public static void setViewPadding(View view, int left, int top, int right, int bottom) { view.setPadding(left, top, right, bottom); }
    public static void setPadding(View view, int left, int top, int right, int bottom) { view.setPadding(left, top, right, bottom); }
    /**
     * Same answer as isPad.
     */
    public static boolean x(Context context) { return isPad(context); }
    public static boolean getPhoneIsPad(Context context) { return isPad(context); }
    public static boolean isTablet(Context context) { return isPad(context); }
    /**
     * Uses the application context from BaseCommonContext; isPad answers false when that context
     * is null.
     */
    public static boolean isTablet() { return isPad(com.huawei.wallet.logic.down.BaseCommonContext.getAppContext()); }
    /**
     * The context forms measure through getScreenStatus. The no-argument isLargeScreen asks
     * WalletPhoneStateUtil instead and does not measure the screen.
     */
    public static boolean isLargeScreen(Context context) { return getScreenStatus(context) == 1; }
    public static boolean isWideScreen(Context context) { return getScreenStatus(context) == 1; }
    public static boolean isLargeScreen() { return WalletPhoneStateUtil.isLargeScreen(); }
    public static int getScreenType(Context context) { return getScreenStatus(context); }
    /**
     * Same result as getScreenStatus, multi-window check included.
     */
    public static int E(Context context) { return getScreenStatus(context); }
    public static int getScreenMode(Context context) { return getScreenStatus(context); }
    /**
     * Configuration forms go to getScreenStatusByConfig, which skips the multi-window check that
     * getScreenStatus makes first.
     */
    public static int getScreenType(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    public static int getScreenMode(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    public static int getFoldState(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    public static int getDaXiDiStatus(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    public static int getFoldStatus(Context context) { return getScreenStatus(context); }
    public static int getScreenWidth(Context context, Configuration cfg) { return getScreenWidthByConfig(context, cfg); }
    /**
     * This class's own width and height from the resource display metrics. The grid and rog
     * helpers call ScreenUtil.getScreenWidth instead.
     */
    public static int getScreenWidth(Context context) { return getDisplayMetrics(context).widthPixels; }
    public static int getScreenHeight(Context context) { return getDisplayMetrics(context).heightPixels; }
    /**
     * Configuration orientation: 1 portrait, 2 landscape, 0 undefined.
     */
    public static int getOrientation(Context context) { return context.getResources().getConfiguration().orientation; }
    public static int getScreenOrientation(Context context) { return getOrientation(context); }
    public static boolean isColorStringValid(String str) { return isValidColorString(str); }
    public static boolean isValidColor(String str) { return isValidColorString(str); }
    public static boolean isColorString(String str) { return isValidColorString(str); }
    public static boolean isColorValid(String str) { return isValidColorString(str); }
    /**
     * Each returns the first field of the safe-side property, or 0; see getSafeSideDistance.
     */
    public static int getExtraMargin() { return getSafeSideDistance(); }
    public static int getHorizontalMargin() { return getSafeSideDistance(); }
    public static int getSideMargin() { return getSafeSideDistance(); }
    public static boolean isDisplayModeGlobalFull() { return isFoldableDisplayModeFull(); }
    public static boolean isGlobalFullScreen() { return isFoldableDisplayModeFull(); }
    /**
     * Same as getFloatResource.
     */
    public static float y(Context context, int resId) { return getFloatResource(context, resId); }
    public static void applyViewSpacing(View view, int left, int top, int right, int bottom) { setPaddingWithSafeSide(view, left, top, right, bottom); }
    public static void setViewGray(View view) { setGrayscaleLayer(view); }
    /**
     * LAYER_TYPE_NONE with a null paint drops the layer and the grayscale filter set by
     * setViewGray.
     */
    public static void clearViewGray(View view) { view.setLayerType(View.LAYER_TYPE_NONE, null); }
    /**
     * Each of these adds the safe-side distance to the view's current left and right padding once
     * per call, so they are for a single pass per view.
     */
    public static void adaptRootView(View view) { applyCurrentPadding(view); }
    public static void adapterRing(View view) { applyCurrentPadding(view); }
    public static void adaptRootLayout(View view) { applyCurrentPadding(view); }
    public static void setupRootView(View view) { applyCurrentPadding(view); }
    public static void adjustRootView(View view) { applyCurrentPadding(view); }
    public static void adaptRootViewPadding(View view) { applyCurrentPadding(view); }
    /**
     * True only for ORIENTATION_LANDSCAPE (2); an undefined orientation gives false here and also
     * in isPortrait.
     */
    public static boolean isLandscape(Context context) { return getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE; }
    public static boolean isLandscapeMode(Activity activity) { return isLandscape(activity); }
    /**
     * Large names map to the 12-column helpers (column width from getGridColumnGap, 16 dp gutter).
     * Medium names map to the 8-column helpers (getSmallGridColumnGap, 12 dp gutter).
     */
    public static int getLargeColumnWidth(Context context) { return getGridColumnGap(context); }
    public static int getLargeGutterWidth(Context context) { return getPixelsFor16dp(context); }
    public static int getMediumColumnWidth(Context context) { return getSmallGridColumnGap(context); }
    public static int getMediumGutterWidth(Context context) { return getPixelsFor12dp(context); }
    /**
     * Twelve-column checks; all of them need full fold display mode.
     */
    public static boolean isLargeColumn(HwColumnSystem columnSystem) { return isTwelveColumnLayout(columnSystem); }
    public static boolean isLargeColumnLayout(HwColumnSystem columnSystem) { return isTwelveColumnLayout(columnSystem); }
    public static boolean isLargeColumnMode(HwColumnSystem columnSystem) { return isTwelveColumnLayout(columnSystem); }
    public static boolean isLargeColumnSystem(HwColumnSystem columnSystem) { return isTwelveColumnLayout(columnSystem); }
    /**
     * Eight-column checks; all of them need full fold display mode.
     */
    public static boolean isMediumColumnLayout(HwColumnSystem columnSystem) { return isEightColumnLayout(columnSystem); }
    public static boolean isMediumColumnMode(HwColumnSystem columnSystem) { return isEightColumnLayout(columnSystem); }
    public static boolean isMediumColumnSystem(HwColumnSystem columnSystem) { return isEightColumnLayout(columnSystem); }
    public static void adaptLayout(View view) { applyCurrentPadding(view); }
    /**
     * Same as applyCurrentPadding.
     */
    public static void b(View view) { applyCurrentPadding(view); }
    public static int getHorizontalPadding() { return getSafeSideDistance(); }
    public static int getPagePadding() { return getSafeSideDistance(); }
    /**
     * Dimension in pixels as a float, scaled by density and not rounded.
     */
    public static float getResourcesXmlDdf(Context context, int resId) { return context.getResources().getDimension(resId); }
    /**
     * This overload returns screen status 1 or 2, not the raw fold display mode that the
     * no-argument getDisplayMode returns.
     */
    public static int getDisplayMode(Context context) { return getScreenStatus(context); }
    public static int getDisplayMode(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    public static int getScreenLayoutType(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    public static int getScreenDisplayMode(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    public static int getLayoutMode(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    public static int getDeviceColumnType(Context context) { return getScreenStatus(context); }
    /**
     * Foldability checks that catch every Throwable and answer false when the fold manager is
     * missing.
     */
    public static boolean isFoldableDevice() { return isScreenFoldable(); }
    public static boolean getScreenIsFoldable() { return isScreenFoldable(); }
    public static boolean isFoldScreen() { return isScreenFoldable(); }
    /**
     * Same as isScreenFoldable.
     */
    public static boolean C() { return isScreenFoldable(); }
    public static boolean isFoldableExpanded() { return isFoldableDisplayModeFull(); }
    public static boolean isLargeScreenDevice() { return isLargeScreen(); }
    public static boolean isLargeScreenDevice(Context context) { return isLargeScreen(context); }
    public static boolean isTahDevice() { return WalletPhoneStateUtil.isTahDevice(); }
    public static int getLayoutMode(Context context) { return getScreenStatus(context); }
    public static int getFoldState(Context context) { return getScreenStatus(context); }
    /**
     * A given configuration takes precedence; null falls back to the context's current
     * orientation.
     */
    public static int getOrientation(Context context, Configuration cfg) { return cfg != null ? cfg.orientation : getOrientation(context); }
    /**
     * Runs getScreenStatus on the application context, which is not an Activity, so the
     * multi-window step reads WalletActivityManager's list.
     */
    public static boolean isWideScreen() { return isWideScreen(com.huawei.wallet.logic.down.BaseCommonContext.getAppContext()); }
    public static boolean isTabletDevice() { return isTabletDevice(com.huawei.wallet.logic.down.BaseCommonContext.getAppContext()); }

    /**
     * Sets all four margins as given, with no safe-side distance, and requests layout so they take
     * effect. A null view, or params without margins, is ignored.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
    /**
     * Wide-margin names map to the 12-column check and narrow-margin names to the 8-column check.
     */
    public static boolean isTwoColumnWideMargin(HwColumnSystem columnSystem) { return isTwelveColumnLayout(columnSystem); }
    public static boolean isTwoColumnNarrowMargin(HwColumnSystem columnSystem) { return isEightColumnLayout(columnSystem); }
    /**
     * Every one of these returns the activity's multi-window flag, so the primary and secondary
     * forms give the same answer.
     */
    public static boolean isSplitScreenPrimary(Activity activity) { return activity.isInMultiWindowMode(); }
    public static boolean isSplitScreenSecondary(Activity activity) { return activity.isInMultiWindowMode(); }
    public static boolean isSplitMode(Activity activity) { return activity.isInMultiWindowMode(); }
    public static boolean isMultiWindow(Activity activity) { return activity.isInMultiWindowMode(); }
    public static boolean isInMultiWindow(Activity activity) { return activity.isInMultiWindowMode(); }
    public static boolean isInMultiWindowMode(Activity activity) { return activity.isInMultiWindowMode(); }
    public static boolean isPadDevice(Context context) { return isPad(context); }
    public static boolean isPortrait(Context context) { return getOrientation(context) == Configuration.ORIENTATION_PORTRAIT; }
    public static boolean isRtlLanguage() { return isRtlLayout(); }
    public static boolean isMirrorLayout() { return isRtlLayout(); }
    /**
     * Negation of isNavigationBarHidden, so it is also true on devices with no bar and for a null
     * context.
     */
    public static boolean isNavigationBarShown(Context context) { return !isNavigationBarHidden(context); }
    public static boolean isFoldable() { return isScreenFoldable(); }
    /**
     * The context-taking forms ignore the context and ask the fold manager.
     */
    public static boolean isFoldable(Context context) { return isScreenFoldable(); }
    public static boolean isFoldableScreen(Context context) { return isScreenFoldable(); }
    /**
     * True when getHuaweiMateXScreenStatus is 1, i.e. display mode 1 or 7.
     */
    public static boolean isFoldedScreen() { return isHuaweiMateXFolded(); }
    public static int getScreenState(Context context) { return getScreenStatus(context); }
    public static int getScreenState(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    /**
     * Three-way pad results of getScreenStatusFitPad, where 0 is possible.
     */
    public static int getPadScreenStatus(Context context) { return getScreenStatusFitPad(context); }
    public static int getPadScreenMode(Context context) { return getScreenStatusFitPad(context); }
    public static int getSafeMargin() { return getSafeSideDistance(); }
    /**
     * Returns the orientation int itself, 1 for portrait and 2 for landscape, not a boolean; a
     * given configuration takes precedence.
     */
    public static int isPortrait(Context context, Configuration cfg) { return (cfg != null ? cfg : context.getResources().getConfiguration()).orientation; }
    public static int getFoldableState(Context context) { return getScreenStatus(context); }
    public static int getFoldScreenState(Context context) { return getScreenStatus(context); }
    public static int getFoldScreenState(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    public static int getFoldScreenStatus(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    /**
     * Window width from getWindowMetrics, which excludes system decor.
     */
    public static int getWindowWidth(Activity activity) { return getWindowMetrics(activity).widthPixels; }
    public static int getDisplayWidth(Context context, Configuration cfg) { return getScreenWidthByConfig(context, cfg); }
    public static Drawable tintDrawable(Context context, int resId, int tintColor) { return getTintedDrawable(context, resId, tintColor); }
    public static Drawable getTintDrawable(Context context, int resId, int tintColor) { return getTintedDrawable(context, resId, tintColor); }
    public static int getAttrColor(Context context, int attrId) { return getThemeColor(context, attrId); }
    public static int px2dip(Context context, float px) { return pxToDp(context, px); }
    /**
     * These go to ViewUtil.setMargins, not to this class's setMargins.
     */
    public static void setMargin(View view, int left, int top, int right, int bottom) { ViewUtil.setMargins(view, left, top, right, bottom); }
    public static void setViewMargins(View view, int left, int top, int right, int bottom) { ViewUtil.setMargins(view, left, top, right, bottom); }
    public static void setLayoutPadding(View view, int left, int top, int right, int bottom) { view.setPadding(left, top, right, bottom); }
    public static void setPaddingAdapted(View view, int left, int top, int right, int bottom) { setPaddingWithSafeSide(view, left, top, right, bottom); }
    /**
     * Delegates to ImageUtil.setImageViewRtl.
     */
    public static void setMirrorDrawable(ImageView imageView, Drawable drawable) { ImageUtil.setImageViewRtl(imageView, drawable); }
    public static void setCardAngleImage(CardViewBean cardViewBean, ImageView imageView) { setCardIconVisibility(cardViewBean, imageView); }
    public static boolean isTahiti(Context context) { return WalletPhoneStateUtil.isTahDevice(); }
    public static int getCardWidth(Context context, Configuration cfg) { return getCardItemWidth(context, cfg); }
    /**
     * E.g. a font scale of 1.15 or 1.3 counts, 1.0 does not.
     */
    public static boolean isLargeFontMode(Context context) { return getFontScale(context) >= SCALE_LARGE; }

    // Screen-status forms (1 wide/open, 2 narrow/closed) under the names their callers use.
    public static int getDeviceType(Context context) { return getScreenStatus(context); }
    public static int getDeviceType(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    public static int getDeviceLayoutType(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    public static int getOpenStatus(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    public static int getWindowType(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    /**
     * This one uses getScreenStatusByConfig2, under which ordinary phones always get 2.
     */
    public static int getPadState(Context context, Configuration cfg) { return getScreenStatusByConfig2(context, cfg); }
    public static int getDisplayState(Context context) { return getScreenStatus(context); }
    public static int getColumnMode(Context context) { return getScreenStatus(context); }
    public static int getFoldDisplayMode(Context context) { return getScreenStatus(context); }
    public static int getScreenLayoutMode(Context context) { return getScreenStatus(context); }
    public static int getScreenModel(Context context) { return getScreenStatus(context); }
    public static int getWindowMode(Context context) { return getScreenStatus(context); }
    public static int getTahState(Context context) { return getScreenStatus(context); }
    public static int getPadScreenType(Context context) { return getScreenStatusFitPad(context); }
    /**
     * Returns getPadOrientation's 1 (wider than tall) or 2, not a screen status.
     */
    public static int getLandscapeState(Context context) { return getPadOrientation(context); }
    /**
     * Both return the density-based level of getUiScaleLevel, which reads display density, not the
     * font scale.
     */
    public static int getScaleLevel(Context context) { return getUiScaleLevel(context); }
    public static int getFontSizeType(Context context) { return getUiScaleLevel(context); }
    /**
     * Each compares getScreenStatus with STATUS_OPEN, so multi-window makes them false.
     */
    public static boolean isExpandedScreen(Context context) { return getScreenStatus(context) == STATUS_OPEN; }
    public static boolean isWideMode(Context context) { return getScreenStatus(context) == STATUS_OPEN; }
    public static boolean isLargeScreenLayout(Context context) { return getScreenStatus(context) == STATUS_OPEN; }
    /**
     * Negation of the open test, so multi-window counts as single column.
     */
    public static boolean isSingleColumnMode(Context context) { return getScreenStatus(context) != STATUS_OPEN; }
    public static boolean isPadScreen(Context context) { return isPad(context); }
    /**
     * Ignores the context and checks full fold display mode.
     */
    public static boolean isFoldExpanded(Context context) { return isFoldableDisplayModeFull(); }
    public static boolean isGlobalFullDisplay() { return isFoldableDisplayModeFull(); }
    public static boolean isDxdDevice() { return WalletPhoneStateUtil.isDxd(); }
    // The global (overseas) version is any site outside China, as CommonUtil.isOverseaVersion reads it.
    public static boolean isGlobalVersion() { return !AccountComonUtil.isChina2(); }
    /**
     * Same answer as isGlobalVersion, the negation of AccountComonUtil.isChina2.
     */
    public static boolean isOverseaVersion() { return isGlobalVersion(); }
    /**
     * Delegates to WalletPhoneStateUtil.isLargeScreenDevice.
     */
    public static boolean canRotate() { return WalletPhoneStateUtil.isLargeScreenDevice(); }
    /**
     * Uses the application context's configuration font scale with the 1.15 threshold.
     */
    public static boolean isBigFontMode() { return isLargeFontMode(com.huawei.wallet.logic.down.BaseCommonContext.getAppContext()); }
    public static boolean isFullScreenWindow(Activity activity) { return !activity.isInMultiWindowMode(); }
    /**
     * True for a window that is in multi-window mode but not free-form.
     */
    public static boolean isTiledWindow(Activity activity) { return activity.isInMultiWindowMode() && !isFreeFormWindow(activity); }
    public static boolean isLargeColumnScreen(HwColumnSystem columnSystem) { return isTwelveColumnLayout(columnSystem); }
    public static boolean isWideColumn(HwColumnSystem columnSystem) { return isTwelveColumnLayout(columnSystem); }
    public static boolean isMediumColumnScreen(HwColumnSystem columnSystem) { return isEightColumnLayout(columnSystem); }
    public static boolean isMediumColumn(HwColumnSystem columnSystem) { return isEightColumnLayout(columnSystem); }

    /**
     * True for the NORMAL screen-size bucket of the configuration (neither small nor large/xlarge).
     */
    public static boolean isNormalScreen(Context context) {
        // SCREENLAYOUT_SIZE_MASK keeps only the size bits of screenLayout: 1 small, 2 normal, 3
        // large, 4 xlarge.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    // The safe-side distance under the names its callers use.
    public static int getSideOffset() { return getSafeSideDistance(); }
    /**
     * Each returns the first field of the safe-side property, or 0.
     */
    public static int getSidePadding() { return getSafeSideDistance(); }
    public static int getEdgeMargin() { return getSafeSideDistance(); }
    public static int getExtraHorizontalMargin() { return getSafeSideDistance(); }
    public static int getExtraHorizontalPadding() { return getSafeSideDistance(); }
    public static int getExtraMarginStart() { return getSafeSideDistance(); }
    public static int getHorizontalInset() { return getSafeSideDistance(); }
    public static int getSafeAreaWidth() { return getSafeSideDistance(); }
    public static int getSafeDistance() { return getSafeSideDistance(); }
    public static int getSafeInsetWidth() { return getSafeSideDistance(); }
    public static int getWindowBlockMargin() { return getSafeSideDistance(); }
    public static int getDefaultMargin() { return getSafeSideDistance(); }
    public static int getDefaultEndPadding() { return getSafeSideDistance(); }
    public static int getCardHorizontalMargin() { return getSafeSideDistance(); }

    /**
     * Each adds the safe-side distance to the current left and right padding once per call.
     */
    public static void resetPadding(View view) { applyCurrentPadding(view); }
    public static void adaptView(View view) { applyCurrentPadding(view); }
    public static void adaptContainer(View view) { applyCurrentPadding(view); }
    public static void adaptWidth(View view) { applyCurrentPadding(view); }
    public static void adaptLayoutWidth(View view) { applyCurrentPadding(view); }
    public static void adaptViewLayout(View view) { applyCurrentPadding(view); }
    public static void adjustView(View view) { applyCurrentPadding(view); }
    public static void adjustViewPadding(View view) { applyCurrentPadding(view); }
    public static void applyRootViewStyle(View view) { applyCurrentPadding(view); }
    public static void applyCardStyle(View view) { applyCurrentPadding(view); }
    /**
     * Set the given padding plus the safe-side distance on left and right.
     */
    public static void adaptPadding(View view, int left, int top, int right, int bottom) { setPaddingWithSafeSide(view, left, top, right, bottom); }
    public static void applyInsets(View view, int left, int top, int right, int bottom) { setPaddingWithSafeSide(view, left, top, right, bottom); }
    public static void setCardAccessibility(Context context, View v, boolean isSelected, String strText) { setContentDescriptionWithPrefix(context, v, isSelected, strText); }
    /**
     * getDimensionPixelSize rounds to whole pixels. getDimensionDp converts the unrounded
     * dimension back to dp, e.g. 48.0 px at density 3 gives 16.
     */
    public static int getDimension(Context context, int resId) { return context.getResources().getDimensionPixelSize(resId); }
    public static int getDimensionDp(Context context, int resId) { return pxToDp(context, context.getResources().getDimension(resId)); }

    // The restricted phone state (see WalletPhoneStateUtil) under the names its callers use.
    public static boolean isRestrictedMode() { return WalletPhoneStateUtil.isRestrictedPhoneState(); }
    /**
     * The context-taking forms ignore the context.
     */
    public static boolean isRestrictedMode(Context context) { return WalletPhoneStateUtil.isRestrictedPhoneState(); }
    public static boolean isRestrictedUi(Context context) { return WalletPhoneStateUtil.isRestrictedPhoneState(); }
    public static boolean isUnsupportedUiMode(Context context) { return WalletPhoneStateUtil.isRestrictedPhoneState(); }
    public static boolean isSpecialScreenMode() { return WalletPhoneStateUtil.isRestrictedPhoneState(); }

    // Forms callers use with a configuration (null reads the current one) or with no context.
    public static int getScreenStatus(Context context, Configuration cfg) { return getScreenStatusByConfig(context, cfg); }
    /**
     * A null configuration falls back to the activity or display metrics inside
     * getScreenHeightByConfig.
     */
    public static int getScreenHeight(Context context, Configuration cfg) { return getScreenHeightByConfig(context, cfg); }
    public static int getScreenOrientation(Context context, Configuration cfg) { return getOrientation(context, cfg); }
    /**
     * Application-context forms from BaseCommonContext.
     */
    public static int getScreenHeight() { return getScreenHeight(com.huawei.wallet.logic.down.BaseCommonContext.getAppContext()); }
    public static int getNavigationBarHeight() { return getNavigationBarHeight(com.huawei.wallet.logic.down.BaseCommonContext.getAppContext()); }
    public static boolean isPad() { return isPad(com.huawei.wallet.logic.down.BaseCommonContext.getAppContext()); }

    // NFC screens turn upside down (reverse portrait) in the foldable's global full display mode.
    public static boolean useReversePortrait() { return isFoldableDisplayModeFull(); }

    // 1 (MODE_FIRST) while the wallet window shares the screen (split screen or picture-in-picture), else 0.
    public static int getMultiWindowType(Context context, Configuration cfg) {
        // Calls the detection directly, without the doPrivileged wrapper of
        // isInMultiWindowModePrivileged, and returns only MODE_FIRST or MODE_NONE.
        return Boolean.TRUE.equals(isActivityInMultiWindowMode(context)) ? MODE_FIRST : MODE_NONE;
    }

    // True where the current locale writes the percent sign before the number (e.g. "%5").
    public static boolean isPercentSignPrefix() {
        // Reads the locale's percent pattern: a pattern such as "#,##0%" gives false and "%#,##0"
        // gives true. A NumberFormat that is not a DecimalFormat gives false.
        java.text.NumberFormat format = java.text.NumberFormat.getPercentInstance(Locale.getDefault());
        return format instanceof java.text.DecimalFormat
            && ((java.text.DecimalFormat) format).toPattern().trim().startsWith("%");
    }

    // A near-square display (height/width at most FOLD_RATIO_THRESHOLD), such as an unfolded foldable.
    public static boolean isSquareScreen() {
        // Runs on the application context. On devices isHuaweiMateX accepts, fold display modes 1
        // and 7 short-circuit to true.
        return getScreenStatusByRatio(com.huawei.wallet.logic.down.BaseCommonContext.getAppContext()) == STATUS_OPEN;
    }

    // How a OneByOneViewPager shows its pages: 1 is the wide layout with the neighbouring cards in
    // view (its small-card transformer), anything else one card at a time.
    public static int getPagerShowMode(Context context) { return getScreenStatus(context); }

    // A free-form (floating) window: it has its own caption, so no split-screen drag bar to clear.
    public static boolean h0(Activity activity) { return isFreeFormWindow(activity); }

    // The bound mobile number is not shown (prefilled) outside the device owner's space, i.e. for
    // another user or the privacy space.
    public static boolean shouldHideMobileNo() { return com.huawei.pay.util.common.SystemUtil.isInPrivacyMode(); }

    // The wide-window layout (height/width at most FOLD_RATIO_THRESHOLD, measured on the window, so
    // also in split screen) takes the narrow side paddings and fits three items a row.
    public static boolean isSmallPaddingMode(Context context) { return getScreenStatusByRatio(context) == STATUS_OPEN; }

    // After a configuration change the selected card is drawn again only where the card size can
    // change with it: foldables and pads.
    public static boolean isRedisplayEnabled() { return WalletPhoneStateUtil.isLargeScreenDevice(); }

    // Payment is not offered to child accounts (see SupportBusinessManager's pay checks).
    public static boolean isPaymentHidden(Context context) { return AccountComonUtil.isChildAccount(); }

    // The credit card and wealth entries go with payment.
    public static boolean isFinanceEntryHidden(Context context) { return isPaymentHidden(context); }

    // A model that is not a Huawei Pay phone (product config) cannot open the pay-change account.
    public static boolean isModelNotSupport(Activity activity) { return !PhoneDeviceUtil.isHuaweiPayPhone(); }

    // Sub-header lists sit on the page's own background.
    public static void initSubHeaderStyle(com.huawei.uikit.hwsubheader.widget.HwSubHeader subHeader) {
        // A null sub-header is ignored. Otherwise the header and the RecyclerView from
        // getRecyclerView both get a transparent background.
        if (subHeader != null) {
            subHeader.setBackgroundColor(Color.TRANSPARENT);
            subHeader.getRecyclerView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    // 1 while the system's one-handed mode is on, else 0.
    public static int getSingleHandMode(Context context) {
        // Reads Settings.Secure one_handed_mode_activated. A missing key reads 0, and any value
        // other than 1 also gives 0. A null context gives 0.
        if (context == null) {
            return 0;
        }
        return Settings.Secure.getInt(context.getContentResolver(), "one_handed_mode_activated", 0) == 1 ? 1 : 0;
    }

    // 1 in the wide layout (open foldable, pad), where cards use the slimmer 196:328 design height
    // to fit the near-square screen; 0 elsewhere (205:328).
    public static int getCardStyleType() {
        // A null application context gives 0. Otherwise status 1 from getScreenStatus gives 1, so
        // multi-window gives 0.
        Context context = com.huawei.wallet.logic.down.BaseCommonContext.getAppContext();
        return context != null && getScreenStatus(context) == STATUS_OPEN ? 1 : 0;
    }

    /**
     * Same value as getCardStyleType.
     */
    public static int getCardHeightType() { return getCardStyleType(); }
}
