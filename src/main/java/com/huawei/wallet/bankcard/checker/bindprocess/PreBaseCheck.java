/*
 * Runs the basic bind-card pre-checks as one step of the bind process. It builds a
 * BindCardCheckManager from the process info's BindCardCheckInfo and maps the manager's result
 * code to pass or fail. Activity results that this step receives are forwarded to the manager once
 * it exists.
 */
package com.huawei.wallet.bankcard.checker.bindprocess;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;

/**
 * 基础检查
 */
public class PreBaseCheck extends BaseProcessChecker {
    public BindCardCheckInfo checkInfo;

    public BindCardCheckManager checkManager;

    public PreBaseCheck(Activity activity, BindProcessCheckInfo processInfo) {
        super(activity, processInfo);
    }

    @Override
    public void startCheck(Callback checkListener) {
        super.startCheck(checkListener);

        checkInfo = processInfo.getBindCardCheckInfo();
        if (checkInfo == null) {
            fail("param is null");
            return;
        }

        checkManager = new BindCardCheckManager(activityRef.get(), checkInfo);
        // An end time above zero is passed to the manager as its loading delay. Zero or less
        // leaves the delay unset.
        if (processInfo.getEndTime() > 0) {
            checkManager.setLoadingDelay(processInfo.getEndTime());
        }
        checkManager.start((code, ignore, errMsg) -> onPreCheckResult(code, ignore, errMsg), processInfo.getResultCode());
    }

    @Override
    public int getCheckType() {
        return 1;
    }

    public final void onPreCheckResult(int checkCode, int state, String stage) {
        logAndReport("preCheckBindCard, check:" + checkCode);
        if (checkCode == -4 || checkCode == -5) {
            // 这两种结果不结束本步骤
            return;
        }
        // Any other non-zero code fails the step, and 0 passes it.
        if (checkCode != 0) {
            fail("param is null");
            return;
        }
        success();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager is null before startCheck runs or when the check info was missing, and in
        // that case the result is dropped.
        if (checkManager != null) {
            checkManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
