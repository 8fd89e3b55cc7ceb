/*
 * Static entry points into the HMS wallet UI service singleton. queryWalletInfo connects the
 * service for a query on a pooled thread, and release and disconnectHms close a connection that is
 * open. Both launch methods first check the installed packages before asking the service to start
 * the wallet UI; when that check fails, they hand off to HuaweiApiAvailability to resolve it and
 * do not start the UI.
 */
package com.huawei.wallet.util;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.pay.logic.common.HMSWalletUiService;
import com.huawei.pay.logic.common.IWalletUiCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.hms.MobileServiceBase;
import com.huawei.wallet.walletmain.R;

public class HMSWalletUiManager {

    public static final int RESOLVE_REQUEST_CODE = 0x2;

    public HMSWalletUiManager() {
    }

    /**
     * hms service查询
     */
    public static void queryWalletInfo() {
        // Runs off the caller's thread under task type 10010, so the call returns before the
        // connection is made.
        ThreadPoolFactory.executeByType(10010, "HMSWalletUiManager", "queryWalletInfo", new WalletRunnable() {
            @Override
            public void run() {
                HMSWalletUiService.getInstance().connectForQuery(1);
            }
        });
    }

    public static void release() {
        disconnectHms();
    }

    /**
     * 断开HMS服务连接
     */
    public static void disconnectHms() {
        MobileServiceBase base = HMSWalletUiService.getInstance();
        // Disconnects only when an instance exists and is connected, so a second call after
        // disconnecting does nothing.
        if (base != null && base.isConnected()) {
            base.disconnect();
        }
    }

    /**
     * Launch HMS WalletUI
     * @param activity
     * @param enterType
     */
    public static void launchWalletUi(final Activity activity, int enterType) {

        // Blocks the launch only when both checks fail: the first package's version code is below
        // 20605000 and the second package is not installed. If either check passes, the UI starts.
        if (PackageUtil.getVersionCode(activity, "com.huawei.hwid") < 20605000
                && !PackageUtil.isPackageInstalled(activity, "com.huawei.hms")) {
            HuaweiApiAvailability.getInstance().resolveError(activity, RESOLVE_REQUEST_CODE, 0);
            return;
        }
        HMSWalletUiService.getInstance().startWalletUi(enterType, new IWalletUiCallback() {
            @Override
            public void onResult(int resultCode, String errorDesc) {
                // A zero result shows nothing. Any other code shows one toast, chosen by whether a
                // network is available, and errorDesc is never shown.
                if (resultCode != 0) {
                    if (Util.isNetworkAvailable(activity)) {
                        ToastManager.showToast(activity, R.string.hwpay_fail_to_hms);
                    } else {
                        ToastManager.showToast(activity, R.string.huaweipay_net_error_click_refresh);
                    }
                }
            }
        });
    }

    /**
     * Launch HMS WalletUI with callback
     * @param activity
     * @param enterType
     * @param callback
     */
    public static void launchWalletUiWithCallback(Activity activity, int enterType, IWalletUiCallback callback) {
        if (PackageUtil.getVersionCode(activity, "com.huawei.hwid") < 20605000
                && !PackageUtil.isPackageInstalled(activity, "com.huawei.hms")) {

            HuaweiApiAvailability.getInstance().resolveError(activity, RESOLVE_REQUEST_CODE, 0);
            return;
        }
        HMSWalletUiService.getInstance().startWalletUi(enterType, callback);
    }
}
