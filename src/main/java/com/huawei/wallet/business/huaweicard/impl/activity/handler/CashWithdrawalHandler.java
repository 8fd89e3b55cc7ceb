/*
 * Opens CashWithdrawalActivity and finishes the entrance activity, but only when the status is
 * usable and the bank id is not the one literal this handler excludes; in every other case it
 * returns false.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.function.bill.ui.CashWithdrawalActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CashWithdrawalHandler extends ErrorDialogBaseHandler {
    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String status) {
        // TextUtils.equals accepts null, so a null bank id does not match the excluded literal and
        // still proceeds to the withdrawal page.
        if (!EntrancePageUtil.isUsableStatus(status) || TextUtils.equals(mEntranceEvent.getBankId(), "CITIC")) {
            return false;
        }

        Intent cardlistIntent = new SafeIntent(null);
        cardlistIntent.setClass(activity, CashWithdrawalActivity.class);
        // CLEAR_TOP with SINGLE_TOP hands this intent to a withdrawal page already in the task
        // rather than stacking another one.
        cardlistIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        SafeStartActivityUtil.startActivityPlain(activity, cardlistIntent);
        activity.finish();

        return true;
    }
}
