/*
 * Sends a usable card to the automatic-repayment setting page with the bank id and an action
 * string as extras. It then reports a BI event for that bank and finishes the entrance activity.
 * For an unusable status it starts nothing and returns false.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.function.repay.ui.ProRepayAutoRepaymentActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class AutoRepaySettingHandler extends DefaultHandler {
    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String status) {
        if (!EntrancePageUtil.isUsableStatus(status)) {
            return false;
        }

        SafeIntent autoRepay = new SafeIntent(new Intent());
        autoRepay.setClass(activity, ProRepayAutoRepaymentActivity.class);
        autoRepay.putExtra("action", "com.huawei.huaweicard.intent.action.AUTO_REPAYMENT_SETTING");
        // CLEAR_TOP with SINGLE_TOP makes an existing ProRepayAutoRepaymentActivity in the task
        // receive this intent, instead of a second copy being stacked on top.
        autoRepay.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        autoRepay.putExtra("bankId", mEntranceEvent.getBankId());
        SafeStartActivityUtil.startActivityPlain(activity, autoRepay);
        BusinessBiUtil.reportBiWithExtras(activity, "action_repayment_set_auto", mEntranceEvent.getBankId(),null);
        // Finishing after the BI report removes the entrance activity, so back from the setting
        // page skips it.
        activity.finish();
        return true;
    }
}
