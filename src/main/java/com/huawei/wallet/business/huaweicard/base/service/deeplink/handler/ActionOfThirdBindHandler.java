/*
 * Handles the third-party bind result action by forwarding it to EntranceActivity with the same
 * action string. The bank id comes from the deeplink or, when that is null or empty, from the
 * decrypted preference hwc_third_bind_account_bank, which defaults to an empty string.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ActionOfThirdBindHandler extends AbsActionHandler {
    public static final String TAG = ActionOfThirdBindHandler.class.getSimpleName();

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData data) {
        if (!TextUtils.equals(data.getAction(), "com.huawei.huaweicard.intent.action.THIRDBIND_HUAWEICARD_RESULT")) {
            return false;
        }

        String bankId = data.getBankId();
        if (TextUtils.isEmpty(bankId)) {
            bankId = HuaweiCardSPUtil.getInstance(activity)
                .getDecryptedString("hwc_third_bind_account_bank", "");
        }

        LogHuaweiCard.info(TAG, "open third bind activity...|bankId: " + bankId, false);
        SafeIntent safeIntent = BasicRouteUtil.createIntentFromParams(bankId, null);
        safeIntent.setClass(activity, EntranceActivity.class);
        // EntranceActivity receives the same action that reached this handler. The resolved bank
        // id, not the raw deeplink value, goes into both the route params and the bankId extra.
        safeIntent.setAction(data.getAction());
        safeIntent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        return true;
    }
}
