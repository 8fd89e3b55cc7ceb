/*
 * Generates card art for the bank through CardGlManger when the card status is usable, along two
 * paths. interceptEntrance does it for any usable status without finishing anything.
 * doSupportedBefore does it only when the wallet main activity is on top, and then finishes the
 * entrance activity.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.util.CommonUtil;

public class ChangeFaceHandler extends DefaultHandler {
    public static final String logTag = "ChangeFaceHandler";


    @Override
    public boolean interceptEntrance(Activity activity, EntranceEvent mEntranceEvent, String status) {
        if (!EntrancePageUtil.isUsableStatus(status)) {
            return false;
        }
        // This path leaves the current activity running and returns true.
        LogHuaweiCard.debug(logTag, "current activity is extrinsic", false);
        CardGlManger.createCardArtFromBank(activity, mEntranceEvent.getBankId());
        return true;
    }

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String bankcardCode) {
        if (!EntrancePageUtil.isUsableStatus(bankcardCode)) {
            return false;
        }
        // If the main activity is not on top, false is returned and nothing is created, leaving
        // the entry to the caller.
        if (CommonUtil.isMainActivityOnTop(activity)) {
            LogHuaweiCard.debug(logTag, "current activity in wallet", false);
            CardGlManger.createCardArtFromBank(activity, mEntranceEvent.getBankId());
            activity.finish();
            return true;
        }
        return false;
    }
}
