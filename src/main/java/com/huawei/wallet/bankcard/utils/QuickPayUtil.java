/*
 * Holds quick pay screen state: a cached card width derived from the screen's short side, plus the
 * small and large card widths derived from it. It also holds a last-operation timestamp, a stack
 * of pushed activities, and flags for quick pay being open, a payment in progress and a jump. The
 * width lives in the static cardWidth; each computeCardWidth call overwrites it, while the small
 * and large getters fill it from the application context only while it is still 0. Instance state
 * is reached through the shared instance from getInstance, and several methods are alternate names
 * that forward to the ones above them.
 */
package com.huawei.wallet.bankcard.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Quick Pay Util。
 */
public final class QuickPayUtil {
    public static final String TAG = "QuickPayUtil";

    public static final String ACTION_QUICKPAY2 = "com.huawei.oto.intent.action.QUICKPAY2";

    public static final String ACTION_QUICKPAY = "com.huawei.oto.intent.action.QUICKPAY";

    public static final String WALLET_PACKAGE = "com.huawei.wallet";

    public static final int DEFAULT_LIMIT = 100;

    public static final String MIDDLE_ACTIVITY_NAME = "ScanPayMiddleActivity";

    public static final String SYSTEM_MANAGER_PACKAGE = "com.huawei.systemmanager";

    /**
     * 小卡片宽度占卡片宽度的比例
     */
    public static final Double WIDTH_RATIO_SMALL = 0.167;

    /**
     * 大卡片宽度占卡片宽度的比例
     */
    public static final Double WIDTH_RATIO_LARGE = 0.865;

    /**
     * Eagerly created shared instance returned by getInstance; the non-static fields below are its
     * state.
     */
    public static QuickPayUtil instance = new QuickPayUtil();

    /**
     * Timestamp in milliseconds, written by setLastOperateTime and startCount; it stays 0 until
     * first written.
     */
    public static long lastOperateTime = 0;

    /**
     * Stays null until the first pushActivity, which creates it as a CopyOnWriteArrayList; readers
     * check for null before use.
     */
    public List<Activity> activityStack;

    public volatile boolean isQuickPayOpen = false;

    public boolean isPaymentInProgress;

    public volatile boolean isJumped;

    /**
     * Last computed card width in pixels; 0 means not yet computed, which makes the small and
     * large getters compute it first.
     */
    public static int cardWidth = 0;

    public static final String APP_NAME_KEY = "appName";

    /**
     * compute card width
     *
     * @param mContext context
     * @return card width
     */
    public static int computeCardWidth(Context mContext) {
        // Uses the margin from resources rather than the 24 dp one.
        return calculateCardWidth(mContext, false);
    }

    /**
     * Calculate Card width.
     *
     * @param mContext        mContext
     * @param isPayCardStyle1 true: use a 24dp margin; false: use the default margin dimension
     * @return int
     */
    public static int calculateCardWidth(Context mContext, boolean isPayCardStyle1) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 短边作为屏幕宽度
        if (screenWidth >= screenHeight) {
            screenWidth = screenHeight;
        }
        int maxStart = 0;
        if (isPayCardStyle1) {
            maxStart = (int) DisplayUtil.dpToPx(mContext, 24);
        } else {
            maxStart = (int) mContext.getResources().getDimension(R.dimen.wallet_dimens_max_start);
        }
        // The margin is taken on both sides of the card.
        int result = maxStart * 2;

