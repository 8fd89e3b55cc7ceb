/*
 * Activity that runs pay-password verification before opening EIDDetailInfoActivity. onCreate
 * applies the gray theme and calls showEidDetail, which calls updateAllFinger and then
 * showVerifyPayPass for the current account's user id. The result arrives through onVerifySuccess
 * or onVerifyFail, and both paths finish this activity.
 */
package com.huawei.wallet.eidcard.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class VerifyPayPassActivity extends IDBaseActivity {
    public static final String logTag = "IDCard:VerifyPayPassActivity";

    /**
     * Verification starts only once getUpdateFpServer reports call(). cancel() logs and
     * finishes this activity.
     */
    public final void showEidDetail() {
        LogC.infoWithFlag(logTag, "show eid detail", false);
        // The user id is read once here and captured for use inside call().
        final String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        getUpdateFpServer().updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                VerifyPayPassActivity.this.showVerifyPayPass(userId, "", true, true, 0);
            }

            @Override
            public void cancel() {
                LogC.infoWithFlag(VerifyPayPassActivity.logTag, "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel", false);
                VerifyPayPassActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, true);
        showEidDetail();
    }

    @Override
    public void onVerifyFail(int status) {
        super.onVerifyFail(status);
        LogC.infoWithFlag(logTag, "show eid detail fail", false);
        // Only status -2 adds the no-pay-password toast; every failure status finishes the
        // activity.
        if (-2 == status) {
            ToastManager.showToast(this, R.string.eid_detail_no_pay_password);
        }
        finish();
    }

    @Override
    public void onVerifySuccess(int payType, String password, String pin, String taSign) {
        super.onVerifySuccess(payType, password, pin, taSign);
        LogC.infoWithFlag(logTag, "confirm show eid detail, type is " + payType, false);
        Intent intent = new Intent(this, EIDDetailInfoActivity.class);
        // eID_need_fp is true for every pay type except 0; for example, payType 1 gives true and 0
        // gives false.
        intent.putExtra("eID_need_fp", payType != 0);
        intent.putExtra("pay_type", payType);
        intent.putExtra("ta_sign", taSign);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }
}
