/*
 * Wakes the screen, lets an activity appear over the lock screen, and answers questions about
 * screen power and keyguard state through PowerManager and KeyguardManager. The wake paths first
 * take a timed wake lock in acquireWakeLock and then change the activity window in
 * checkKeyguardRestricted. The boolean passed to that method picks between showing over the
 * keyguard and asking the system to dismiss it. Every query method that checks for a missing
 * system service answers true when the service is absent. The short methods near the end forward
 * to these with fixed arguments, and no state is kept between calls.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.Window;

import android.view.WindowManager;
import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;

public class KeyguardUtil {
    public static final String TAG = "WalletBase:KeyguardUtil";

    /**
     * Uses a fixed wake lock tag, a reference-counted lock and a 10000 ms timeout, then keeps the
     * keyguard in place rather than asking to dismiss it.
     */
    public static void awakenScreenDefault(@NonNull Activity activity) {
        awakenScreen(activity, "keyguardUtil Tag", true, 10000);
    }

    /**
     * The wake lock is taken before the window flags are applied, so the screen is being lit when
     * the flags take effect. A null activity is tolerated and only logged.
     */
    public static void awakenScreen(@NonNull Activity activity, String str, boolean z, long ttl) {
        if (activity != null) {
            acquireWakeLock(activity, str, z, ttl);
            checkKeyguardRestricted(activity, false);
        } else {
            LogC.w(TAG, "awakenScreen and activity is null", false);
        }
    }

    /**
     * Acts only when the screen is already on. When the screen is off nothing is done, so this
     * method never wakes a dark screen by itself.
     */
    public static void showWhenLockedAndScreenOn(@NonNull Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService("power");
        if (powerManager == null) {
            LogC.w(TAG, "showWhenLockedAndScreenOn, PowerManager is null", false);
            return;
        }
        boolean isScreenOn = powerManager.isScreenOn();
        LogC.i(TAG, "showWhenLockedAndScreenOn screenOn: " + isScreenOn, false);
        if (isScreenOn) {
            awakenScreenDefault(activity);
        }
    }

    /**
     * Does nothing unless KeyguardManager reports restricted input mode. With
     * switchDismissKeyguard false, the window gets the combined flag value in the last branch.
     * With true, a secure keyguard is handed to requestDismissKeyguard, while a keyguard that is
     * not secure only gets FLAG_TURN_SCREEN_ON on the window.
     */
    public static void checkKeyguardRestricted(@NonNull Activity activity, boolean switchDismissKeyguard) {
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService("keyguard");
        if (keyguardManager == null) {
            LogC.w(TAG, "checkKeyguardRestricted, KeyguardManager is null", false);
            return;
        }
        boolean isKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
        LogC.i(TAG, "checkKeyguardRestricted, showingLocked: " + isKeyguardRestrictedInputMode + ", checkKeyguardSecure: " + switchDismissKeyguard, false);
        if (isKeyguardRestrictedInputMode) {
            Window window = activity.getWindow();
            if (switchDismissKeyguard) {
                // This branch adds no window flags. The system runs its own unlock flow, and the
                // callback below only logs its outcome without calling back into this class.
                if (keyguardManager.isKeyguardSecure()) {
                    LogC.i(TAG, "checkKeyguardRestricted, addFlags FLAG_DISMISS_KEYGUARD and FLAG_TURN_SCREEN_ON", false);
                    keyguardManager.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
                        @Override
                        public void onDismissCancelled() {
                            LogC.i(KeyguardUtil.TAG, "checkKeyguardRestricted, onDismissCancelled", false);
                            super.onDismissCancelled();
                        }

                        @Override
                        public void onDismissError() {
                            LogC.i(KeyguardUtil.TAG, "checkKeyguardRestricted, onDismissError", false);
                            super.onDismissError();
                        }

                        @Override
                        public void onDismissSucceeded() {
                            LogC.i(KeyguardUtil.TAG, "checkKeyguardRestricted, onDismissSucceeded", false);
                            super.onDismissSucceeded();
                        }
                    });
                    // Returning here skips the final flag log, because the window was not changed
                    // on this path.
                    return;
                } else {
                    LogC.i(TAG, "checkKeyguardRestricted, addFlags FLAG_TURN_SCREEN_ON", false);
                    window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                }
            } else {
                LogC.i(TAG, "checkKeyguardRestricted, addFlags FLAG_SHOW_WHEN_LOCKED and FLAG_TURN_SCREEN_ON", false);
                window.addFlags(2621440);
            }
            // Logs the window's whole flag set in hex, including any flags it already had, so the
            // combined effect of addFlags can be checked.
            LogC.i(TAG, "checkKeyguardRestricted, after addFlags window.getAttributes().flags " + Integer.toHexString(window.getAttributes().flags), false);
        }
    }

    public static void acquireWakeLock(@NonNull Context context, String str) {
        acquireWakeLock(context, str, true, 10000L);
    }

    /**
     * Reads PowerManager from the application context, so any Context works, not only an activity.
     * The lock object is not stored, so its only release is the timeout given to acquire(ttl); for
     * example, 10000 ms keeps it for about ten seconds. Each call creates and acquires its own
     * lock once, so reference counting never comes into play across calls.
     */
    public static void acquireWakeLock(@NonNull Context context, String str, boolean reference, long ttl) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService("power");
        if (powerManager == null) {
            LogC.w(TAG, "getWakeLock, PowerManager is null", false);
            return;
        }
        // SCREEN_BRIGHT_WAKE_LOCK | ACQUIRE_CAUSES_WAKEUP | ON_AFTER_RELEASE
        PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(805306378, str);
        newWakeLock.setReferenceCounted(reference);
        newWakeLock.acquire(ttl);
    }

    /**
     * A null context gives false. Otherwise the answer comes from KeyguardManager.isDeviceSecure,
     * which is true when a secure lock such as a PIN, pattern or password is set.
     */
    public static boolean hasSetLockInfo(Context context) {
        if (context == null) {
            LogC.i(TAG, "hasSetLockInfo context is null", false);
            return false;
        }
        boolean isDeviceSecure = ((KeyguardManager) context.getApplicationContext().getSystemService("keyguard")).isDeviceSecure();
        LogC.info(TAG, "hasSetLockInfo " + isDeviceSecure);
        return isDeviceSecure;
    }

    /**
     * A missing KeyguardManager counts as locked, so callers such as notifyScene take the locked
     * path.
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        if (keyguardManager != null) {
            return keyguardManager.isDeviceLocked();
        }
        LogC.w(TAG, "isScreenLocked, KeyguardManager is null", false);
        return true;
    }

    /**
     * A missing PowerManager answers true, so the screen is treated as interactive.
     */
    public static boolean isScreenInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (powerManager == null) {
            LogC.w(TAG, "isScreenInteractive, PowerManager is null", false);
            return true;
        }
        boolean isInteractive = powerManager.isInteractive();
        LogC.i(TAG, "isScreenInteractive: " + isInteractive, false);
        return isInteractive;
    }

    /**
     * Uses the same fallback as isScreenLocked: no KeyguardManager means true.
     */
    public static boolean isKeyguardRestricted(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        if (keyguardManager != null) {
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
        LogC.w(TAG, "isScreenLocked, KeyguardManager is null", false);
        return true;
    }

    /**
     * True only when the keyguard is both locked and secure. For example, a swipe-only lock that
     * is showing gives false, while no KeyguardManager gives true.
     */
    public static boolean isKeyguardLockedAndSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        if (keyguardManager == null) {
            LogC.w(TAG, "isScreenLocked, KeyguardManager is null", false);
            return true;
        } else if (!keyguardManager.isKeyguardLocked() || !keyguardManager.isKeyguardSecure()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses isScreenOn rather than isInteractive, unlike isScreenInteractive. A missing
     * PowerManager gives true.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (powerManager == null) {
            LogC.w(TAG, "isScreenOn, PowerManager is null", false);
            return true;
        }
        boolean isScreenOn = powerManager.isScreenOn();
        LogC.i(TAG, "isScreenOn: " + isScreenOn, false);
        return isScreenOn;
    }

    /**
     * A screen that is off returns false before KeyguardManager is consulted. A missing service at
     * either step returns true; otherwise the keyguard's restricted input mode decides the answer.
     */
    public static boolean isScreenOnAndLocked(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (powerManager == null) {
            LogC.w(TAG, "isScreenOnAndLocked, PowerManager is null", false);
            return true;
        }
        boolean isScreenOn = powerManager.isScreenOn();
        LogC.i(TAG, "isScreenOnAndLocked screenOn: " + isScreenOn, false);
        if (!isScreenOn) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        if (keyguardManager == null) {
            LogC.w(TAG, "isScreenOnAndLocked, KeyguardManager is null", false);
            return true;
        }
        boolean inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
        LogC.i(TAG, "isScreenOnAndLocked, showingLocked: " + inKeyguardRestrictedInputMode, false);
        if (inKeyguardRestrictedInputMode) {
            return true;
        }
        return false;
    }

    /**
     * Applies the show-over-keyguard window handling without taking any wake lock.
     */
    public static void setActivityOn(@NonNull Activity activity) {
        if (activity != null) {
            checkKeyguardRestricted(activity, false);
        } else {
            LogC.w(TAG, "setActivityOn and activity is null", false);
        }
    }

    /**
     * Takes only a wake lock, with the given tag and a 10000 ms timeout; the window is left
     * unchanged.
     */
    public static void setScreenOn(@NonNull Context context, String str) {
        if (context != null) {
            acquireWakeLock(context, str, true, 10000);
        } else {
            LogC.w(TAG, "setScreenOn and context is null", false);
        }
    }

    public static void beginWakeLock(@NonNull Activity activity) {
        beginWakeLockWithTag(activity, "wallet:beginWakeLock");
    }

    /**
     * Unlike awakenScreen, this passes true, so a secure keyguard is asked to dismiss instead of
     * being shown over.
     */
    public static void beginWakeLockWithTag(@NonNull Activity activity, String str) {
        acquireWakeLock(activity, str, true, 10000);
        checkKeyguardRestricted(activity, true);
    }

    /**
     * Each alias below forwards with no added logic. The unlock and dismiss variants pass true to
     * checkKeyguardRestricted, handleKeyguard passes false, and wakeUpScreen and setWindowFlags
     * use the caller's tag as the wake lock tag.
     */
    public static boolean isKeyguardLocked(Context context) { return isScreenLocked(context); }
    public static boolean isLocked(Context context) { return isScreenLocked(context); }
    public static boolean isDeviceLocked(Context context) { return isScreenLocked(context); }
    public static boolean isScreenUnlocked(Context context) { return !isScreenLocked(context); }
    public static boolean isSecureMode(Context context) { return isKeyguardLockedAndSecure(context); }
    public static boolean isOnScreen(Context context) { return isScreenOn(context); }
    public static void showWhenLocked(Activity activity) { showWhenLockedAndScreenOn(activity); }
    public static void setShowWhenLocked(Activity activity) { showWhenLockedAndScreenOn(activity); }
    public static void applyKeyguardFlags(Activity activity) { showWhenLockedAndScreenOn(activity); }
    public static void setKeyguardFlags(Activity activity) { showWhenLockedAndScreenOn(activity); }
    public static void showOnLockScreen(Activity activity) { showWhenLockedAndScreenOn(activity); }
    public static void unlock(Activity activity) { checkKeyguardRestricted(activity, true); }
    public static void dismissKeyguard(Activity activity) { checkKeyguardRestricted(activity, true); }
    public static void requestDismissKeyguard(Activity activity) { checkKeyguardRestricted(activity, true); }
    public static void requestUnlock(Activity activity) { checkKeyguardRestricted(activity, true); }
    public static void handleKeyguard(Activity activity) { checkKeyguardRestricted(activity, false); }
    public static void awaken(Activity activity) { awakenScreenDefault(activity); }
    public static void awakenWhenScreenOn(Activity activity) { awakenScreenDefault(activity); }
    public static void wakeUpScreen(Activity activity, String tag) { beginWakeLockWithTag(activity, tag); }
    public static void setWindowFlags(Activity activity, String tag) { beginWakeLockWithTag(activity, tag); }

    /**
     * A lock-screen message was posted: the screen is lit for a while so that it is seen.
     */
    public static void notifyScene(Context context, String scene) {
        // Only a locked screen, or a missing KeyguardManager, triggers the wake lock; an unlocked
        // device is left alone. The scene string becomes the wake lock tag.
        if (context != null && isScreenLocked(context)) {
            setScreenOn(context, scene);
        }
    }

    public static void onLockScreenNotificationSent(Context context, String tag) { notifyScene(context, tag); }
}
