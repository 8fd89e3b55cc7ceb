/*
 * Runs a payment-password check for a caller that is waiting, keyed by the calling process id, on
 * a shared result object. In onCreate the activity reads the request bundle, checks the network
 * and the account, and queries wallet info. Each step hands its outcome to LocalHandler as a
 * message code. A successful wallet query refreshes fingerprints and shows the password prompt. A
 * verified password starts an online sign task whose reply also comes back through the handler.
 * Every exit (success, server failure, cancel, pause, timeout) ends in responseToCup or
 * responseFailToCup. These fill the shared CUPVerifyResult once and wake its waiter with
 * notifyAll.
 */
package com.huawei.nfc.carrera.ui.verifypassword;

import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.aidlservice.constant.CupAidlServiceConstant;
import com.huawei.nfc.carrera.lifecycle.aidlservice.handler.VerifyPaymentMessageHandler;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.model.CUPVerifyResult;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.signcontract.model.OnlinePaySignTask;
import com.huawei.wallet.bankcard.signcontract.model.response.OnlinePayPaySignResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class CUPCheckPassActivity extends BaseActivity {
    /**
     * Dialog id for the network-error tip, matched only in the two dialog callbacks; it shares the
     * value 100 with WHAT_SIGN_SUCCESS, but the two never meet because handleVerifyMessage does
     * not receive dialog ids.
     */
    public static final int WHAT_DIALOG_NOTIFY = 100;

    public static final String TAG = "CUPCheckPassActivity";

    public static final int WHAT_VERIFY_PASS_SUCCESS = 0;

    public static final int WHAT_VERIFY_PASS_FAIL = 1;

    public static final int WHAT_QUERY_WALLET_SUCCESS = 2;

    public static final int WHAT_QUERY_WALLET_FAIL = 3;

    /**
     * Sign-task codes are passed to OnlinePaySignTask, which reports back on the same handler with
     * one of them and an OnlinePayPaySignResponse in msg.obj.
     */
    public static final int WHAT_SIGN_SUCCESS = 100;

    public static final int WHAT_SIGN_FAIL = 101;

    public static final int WHAT_TIMEOUT = 4;

    /**
     * 操作倒计时(60s)
     */
    public static final int TIMEOUT_MILLIS = 60 * 1000;

    /**
     * Order number, applet AID, scene and caller pid come from the "cupBundleData" extra;
     * callingPid is the key used to find the waiting CUPVerifyResult.
     */
    public String orderNumber;

    public String appAid;

    public String callingPid;

    /**
     * Set from the logged-in account before the wallet query and used for the password prompt
     * after it.
     */
    public String userId;

    /**
     * Verify type reported in a successful result; overwritten by the mapped value in
     * onPayPassVerifySuccess.
     */
    public int verifyType = 0;

    /**
     * Defaults to "0" only if the bundle is missing; a bundle without a "scene" key sets this to
     * null, since Bundle.getString returns null for absent keys.
     */
    public String scene = "0";

    /**
     * Receives every async outcome (wallet query, sign task, timeout) so that all result handling
     * runs on the main thread.
     */
    public LocalHandler handler = new LocalHandler(this);

    /**
     * 本地消息处理
     *
     */
    public static class LocalHandler extends Handler {
        /**
         * LocalHandler 构造函数
         *
         * @param activity CUPCheckPassActivity
         */
        public LocalHandler(CUPCheckPassActivity activity) {
            // Holds the activity weakly so a queued message such as the 60 s timeout does not keep
            // a finished activity reachable.
            activityRef = new WeakReference<>(activity);
        }

        public WeakReference<CUPCheckPassActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CUPCheckPassActivity activity = activityRef.get();
            // Once the activity has been collected, the message is logged and dropped without
            // sending any reply.
            if (activity == null) {
                LogC.e(TAG, "checkPassActivity is null", false);
                return;
            }
            activity.handleVerifyMessage(msg);
        }

    }

    /**
     * Home and screen-off events count as a user cancel: each sends code "0005" and closes the
     * activity.
     */
    public final HomeWatchManager.OnHomePressedListener homePressedListener =
            new HomeWatchManager.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    onUserCancel("onHomePressed");
                }

                @Override
                public void onHomeLongPressed() {
                    onUserCancel("onHomeLongPressed");
                }
            };

    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
            onUserCancel("onScreenOff");
        }
    };

    /**
     * Shared cancel path; the reason is only logged, and the caller always receives "0005".
     */
    public final void onUserCancel(String reason) {
        LogC.i(TAG, "User cancle the verify at " + reason, false);
        responseFailToCup("0005", "User Cancel the Verify");
        finish();
    }

    /**
     * True until the password prompt is shown or a reply is written; while true, onPause treats
     * leaving the screen as a cancel.
     */
    public boolean verifyPending = true;

    /**
     * Records that some reply attempt was made, so a missing result object only toasts and
     * finishes once.
     */
    public boolean responseSent = false;

    /**
     * 处理消息
     *
     * @param msg 消息参数，携带验密、签约或查询钱包返回的信息
     */
    public final void handleVerifyMessage(Message msg) {
        // Both success branches check that the signature and the index are present; if either is
        // empty, the caller gets "0007" instead of a partial success.
        if (WHAT_SIGN_SUCCESS == msg.what) {
            OnlinePayPaySignResponse response = (OnlinePayPaySignResponse) msg.obj;
            if (TextUtils.isEmpty(response.getSignature()) || TextUtils.isEmpty(response.getUnionPayIndex())) {
                LogC.e(TAG, "UnionPaySign is empty or UnionPayIndex is empty", false);
                responseFailToCup("0007", "UnionPaySign is empty or UnionPayIndex is empty");
            } else {
                LogC.i(TAG, "CUPCheckPassActivity verify success from trade server", false);
                responseToCup(response.getSignature(), response.getUnionPayIndex());
            }
            finish();
        } else if (WHAT_SIGN_FAIL == msg.what) {
            LogC.w(TAG, "CUPCheckPassActivity handle verfy fail....", false);
            OnlinePayPaySignResponse response = (OnlinePayPaySignResponse) msg.obj;
            // The sign response's numeric return code is turned into a string to fit the caller's
            // code field.
            responseFailToCup(response.getReturnCode() + "", response.getResultDesc());
            finish();
        } else if (WHAT_VERIFY_PASS_SUCCESS == msg.what) {
            VerifyPwdOrQuizResponse response = (VerifyPwdOrQuizResponse) msg.obj;
            if (TextUtils.isEmpty(response.getUnionPaySign()) || TextUtils.isEmpty(response.getUnionPayIndex())) {
                LogC.e(TAG, "UnionPaySign is empty or UnionPayIndex is empty", false);
                responseFailToCup("0007", "UnionPaySign is empty or UnionPayIndex is empty");
            } else {
                LogC.i(TAG, "CUPCheckPassActivity verify success from trade server", false);
                responseToCup(response.getUnionPaySign(), response.getUnionPayIndex());
            }
            finish();
        } else if (WHAT_VERIFY_PASS_FAIL == msg.what) {
            LogC.w(TAG, "CUPCheckPassActivity handle verfy fail....", false);
            VerifyPwdOrQuizResponse response = (VerifyPwdOrQuizResponse) msg.obj;
            responseFailToCup(response.getReturnCode(), response.getReturnDesc());
            finish();
        } else if (WHAT_QUERY_WALLET_FAIL == msg.what) {
            // For wallet-query failures msg.obj is the error string itself. "client10005" is
            // mapped to "0006"; any other value is passed on unchanged as the code.
            String errorMsg = (String) msg.obj;
            LogC.w(TAG, "CUPCheckPassActivity handle verfy fail....query wallet fail, errormsg = " + errorMsg, false);
            String errorCode = errorMsg;
            if (TextUtils.equals(errorMsg, "client10005")) {
                errorCode = "0006";
            }
            responseFailToCup(errorCode, "fail to query walletInfo, errorCode = " + errorCode);
            finish();
        } else if (WHAT_QUERY_WALLET_SUCCESS == msg.what) {
            LogC.i(TAG, "CUPCheckPassActivity query success time:" + System.currentTimeMillis(), false);
            // Progress from onCreate is dismissed before the fingerprint update, which may show
            // its own UI.
            cancelProgress();
            getMserver().updateAllFinger(new OriginalMethodCallback() {

                @Override
                public void cancel() {
                    LogC.i(TAG, "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel", false);
                    responseFailToCup("0005", "User Cancel the Verify");
                    finish();
                }

                @Override
                public void call() {
                    // The prompt is shown first and verifyPending is cleared afterwards, so the
                    // pause caused by the prompt no longer counts as a user cancel.
                    showVerifyPayPass(userId, "", true, true, 0);
                    verifyPending = false;
                }
            });
        } else if (WHAT_TIMEOUT == msg.what) {
            LogC.w(TAG, "CUPCheckPassActivity Long time no operator....", false);
            responseFailToCup("0005", "User operate timeout.");
            finish();
        }
    }

    /**
     * Dialog id WHAT_DIALOG_NOTIFY links this tip to the key-back and positive-click callbacks,
     * which then send "0005".
     */
    public final void showNetworkError() {
        LogC.d(TAG, "OpenDialogUtil: showOpenDialog");
        showDialogTip(WHAT_DIALOG_NOTIFY, "", getString(R.string.huaweipay_network_error),
                getString(R.string.wb_pass_card_know), "", false);
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "CUPCheckPass onCreate.", false);
        // Bundle fields must be read before ensureLoggedIn, because replies use callingPid and
        // scene.
        readBundleData();
        ensureLoggedIn();
        // Reset per creation so that a later missing-result failure can still show the busy toast.
        responseSent = false;
        SystemBroadcastManager.registerHomeListener(TAG, homePressedListener);
        SystemBroadcastManager.registerScreenListener(TAG, screenListener);
        showProgress(getString(R.string.nfc_loading), 500L);
        // Starts the overall 60 s limit counted from creation, not from when the prompt appears.
        handler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT_MILLIS);
    }

    private void readBundleData() {
        // With no bundle, callingPid stays null, so any reply finds no result object and falls
        // back to the toast path.
        BaseBundle data = SecureCommonUtil.getBundleExtra(getIntent(), "cupBundleData");
        if (data != null) {
            orderNumber = data.getString("orderNumber");
            appAid = data.getString("appAid");
            scene = data.getString("scene");
            callingPid = data.getString("callingPid");
        }
    }

    private void ensureLoggedIn() {
        // Without a network the flow stops here: no wallet query is made, and the error tip
        // appears after 200 ms; dismissing it sends "0005".
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            handler.postDelayed(CUPCheckPassActivity.this::showNetworkError, 200);
            return;
        }
        AccountInfo accountInfo = NFCAccountManager.getInstance(mContext).getAccountInfo();
        // A null or empty user id triggers an interactive login; only after it succeeds is the
        // wallet queried, and a login error sends "0003".
        if (accountInfo == null || accountInfo.getUserId() == null || "".equals(accountInfo.getUserId())) {
            NFCAccountManager.getInstance(mContext);
            NFCAccountManager.loginHWAccount(CUPCheckPassActivity.this, false, new AccountLoginCallback() {

                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.i(TAG, "AccountLoginCallback in CUPCheckPassActivity onLoginSuccess.", false);
                    userId = accountInfo.getUserId();
                    queryWalletInfo();
                }

                @Override
                public void onLoginError(int retCode) {
                    String msg = String.format(Locale.ENGLISH,
                            "AccountLoginCallback in CUPCheckPassActivity onLoginError.errorCode : %s", String.valueOf(retCode));
                    CUPCheckPassActivity.this.responseFailToCup("0003", "UserAccount Login failed,or accout is not match.");
                    LogC.w(TAG, msg, false);
                    finish();
                }
            });
        } else {
            userId = accountInfo.getUserId();
            queryWalletInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelProgress();
        LogC.i(TAG, "CUPCheckPassActivity onDestroy.", false);
        // The home listener is removed through SystemBroadcastManager, while the screen listener
        // is removed through ScreenManager directly.
        SystemBroadcastManager.unregisterHomeListener(TAG, homePressedListener);
        ScreenManager.getInstance().removeScreenListener(screenListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i(TAG, "CUPCheckPassActivity onResume", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.i(TAG, "CUPCheckPassActivity onPause.", false);
        // Leaving the activity before the prompt is shown (or before any reply) is reported as a
        // user cancel, and the activity is closed.
        if (verifyPending) {
            LogC.i(TAG, "User cancle the verify at onPause.", false);
            responseFailToCup("0005", "User Cancel the Verify");
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.d(TAG, "onConfigurationChanged");
    }

    @Override
    public void onBackPressed() {
        LogC.i(TAG, "User cancle the verify at onBackPressed.", false);
        responseFailToCup("0005", "User Cancel the Verify");
        finish();
    }

    /**
     * Dialog按返回键时的回调
     *
     * @param what 窗口标识
     */
    @Override
    public void onAlertDialogKeyBack(int what) {
        LogC.i(TAG, "onAlertDialogKeyBack what is " + what, false);
        if (what == WHAT_DIALOG_NOTIFY) {
            responseFailToCup("0005", "User Cancel the Verify");
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        LogC.i(TAG, "onAlertDialogPositiveClick what is " + requestCode, false);
        if (requestCode == WHAT_DIALOG_NOTIFY) {
            responseFailToCup("0005", "User Cancel the Verify");
            finish();
        }
    }

    @Override
    public void onPayPassVerifyFail(String orgText, VerifyPwdOrQuizResponse response) {
        LogC.i(TAG, "CUPCheckPassActivity onPayPassVerifyFail errorCode = " + orgText, false);
        super.onPayPassVerifyFail(orgText, response);
        responseFailToCup("0005", "User Cancel the Verify");
        finish();
    }

    @Override
    public void onPayPassVerifySuccess(String signature, int verifyType) {
        LogC.i(TAG, "CUPCheckPassActivity pay password verify success.", false);
        super.onPayPassVerifySuccess(signature, verifyType);
        this.verifyType = CupAidlServiceConstant.VerifyConstant.CALLER_STATUS_MAP.getOrDefault(verifyType, 1);
        startUnionPaySign(signature, verifyType);
    }

    @Override
    public void onWalletNewAuthSuccess() {
        super.onWalletNewAuthSuccess();
        LogC.i(TAG, "CUPCheckPassActivity wallet new auth success.", false);
        cancelProgress();
        final AccountInfo accountInfo = NFCAccountManager.getInstance(CUPCheckPassActivity.this).getAccountInfo();
        getMserver().updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                showVerifyPayPass(accountInfo.getUserId(), "", true, true, 0);
            }

            @Override
            public void cancel() {
                responseFailToCup("0005", "User Cancel the Verify");
                finish();
                LogC.i(TAG, "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel", false);
            }
        });
    }

    /**
     * Needs appAid to sign: if it is empty, the caller gets "0007" and no request is sent.
     * Otherwise the signature, order, AID, verify type and scene go to the sign task.
     */
    public final void startUnionPaySign(String signature, int verifyType) {
        if (TextUtils.isEmpty(appAid)) {
            LogC.e(TAG, "CUPCheckPassActivity aid is empty", false);
            responseFailToCup("0007", "aid is null or empty");
            finish();
            return;
        }
        showProgress(getString(R.string.nfc_loading), 500L);
        new OnlinePaySignTask(mContext, handler, WHAT_SIGN_SUCCESS, WHAT_SIGN_FAIL).submitVerifyAndPaySign(signature, orderNumber,
                appAid, verifyType, scene);
    }

    /**
     * When wallet info is cached for this user, a narrow query with flag 16384 is made. Otherwise
     * the full flag set from getQueryFlags(false, false) is used. Both report to the same two
     * handler codes.
     */
    public final void queryWalletInfo() {
        LogC.i(TAG, "CUPCheckPassActivity queryWalletInfoByAccount", false);
        if (WalletInfoManager.getInstance().getCachedWalletInfo(userId) != null) {
            LogC.i(TAG, " CUPCheckPassActivity query only pass start time:" + System.currentTimeMillis(), false);
            WalletInfoManager.getInstance().queryWalletInfo(userId, 16384, handler, WHAT_QUERY_WALLET_SUCCESS,
                    WHAT_QUERY_WALLET_FAIL);
        } else {
            LogC.i(TAG, "walletInfo is null ,need to queryWalletInfo", false);
            LogC.i(TAG, "CUPCheckPassActivity query all start time:" + System.currentTimeMillis(), false);
            WalletInfoManager.getInstance().queryWalletInfo(userId,
                    WalletInfoManager.getQueryFlags(false, false),
                    handler, WHAT_QUERY_WALLET_SUCCESS, WHAT_QUERY_WALLET_FAIL);
        }
    }

    /**
     * Finds the waiter's result by callingPid and, under its monitor, writes the code, description
     * and scene only if nobody has notified yet. Then it sets notified and calls notifyAll. A
     * second call for the same result therefore changes nothing.
     */
    public final void responseFailToCup(String errorCode, String errorDesc) {
        CUPVerifyResult returnResult = VerifyPaymentMessageHandler.getVerifyResult(callingPid);
        if (returnResult != null) {
            cancelProgress();
            synchronized (returnResult) {
                if (!returnResult.isNotified()) {
                    verifyPending = false;
                    returnResult.setResultCode(errorCode);
                    returnResult.setResultDesc(errorDesc);
                    returnResult.setScene(scene);
                    returnResult.setNotified(true);
                    returnResult.notifyAll();
                    LogC.i(TAG, "CUPCheckPassActivity responseFailToCup, notify callingpid:" + callingPid, false);
                }
            }
        } else {
            // With no result object there is no one to notify. The user sees a server-busy toast,
            // but only on the first reply attempt, so it is not shown twice.
            if (!responseSent) {
                ToastManager.show(mContext, R.string.server_busy);
                finish();
            }
            LogC.e(TAG, "CUPCheckPassActivity responseFailToCup, can not found callingpid:" + callingPid, false);
        }
        responseSent = true;
    }

    /**
     * Success counterpart of responseFailToCup. It writes code "0000" with the signature, index,
     * AID, scene, order and mapped verify type under the same first-writer-only rule. It only logs
     * if the pid has no result.
     */
    public final void responseToCup(String signature, String unionPayIndex) {
        CUPVerifyResult returnResult = VerifyPaymentMessageHandler.getVerifyResult(callingPid);
        cancelProgress();
        if (returnResult != null) {
            synchronized (returnResult) {
                if (!returnResult.isNotified()) {
                    verifyPending = false;
                    returnResult.setResultCode("0000");
                    returnResult.setSignature(signature);
                    returnResult.setAid(appAid);
                    returnResult.setScene(scene);
                    returnResult.setOrderNumber(orderNumber);
                    returnResult.setUnionPayIndex(unionPayIndex);
                    returnResult.setVerifyType(verifyType);
                    returnResult.setNotified(true);
                    returnResult.notifyAll();
                    LogC.i(TAG, "CUPCheckPassActivity responseToCup, notify callingpid:" + callingPid, false);
                }
            }
        } else {
            LogC.e(TAG, "CUPCheckPassActivity responseToCup, can not found callingpid:" + callingPid, false);
        }
        responseSent = true;
    }
}
