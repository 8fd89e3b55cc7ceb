package com.huawei.wallet.logic.agreement;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.RestartSelfService;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

/**
 * A child account that has come of age: the licence query reports it (see
 * AgreementManager.checkChildGrowUp2), and the user then signs the adult agreements or the app
 * restarts to leave child mode.
 */
public final class ChildGrowUpManager {
    private static final String TAG = "ChildGrowUpManager";

    private ChildGrowUpManager() {
    }

    /**
     * For a child account, asks the licence server whether it has grown up.
     */
    public static void check(Activity activity) {
        if (activity != null && AccountComonUtil.isChildAccount()) {
            LogC.info(TAG, "child account, query grow up state");
            AgreementManager.startLicenseQueryThread(activity);
        }
    }

    /**
     * Opens the agreement page for the adult agreements and closes the caller.
     */
    public static void jumpToWelcomePage(Activity activity) {
        LogC.info(TAG, "jumpToWelcomePage");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClassName(activity.getPackageName(), AgreementManagerConstant.LICENSE_ACTIVITY_CLASS);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        activity.finish();
    }

    /**
     * Restarts the app so it starts again out of child mode.
     */
    public static void rebootApp(Activity activity) {
        LogC.info(TAG, "rebootApp");
        Intent intent = new Intent(activity, RestartSelfService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("PackageName", activity.getPackageName());
        intent.putExtra("Delayed", 300);
        activity.startService(intent);
        WalletActivityManager.finishAllActivities();
        ProcessKillUtil.killWalletProcess(TAG);
    }
}
