/*
 * Supplies the custom WidgetBuilder.IBuilder. A static initializer registers one instance with
 * WidgetBuilder, and the factory methods then build HwDialogCustom, HwProgressDialogCustom or
 * return the shared HwActionBarExCustom. Every HwDialogCustom factory takes its theme from getId,
 * which returns a system dialog style when HwDialogCustomUtil.isSupportBlur() is true and
 * PetalPayCustomDialogTheme otherwise. The progress dialog always uses the app theme.
 */
package com.huawei.petalpay.usercommon.ui.widget.custom;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.custom.actionbar.HwActionBarExCustom;
import com.huawei.petalpay.usercommon.ui.widget.custom.dialog.HwDialogCustom;
import com.huawei.petalpay.usercommon.ui.widget.custom.dialog.HwDialogCustomUtil;
import com.huawei.petalpay.usercommon.ui.widget.custom.dialog.HwProgressDialogCustom;
import com.huawei.petalpay.usercommon.ui.widget.interfce.ConfigChangeListener;
import com.huawei.petalpay.usercommon.ui.widget.interfce.actionbar.HwActionBarExInterface;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwProgressDialogInterface;

public class BuilderCustom implements WidgetBuilder.IBuilder {
    private static final String TAG = "BuilderCustom";

    static {
        // This runs only when the class is initialized, so BuilderCustom must be loaded before
        // WidgetBuilder can hand out these widgets.
        WidgetBuilder.registerBuilder(new BuilderCustom());
    }

    @Override
    public HwDialogInterface createDialog(Context context, boolean isHalfMode) {
        return new HwDialogCustom(context, isHalfMode, getId(context));
    }

    @Override
    public HwDialogInterface createDialog(Context context) {
        return new HwDialogCustom(context, getId(context));
    }

    /**
     * getId is evaluated and logged on every dialog creation, so a change in blur support takes
     * effect with the next dialog.
     */
    private int getId(Context context) {
        int id;
        if (HwDialogCustomUtil.isSupportBlur()) {
            // if support blur use androidhwext dialog style
            id = SystemUtil.getIdentifier(context, "androidhwext:style/Theme.Emui.Dialog");
        } else {
            id = R.style.PetalPayCustomDialogTheme;
        }
        LogPetalPay.info(TAG, "createDialog id is " + id);
        return id;
    }

    @Override
    public HwDialogInterface createHalfModeDialog(Context context,
                                                  boolean isDialogFullScreen,
                                                  ConfigChangeListener listener) {
        // The listener is passed straight through; the two-argument overload below passes null in
        // its place.
        return new HwDialogCustom(isDialogFullScreen, context, getId(context), listener);
    }

    @Override
    public HwDialogInterface createHalfModeDialog(Context context, boolean isDialogFullScreen) {
        return new HwDialogCustom(isDialogFullScreen, context, getId(context), null);
    }

    @Override
    public HwDialogInterface createHwDialog(Context context, boolean halfMode) {
        return new HwDialogCustom(getId(context), halfMode, context);
    }

    @Override
    public HwDialogInterface createHwDialog(Context context, boolean halfMode, boolean outSideCancel) {
        return new HwDialogCustom(context, getId(context), halfMode, outSideCancel);

    }

    @Override
    public HwDialogInterface createHwDialog(boolean useDefaultDim,
                                            Context context, boolean content) {
        // content goes in the third slot and false in the fourth, the same slots that the previous
        // overload fills with halfMode and outSideCancel.
        return new HwDialogCustom(context, getId(context),
                content, false, useDefaultDim);
    }

    @Override
    public HwProgressDialogInterface createProgressDialog(Context context) {
        // This bypasses getId, so the progress dialog uses PetalPayCustomDialogTheme even when
        // blur is supported.
        return new HwProgressDialogCustom(context, R.style.PetalPayCustomDialogTheme);
    }

    @Override
    public HwActionBarExInterface getActionBarUtil() {
        // Returns the shared stateless singleton rather than a new object per call.
        return HwActionBarExCustom.INSTANCE;
    }

    @Override
    public int getEmuiTheme(Context context) {
        int cp3Theme = context.getResources().getIdentifier("cp3_Theme_Emui",
                "style", context.getPackageName());
        LogPetalPay.info(TAG, "getEmuiTheme cp3Theme is " + cp3Theme);
        // Resources.getIdentifier returns 0 when no match is found. For example, a cp3_Theme_Emui
        // style in the running package that resolves to a positive id wins, and 0 falls back to
        // the compiled-in R.style.cp3_Theme_Emui.
        return cp3Theme > 0 ? cp3Theme : R.style.cp3_Theme_Emui;
    }
}
