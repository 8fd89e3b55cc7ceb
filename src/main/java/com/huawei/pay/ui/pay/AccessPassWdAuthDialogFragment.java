/*
 * Shows a fingerprint check for an access-card flow and reports the outcome to a
 * PassWdAuthListener. setupAuth stores the activity, card number and listener, then runs
 * GetPasswdAuthTypeRunnable on a pool thread. That runnable computes the auth type and posts
 * MSG_CHECK_TYPE to LocalHandler, and handleCheckType then opens the device-credential screen,
 * adds this dialog, or adds an in-screen fingerprint fragment whose events come back through
 * onPayEvent. Fingerprint callbacks post status messages (no-match, freeze countdown, success,
 * reset) to the same handler, which updates the icon, tip and buttons and schedules retries.
 * Success, cancel and in-screen events end in a listener callback, and any fall-back to password
 * reruns setupAuth through resetToPasswordMode.
 */
package com.huawei.pay.ui.pay;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.impl.fingerprint.CheckFpPasswdCallback;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;

/**
 * Implements IPayListener so that onPayEvent receives the in-screen fingerprint results while this
 * instance is registered under FINGER_VERIFY_ACTION.
 */
public class AccessPassWdAuthDialogFragment extends BaseLifeCycleReportDialogFragment implements IPayListener {
    public static final String ARG_TITLE = "title";

    public static final String ARG_MESSAGE = "message";

    public static final String ARG_SECURE_FLAG = "setSecureFlag";

    /**
     * Holds the requested auth type; computeAuthType treats 1 as fingerprint, and 0 or any other
     * value as password.
     */
    public static final String ARG_TYPE = "type";

    public static final String TAG = "AccessPassWdAuthDialogFragment";

    public static final String SETTINGS_PACKAGE = "com.android.settings";

    /**
     * Only FINGER_VERIFY_ACTION is registered or removed in this class, as the event key for the
     * in-screen fingerprint fragment.
     */
    public static final String PASSWD_INPUT_ACTION =
            "com.huawei.pay.ui.pay.PassWdAuthDialogFragment.input";

    public static final String FINGER_VERIFY_ACTION =
            "com.huawei.pay.ui.pay.PassWdAuthDialogFragment.finger";

    /**
     * MSG_FINGER_RETRY and MSG_FINGER_DISMISS are handled directly in handleAuthMessage, and every
     * other code falls through to handleStatusMessage, so all codes on this handler must stay
     * distinct.
     */
    public static final int MSG_FINGER_RETRY = 20141117;

    public static final int MSG_FINGER_DISMISS = 20141202;

    /**
     * The status codes are chained from 1, giving 1 to 5, which keeps them clear of the two large
     * codes above.
     */
    public static final int MSG_FINGER_NOMATCH = 1;

    public static final int MSG_TIME_UPDATE = MSG_FINGER_NOMATCH + 1;

    public static final int MSG_AUTH_SUCCESS = MSG_TIME_UPDATE + 1;

    public static final int MSG_RESET_VIEW = MSG_AUTH_SUCCESS + 1;

    public static final int MSG_CHECK_TYPE = MSG_RESET_VIEW + 1;

    /**
     * Used whole as the delay before a no-match view is reset, halved (500 ms) before success is
     * reported, and divided by five (200 ms) before fingerprint verification restarts.
     */
    public static final long RETRY_INTERVAL_MILLIS = 1000;

    /**
     * One tick of the freeze countdown: each MSG_TIME_UPDATE lowers the remaining time by this
     * amount and reposts itself this far ahead.
     */
    public static final long FREEZE_STEP_MILLIS = 1000;

    /**
     * Passed both to createFingerprintId and to startVerifyDefault each time verification starts.
     */
    public String pinStatus = "-1";

    /**
     * mode type
     */
    public int authType = -1;

    /**
     * never show use password button and line
     */
    public boolean bottomActionsHidden = false;

    /**
     * verify mode
     */
    public int verifyMode = -1;

    /**
     * listener
     */
    public PassWdAuthListener listener;

    /**
     * for title text
     */
    public String customTitle = null;

