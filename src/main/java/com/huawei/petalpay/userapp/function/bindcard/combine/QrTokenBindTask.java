/*
 * Runs a two-step card binding, pre-bind then bind-register, each on a pool thread that first asks
 * genTranskey for a server public key, encrypts sensitive request fields with an SM4 session key,
 * and sends that key SM2-encrypted with the server key. preBind and bindRegister keep their
 * requests in fields and hand the work to doPreBind and doBindRegister, which report through the
 * Caller callback. A CST210010 pre-bind result starts face liveness in startAlive, and a passed
 * check re-runs preBind with the plaintext clone plus a temporary token. A successful registration
 * on an account not yet open stores the device keys and account tokens.
 */
package com.huawei.petalpay.userapp.function.bindcard.combine;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionConfig;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenBindRegisterRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenPreBindRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenBindRegisterResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenPreBindResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.facelive.model.RiskAliveInfo;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

import java.util.LinkedHashMap;

/**
 * Runs the QR token pre-bind and bind-register requests.
 */
public class QrTokenBindTask {
    private static final String LOG_PRE = "QrTokenBindTask";

    private final Context context;

    /**
     * Latest pre-bind request; doPreBind encrypts its fields in place, and buildReportData reads
     * its channel, card type and bank code.
     */
    private QrTokenPreBindRequest preBindRequest;

    /**
     * Clone taken in preBind before any encryption, so the post-liveness retry can resend
     * plaintext values rather than already encrypted ones.
     */
    private QrTokenPreBindRequest preBindCopy;

    /**
     * Set by bindRegister; doBindRegister encrypts its verify code and password in place before
     * sending it.
     */
    private QrTokenBindRegisterRequest bindRegisterRequest;

    public QrTokenBindTask(Context context) {
        this.context = context;
    }

    /**
     * Starts from the trace report map and adds channel, card type and bank code when a pre-bind
     * request exists; startAlive passes it as the face check's report data.
     */
    private LinkedHashMap<String, String> buildReportData() {
        LinkedHashMap<String, String> map = ReportDataUtil.findTraceReportData(context);
        if (preBindRequest != null) {
            map.put("channel", preBindRequest.getChannel());
            map.put("cardType", preBindRequest.getCardType());
            map.put("bankCode", preBindRequest.getBankCode());
        }
        return map;
    }

    /**
     * Encrypts non-empty account name, ID number and mobile number in place and returns the same
     * object; alive info is read from the preBindRequest field, which is this same object in
     * doPreBind, and is encrypted whenever a RiskAliveInfo is present.
     */
    private QrTokenPreBindRequest encryptRequest(QrTokenPreBindRequest oldRequest, String sessionKey) {
        if (!TextUtils.isEmpty(oldRequest.getAccountName())) {
            oldRequest.setAccountName(SmCryptoUtil.encryptWithSm4(sessionKey, oldRequest.getAccountName()));
        }
        if (!TextUtils.isEmpty(oldRequest.getIdNo())) {
            oldRequest.setIdNo(SmCryptoUtil.encryptWithSm4(sessionKey, oldRequest.getIdNo()));
        }
        if (!TextUtils.isEmpty(oldRequest.getMobileNo())) {
            oldRequest.setMobileNo(SmCryptoUtil.encryptWithSm4(sessionKey, oldRequest.getMobileNo()));
        }
        RiskAliveInfo riskAliveInfo = preBindRequest.getRiskAliveInfo();
        if (riskAliveInfo != null) {
            riskAliveInfo.setAliveInfo(SmCryptoUtil.encryptWithSm4(sessionKey, riskAliveInfo.getAliveInfo()));
        }
        return oldRequest;
    }

    /**
     * A null request or callback is only logged, so the callback is never called; otherwise the
     * promotion config is refreshed and the request stored before the pool thread starts.
     */
    public void bindRegister(QrTokenBindRegisterRequest request, Caller.One<QrTokenBindRegisterResponse> callback) {
        LogPetalPay.info(LOG_PRE, "bindRegister");
        if (request == null || callback == null) {
            LogPetalPay.error(LOG_PRE, "param is invalid");
            return;
        }
        PromotionConfig.refreshConfig();
        bindRegisterRequest = request;
        ThreadPoolManagerUtils.execute(() -> doBindRegister(callback, request));
    }

    public void preBind(QrTokenPreBindRequest request, Caller.One<QrTokenPreBindResponse> callback) {
        LogPetalPay.info(LOG_PRE, "preBind");
        if (request == null || callback == null) {
            LogPetalPay.error(LOG_PRE, "param is invalid");
            return;
        }
        // The clone must come before doPreBind runs, because encryptRequest overwrites fields of
        // the stored request.
        preBindCopy = request.clone();
        preBindRequest = request;
        ThreadPoolManagerUtils.execute(() -> doPreBind(callback, request));
    }

