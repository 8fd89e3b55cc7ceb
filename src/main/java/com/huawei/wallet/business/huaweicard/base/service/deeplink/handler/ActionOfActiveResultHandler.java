/*
 * Handles the active-result link in a fixed order. It tells the card home screen to update, opens
 * the activation result page for the bank, and then closes any wallet web-view screens. The web
 * views are closed only after the new page has been launched.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.ActiveResultActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;

import org.greenrobot.eventbus.EventBus;

public class ActionOfActiveResultHandler extends AbsActionHandler {

    public static final String ACTIVE_RESULT_TAG = ActionOfActiveResultHandler.class.getSimpleName();

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        final String action = "com.huawei.huaweicard.intent.action.ACTIVE_HUAWEICARD_RESULT";

        if (!TextUtils.equals(action, deeplinkData.getAction())) {
            return false;
        }

        // The event goes to the default EventBus keyed to the main entrance screen, with the
        // proactive fragment-update flag set.
        EntranceEvent event = new EntranceEvent("HUAWEICARD_MAIN_NEW");
        event.setUpdateFragmentProactive(true);
        EventBus.getDefault().post(event);

        String bankId = deeplinkData.getBankId();
        // If the link has no bank ID, the one stored under the encrypted preference key
        // huawei_card_bank is used. That falls back to an empty string when none is stored.
        if (TextUtils.isEmpty(bankId)) {
            LogHuaweiCard.info(ACTIVE_RESULT_TAG, "try to get bankId from sp...", false);
            bankId = HuaweiCardSPUtil.getInstance(activity).getDecryptedString("huawei_card_bank", "");
        }

        Intent intent = BasicRouteUtil.createIntentFromParams(bankId, null);
        intent.setClass(activity, ActiveResultActivity.class);
        // Forwards whether the link came from a third party to the result page.
        intent.putExtra("is_from_third", deeplinkData.isFromThird());
        activity.startActivity(intent);

        clearWebViewActivities();

        return true;
    }
}
