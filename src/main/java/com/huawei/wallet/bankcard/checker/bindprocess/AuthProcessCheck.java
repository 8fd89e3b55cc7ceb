/*
 * Runs the UnionPay authorisation step of the bind process. It takes the authorisation info from
 * the process info and fails at once if that info is absent. Otherwise it hands the info, together
 * with the guide bind-card info, to UnionPayShowAuthDialogProcessor, which shows the authorisation
 * dialog on the current activity. The processor's callback decides the step: code 0 passes and any
 * other code fails.
 */
package com.huawei.wallet.bankcard.checker.bindprocess;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;

/**
 * 银联授权步骤
 */
public class AuthProcessCheck extends BaseProcessChecker {
    public static final String TAG = "AuthProcessCheck";

    public UnionPayAuthInfo authInfo;

    public GuideBindCardInfo guideBindCardInfo;

    public AuthProcessCheck(Activity activity, BindProcessCheckInfo processInfo) {
        super(activity, processInfo);
    }

    @Override
    public void startCheck(Callback checkListener) {
        super.startCheck(checkListener);

        authInfo = processInfo.getUnionPayAuthInfo();
        if (authInfo == null) {
            fail("unionPayAuthInfo is null");
            return;
        }

        // Stored even when null; the processor receives whatever the process info holds.
        guideBindCardInfo = processInfo.getGuideBindCardInfo();
        UnionPayShowAuthDialogProcessor processor = new UnionPayShowAuthDialogProcessor(activityRef.get(),
                (code, authInfo1, errorInfo) -> onUnionAuthResult(code, authInfo1, errorInfo));
        processor.setGuideBindCardInfo(guideBindCardInfo);
        processor.startProcess(authInfo);
    }

    @Override
    public int getCheckType() {
        return 2;
    }

    public final void onUnionAuthResult(int code, UnionPayAuthInfo authInfo, ErrorInfo errorInfo) {
        // Only the code is logged, and the returned auth info and error info do not affect the
        // outcome.
        logAndReport("unionAuth, check:" + code);
        if (code != 0) {
            fail("auth error");
            return;
        }

        success();
    }
}