    /**
     * Acts only when doBindRegister captured device keys and the account is still not open,
     * marking it opened and storing the pay-password flag, access, refresh and open-id tokens from
     * the response.
     */
    private void saveAccountInfo(QrTokenBindRegisterRequest request, QrTokenBindRegisterResponse response) {
        LogPetalPay.info(LOG_PRE, "saveAccountInfo");
        if (deviceKeys != null && !PetalPayAccountManager.getInstance(context).isAccountOpen()) {
            // keep the device keys generated for this registration
            PublicKeyManager.getInstance(context).saveKey(request.clientTransId, deviceKeys);
            // Cleared after saving so a later success on this instance cannot store the same keys
            // again.
            deviceKeys = null;

            PetalPayAccountManager.setAccountOpened(context, true);

            PetalPayAccountManager petalPayAccountManager = PetalPayAccountManager.getInstance(context);
            petalPayAccountManager.setHasPayPwd(response.isTransPwdFlag());
            petalPayAccountManager.setPetalPayAccountAT(response.getAccessToken());
            petalPayAccountManager.setRefreshAccessToken(response.getRefreshToken());
            petalPayAccountManager.setPetalPayOpenId(response.getOpenId());
            petalPayAccountManager.refreshAfterRegisterSuccess();
        }
    }

    /**
     * Device key pair fetched by doBindRegister only for an account not yet open; element 1 is
     * sent as the app public key and the whole array is saved on success.
     */
    private String[] deviceKeys;

    private void doBindRegister(Caller.One<QrTokenBindRegisterResponse> callback, QrTokenBindRegisterRequest request) {
        GenTransKeyResp genTransKeyResp = new CommonPwdServiceImp(context).genTranskey(new GenTransKeyReq());
        String resultCode = genTransKeyResp.getResultCode();
        // Any code other than 000000 ends the flow, passing the genTranskey code, description and
        // extension back in a new response.
        if (!TextUtils.equals(resultCode, "000000")) {
            LogPetalPay.error(LOG_PRE, "genTranskey failed." + resultCode, false);
            QrTokenBindRegisterResponse response = new QrTokenBindRegisterResponse();
            response.setResultCode(genTransKeyResp.getResultCode());
            response.setResultDesc(genTransKeyResp.getResultDesc());
            response.setResultExtend(genTransKeyResp.getResultExtend());
            callback.onCall(response);
            return;
        }
        String publicKey = genTransKeyResp.getPublicKey();
        if (TextUtils.isEmpty(publicKey)) {
            LogPetalPay.error(LOG_PRE, "publicKey is empty", false);
            // Without a server key the session key cannot be wrapped, so a system error response
            // is returned.
            callback.onCall(BaseResponse.initWithSystemError(new QrTokenBindRegisterResponse()));
            return;
        }
        // Element 0 of the session keys encrypts the request fields with SM4; element 1 is
        // SM2-encrypted with the server key and sent alongside.
        String[] sessionKeys = new GetSecurityRanCodeTask().getXorSessionKeys(context, SmCryptoUtil.genSessionKeyForSm4());
        // The verify code is always encrypted; the transaction password only when non-empty.
        bindRegisterRequest.setVerifyCode(SmCryptoUtil.encryptWithSm4(sessionKeys[0], bindRegisterRequest.getVerifyCode()));
        if (!TextUtils.isEmpty(bindRegisterRequest.getTransPwd())) {
            bindRegisterRequest.setTransPwd(SmCryptoUtil.encryptWithSm4(sessionKeys[0], bindRegisterRequest.getTransPwd()));
        }
        // Only accounts not yet open send a device public key, and this is what later lets
        // saveAccountInfo act.
        if (!PetalPayAccountManager.getInstance(context).isAccountOpen()) {
            deviceKeys = PublicKeyManager.getInstance(context).getDeviceKeys();
            request.setAppPublicKey(deviceKeys[1]);
        }
        String encryptedKey = SmCryptoUtil.encryptWithSm2(publicKey, sessionKeys[1]);
        CardManagerServiceImp cardManagerServiceImp = new CardManagerServiceImp(context);
        QrTokenBindRegisterResponse response = cardManagerServiceImp.qrTokenBindRegister(bindRegisterRequest, encryptedKey);
        // Account info is saved before the callback, so the caller sees the opened account on
        // success; a null response becomes a system error.
        if (response != null) {
            if (response.isSuccess()) {
                saveAccountInfo(request, response);
            }
            callback.onCall(response);
        } else {
            LogPetalPay.error(LOG_PRE, "response is null", false);
            QrTokenBindRegisterResponse response1 = new QrTokenBindRegisterResponse();
            callback.onCall(BaseResponse.initWithSystemError(response1));
        }
    }

