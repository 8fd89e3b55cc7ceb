/*
 * Turns a benefit-change result link into a success or failure page for the bank and records a
 * matching BI event. A link without a result field is logged as an error and still reported as
 * handled.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.ui.ChangeBenefitFailedActivity;
import com.huawei.wallet.business.huaweicard.function.equity.ui.ChangeBenefitSuccessActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ActionOfChangeBenefitResultHandler extends AbsActionHandler {

    public static final String CHANGE_BENEFIT_TAG = ActionOfChangeBenefitResultHandler.class.getSimpleName();

    public static final String ACTION_CHANGE_BENEFIT_RESULT =
            "com.huawei.wallet.huaweicard.action.CHANGE_BENEFIT_RESULT";

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        if (!TextUtils.equals(ACTION_CHANGE_BENEFIT_RESULT, deeplinkData.getAction())) {
            return false;
        }

        // The result is a boxed Boolean so that an absent field can be told apart from false.
        final Boolean benefitResult = deeplinkData.getBenefitResult();
        if (benefitResult == null) {
            LogHuaweiCard.error(CHANGE_BENEFIT_TAG, "No result field!", false);
            // Returning true here consumes the link even though no page is opened.
            return true;
        }

        LogHuaweiCard.info(CHANGE_BENEFIT_TAG, "Change result: " + benefitResult, false);

        Intent intent = BasicRouteUtil.createIntentFromParams(deeplinkData.getBankId(), null);
        // Example: a result of true opens the success page and reports
        // huaweicard_benefit_change_active_deeplink. A result of false opens the failure page and
        // reports huaweicard_benefit_change_view_failed.
        if (benefitResult) {
            intent.setClass(activity, ChangeBenefitSuccessActivity.class);

            BusinessBiUtil.reportBiSimple(
                    activity.getApplicationContext(), "huaweicard_benefit_change_active_deeplink",
                    deeplinkData.getBankId());
        } else {
            intent.setClass(activity, ChangeBenefitFailedActivity.class);

            BusinessBiUtil.reportBiSimple(
                    activity.getApplicationContext(), "huaweicard_benefit_change_view_failed",
                    deeplinkData.getBankId());
        }
        // The page is started only after its target class is set and its BI event is sent.
        SafeStartActivityUtil.startActivityPlain(activity, intent);

        return true;
    }
}
