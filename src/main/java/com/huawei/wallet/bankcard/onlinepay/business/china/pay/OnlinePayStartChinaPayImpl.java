/*
 * Presenter for starting an online payment on the pay path, built on OnlinePayStartBaseImpl.
 * continueAfterSupport first logs in to the account, then counts cards and runs unionApkCheck. A
 * login error either continues with zero cards or ends the flow with error 100002. cancelPay sets
 * the next button from the local support check, and falls back to an asynchronous cloud check only
 * when no support flag has been stored yet.
 */
package com.huawei.wallet.bankcard.onlinepay.business.china.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.wallet.bankcard.onlinepay.presenter.impl.OnlinePayStartBaseImpl;
import com.huawei.wallet.bankcard.onlinepay.ui.inter.IViewOnlinePayStart;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OnlinePayStartChinaPayImpl extends OnlinePayStartBaseImpl {

    public static final String LOG_TAG = "OnlinePayStartChinaPayImpl";
    /**
     * Same preference key that OnlinePayChinaPayStatus looks for to tell whether a support flag
     * has been stored.
     */
    public static final String SUPPORT_HUAWEI_PAY_KEY = "com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY";

    public OnlinePayStartChinaPayImpl(Context context, IViewOnlinePayStart view) {
        super(context, view);
    }

    @Override
    public void continueAfterSupport() {
        NFCAccountManager.loginHwAccountDefault(context, false, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                // The count is read only after a successful login, and any value, including 0,
                // goes to unionApkCheck.
                int cardNum = HwBankOpenServiceUtils.getCardInfoCount(context);
                unionApkCheck(cardNum);
            }

            @Override
            public void onLoginError(int errorCode) {
                // Error 101 does not count as a failure; the view goes on with zero cards instead
                // of getting onPayError.
                if (errorCode == 101) {
                    view.onInitOrderResult(0);
                } else {
                    // Any other login error ends the flow with error 100002, using the login error
                    // number as the message.
                    view.onPayError(100002, errorCode + "");
                }
            }
        });
    }

    @Override
    public void cancelPay() {
        if (CupServiceInitCheckerBase.isSupportHuaweiPay(context)) {
            view.setNextButtonEnabled(true);
        } else {
            NFCPreferences NFCPreferences = com.huawei.wallet.storage.sp.NFCPreferences.getInstance(context);
            // A stored flag means a cloud check would add nothing, so the button is simply
            // disabled; when no flag is stored, the cloud result decides later through the
            // callback.
            if (!NFCPreferences.getAll().containsKey(SUPPORT_HUAWEI_PAY_KEY)) {
                DeviceSuportHuaweiPayInCloud.getInstance(context).checkSupportHuaweiPay(
                    result -> setSupportOnlinePay(result));
            } else {
                view.setNextButtonEnabled(false);
            }
        }
    }

    /**
     * Passes the cloud check's result straight to the button, so false disables it.
     */
    public final void setSupportOnlinePay(boolean result) {
        view.setNextButtonEnabled(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same rule as the no-pay presenter: the download dialog opens only when there are cards and
     * the app needs installing or updating. Otherwise the count goes to the view.
     */
    private void unionApkCheck(int cardNum) {
        if (cardNum > 0 && UPApkInstallOrUpdateUtil.isNeedInstallOrUpdate(context)) {
            LogOnlinePay.logErrorWithFlag(LOG_TAG, "unionApkCheck need download", false);
            Intent intent = new Intent(context, DownLoadDialogActivity.class);
            // The result for request code 136 comes back through onActivityResult, and the cast
            // requires the presenter's context to be an Activity.
            SafeStartActivityUtil.startActivityForResultPlain((Activity) context, intent,
                136);
        } else {
            view.onInitOrderResult(cardNum);
        }
    }
}