        // Unless the screen status is 1, the card spans the short side minus both margins; for
        // status 1, it spans 52% of the short side minus both margins. Example: 1080x2340 px at
        // density 3 with the 24 dp style gives a 72 px margin, so 1080 - 144 = 936 px, or 561 -
        // 144 = 417 px for status 1.
        if (1 != UiUtil.getScreenStatus(mContext)) {
            cardWidth = (screenWidth - result);
        } else {
            int foldScreenEigsenWidth = (int) (screenWidth * 0.52);
            cardWidth = (foldScreenEigsenWidth - result);
        }
        LogC.infoWithFlag(TAG, "screenWidth is " + screenWidth + ",screenHeight is " + screenHeight + ",cardWidth is "
                + cardWidth, false);
        return cardWidth;
    }

    /**
     * 获取小卡片宽度
     *
     * @return int
     */
    public static int getSmallCardWidth() {
        // Computes only while the cache is 0; a value cached earlier from another context is
        // reused as it is.
        if (cardWidth == 0) {
            computeCardWidth(BaseCommonContext.getContext().getApplicationContext());
        }
        // The cast truncates: a 936 px card gives 936 * 0.167 = 156.3, so 156.
        return (int) (cardWidth * WIDTH_RATIO_SMALL);
    }

    public static QuickPayUtil getInstance() {
        return instance;
    }

    /**
     * 获取大卡片宽度
     *
     * @return int
     */
    public static int getLargeCardWidth() {
        if (cardWidth == 0) {
            computeCardWidth(BaseCommonContext.getContext().getApplicationContext());
        }
        // The cast truncates: a 936 px card gives 936 * 0.865 = 809.6, so 809.
        return (int) (cardWidth * WIDTH_RATIO_LARGE);
    }

    /**
     * get operate time
     *
     * @return operate time
     */
    public static long getLastOperateTime() {
        return lastOperateTime;
    }

    /**
     * set operate time
     *
     * @param lastOperateTime operate time
     */
    public static void setLastOperateTime(long lastOperateTime) {
        QuickPayUtil.lastOperateTime = lastOperateTime;
    }

    /**
     * 弹出Activity.
     */
    public void popActivity() {
        // A null or empty stack makes this a no-op.
        if (activityStack != null && !activityStack.isEmpty()) {
            try {
                LogC.infoWithFlag(TAG, "QuickPayUtil pop activityStack.size=" + activityStack.size(), false);
                // Removes the most recently pushed activity. Size and get are separate reads, so a
                // removal on another thread in between can raise IndexOutOfBoundsException, which
                // is logged and dropped.
                Activity activity = activityStack.get(activityStack.size() - 1);
                activityStack.remove(activity);
            } catch (IndexOutOfBoundsException e) {
                LogC.errorWithFlagRaw(TAG, "IndexOutOfBoundsException has occured", false);
            }
        }
    }

    /**
     * 关闭中间页面activity.
     */
    public void finishMiddleActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            LogC.infoWithFlag(TAG, "QuickPayUtil finishMiddleActivity activityStack.size=" + activityStack.size(),
                    false);
            // Iterating over a copy keeps removals from activityStack from shifting the indices
            // being walked.
            List<Activity> toBeFinishedActivities = new ArrayList<>(activityStack);
            for (int i = 0; i < toBeFinishedActivities.size(); i++) {
                Activity activity = toBeFinishedActivities.get(i);
                // Matches by simple class name only, so every pushed activity with that name is
                // removed and finished, not just the last one.
                if (activity != null && TextUtils.equals(activity.getClass().getSimpleName(),
                        MIDDLE_ACTIVITY_NAME)) {
                    activityStack.remove(activity);
                    activity.finish();
                }
            }
        }
    }

    /**
     * 是否应用锁上锁
     *
     * @param context context
     * @return boolean
     */
    public boolean isAppLocked(Context context) {
        LogC.info(TAG, "start judge isAppLock");
        // Without the system manager package installed, the app is reported as not locked.
        if (!BaseLibUtil.isPackageInstalled(context, SYSTEM_MANAGER_PACKAGE)) {
            return false;
        }
        // A missing setting reads as 0, which counts as the lock feature being off.
        int appLockFuncStatus = CommonUtil.getSettingsSecureInt(context, "app_lock_func_status", 0);
        if (0 == appLockFuncStatus) {
            LogC.info(TAG, "App lock is not turned on");
            return false;
        }
        String appLockList = CommonUtil.getSettingsSecureString(context, "app_lock_list");
        LogC.info(TAG, "appLockList : " + appLockList);
        if (TextUtils.isEmpty(appLockList)) {
            return false;
        }
        // The stored list is ';'-separated, and the leading ';' lets the first entry match like
        // the others. Example: "a.b;" + WALLET_PACKAGE + ";" matches, while a list that ends in
        // WALLET_PACKAGE with no trailing ';' does not.
        return (";" + appLockList).contains(";" + WALLET_PACKAGE + ";");
    }

    public boolean isQuickPayOpen() {
        return isQuickPayOpen;
    }

    public boolean isPaymentInProgress() {
        return isPaymentInProgress;
    }

    /**
     * push an activity.
     *
     * @param activity activity
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            // Created on the first push; being copy-on-write, it lets other threads read or
            // iterate while one adds.
            activityStack = new CopyOnWriteArrayList<>();
        }
        activityStack.add(activity);
        LogC.infoWithFlag(TAG, "QuickPayUtil push activityStack.size=" + activityStack.size(), false);
    }

    public void setQuickPayOpen(boolean quickPayOpen) {
        isQuickPayOpen = quickPayOpen;
    }

    public void setPaymentInProgress(boolean paymentInProgress) {
        isPaymentInProgress = paymentInProgress;
    }

    // Other names callers use for the state above.
    public boolean isProcessStarted() {
        // Reads the same flag as isPaymentInProgress; setProcessStarted likewise writes it.
        return isPaymentInProgress();
    }

    public void setProcessStarted(boolean processStarted) {
        setPaymentInProgress(processStarted);
    }

    public boolean isJumped() {
        return isJumped;
    }

    public void setJumped(boolean jumped) {
        isJumped = jumped;
    }

    /**
     * Clears the state of the last quick pay: not jumped and no payment in progress.
     */
    public void reset() {
        // The quick pay open flag and the activity stack are left as they are.
        isJumped = false;
        setPaymentInProgress(false);
    }

    public void setActivity(Activity activity) {
        // Pushes onto the activity stack; onClose pops the most recent entry, so pairing the two
        // keeps the stack balanced.
        pushActivity(activity);
    }

    public void onClose() {
        popActivity();
    }

    public boolean isAppLock(Context context) {
        return isAppLocked(context);
    }

    /**
     * Records now as the time the count starts from.
     */
    public void startCount() {
        setLastOperateTime(System.currentTimeMillis());
    }

    public static long getRecordTime() {
        return getLastOperateTime();
    }

    public static int init(Context context) {
        // Computes and caches the width with the resource margin, then returns it.
        return computeCardWidth(context);
    }

    public static int getCardWidth(Context context) {
        return computeCardWidth(context);
    }

    public static int getUnitWidth() {
        // Same value as getSmallCardWidth, computing the width first if none is cached.
        return getSmallCardWidth();
    }

    /**
     * Fills the card width cache with the application context, as init(Context) does.
     */
    public void init() {
        init(BaseCommonContext.getContext().getApplicationContext());
    }

    /**
     * The card height on the quick pay page: the card width over 1.6, the ratio the pay code list
     * uses as well.
     */
    public static int getQuickPayCardHeight(Context context) {
        // Recomputes and re-caches the width on every call. Example: 936 px / 1.6 = 585 px.
        return (int) (computeCardWidth(context) / 1.6);
    }

    /**
     * The pay code takes the large card width (see SlidePaymentCodeView), measured for this
     * activity's screen.
     */
    public static int getPayCodeSize(Activity activity) {
        // Refreshes the cache from this activity's metrics, so the large-width read that follows
        // uses them rather than an older cached value.
        computeCardWidth(activity);
        return getLargeCardWidth();
    }
}
