/*
 * Handles the repayment deeplink action. handle accepts only the matching action and passes the
 * bank id to openRepaymentActivity, which starts EntranceActivity with a repayment action through
 * SafeStartActivityUtil.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.AbsActionHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.DeeplinkData;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ActionOfRepaymentHandler extends AbsActionHandler {
    public static final String ACTION_REPAYMENT = "com.huawei.wallet.business.huaweicard.action.REPAYMENT";
    public static final String TAG = "ActionOfRepaymentHandler";

    /**
     * Returns false with no logging for any other action. Otherwise it logs at info level and
     * returns true whether or not the launch goes ahead.
     */
    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        if (!TextUtils.equals(deeplinkData.getAction(), ACTION_REPAYMENT)) {
            return false;
        }
        LogHuaweiCard.info(TAG, "deal action... | action = com.huawei.wallet.business.huaweicard.action.REPAYMENT", false);
        openRepaymentActivity(activity, deeplinkData.getBankId());
        return true;
    }

    public void openRepaymentActivity(Activity activity, String str) {
        // Both the entry trace and the null-activity case are logged at debug level, so a null
        // activity here produces no error-level log, unlike the other handlers in this package.
        LogHuaweiCard.debug(TAG, "openRepaymentActivity", false);
        if (activity == null) {
            LogHuaweiCard.debug(TAG, "openRepaymentActivity activity is null", false);
            return;
        }
        DeeplinkData deeplinkData = new DeeplinkData();
        deeplinkData.setBankId(str);
        handleLegacyData(deeplinkData);
        // Routing parameters use the bank id read back after handleLegacyData, while the bankId
        // extra carries the original argument.
        SafeIntent createIntentFromParams = BasicRouteUtil.createIntentFromParams(deeplinkData.getBankId(), null);
        createIntentFromParams.setClass(activity, EntranceActivity.class);
        createIntentFromParams.setAction("com.huawei.huaweicard.intent.action.Repayment");
        createIntentFromParams.putExtra("bankId", str);
        SafeStartActivityUtil.startActivityPlain(activity, createIntentFromParams);
    }
}
