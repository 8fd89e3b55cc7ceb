/*
 * Presenter base that runs the union online payment through `UPHuaweiPayIntl`, opens the bind-card
 * screen and checks whether a usable card setup exists before paying. Every step reports back
 * through the shared `view`, and `context` is the hosting screen. `checkAvailableCard` either
 * answers at once or queries wallet info, whose reply comes back on `walletInfoHandler`. That
 * handler either sets up payment password info or ends the flow with error 100005.
 * `continueAfterSupport` and `cancelPay` are left to subclasses, and `onActivityResult` reports
 * and forwards only the payment screen's result.
 */
package com.huawei.wallet.bankcard.onlinepay.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.onlinepay.presenter.inter.IPresenterOnlinePayStart;
import com.huawei.wallet.bankcard.onlinepay.ui.activity.OnlinePayStartActivity;
import com.huawei.wallet.bankcard.onlinepay.ui.inter.IViewOnlinePayStart;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayReportUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.unionpay.huaweipayintl.UPHuaweiPayIntl;

public abstract class OnlinePayStartBaseImpl implements IPresenterOnlinePayStart {
    public static final String TAG = "OnlinePayStartBaseImpl";

    public static final int PAY_REQUEST_CODE = 136;

    public static final int MSG_QUERY_SUCCESS = 100;

    public static final int MSG_QUERY_FAIL = 101;

    public Context context;

    public IViewOnlinePayStart view;

    public OnlinePayStartBaseImpl(Context context, IViewOnlinePayStart view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public int startPay(String payData, Bundle bundle) {
        WalletProcessAnalysisUtil.recordProcessDetail("Wallet_110", "start union online pay, startTSMPay ", "", null);
        // Returns the SDK's start code unchanged; the activity treats any non-zero value as a
        // failed start and ends with error 100007.
        int startResult = new UPHuaweiPayIntl().startTSMPay(context, bundle);
        LogOnlinePay.logVerboseWithFlag(TAG, "startPayActivity result is " + startResult, false);
        return startResult;
    }

    @Override
    public void openBindCardPage() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, InputCardNumActivity.class);
        CardBiInfo cardBiInfo = new CardBiInfo();
        cardBiInfo.setEntranceType(5100000);
        // Records the simple class name of the foreground activity as the jump source, so a
        // current activity must be registered when this runs.
        cardBiInfo.setJumpScr(MyLifeCycleCallback.getInstance().getCurrentActivity().getClass().getSimpleName());
        intent.putExtra("key_bi_info", cardBiInfo);
        // Needed because `context` is started from without an activity task check; the flag lets
        // the start work from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Receives the reply from `queryWalletInfo` in `checkAvailableCard`: `what` 100 is success and
     * every other value, including 101, falls into the failure branch.
     */
    public Handler walletInfoHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_QUERY_SUCCESS:
                    LogOnlinePay.logVerboseWithFlag(TAG, "QUERY_WALLET_INFO_SUCCESS", false);
                    InitParams initParam = InitParams.createForPackage(
                            context.getApplicationContext().getPackageName());
                    String userId = AccountManager.getInstance().getUserId();
                    initParam.setUserId(userId);
                    // The cast requires `context` to be an `Activity`; a false result means no
                    // extra password setup is pending, so the view may continue.
                    boolean result = SecureUtil.perfectPayPassInfo((Activity) context, initParam, false);
                    LogOnlinePay.logVerboseWithFlag(TAG, "isNeedPerfectPayPassInfo " + result, false);
                    if (!result){
                        // In `OnlinePayStartActivity` this closes the spinner and calls `startPay`
                        // again with an empty `Bundle`.
                        view.setProgressVisible(true);
                    }
                    break;
                default:
                    String errStr = "-1";
                    // Only a `String` payload is used as the message; otherwise, for example with
                    // a null `obj`, the view gets code 100005 with message "-1".
                    if (msg.obj != null && msg.obj instanceof String) {
                        errStr = msg.obj.toString();
                    }
                    view.setProgressVisible(false);
                    LogOnlinePay.logVerboseWithFlag(TAG, "QUERY_WALLET_INFO_FAIL", false);
                    view.onPayError(100005, "" + errStr);
                    break;
            }
        }
    };

    @Override
    public void checkAvailableCard() {
        // When the CUP SSD already exists the wallet query is skipped and the view is told to
        // proceed at once.
        if (CupServiceInitChecker.isCupSsdCreated(context)) {
            view.setProgressVisible(true);
            return;
        }

        //query wallet info
        String userId = AccountManager.getInstance().getUserId();
        // The handler and both message codes are handed over so the query answers with
        // `MSG_QUERY_SUCCESS` or `MSG_QUERY_FAIL` on `walletInfoHandler`.
        WalletInfoManager.getInstance().queryWalletInfo(userId, 16400, walletInfoHandler, MSG_QUERY_SUCCESS, MSG_QUERY_FAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogOnlinePay.logVerboseWithFlag(TAG, "onActivityResult requestCode is " + requestCode + " resultCode is " + resultCode, false);
        // Compares the code as text, so only request code 10 is handled; any other code is ignored
        // and the view is not notified.
        if (TextUtils.equals("10", ("" + requestCode))) {
            // 处理支付结果
            if (data != null && data.hasExtra("pay_result")) {
                String payResult = SecureCommonUtil.getStringExtra(data, "pay_result");
                if (TextUtils.equals(payResult, "success")) {
                    OnlinePayReportUtil.reportEventNoResult(view.getRequestId(),
                            OnlinePayStartActivity.class.getSimpleName(),
                            "online_pay_pay_success", "");
                } else if (TextUtils.equals(payResult, "fail")) {
                    OnlinePayReportUtil.reportEventNoResult(view.getRequestId(),
                            OnlinePayStartActivity.class.getSimpleName(),
                            "online_pay_pay_fail", "");
                } else {
                    // Any `pay_result` other than "success" or "fail" is reported as a cancel, and
                    // the raw value is attached as the result.
                    OnlinePayReportUtil.reportEvent(view.getRequestId(),
                            OnlinePayStartActivity.class.getSimpleName(),
                            "online_pay_pay_cancel", "", payResult);
                }
                LogOnlinePay.logVerboseWithFlag(TAG, "onActivityResult pay_result is " + payResult, false);
            }
            // Forwarded whether or not a `pay_result` extra was present, so the view always
            // finishes with the payment screen's own result code.
            view.onPayResult(resultCode, data);
        }
    }
}
