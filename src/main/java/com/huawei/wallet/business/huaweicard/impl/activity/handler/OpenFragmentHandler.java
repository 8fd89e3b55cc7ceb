/*
 * Shows tips in the entrance activity's dialog, and logs and declines for any other host. Every
 * resume is reported as handled without doing any work.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;

public class OpenFragmentHandler extends ErrorDialogBaseHandler {

    public static final String TAG = "OpenFragmentHandler";

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        if (!(activity instanceof EntranceActivity)) {
            LogHuaweiCard.info(TAG, "current activity isn't entrance_activity", false);
            return false;
        }
        showTipsDialog((EntranceActivity) activity, tipsInfo);
        return true;
    }

    @Override
    public boolean handleOnResume(Activity pActivity) {
        return true;
    }
}
