/*
 * Handles the old cashback deeplink action by checking the action string and then opening
 * CashBackMainActivity directly. Three gates must pass in order first: a non-null activity, card
 * support with service, and a usable stored account for the given bank id.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.AbsActionHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.DeeplinkData;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.CashBackMainActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;

public class ActionOfCashBackOldHandler extends AbsActionHandler {
    public static final String ACTION_CASHBACK = "com.huawei.wallet.huaweicard.action.CASHBACK";
    public static final String TAG = "ActionOfCashBackOldHandler";

    /**
     * Returns true for a matching action even when a gate in openCashBackActivity stops the
     * launch; false means the action did not match.
     */
    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        if (!TextUtils.equals(deeplinkData.getAction(), ACTION_CASHBACK)) {
            return false;
        }
        LogHuaweiCard.info(TAG, "deal action... | action = com.huawei.wallet.huaweicard.action.CASHBACK", false);
        openCashBackActivity(activity, deeplinkData.getBankId());
        return true;
    }

    public void openCashBackActivity(Activity activity, String str) {
        LogHuaweiCard.info(TAG, "openCashBackActivity", false);
        // Each failed gate only writes an error log and shows no page. Later gates run only when
        // earlier ones pass, so the support and stored-account checks never receive a null
        // activity.
        if (activity == null) {
            LogHuaweiCard.error(TAG, "openCashBackActivity|activity is null", false);
        } else if (!HuaweiCardSupportImpl.isCardSupportedWithService(activity)) {
            LogHuaweiCard.error(TAG, "openCashBackActivity|not support huaweicard", false);
        } else if (!EntrancePageUtil.isStoredAccountUsable(activity, str)) {
            LogHuaweiCard.error(TAG, "openCashBackActivity|not active", false);
        } else {
            DeeplinkData deeplinkData = new DeeplinkData();
            deeplinkData.setBankId(str);
            handleLegacyData(deeplinkData);
            // Routing parameters come from the bank id after handleLegacyData, while the bankId
            // extra keeps the raw argument. The intent is launched with activity.startActivity
            // rather than SafeStartActivityUtil.
            SafeIntent createIntentFromParams = BasicRouteUtil.createIntentFromParams(deeplinkData.getBankId(), null);
            createIntentFromParams.setClass(activity, CashBackMainActivity.class);
            createIntentFromParams.putExtra("bankId", str);
            activity.startActivity(createIntentFromParams);
        }
    }
}
