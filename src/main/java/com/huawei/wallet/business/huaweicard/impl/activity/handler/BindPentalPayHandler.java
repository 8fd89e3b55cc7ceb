/*
 * Opens HcardBindPetalPayActivity for any status, with no isUsableStatus check. It passes a
 * BasicRouteData for the bank id and the event's activity code, then finishes the entrance
 * activity and returns true.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.ui.HcardBindPetalPayActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class BindPentalPayHandler extends DefaultHandler {
    /**
     * Tag used for this handler's debug log.
     */
    public static final String logTag = "BindPentalPayHandler";

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String status) {
        LogHuaweiCard.debug(logTag, "doSupportedBefore", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, HcardBindPetalPayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The bank id travels wrapped in BasicRouteData under the global-parameters key defined by
        // BaseReportFragmentActivity, not as a plain bankId extra.
        intent.putExtra(BaseReportFragmentActivity.INTENT_KEY_GLOBAL_PARAMETERS, new BasicRouteData(mEntranceEvent.getBankId()));
        intent.putExtra("activityCode", mEntranceEvent.getActivityCode());
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        activity.finish();
        // Because the status is never checked, every call from this method reports the entry as
        // handled.
        return true;
    }

}
