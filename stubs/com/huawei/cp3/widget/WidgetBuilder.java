// Stand-in for the widget framework's factory (com.huawei.cp3): hands out the framework's own dialog
// (HwDialogCustom, which builds its buttons with it: callers read them before show() and cast the
// plain dialog to it), and the other dialogs, progress dialogs and the action bar helper of the
// registered builder, and tells which EMUI features the device has. When no builder is registered
// it loads the application's builder class, which registers itself:
// com.huawei.cp3.widget.hw.BuilderHw on EMUI 3.0 and later, else
// com.huawei.cp3.widget.hw.DefaultBuilder.
package com.huawei.cp3.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemProperties;
import android.view.View;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarExUtil;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.subtabwidget.ISubTabWidget;
import com.huawei.cp3.widget.widgetinterfce.timeaxiswidget.ITimeAxisWidget;

public final class WidgetBuilder {
    /** The device's EMUI API level, 0 on other systems. */
    public static final int EMUI_SDK_INT = SystemProperties.getInt("ro.build.hw_emui_api_level", 0);

    private static final boolean IS_EMUI30 = EMUI_SDK_INT > 0 && isClassSupport("huawei.android.widget.TimeAxisWidget")
            && isClassSupport("huawei.android.widget.SubTabWidget")
            && isClassSupport("com.huawei.android.app.ActionBarEx")
            && isClassSupport("com.huawei.android.app.WallpaperManagerEx");

    private static final boolean IS_EMUI305 = IS_EMUI30 && isClassSupport("huawei.android.widget.SearchView");

    private static final boolean IS_HONOR = "HONOR".equalsIgnoreCase(SystemProperties.get("ro.product.brand", ""))
            && !SystemProperties.getBoolean("ro.config.hw_themeInsulate", false);

    private static final boolean IS_NOVA = SystemProperties.getBoolean("ro.config.hw_novaThemeSupport", false);

    private static IBuilder builder;

    private static Boolean phoneIsPad;

    private WidgetBuilder() {
    }

    private static boolean isClassSupport(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static void registerBuilder(IBuilder newBuilder) {
        builder = newBuilder;
    }

    private static synchronized IBuilder getBuilder() {
        if (builder == null) {
            String name = IS_EMUI30 ? "com.huawei.cp3.widget.hw.BuilderHw" : "com.huawei.cp3.widget.hw.DefaultBuilder";
            try {
                // The builder registers itself while its class initialises.
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("No widget builder " + name, e);
            }
        }
        return builder;
    }

    /** A builder may leave a variant out (null): the plain dialog is used then. */
    private static HwDialogInterface orPlain(HwDialogInterface dialog, Context context) {
        return dialog != null ? dialog : createDialog(context);
    }

    public static HwDialogInterface createDialog(Context context) {
        return new HwDialogCustom(context);
    }

    public static HwDialogInterface createDialog(Context context, boolean emuiLightTheme) {
        return orPlain(getBuilder().createDialog(context, emuiLightTheme), context);
    }

    public static HwDialogInterface createDialog(Context context, int theme) {
        return orPlain(getBuilder().createDialog(context, theme), context);
    }

    public static HwDialogInterface createDialog(Context context, int theme, boolean emuiLightTheme) {
        return orPlain(getBuilder().createDialog(context, theme, emuiLightTheme), context);
    }

    public static HwDialogInterface createHwDialog(Context context, boolean translucentDecor) {
        return orPlain(getBuilder().createHwDialog(context, translucentDecor), context);
    }

    public static HwDialogInterface createHwDialog(Context context, boolean navigationBarIsMin, boolean isRtl) {
        return orPlain(getBuilder().createHwDialog(context, navigationBarIsMin, isRtl), context);
    }

    /** The framework's dialog for the given pad flag (callers pass whether the device is a pad). */
    public static HwDialogInterface createSpecialModelsDialog(Context context, Boolean isPad) {
        return new HwDialogCustom(context, com.huawei.cp3.R.style.CustomDialogTheme, isPad);
    }

    public static HwProgressDialogInterface createProgressDialog(Context context) {
        return getBuilder().createProgressDialog(context);
    }

    public static IActionBarExUtil getActionBarUtil() {
        return getBuilder().getActionBarUtil();
    }

    /** The switch to use in place of the given one: there is no platform switch, so the same one. */
    public static Switch createSwitch(Context context, Switch origin) {
        return origin;
    }

    public static boolean isEmui30() {
        return IS_EMUI30;
    }

    public static boolean isEmui305() {
        return IS_EMUI305;
    }

    public static boolean isEmui40() {
        return EMUI_SDK_INT >= 9;
    }

    public static boolean isEmui50() {
        return EMUI_SDK_INT >= 11;
    }

    public static boolean isHonor() {
        return IS_HONOR;
    }

    public static boolean isIsNova() {
        return IS_NOVA;
    }

    public static boolean isSupportBuildEx() {
        return isClassSupport("com.huawei.android.os.BuildEx");
    }

    /** Null: not determined (a dialog built without the pad flag). */
    public static void setPhoneIsPad(Boolean isPad) {
        phoneIsPad = isPad;
    }

    /** As last set by setPhoneIsPad; false while not determined. */
    public static boolean isPadDevice() {
        return Boolean.TRUE.equals(phoneIsPad);
    }

    /** Whether the screen is a tablet's: its smallest width is 600dp or more. */
    public static boolean isPadDevice(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    public interface IBuilder {
        HwDialogInterface createDialog(Context context);

        HwProgressDialogInterface createProgressDialog(Context context);

        IActionBarExUtil getActionBarUtil();

        int getEmuiTheme(Context context);

        ISubTabWidget createSubTabWidget(int subTabLayoutId, Activity activity, ViewPager viewPager);

        ITimeAxisWidget createTimeAxisWidget(View view);

        // The variants below fall back to the plain dialog unless a builder has its own.

        default HwDialogInterface createDialog(Context context, boolean emuiLightTheme) {
            return createDialog(context);
        }

        default HwDialogInterface createDialog(Context context, int theme) {
            return createDialog(context);
        }

        default HwDialogInterface createDialog(Context context, int theme, boolean emuiLightTheme) {
            return createDialog(context);
        }

        default HwDialogInterface createHwDialog(Context context, boolean translucentDecor) {
            return createDialog(context);
        }

        default HwDialogInterface createHwDialog(Context context, boolean navigationBarIsMin, boolean isRtl) {
            return createDialog(context);
        }

        default HwDialogInterface createHwDialog(boolean translucentDecor, Context context, boolean navigationBarIsMin) {
            return createDialog(context);
        }

        default HwDialogInterface createSpecialModelsDialog(Context context, Boolean emuiDialogTheme) {
            return createDialog(context);
        }
    }
}
