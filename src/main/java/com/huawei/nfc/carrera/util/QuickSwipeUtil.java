/*
 * Holds quick swipe UI state on one shared instance and decides whether the task now on top is a
 * screen where a quick swipe may appear. isTopActivityInSwipeList reads the top running task's
 * component as a short "{package/class}" string and checks it against the constants here.
 * KeyguardUtil's lock screen state and the swipeEnabled flag decide the add card screens.
 * isFastClick keeps one static timestamp shared by all callers, and the other flags are only
 * stored and read back through their accessors.
 */
package com.huawei.nfc.carrera.util;

import android.app.ActivityManager;
import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.KeyguardUtil;

import java.util.Arrays;
import java.util.List;

public class QuickSwipeUtil {

    /**
     * Window in milliseconds used by isFastClick; a gap exactly equal to it still counts as fast.
     */
    public static final int DOUBLE_CLICK_INTERVAL = 1000;

    /**
     * The braced form is what ComponentName.toShortString returns, so isTopActivityInSwipeList can
     * compare these constants with equals.
     */
    public static final String SWIPE_ACTIVITY
            = "{com.huawei.wallet/com.huawei.nfc.carrera.ui.swipe.SwipeActivity}";

    public static final String PAY_CODE_LIST_ACTIVITY
            = "{com.huawei.wallet/com.huawei.wallet.oversea.paycode.PayCodeListActivity}";

    public static final String ADD_QR_CODE_CARD_ACTIVITY
            = "{com.huawei.wallet/com.huawei.wallet.oversea.paycode.AddQrCodeCardActivity}";

    public static final String ADD_BANK_OR_BUS_CARD_ACTIVITY
            = "{com.huawei.wallet/com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity}";

    public static final String ADD_CURVE_CARD_ACTIVITY = "{com.huawei.wallet/"
            + "com.huawei.wallet.business.curve.activity.AddCurveCardActivity}";

    public static final String DOUBLE_CLICK_POWER_INTRO_ACTIVITY = "{com.huawei.wallet/"
            + "com.huawei.nfc.carrera.ui.swipe.DoubleClickPowerBtnIntroductionActivity}";
    public static final String NONPAY_PAYMENT_CODE_ACTIVITY = "{com.huawei.wallet/"
            + "com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity}";
    public static final String OVERSEA_PAY_CODE_ACTIVITY = "{com.huawei.wallet/"
            + "com.huawei.wallet.bankcard.oversea.paycode.OverSeaPayCodeActivity}";
    public static final String MEDICARE_CARD_ACTIVITY = "{com.huawei.wallet/"
            + "com.huawei.wallet.medicare.ui.MedicareCardActivity}";
    /**
     * Has no braces because it is matched with contains, which finds it inside the braced short
     * string.
     */
    public static final String FAST_APP_PAGE_LOADER_ACTIVITY
            = "com.huawei.fastapp/com.huawei.fastapp.app.processManager.PageLoaderActivityEntryHalf";
    private static final String TAG = "QuickSwipeUtil";
    /**
     * Screens in this list pass isTopActivityInSwipeList whatever the lock screen or swipeEnabled
     * state.
     */
    public static final String[] SUPPORTED_ACTIVITIES = {
        SWIPE_ACTIVITY,
        DOUBLE_CLICK_POWER_INTRO_ACTIVITY,
        PAY_CODE_LIST_ACTIVITY,
        NONPAY_PAYMENT_CODE_ACTIVITY,
        ADD_QR_CODE_CARD_ACTIVITY,
        OVERSEA_PAY_CODE_ACTIVITY,
        MEDICARE_CARD_ACTIVITY
    };

    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static QuickSwipeUtil instance = new QuickSwipeUtil();

    /**
     * Read by isTopActivityInSwipeList to let the add card screens through even under a restricted
     * keyguard.
     */
    public boolean swipeEnabled;

    public boolean quickSwipeShown;

    public boolean fromLockScreen;

    public boolean doubleClickStatus;

    /**
     * Time in milliseconds of the previous isFastClick call; it starts at zero, so the first call
     * sees a gap of the whole current time and returns false.
     */
    public static long lastClickTime;

    public static QuickSwipeUtil getInstance() {
        return instance;
    }

    public static boolean isFastClick() {
        // Each call stores its own time before deciding, so the window restarts every call: calls
        // at 5000 and 5800 give 800 and return true, and a third at 6900 measures 1100 from 5800
        // and returns false.
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        lastClickTime = currentTime;
        if (interval <= DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        return false;
    }

    public static boolean isFastAppLoaderActivity(Context context, String topActivity) {
        LogC.debug(TAG, "isMedicareAuthActivity topActivity:" + topActivity);
        // A fast app page counts only when the keyguard is not restricted and the name contains
        // the loader component.
        if (!KeyguardUtil.isKeyguardRestricted(context)
                && topActivity != null && topActivity.contains(FAST_APP_PAGE_LOADER_ACTIVITY)) {
            return true;
        }
        return false;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /** The result being animated came from a quick swipe (SwipeResultUtil.setQuickSwipe). */
    public static boolean isQuickSwipe() {
        return SwipeResultUtil.isQuickSwipe();
    }

    public boolean isQuickSwipeShown() {
        return quickSwipeShown;
    }

    public boolean isTopActivityInSwipeList(Context context) {
        ActivityManager manager
                = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos
                = manager.getRunningTasks(1);
        if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {
            ActivityManager.RunningTaskInfo runningTaskInfo
                    = runningTaskInfos.get(0);
            String topActivity = runningTaskInfo.topActivity.toShortString();
            // Checks run in order: listed screens first, then the fast app loader, then the add
            // card screens; anything else returns false.
            if (Arrays.asList(SUPPORTED_ACTIVITIES).contains(topActivity)) {
                return true;
            } else if (isFastAppLoaderActivity(context, topActivity)) {
                return true;
            } else if (ADD_BANK_OR_BUS_CARD_ACTIVITY.equals(topActivity)
                        || ADD_CURVE_CARD_ACTIVITY.equals(topActivity)) {
                // An add card screen counts when swipe is enabled, or, with it disabled, only
                // while the keyguard is not restricted.
                if (swipeEnabled) {
                    return true;
                }
                // swipe disabled:
                // bring up swipe remind if no lockscreen
                // do nothing if with lockscreen on
                if (!KeyguardUtil.isKeyguardRestricted(context)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setQuickSwipeShown(boolean quickSwipeShown) {
        this.quickSwipeShown = quickSwipeShown;
    }

    public boolean isFromLockScreen() {
        return fromLockScreen;
    }

    public void setFromLockScreen(boolean fromLockScreen) {
        this.fromLockScreen = fromLockScreen;
    }

    public boolean isDoubleClickStatus() {
        return doubleClickStatus;
    }

    public void setDoubleClickStatus(boolean doubleClickStatus) {
        this.doubleClickStatus = doubleClickStatus;
    }
}