    /**
     * Every UI update and retry in this class goes through this handler. It is created at field
     * initialisation, so it binds to the looper of the thread that constructs the fragment.
     */
    public LocalHandler handler = new LocalHandler(this);

    public ImageView fingerImageView;

    public TextView tipsView;

    public TextView titleView;

    public TextView usePasswdView;

    public View cancelView;

    public View bottomLineView;

    /**
     * Set in onCreateDialog; every dismiss path checks isShowing first, so a dialog that was never
     * shown or is already closed is left alone.
     */
    public Dialog dialog;

    public String cardNo;

    /**
     * Set by setupAuth; handleCheckType, showFragment and resetToPasswordMode all depend on it.
     */
    public FragmentActivity activity;

    /**
     * Supplies an empty Bundle, so setupAuth finds no ARG_TYPE, authType stays -1, and
     * computeAuthType then tries fingerprint first.
     */
    public static AccessPassWdAuthDialogFragment newEmptyInstance() {
        AccessPassWdAuthDialogFragment accessPassWdAuthDialogFragment = new AccessPassWdAuthDialogFragment();
        Bundle args = new Bundle();
        accessPassWdAuthDialogFragment.setArguments(args);
        return accessPassWdAuthDialogFragment;
    }

    /**
     * The type lands in ARG_TYPE and is read back into authType by setupAuth before
     * computeAuthType refines it.
     */
    public static AccessPassWdAuthDialogFragment newInstanceByType(int type) {
        AccessPassWdAuthDialogFragment accessPassWdAuthDialogFragment = new AccessPassWdAuthDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        accessPassWdAuthDialogFragment.setArguments(args);
        return accessPassWdAuthDialogFragment;
    }

