package com.huawei.cp3.widget.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.ui.widget.custom.BlurUtil;
import com.huawei.petalpay.usercommon.ui.widget.custom.dialog.HwDialogCustomUtil;

/**
 * The dialog helpers of the widget kit: HwDialogCustomUtil's, with the kit's own forms.
 */
public class HwDialogUtil extends HwDialogCustomUtil {
    private static final String TAG = "HwDialogUtil";

    private static volatile boolean isForbidHeightEqualWidth;

    /** A dialog that is neither license, basic service nor bottom, raised by yOffset. */
    public static void setDialogWidthAndHeight(Dialog dialog, int yOffset) {
        setDialogWidthAndHeight(dialog, yOffset, false, false, false);
    }

    public static void setDialogWidthAndHeight(Dialog dialog, boolean isLicenseDialog, boolean isBasicService) {
        setDialogWidthAndHeight(dialog, isLicenseDialog, isBasicService, false);
    }

    /** Sizes as the two-argument form, then narrows the window to widthRatio of its width. */
    public static void setProgressDialogWidthAndHeight(Dialog dialog, int yOffset, double widthRatio) {
        setProgressDialogWidthAndHeight(dialog, yOffset);
        Window window = dialog.getWindow();
        if (window != null && window.getAttributes().width > 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (params.width * widthRatio);
            window.setAttributes(params);
        }
    }

    public static boolean isElderMode(Context context) {
        return UITool.isElderMode();
    }

    public static boolean getScreenIsFoldable() {
        try {
            return HwFoldScreenManagerEx.isFoldable();
        } catch (Throwable t) {
            Log.e(TAG, "getScreenIsFoldable failed");
            return false;
        }
    }

    public static boolean isOpenFold() {
        return HwFoldScreenManagerEx.getFoldableState() == HwFoldScreenManagerEx.FOLD_STATE_EXPAND;
    }

    /** Records whether a landscape dialog may not be given a height equal to its width. */
    public static void isForbidSetHeightEqualWidth(boolean isForbid) {
        isForbidHeightEqualWidth = isForbid;
    }

    /** Blurs what lies behind the activity's window and marks view as blurred. */
    public static void setActivityBlur(Activity activity, View view) {
        BlurUtil.setBlurEnabled(view, true);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    public static void setConfigChangeListener(String tag, Context context, View rootLayout, boolean isLicenseDialog) {
        setConfigChangeListener(tag, context, rootLayout, isLicenseDialog, false);
    }

    /** Sizes the dialog's root again on each configuration change while the root is attached. */
    public static void setConfigChangeListener(String tag, Context context, View rootLayout, boolean isLicenseDialog,
        boolean isProgressDialog) {
        if (context == null || rootLayout == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        ComponentCallbacks callbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Log.d(tag, "configuration changed");
                setDialogWidth(context, rootLayout, isLicenseDialog, isProgressDialog, false);
            }

            @Override
            public void onLowMemory() {
                // Nothing to free here.
            }
        };
        rootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                appContext.registerComponentCallbacks(callbacks);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                appContext.unregisterComponentCallbacks(callbacks);
            }
        });
    }
}
