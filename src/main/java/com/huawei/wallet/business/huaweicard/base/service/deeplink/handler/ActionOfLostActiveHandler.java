/*
 * On the lost-active result link, resolves the bank ID and hands it to
 * CardLostActiveResult.finishActiveAndRefresh. Other actions are declined with false.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardLostActiveResult;

public class ActionOfLostActiveHandler extends AbsActionHandler {

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        final String action = "com.huawei.huaweicard.intent.action.LOST_ACTIVE_HUAWEICARD_RESULT";

        if (!TextUtils.equals(action, deeplinkData.getAction())) {
            return false;
        }

        String bankId = deeplinkData.getBankId();
        // The fallback reads the encrypted preference key huawei_card_bank and yields an empty
        // string when none is stored, so the call below can receive an empty bank ID.
        if (TextUtils.isEmpty(bankId)) {
            // get bankId from sp
            bankId = HuaweiCardSPUtil.getInstance(activity).getDecryptedString("huawei_card_bank", "");
        }
        CardLostActiveResult.finishActiveAndRefresh(activity, bankId);

        return true;
    }
}
