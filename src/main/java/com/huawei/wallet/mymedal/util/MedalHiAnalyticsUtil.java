/*
 * Sends one analytics event for a medal interaction. The event id is chosen from a numeric click
 * type, and the payload is a pipe-separated string: the user id, a timestamp, the given medal id
 * and the locale tag. The fragments and the detail-page bridges call it whenever a user opens,
 * lights or is asked to light a medal.
 */
package com.huawei.wallet.mymedal.util;

import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;

public class MedalHiAnalyticsUtil {
    /**
     * Returns early without reporting when no application context is set. Type 1 (owned grid), 2
     * (all grid), 3 (light-up button) and 4 (light-up dialog) pick the event id. Any other value
     * falls back to the type 1 event.
     */
    public static void reportMedalItemClick(int itemClickType, String medalId) {
        if (PayCommonContext.getInstance().getContext() == null) {
            LogC.w("MedalHiAnalyticsUtil", "reportMedalItemClick : context is null.", false);
            return;
        }
        // Payload example for a signed-out user: "default|<millis>|<medalId>|<localeTag>". The
        // medal id is appended as given, so a null becomes the text "null".
        StringBuilder reportBuilder = createReportBuilder().append("|").append(medalId).append("|").append(MedalCommonUtils.getLocaleTag());
        String eventId = "medal_existing_item_click_event";
        switch (itemClickType) {
            case 1:
                eventId = "medal_existing_item_click_event";
                break;
            case 2:
                eventId = "medal_all_item_click_event";
                break;
            case 3:
                eventId = "medal_light_up_btn_click_event";
                break;
            case 4:
                eventId = "medal_light_up_dialog_show_event";
                break;
        }
        WalletHiAnalytics.onEvent(0, eventId, reportBuilder.toString());
        LogC.i("MedalHiAnalyticsUtil", "reportMedalItemClick success", false);
    }

    // Report prefix: user id (or "default" when absent) followed by the current timestamp.
    private static StringBuilder createReportBuilder() {
        StringBuilder builder = new StringBuilder();
        String userId = AccountManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = "default";
        }
        return builder.append(userId).append("|").append(System.currentTimeMillis());
    }
}
