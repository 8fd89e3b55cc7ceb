package com.huawei.petalpay.usercommon.ui.widget;

import android.content.Context;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.ui.widget.custom.BuilderCustom;
import com.huawei.petalpay.usercommon.ui.widget.interfce.ConfigChangeListener;
import com.huawei.petalpay.usercommon.ui.widget.interfce.actionbar.HwActionBarExInterface;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwProgressDialogInterface;

/**
 * 封装Hw窗口接口，应用可以替换实现。
 *
 */
public class WidgetBuilder {
    private static final String TAG = "WidgetBuilder";

    private static final String HONOR_TAG = "HONOR";

    /**
     * Every factory method delegates to this instance. It is set by registerBuilder, or created by
     * getBuilder on first use if nothing was registered.
     */
    private static IBuilder mBuilder;

    /**
     * These flags are computed once, in field order, while the class initialises, and before the
     * static block runs. Each probe is a Class.forName call, so probing loads and initialises the
     * probed class. Nothing in this class reassigns these flags later.
     */
    private static boolean isEmui30 = isClassSupport(getTimeAxisReflectName()) && isClassSupport(
        getWallpaperManagerExClassName()) && isClassSupport("com.huawei.android.app.ActionBarEx")
            && isClassSupport(getSubTabReflectName());

    private static boolean isEmui305 = isClassSupport(getSearchViewReflectName());

    /**
     * All three must hold at once: the class from getBuildClassName loads, SystemUtil reports at
     * least EMUI 4.0, and the immersion style class loads.
     */
    private static boolean isEmui40 = isSupportBuildEx() && !SystemUtil.isLessThanEMUI40()
            && isClassSupport(getImmersionStyleClassName());

    private static boolean isEmui50 = isSupportBuildEx() && !SystemUtil.isLessThanEMUI50();

    private static boolean isHonor;

    private static boolean isNova;

    static {
        try {
            // 判断是否BuilderCustom已被初始化
            Class.forName("com.huawei.wideget.custom.BuilderCustom");
        }
        catch (Exception e) {

        }
        // Honor is true only when the brand property equals HONOR, ignoring case, and the
        // theme-insulate property is false. A missing theme-insulate property counts as false.
        isHonor = HONOR_TAG.equalsIgnoreCase(SystemUtil.getSystemProperties("ro.product.brand", "")) &&
                !SystemUtil.getSystemPropertiesBoolean(SystemUtil.getRoConfigHwThemeInsulate(), false);
        isNova = SystemUtil.getSystemPropertiesBoolean(SystemUtil.getRoConfigHwNovaThemeSupport(), false);
    }

    /**
     * createDialog call the method of createDialog(Context) to create a common dialog
     *
     * @param context context
     * @return HwDialogInterface
     */
    public static HwDialogInterface createDialog(Context context, String pageName) {
        // Each dialog factory registers the new dialog with CustomReport under pageName.
        // createProgressDialog and getActionBarUtil do not register anything.
        HwDialogInterface dialog = getBuilder().createDialog(context);
        CustomReport.observeLifeCycle(dialog, pageName);
        return dialog;
    }

    /**
     * Create a full screen dialog box without title.
     *
     * @param context context
     * @param hasFullScreen true for full screen,while false for non full screen
     * @return HwDialogInterface
     */
    public static HwDialogInterface createHwDialog(Context context, boolean hasFullScreen, String pageName) {
        HwDialogInterface hwDialogInterface = getBuilder().createHwDialog(context, hasFullScreen);
        CustomReport.observeLifeCycle(hwDialogInterface, pageName);
        return hwDialogInterface;
    }

    /**
     * isHalfMode is passed to createHalfModeDialog as its isNeedBackHide argument.
     */
    public static HwDialogInterface createDialog(Context context, String pageName, boolean isHalfMode) {
        HwDialogInterface dialog = getBuilder().createHalfModeDialog(context, isHalfMode);
        CustomReport.observeLifeCycle(dialog, pageName);
        return dialog;
    }

