/*
 * Opens the card customization page for a usable card, with both the number and face support flags
 * set and the bank id attached, then finishes the entrance activity. An unusable status returns
 * false. Tips go to the inherited showTipsDialog only for an EntranceActivity host.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.ui.HuaweiCardCustomActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CardCustomHandler extends ErrorDialogBaseHandler {
    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String status) {
        if (!EntrancePageUtil.isUsableStatus(status)) {
            return false;
        }

        SafeIntent cardCustom = new SafeIntent(new Intent(activity, HuaweiCardCustomActivity.class));

        // support_num and support_face are both passed as true on every launch from this handler.
        cardCustom.putExtra("support_num", true);
        cardCustom.putExtra("support_face", true);
        cardCustom.putExtra("bankId", mEntranceEvent.getBankId());
        SafeStartActivityUtil.startActivityPlain(activity, cardCustom);
        // The entrance activity is finished after the start, so back from the customization page
        // skips it.
        activity.finish();
        return true;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        // Other host types report the tips as not handled.
        if(!(activity instanceof EntranceActivity)) return false;
        showTipsDialog((EntranceActivity) activity,tipsInfo);
        return true;
    }

}
