/*
 * Starts analytics setup only once the user agreement has been accepted. On a pool thread it
 * requests an account login whose outcome is only logged, then, if an IDFBusiness implementation
 * is available, pre-initialises and initialises the visual analytics SDK. isEnabled reads its
 * state from WalletHiAnalytics rather than from any flag kept here.
 */
package com.huawei.wallet.usercenter.util.hianalytics;

import android.content.Context;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.dfbusiness.IDFBusiness;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.LicenseCommonUtil;

public class WalletHiAnalyticsManager {

    public static final String TAG = "WalletHiAnalyticsManager";

    /**
     * 初始化HiAnalytics
     */
    public static void init(Context context) {
        // Only forwards to initHiAnalytics.
        initHiAnalytics(context);
    }

    public static void initHiAnalytics(Context context) {
        // Read synchronously on the caller's thread. When it is false nothing is scheduled, so
        // setup waits for a later call made after acceptance.
        final boolean isAccept = LicenseCommonUtil.isAcceptAgreement();
        LogC.infoWithFlag(TAG, "init initHiAnalytics" + "， isAccept is " + isAccept, false);
        if (isAccept) {
            // The work runs off the caller's thread, so init returns before login or SDK setup
            // start.
            ThreadPoolFactory.executeByType(10010, TAG, "initHiAnalytics", new WalletRunnable() {
                @Override
                public void run() {
                    LogC.infoWithFlag(TAG, "init initHiAnalytics" + "，syncInitHiAnalytics begin ", false);
                    // Both callbacks only log, so the login result has no effect on the SDK calls
                    // that follow in this runnable.
                    AccountManager.getInstance().loginHWAccountWithFlag(context, new AccountLoginCallback() {
                        @Override
                        public void onLoginError(int errorCode) {
                            LogC.infoWithFlag(TAG, "init initHiAnalytics and login failed", false);
                        }

                        @Override
                        public void onLoginSuccess(AccountInfo accountInfo) {
                            LogC.infoWithFlag(TAG, "init initHiAnalytics and login successfully", false);
                        }
                    }, true);

                    // If no IDFBusiness implementation is returned, the visual SDK stays
                    // uninitialised. Pre-init always precedes init.
                    IDFBusiness df = ApiManager.getInstance(IDFBusiness.class);
                    if (df != null) {
                        df.preInitHiAnalyticsVisualSdk();
                        df.initHiAnalyticsVisualSdk();
                    }
                    LogC.infoWithFlag(TAG, "init initHiAnalytics" + "，syncInitHiAnalytics end ", false);
                }
            });
        }
    }

    /**
     * 是否启动HiAnalytics开关
     *
     * @return true:开, false:关
     */
    public static boolean isEnabled() {
        // Reports WalletHiAnalytics' own initialisation state, so it is independent of whether the
        // runnable above ran.
        return WalletHiAnalytics.isInitialized();
    }

}
