package com.huawei.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Method;

/**
 * Protects the windows where the user types secrets (no screenshots, no overlay windows of
 * other apps) and shows the tips, toasts and one-button dialogs of those pages. At most one
 * bottom tip dialog is tracked at a time.
 */
public final class SecureKeyboardUtil {
    private static final String TAG = "SecureKeyboardUtil";

    /**
     * Window private flag of the ROM that hides overlay windows of other apps.
     */
    public static final int HWID_PRIVATE_FLAG_HIDE_NON_SYSTEM_OVERLAY_WINDOWS = 0x00080000;

    private static volatile HwDialogInterface openDialog;

    /**
     * What happened to a dialog: its button was pressed, or it went away (after the button too).
     */
    public enum DialogEvent {
        POSITIVE_BUTTON_CLICK,
        DIALOG_DISMISS
    }

    public interface DialogCallBack {
        void onDialogEvent(DialogEvent event);
    }

    public interface DialogDismissListener extends DialogCallBack {
        void onSecureKeyboardDismiss(DialogEvent event);

        @Override
        default void onDialogEvent(DialogEvent event) {
            onSecureKeyboardDismiss(event);
        }
    }

    private SecureKeyboardUtil() {
    }

    /**
     * Hides the overlay windows of other apps while the activity shows, through the ROM's
     * Window.addPrivateFlags; on other systems nothing changes.
     */
    public static void setBanOverLayActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Method method = Window.class.getMethod("addPrivateFlags", int.class);
            method.invoke(activity.getWindow(), HWID_PRIVATE_FLAG_HIDE_NON_SYSTEM_OVERLAY_WINDOWS);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogC.i(TAG, "setBanOverLayActivity unsupported: " + e.getClass().getSimpleName(), false);
        }
    }

    public static void hideOverlayWindows(Activity activity) { setBanOverLayActivity(activity); }

    /**
     * Marks the window secure, so its content stays out of screenshots, screen recording and the
     * recent-apps preview.
     */
    public static void setSecureFlag(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static void setSecureFlags(Activity activity) { setSecureFlag(activity); }
    public static void applySecureFlag(Activity activity) { setSecureFlag(activity); }
    public static void applySecureFlags(Activity activity) { setSecureFlag(activity); }
    public static void setSecureWindow(Activity activity) { setSecureFlag(activity); }
    public static void applySecureWindow(Activity activity) { setSecureFlag(activity); }
    public static void initSecureWindow(Activity activity) { setSecureFlag(activity); }
    public static void enableSecureWindow(Activity activity) { setSecureFlag(activity); }
    public static void prepareSecureWindow(Activity activity) { setSecureFlag(activity); }
    public static void protectWindow(Activity activity) { setSecureFlag(activity); }
    public static void secureWindow(Activity activity) { setSecureFlag(activity); }
    public static void setSecureMode(Activity activity) { setSecureFlag(activity); }
    public static void enableSecureMode(Activity activity) { setSecureFlag(activity); }

    /**
     * A page with a secret input: secure window and no overlay windows.
     */
    public static void enableSecureKeyboard(Activity activity) {
        setSecureFlag(activity);
        setBanOverLayActivity(activity);
    }

    public static void applySecureKeyboard(Activity activity) { enableSecureKeyboard(activity); }
    public static void initSecureKeyboard(Activity activity) { enableSecureKeyboard(activity); }
    public static void setSecureKeyboard(Activity activity) { enableSecureKeyboard(activity); }
    public static void initKeyboard(Activity activity) { enableSecureKeyboard(activity); }
    public static void init(Activity activity) { enableSecureKeyboard(activity); }

    /**
     * Shows a toast, on the main thread whatever thread calls.
     */
    public static void showToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * NFC could not be switched on for a card that needs it: shows the caller's "turn on NFC" tip.
     */
    public static void onNfcUnavailable(Activity activity, String openNfcTip) {
        showToast(activity, openNfcTip);
    }

    /**
     * An action of the business (e.g. "paychange" recharge or withdraw) lacks the account data it
     * needs: tells the user the service is busy, as the account detail page does for the same case.
     */
    public static void onParamEmpty(Activity activity, String business) {
        LogC.i(TAG, "onParamEmpty business=" + business, false);
        showToast(activity, R.string.paychange_error_net_busy);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showTextToast(Context context, String message) { showToast(context, message); }
    public static void showToastText(Context context, String message) { showToast(context, message); }
    public static void showToastMessage(Context context, String message) { showToast(context, message); }
    public static void showTip(Context context, String message) { showToast(context, message); }
    public static void showTips(Context context, String message) { showToast(context, message); }
    public static void showMessage(Context context, String message) { showToast(context, message); }
    public static void showError(Context context, String message) { showToast(context, message); }
    public static void showErrorMessage(Context context, String message) { showToast(context, message); }
    public static void showErrorTip(Context context, String message) { showToast(context, message); }
    public static void showToastById(Context context, int resId) { showToast(context, resId); }
    public static void showToastRes(Context context, int resId) { showToast(context, resId); }
    public static void showResourceToast(Context context, int resId) { showToast(context, resId); }
    public static void showMessage(Context context, int resId) { showToast(context, resId); }
    public static void showErrorTip(Context context, int resId) { showToast(context, resId); }

    /**
     * Shows the error as a toast and closes the page.
     */
    public static void showErrorAndFinish(Activity activity, int resId) {
        showToast(activity, resId);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * A one-button dialog with the message. The callback, if any, hears the button press and
     * then the dismissal (which also comes from a touch outside).
     */
    public static void showDialog(Context context, String message, DialogCallBack callback) {
        if (context == null) {
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.wb_ok, (dialogInterface, which) -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onDialogEvent(DialogEvent.POSITIVE_BUTTON_CLICK);
            }
        });
        dialog.setOnDismissListener(dialogInterface -> {
            if (callback != null) {
                callback.onDialogEvent(DialogEvent.DIALOG_DISMISS);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void showTipDialog(Context context, String message, DialogCallBack callback) { showDialog(context, message, callback); }
    public static void showTipsDialog(Context context, String message, DialogCallBack callback) { showDialog(context, message, callback); }
    public static void showConfirmDialog(Context context, String message, DialogCallBack callback) { showDialog(context, message, callback); }
    public static void showErrorDialog(Context context, String message, DialogCallBack callback) { showDialog(context, message, callback); }
    public static void showKnowDialog(Context context, String message, DialogCallBack callback) { showDialog(context, message, callback); }
    public static void showTipDialog(Context context, String message) { showDialog(context, message, null); }
    public static void showErrorDialog(Context context, String message) { showDialog(context, message, null); }

    /**
     * The bottom tip dialog with a "got it" button; one that still shows is closed first.
     */
    public static void showOpenDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        closeOpenDialog();
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.wb_pass_card_know, (dialogInterface, which) -> dialog.dismiss());
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        openDialog = dialog;
    }

    public static void showOpenDialog(Context context, int resId) {
        if (context != null) {
            showOpenDialog(context, context.getString(resId));
        }
    }

    public static void showKeyboard(Context context, String message) { showOpenDialog(context, message); }

    public static void closeOpenDialog() {
        HwDialogInterface dialog = openDialog;
        openDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void hideKeyboard() { closeOpenDialog(); }
    public static void release() { closeOpenDialog(); }
}
