/*
 * Records acceptance of the card-usage agreement when the agreement-return link arrives for a
 * bank. It then tells the agreement web view to finish with an accepted result. Links with no bank
 * ID, or with any other action, are declined with false.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.util.CardUsageAgreementManager;
import com.huawei.wallet.utils.StringUtil;

public class ActionOfH5CardUsageHandler extends AbsActionHandler {

    public static final String H5_CARD_USAGE_TAG = ActionOfH5CardUsageHandler.class.getSimpleName();

    public static final String AGREEMENT_CACHE_KEY = "huawei_card_card_usage_agreement";

    public static final String ACTION_AGREEMENT_RETURN = "com.huawei.wallet.huaweicard.action.AGREEMENT_RETURN";

    public static final int STATUS_NONE = -1;

    public static final int STATUS_ACCEPTED = 1;

    public static final int STATUS_REJECTED = 0;

    public static final int TIMEOUT_SHORT_MS = 2000;

    public static final int TIMEOUT_LONG_MS = 3000;

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        String bankId = deeplinkData.getBankId();
        // The bank ID check runs first, so an empty bank ID declines the link before its action is
        // even compared.
        if (StringUtil.isEmpty(bankId, true)) {
            LogHuaweiCard.debug(H5_CARD_USAGE_TAG, "bank ID is null with " + deeplinkData.getAction(), false);
            return false;
        }

        if (StringUtil.isEqual(ACTION_AGREEMENT_RETURN, deeplinkData.getAction())) {
            LogHuaweiCard.info(H5_CARD_USAGE_TAG, "Accepted Agreements: " + bankId, false);
            // The status is stored per bank ID as the string "1", while the web view below gets
            // the integer STATUS_ACCEPTED.
            CardUsageAgreementManager.getInstance().setAuthorizationStatus(bankId, "1");
            // The finish event carries the agreement cache key, the 2000 ms short timeout and
            // status 1.
            WalletWebViewActivity.postFinishEventWithResult(AGREEMENT_CACHE_KEY, TIMEOUT_SHORT_MS, STATUS_ACCEPTED);
            return true;
        }

        return false;
    }
}