    /**
     * The loading flag is stored under ARG_SECURE_FLAG, beside the title, message and type.
     */
    public static AccessPassWdAuthDialogFragment newInstance(String title, String msg,
                                                             int type, boolean loading) {
        AccessPassWdAuthDialogFragment accessPassWdAuthDialogFragment = new AccessPassWdAuthDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, msg);
        args.putInt(ARG_TYPE, type);
        args.putBoolean(ARG_SECURE_FLAG, loading);
        accessPassWdAuthDialogFragment.setArguments(args);
        return accessPassWdAuthDialogFragment;
    }

    /**
     * Must be called before anything is shown: it seeds authType from the arguments and starts the
     * worker that decides which screen appears, and the result returns later on the handler as
     * MSG_CHECK_TYPE.
     */
    public void setupAuth(FragmentActivity activity, String cardNo,
                          AccessPassWdAuthDialogFragment.PassWdAuthListener listener) {
        // Returns early only when there is no listener and no activity stored yet, so a repeat
        // call from resetToPasswordMode still proceeds after a first call has set the activity.
        if (listener == null && this.activity == null) {
            return;
        }
        Bundle args = getArguments();
        if (args != null) {
            // A missing ARG_TYPE gives -1, which computeAuthType turns into a fingerprint attempt.
            authType = args.getInt(ARG_TYPE, -1);
        }
        this.listener = listener;
        this.cardNo = cardNo;
        this.activity = activity;
        // The auth type is computed off the calling thread, and GetPasswdAuthTypeRunnable posts it
        // back through the handler.
        ThreadPoolFactory.executeByType(10010,
                TAG, "GetPasswdAuthTypeRunnable",
                new AccessPassWdAuthDialogFragment.GetPasswdAuthTypeRunnable(this, handler));
        LogC.infoWithFlag(TAG, "pwd processedFingerprintAuth", false);
    }

    /**
     * Runs on the pool thread and writes authType. For example, -1 becomes 1, then stays 1 only if
     * a fingerprint is enrolled and otherwise drops to 0; a starting value of 2 becomes 0.
     */
    public final int computeAuthType() {
        // auth type 1: fingerprint, 0: password
        if (authType == -1) {
            authType = 1;
        }
        if (authType == 1) {
            // Any verification still running is aborted before enrollment is checked.
            FingerPrintManager.getInstance().abortAndRelease();
            if (FingerPrintManager.getInstance().hasEnrolledFingerprint()) {
                authType = 1;
            } else {
                authType = 0;
            }
        } else {
            authType = 0;
        }
        LogC.infoWithFlag(TAG, "payment type::" + authType, false);
        return authType;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog cannot be dismissed by touching outside it, and the back key is routed to the
        // cancel button, so back behaves exactly like cancel.
        HwDialogInterface builder = WidgetBuilder.createDialog(getActivity());
        Context context = getActivity();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = createContentView(inflater);
        builder.setCustomContentView(contentView);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of back is consumed; the matching ACTION_UP returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    cancelView.performClick();
                    return true;
                }
                return false;
            }
        });
        LogC.infoWithFlag(TAG, "pwd onCreateDialog()", false);
        // The builder is cast to Dialog, so WidgetBuilder.createDialog has to return a Dialog
        // subclass or this line throws ClassCastException.
        dialog = (Dialog) builder;
        return dialog;
    }

    /**
     * Called wherever the use-password action is revealed, so the divider follows
     * bottomActionsHidden.
     */
    public final void updateBottomLineVisibility() {
        if (bottomActionsHidden) {
            bottomLineView.setVisibility(View.GONE);
        } else {
            bottomLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in startFingerVerifyFragment, so the in-screen listener is
        // dropped when the view goes away.
        CommonPay.eventDispatcher.removeListener(FINGER_VERIFY_ACTION);
    }

    @Override
    public void onPause() {
        // Pending status messages are removed so that no view updates run while the fragment is
        // paused. The retry message is cleared only when a listener is set, and the manager's
        // verification is reset.
        super.onPause();
        handler.removeMessages(MSG_FINGER_NOMATCH);
        handler.removeMessages(MSG_TIME_UPDATE);
        handler.removeMessages(MSG_RESET_VIEW);
        handler.removeMessages(MSG_AUTH_SUCCESS);
        LogC.infoWithFlag(TAG, "pwd onPause()", false);
        if (listener != null) {
            handler.removeMessages(MSG_FINGER_RETRY);
        }
        FingerPrintManager.getInstance().resetVerify();
    }

    @Override
    public void onResume() {
        LogC.infoWithFlag(TAG, "pwd onResume() ss", false);
        super.onResume();
        if (listener == null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            if (!FingerPrintManager.getInstance().hasEnrolledFingerprint()
                    && authType == 1) {
                FingerPrintManager.getInstance().abortAndRelease();
                resetToPasswordMode();
            } else {
                Object manager = FingerPrintManager.getInstance().getAuthManager();
                // Without an auth manager, scheduleFingerRetry posts nothing, so this branch only
                // resets the view to its initial tip with the buttons hidden.
                if (manager == null) {
                    handler.sendMessage(handler.obtainMessage(MSG_RESET_VIEW));
                    scheduleFingerRetry(RETRY_INTERVAL_MILLIS / 5);
                } else {
                    scheduleFingerRetry(RETRY_INTERVAL_MILLIS / 5);
                }
            }
        }
    }

    /**
     * Has to be called before createContentView to hide the button layout; it also keeps the
     * divider hidden in updateBottomLineVisibility.
     */
    public void hideBottomActions() {
        bottomActionsHidden = true;
    }

    /**
     * A value of 1 makes handleCheckType use the in-screen fragment when a fingerprint is
     * available on an in-screen sensor.
     */
    public void setVerifyMode(int mVerifyMode) {
        this.verifyMode = mVerifyMode;
    }

    /**
     * Read once in createContentView; null or empty falls back to the default title string.
     */
    public void setCustomTitle(String title) {
        customTitle = title;
    }

    /**
     * Verification starts before the layout is inflated and the view fields are found.
     */
    public final View createContentView(LayoutInflater inflater) {
        startFingerAuth();
        View contentView = inflater.inflate(R.layout.huaweipay_fingerprint_layout, null);
        titleView = (TextView) contentView.findViewById(R.id.huaweipay_base_main_smalltitle);
        if (!TextUtils.isEmpty(customTitle)) {
            titleView.setText(customTitle);
        } else {
            titleView.setText(R.string.wallet_exit_finger_print_setting_title);
        }
        fingerImageView = (ImageView) contentView.findViewById(R.id.finger_print_image);
        fingerImageView.setImageResource(R.drawable.ic_fingerprint_normal);
        tipsView = (TextView) contentView.findViewById(R.id.note_textview);
        showFingerExitTip();

        if (bottomActionsHidden) {
            View buttonLayout = contentView.findViewById(R.id.pay_btn_layout);
            buttonLayout.setVisibility(View.GONE);
        }
        usePasswdView = (TextView) contentView.findViewById(R.id.huaweipay_note_usepwd);
        usePasswdView.setText(R.string.dialog_hwpay_use_passwd);

        bottomLineView = contentView.findViewById(R.id.dialog_bottom_line);
        // Use-password closes the dialog, stops fingerprint verification and reruns setup in
        // password mode.
        usePasswdView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                FingerPrintManager.getInstance().abortAndRelease();
                resetToPasswordMode();
            }
        });

        cancelView = contentView.findViewById(R.id.cancel_text);
        // Cancel does nothing when no listener is set; otherwise it clears every queued message
        // and runnable, including a pending success result, before reporting a negative click.
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // A match result still queued is dropped, so the listener hears only the cancel.
                    handler.removeCallbacksAndMessages(null);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    FingerPrintManager.getInstance().abortAndRelease();
                    listener.onPassWdDialogNegativeClick();
                }
            }
        });
        return contentView;
    }

    /**
     * reset to password mode
     */
    public final void resetToPasswordMode() {
        // reset auth type to password
        authType = 0;
        if (isVisible()) {
            dismiss();
        }
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt(ARG_TYPE, authType);
        setupAuth(activity, cardNo, listener);
    }

    /**
     * schedule retry
     *
     * @param delay delay time in milliseconds
     */
    public final void scheduleFingerRetry(long delay) {
        if (FingerPrintManager.getInstance().getAuthManager() == null) {
            return;
        }
        handler.removeMessages(MSG_FINGER_RETRY);
        handler.sendEmptyMessageDelayed(MSG_FINGER_RETRY, delay);
    }

    /**
     * Each start builds a new callback and a fingerprint id from pinStatus and the service time
     * stored for cardNo.
     */
    public final void startFingerAuth() {
        String serviceName = WalletInfoManager.getInstance().getServiceTime(cardNo);
        String fingerIndex = FingerPrintManager.createFingerprintId(pinStatus, serviceName);
        CheckFpPasswdCallback fepwCallback = createFingerCallback();
        FingerPrintManager.getInstance().startVerifyDefault(fepwCallback, fingerIndex,
                pinStatus, false);
    }

    public final void showFingerExitTip() {
        showTip(getResources().getString(R.string.wallet_exit_finger_print_setting_tip_out_screen),
                false);
    }

    /**
     * Failed tips are drawn in finger_tips_txt_color and others in primarycolor, with the span
     * covering the whole string; the method returns early with a log when the tips view is not yet
     * bound.
     */
    public final void showTip(String content, boolean isFailedTip) {
        if (tipsView == null) {
            LogC.errorWithFlag(TAG, "mTipsView is null.", false);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            tipsView.setText("");
            tipsView.setVisibility(View.GONE);
        }
        SpannableString ss = new SpannableString(content);
        if (isFailedTip) {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.finger_tips_txt_color)), 0,
                    content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.primarycolor)), 0, content.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tipsView.setText(ss);
    }

    /**
     * The callback only posts to the handler or schedules runnables, so view changes happen on the
     * handler's thread.
     */
    public final CheckFpPasswdCallback createFingerCallback() {
        return new CheckFpPasswdCallback() {
            @Override
            public void onIdentified(final int result, byte[] outBuffer) {
                final String secData;
                if (outBuffer != null) {
                    // The output bytes are encoded URL-safe with no line wraps; a null buffer
                    // gives null.
                    secData = Base64.encodeToString(outBuffer, Base64.URL_SAFE | Base64.NO_WRAP);

                } else {
                    secData = null;
                }

                // A pending reset is dropped so that it cannot overwrite the success view, and the
                // result is reported 500 ms later so the success icon is visible first.
                handler.removeMessages(MSG_RESET_VIEW);
                handler.sendEmptyMessage(MSG_AUTH_SUCCESS);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissWithResult(String.valueOf(result), "-1", secData);
                    }
                }, RETRY_INTERVAL_MILLIS / 2);
            }

            @Override
            public void onNoMatch(int errCode) {
                // Code 11 is handled only while the manager reports retries left and redraws
                // without the failure message, while code 10 shows the remaining count; every
                // other code is ignored.
                switch (errCode) {
                    case 11:
                        if (FingerPrintManager.getInstance().hasRemainingRetries()) {
                            handleFailedAttempts(false);
                        }
                        break;
                    case 10:
                        handleFailedAttempts(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onChecking(int step) {
            }
        };
    }

    /**
     * Branches on the remaining error count: above zero it resets the view or shows the count and
     * shakes the icon, at zero it starts the freeze countdown, and below zero it retries after 200
     * ms, shakes the title and reveals use-password.
     */
    public final void handleFailedAttempts(boolean lockPreFailMessage) {
        int failTimes = FingerPrintManager.getInstance().getRemainingErrorTimes();
        if (failTimes > 0) {
            if (!lockPreFailMessage) {
                handler.sendMessage(handler.obtainMessage(MSG_RESET_VIEW));
            } else {
                handler.sendMessage(handler.obtainMessage(MSG_FINGER_NOMATCH, failTimes));
                startAnimation(fingerImageView);
            }
            LogC.infoWithFlag(TAG,
                    "FingerPrintManager getFailedNum : " + failTimes, false);
        } else if (failTimes == 0) {
            long freezeTime = FingerPrintManager.getInstance().getLockRemainingTime();
            LogC.infoWithFlag(TAG,
                    "FingerPrintManager getFailedTime : " + freezeTime, false);
            if (freezeTime > 0) {
                // One step is added so that the first tick shows the full time. For example, 30000
                // ms posts 31000, which displays 31 seconds and then counts down to 1.
                handler.sendMessage(handler.obtainMessage(MSG_TIME_UPDATE, freezeTime
                        + FREEZE_STEP_MILLIS));
            }
        } else {
            scheduleFingerRetry(RETRY_INTERVAL_MILLIS / 5);
            startAnimation(titleView);
            usePasswdView.setVisibility(View.VISIBLE);
            updateBottomLineVisibility();
        }
    }

    /**
     * Two legs run in sequence: a 64 ms slide 74 pixels right, then, started by
     * MyAnimationListener, a 400 ms slide 130 pixels left with AttenuationInterpolator.
     */
    public final void startAnimation(View view) {
        if (view == null) {
            return;
        }
        Animation myAnimation_Scale = new TranslateAnimation(0, 74, 0, 0);
        myAnimation_Scale.setInterpolator(new AccelerateDecelerateInterpolator());
        myAnimation_Scale.setDuration(64);
        TranslateAnimation myanimation = new TranslateAnimation(0, -130, 0, 0);
        myanimation.setInterpolator(new AttenuationInterpolator());
        myanimation.setDuration(400);
        myAnimation_Scale.setAnimationListener(
                new AccessPassWdAuthDialogFragment.MyAnimationListener(view, myanimation));
        view.startAnimation(myAnimation_Scale);
    }

    /**
     * Any fragment already tagged "alertdialog" is removed first, so only one is attached.
     * commitAllowingStateLoss lets this run after state is saved, and an IllegalStateException is
     * logged rather than thrown.
     */
    public final void showFragment(Fragment fragment) {
        try {
            if (activity != null && !activity.isFinishing()) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(
                        "alertdialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.setCustomAnimations(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                ft.add(fragment, "alertdialog");
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException ex) {
            LogC.infoWithFlag(TAG, "IllegalStateException", false);
        }
    }

    /**
     * The in-screen fragment receives the card number and current authType. This instance is
     * registered for its events, and MSG_FINGER_DISMISS or onDestroyView removes it again.
     */
    public final void startFingerVerifyFragment() {
        FingerVerifyInSceenFragment fingerVerifyInSceen = FingerVerifyInSceenFragment.newAllFpInstance(cardNo, authType, true);
        showFragment(fingerVerifyInSceen);
        CommonPay.eventDispatcher.addListener(FINGER_VERIFY_ACTION, this);
    }

    /**
     * A check of 0 aborts fingerprint verification and opens device-credential confirmation only
     * when the device is secured; nothing is shown otherwise. Any other value makes the dialog
     * non-cancelable and picks either this dialog or the in-screen fragment.
     */
    public final void handleCheckType(int check) {
        if (activity != null) {
            if (check == 0) {
                FingerPrintManager.getInstance().abortAndRelease();
                if (isScreenLockOn(activity)) {
                    Intent intent = createScreenLockIntent();
                    // The confirmation is started from the host activity with request code 200.
                    SafeStartActivityUtil.startActivityForResultPlain(activity, intent, 200);
                }
            } else {
                setCancelable(false);
                // On an in-screen sensor with a fingerprint available, verifyMode 1 selects the
                // in-screen fragment; when no fingerprint is available but hasEnrolledFingers(1)
                // holds, the fragment is used as well. All other cases reach the
                // showFragment(this) below.
                if (FingerPrintManager.getInstance().isInScreen()) {
                    if (FingerPrintManager.getInstance().isFingerprintAvailable()) {
                        if (verifyMode == 1) {
                            startFingerVerifyFragment();
                        } else {
                            showFragment(this);
                        }
                        return;
                    } else if (FingerPrintManager.getInstance().isFingerprintAvailable()) {
                        startFingerVerifyFragment();
                        return;
                    } else if (FingerPrintManager.getInstance().hasEnrolledFingers(1)) {
                        startFingerVerifyFragment();
                        return;
                    }
                }
                showFragment(this);
            }
        } else {
            LogC.debugWithFlag(TAG, "PassWdDialogFra handlerMesg mActivity is null", false);
        }
    }

    /**
     * Each view-changing case first checks isAdded, because delayed messages can arrive after the
     * fragment is detached.
     */
    public final void handleStatusMessage(Message msg){
        switch (msg.what) {
            case MSG_TIME_UPDATE:
                if (!isAdded()) {
                    LogC.errorWithFlag(TAG,
                            "passwd auth dialogfragment is not added to Activty when update time view", false);
                    return;
                }
                // Pending no-match and reset messages are cleared so the countdown alone controls
                // the view.
                handler.removeMessages(MSG_FINGER_NOMATCH);
                handler.removeMessages(MSG_RESET_VIEW);
                if (msg.obj != null && msg.obj instanceof Long) {
                    long delayTime = (Long) msg.obj;
                    String text = getResources().getQuantityString(
                            R.plurals.hwpay_finger_print_freeze,
                            (int) (delayTime / 1000), (int) (delayTime / 1000));
                    fingerImageView.setImageResource(R.drawable.huaweipay_payresult_error);
                    fingerImageView.setAlpha(255);
                    showTip(text, true);
                    usePasswdView.setVisibility(View.VISIBLE);
                    updateBottomLineVisibility();
                    // The countdown reposts itself while at least one step remains. At 1000 ms,
                    // tmp is 0, so it instead schedules a view reset and a fingerprint retry one
                    // step later.
                    long tmp = delayTime - FREEZE_STEP_MILLIS;
                    if (tmp >= FREEZE_STEP_MILLIS) {
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_TIME_UPDATE, tmp),
                                FREEZE_STEP_MILLIS);
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_RESET_VIEW),
                                FREEZE_STEP_MILLIS);
                        scheduleFingerRetry(FREEZE_STEP_MILLIS);
                    }
                }
                break;
            case MSG_AUTH_SUCCESS:
                if (!isAdded()) {
                    LogC.errorWithFlag(TAG,
                            "passwd auth dialogfragment is not added to Activty when update success view", false);
                    return;
                }
                fingerImageView
                        .setImageResource(R.drawable.huaweipay_payresult_success);
                fingerImageView.setAlpha(255);
                showTip(getResources().getString(R.string.hwpay_finger_print_success), false);
                usePasswdView.setVisibility(View.GONE);
                bottomLineView.setVisibility(View.GONE);
                break;
            case MSG_FINGER_NOMATCH:
                if (!isAdded()) {
                    LogC.errorWithFlag(TAG,
                            "passwd auth dialogfragment is not added to Activty when update num view", false);
                    return;
                }
                // Only the newest no-match message is kept; older no-match and reset messages are
                // discarded.
                handler.removeMessages(MSG_FINGER_NOMATCH);
                handler.removeMessages(MSG_RESET_VIEW);
                int failedNum = 0;
                if (msg.obj != null && msg.obj instanceof Integer) {
                    failedNum = (Integer) (msg.obj);
                    String text = getResources().getQuantityString(
                            R.plurals.hwpay_finger_print_nomatch,
                            failedNum,
                            failedNum);
                    fingerImageView.setImageResource(R.drawable.huaweipay_payresult_error);
                    fingerImageView.setAlpha(255);
                    showTip(text, true);
                    usePasswdView.setVisibility(View.VISIBLE);
                    updateBottomLineVisibility();
                    // A reset carrying 1 restores only the icon and keeps the failure tip and
                    // use-password action visible.
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_RESET_VIEW, 1),
                            RETRY_INTERVAL_MILLIS);
                    scheduleFingerRetry(RETRY_INTERVAL_MILLIS / 5);
                }
                break;
            case MSG_RESET_VIEW:
                if (!isAdded()) {
                    LogC.errorWithFlag(TAG,
                            "passwd auth dialogfragment is not added to Activty when update init view", false);
                    return;
                }
                handler.removeMessages(MSG_RESET_VIEW);
                fingerImageView.setImageResource(R.drawable.ic_fingerprint_normal);
                fingerImageView.setAlpha(255);
                // A null obj, or an Integer other than 1, also restores the exit tip and hides
                // both bottom actions; any other obj type restores only the icon.
                if (msg.obj == null) {
                    showFingerExitTip();
                    usePasswdView.setVisibility(View.GONE);
                    bottomLineView.setVisibility(View.GONE);
                }
                if (msg.obj instanceof Integer && ((Integer) msg.obj) != 1) {
                    showFingerExitTip();
                    usePasswdView.setVisibility(View.GONE);
                    bottomLineView.setVisibility(View.GONE);
                }
                break;
            case MSG_CHECK_TYPE:
                handleCheckType(msg.arg1);
                break;
            default:
                break;
        }
    }

    /**
     * The retry and dismiss codes are handled here; everything else is passed on to
     * handleStatusMessage.
     */
    public final void handleAuthMessage(Message msg) {
        switch (msg.what) {
            case MSG_FINGER_RETRY:
                startFingerAuth();
                break;
            case MSG_FINGER_DISMISS:
                CommonPay.eventDispatcher.removeListener(FINGER_VERIFY_ACTION);
                break;
            default:
                handleStatusMessage(msg);
                break;
        }
    }

    /**
     * Passes RESULT_FINISH, the literal "-1" and accessCardStatus to the listener, then closes the
     * dialog if it is showing.
     */
    public final void dismissWithResult(String accessCardStatus, String errorCode, String cardData) {
        if (listener != null) {
            listener.onPassWdDialogFinishCallBack(PassWdAuthListener.RESULT_FINISH,
                    "-1", accessCardStatus);
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the system intent for confirming device credentials, limited to the settings package;
     * an IllegalArgumentException from setPackage is logged and the intent is still returned.
     */
    public static Intent createScreenLockIntent() {
        Intent intent = new Intent("android.app.action.CONFIRM_DEVICE_CREDENTIAL");
        try {
            intent.setPackage(SETTINGS_PACKAGE);
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "getCheckScreenLockIntent with IllegalArgumentException");
        }
        return intent;
    }

    /**
     * KeyguardManager.isDeviceSecure is true when a PIN, pattern or password is set.
     */
    public static boolean isScreenLockOn(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager)context.getSystemService(
                Context.KEYGUARD_SERVICE);
        boolean result = mKeyguardManager.isDeviceSecure();
        LogC.info(TAG, "getScreenLockOn " + result);
        return result;
    }

    /**
     * Event 20 reports a finish only when the entity marks "is_access_card" and has a trade time,
     * otherwise a negative click, and then unregisters. Event 21 unregisters and falls back to
     * password, and all other codes are ignored.
     */
    @Override
    public void onPayEvent(IPayEvent eEvent, ReportEntity reEntity) {
        if (20 == eEvent.getEventCode()) {
            if (listener != null) {
                if (reEntity != null && !TextUtils.isEmpty(reEntity.getRefundAmount2()) && reEntity.getRefundAmount2().equals("is_access_card") && !TextUtils.isEmpty(reEntity.getTradeTime())) {
                    listener.onPassWdDialogFinishCallBack(PassWdAuthListener.RESULT_FINISH,
                            "-1", "-1");
                } else {
                    listener.onPassWdDialogNegativeClick();
                }
            }
            handler.sendEmptyMessage(MSG_FINGER_DISMISS);
        } else if (21 == eEvent.getEventCode()) {
            handler.sendEmptyMessage(MSG_FINGER_DISMISS);
            resetToPasswordMode();
        }
    }

    /**
     * listener
     */
    public interface PassWdAuthListener {
        int RESULT_FINISH = 1;

        int RESULT_CANCEL = 0;

        void onPassWdDialogFinishCallBack(int resultCode, String errorCode, String cardData);

        /**
         * Called on cancel, on back, and when event 20 does not carry the access-card mark.
         */
        void onPassWdDialogNegativeClick();
    }

    /**
     * Forwards messages to the fragment while it is still alive.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<AccessPassWdAuthDialogFragment> fragmentRef;

        public LocalHandler(AccessPassWdAuthDialogFragment fragment) {
            fragmentRef = new WeakReference<AccessPassWdAuthDialogFragment>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the fragment has been garbage-collected are logged and
            // dropped.
            AccessPassWdAuthDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogC.errorWithFlagRaw(TAG, "passWdAuthDialogFragment is null", false);
                return;
            }
            fragment.handleAuthMessage(msg);
        }
    }

    /**
     * Chains the second leg of the shake. It holds the view weakly and the second animation
     * strongly.
     */
    public static class MyAnimationListener implements Animation.AnimationListener {
        public WeakReference<View> viewRef;
        public TranslateAnimation animation;

        public MyAnimationListener(View view, TranslateAnimation animation) {
            viewRef = new WeakReference<View>(view);
            this.animation = animation;
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            if (viewRef != null) {
                View view = viewRef.get();
                // A shaken TextView, such as the title, switches to the try-again text before the
                // second leg starts.
                if (view instanceof TextView) {
                    TextView text = (TextView) view;
                    text.setText(R.string.hwpay_try_again);
                }
                if (animation != null) {
                    view.startAnimation(animation);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationStart(Animation arg0) {

        }
    }

    /**
     * Computes the auth type off the calling thread. Weak references keep a queued task from
     * holding the fragment or handler alive, and nothing is posted once either is gone.
     */
    public static class GetPasswdAuthTypeRunnable implements WalletRunnable {
        public WeakReference<Handler> handlerRef;

        public WeakReference<AccessPassWdAuthDialogFragment> fragmentRef;

        public GetPasswdAuthTypeRunnable(AccessPassWdAuthDialogFragment fragment, Handler handler) {
            handlerRef = new WeakReference<Handler>(handler);
            fragmentRef = new WeakReference<AccessPassWdAuthDialogFragment>(fragment);
        }

        @Override
        public void run() {
            if (fragmentRef != null && handlerRef != null) {
                AccessPassWdAuthDialogFragment fragment = fragmentRef.get();
                Handler handler = handlerRef.get();
                if (fragment != null && handler != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_CHECK_TYPE;
                    // computeAuthType runs on this pool thread, and its 0 or 1 travels in arg1 to
                    // handleCheckType.
                    msg.arg1 = fragment.computeAuthType();
                    handler.sendMessage(msg);
                } else {
                    LogC.infoWithFlag(TAG, "GetPasswdAuthTypeRunnable fragment or handler is null", false);
                }
            }
        }
    }
}
