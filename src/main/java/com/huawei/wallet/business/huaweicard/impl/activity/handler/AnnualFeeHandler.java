/*
 * Handles the annual-fee-waiver equity entry. When the card status passes
 * EntrancePageUtil.isUsableStatus, it opens DrainageEquityActivity with the event's bank id;
 * otherwise it returns false so the entry counts as unhandled. Tips are shown through the
 * inherited showTipsDialog, and only when the host is an EntranceActivity.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.impl.activity.DrainageEquityActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 处理活动推广出来的权益 免年费
 */
public class AnnualFeeHandler extends ErrorDialogBaseHandler {

    /**
     * 卡状态可用时进入权益页面
     *
     * @param activity     当前的activity
     * @param bankcardCode 卡状态码
     * @return 是否已处理
     */
    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String bankcardCode) {
        // An unusable status starts nothing, and false reports the entry as not handled here.
        if (!EntrancePageUtil.isUsableStatus(bankcardCode)) {
            return false;
        }
        SafeIntent cardlistIntent = new SafeIntent(new Intent(activity, DrainageEquityActivity.class));
        cardlistIntent.putExtra("bankId", mEntranceEvent.getBankId());
        // The current activity is not finished, so it stays beneath the equity page on the back
        // stack.
        SafeStartActivityUtil.startActivityPlain(activity, cardlistIntent);
        return true;
    }


    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        // showTipsDialog needs an EntranceActivity, so any other host type gets false, meaning the
        // tips were not handled.
        if(!(activity instanceof EntranceActivity)) return false;
        showTipsDialog((EntranceActivity) activity,tipsInfo);
        return true;
    }
}
