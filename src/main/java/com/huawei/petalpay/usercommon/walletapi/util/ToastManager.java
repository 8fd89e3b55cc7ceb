/*
 * Shows toasts while keeping at most one live toast, held in the static mToast; each show cancels
 * the previous toast before making another. The resource-id overloads resolve their text and end
 * in show(Context, String, int). showIntervalToast throttles calls through the shared sLastTime.
 * Device checks choose between a plain system toast and createCustomToast, which assigns mToast as
 * a side effect that show then displays.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;

public class ToastManager {
    private static final String TAG = "ToastManager";

    /**
     * Last toast created. It is read and replaced only inside the Runnable posted by show, which
     * is also the only caller of createCustomToast.
     */
    private static Toast mToast;

    /**
     * Time in epoch milliseconds of the last toast shown by showIntervalToast. It is shared by all
     * interval calls, whatever their text.
     */
    private static long sLastTime = 0;

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showIntervalToast(Context context, int res, long intervalMs) {
        if (context == null) {
            LogPetalPay.error(TAG, "ToastManager showIntervalToast : context is null", false);
            return;
        }
        showIntervalToast(context, context.getResources().getString(res), intervalMs);
    }

    public static void show(Context context, int resId, int length) {
        if (context == null || context.getResources() == null) {
            LogPetalPay.error(TAG, "ToastManager show : mContext is null or mContext.getResources() is null", false);
            return;
        }
        show(context, context.getResources().getString(resId), length);
    }

    /**
     * showIntervalToast
     *
     * @param context    context
     * @param textStr    text to show
     * @param intervalMs interval between two toast,unit ms
     */
    public static void showIntervalToast(Context context, String textStr, long intervalMs) {
        if (context == null) {
            LogPetalPay.error(TAG, "ToastManager showIntervalToast : context is null", false);
            return;
        }
        long curTimeMillis = System.currentTimeMillis();
        // Shows only when strictly more than intervalMs has passed. With a 2000 ms interval and a
        // toast shown at 10000, a call at 12000 is dropped and a call at 12001 shows. Dropped
        // calls do not update sLastTime, so the window counts from the last toast actually shown.
        if (curTimeMillis - sLastTime > intervalMs) {
            show(context, textStr, Toast.LENGTH_SHORT);
            sLastTime = curTimeMillis;
        }
    }

    public static void show(Context mContext, String str) {
        show(mContext, str, Toast.LENGTH_SHORT);
    }

    /**
     * show
     *
     * @param mContext  mContext
     * @param textStr   textStr
     * @param toastType toastType
     */
    public static void show(final Context mContext, final String textStr, final int toastType) {
        if (mContext == null) {
            LogPetalPay.error(TAG, "ToastManager show : mContext is null", false);
            return;
        }
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancels the previous toast so the new one replaces it instead of queuing
                    // behind it.
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    // Old EMUI 3.x builds below 8.0.1, and nova-themed devices, get a standard
                    // system toast built on the application context; every other device gets the
                    // custom layout.
                    if (WidgetBuilder.isEmui30() && SystemUtil.isLessThanEMUI801()) {
                        LogPetalPay.info(TAG, "current device isEmui30", false);
                        mToast = Toast.makeText(mContext.getApplicationContext(), textStr, toastType);
                        mToast.setText(textStr);
                        mToast.setDuration(toastType);
                    } else if (WidgetBuilder.isIsNova()) {
                        LogPetalPay.info(TAG, "current device theme is nova", false);
                        mToast = Toast.makeText(mContext.getApplicationContext(), textStr, toastType);
                        mToast.setText(textStr);
                        mToast.setDuration(toastType);
                    } else {
                        createCustomToast(mContext, textStr, toastType);
                    }
                    // mToast is non-null here because each branch above assigns it.
                    mToast.show();
                } catch (UnsupportedOperationException e) {
                    LogPetalPay.info(TAG, "show error : UnsupportedOperationException", false);
                }
            }
        });
    }

    private static void createCustomToast(final Context mContext, final String textStr, final int toastType) {
        Context appContext = UITool.isElderModeClosed() ? mContext : mContext.getApplicationContext();
        View layout = LayoutInflater.from(appContext).inflate(R.layout.petalpay_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.hb_toast);
        // The elder-mode text limit is applied to the view before its text is set.
        UIUtil.setElderModeLimitTwoFontTextView(text);
        text.setText(textStr);
        Context context = !UITool.isElderModeClosed() ? mContext.getApplicationContext() : mContext;
        // The toast gets the inflated layout as its view; the caller then shows it through mToast.
        mToast = new Toast(context);
        mToast.setView(layout);
        mToast.setDuration(toastType);
    }

}
