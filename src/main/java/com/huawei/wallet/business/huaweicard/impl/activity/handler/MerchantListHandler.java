/*
 * Sends an entrance event to the merchant list when the status is usable, finishing the current
 * activity. Tips are shown in a dialog only when the host is the entrance activity.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.function.detail.ui.MerchantListActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MerchantListHandler extends ErrorDialogBaseHandler {

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        if (!EntrancePageUtil.isUsableStatus(status)) {
            return false;
        }
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, MerchantListActivity.class);
        // Only CLEAR_TOP is set, without SINGLE_TOP, so under the standard launch mode an existing
        // merchant list instance is finished and recreated rather than reused.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        activity.finish();
        return true;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        // showTipsDialog needs an EntranceActivity, so any other host gets false and the tips are
        // reported as not handled.
        if (!(activity instanceof EntranceActivity)) {
            return false;
        }
        showTipsDialog((EntranceActivity) activity, tipsInfo);
        return true;
    }
}
