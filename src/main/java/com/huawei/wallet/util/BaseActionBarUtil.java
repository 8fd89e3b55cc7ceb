/*
 * Helpers for the platform action bar and Toolbar of wallet pages. They find views by framework id
 * names through Resources.getSystem().getIdentifier, then tint icons, set widths, content
 * descriptions or text sizes, and do nothing when the view is absent. Where no id can be used, the
 * title TextView is reached by reflection on a private field made accessible inside doPrivileged;
 * any failure is logged and turned into a fallback value. Theme questions go through isDarkTheme,
 * which decides between primary-color tinting and resetting in applyActionBarTheme, and between
 * black and white in getActionBarColor.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.platform.ImmersionStyleUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.ReflectionUtils;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class BaseActionBarUtil {
    public static final int SHADOW_COLOR = -436207616;
    public static final int DEFAULT_MARGIN = 16;
    /**
     * Tolerance used by setToolbarTitleSize to decide whether the screen title size equals the
     * default size, since exact float equality is not relied on.
     */
    public static final float FLOAT_EPSILON = 1.0E-6F;
    /**
     * Computed once, when the class is first initialised.
     */
    public static final int ENVIRONMENT_TYPE = BaseEnvironmentUtil.getEnvironment();
    public static final String TAG = "BaseActionBarUtil";

    public BaseActionBarUtil() {
    }

    /**
     * Looks the icon up by framework id name such as "up", "icon1" or "icon2" and casts it to
     * ImageView. When the layout has no such view, nothing is tinted.
     */
    @TargetApi(23)
    public static final void tintActionBarIcon(Activity activity, int color, String name) {
        ImageView actionBarDown = (ImageView) activity.findViewById(Resources.getSystem()
                .getIdentifier(name, "id", "android"));
        if (actionBarDown != null) {
            actionBarDown.setColorFilter(color);
        }

    }

    @TargetApi(23)
    public static final void setIcon1PrimaryColor(Activity activity) {
        // Activity.getColor needs API 23, which is why these methods carry TargetApi(23).
        tintActionBarIcon(activity, activity.getColor(R.color.wallet_color_primary), "icon1");
    }


    @TargetApi(23)
    public static final void resetIcon1Color(Activity activity) {
        // The reset variants pass -1 as the filter color, while the primary variants pass
        // wallet_color_primary.
        tintActionBarIcon(activity, -1, "icon1");
    }

    @TargetApi(23)
    public static final void setIcon2PrimaryColor(Activity activity) {
        tintActionBarIcon(activity, activity.getColor(R.color.wallet_color_primary), "icon2");
    }

    @TargetApi(23)
    public static final void resetIcon2Color(Activity activity) {
        tintActionBarIcon(activity, -1, "icon2");
    }

    @TargetApi(23)
    public static final void adjustActionBarTitleWidth(Activity activity) {
        TextView titleTextView = (TextView) activity.
                findViewById(Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));
        if (titleTextView != null) {
            // The width is the screen width minus 120 dp in pixels. For example, a 1080 px screen
            // at density 3 gives 1080 - 360 = 720 px.
            titleTextView.setWidth(UiUtil
                    .getScreenWidth(activity) - UiUtil.convertDpToPx(activity, 120.0F));
            titleTextView.setGravity(19);
        }

    }

    @TargetApi(23)
    public static final void resetUpIconColor(Activity activity) {
        tintActionBarIcon(activity, -1, "up");
    }

    @TargetApi(23)
    public static final void setUpIconPrimaryColor(Activity activity) {
        tintActionBarIcon(activity, activity.getColor(R.color.wallet_color_primary), "up");
    }

    /**
     * Returns null when the current layout has no view with the framework "action_bar_title" id.
     */
    public static TextView getActionBarTitleView(Activity activity) {
        TextView titleView = (TextView) activity.
                findViewById(Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));
        return titleView;
    }

    /**
     * The result is a text size in pixels. It is read from the title view found by id, or else
     * from the action bar's mTitleView field through reflection. It is -1.0F when there is no
     * action bar view, or when neither route yields a TextView.
     */
    public static float getActionBarTitleSize(Activity activity) {
        TextView titleView = getActionBarTitleView(activity);
        if (titleView != null) {
            return titleView.getTextSize();
        } else {
            View actionBarView = activity.findViewById(Resources.getSystem()
                    .getIdentifier("action_bar", "id", "android"));
            if (actionBarView == null) {
                return -1.0F;
            } else {
                try {
                    // getDeclaredField looks only in the runtime class itself, not its
                    // superclasses. An action bar subclass that does not declare mTitleView
                    // therefore ends in NoSuchFieldException, and the method returns -1.0F.
                    final Field titleField = actionBarView.getClass().getDeclaredField("mTitleView");
                    AccessController.doPrivileged(new PrivilegedAction() {
                        @Override
                        public Object run() {
                            titleField.setAccessible(true);
                            return null;
                        }
                    });
                    // If the field holds null, the return below also gives -1.0F.
                    titleView = (TextView) titleField.get(actionBarView);
                } catch (NoSuchFieldException e) {
                    LogC.e("BaseActionBarUtil", "getActionBarTitleSize NoSuchFieldException");
                } catch (SecurityException e) {
                    LogC.e("BaseActionBarUtil", "getActionBarTitleSize SecurityException");
                } catch (RuntimeException e) {
                    LogC.e("BaseActionBarUtil", "getActionBarTitleSize RuntimeException");
                } catch (Exception e) {
                    LogC.e("BaseActionBarUtil", "getActionBarTitleSize Exception");
                }

                return titleView != null ? titleView.getTextSize() : -1.0F;
            }
        }
    }

    public static boolean isDarkTheme(Context context) {
        // The theme type is read through ThemeUtil from the hw_theme_value color resource using
        // the application context, and 101 is the value this method treats as dark.
        int themeType = ThemeUtil.getThemeType(context.getApplicationContext(), R.color.hw_theme_value);
        return themeType == 101;
    }


    /**
     * Only on EMUI 4.0. Two reflective static calls on the immersion style class: getPrimaryColor
     * with the application context, then getSuggestionForgroundColorStyle with that color. The
     * result is -1 when the check fails or either call returns null.
     */
    public static int getImmersionForegroundColor() {
        if (WidgetBuilder.isEmui40()) {
            Class[] params = new Class[]{Context.class};
            Object primaryColorObj = ReflectionUtils.invokeStaticMethod(ImmersionStyleUtil.getImmersionStyleClassName()
                    , "getPrimaryColor", params, BaseCommonContext.getInstance().getContext());
            if (primaryColorObj != null) {
                int primaryColorInt = ((Integer) primaryColorObj).intValue();
                Object fontColorObj = ReflectionUtils.invokeStaticMethodByArgs(
                        ImmersionStyleUtil.getImmersionStyleClassName()
                        , "getSuggestionForgroundColorStyle", new Object[]{primaryColorInt});
                if (fontColorObj != null) {
                    return ((Integer) fontColorObj).intValue();
                }
            }
        }

        return -1;
    }

    public static SpannableString buildColoredTitle(CharSequence title, Context context) {
        // The span covers the whole title, from 0 to its length, in emui_color_text_primary.
        SpannableString colorTitle = new SpannableString(title);
        colorTitle.setSpan(new ForegroundColorSpan(context.getResources()
                .getColor(R.color.emui_color_text_primary)), 0, colorTitle.length(), 33);
        return colorTitle;
    }

    public static void setIcon2ContentDescription(Activity activity, String description) {
        ImageView actionBarExpandRight = (ImageView) activity.findViewById(Resources.getSystem()
                .getIdentifier("icon2", "id", "android"));
        if (actionBarExpandRight != null) {
            actionBarExpandRight.setContentDescription(description);
        }

    }

    /**
     * Same lookup as setIcon2ContentDescription, but the text comes from the
     * wb_actionbar_right_image_description string.
     */
    public static void setDefaultIcon2ContentDescription(Activity activity) {
        ImageView actionBarExpandRight = (ImageView) activity.findViewById(Resources.getSystem()
                .getIdentifier("icon2", "id", "android"));
        if (actionBarExpandRight != null) {
            actionBarExpandRight.setContentDescription(activity.getString(R.string.wb_actionbar_right_image_description));
        }

    }

    /**
     * First picks a size in pixels, then writes it into the Toolbar's private title TextView by
     * reflection. A null context or toolbar only logs an error.
     */
    public static void setToolbarTitleSize(final Context context, final Toolbar toolbar) {
        if (context != null && toolbar != null) {
            float screenTitleTextSize = UiUtil.getActionBarTitleSize();
            float maxTitleTextSize = context.getResources()
                    .getDimensionPixelSize(R.dimen.commen_margin_20dp);
            float defaultTitleTextSize = context.getResources()
                    .getDimensionPixelSize(R.dimen.text_size_18sp);
            float titleTextSize;
            // fall back to the default size when the screen size is unset or equals the default
            if (!(screenTitleTextSize <= 0.0F)
                    && !(Math.abs(screenTitleTextSize - defaultTitleTextSize) < FLOAT_EPSILON)) {
                // The screen size is capped at the maximum. For example, with default 54 px and
                // max 60 px, a screen size of 66 gives 60 and 57 gives 57, while 0 or exactly 54
                // goes to the else branch and gives 54.
                if (screenTitleTextSize >= maxTitleTextSize) {
                    titleTextSize = maxTitleTextSize;
                } else {
                    titleTextSize = screenTitleTextSize;
                }
            } else {
                titleTextSize = defaultTitleTextSize;
            }

            try {
                // Reads the Toolbar's own declared mTitleTextView field. When it holds null, no
                // size is applied.
                final Field field = toolbar.getClass().getDeclaredField("mTitleTextView");
                AccessController.doPrivileged(new PrivilegedAction() {
                    @Override
                    public Object run() {
                        field.setAccessible(true);
                        return null;
                    }
                });
                TextView textView = (TextView) field.get(toolbar);
                if (textView != null) {
                    // Pixel units are used because the dimension values come from
                    // getDimensionPixelSize.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                }
            } catch (NoSuchFieldException e) {
                LogC.e("BaseActionBarUtil", "setToolBarTitleSize NoSuchFieldException");
            } catch (SecurityException e) {
                LogC.e("BaseActionBarUtil", "setToolBarTitleSize SecurityException");
            } catch (RuntimeException e) {
                LogC.e("BaseActionBarUtil", "setToolBarTitleSize RuntimeException");
            } catch (Exception e) {
                LogC.e("BaseActionBarUtil", "setToolBarTitleSize Exception");
            }

        } else {
            LogC.logError("BaseActionBarUtil", "setToolBarTitleSize param error");
        }
    }

    /**
     * Alternative names for the theme check. isLightBackground is its negation, and the
     * screen-size names ignore the context and ask PhoneDeviceUtil.isPad.
     */
    public static boolean isDarkMode(Context context) { return isDarkTheme(context); }
    public static boolean getDarkTheme(Context context) { return isDarkTheme(context); }
    public static boolean isNightMode(Context context) { return isDarkTheme(context); }
    public static boolean isDarkBackground(Context context) { return isDarkTheme(context); }
    public static boolean isLightBackground(Context context) { return !isDarkTheme(context); }
    public static boolean isLargeScreen(Context context) { return PhoneDeviceUtil.isPad(); }
    public static boolean isPad(Context context) { return PhoneDeviceUtil.isPad(); }
    public static boolean isWideScreen(Context context) { return PhoneDeviceUtil.isPad(); }
    public static boolean isRtlLayout(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
    /**
     * Alternative names that forward to buildColoredTitle, getActionBarTitleView, the icon reset
     * methods and setIcon2ContentDescription.
     */
    public static SpannableString formatTitle(CharSequence title, Context context) { return buildColoredTitle(title, context); }
    public static SpannableString getTitleSpannable(CharSequence title, Context context) { return buildColoredTitle(title, context); }
    public static SpannableString getSpannableTitle(CharSequence title, Context context) { return buildColoredTitle(title, context); }
    public static SpannableString createTitleSpan(CharSequence title, Context context) { return buildColoredTitle(title, context); }
    public static TextView getTitleView(Activity activity) { return getActionBarTitleView(activity); }
    public static TextView getTitleTextView(Activity activity) { return getActionBarTitleView(activity); }
    public static void changeActionBarUpIconBlack(Activity activity) { resetUpIconColor(activity); }
    public static void changeActionBarIcon1Black(Activity activity) { resetIcon1Color(activity); }
    public static void changeActionBarRightIconBlack(Activity activity) { resetIcon2Color(activity); }
    public static void setRightIconContentDescription(Activity activity, String description) { setIcon2ContentDescription(activity, description); }

    /** True when the activity's window shows a bottom navigation bar view (HwBottomNavigationView or alike). */
    public static boolean hasBottomNavigation(Activity activity) {
        // peekDecorView returns null before the decor view exists, and findBottomNavigation then
        // gives false.
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        return findBottomNavigation(activity.getWindow().peekDecorView());
    }

    /**
     * Depth-first search of the view tree. A view that is not VISIBLE ends the search of its whole
     * subtree, so a navigation view inside a hidden container is not found. A match is any class
     * whose simple name contains "BottomNavigationView".
     */
    private static boolean findBottomNavigation(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getClass().getSimpleName().contains("BottomNavigationView")) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findBottomNavigation(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    // Action bar set-ups under the names the pages call: each lays out the title and tints the
    // icons for the page's theme.
    public static void setupActionBar(Activity activity) { adjustActionBarTitleWidth(activity); }
    public static void updateActionBarStyle(Activity activity) { adjustActionBarTitleWidth(activity); }
    public static void updateStartIconLayout(Activity activity) { adjustActionBarTitleWidth(activity); }
    /**
     * Tints all three framework icons (up, icon1, icon2) with wallet_color_primary.
     */
    public static void setDarkActionBarStyle(Activity activity) {
        setUpIconPrimaryColor(activity);
        setIcon1PrimaryColor(activity);
        setIcon2PrimaryColor(activity);
    }
    /**
     * A dark theme gets primary-color icons, and any other case resets all three icons to the -1
     * filter color.
     */
    public static void applyActionBarTheme(Activity activity) {
        if (activity != null && isDarkTheme(activity)) {
            setDarkActionBarStyle(activity);
        } else {
            applyDefaultActionBarTheme(activity);
        }
    }
    public static void applyCustomThemeActionBar(Activity activity) { applyActionBarTheme(activity); }
    public static void applyDefaultActionBarTheme(Activity activity) {
        resetUpIconColor(activity);
        resetIcon1Color(activity);
        resetIcon2Color(activity);
    }

    /**
     * 0: the start icon is the back arrow (no other start icon is configured in this build).
     */
    public static int getStartIconType() { return 0; }

    public static int getActionBarColor(Context context) {
        // A null context gives WHITE, the same as a light theme.
        return context != null && isDarkTheme(context) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE;
    }
    public static int getBackgroundColor(Context context) { return getActionBarColor(context); }
    /**
     * A null context counts as the default style, so this method and the two forwards below return
     * true for null.
     */
    public static boolean isDefaultActionBarStyle(Context context) { return context == null || !isDarkTheme(context); }
    public static boolean isNeedSetStatusBarColor(Context context) { return isDefaultActionBarStyle(context); }
    public static boolean needBlackStatusBar(Context context) { return isDefaultActionBarStyle(context); }
    public static boolean isCustomTheme(Activity activity) { return activity != null && isDarkTheme(activity); }
    public static boolean isOobeTheme(Activity activity) { return CommonUtil.isOobe(); }
    public static boolean isNewStyle(Activity activity) { return com.huawei.wallet.platform.RomVersionUtil.isNewStyleRom(); }

    public static boolean isTranslucentStyle(Activity activity) {
        // Tests the FLAG_TRANSLUCENT_STATUS bit in the window's layout params, and gives false
        // when there is no activity or window.
        return activity != null && activity.getWindow() != null
                && (activity.getWindow().getAttributes().flags
                    & android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static boolean isTvMode(Context context) {
        android.app.UiModeManager manager = context == null ? null
                : (android.app.UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // False when the context is null, the service is unavailable, or the current UI mode type
        // is not television.
        return manager != null && manager.getCurrentModeType() == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
