/*
 * Coordinates upgrade checks for the whole process, merging concurrent requests into one server
 * query and fanning the result out to registered callbacks on the main thread.
 * startCheckUpgradeInfo records the requested mode in the pendingCheckModes bit set, then either
 * queries the server or posts a cached or offline result. SDK replies reaching the base class are
 * forwarded as messages to LocalHandler. handleLocalMessage calls notifyCheckResult, which clears
 * checking, notifies each callback whose mode bit is pending, resets the bits and may open the
 * update dialog. While checking is set, new requests only add their bit and wait for the running
 * query's result.
 */
package com.huawei.wallet.logic.walletupgrade;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WalletUpgradeManager extends UpgradeManager {

    public static final String TAG = WalletUpgradeManager.class
            .getSimpleName();

    public static final String QUICK_PASS_DIALOG_ACTIVITY = "com.huawei.nfc.ui.quickpass.QuickPassDialogActivity";

    public static volatile WalletUpgradeManager instance;

    public static final byte[] LOCK = new byte[0];

    public static final int MSG_CHECK_RESULT = 1000;

    public static final int MSG_USER_CANCEL = 1001;

    public boolean checking = false;

    /**
     * all pending check request mode.
     */
    public int pendingCheckModes = 0;

    /**
     * Bound to the main looper, so work reached through its messages runs on the main thread.
     */
    public LocalHandler handler = new LocalHandler(this);

    public CopyOnWriteArrayList<WalletUpgradeInfoCallback> callbacks = new CopyOnWriteArrayList<>();

    public static class LocalHandler extends Handler {

        /**
         * Weak reference, so queued messages do not keep the manager alive.
         */
        public WeakReference<WalletUpgradeManager> managerRef;

        public LocalHandler(WalletUpgradeManager manager) {
            super(Looper.getMainLooper());
            managerRef = new WeakReference<WalletUpgradeManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WalletUpgradeManager manager = managerRef.get();
            if (null == manager) {
                LogC.e(getLogTag(),
                        "WalletUpgradeManager manager is null", false);
                return;
            }
            dispatchLocalMessage(manager, msg);
        }

    }

    public static String getLogTag() {
        return TAG;
    }

    public static void dispatchLocalMessage(WalletUpgradeManager manager,
            Message msg) {
        manager.handleLocalMessage(msg);
    }

    public WalletUpgradeManager(Context context) {
        super(context);
    }

    /**
     * Get WalletUpgradeManager.
     *
     * @param context the context.
     * @return WalletUpgradeManager WalletUpgradeManager
     */
    public static WalletUpgradeManager getInstance(Context context) {
        // The argument is ignored; the instance is built with the BaseCommonContext context.
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new WalletUpgradeManager(
                            BaseCommonContext.getInstance().getContext());
                }
            }
        }

        return instance;
    }

    @Override
    public void onCheckUpdateCompleteFromServer(boolean result) {
        LogC.i(TAG,
                "UpgradeManager onCheckUpdateCompleteFromServer result: "
                        + result, false);

        // Boxing the result into msg.obj lets handleLocalMessage read it back on the main thread.
        handler.obtainMessage(MSG_CHECK_RESULT, result).sendToTarget();
    }

    @Override
    public void onUserCancelWhenForceUpdate() {
        LogC.i(TAG, "UpgradeManager onUserCancelWhenForceUpdate: ", false);
        handler.obtainMessage(MSG_USER_CANCEL).sendToTarget();
    }

    public void checkUpgrade(int checkMode) {
        checkUpgradeInfo(checkMode);
    }

    /**
     * check upgrade info in the given mode.
     *
     * @param checkMode
     */
    public void checkUpgradeInfo(int checkMode) {
        startCheckUpgradeInfo(checkMode, null);
    }

    /**
     * check upgrade info in the given mode.
     *
     * @param checkMode
     */
    public void startCheckUpgradeInfo(int checkMode, Activity activity) {

        if (null != activity) {
            activityRef = new WeakReference<Activity>(activity);
        } else {
            LogC.i(TAG, "activity is null.", false);
            activityRef = null;
        }

        LogC.i(TAG, "checkHasUpgradeInfo now.", false);

        // Only modes 1 (auto) and 2 (manual) are accepted. MODE_SILENT (0) and any other value
        // return without recording a request.
        if (checkMode != WalletUpgradeInfoCallback.MODE_MANUAL_CHECK
                && checkMode != WalletUpgradeInfoCallback.MODE_AUTO_CHECK) {
            LogC.i(TAG, "checkHasUpgradeInfo return. checkMode error: "
                    + checkMode, false);
            return;
        }

        // When PhoneDeviceUtil.isOtherPhone is true, automatic checks are dropped and only manual
        // ones proceed.
        if (PhoneDeviceUtil.isOtherPhone()
                && checkMode == WalletUpgradeInfoCallback.MODE_AUTO_CHECK) {
            LogC.i(TAG,
                    "checkHasUpgradeInfo return. ThirdPartyPhone && MODE_AUTO_CHECK",
                    false);
            return;
        }

        // Example: an auto request (1) arriving during a manual one (2) leaves 3, and the single
        // result later reaches callbacks of either mode.
        pendingCheckModes |= checkMode;

        if (checking) {
            LogC.d(TAG, "checkHasUpgradeInfo, checking now and wait.", false);
            return;
        }

        if (Util.isNetworkAvailable(context)) {
            boolean needShowUpgradeDialog = hasUpgradeInfo();
            // The server is queried for any manual request. An auto request also queries it when a
            // day has passed, or when a prompt is due but no info is held. Otherwise the stored
            // state is reported as a successful check.
            boolean needCheckFromServer = localInfo.shouldCheckUpgrade(false, needShowUpgradeDialog);
            if (checkMode == WalletUpgradeInfoCallback.MODE_MANUAL_CHECK
                    || needCheckFromServer) {

                // Drops a queued cached answer so it is not delivered while this query runs.
                handler.removeMessages(MSG_CHECK_RESULT);
                LogC.i(TAG, "UpgradeManager  removeMessages", false);
                checking = true;
                startCheckNewVersionFromServer();
            } else {
                handler.obtainMessage(MSG_CHECK_RESULT, Boolean.TRUE)
                        .sendToTarget();
                LogC.i(TAG, "UpgradeManager  sendToTarget", false);
            }
        } else {
            // Offline: callbacks get a failed check and checking stays false.
            handler.obtainMessage(MSG_CHECK_RESULT, Boolean.FALSE)
                    .sendToTarget();
        }

    }

    public boolean isNewVersionViewed() {
        return localInfo.isNewVersionViewed();
    }

    /**
     * guide user to upgrade the app with the upgrade info retrieved from server.
     */
    public final void guideUserUpgradeApp(boolean bForce) {
        LogC.i(TAG,
                "UpgradeManager guideUserUpgradeApp guide: bForce: " + bForce,
                false);

        boolean shouldGuide = bForce;

        // A manual check forces the dialog; otherwise UpgradeLocalInfo decides from its flags and
        // intervals.
        shouldGuide = shouldGuide || localInfo.shouldPromptUpgrade();

        if (shouldGuide) {
            startUpgrade();
        }

    }

    public final void handleLocalMessage(Message msg) {
        switch (msg.what) {
        case MSG_CHECK_RESULT:
            // Removes further queued results, so one check notifies callbacks only once.
            handler.removeMessages(MSG_CHECK_RESULT);
            if (null != msg.obj && msg.obj instanceof Boolean) {
                notifyCheckResult((Boolean) msg.obj);
            }
            break;
        case MSG_USER_CANCEL:
            notifyUpgradeCancel();
            break;
        default:
            break;
        }
    }

    public boolean hasNewVersion() {
        return localInfo.hasNewerVersion();
    }

    public final boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) context
                .getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

        if (null != list && list.size() > 0) {
            ActivityManager.RunningTaskInfo task = list.get(0);
            ComponentName componentName = task.topActivity;
            if (componentName.getPackageName()
                    .equals(context.getPackageName())
                    && !QUICK_PASS_DIALOG_ACTIVITY.equals(componentName
                            .getClassName())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public final void notifyCheckResult(boolean result) {
        // Cleared first, so a request started from inside a callback is not told to wait.
        checking = false;
        boolean needShowUpgradeDialog = localInfo.hasNewerVersion();

        LogC.i(TAG,
                "UpgradeManager notifyCheckResult callbacks size =  "
                        + callbacks.size(), false);

        boolean isShouldPropagate = false;
        for (WalletUpgradeInfoCallback callback : callbacks) {
            // Example: with pending 2, a mode-2 callback is notified (2 & 2 = 2) while a mode-1
            // one is skipped (1 & 2 = 0).
            if ((callback.getCheckMode() & pendingCheckModes) != 0) {
                callback.onCheckUpgradeResult(result, needShowUpgradeDialog);
            } else {
                continue;
            }

            if (!isShouldPropagate) {
                // Guidance is wanted once any notified callback allows propagation and a newer
                // version is known.
                isShouldPropagate = needShowUpgradeDialog && callback
                        .shouldPropagate();
            }
        }

        // A pending manual request makes guideUserUpgradeApp skip the prompt rules.
        boolean isForceUpgrade = ((WalletUpgradeInfoCallback.MODE_MANUAL_CHECK & pendingCheckModes) != 0);
        pendingCheckModes = 0;
        boolean isAppInForeground = isAppInForeground();
        if (isShouldPropagate && isAppInForeground) {
            guideUserUpgradeApp(isForceUpgrade);
        }
    }

    public final void notifyUpgradeCancel() {
        // Every registered callback is told, whatever its check mode.
        for (WalletUpgradeInfoCallback callback : callbacks) {
            callback.onCancelUpgradeWhenForce();
        }
    }

    public void addCallback(WalletUpgradeInfoCallback callback) {
        // Null and duplicates are ignored, so adding the same receiver twice still yields one
        // notification.
        if (null != callback && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * SET new version viewed.
     *
     * @param value is viewed.
     */
    public void setNewVersionViewed(boolean value) {
        localInfo.setNewVersionViewed(value);
    }

    public void removeCallback(WalletUpgradeInfoCallback callback) {
        if (null != callback && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * Marks the next check as one the user asked for, so that its result is shown past the notify
     * interval (see pendingCheckModes).
     */
    public void setManualCheck(boolean isManual) {
        // Sets or clears only bit 2 and leaves the auto bit untouched.
        if (isManual) {
            pendingCheckModes |= WalletUpgradeInfoCallback.MODE_MANUAL_CHECK;
        } else {
            pendingCheckModes &= ~WalletUpgradeInfoCallback.MODE_MANUAL_CHECK;
        }
    }
}
