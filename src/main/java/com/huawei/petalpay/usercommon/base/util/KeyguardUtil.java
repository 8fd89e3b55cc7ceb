/*
 * Wakes the screen and deals with the lock screen so that an activity can be seen. The public
 * methods first acquire a bright wake lock that wakes the device and carries a timeout, then
 * inspect the keyguard. unlock asks the system to dismiss a secure keyguard, or only turns the
 * screen on when the keyguard is not secure. awaken lets the window show over the lock screen.
 * When the keyguard is not in restricted-input mode, neither the window nor the keyguard is
 * touched.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 *  PetalPay keyguard screen util
 *
 */
public class KeyguardUtil {
    private static final String TAG = "KeyguardUtil";

    /**
     * unlock the screen
     *
     * @param activity the activity instance
     */
    public static void unlock(@NonNull Activity activity) {
        unlock(activity, "petalPay:beginWakeLock");
    }

    public static void unlock(@NonNull Activity activity, String tag) {
        // Keeps the screen on for up to 10000 ms, that is 10 seconds, then checks the keyguard
        // with secure-keyguard dismissal enabled.
        getWakeLock(activity, tag, true, 10000);
        checkKeyguardRestricted(activity, true);
    }

    public static void awaken(@NonNull Activity activity) {
        // Uses the same 10-second, reference-counted lock as unlock, but the keyguard check skips
        // dismissal and shows the window over the lock screen instead.
        awakenScreen(activity, "petalPay:keyguardUtil", true, 10000);
    }

    /**
     * awaken the screen
     *
     * @param activity the activity instance
     * @param tag the identifier for the wake lock
     * @param isReferenceCounted whether the wake lock is reference counted
     * @param timeout the wake lock timeout in milliseconds
     */
    public static void awakenScreen(@NonNull Activity activity, String tag,
        boolean isReferenceCounted, long timeout) {
        // @NonNull does not stop a null at run time; this guard logs the null and skips both the
        // wake lock and the keyguard check.
        if (activity != null) {
            getWakeLock(activity, tag, isReferenceCounted, timeout);
            checkKeyguardRestricted(activity, false);
        } else {
            LogPetalPay.error(TAG, "awakenScreen and activity is null", false);
        }
    }

    private static void checkKeyguardRestricted(@NonNull Activity activity,
        boolean checkKeyguardSecure) {
        KeyguardManager keyguardManager = (KeyguardManager) activity
            .getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            LogPetalPay.error(TAG, "checkKeyguardRestricted, KeyguardManager is null", false);
            return;
        }
        boolean showingLocked = keyguardManager.inKeyguardRestrictedInputMode();
        LogPetalPay.info(TAG, "checkKeyguardRestricted, showingLocked: " + showingLocked
            + ", checkKeyguardSecure: " + checkKeyguardSecure, false);
        // Only a showing lock screen leads to any window flag or dismissal request.
        if (showingLocked) {
            Window window = activity.getWindow();
            if (checkKeyguardSecure) {
                if (keyguardManager.isKeyguardSecure()) {
                    LogPetalPay.info(TAG, "checkKeyguardRestricted, addFlags FLAG_DISMISS_KEYGUARD "
                        + "and FLAG_TURN_SCREEN_ON", false);
                    // The callbacks only log the outcome and call the default behaviour; no caller
                    // is told whether the dismissal succeeded.
                    keyguardManager.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
                                @Override
                                public void onDismissCancelled() {
                                    LogPetalPay.info(TAG, "checkKeyguardRestricted, onDismissCancelled",false);
                                    super.onDismissCancelled();
                                }

                                @Override
                                public void onDismissError() {
                                    LogPetalPay.info(TAG, "checkKeyguardRestricted, onDismissError",false);
                                    super.onDismissError();
                                }

                                @Override
                                public void onDismissSucceeded() {
                                    LogPetalPay.info(TAG, "checkKeyguardRestricted, onDismissSucceeded",false);
                                    super.onDismissSucceeded();
                                }
                            });
                    // Returning here skips the flag log below, because no window flags were added
                    // on this path.
                    return;
                } else {
                    LogPetalPay.info(TAG, "checkKeyguardRestricted, addFlags FLAG_TURN_SCREEN_ON", false);
                    // A keyguard that is not secure gets no dismissal request; the screen is only
                    // turned on.
                    window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                }
            } else {
                LogPetalPay.info(TAG,
                    "checkKeyguardRestricted, addFlags FLAG_SHOW_WHEN_LOCKED and FLAG_TURN_SCREEN_ON", false);
                // The awaken path lets the window appear over the lock screen without asking to
                // dismiss it.
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }
            LogPetalPay.info(TAG, "checkKeyguardRestricted, after addFlags window.getAttributes().flags "
                + Integer.toHexString(window.getAttributes().flags), false);
        }
    }

    private static void getWakeLock(@NonNull Context context, String tag, boolean isReferenceCounted, long timeout) {
        // The PowerManager is obtained through the application context rather than the activity
        // itself.
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(
                Context.POWER_SERVICE);
        if (powerManager == null) {
            LogPetalPay.error(TAG, "getWakeLock, PowerManager is null", false);
            return;
        }

        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright, ACQUIRE_CAUSES_WAKEUP turns it on at
        // acquisition, and ON_AFTER_RELEASE keeps it lit briefly after release.
        int flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE
            | PowerManager.ACQUIRE_CAUSES_WAKEUP;
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(flags, tag);
        wakeLock.setReferenceCounted(isReferenceCounted);
        // The lock object is local and never released explicitly; only the timeout passed here
        // ends it.
        wakeLock.acquire(timeout);
    }
}
