/*
 * Handles the help FAQ deeplink in stages. handle matches the action, then openFaqActivity checks
 * for a non-null activity and a China account and starts an asynchronous user query for the bank
 * id. The query callback, onAccountQueried, moves to the UI thread on success. There
 * openFaqOrOpenCard shows the FAQ to users with card details and sends everyone else to
 * card-opening navigation.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.AbsActionHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.DeeplinkData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.FaqManager;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;

public class ActionOfFaqHandler extends AbsActionHandler {
    public static final String ACTION_HELP_FAQ = "com.huawei.wallet.huaweicard.action.HELP_FAQ";
    public static final String TAG = "ActionOfFaqHandler";
    /**
     * One FaqManager is created per handler instance and reused for every FAQ this handler opens.
     */
    public final FaqManager faqManager = new FaqManager();

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        if (!TextUtils.equals(deeplinkData.getAction(), ACTION_HELP_FAQ)) {
            return false;
        }
        LogHuaweiCard.info(TAG, "deal action... | action = com.huawei.wallet.huaweicard.action.HELP_FAQ", false);
        openFaqActivity(activity, deeplinkData.getBankId());
        return true;
    }

    // Opens the FAQ when the user already has a card, otherwise the card opening page.
    public final void openFaqOrOpenCard(HCardUserQueryResponse hCardUserQueryResponse, Activity activity) {
        // A null basic-details list and an empty one both count as having no card.
        if (hCardUserQueryResponse.getHcardBasicDetails() != null && hCardUserQueryResponse.getHcardBasicDetails().size() > 0) {
            this.faqManager.openFaq(activity, "", "", "");
        } else {
            HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardNavi(activity, "99");
        }
    }

    /**
     * Runs as the query callback. A return code of 0 counts as success; a null response or any
     * other code only logs and leaves the user on the current page. Navigation is posted with
     * runOnUiThread so it executes on the main thread whichever thread delivers the callback.
     */
    public final void onAccountQueried(Activity activity, HCardUserQueryResponse hCardUserQueryResponse) {
        if (hCardUserQueryResponse != null && hCardUserQueryResponse.getReturnCode() == 0) {
            activity.runOnUiThread(() -> openFaqOrOpenCard(hCardUserQueryResponse, activity));
        } else {
            LogHuaweiCard.error(TAG, "openFaqActivity|query account status error...", false);
        }
    }

    public void openFaqActivity(Activity activity, String str) {
        LogHuaweiCard.info(TAG, "openFaqActivity", false);
        if (activity == null) {
            LogHuaweiCard.error(TAG, "openFaqActivity|activity is null...", false);
        } else if (!HuaweiCardSupportImpl.isChinaAccount(activity)) {
            // A non-China account also gets a toast in addition to the log and never reaches the
            // user query.
            LogHuaweiCard.error(TAG, "openFaqActivity|is no china for wallet...", false);
            ToastManager.showToast(activity, R.string.nfc_scanpay_no_login);
        } else {
            DeeplinkData deeplinkData = new DeeplinkData();
            deeplinkData.setBankId(str);
            handleLegacyData(deeplinkData);
            // The request is built from the raw bank id argument, not from the DeeplinkData
            // processed by handleLegacyData just above.
            HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(activity,
                    response -> onAccountQueried(activity, response), new HCardUserQueryRequest(str));
        }
    }
}
