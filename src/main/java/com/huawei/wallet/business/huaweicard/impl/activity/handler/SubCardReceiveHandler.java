/*
 * Opens the sub-card identity check for the event's bank without any status or card-flag check,
 * then finishes the current activity and returns true.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.function.subcard.ui.SubCardJudgeIdentityActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class SubCardReceiveHandler extends DefaultHandler {

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        SafeIntent intent = new SafeIntent(null);
        // The bank id travels as the "bankId" extra, exactly as the event holds it, even when it
        // is null.
        intent.putExtra("bankId", event.getBankId());
        intent.setClass(activity, SubCardJudgeIdentityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        activity.finish();
        return true;
    }
}
