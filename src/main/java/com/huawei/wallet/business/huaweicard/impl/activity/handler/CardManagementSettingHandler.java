/*
 * For a usable card, posts a HuaweiCardManagementEvent on the default EventBus and opens
 * HuaweiCardManageActivity. It then closes both wallet web view activity classes and the entrance
 * activity, and returns true. An unusable status returns false before any of these steps run.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.event.HuaweiCardManagementEvent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardManageActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import org.greenrobot.eventbus.EventBus;

public class CardManagementSettingHandler extends DefaultHandler {

    /**
     * Tag for the debug line logged when the management page is opened.
     */
    public static final String logTag = "CardManagementSettingHandler";

    /**
     * 卡状态可用时进入卡管理页面, 并关闭网页页面
     *
     * @param activity     当前的activity
     * @param bankcardCode 卡状态码
     * @return 是否已处理
     */
    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String bankcardCode) {
        if (!EntrancePageUtil.isUsableStatus(bankcardCode)) {
            return false;
        }

        LogHuaweiCard.debug(logTag, "doSupportedBefore", false);

        Intent accInformation = new SafeIntent(new Intent());
        accInformation.setClass(activity, HuaweiCardManageActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a management page already in the task instead of adding
        // a new one.
        accInformation.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A plain post is not sticky, so only subscribers registered at this moment receive the
        // event; a management page created by the start call below does not see it.
        EventBus.getDefault().post(new HuaweiCardManagementEvent());
        SafeStartActivityUtil.startActivityPlain(activity, accInformation);

        // Web view activities are closed by fully qualified class name, once per variant, so no
        // wallet web page of either class stays on the stack behind the management page.
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.base.module.webview.WalletWebViewActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.base.module.webview.WalletWebViewActivityNoReCreate");
        activity.finish();
        return true;
    }
}
