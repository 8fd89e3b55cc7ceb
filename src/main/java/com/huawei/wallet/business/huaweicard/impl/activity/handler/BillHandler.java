/*
 * Sends a usable card to BillOptimizedActivity, reports the bill-icon BI event with the bank id
 * and closes the entrance activity, returning true. An unusable status returns false without
 * starting anything. Tips are shown through the inherited showTipsDialog only when the host is an
 * EntranceActivity.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillOptimizedActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class BillHandler extends ErrorDialogBaseHandler {
    @Override
    public boolean doSupportedBefore(Activity activity,
                                     EntranceEvent mEntranceEvent, String bankcardCode) {
        if (!EntrancePageUtil.isUsableStatus(bankcardCode)) {
            return false;
        }

        // The bank id is used only for the BI report; the bill intent itself carries no extras.
        Intent bill = new SafeIntent(new Intent());
        bill.setClass(activity, BillOptimizedActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing bill page forward with the new intent
        // rather than creating another instance above it.
        bill.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(activity, bill);
        BusinessBiUtil.reportBiWithExtras(activity, "action_main_detail_bill_icon", mEntranceEvent.getBankId(),null);
        activity.finish();
        return true;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        // Non-EntranceActivity hosts get false, so the tips count as unhandled.
        if(!(activity instanceof EntranceActivity)) return false;
        showTipsDialog((EntranceActivity) activity,tipsInfo);
        return true;
    }
}
