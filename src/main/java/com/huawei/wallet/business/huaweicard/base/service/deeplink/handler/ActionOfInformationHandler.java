/*
 * Opens the card information page for the link's bank on the information result action, then
 * closes any open wallet web views.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardInfoActivity;

public class ActionOfInformationHandler extends AbsActionHandler {

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        final String action = "com.huawei.huaweicard.intent.action.INFORMATION_HUAWEICARD_RESULT";

        if (!TextUtils.equals(action, deeplinkData.getAction())) {
            return false;
        }

        // Calls the base hook, which has an empty body in the base class.
        handleLegacyData(deeplinkData);

        Intent intent = BasicRouteUtil.createIntentFromParams(deeplinkData.getBankId(), null);
        intent.setClass(activity, HuaweiCardInfoActivity.class);
        activity.startActivity(intent);

        // Web views are closed only after the information page has been started.
        clearWebViewActivities();

        return true;
    }
}
