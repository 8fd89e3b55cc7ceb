/*
 * Opens the bind-card list for the event's bank when the status is usable, then finishes the
 * current activity. An unusable status returns false with no navigation.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.function.repay.ui.BindCardListActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OpenBindCardListHandler extends ErrorDialogBaseHandler {

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        if (!EntrancePageUtil.isUsableStatus(status)) {
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(activity, BindCardListActivity.class);
        // The bank id goes on as the "bankId" extra exactly as the event holds it, so a null id
        // becomes a null extra rather than being rejected.
        safeIntent.putExtra("bankId", event.getBankId());
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        activity.finish();
        return true;
    }
}
