/*
 * Opens the cash-back main page for the link's bank when the cash-back result action arrives.
 * Other actions are declined with false.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.CashBackMainActivity;

public class ActionOfCashBackHandler extends AbsActionHandler {

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        final String action = "com.huawei.huaweicard.intent.action.CASHBACKTOTAL_HUAWEICARD_RESULT";

        if (!TextUtils.equals(action, deeplinkData.getAction())) {
            return false;
        }

        // The base implementation of this hook does nothing.
        handleLegacyData(deeplinkData);

        // The intent is built from the bank ID alone, and a null or empty bank ID is passed
        // through as is.
        Intent intent = BasicRouteUtil.createIntentFromParams(deeplinkData.getBankId(), null);
        intent.setClass(activity, CashBackMainActivity.class);
        activity.startActivity(intent);

        return true;
    }
}
