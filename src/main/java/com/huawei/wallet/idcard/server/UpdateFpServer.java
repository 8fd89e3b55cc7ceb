package com.huawei.wallet.idcard.server;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.pay.logic.finger.changerfinger.ChangedFingerInfo;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.pay.PassWordAuthListener;
import com.huawei.wallet.idcard.ui.IDBaseActivity;

/**
 * The pay credential update (fingerprints, password) that the identity card screens run first.
 */
public class UpdateFpServer extends UpdateFp2Server {
    /**
     * The identity card screen whose own pay-password dialog runs the update; null when a
     * BaseActivity was given.
     */
    public IDBaseActivity idActivity;

    public UpdateFpServer(BaseActivity activity, InitParams initParams) {
        super(activity, initParams);
    }

    public UpdateFpServer(IDBaseActivity activity, InitParams initParams) {
        super(null, initParams);
        this.idActivity = activity;
    }

    /**
     * On an identity card screen: the same decision as UpdateFp2Server (SMS asked for, or changed
     * fingers not disabled by policy, opens the password dialog; otherwise the call goes on at
     * once), with the dialog shown through IDBaseActivity.
     */
    @Override
    public void updateAllFinger(final OriginalMethodCallback methodCallback) {
        if (idActivity == null || methodCallback == null) {
            super.updateAllFinger(methodCallback);
            return;
        }
        String displayContent;
        if (initParams.isNeedSms()) {
            displayContent = AddChangeFingerController.getFirstSetFingerInfo(idActivity.getApplicationContext())
                    .getDisplayText(idActivity);
        } else {
            ChangedFingerInfo fingerInfo = AddChangeFingerController.getChangedFingerInfo();
            if (!fingerInfo.isEnabled() || FingerPrintManager.isFingerprintDisabled(idActivity)) {
                methodCallback.call();
                return;
            }
            displayContent = fingerInfo.getDisplayText(idActivity);
        }
        idActivity.showVerifyPayPasswordWithLogin(initParams, displayContent, true, new PassWordAuthListener() {
            @Override
            public void onAuthResult(int resultCode, String data, String token, String extra) {
                methodCallback.call();
            }

            @Override
            public void onPassWdDialogFinishCallBack(int rspCode, String fingerId, String rspData) {
                methodCallback.call();
            }

            @Override
            public void onPassWdDialogNegativeClick() {
                idActivity.passWdAuthDialog = null;
                methodCallback.cancel();
            }
        });
    }
}
