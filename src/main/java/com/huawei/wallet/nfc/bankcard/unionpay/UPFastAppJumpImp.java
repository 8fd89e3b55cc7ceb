/*
 * Starts a repayment quick app through a deep link after checking that the account is logged in.
 * startPayFlow, also reached through jumpToUnionRepayment, stores channel, bank, card and rmb in
 * the singleton's fields and then checks the login. onAccountChecked either launches at once or
 * opens an alert activity to log in, after which continueAfterLogin launches with the stored
 * fields. The fields are shared by every caller, so a newer startPayFlow replaces the values that
 * a pending continueAfterLogin will use.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.bankcard.cupaidl.ui.BankCardAlertActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Map;

public final class UPFastAppJumpImp {
    public static final String FAST_APP_SCHEME = "hwfastapp://";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;
    /**
     * The zero-length array serves only as the monitor for getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile UPFastAppJumpImp instance;

    public static final String TAG = "UPFastAppJumpImp";
    public String bank;
    public String card;
    public String channel;
    public final Context context;
    public String payPackageName = "com.szunionpay.CreditCardPayment";
    public String rmb;

    /**
     * Turns the login outcome into a callback code: success and error code 101 both give 0, and
     * any other error gives 1. The second and third values are always 0 and "".
     */
    public static class UpFastAccountLoginCallback implements AccountLoginCallback {
        public CommonCallBack callBack;

        public UpFastAccountLoginCallback(CommonCallBack callback) {
            this.callBack = callback;
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            LogC.log(UPFastAppJumpImp.getTag(), "Check HWAccount successfully.", false);
            this.callBack.onResult3(0, 0, "");
        }

        @Override
        public void onLoginError(int code) {
            LogC.log(UPFastAppJumpImp.getTag(), "Check HWAccount failed, errorCode " + code, false);
            if (101 == code) {
                this.callBack.onResult3(0, 0, "");
            } else {
                this.callBack.onResult3(1, 0, "");
            }
        }
    }

    /**
     * The singleton keeps the application context, or the global context when given null, rather
     * than the caller's context.
     */
    public UPFastAppJumpImp(Context context2) {
        if (context2 == null) {
            this.context = BaseCommonContext.getContext();
        } else {
            this.context = context2.getApplicationContext();
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Only the first call's context is kept; context arguments on later calls are ignored.
     */
    public static UPFastAppJumpImp getInstance(Context context2) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UPFastAppJumpImp(context2);
                }
            }
        }
        return instance;
    }

    public final void checkAccountStatus(CommonCallBack<Integer, String> callBack) {
        LogC.log(TAG, "Start to check HwAccound status.", false);
        NFCAccountManager.loginHwAccountDefault(this.context, false, new UpFastAccountLoginCallback(callBack));
    }

    public void launchFastApp() {
        Uri.Builder uriBuilder = Uri.parse("hwfastapp://" + this.payPackageName).buildUpon();
        uriBuilder.appendQueryParameter("channel", this.channel);
        uriBuilder.appendQueryParameter("bank", this.bank);
        uriBuilder.appendQueryParameter("card", this.card);
        uriBuilder.appendQueryParameter("rmb", this.rmb);
        uriBuilder.appendQueryParameter("___PARAM_LAUNCH_FLAG___", "clearTask");
        FastSDKEngine.LaunchOption option = new FastSDKEngine.LaunchOption();
        option.setShortCutStrategy(0);
        option.setLatestNeed(false);
        FastSDKEngine.launchFastAppByDeeplink(BaseCommonContext.getContext(), uriBuilder.build().toString(), option);
        NfcHianalyticsUtil.reportEvent(BaseCommonContext.getContext(), null, "upfastapp_third_jump_hiboard_repay");
    }

    public void startPayFlow(Map<String, String> fastAppParams) {
        // A null or empty map returns before any stored field is touched.
        if (fastAppParams == null || fastAppParams.size() == 0) {
            LogC.error(TAG, "input params is null.");
            return;
        }
        // The fields are assigned before the emptiness check, so a rejected call still replaces
        // the earlier values.
        this.channel = fastAppParams.get("channel");
        this.bank = fastAppParams.get("bank");
        this.card = fastAppParams.get("card");
        this.rmb = fastAppParams.get("rmb");
        if (TextUtils.isEmpty(this.channel) || TextUtils.isEmpty(this.bank) || TextUtils.isEmpty(this.card) || TextUtils.isEmpty(this.rmb)) {
            LogC.error(TAG, "input params's context is null.");
        } else {
            checkAccountStatus(new CommonCallBack<Integer, String>() {
                public void onResult3(int resultCode, Integer position, String num) {
                    UPFastAppJumpImp.this.onAccountChecked(resultCode, position, num);
                }
            });
        }
    }

    /** The repayment quick app for a third-party call; the parameters are those of startPayFlow. */
    public void jumpToUnionRepayment(Map<String, String> fastAppParams) {
        startPayFlow(fastAppParams);
    }

    /** After the login alert succeeds, the quick app opens with the parameters stored before. */
    public void continueAfterLogin() {
        launchFastApp();
    }

    /**
     * Code 0 launches directly. Any other code opens the alert activity to sign in, which leads
     * back to continueAfterLogin. NEW_TASK is required because the stored context is not an
     * Activity.
     */
    public final void onAccountChecked(int resultCode, Integer position, String num) {
        if (resultCode == 0) {
            launchFastApp();
            return;
        }
        Intent startActivityIntent = new Intent(this.context, BankCardAlertActivity.class);
        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityIntent.putExtra("RESULT_EVENT", "RESULT_EVENT_UPAPP");
        startActivityIntent.putExtra("sign_key", "login");
        SafeStartActivityUtil.safeStartActivity(this.context, startActivityIntent);
    }
}
