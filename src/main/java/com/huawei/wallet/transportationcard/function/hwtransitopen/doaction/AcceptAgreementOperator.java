/*
 * Singleton that answers whether the user has accepted the wallet license and an agreement
 * country, prompting through ThirdAppLoginWalletActivity when needed. When loginAllowed is true,
 * isAgreementAccepted starts the activity and clears the static callback flag. It then blocks on
 * the ThirdAppAcceptAgreementCallback class monitor until the activity calls notifyAccepted. After
 * that it opens a 5-second window via startTask, during which later calls skip the activity and
 * only read stored state. The timer task reopens login when the window ends. Because the activity
 * notifies from its UI callbacks, isAgreementAccepted must not run on the main thread.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.openapi.impl.hwTransitOpen.TransitOpenBase;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.hwtransitopen.activity.ThirdAppLoginWalletActivity;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AcceptAgreementOperator extends TransitOpenBase {
    public static final String TAG = "AcceptAgreementOperator";

    /**
     * Length of the window after a prompt during which calls read stored state instead of opening
     * the login activity again.
     */
    public static final long LOGIN_WAIT_TIMEOUT_MS = 5000L;

    /**
     * When true, the next isAgreementAccepted call shows the login activity. startTask sets it
     * false and the timer task sets it back to true.
     */
    public volatile boolean loginAllowed = true;

    /**
     * Only the context from the first getInstance call is kept; later calls' contexts are ignored.
     */
    public Context context;

    public TimerTask timerTask;

    public Timer timer;

    public static volatile AcceptAgreementOperator INSTANCE;

    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];

    public AcceptAgreementOperator(Context context1) {
        context = context1;
    }

    /**
     * get instance of AcceptAgreementOperator
     *
     * @param context1 context
     * @return INSTANCE
     */
    public static AcceptAgreementOperator getInstance(Context context1) {
        // Double-checked locking; it relies on INSTANCE being volatile so other threads see a
        // fully built object.
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new AcceptAgreementOperator(context1);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Repeated calls while a task is pending keep the existing task, so the window is not
     * extended. For example, a call 2 s in still ends the window at 5 s.
     */
    public final synchronized void startTask() {
        LogC.info(TAG, "startTask");
        loginAllowed = false;
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new LoginWalletTimerTask();
            timer.schedule(timerTask, LOGIN_WAIT_TIMEOUT_MS);
        }
    }

    /**
     * Both fields are nulled because a cancelled Timer throws IllegalStateException on schedule,
     * so the next startTask must create a new Timer.
     */
    private synchronized void stopTask() {
        LogC.info(TAG, "stopTask");
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public class LoginWalletTimerTask extends TimerTask {
        private LoginWalletTimerTask() {
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public void run() {
            // Holds the operator's monitor so reopening login and clearing the timer cannot
            // interleave with startTask; the nested synchronized stopTask call re-enters the same
            // lock.
            synchronized (AcceptAgreementOperator.this) {
                loginAllowed = true;
                stopTask();
            }
        }
    }

    /**
     * check whether accept agreement
     *
     * @return boolean
     */
    public boolean isAgreementAccepted() {
        // Inside the window, the answer comes straight from stored state without any UI.
        if (!loginAllowed) {
            boolean isAccept = true;
            LogC.info(TAG, "The login is not allowed within 5 seconds, is accept agreement: " + LicenseCommonUtil.isLicenseAccepted());
            // Acceptance requires both the license flag and a non-empty stored
            // "is_accept_agreement_country" value.
            if (!LicenseCommonUtil.isLicenseAccepted() || TextUtils.isEmpty(UserCenterPreferences.getInstance(context).getString("is_accept_agreement_country", ""))) {
                isAccept = false;
            }
            return isAccept;
        }
        Intent intent = new Intent();
        intent.setClass(context, ThirdAppLoginWalletActivity.class);
        LogC.log(TAG, "start open login wallet activity", false);
        SafeStartTransActivityUtil.startActivity(context, intent);
        // Clears the flag left by an earlier prompt so the loop below waits for this activity's
        // answer.
        ThirdAppAcceptAgreementCallback.resetAccepted();
        boolean isAccept = true;
        synchronized (ThirdAppAcceptAgreementCallback.class) {
            try {
                // The loop guards against spurious wakeups. There is no timeout, so the thread
                // waits until notifyAccepted runs or it is interrupted.
                while (!ThirdAppAcceptAgreementCallback.isAccepted()) {
                    ThirdAppAcceptAgreementCallback.class.wait();
                    LogC.log(TAG, "login wallet activity, wait", false);
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "loginWalletActivity, InterruptedException");
            }
        }
        // Opens the 5-second window only after the user has answered.
        startTask();
        LogC.info(TAG, "login wallet activity, is accept agreement: " + LicenseCommonUtil.isLicenseAccepted());
        if (!LicenseCommonUtil.isLicenseAccepted() || TextUtils.isEmpty(UserCenterPreferences.getInstance(context).getString("is_accept_agreement_country", ""))) {
            isAccept = false;
        }
        return isAccept;
    }

    public static class ThirdAppAcceptAgreementCallback {
        /**
         * Written under the class monitor in notifyAccepted and read under it in the wait loop;
         * resetAccepted writes it without the lock.
         */
        public static boolean accepted = false;

        /**
         * notify accepted
         */
        public static void notifyAccepted() {
            synchronized (ThirdAppAcceptAgreementCallback.class) {
                accepted = true;
                // notifyAll wakes every thread blocked in isAgreementAccepted, not just one.
                ThirdAppAcceptAgreementCallback.class.notifyAll();
            }
        }

        public static boolean isAccepted() {
            return accepted;
        }

        /**
         * reset accepted status
         */
        public static void resetAccepted() {
            accepted = false;
        }
    }

    public boolean isAccepted() {
        return isAgreementAccepted();
    }
}
