/*
 * Opens the sub-card consumption records for the event's bank, but only when the status is usable
 * and the card flag stored for that bank is "2". If either check fails, it returns false without
 * navigating.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.subcard.ui.SubCardConsumeRecordsActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class SubCardConsumeRecordHandler extends DefaultHandler {

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        if (!EntrancePageUtil.isUsableStatus(status)) {
            return false;
        }
        String bankId = event.getBankId();
        // TextUtils.equals accepts null, so a bank with no stored flag simply fails the match and
        // is declined.
        if (!TextUtils.equals(CardManager.getCardFlag(activity, bankId), "2")) {
            return false;
        }
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("bankId", event.getBankId());
        intent.setClass(activity, SubCardConsumeRecordsActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing records activity in the task instead of
        // stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        activity.finish();
        return true;
    }
}
