/*
 * Runs one account-registration submission and waits for the service call to return, then reports
 * the outcome to an optional RegisterListener as a code and message. It builds the request from
 * the params map and the device key pair. On result 000000 it saves the key pair, stores the
 * tokens and open ID, marks the account opened, resets the stored SMS state and runs a
 * security-info query. Failures of a wallet-flagged registration go through handleWalletResponse,
 * which also writes details into the bundle. Other failures send -1 with the server message or a
 * generic error.
 */
package com.huawei.petalpay.userapp.function.register.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.register.http.request.RegUpSubmitRequest;
import com.huawei.petalpay.userapp.function.register.http.response.RegUpSubmitResponse;
import com.huawei.petalpay.userapp.function.register.http.service.RegisterServiceImp;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.function.facelive.model.RiskAliveInfo;
import com.huawei.petalpay.usercommon.function.security.model.task.QuerySecurityInfoTask;
import com.huawei.petalpay.usercommon.walletapi.callback.RegisterListener;

import java.util.Map;

/**
 * Register task
 */
public class RegisterTask implements PetalPayRunnable {

    /**
     * Form values keyed by names such as mobileStrKey, nameStrKey, idNoStrKey and walletReqKey.
     * Whenever context is an Activity it must be non-null, since run and buildRequest read it
     * without a check.
     */
    private Map<String, String> params;

    private Context context;

    private RegisterListener listener;

    /**
     * Written only on the wallet failure path, so it must be non-null whenever walletReqKey is
     * "true".
     */
    private Bundle bundle;

