/*
 * Builds navigation intents that carry a BasicRouteData object under the global-parameters extra
 * key of BaseReportFragmentActivity. The methods that take two strings wrap bankId and cardId in a
 * BasicRouteData and defer to createIntent, so every path produces the same intent shape.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.content.Intent;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;

public class BasicRouteUtil {
    public static <T extends BasicRouteData> SafeIntent createIntent(T basicRouteData) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra(BaseReportFragmentActivity.INTENT_KEY_GLOBAL_PARAMETERS, basicRouteData);
        return intent;
    }

    /**
     * Carries only the bank and card ids; to pass a subtype with more fields, call createIntent
     * directly.
     */
    public static SafeIntent createIntentFromParams(String bankId, String cardId) {
        return createIntent(new BasicRouteData(bankId, cardId));
    }

    // The names callers use for createIntentFromParams.
    public static SafeIntent buildRouteIntent(String bankId, String cardId) {
        return createIntentFromParams(bankId, cardId);
    }

    public static SafeIntent getRouteIntent(String bankId, String cardId) {
        return createIntentFromParams(bankId, cardId);
    }
}
