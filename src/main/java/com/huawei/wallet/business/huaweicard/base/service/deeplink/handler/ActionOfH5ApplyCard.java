/*
 * Handles the return links from the web card-application flow for one bank. The real-name action
 * goes to the identity step, and the first- and second-card return actions open the card-opening
 * page. A missing bank ID or an unknown action is declined with false, and startOpenCard finishes
 * the calling activity once the page is started.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.applycard.utils.H5ApplyCardDealer;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class ActionOfH5ApplyCard extends AbsActionHandler {

    public static final String H5_APPLY_CARD_TAG = ActionOfH5ApplyCard.class.getSimpleName();

    public static final String ACTION_REAL_NAME = "com.huawei.wallet.huaweicard.action.REAL_NAME";

    public static final String ACTION_FIRST_CARD_RETURN = "com.huawei.wallet.huaweicard.action.FIRST_CARD_RETURN";

    public static final String ACTION_SECOND_CARD_RETURN = "com.huawei.wallet.huaweicard.action.SECOND_CARD_RETURN";

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        String bankId = deeplinkData.getBankId();
        // The bank ID is checked before the action, so a link with no bank ID is declined for
        // every action, including ones this handler does not own.
        if (StringUtil.isEmpty(bankId, true)) {
            LogHuaweiCard.debug(H5_APPLY_CARD_TAG, "bank ID is null with " + deeplinkData.getAction(), false);
            return false;
        }

        String action = deeplinkData.getAction();
        // A switch on a null String throws NullPointerException, so a null action must be declined
        // before it.
        if (action == null) {
            return false;
        }
        switch (action) {
            case ACTION_REAL_NAME:
                H5ApplyCardDealer.redirectToNewIdentity(activity, bankId, deeplinkData.isFromThird());
                return true;

            case ACTION_FIRST_CARD_RETURN:
                // The two return actions differ only in the isSecondCard flag passed on to the
                // card-opening page.
                startOpenCard(activity, false, bankId, deeplinkData.isFromThird());
                return true;

            case ACTION_SECOND_CARD_RETURN:
                startOpenCard(activity, true, bankId, deeplinkData.isFromThird());
                return true;

            default:
                return false;
        }
    }

    public final void startOpenCard(@NonNull Activity activity, boolean isSecondCard, @NonNull String bankId,
        boolean isFromThird) {
        // Clears every cached open-card value first, so nothing from an earlier application is
        // carried into this one.
        OpenCardCache.getInstance().clearAll();

        SafeBundle bundle = new SafeBundle(new Bundle());
        bundle.putString("key_apply_source", "1");

        // When a transaction ID is pending, three things happen: it is put in the bundle, the web
        // view tied to it is told to finish, and it is reset to an empty string so a later return
        // does not reuse it.
        String transactionID = H5ApplyCardDealer.getTransactionId();
        if (!StringUtil.isEmpty(transactionID)) {
            bundle.putString("key_transaction_id", transactionID);
            WalletWebViewActivity.postFinishEvent(transactionID);
            H5ApplyCardDealer.setTransactionId("");
        }

        LogHuaweiCard.info(H5_APPLY_CARD_TAG, "Apply return with " + isSecondCard + " and " + isFromThird, false);
        bundle.putString("key_applytype", "1");

        SafeIntent intent = BasicRouteUtil.createIntentFromParams(bankId, null);
        intent.setClass(activity, OpenCardActivity.class);
        // SINGLE_TOP reuses the card-opening page if it is already on top instead of stacking
        // another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bankId", bankId);
        intent.putExtras(bundle.getBundle());
        intent.putExtra("isSecondCard", isSecondCard);
        intent.putExtra("is_from_third", isFromThird);

        SafeStartActivityUtil.startActivityPlain(activity, intent);

        // The calling activity is finished after the start call, so the link's host screen does
        // not stay under the new page.
        activity.finish();
    }
}
