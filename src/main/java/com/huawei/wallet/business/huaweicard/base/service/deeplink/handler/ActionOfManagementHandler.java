/*
 * Opens the card management page for the link's bank on the security result action, then closes
 * any open wallet web views. Other actions are declined with false.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardManageActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ActionOfManagementHandler extends AbsActionHandler {

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        final String action = "com.huawei.huaweicard.intent.action.SECURITY_HUAWEICARD_RESULT";

        if (!TextUtils.equals(action, deeplinkData.getAction())) {
            return false;
        }

        Intent intent = BasicRouteUtil.createIntentFromParams(deeplinkData.getBankId(), null);
        intent.setClass(activity, HuaweiCardManageActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing management page and closes what sits above
        // it, instead of adding a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(activity, intent);

        clearWebViewActivities();

        return true;
    }
}
