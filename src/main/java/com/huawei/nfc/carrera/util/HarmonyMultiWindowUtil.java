/*
 * Supports the pay password check and window-mode queries for the swipe-card flow.
 * processPasswdAuthDialog shows the pay password dialog. A cancel leads through
 * cancelSwipeActivity to finishSwipeActivity on the UI thread. A finish callback leads through
 * notifyFingerprintResult to doFinishCallBack, which passes success on to the listener.
 * getAccountId supplies the user id the dialog needs, either from initParams or from the current
 * account.
 */
package com.huawei.nfc.carrera.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.base.R;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.verifypassword.listener.VerifyFingerPrintResultListener;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.UIUtil;

/**
 * judge harmonyos multi-screen
 *
 */

public class HarmonyMultiWindowUtil {
    public static final String TAG = HarmonyMultiWindowUtil.class.getSimpleName();

    /**
     * finish SwipeActivity
     *
     * @param context activity
     */
    public static void cancelSwipeActivity(Activity context) {
        cancelSwipeActivityOnUi(context);
    }

    /**
     * notify Fingerprint Result
     */
    public static void notifyFingerprintResult(int resultCode,VerifyFingerPrintResultListener verifyFingerPrintResultListener) {
        doFinishCallBack(resultCode,verifyFingerPrintResultListener);
    }

    /**
     * The listener is called with (true, 1) only when resultCode is 1 and the finger support state
     * is 530. In any other case, or with a null listener, the method only logs, so the caller gets
     * no call on failure.
     */
    public static void doFinishCallBack(int resultCode, VerifyFingerPrintResultListener verifyFingerPrintResultListener) {
        if (resultCode == 1 && FingerInfoController.getFingerSupportState() == 530) {
            LogC.i(TAG, "doFinishCallBack success");
            if (verifyFingerPrintResultListener != null) {
                LogC.i(TAG, "doFinishCallBack VerifyFingerPrintResultListener is not null");
                verifyFingerPrintResultListener.verifyResult(true, 1);
            }
        } else {
            LogC.i(TAG, "doFinishCallBack error");
        }
    }

    public static void cancelSwipeActivityOnUi(Activity context) {
        // finishSwipeActivity acts on the activity, so it is posted to the UI thread; this way the
        // thread that delivered the cancel does not matter.
        UIUtil.runOnUiThread(() -> finishSwipeActivity(context));

    }

    /**
     * get Account Id
     *
     * @param context caller context
     * @param initParams init params, may be null
     * @return account id, or null if context is null
     */
    public static String getAccountId(Context context, InitParams initParams) {
        if (context == null) {
            LogC.e(TAG, "getAccountId context is null");
            return null;
        }
        InitParams params = initParams;
        // Falls back when initParams or its user id is null: new params for this app's package get
        // the current account's user id. The passed initParams is left unchanged.
        if (initParams == null || initParams.getUserId() == null) {
            params = InitParams.createForPackage(context.getApplicationContext().getPackageName());
            params.setUserId(AccountManager.getInstance().getCurrentAccountInfo().getUserId());
        }
        return params.getUserId();
    }

    /**
     * get harmonyOS multi-window mode
     *
     * @param activity activity
     * @return true display in screen, false display in full screen
     */
    public static boolean getHarmonyMultiWindowMode(Activity activity) {
        // Returns true only on HarmonyOS when the activity's window mode is 102. A null activity,
        // another OS, a NoSuchMethodError from getActivityWindowMode or a runtime exception all
        // give false.
        boolean isHmsWindowMode = false;
        if (activity == null) {
            LogC.e(TAG, "getHarmonyMultiWindowMode activity is null,return false");
            return false;
        }
        if (!SystemUtil.isHarmonyOs()) {
            LogC.e(TAG, "getHarmonyMultiWindowMode checkHarmonyOS false,return false");
            return false;
        }
        try {
            if (ActivityManagerEx.getActivityWindowMode(activity) == 102) {
                isHmsWindowMode = true;
            }
            LogC.i(TAG, "getHarmonyMultiWindowMode is " + isHmsWindowMode);
            return isHmsWindowMode;
        } catch (NoSuchMethodError e) {
            LogC.e(TAG, "getHarmonyMultiWindowMode catch NoSuchMethodError Exception");
            return false;
        } catch (RuntimeException e2) {
            LogC.e(TAG, "getHarmonyMultiWindowMode catch RuntimeException");
            return false;
        }
    }

    /**
     * is finger verify
     *
     * @return true or false
     */
    public static boolean isFingerVerify() {
        // The result depends on the current account's user id, looked up on every call.
        boolean ret = FingerInfoController.canPayByFingerPrintMode(AccountManager.getInstance().getCurrentAccountInfo().getUserId(), true);
        LogC.d(TAG, "isFingerVerify is " + ret, false);
        return ret;
    }

    public static void finishSwipeActivity(Activity activity) {
        // Activities of other types are left open; for a SwipeActivity the progress is cancelled
        // before finish().
        if (activity instanceof SwipeActivity) {
            ((SwipeActivity) activity).cancelProgress();
            activity.finish();
            LogC.i(TAG, "onPassWdDialogNegativeClick finish");
        }
    }

    /**
     * Show the pay password dialog and forward its result
     */
    public static void processPasswdAuthDialog(Activity activity, InitParams initParams, VerifyFingerPrintResultListener verifyFingerPrintResultListener) {
        if (activity == null) {
            LogC.e(TAG, "proccessedPasswdAuthDialog activity is null");
            return;
        }
        LogC.i(TAG, "proccessedPasswdAuthDialog show");
        PassWdAuthDialogFragment passWdAuthDialogFragment = PassWdAuthDialogFragment.newInstance(activity.getString(R.string.hwpay_finger_print_pwd_all), activity.getString(com.huawei.wallet.swipecard.R.string.hwpay_open_finger_print_pwd_tips), 2, false);
        passWdAuthDialogFragment.hideButtons();
        // activity must be a FragmentActivity, or this cast throws a ClassCastException.
        passWdAuthDialogFragment.showWithListener((FragmentActivity) activity, getAccountId(activity, initParams), new PassWdAuthDialogFragment.PassWdAuthListener() {
            /**
             * on passwd dialog negative click
             */
            @Override
            public void onPassWdDialogNegativeClick() {
                LogC.i(TAG, "onPassWdDialogNegativeClick...");
                // A cancel in the dialog closes the swipe screen on the UI thread.
                cancelSwipeActivity(activity);
            }

            /**
             * Forwards the password verification result
             */
            @Override
            public void onPassWdDialogFinishCallBack(int resultCode, String reason, String cardId) {
                LogC.i(TAG, "onPassWdDialogFinishCallBack...");
                // Only resultCode and the listener are passed on; reason and cardId are not used.
                notifyFingerprintResult(resultCode, verifyFingerPrintResultListener);
            }
        });
    }
}
