/*
 * Builds and shows HwDialogInterface dialogs from an optional title, message, custom view and up
 * to three buttons. Most public entry points only fix some arguments and pass the rest down a
 * chain: showDialog, showDialogWithMessage, showCancelableDialog and showTitledDialogNoView go to
 * showTitledDialog, then showFullDialog, then createAndShowDialog. showSimpleDialog enters at
 * showFullDialog and showThreeButtonDialog at createAndShowDialog. Every button click passes
 * through onNegativeClick, onNeutralClick or onPositiveClick, which call the caller's listener
 * when present and then record the click with ViewClickInstrumentation.
 */
package com.huawei.pay.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

public class DialogUtil {
    /**
     * 显示dialog
     *
     * @param activity
     * @param title            dialog标题
     * @param view             自定义dialog内容显示区域
     * @param negativeText     否定按钮文字，为空时不显示
     * @param positiveText     肯定按钮文字，为空时不显示
     * @param negativeListener 否定按钮点击回调
     * @param positiveListener 肯定按钮点击回调
     */
    public static void showDialog(Activity activity, String title, View view, String negativeText, String positiveText,
                                  DialogInterface.OnClickListener negativeListener,
                                  DialogInterface.OnClickListener positiveListener) {
        // Passes isShowOnClick true and no message.
        showTitledDialog(activity, true, title, null, view,
                negativeText, positiveText, negativeListener, positiveListener);
    }

    public static void showDialogWithMessage(Activity activity, String title, String message,
                                             String negativeText, String positiveText,
                                             DialogInterface.OnClickListener negativeListener,
                                             DialogInterface.OnClickListener positiveListener) {
        // Same as showDialog, with a text message instead of a custom view.
        showTitledDialog(activity, true, title, message, null,
                negativeText, positiveText, negativeListener, positiveListener);
    }


    public static void showCancelableDialog(Activity activity, boolean isShowOnClick, String title, View view,
                                            String negativeText, String positiveText,
                                            DialogInterface.OnClickListener negativeListener,
                                            DialogInterface.OnClickListener positiveListener) {
        // Ends with cancelable true, as showDialog does; only isShowOnClick is chosen by the
        // caller.
        showTitledDialog(activity, isShowOnClick, title, null, view,
                negativeText, positiveText, negativeListener, positiveListener);
    }

    public static void showTitledDialog(Activity activity, boolean isShowOnClick, String title, String message,
                                        View view, String negativeText, String positiveText,
                                        DialogInterface.OnClickListener negativeListener,
                                        DialogInterface.OnClickListener positiveListener) {
        // Always passes true, so every dialog on this path can be cancelled by back or by touching
        // outside.
        showFullDialog(activity, true, isShowOnClick, title, message, view,
                negativeText, positiveText, negativeListener, positiveListener);
    }

    public static void showTitledDialogNoView(Activity activity, boolean isShowOnClick, String title, String message,
                                              String negativeText, String positiveText,
                                              DialogInterface.OnClickListener negativeListener,
                                              DialogInterface.OnClickListener positiveListener) {
        // Same as showTitledDialog with no custom view.
        showTitledDialog(activity, isShowOnClick, title, message, null,
                negativeText, positiveText, negativeListener, positiveListener);
    }

    public static void showFullDialog(Activity activity, boolean canceledOnTouchOutside, boolean isShowOnClick,
                                      String title, String message, View view, String negativeText, String positiveText,
                                      DialogInterface.OnClickListener negativeListener,
                                      DialogInterface.OnClickListener positiveListener) {
        // No neutral button: its text and listener are null, so createAndShowDialog skips it.
        createAndShowDialog(activity, canceledOnTouchOutside, isShowOnClick, title, message,
                view, negativeText, null, positiveText, negativeListener, null, positiveListener);
    }

    public static void createAndShowDialog(Activity activity, boolean canceledAndCancelable, boolean isShowOnClick,
                                           String title, String message, View view,
                                           String negativeText, String neutralText, String positiveText,
                                           DialogInterface.OnClickListener negativeListener,
                                           DialogInterface.OnClickListener neutralListener,
                                           DialogInterface.OnClickListener positiveListener) {
        HwDialogInterface hdi = WidgetBuilder.createDialog(activity);
        // One flag drives both outside-touch and back-key cancelling, despite the single parameter
        // name in showFullDialog.
        hdi.setCanceledOnTouchOutside(canceledAndCancelable);
        hdi.setCancelable(canceledAndCancelable);
        // The caller's flag is passed inverted: isShowOnClick true calls setShowingOnClick(false).
        hdi.setShowingOnClick(!isShowOnClick);
        // Each part is added only when present, e.g. an empty negativeText gives a dialog without
        // that button.
        if (!TextUtils.isEmpty(title)) {
            hdi.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            hdi.setMessage(message);
        }

        if (view != null) {
            hdi.setCustomContentView(view);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            // Listeners are wrapped so that a null listener still gives a button whose click is
            // recorded.
            hdi.setNegativeButton(negativeText, (dialog, which) -> onNegativeClick(negativeListener, dialog, which));
        }

        if (!TextUtils.isEmpty(neutralText)) {
            hdi.setNeutralButton(neutralText, (dialog, which) -> onNeutralClick(neutralListener, dialog, which));
        }

        if (!TextUtils.isEmpty(positiveText)) {
            hdi.setPositiveButton(positiveText, (dialog, which) -> onPositiveClick(positiveListener, dialog, which));
        }
        hdi.show();
    }

    @HAInstrumented
    public static void onNegativeClick(DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        // The caller's listener runs first, then the click is recorded; a null listener only
        // records.
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void onPositiveClick(DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        // Same order as onNegativeClick: listener first, then the recorded click.
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public static void showSimpleDialog(Activity activity, String title, String message, String negativeText,
                                        DialogInterface.OnClickListener negativeListener) {
        // Not cancelable, with only a negative button because the positive text is null. The user
        // must press it to close, and if negativeText is empty the dialog has no button at all.
        showFullDialog(activity, false, true, title, message, null,
                negativeText, null, negativeListener, null);
    }

    public static void showThreeButtonDialog(Activity activity, boolean isShowOnClick, String title,
                                             View view, String negativeText, String neutralText,
                                             String positiveText, DialogInterface.OnClickListener negativeListener,
                                             DialogInterface.OnClickListener neutralListener,
                                             DialogInterface.OnClickListener positiveListener) {
        // Goes straight to createAndShowDialog with cancelable true and no message.
        createAndShowDialog(activity, true, isShowOnClick, title, null, view,
                negativeText, neutralText, positiveText, negativeListener, neutralListener, positiveListener);
    }

    @HAInstrumented
    public static void onNeutralClick(DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        // Same order as the other click handlers: optional listener, then the recorded click.
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
