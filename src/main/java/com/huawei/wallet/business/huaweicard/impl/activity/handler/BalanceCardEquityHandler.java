/*
 * Opens the lite-card equity page when the card status is usable, logs the jump and finishes the
 * entrance activity; an unusable status returns false. Tip dialogs are passed to the inherited
 * showTipsDialog, but only for an EntranceActivity host.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.HcardLiteEquityActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 进入轻卡权益页面
 */
public class BalanceCardEquityHandler extends ErrorDialogBaseHandler {
    /**
     * Tag passed to LogHuaweiCard for this handler's log lines.
     */
    public static final String logTag = "BalanceCardEquityHandler";

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String bankcardCode) {

        if (!EntrancePageUtil.isUsableStatus(bankcardCode)) {
            return false;
        }

        // No extras or flags are added, so the equity page receives no bank id from this handler.
        Intent cardEquityIntent = new SafeIntent(null);
        cardEquityIntent.setClass(activity, HcardLiteEquityActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, cardEquityIntent);
        LogHuaweiCard.info(logTag, "jump to HcardLiteEquityActivity", false);
        // Finishing comes after the start and the log line, so the entrance activity leaves the
        // stack only once the jump has been requested.
        activity.finish();
        return true;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        // Any other host type reports the tips as not handled.
        if (!(activity instanceof EntranceActivity)) return false;
        showTipsDialog((EntranceActivity) activity,tipsInfo);
        return true;
    }

}
