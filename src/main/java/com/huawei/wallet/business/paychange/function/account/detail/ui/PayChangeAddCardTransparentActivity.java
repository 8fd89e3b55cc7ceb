/*
 * Activity that decides how adding a card starts, using the shared PayChangAddCardData singleton.
 * It reads an isVerified flag from that singleton's params. If the flag is set, it runs the
 * account query at once; otherwise it shows the pay-password prompt first. A successful
 * verification runs the same query, and a failed one closes the screen. The singleton's context,
 * params and callback must be filled before this activity starts.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui;

import android.os.Bundle;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.entity.PayChangAddCardData;
import com.huawei.wallet.business.paychange.function.qrcode.util.QueryPayChangAccountTask;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class PayChangeAddCardTransparentActivity extends CommonBaseActivity {
    public static final String logTag = "PayChangeAddCardTransparentActivity";
    /**
     * Set only from the params; when true, onCreate skips the password prompt.
     */
    public boolean verified;

    private void initParams() {
        if (PayChangAddCardData.getInstance().getParams() == null) {
            LogPayChange.logDebug(logTag, "intiParams null", false);
            finish();
            return;
        }
        Object temp = PayChangAddCardData.getInstance().getParams().get("isVerified");
        // A missing or non-Boolean value leaves verified false, so the password prompt is shown.
        if (temp instanceof Boolean) {
            this.verified = ((Boolean) temp).booleanValue();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        if (this.verified) {
            queryPayChangAccount();
        } else {
            showPayPassPrompt();
        }
    }

    @Override
    public void onPayPassVerifySuccess(String order, int tokenType) {
        LogPayChange.logWarn(logTag, "onPayPassVerifySuccess", false);
        queryPayChangAccount();
    }

    @Override
    public void onPayPassVerifyFail(String order, VerifyPwdOrQuizResponse result) {
        LogPayChange.logWarn(logTag, "onPayPassVerifyFail,add PayChangeCard failed.", false);
        finish();
    }

    // Runs the account query in the background and closes this transparent screen.
    public final void queryPayChangAccount() {
        // The task takes its context, params and callback from the singleton rather than from this
        // activity, so it can keep running after finish().
        ThreadPoolFactory.executeByType(10010, logTag, "openQrCode", new QueryPayChangAccountTask(PayChangAddCardData.getInstance().getContext(), PayChangAddCardData.getInstance().getParams(), PayChangAddCardData.getInstance().getAccountInfoCallBack()));
        finish();
    }
}
