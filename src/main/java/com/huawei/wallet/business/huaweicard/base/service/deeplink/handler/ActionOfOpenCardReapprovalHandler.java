/*
 * Handles the recheck-redirect action by running handleLegacyData and then passing the bank id and
 * reapproval number to ZeroQuotaCardRouterSvc.applyZeroQuotaCard. Any other action returns false.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.zeroquota.service.ZeroQuotaCardRouterSvc;

/**
 * 零额度卡重审跳转响应
 */
public class ActionOfOpenCardReapprovalHandler extends AbsActionHandler {
    public static final String TAG = ActionOfOpenCardReapprovalHandler.class.getSimpleName();

    @Override
    public boolean handle(
        @NonNull Activity activity,
        @NonNull DeeplinkData data) {
        if (!TextUtils.equals(data.getAction(), "com.huawei.huaweicard.intent.action.OPENCARD_RECHECK_REDIRECT")) {
            return false;
        }

        // The transaction id is only logged here; the service receives the bank id and reapproval
        // number, not the transaction id.
        LogHuaweiCard.debug(TAG, "try to handle reapproval callback... | transId = " + data.getTransactionId(), false);
        handleLegacyData(data);
        ZeroQuotaCardRouterSvc.getInstance().applyZeroQuotaCard(activity, data.getBankId(), data.getReapprovalNo());
        return true;
    }
}
