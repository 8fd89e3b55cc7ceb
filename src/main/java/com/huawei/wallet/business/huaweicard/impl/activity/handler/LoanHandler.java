/*
 * Routes an entrance event to the loan screen when the status is usable and the event's bank id is
 * not the one bank excluded here. On success it opens the loan activity, finishes the current one
 * and returns true; otherwise it returns false and nothing opens.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.function.bill.ui.LoanActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class LoanHandler extends ErrorDialogBaseHandler {

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        if (!EntrancePageUtil.isUsableStatus(status) || TextUtils.equals(event.getBankId(), "CITIC")) {
            return false;
        }
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, LoanActivity.class);
        // CLEAR_TOP with SINGLE_TOP makes Android reuse an existing loan activity in the task
        // instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        activity.finish();
        return true;
    }
}
