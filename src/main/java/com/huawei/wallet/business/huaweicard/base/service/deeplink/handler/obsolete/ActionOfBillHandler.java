/*
 * Handles the bill-detail deeplink action. handle accepts only the matching action string and
 * passes the bank id to openBillActivity. openBillActivity builds a routing intent aimed at
 * EntranceActivity with a bill action and starts it from the given activity.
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

public class ActionOfBillHandler extends AbsActionHandler {
    public static final String ACTION_BILL_DETAIL = "com.huawei.wallet.business.huaweicard.action.BILL_DETAIL";
    public static final String TAG = "ActionOfBillHandler";

    /**
     * Returns false without logging or navigating when the action differs. Returns true once the
     * bill page launch has been attempted, even if openBillActivity bailed out on a null activity.
     */
    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        if (!TextUtils.equals(deeplinkData.getAction(), ACTION_BILL_DETAIL)) {
            return false;
        }
        LogHuaweiCard.info(TAG, "deal action... | action = com.huawei.wallet.business.huaweicard.action.BILL_DETAIL", false);
        openBillActivity(activity, deeplinkData.getBankId());
        return true;
    }

    public void openBillActivity(Activity activity, String str) {
        LogHuaweiCard.info(TAG, "openBillActivity", false);
        if (activity == null) {
            LogHuaweiCard.error(TAG, "openBillActivity|activity is null", false);
            return;
        }
        // A fresh DeeplinkData carrying only the bank id is run through handleLegacyData, and the
        // routing parameters are built from its bank id afterwards. The bankId extra below instead
        // carries the caller's original string, so the two values can differ.
        DeeplinkData deeplinkData = new DeeplinkData();
        deeplinkData.setBankId(str);
        handleLegacyData(deeplinkData);
        SafeIntent createIntentFromParams = BasicRouteUtil.createIntentFromParams(deeplinkData.getBankId(), null);
        createIntentFromParams.setClass(activity, EntranceActivity.class);
        createIntentFromParams.setAction("com.huawei.huaweicard.intent.action.BillActivity");
        createIntentFromParams.putExtra("bankId", str);
        SafeStartActivityUtil.startActivityPlain(activity, createIntentFromParams);
    }
}
