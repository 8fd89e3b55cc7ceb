/*
 * Opens the repayment-with-bills page when the status is usable and finishes the current activity.
 * Tips go to the entrance activity's dialog, and other hosts decline.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;

public class RepaymentHandler extends ErrorDialogBaseHandler {

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        if (!EntrancePageUtil.isUsableStatus(status)) {
            return false;
        }
        // The event is not used: whatever bank it names, the page opens with null for both middle
        // arguments and "1" as the last.
        HuaweiCardPageJumpUtil.getInstance().jumpToRepayWithBills(activity, null, null, "1");
        activity.finish();
        return true;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        if (!(activity instanceof EntranceActivity)) {
            return false;
        }
        showTipsDialog((EntranceActivity) activity, tipsInfo);
        return true;
    }
}
