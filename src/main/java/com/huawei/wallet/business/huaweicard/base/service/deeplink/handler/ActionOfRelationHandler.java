/*
 * Handles the relation-binding result action by opening the activation result page for a bank. If
 * the deeplink carries no bank id, the id is read from decrypted shared preferences under
 * huawei_card_bank, with an empty string as fallback.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

/**
 * 关联绑卡后结果页跳转Handler
 */
public class ActionOfRelationHandler extends AbsActionHandler {
    public static final String TAG = ActionOfRelationHandler.class.getSimpleName();

    @Override
    public boolean handle(
        @NonNull Activity activity,
        @NonNull DeeplinkData data) {
        if (!TextUtils.equals("com.huawei.huaweicard.intent.action.RELATION_HUAWEICARD_RESULT", data.getAction())) {
            return false;
        }

        String bankId = data.getBankId();
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the preference
        // lookup. If nothing is stored, jumpToActiveResult receives an empty id.
        if (TextUtils.isEmpty(bankId)) {
            LogHuaweiCard.info(TAG, "try to get bankId from sp...", false);
            bankId = HuaweiCardSPUtil.getInstance(activity)
                .getDecryptedString("huawei_card_bank", "");
        }
        HuaweiCardPageJumpUtil.getInstance().jumpToActiveResult(activity, bankId, null);
        clearWebViewActivities();
        return true;
    }
}
