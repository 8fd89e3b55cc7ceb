package com.huawei.wallet.business.paychange.function.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;

/**
 * Add-card helpers of the pay-change detail and add-card screens.
 */
public final class AddHuaweiPayCardUtil {
    private AddHuaweiPayCardUtil() {
    }

    /**
     * Reports one step of the add-card process; a zero request id means no process began.
     */
    public static void reportIssueCardProcessBI(Context context, String module, String action, long cardRequestId) {
        if (cardRequestId != 0L) {
            ConvergenceBindCardReportUtils.reportBindCardProcess(context, cardRequestId, module, action, "", "", 1, 0);
        }
    }

    public static void reportIssueCardProcess(Context context, String module, String action, long cardRequestId) {
        reportIssueCardProcessBI(context, module, action, cardRequestId);
    }

    /**
     * Step 2 of the open-card flow: "0" or "true" means the card was added; any other text is
     * shown to the user.
     */
    public static void handleAddCardResult(Activity activity, String result, boolean finishOnDone) {
        if ("0".equals(result) || Boolean.parseBoolean(result)) {
            activity.setResult(Activity.RESULT_OK);
            if (finishOnDone) {
                activity.finish();
            }
        } else if (!TextUtils.isEmpty(result)) {
            ToastManager.showToastText(activity, result);
        }
    }
}
