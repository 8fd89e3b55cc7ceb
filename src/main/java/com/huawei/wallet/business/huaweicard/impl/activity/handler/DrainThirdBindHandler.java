/*
 * Closes both wallet web view activity classes first, then branches on the account status. An
 * active account opens BindThirdServiceActivity and returns true; any other status only logs and
 * returns false. The entrance activity is finished on both branches, so even a false result leaves
 * no entrance page behind.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.ui.BindThirdServiceActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.WalletActivityManager;

public class DrainThirdBindHandler extends DefaultHandler {
    /**
     * Tag for this handler's info logs.
     */
    public static final String logTag = "UnboundedCardHandler";

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String bankcardCode) {
        // 关闭网页页面
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.base.module.webview.WalletWebViewActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.base.module.webview.WalletWebViewActivityNoReCreate");

        // Only an exact match with the active-account value takes the binding path; every other
        // status goes to the logging branch below.
        if (AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue().equals(bankcardCode)) {
            // 账户已激活, 进入绑定第三方服务页面
            Intent activateCardIntent = new SafeIntent(new Intent());
            activateCardIntent.setClass(activity, BindThirdServiceActivity.class);
            activity.startActivity(activateCardIntent);

            LogHuaweiCard.info(logTag, "jump to BindThirdServiceActivity", false);
            activity.finish();
            return true;
        }
        LogHuaweiCard.info(logTag, "other action", false);
        // Finishing here too means the caller receives false after the entrance activity is
        // already closing.
        activity.finish();
        return false;
    }
}
