/*
 * Background wait for factory reset. If the network is down, it first waits up to 50 checks, 6 s
 * apart, for a connection. It then polls the reset state every 3 s until no reset is needed or the
 * try count reaches 200. Finally it passes the elapsed whole seconds to the callback. Either loop
 * returns without calling back once the activity is gone. When RomVersionUtil.isRomBelowApi19 is
 * true, both waits are skipped.
 */
package com.huawei.wallet.ui.setting;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.ResetFactoryUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * 等待网络和恢复出厂标志完成后，回调耗时
 *
 */
public class ResetFactoryRunnable implements WalletRunnable {

    public static final String TAG = "ResetFactoryRunnable";

    public Context appContext;

    public ResetFactoryCallback callback;

    public long elapsedSeconds;

    /**
     * Weak so the worker thread does not keep the activity alive; the checks themselves use
     * appContext.
     */
    public final WeakReference<ResetFactoryActivity> activityRef;

    public ResetFactoryRunnable(@NonNull ResetFactoryActivity activity, @NonNull ResetFactoryCallback callback) {
        activityRef = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
        this.callback = callback;
    }

    private void computeElapsedSeconds(long startTime) {
        // Integer division truncates; for example 7999 ms gives 7.
        elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
    }

    @Override
    public void run() {
        performReset();
    }

    public final void performReset() {
        long startTime = System.currentTimeMillis();

        if (!RomVersionUtil.isRomBelowApi19()) {
            try {
                int waitForNetWork = 0;
                // At most 50 × 6 s = 300 s; the loop ends as soon as a connection is seen.
                while (waitForNetWork < 50 && !NetworkUtil.isNetworkConnected(appContext)) {
                    if (isActivityGone()) {
                        LogC.errorWithFlagRaw(TAG, "activity finished, no need to wait for network.", false);
                        return;
                    }
                    LogC.errorWithFlagRaw(TAG, "wait for network.", false);
                    waitForNetWork++;
                    TimeUnit.SECONDS.sleep(6);
                }
                int count = 0;
                String lastResetFlag = "";
                // Each non-empty flag value gets up to 200 tries × 3 s = 600 s, because count
                // resets to 0 whenever the flag changes. An empty flag changes neither
                // lastResetFlag nor count.
                while (ResetFactoryUtil.isResetNeeded(appContext) && (count < 200)) {
                    if (isActivityGone()) {
                        LogC.errorWithFlagRaw(TAG, "activity finished, no need to wait for init.", false);
                        return;
                    }
                    String temResetFlag = ResetFactoryUtil.getResetFlag(appContext);
                    if (TextUtils.isEmpty(temResetFlag)) {
                        LogC.infoWithFlag(TAG, "Reset flag is :" + lastResetFlag + "try:" + count + " times. temResetFlag is null.", false);
                    } else if (!lastResetFlag.equals(temResetFlag)) {
                        count = 0;
                        lastResetFlag = temResetFlag;
                    }
                    LogC.infoWithFlag(TAG, "Reset flag is :" + lastResetFlag + "try:" + count + " times.", false);
                    //end reset flag
                    if (ResetFactoryUtil.isResetFactoryEnd(appContext)) {
                        LogC.infoWithFlag(TAG, "Reset flag is end, skip init progress", false);
                        // count++ below turns 199 into 200, so the loop ends after this last
                        // sleep.
                        count = 199;
                    }
                    try {
                        TimeUnit.SECONDS.sleep(3);

                    } catch (InterruptedException e) {
                        // An interrupted sleep is logged, and polling goes on with the next try.
                        LogC.errorWithFlagRaw(TAG, "Hit InterruptedException when sleep for reset.", false);
                    }

                    count++;
                }

                LogC.infoWithFlag(TAG, "No need to reset or finish after try " + count + " times.", false);
            } catch (Exception e) {
                LogC.infoWithFlag(TAG, "Hit exception when reset in checkResetFlag ", false);
            }
        }
        // Reached after both loops or after an exception, but not after the early returns taken
        // when the activity is gone.
        computeElapsedSeconds(startTime);
        callback.onSuccess(elapsedSeconds);

    }

    public final boolean isActivityGone() {
        // The activity counts as gone when the reference is null or cleared, or when the activity
        // is finishing.
        return activityRef == null || activityRef.get() == null || activityRef.get().isFinishing();
    }
}
