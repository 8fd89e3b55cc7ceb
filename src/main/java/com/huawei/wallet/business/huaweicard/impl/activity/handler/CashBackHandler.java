/*
 * Package-private handler that opens CashBackMainActivity with the bank id when the card status is
 * usable, then finishes the entrance activity; otherwise it returns false. Tip dialogs go to the
 * inherited showTipsDialog for EntranceActivity hosts only.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.CashBackMainActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

class CashBackHandler extends ErrorDialogBaseHandler {
    /**
     * Explicit no-argument constructor; it does no work.
     */
    public CashBackHandler() {}

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String bankcardCode) {
        if (!EntrancePageUtil.isUsableStatus(bankcardCode)) {
            return false;
        }
        // No launch flags are set, so reuse of an existing cash-back page depends only on its
        // declared launch mode.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, CashBackMainActivity.class);
        intent.putExtra("bankId", mEntranceEvent.getBankId());
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        activity.finish();
        return true;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        // Other host types report the tips as unhandled.
        if(!(activity instanceof EntranceActivity)) return false;
        showTipsDialog((EntranceActivity) activity,tipsInfo);
        return true;
    }
}
