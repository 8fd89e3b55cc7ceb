/*
 * Sends a usable card to AutoRepaymentUpgradeActivity, reports an upgrade BI event and finishes
 * the entrance activity; an unusable status returns false with no side effects.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.function.repay.ui.AutoRepaymentUpgradeActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class AutoRepayUpgradeHandler extends DefaultHandler {
    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String
            bankcardCode) {
        if (!EntrancePageUtil.isUsableStatus(bankcardCode)) {
            return false;
        }

        // The intent comes from BasicRouteUtil built from the bank id; setClass and setFlags then
        // fix the target and launch mode, and setFlags replaces any flags that intent already
        // carried.
        Intent autoRepay = BasicRouteUtil.createIntentFromParams(mEntranceEvent.getBankId(), null);
        autoRepay.setClass(activity, AutoRepaymentUpgradeActivity.class);
        autoRepay.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(activity, autoRepay);

        BusinessBiUtil.reportBiWithExtras(activity, "action_repayment_upgrade_auto", mEntranceEvent.getBankId(),null);
        // Finishing after the report keeps the entrance activity off the back stack once the
        // upgrade page is shown.
        activity.finish();
        return true;
    }
}
