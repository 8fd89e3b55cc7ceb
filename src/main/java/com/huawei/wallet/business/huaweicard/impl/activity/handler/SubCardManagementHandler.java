/*
 * Opens sub-card management when the card flag for the event's bank is "2", then finishes the
 * current activity. Unlike the consume-record handler it skips the status check, and it passes no
 * bank id to the target.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.subcard.ui.SubCardManagementActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class SubCardManagementHandler extends DefaultHandler {
    public static final String TAG = "SubCardManagementHandler";

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        // The status argument is never read, so only the card flag decides; a missing flag returns
        // false.
        if (!TextUtils.equals(CardManager.getCardFlag(activity, event.getBankId()), "2")) {
            return false;
        }
        LogHuaweiCard.info(TAG, "doSupportedBefore", false);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, SubCardManagementActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        activity.finish();
        return true;
    }
}
