/*
 * Links pay-password verification to a subclass hook and holds one lazily built UpdateFp2Server. A
 * successful verification runs the base handling, logs the password type, then calls the abstract
 * onPayPassVerified; a failure is only logged after the base handling. The server is created on
 * first request and cached, so the needSms flag from that first call stays in effect.
 * updateAllFingers asks the server to update all fingerprints and, on its call callback, prompts
 * for pay-password verification.
 */
package com.huawei.wallet.accesscard.ui;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.ui.BaseWalletActivity;

public abstract class BaseThreeAuthTypeActivity extends BaseWalletActivity {

    public static final String TAG = "BaseThreeAuthTypeActivity";

    /**
     * Null until getOrCreateFp2Server first runs; every later call gets this same instance.
     */
    public UpdateFp2Server fp2Server = null;

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
        LogC.logInfo(TAG, "onPayPassVerifyFail errorCode:" + str, false);
    }

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        super.onPayPassVerifySuccess(str, i);
        LogC.logInfo(TAG, "onPayPassVerifySuccess passWdType: " + i, false);
        onPayPassVerified();
    }

    public abstract void onPayPassVerified();

    public UpdateFp2Server getFp2Server() {
        return getOrCreateFp2Server(false);
    }

    /**
     * z only matters while the field is still null; after that the cached server is returned
     * unchanged whatever z is.
     */
    public UpdateFp2Server getOrCreateFp2Server(boolean z) {
        if (this.fp2Server == null) {
            InitParams initParamsFromIntent = getInitParamsFromIntent();
            // If the intent carries no launch parameters, fresh ones are built for the current
            // account's user id.
            if (initParamsFromIntent == null) {
                initParamsFromIntent = new InitParams();
                initParamsFromIntent
                        .createForPackage(AccountManager.getInstance().getUserId2());
            }
            initParamsFromIntent.setNeedSms(z);
            this.fp2Server = new UpdateFp2Server(this, initParamsFromIntent);
        }
        return this.fp2Server;
    }

    public void updateAllFingers() {
        // Read once before the asynchronous update, so the callback prompts for this id.
        final String uid = AccountManager.getInstance().getAccountInfo2().getUserId();
        getFp2Server().updateAllFinger(new OriginalMethodCallback() {

            @Override
            public void call() {
                BaseThreeAuthTypeActivity.this.showVerifyPayPass(uid, "", true, true, 0);
            }

            @Override
            public void cancel() {
                LogC.logInfo(TAG,
                        "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel",
                        false);
            }
        });
    }

}
