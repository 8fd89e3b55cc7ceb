/*
 * Stops card binding on a rooted phone that PhoneRootUtils does not whitelist. A phone that is not
 * rooted, a whitelisted phone or a missing activity passes straight away. Otherwise the error is
 * reported and a one-button dialog explains the refusal. A click on that dialog fails the check
 * and is then passed to the analytics click instrumentation.
 */
package com.huawei.wallet.bankcard.checker.bindcard;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.DialogUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.PhoneRootUtils;

/**
 * 是否root
 */
public class PhoneRootChecker extends BaseChecker {
    public static final String TAG = "PhoneRootChecker";

    public PhoneRootChecker(Activity activity, BindCardCheckInfo checkInfo) {
        super(activity, checkInfo);
    }

    @Override
    public void start(Callback checkListener) {
        super.start(checkListener);
        LogC.info(TAG, "PhoneRootChecker enter");
        // Without an activity no dialog can be shown, so the check passes instead of blocking.
        if (activity == null) {
            success();
            return;
        }
        if (!PhoneRootUtils.isRootedAndNotInWhiteList()) {
            LogC.info(TAG, "PhoneRootChecker return not rooted");
            success();
            return;
        }
        LogC.info(TAG, "PhoneRootChecker notify");
        notifyError("Phone Rooted");
        int toastResId = R.string.bankcard_root_phone_not_support_bindcard;
        // When NFC also has to be checked, the add-card wording replaces the bind-card wording.
        if (checkInfo.isNeedCheckNfc()) {
            toastResId = R.string.bankcard_root_phone_not_support_addcard;
        }
        DialogUtil.showSimpleDialog(activity, "",
            activity.getString(toastResId), activity.getString(R.string.hwpay_about_know),
            this::onRootDialogClick);
    }

    @HAInstrumented
    private void onRootDialogClick(DialogInterface dialog, int which) {
        fail("Phone Rooted");
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public int getConditionFlag() {
        return 128;
    }
}
