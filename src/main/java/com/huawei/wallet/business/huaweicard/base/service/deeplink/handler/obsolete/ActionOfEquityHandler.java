/*
 * Handles the equity deeplink action. handle accepts only the matching action and passes the bank
 * id to openEquityActivity, which starts EntranceActivity with an equity action through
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

public class ActionOfEquityHandler extends AbsActionHandler {
    public static final String ACTION_EQUITY = "com.huawei.wallet.huaweicard.action.EQUITY";
    public static final String TAG = "ActionOfEquityHandler";

    /**
     * Returns true for the matching action whether or not the launch happens; a null activity
     * makes openEquityActivity log and return.
     */
    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        if (!TextUtils.equals(deeplinkData.getAction(), ACTION_EQUITY)) {
            return false;
        }
        LogHuaweiCard.info(TAG, "deal action... | action = com.huawei.wallet.huaweicard.action.EQUITY", false);
        openEquityActivity(activity, deeplinkData.getBankId());
        return true;
    }

    public void openEquityActivity(Activity activity, String str) {
        LogHuaweiCard.info(TAG, "openEquityActivity", false);
        if (activity == null) {
            LogHuaweiCard.error(TAG, "openEquityActivity activity is null", false);
            return;
        }
        // The bank id is wrapped in a fresh DeeplinkData and passed through handleLegacyData
        // before routing parameters are created from it. The bankId extra takes the unprocessed
        // argument instead, so the two can differ if handleLegacyData changes the id.
        DeeplinkData deeplinkData = new DeeplinkData();
        deeplinkData.setBankId(str);
        handleLegacyData(deeplinkData);
        SafeIntent createIntentFromParams = BasicRouteUtil.createIntentFromParams(deeplinkData.getBankId(), null);
        createIntentFromParams.setClass(activity, EntranceActivity.class);
        createIntentFromParams.setAction("com.huawei.huaweicard.intent.action.Equity");
        createIntentFromParams.putExtra("bankId", str);
        SafeStartActivityUtil.startActivityPlain(activity, createIntentFromParams);
    }
}
