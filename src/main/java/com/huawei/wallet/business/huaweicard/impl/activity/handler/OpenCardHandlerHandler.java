/*
 * Runs the extra steps for the open-card entrance flow. Entering the flow only logs before, and
 * after it queues closing of two web view activities 200 ms later. Tips become a dialog only when
 * the host activity is an EntranceActivity. When a dialog is requested, the web view activities
 * are closed if the network is available, and the calling activity is then finished. The before,
 * after, error-text and back hooks always return false, and the tips and dialog hooks return true
 * only on their EntranceActivity path.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.os.Handler;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.WalletActivityManager;

public class OpenCardHandlerHandler
        extends ErrorDialogBaseHandler {
    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String data) {
        LogHuaweiCard.info("OpenCardHandlerHandler", "do special process before open huaweicard", false);
        return false;
    }

    @Override
    public boolean interceptEntrance(Activity activity, EntranceEvent event, String data) {
        LogHuaweiCard.info("OpenCardHandlerHandler", "do special process after open huaweicard", false);

        // The close is posted rather than done inline, so it runs after this method has returned
        // and after the 200 ms delay.
        scheduleDelayedClose();

        return false;
    }

    @Override
    public boolean handleErrorText(Activity activity, String data) {
        return false;
    }

    @Override
    public boolean canFinishOnBack(Activity activity) {
        return false;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        if (!(activity instanceof EntranceActivity)) {
            LogHuaweiCard.info("OpenCardHandlerHandler", "current activity isn't entrance_activity", false);

            return false;
        }

        // The cast cannot fail here because the instanceof check above returned early for any
        // other activity type.
        showTipsDialog((EntranceActivity) activity, tipsInfo);

        return true;
    }

    @Override
    public boolean canShowDialog(Activity activity) {
        if (!(activity instanceof EntranceActivity)) {
            LogHuaweiCard.info("OpenCardHandlerHandler", "current activity isn't entrance_activity", false);

            return false;
        }


        // The web view activities are closed only when the network is up, but the activity itself
        // is finished in both cases.
        if (((EntranceActivity) activity).isNetworkAvailable()) {
            WalletActivityManager.finishWebActivity("com.huawei.wallet.base.module.webview.WalletWebViewActivity");
            WalletActivityManager.finishWebActivity("com.huawei.wallet.base.module.webview.WalletWebViewActivityNoReCreate");
        }


        activity.finish();

        return true;
    }

    private void scheduleDelayedClose() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(OpenCardHandlerHandler::closeWebActivities, 200L);
    }

    private static void finishWebActivities() {
        WalletActivityManager.finishWebActivity("com.huawei.wallet.base.module.webview.WalletWebViewActivity");
        WalletActivityManager.finishWebActivity("com.huawei.wallet.base.module.webview.WalletWebViewActivityNoReCreate");
    }

    /**
     * Public target of the delayed method reference, so the close can also be triggered from
     * outside this class.
     */
    public static void closeWebActivities() {
        finishWebActivities();
    }
}
