/*
 * Opens the PayChange tab of the Wallet card page for the switch-pay-change link. Other actions
 * return false.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.utils.StringUtil;

public class ActionOfLaunchPayChangeHandler extends AbsActionHandler {

    public static final String LAUNCH_PAY_CHANGE_TAG = ActionOfLaunchPayChangeHandler.class.getSimpleName();

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        if (!TextUtils.equals(deeplinkData.getAction(), "com.huawei.huaweicard.intent.action.SWITCH_PAY_CHANGE")) {
            return false;
        }

        // An empty bank ID still returns true: the link is consumed and logged as an error, but no
        // page opens.
        if (StringUtil.isEmpty(deeplinkData.getBankId())) {
            LogHuaweiCard.error(LAUNCH_PAY_CHANGE_TAG, "Bank ID is empty", false);
            return true;
        }

        SafeIntent intent = new SafeIntent(new Intent());
        // The extra carries the bank ID from the link.
        intent.putExtra("bankId", deeplinkData.getBankId());
        // Unlike jumpToPage in the base class, which picks the tab from the bank ID, this targets
        // PayChange for any non-empty bank ID.
        HuaweiCardPageJumpUtil.getInstance()
                .jumpToWalletHuaweiCardTab(activity, "PayChange", intent);
        return true;
    }
}
