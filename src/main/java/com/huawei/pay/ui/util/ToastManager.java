/*
 * Shows short messages either as system toasts or as a popup-window toast attached to an activity.
 * Every resource-id and text entry point ends in showToastOnUiThread, which posts to the UI
 * thread. There it cancels the toast held in the shared static currentToast, builds a new one by a
 * path chosen from device checks and SDK level, and adds the eID speech delegate when it has a
 * text view. It then optionally sets the show-when-locked flag and shows the toast.
 * showToastWithInterval throttles calls through the shared static lastShowTime. showPopToast
 * instead shows a PopupWindow at the bottom of an activity, which a CountDownTimer dismisses after
 * the given seconds or once the foreground activity changes.
 */
package com.huawei.pay.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.R;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.platform.ToastExReflectUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.UIUtil;

public class ToastManager {
    public static final String TAG = "ToastManager";

    public static final int LOLLIPOP_API_LEVEL = 21;

    /**
     * Used in this class as the one-second tick period of the showPopToast countdown, so a change
     * of foreground activity is noticed within about a second.
     */
    public static final long MIN_INTERVAL_MS = 1000L;

    /**
     * Last toast built by showToastOnUiThread; it is cancelled before the next one is built, so a
     * new message replaces a visible one instead of queueing behind it.
     */
    public static Toast currentToast;

    /**
     * Epoch millis of the last call accepted by showToastWithInterval; starting at 0 lets the
     * first call through for any interval smaller than the current epoch time.
     */
    public static long lastShowTime;

    public static String getTag() {
        return TAG;
    }

    public static Toast getCurrentToast() {
        return currentToast;
    }

    /**
     * Returns its argument so the caller can keep using the toast; it does not cancel the toast it
     * replaces, which showToastOnUiThread does itself.
     */
    public static Toast setCurrentToast(Toast toast) {
        currentToast = toast;
        return toast;
    }

    /**
     * A null text view, as on the paths that build a plain makeText toast at SDK R and above,
     * makes this a no-op.
     */
    public static void setAccessibilityText(TextView textView, String content) {
        applyEidSpeechFix(textView, content);
    }