    /**
     * Create a full screen dialog box without title.
     *
     * @param context context
     * @param hasFullScreen true for full screen,while false for non full screen
     * @param isKeepScreenOn keep screen on flag
     * @return HwDialogInterface
     */
    public static HwDialogInterface createHwDialog(Context context, boolean hasFullScreen, boolean isKeepScreenOn,
        String pageName) {
        HwDialogInterface hwDialogInterface = getBuilder().createHwDialog(context, hasFullScreen,
                isKeepScreenOn);
        CustomReport.observeLifeCycle(hwDialogInterface, pageName);
        return hwDialogInterface;
    }

    public static HwDialogInterface createDialog(final Context context, final String pageName, final boolean isHalfMode,
        ConfigChangeListener configChangeListener) {
        HwDialogInterface dialog = getBuilder().createHalfModeDialog(context, isHalfMode, configChangeListener);
        CustomReport.observeLifeCycle(dialog, pageName);
        return dialog;
    }

    /**
     * This overload takes the same parameter types as the Context-first createHwDialog, in a
     * different order. Swapping the first two arguments therefore selects a different IBuilder
     * method.
     */
    public static HwDialogInterface createHwDialog(boolean hasFullScreen, Context context,
        boolean isKeepScreenOn, String pageName) {
        HwDialogInterface hwDialogInterface = getBuilder().createHwDialog(hasFullScreen, context,
                isKeepScreenOn);
        CustomReport.observeLifeCycle(hwDialogInterface, pageName);
        return hwDialogInterface;
    }

    /**
     * getActionBarEx
     *
     * @return HwActionBarExInterface
     */
    public static HwActionBarExInterface getActionBarUtil() {
        return getBuilder().getActionBarUtil();
    }

    /**
     * createDialog
     *
     * @param context context
     * @param isDarkTheme true for dark theme
     * @return Dialog
     */
    public static HwDialogInterface createDialog(Context context, boolean isDarkTheme, String pageName) {
        // isDarkTheme is passed unchanged as the boolean of IBuilder.createDialog(Context,
        // boolean).
        HwDialogInterface dialog = getBuilder().createDialog(context, isDarkTheme);
        CustomReport.observeLifeCycle(dialog, pageName);
        return dialog;
    }

    /**
     * createProgressDialog
     *
     * @param theme context
     * @return HwProgressDialogInterface
     */
    public static HwProgressDialogInterface createProgressDialog(Context theme) {
        return getBuilder().createProgressDialog(theme);
    }

    /**
     * Each reflect-name helper picks the hihonor or huawei package from isNewHonorApi. The flags
     * above therefore depend on what that call returns while this class initialises.
     */
    private static String getImmersionStyleClassName() {
        return PetalPayPhoneDeviceUtil.isNewHonorApi() ? "com.hihonor.android.immersion.ImmersionStyle"
            : "com.huawei.android.immersion.ImmersionStyle";
    }

    private static String getSearchViewReflectName() {
        return PetalPayPhoneDeviceUtil.isNewHonorApi() ? "com.hihonor.android.widget.SearchView"
            : "huawei.android.widget.SearchView";
    }

    private static String getSubTabReflectName() {
        return PetalPayPhoneDeviceUtil.isNewHonorApi() ? "com.hihonor.android.widget.SubTabWidget"
            : "huawei.android.widget.SubTabWidget";
    }

    private static String getTimeAxisReflectName() {
        return PetalPayPhoneDeviceUtil.isNewHonorApi() ? "com.hihonor.android.widget.TimeAxisWidget"
            : "huawei.android.widget.TimeAxisWidget";
    }

    private static String getWallpaperManagerExClassName() {
        if (!PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return "com.huawei.android.app.WallpaperManagerEx";
        }
        else {
            return "com.hihonor.android.app.WallpaperManagerEx";
        }
    }

    /**
     * Class.forName also initialises the class, so its static initialisers run as a side effect.
     * Only Exception subclasses, such as ClassNotFoundException, become false; Errors propagate to
     * the caller.
     */
    private static boolean isClassSupport(String className) {
        try {
            Class.forName(className);
            return true;
        }
        catch (Exception e) {
        }
        return false;
    }