    private void doPreBind(Caller.One<QrTokenPreBindResponse> callback, QrTokenPreBindRequest request) {
        GenTransKeyResp genTransKeyResp = new CommonPwdServiceImp(context).genTranskey(new GenTransKeyReq());
        String resultCode = genTransKeyResp.getResultCode();
        if (!TextUtils.equals(resultCode, "000000")) {
            LogPetalPay.error(LOG_PRE, "genTranskey failed." + resultCode, false);
            QrTokenPreBindResponse response = new QrTokenPreBindResponse();
            response.setResultCode(genTransKeyResp.getResultCode());
            response.setResultDesc(genTransKeyResp.getResultDesc());
            response.setResultExtend(genTransKeyResp.getResultExtend());
            callback.onCall(response);
            return;
        }
        String publicKey = genTransKeyResp.getPublicKey();
        if (TextUtils.isEmpty(publicKey)) {
            LogPetalPay.error(LOG_PRE, "publicKey is empty", false);
            callback.onCall(BaseResponse.initWithSystemError(new QrTokenPreBindResponse()));
            return;
        }
        // The temporary register token is set before encryption and is not itself encrypted.
        preBindRequest.setAccessToken(PetalPayAccountManager.getInstance(context).getTempTokenForRegister());
        String[] sessionKeys = new GetSecurityRanCodeTask().getXorSessionKeys(context, SmCryptoUtil.genSessionKeyForSm4());
        // Replaces account name, ID, mobile and alive info in preBindRequest with SM4 ciphertext.
        preBindRequest = encryptRequest(preBindRequest, sessionKeys[0]);
        String encryptedKey = SmCryptoUtil.encryptWithSm2(publicKey, sessionKeys[1]);

        QrTokenBindManager.CustType custType;

        // Customer type: NOT_REGISTER if the account is not opened, otherwise OPEND_HAS_ALIVE when
        // alive info is non-empty (already encrypted by now) and OPEND_NO_ALIVE when it is absent
        // or empty.
        if (!PetalPayAccountManager.isAccountOpened(AppContextWrapper.getApplicationContext())) {
            custType = QrTokenBindManager.CustType.NOT_REGISTER;
        } else if (preBindRequest.getRiskAliveInfo() != null && !TextUtils.isEmpty(preBindRequest.getRiskAliveInfo().getAliveInfo())) {
            custType = QrTokenBindManager.CustType.OPEND_HAS_ALIVE;
        } else {
            custType = QrTokenBindManager.CustType.OPEND_NO_ALIVE;
        }

        CardManagerServiceImp cardManagerServiceImp = new CardManagerServiceImp(context);
        QrTokenPreBindResponse response = cardManagerServiceImp.qrTokenPreBind(preBindRequest, custType, encryptedKey);
        if (response == null) {
            LogPetalPay.error(LOG_PRE, "response is null", false);
            callback.onCall(BaseResponse.initWithSystemError(new QrTokenPreBindResponse()));
            return;
        }
        String resultCode1 = response.getResultCode();
        // CST210010 defers the callback to the face liveness flow; every other result, success or
        // failure, is returned directly.
        if (TextUtils.equals(resultCode1, "CST210010")) {
            startAlive(response.getSerialNumber(), request.getGuardianToken(), response, callback);
        } else {
            callback.onCall(response);
        }
    }

    /**
     * Builds a BIND_CARD_ALIVE face check on the Risk_Bind channel using the server serial number,
     * the caller's guardian token and the response's two-step verify count as action number; the
     * callback always gets exactly one answer from upload or cancel.
     */
    private void startAlive(String serialNumber, String guardianToken, QrTokenPreBindResponse response, Caller.One<QrTokenPreBindResponse> callback) {
        LogPetalPay.info(LOG_PRE, "startAlive.", false);
        PetalPayFaceParameter petalPayFaceParameter = new PetalPayFaceParameter.FaceBeanBuilder().setTranType("BIND_CARD_ALIVE").setSerialNumber(serialNumber).setFaceChannel("Risk_Bind").setReportData(buildReportData()).setGuardianToken(guardianToken).setActionNum(response.getTwoStepVerifyTimes()).build();
        PetalPayFaceHelper.startFaceLive(context, new PetalPayFaceCallBack() {
            @Override
            public void callBackFaceDetectFinish() {
                // do nothing
            }

            @Override
            public void callBackFaceInfo(GarraDorFaceInfo garraDorFaceInfo) {
                // do nothing
            }

            @Override
            public void callBackFaceUpload(PetalPayFaceModel petalPayFaceModel) {
                LogPetalPay.info(LOG_PRE, "callBackFaceUpload getStatus = " + petalPayFaceModel.getStatus());
                // Status 0 means the face check passed: the plaintext clone gets the temporary
                // token, loses its alive info, and goes through preBind again, which clones it
                // anew and may reach liveness once more.
                if (petalPayFaceModel.getStatus() == 0) {
                    String temporaryToken = petalPayFaceModel.getTemporaryToken();
                    preBindCopy.setTemporaryToken(temporaryToken);
                    preBindCopy.setRiskAliveInfo(null);
                    preBind(preBindCopy, callback);
                } else {
                    LogPetalPay.error(LOG_PRE, "callBackFaceUpload errorCode = " + petalPayFaceModel.getErrorCode());
                    // On failure the original pre-bind response is reused, carrying the face error
                    // code and description.
                    response.setResultCode(petalPayFaceModel.getErrorCode());
                    response.setDisplayMsg(petalPayFaceModel.getErrorDesc());
                    callback.onCall(response);
                }
            }

            @Override
            public void callBackCancel() {
                LogPetalPay.info(LOG_PRE, "callBackCancel");
                // Cancelling reports -88 in the original pre-bind response.
                response.setResultCode("-88");
                callback.onCall(response);
            }
        }, petalPayFaceParameter);
    }
}