    /**
     * 使eID在屏幕阅读器中分字母朗读
     *
     * @param textView toast文本视图
     * @param content  toast展示内容
     */
    public static void applyEidSpeechFix(TextView textView, String content) {
        if (textView == null || TextUtils.isEmpty(content) || !content.contains("eID")) {
            return;
        }
        // Only TYPE_NOTIFICATION_STATE_CHANGED events, the type a toast announces with, are
        // rewritten; other events keep their default text. Example: "Insert eID card" is spoken as
        // "Insert e I D card".
        textView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onPopulateAccessibilityEvent(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
                    // The default text is cleared first so the spaced-out version replaces the
                    // spoken text instead of being read after it.
                    event.getText().clear();
                    event.getText().add(content.replaceAll("eID", "e I D"));
                }
            }
        });
    }

    public static void showToast(Context context, int id) {
        showToastWithDuration(context, id, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(final Context context, int id,
        final int duration) {
        // Resolving the string here means a null context or resources is logged and dropped before
        // anything is posted to the UI thread.
        if (context == null || context.getResources() == null) {
            LogC.errorWithFlagRaw(TAG,
                "ToastManager show : mContext is null or mContext.getResources() is null",
                false);
            return;
        }
        String toastText = context.getResources().getString(id);
        showToastOnUiThread(context, toastText, duration);
    }

    public static void showToastText(Context context, String toastText) {
        showToastOnUiThread(context, toastText, Toast.LENGTH_SHORT);
    }

    /**
     * 将toast的显示封装到主线程执行.
     *
     * @param context  上下文对象
     * @param text     显示的toast内容。
     * @param duration 显示的toast的时长。
     */
    public static void showToastOnUiThread(final Context context, final String text, final int duration) {
        // Cancel, build and show all run inside this runnable, so they happen on the UI thread in
        // that order even when called from a worker thread.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView contentTextView = null;
                try {
                    if (getCurrentToast() != null) {
                        getCurrentToast().cancel();
                    }
                    // Picks how the toast is built. contentTextView is set only by the first
                    // branch, the second below SDK R and the third, so the eID fix applies only
                    // there; at R and above Toast.getView() returns null for text toasts, hence
                    // the guard in the second branch.
                    if (WidgetBuilder.isEmui30() && RomVersionUtil.isRomBelowApi15Alt()) {
                        LogC.infoWithFlag(TAG, "current device isEmui30", false);
                        setCurrentToast(Toast.makeText(context.getApplicationContext(), text, duration));
                        getCurrentToast().setText(text);
                        getCurrentToast().setDuration(duration);
                        // Relies on the default toast view's root being a LinearLayout whose first
                        // child is the message TextView.
                        contentTextView = (TextView)                                ((LinearLayout) (getCurrentToast().getView().getRootView())).getChildAt(0);
                    }  else if (WidgetBuilder.isIsNova()) {
                        //华为主题
                        LogC.infoWithFlag(TAG, "current device theme is nova", false);
                        setCurrentToast(Toast.makeText(context.getApplicationContext(), text, duration));
                        getCurrentToast().setText(text);
                        getCurrentToast().setDuration(duration);
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            contentTextView = (TextView)                                    ((LinearLayout) (getCurrentToast().getView().getRootView())).getChildAt(0);
                        }
                    } else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        // Below R a custom hwpay_toast layout is used. It is inflated with the
                        // application context, or with the passed context when
                        // isLargeFontWithoutElderMode holds, so the view picks up that context's
                        // configuration.
                        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
                        if (ElderModeUtil.isLargeFontWithoutElderMode()) {
                            inflater = LayoutInflater.from(context);
                        }
                        View toastRoot = inflater.inflate(R.layout.hwpay_toast, null);
                        contentTextView = (TextView) toastRoot.findViewById(R.id.hb_toast);
                        contentTextView.setText(text);
                        // The toast's context follows the same rule as the inflater, so the view
                        // and its toast are built from the same context.
                        setCurrentToast(new Toast(context.getApplicationContext()));
                        if (ElderModeUtil.isLargeFontWithoutElderMode()) {
                            setCurrentToast(new Toast(context));
                        }
                        getCurrentToast().setView(toastRoot);
                        getCurrentToast().setDuration(duration);
                    } else {
                        LogC.info(TAG, "current device SDK >= 30");
                        // At SDK R and above only the plain text toast is used, so contentTextView
                        // stays null and no speech delegate is set.
                        setCurrentToast(Toast.makeText(context.getApplicationContext(), text, duration));
                        if (ElderModeUtil.isLargeFontWithoutElderMode()) {
                            setCurrentToast(Toast.makeText(context, text, duration));
                        }
                        getCurrentToast().setText(text);
                        getCurrentToast().setDuration(duration);
                    }
                    setAccessibilityText(contentTextView, text);
                    // The flag is ORed into the params returned by ToastExReflectUtil before
                    // show(); when they come back null the toast is shown without it.
                    if (PhoneFeatureUtil.isShowWhenLockedEnabled()) {
                        //允许锁屏显示
                        LogC.infoWithFlag(TAG, "show when locked", false);
                        WindowManager.LayoutParams layoutParams = ToastExReflectUtil.getToastWindowParams(getCurrentToast());
                        if (layoutParams != null) {
                            layoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                        }
                    }
                    getCurrentToast().show();
                } catch (UnsupportedOperationException e) {
                    LogC.infoWithFlag(TAG, "show error : UnsupportedOperationException", false);
                }
            }
        });
    }

    /**
     * 至少间隔interval后弹出新的toast
     *
     * @param context  Context
     * @param id       id
     * @param interval interval
     */
    public static void showToastResWithInterval(Context context, int id, long interval) {
        // Unlike showToastWithDuration, the context is used directly here, so it must be non-null.
        showToastWithInterval(context, context.getResources().getString(id), interval);
    }

    /**
     * Shows only when more than interval ms have passed since the last accepted call, and dropped
     * calls leave lastShowTime unchanged. Example with interval 2000: a call at 10000 shows (last
     * 0), at 11500 is dropped (gap 1500), at 12100 shows (gap 2100). lastShowTime is set on the
     * calling thread before the posted toast appears.
     */
    public static void showToastWithInterval(final Context context, final String text, final long interval) {
        long now = System.currentTimeMillis();
        if (now - lastShowTime > interval) {
            showToastOnUiThread(context, text, Toast.LENGTH_SHORT);
            ToastManager.lastShowTime = now;
        }
    }

    /**
     * 弹窗式Toast
     *
     * @param activity I{Activity}
     * @param message  提示消息
     * @param btnText  btn文字，可设置空不显示
     * @param time     弹出的时长
     * @param listener event listener
     */
    public static void showPopToast(final Activity activity,
        String message, String btnText, final int time, View.OnClickListener listener) {
        // A null activity returns without showing anything.
        if (activity == null) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(com.huawei.base.R.layout.hwpay_pop_toast, null);
        final TextView messageTv = (TextView) contentView.findViewById(com.huawei.base.R.id.hb_toast);
        TextView button = (TextView) contentView.findViewById(com.huawei.base.R.id.btnClick);
        // Null or empty message and button text become "", so the views never receive null.
        messageTv.setText(TextUtils.isEmpty(message) ? "" : message);
        button.setText(TextUtils.isEmpty(btnText) ? "" : btnText);
        // The button appears only when it has both text and a listener; otherwise it is GONE and
        // takes no space.
        if (!TextUtils.isEmpty(btnText) && listener != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(listener);
        } else {
            button.setVisibility(View.GONE);
        }
        // The popup sits in the activity's own window rather than the system toast layer, so its
        // button can be tapped: it is touchable but not focusable and does not take outside
        // touches.
        final PopupWindow popupWindow = new PopupWindow(contentView);
        // Width is the screen width minus the side space on each side. Example: 24 px start
        // dimension plus 0 safe distance on a 1080 px screen gives 1080 - 48 = 1032.
        int sideSpace =
            activity.getResources().getDimensionPixelOffset(com.huawei.cp3.R.dimen.wallet_dimens_max_start)
                + com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance();
        int popupWidth = UiUtil.getScreenWidth(activity) - 2 * sideSpace;
        // Bottom offset is the default bar height plus 16 dp; with a 126 px bar at density 3 that
        // is 126 + 48 = 174 px.
        int popBottom = SystemBarUtils.getDefaultBarHeight(activity) + UiUtil.convertDpToPx(activity, 16.0f);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        // Showing needs a live window token, so on a finishing or destroyed activity neither the
        // popup nor its timer is started.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, popBottom);
            // time is in seconds, so time 3 gives a 3000 ms countdown with a tick each second.
            // Each tick compares the foreground activity by component name; when there is none or
            // it differs, the popup is dismissed and the timer cancelled so onFinish does not run.
            CountDownTimer countDownTimer = new CountDownTimer(time * 1000L, MIN_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Activity activity1 = ActivityUtil.getCurrentActivity();
                    if (activity1 == null) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        cancel();
                    } else {
                        if (!activity.getComponentName().equals(activity1.getComponentName())) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            cancel();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            };
            countDownTimer.start();
            // 延迟发送无障碍事件，使屏幕阅读器朗读提示内容
            messageTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageTv.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }, 100);
        }
    }

    /**
     * This and the remaining overloads are aliases: id variants go through showToastWithDuration
     * and text variants through showToastOnUiThread, with LENGTH_SHORT when no duration is given.
     */
    public static void show(Context context, int id) {
        showToast(context, id);
    }

    public static void show(Context context, String text) {
        showToastText(context, text);
    }

    public static void show(Context context, int id, int duration) {
        showToastWithDuration(context, id, duration);
    }

    public static void show(Context context, String text, int duration) {
        showToastOnUiThread(context, text, duration);
    }

    public static void showToast(Context context, int id, int duration) {
        showToastWithDuration(context, id, duration);
    }

    public static void showToast(Context context, String text, int duration) {
        showToastOnUiThread(context, text, duration);
    }

    public static void showToastText(Context context, String text, int duration) {
        showToastOnUiThread(context, text, duration);
    }

    /**
     * The long duration is narrowed to int before it is used as the toast duration.
     */
    public static void showWithDuration(Context context, int id, long duration) {
        showToastWithDuration(context, id, (int) duration);
    }

    public static void showToastById(Context context, int id, int duration) {
        showToastWithDuration(context, id, duration);
    }

    public static void showText(Context context, String text, int duration) {
        showToastOnUiThread(context, text, duration);
    }

    public static void showToastRes(Context context, int id) {
        showToast(context, id);
    }

    public static void showToastById(Context context, int id) {
        showToast(context, id);
    }

    public static void showTextRes(Context context, int id) {
        showToast(context, id);
    }

    public static void showTextById(Context context, int id) {
        showToast(context, id);
    }

    public static void showShortToastById(Context context, int id) {
        showToast(context, id);
    }

    public static void showResource(Context context, int id) {
        showToast(context, id);
    }

    public static void showResToast(Context context, int id) {
        showToast(context, id);
    }

    public static void showMessage(Context context, int id) {
        showToast(context, id);
    }

    public static void showDefaultToast(Context context, int id) {
        showToast(context, id);
    }

    public static void showText(Context context, String text) {
        showToastText(context, text);
    }

    public static void showTextToast(Context context, String text) {
        showToastText(context, text);
    }

    public static void showToastMessage(Context context, String text) {
        showToastText(context, text);
    }

    public static void showToastInfo(Context context, String text) {
        showToastText(context, text);
    }

    public static void showMessage(Context context, String text) {
        showToastText(context, text);
    }
}
