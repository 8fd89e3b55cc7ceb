/*
 * Routes the open-card query-result action to the face-authenticated open-card flow. handle
 * returns false for any other action so the next handler can try. Otherwise it builds a string
 * parameter map, starts the jump, calls clearWebViewActivities and returns true.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;

import java.util.HashMap;
import java.util.Map;

public class ActionOfOpenCardComplianceHandler extends AbsActionHandler {
    public static final String TAG = ActionOfOpenCardComplianceHandler.class.getSimpleName();

    @Override
    public boolean handle(
        @NonNull Activity activity,
        @NonNull DeeplinkData data) {
        if (!TextUtils.equals("com.huawei.huaweicard.intent.action.OPENCARD_QUERY_RESULT", data.getAction())) {
            return false;
        }

        LogHuaweiCard.info(TAG, "try to open OpenCardActivity...|bankId: " + data.getBankId(), false);
        // The bank id comes from the deeplink, but the transaction id and apply type are read from
        // the shared OpenCardCache singleton, so the map carries whatever an earlier step left in
        // that cache.
        Map<String, String> temp = new HashMap<>();
        temp.put("key_bankid", data.getBankId());
        temp.put("key_transaction_id", OpenCardCache.getInstance().getTransactionId());
        temp.put("key_apply_source", "1");
        temp.put("key_applytype", OpenCardCache.getInstance().getApplyType());
        HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardWithFaceAuth(activity, null, null, temp, null);
        clearWebViewActivities();
        return true;
    }
}
