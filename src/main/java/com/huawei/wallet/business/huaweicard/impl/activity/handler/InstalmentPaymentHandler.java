/*
 * Handles the instalment-payment entrance without the usable-status gate the other handlers use.
 * An active account opens the offline instalment guide with the incoming "order_url". Every other
 * status is mapped to an explanatory subtitle and an error code, which are logged and reported to
 * DevOps BI before the check-failed page opens. handleTips and handleErrorText also end on the
 * check-failed page, each with a fixed code. Each of these three paths finishes the entrance
 * activity and returns true. The handler never intercepts, never finishes on back and never shows
 * dialogs.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.AsyncDevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.equity.ui.OfflineInstalmentPaymentActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceCheckFailedActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.DrainageInfo;
import com.huawei.wallet.business.huaweicard.impl.activity.model.EntranceCheckFailedParam;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstalmentPaymentHandler extends DefaultHandler {
    public static final String TAG = "InstalmentPaymentHandler";

    @Override
    public boolean interceptEntrance(Activity activity, EntranceEvent event, String statusString) {
        // Always false, so this handler never intercepts the entrance.
        return false;
    }

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String statusString) {
        // Statuses are matched against the AccountStatus value strings. Any status that matches
        // none of the listed values ends in the last branch with the not-open text.
        if (TextUtils.equals(statusString, AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue())) {
            openGuideActivity(activity);
        } else {
            String subTitle;
            String errorCode;
            if (TextUtils.equals(statusString, AccountStatus.ACCOUNT_STATUS_OPENED.getValue())) {
                subTitle = activity.getString(R.string.huaweicard_equity_instalment_payment_error_tip_not_active);
                errorCode = "01500203";
            } else if (TextUtils.equals(statusString, AccountStatus.ACCOUNT_STATUS_OPENING.getValue())) {
                subTitle = activity.getString(R.string.huaweicard_equity_instalment_payment_error_tip_opening);
                errorCode = "01500202";
            } else if (TextUtils.equals(statusString, AccountStatus.ACCOUNT_STATUS_CHECKED.getValue())) {
                // A checked account shows the same text as an opening account but reports its own
                // error code.
                subTitle = activity.getString(R.string.huaweicard_equity_instalment_payment_error_tip_opening);
                errorCode = "01500205";
            } else if (TextUtils.equals(statusString, AccountStatus.ACCOUNT_STATUS_LOCKED.getValue())) {
                // Only a lost status of exactly 1000002 selects the locked text; any other value
                // selects the loss text. Both cases report the same code.
                long lostStatus = CardManager.getLostStatus(activity, event.getBankId());
                if (lostStatus == 1000002) {
                    subTitle = activity.getString(R.string.huaweicard_equity_instalment_payment_error_tip_locked);
                } else {
                    subTitle = activity.getString(R.string.huaweicard_equity_instalment_payment_error_tip_loss);
                }
                errorCode = "01500204";
            } else {
                subTitle = activity.getString(R.string.huaweicard_equity_instalment_payment_error_tip_not_open);
                errorCode = "01500201";
            }

            LogHuaweiCard.error(TAG, "interrupt opening payment website because user status isn't right(errorCode = " + errorCode + ")", false);
            AsyncDevOpsBiUtil.postSendBiDefault(
                    "HuaweiCard_015",
                    "HuaweiCard_015003",
                    "interrupt opening payment website because user status isn't right",
                    errorCode,
                    null
            );
            // The status string is passed in the page's subtitle argument, and the chosen
            // explanatory text travels as the only drainage entry.
            openCheckFailedPage(activity, event, statusString, Collections.singletonList(new DrainageInfo(subTitle)));
        }
        // Reached on both branches, so the entrance closes after either the guide page or the
        // failure page has started.
        activity.finish();
        return true;
    }

    @Override
    public boolean canFinishOnBack(Activity entranceActivity) {
        // False on back for this entrance.
        return false;
    }

    @Override
    public boolean canShowDialog(Activity entranceActivity) {
        // Always false, so this handler never shows dialogs.
        return false;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        // The fixed code is reported before the input is inspected, so even a null tipsInfo is
        // logged and reported.
        LogHuaweiCard.error(TAG, "interrupt opening payment website because user status isn't right(errorCode = 01500200)", false);
        AsyncDevOpsBiUtil.postSendBiDefault(
                "HuaweiCard_015",
                "HuaweiCard_015003",
                "interrupt opening payment website because user status isn't right",
                "01500200",
                null
        );

        // A null tipsInfo gives an empty list. A missing drainage list falls back to the normal
        // text as a single entry, and otherwise the drainage list is passed as is. No event or
        // subtitle is passed in any of these cases.
        if (tipsInfo == null) {
            openCheckFailedPage(activity, null, null, new ArrayList<>());
        } else if (tipsInfo.getDrainage() == null) {
            openCheckFailedPage(activity, null, null, Collections.singletonList(new DrainageInfo(tipsInfo.getNormal())));
        } else {
            openCheckFailedPage(activity, null, null, tipsInfo.getDrainage());
        }

        activity.finish();
        return true;
    }

    @Override
    public boolean handleErrorText(Activity activity, String cdcLiteCardErrorCodeEn) {
        LogHuaweiCard.error(TAG, "interrupt opening payment website because user status isn't right(errorCode = 01500299)", false);
        AsyncDevOpsBiUtil.postSendBiDefault(
                "HuaweiCard_015",
                "HuaweiCard_015003",
                "interrupt opening payment website because user status isn't right",
                "01500299",
                null
        );

        // The raw error text becomes the only drainage entry.
        openCheckFailedPage(activity, null, null, Collections.singletonList(new DrainageInfo(cdcLiteCardErrorCodeEn)));

        activity.finish();
        return true;
    }

    /**
     * "order_url" is copied even when it is absent, so the guide page may receive null. NEW_TASK
     * starts the guide in a new task rather than on the entrance's stack.
     */
    public final void openGuideActivity(Activity activity) {
        SafeIntent targetIntent = new SafeIntent(null);
        targetIntent.setClass(activity, OfflineInstalmentPaymentActivity.class);

        SafeIntent currentIntent = new SafeIntent(activity.getIntent());
        String orderUrl = currentIntent.getStringExtra("order_url");
        targetIntent.putExtra("order_url", orderUrl);

        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogHuaweiCard.info(TAG, "begin to open guide activity of user", false);
        AsyncDevOpsBiUtil.postSendBiWithFlag(
                "HuaweiCard_015",
                "HuaweiCard_015002",
                "begin to open guide activity of user",
                false,
                null
        );
        activity.startActivity(targetIntent);
    }

    /**
     * Every call uses the same scan title resource. The event and subtitle can be null, as the
     * tips and error-text paths pass them. The whole parameter object travels as the single
     * "initial_param" extra.
     */
    public final void openCheckFailedPage(Activity activity, EntranceEvent event, String subTitle, List<DrainageInfo> drainageInfoList) {
        SafeIntent intent = new SafeIntent(null);

        intent.setClass(activity, EntranceCheckFailedActivity.class);
        EntranceCheckFailedParam param = new EntranceCheckFailedParam();
        param.setTitle(activity.getString(R.string.huaweicard_common_scan));
        param.setSubtitle(subTitle);
        param.setEvent(event);
        param.setDrainageList(drainageInfoList);

        intent.putExtra("initial_param", param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