    public RegisterTask(Context context, Map<String, String> params, RegisterListener registerListener, Bundle bundle) {
        this.context = context;
        this.listener = registerListener;
        this.params = params;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // A null or non-Activity context ends with code -1, because the register service needs an
        // Activity.
        if (context == null) {
            if (listener != null) {
                LogPetalPay.info("RegisterTask", "registerListener");
                listener.registerListener(-1, "UNKNOWN ERROR");
            }
            return;
        }
        if (!(context instanceof Activity)) {
            if (listener != null) {
                LogPetalPay.info("RegisterTask", "registerListener");
                listener.registerListener(-1, "UNKNOWN ERROR");
            }
            return;
        }
        // deviceKeys[1] goes into the request as the app public key. The whole array is saved only
        // after a success, under the request's client transaction id.
        String[] deviceKeys = PublicKeyManager.getInstance(context).getDeviceKeys();
        RegUpSubmitRequest registerRequest = buildRequest(deviceKeys);
        RegisterServiceImp service = new RegisterServiceImp((Activity) context);
        String token = "";
        RegUpSubmitResponse response = service.registerAccount(registerRequest, token);
        // A null response becomes result code -99, so the failure branches below treat it like any
        // server error.
        if (response == null) {
            response = new RegUpSubmitResponse();
            response.setResultCode("-99");
        }
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            // Submission succeeded to save the key
            PublicKeyManager.getInstance(context).saveKey(registerRequest.clientTransId, deviceKeys);
            PetalPayAccountManager.getInstance(context).setPetalPayAccountAT(response.getAccessToken());
            PetalPayAccountManager.getInstance(context).setRefreshAccessToken(response.getRefreshToken());
            PetalPayAccountManager.getInstance(context).setPetalPayOpenId(response.getOpenId());
            PetalPayAccountManager.getInstance(context).setTempToken("");
            PetalPayAccountManager.getInstance(context).refreshAfterRegisterSuccess();
            PetalPayAccountManager.setAccountOpened(context, true);
            PetalPaySharePreference.getInstance(context).putString("send_sms_receipt_key", "");
            PetalPaySharePreference.getInstance(context).putInt("send_sms_time_key", 0);
            // The security-info query runs inline on this thread, before the listener hears of the
            // success.
            new QuerySecurityInfoTask("", context, null).run();
            if (listener == null) {
                return;
            }
            LogPetalPay.info("RegisterTask", "registerListener");
            listener.registerListener(0, context.getString(R.string.petalpay_register_success));
            return;
        }
        // Only the exact string "true" selects the wallet path. "TRUE" or a missing key falls
        // through to the generic -1 result.
        if (TextUtils.equals(params.get("walletReqKey"), Boolean.TRUE.toString())) {
            handleWalletResponse(response);
            return;
        }
        if (listener == null) {
            return;
        }
        LogPetalPay.info("RegisterTask", "registerListener");
        // Falls back to the generic system-error text when the server gave no display message.
        listener.registerListener(-1, StringUtil.isEmpty(response.getDisplayMsg(), true)
                ? context.getString(R.string.petalpay_common_system_error) : response.getDisplayMsg());
    }

    private RegUpSubmitRequest buildRequest(String[] deviceKeys) {
        RegUpSubmitRequest registerRequest = new RegUpSubmitRequest();
        String mobileParam = params.get("mobileStrKey");
        // A mobile value containing * counts as masked and is sent empty, e.g. "12***34" gives "".
        // Any other value, including null or empty, goes through getRealMobile.
        registerRequest.setMobileNo(
                (StringUtil.isEmpty(mobileParam, true) || !mobileParam.contains("*"))
                        ? PetalCommonUtil.getRealMobile(mobileParam) : "");
        registerRequest.setReceiptNo(params.get("receiptStrKey"));
        String nameParam = params.get("nameStrKey");
        registerRequest.setRealName(
                (StringUtil.isEmpty(nameParam, true) || !nameParam.contains("*")) ? nameParam : "");
        // The ID number is sent only when the name is unmasked; the ID value itself is not checked
        // for *.
        registerRequest.setCtfCode(StringUtil.isEmpty(nameParam, true) || !nameParam.contains("*") ? params.get("idNoStrKey") : "");
        registerRequest.setVerifyCode(params.get("codeStrKey"));
        // Index 1 of the device key pair is sent as the app public key.
        registerRequest.setAppPublicKey(deviceKeys[1]);
        // The wallet flag and mobile token are set only for wallet registrations, matching the
        // branch in run.
        if (TextUtils.equals(params.get("walletReqKey"), Boolean.TRUE.toString())) {
            registerRequest.setWalletRegFlag(true);
            registerRequest.setWalletMobileInfo(params.get("mobileTokenKey"));
        }
        // walletAliveInfo is JSON parsed into RiskAliveInfo, while aliveInfo below is passed on as
        // a raw string.
        if (!StringUtil.isEmpty(params.get("walletAliveInfo"), true)) {
            registerRequest.setWalletAliveInfo(StringUtil.fromJson(params.get("walletAliveInfo"),
                    RiskAliveInfo.class));
        }
        if (!StringUtil.isEmpty(params.get("aliveInfo"), true)) {
            registerRequest.setAliveInfo(params.get("aliveInfo"));
        }
        if (!StringUtil.isEmpty(params.get("aliveBizNo"), true)) {
            registerRequest.setBizNo(params.get("aliveBizNo"));
        }
        // transPwd and guardianToken pass false to isEmpty, where the other optional fields pass
        // true.
        if (!StringUtil.isEmpty(params.get("transPwd"), false)) {
            registerRequest.setTransPwd(params.get("transPwd"));
        }
        if(!StringUtil.isEmpty(params.get("guardianToken"), false)) {
            registerRequest.setGuardianToken(params.get("guardianToken"));
        }
        return registerRequest;
    }

    /**
     * deal wallet req result
     */
    private void handleWalletResponse(RegUpSubmitResponse response) {
        // With no listener, the bundle is left untouched and the result is only logged.
        if (listener == null) {
            LogPetalPay.error("RegisterTask", "dealWalletReqResult mListener is null");
            return;
        }
        LogPetalPay.info("RegisterTask", "dealWalletReqResult resultCode is " + response.getResultCode());
        // CST210010 maps to -2 and stores the serial number in the bundle. CST340001 maps to -3
        // and leaves the bundle unchanged. Any other code, including -99 from a null response,
        // stores errorCode and sends -1.
        if (TextUtils.equals(response.getResultCode(), "CST210010")) {
            bundle.putString("serialNumber", response.getSerialNumber());
            listener.registerListener(-2, response.getDisplayMsg());
        } else if (TextUtils.equals(response.getResultCode(), "CST340001")) {
            listener.registerListener(-3, response.getDisplayMsg());
        } else {
            bundle.putString("errorCode", response.getResultCode());
            String errorMsg = StringUtil.isEmpty(response.getDisplayMsg(), true)
                    ? context.getString(R.string.petalpay_common_system_error)
                    : response.getDisplayMsg();
            listener.registerListener(-1, errorMsg);
        }
    }
}