    /**
     * Check system theme version is Emui 3.0 or not.
     *
     * @return boolean
     */
    public static boolean isEmui30() {
        return isEmui30;
    }

    /**
     * Check system theme version is Emui305 or not.
     *
     * @return boolean
     */
    public static boolean isEmui305() {
        return isEmui305;
    }

    /**
     * Check system theme version is Emui 4.0 or not.
     *
     * @return boolean
     */
    public static boolean isEmui40() {
        return isEmui40;
    }

    /**
     * Check system theme version is Emui 5.0 or not.
     *
     * @return boolean
     */
    public static boolean isEmui50() {
        return isEmui50;
    }

    /**
     * Check if HONOR.
     *
     * @return boolean
     */
    public static boolean isHonor() {
        return isHonor;
    }

    /**
     * Check if NOVA.
     *
     * @return boolean
     */
    public static boolean isIsNova() {
        return isNova;
    }

    private static boolean isSupportBuildEx() {
        return isClassSupport(getBuildClassName());
    }

    /**
     * getBuildClassName
     *
     * @return String
     */
    public static String getBuildClassName() {
        // On the new Honor API the probed class is named Build, not BuildEx.
        return !PetalPayPhoneDeviceUtil.isNewHonorApi() ? "com.huawei.android.os.BuildEx"
            : "com.hihonor.android.os.Build";
    }

    /**
     * Register IBuilder.
     *
     * @param builder builder
     */
    public static void registerBuilder(IBuilder builder) {
        // Replaces the builder for every later factory call. Register before the first factory
        // call, or a default BuilderCustom is created first. Passing null makes the next call
        // create a new BuilderCustom.
        mBuilder = builder;
    }

    /**
     * Get IBuilder.
     *
     * @return IBuilder
     */
    private static IBuilder getBuilder() {
        if (mBuilder == null) {
            // 创建BuilderCustom对象
            mBuilder = new BuilderCustom();
        }
        return mBuilder;
    }

    /**
     * IBuilder
     *
     */
    public interface IBuilder {
        /**
         * createDialog
         *
         * @param context context
         * @return HwDialogInterface
         */
        HwDialogInterface createDialog(Context context);

        /**
         * createDialog
         *
         * @param context context
         * @param full true for full screen,while false for non full screen
         * @return HwDialogInterface
         */
        HwDialogInterface createDialog(Context context, boolean full);

        /**
         * createHwDialog
         *
         * @param context context
         * @param full full screen
         * @return HwDialogInterface
         */
        HwDialogInterface createHwDialog(Context context, boolean full);

        /**
         * createHwDialog
         *
         * @param context context
         * @param full true for full screen,while false for non full screen
         * @param isKeepScreenOn keep screen on flag
         * @return HwDialogInterface
         */
        HwDialogInterface createHwDialog(Context context, boolean full, boolean isKeepScreenOn);

        /**
         * createHwDialog
         *
         * @param isFullscreen true for full screen,while false for non full screen
         * @param context context
         * @param isKeepScreenOn keep screen on flag
         * @return HwDialogInterface
         */
        HwDialogInterface createHwDialog(boolean isFullscreen, Context context, boolean isKeepScreenOn);

        /**
         * createHalfModeDialog
         *
         * @param context context
         * @param isNeedBackHide isNeedBackHide
         * @return HwDialogInterface
         */
        HwDialogInterface createHalfModeDialog(Context context, boolean isNeedBackHide);

        /**
         * createHalfModeDialog
         *
         * @param context context
         * @param isNeedBackHide isNeedBackHide
         * @param listener listener
         * @return HwDialogInterface
         */
        HwDialogInterface createHalfModeDialog(Context context, boolean isNeedBackHide,
                ConfigChangeListener listener);

        /**
         * getActionBarUtil
         *
         * @return HwActionBarExInterface
         */
        HwActionBarExInterface getActionBarUtil();

        /**
         * getEmuiTheme
         *
         * @param style context
         * @return int
         */
        int getEmuiTheme(Context style);

        /**
         * createProgressDialog
         *
         * @param theme context
         * @return HwProgressDialogInterface
         */
        HwProgressDialogInterface createProgressDialog(Context theme);
    }
}
