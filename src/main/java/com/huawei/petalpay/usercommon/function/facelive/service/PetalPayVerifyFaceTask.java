/*
 * Runs one face-liveness verification off the caller's thread and reports the outcome through
 * callbacks. run() checks the context, face info and network, sets a default failure code and
 * message, then startVerify() picks one server branch by mParameter's transaction type. Each
 * branch fetches a transaction public key, encrypts the face data with SM4 under one session key
 * and that key with SM2 under the server key, and writes the server reply into the shared
 * response, returnCode and errorMsg fields. startVerify() then reads those fields to build a
 * success model or a failure report.
 */
package com.huawei.petalpay.usercommon.function.facelive.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.model.RegisterUcsResp;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.base.util.UcsHelper;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonUserInfoServiceImp;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceDetectionLoadDialogCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayRegisterFaceModel;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayRiskAliveModel;
import com.huawei.petalpay.usercommon.function.facelive.model.RiskAliveInfo;
import com.huawei.petalpay.usercommon.function.facelive.service.request.AliveClientPass;
import com.huawei.petalpay.usercommon.function.facelive.service.request.CheckAliveRequest;
import com.huawei.petalpay.usercommon.function.facelive.service.request.RegisterCheckAliveRequest;
import com.huawei.petalpay.usercommon.function.facelive.service.request.RiskAliveVerifyRequest;
import com.huawei.petalpay.usercommon.function.facelive.service.response.RegisterVerifyTransResponse;
import com.huawei.petalpay.usercommon.function.facelive.service.response.RiskAliveVerifyResponse;
import com.huawei.petalpay.usercommon.function.facelive.service.response.VerifyTransResponse;
import com.huawei.petalpay.usercommon.function.facelive.util.PetalPayFaceOpsUtils;
import com.huawei.petalpay.usercommon.function.security.model.SecurityServer;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * 人脸识别 后台处理
 */
public class PetalPayVerifyFaceTask implements PetalPayRunnable {
    private static final String TAG = "PetalPayVerifyFaceTask";

    /**
     * Code reported by run() when the face info has neither a bizNo nor face data.
     */
    private static final String FACE_DATA_EMPTY = "-100";

    private static final String FACE_COMPRESSED_ERROR = "-101";

    private static final String FACE_TO_JSON_ERROR = "-102";

    /**
     * Server reply from whichever branch ran; startVerify() reads its subtype on the success path
     * to choose the model it returns.
     */
    private VerifyTransResponse response;

    private PetalPayFaceCallBack mFaceCallBack;

    private PetalPayFaceDetectionLoadDialogCallBack mErrorCallBack;

    private Context mContext;

    private GarraDorFaceInfo mGarraDorFaceInfo;

    /**
     * User-facing message paired with returnCode; run() sets it to the system-error string, and a
     * branch replaces it with the server or transaction-key display message.
     */
    private String errorMsg;

    /**
     * Result code shared by all branches; run() sets it to "-99" before any branch runs, and
     * startVerify() treats only "000000" as success.
     */
    private String returnCode;

    private PetalPayFaceParameter mParameter;

    /**
     * Only stores its arguments; no checks run until run() is called.
     */
    public PetalPayVerifyFaceTask(Context context, PetalPayFaceCallBack faceCallBack, GarraDorFaceInfo garraDorFaceInfo, PetalPayFaceParameter parameter, PetalPayFaceDetectionLoadDialogCallBack errorCallBack) {
        mContext = context;
        mFaceCallBack = faceCallBack;
        mGarraDorFaceInfo = garraDorFaceInfo;
        mParameter = parameter;
        mErrorCallBack = errorCallBack;
    }

    /**
     * Builds the failure model callers pass in, using status 1. The callback null check covers
     * only mFaceCallBack, and that callback is skipped when the code is "CST310022".
     */
    private void callBackFace(int status, String errorCode, String errorDesc) {
        if (mFaceCallBack != null) {
            PetalPayFaceModel model = new PetalPayFaceModel();
            model.setStatus(status);
            model.setErrorCode(errorCode);
            model.setErrorDesc(errorDesc);
            // This code goes to the error-dialog callback instead, which receives the errorMsg
            // field rather than the errorDesc argument.
            if (TextUtils.equals(errorCode, "CST310022")) {
                mErrorCallBack.callBackLoadFaceErrorDialog(errorCode, errorMsg);
            } else {
                mFaceCallBack.callBackFaceUpload(model);
            }
        }
    }

    /**
     * Delivers a model startVerify() already filled in on the success path, and does nothing when
     * no face callback was given.
     */
    private void callBackFace(PetalPayFaceModel model) {
        if (mFaceCallBack != null) {
            mFaceCallBack.callBackFaceUpload(model);
        }
    }

    /**
     * Refreshes the cached customer info after a successful unfreeze verification. It never
     * changes returnCode, so a failed query here does not turn the verification into a failure.
     */
    private void queryCustomerInfo() {
        if (TextUtils.equals(returnCode, "000000")
                && mParameter.isUnFreezeFlag()) {
            CommonUserInfoServiceImp service = new CommonUserInfoServiceImp(mContext);
            // This local shadows the response field, so the stored verification reply is left as
            // it was.
            QueryCustomerInfoResponse response = service.queryCustomerInfo(new QueryCustomerInfoRequest());
            // A null reply becomes a response carrying "-99", so it falls through to the failure
            // log with that code instead of failing on getResultCode().
            if (response == null) {
                response = new QueryCustomerInfoResponse();
                response.setResultCode("-99");
            }
            if (TextUtils.equals(response.getResultCode(), "000000")) {
                LogPetalPay.info(TAG, "verifyAlive queryCustomerInfo success");
                PetalPayAccountManager.getInstance(mContext).updateCustomerInfoFromResponse(response);
            } else {
                LogPetalPay.error(TAG, "verifyAlive queryCustomerInfo failed errorCode="
                        + response.getResultCode());
            }
        }
    }

    /**
     * Returns without any callback when the context or face info is missing. A missing network or
     * empty face info is reported through the callbacks instead.
     */
    @Override
    public void run() {
        if (mContext == null) {
            LogPetalPay.error(TAG, "mContext is null", false);
            return;
        }
        if (mGarraDorFaceInfo == null) {
            LogPetalPay.error(TAG, "mGarraDorFaceInfo is null", false);
            return;
        }
        // Defaults must be set before any branch runs, because a branch that returns early leaves
        // them untouched and startVerify() then reports them as the failure.
        returnCode = "-99";
        errorMsg = mContext.getString(R.string.petalpay_common_system_error);
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            LogPetalPay.warn(TAG, "not network", false);
            callBackFace(1, returnCode, mContext.getString(R.string.petalpay_network_fail));
            return;
        }

        // Fails only when both bizNo and face data are empty. Each branch sends the bizNo when it
        // has one and otherwise encrypts the face data.
        if (TextUtils.isEmpty(mGarraDorFaceInfo.getBizNo()) && TextUtils.isEmpty(mGarraDorFaceInfo.getFaceData())) {
            LogPetalPay.error(TAG, "faceInfo is null -100", false);
            errorEmptyCallBack(FACE_DATA_EMPTY, R.string.petalpay_verify_face_data_empty);
            return;
        }

        startVerify();
    }

    /**
     * Dispatches to one branch, then reads the shared fields it set. With no parameter it returns
     * before any callback is made.
     */
    private void startVerify() {
        if (mParameter == null) {
            LogPetalPay.error(TAG, "startVerify mParameter is null", false);
            return;
        }
        LogPetalPay.info(TAG, "startVerify tranType is " + mParameter.getTranType());


        GetSecurityRanCodeTask getSecurityRanCodeTask = new GetSecurityRanCodeTask();
        // keys[0] is the SM4 key for the face data, and keys[1] is the key each branch encrypts
        // with SM2 under the server's public key.
        String[] keys = getSecurityRanCodeTask.getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());
        // The branches are checked in order. For example, a "BIND_CARD" or "APP_UNFREEZE" type
        // with an empty serial number skips dealWithBindCard and ends in the generic verifyAlive.
        if (TextUtils.equals(mParameter.getTranType(), "CREATE_CUST")) {
            //账户开立
            dealWithRegister(mGarraDorFaceInfo, keys);
        } else if (TextUtils.equals(mParameter.getTranType(), "BIND_REGISTER")) {
            //华为绑定预需要人脸活体检测
            dealWithBindRegister(mGarraDorFaceInfo, keys);
        } else if ((TextUtils.equals(mParameter.getTranType(), "BIND_CARD")
                || TextUtils.equals(mParameter.getTranType(), "APP_UNFREEZE")) && !TextUtils.isEmpty(mParameter.getSerialNumber())) {
            //已开户 绑卡
            dealWithBindCard(mGarraDorFaceInfo, keys);
        } else if ("BIND_CARD_ALIVE".equals(mParameter.getTranType())) {
            dealWithUnionBind(mGarraDorFaceInfo, keys);
        } else {
            verifyAlive(mGarraDorFaceInfo, keys);
        }
        // Only "000000" counts as success. Any other value, including the "-99" default, takes the
        // failure branch below.
        if (TextUtils.equals(returnCode, "000000")) {
            LogPetalPay.info(TAG, "face verify success");
            PetalPayFaceOpsUtils.reportVerifyFaceTaskSuccess(PetalPayFaceHelper.getReportEntrance(mParameter.getFaceChannel()));
            PetalPayFaceModel model;
            // The reply subtype decides the model. Register replies carry openId, the access and
            // refresh tokens, the password status and preSignNo. Risk replies carry only
            // preSignNo, and any other reply passes on its temporary token.
            if (response instanceof RegisterVerifyTransResponse){
                RegisterVerifyTransResponse registerResponse = (RegisterVerifyTransResponse) response;
                model = new PetalPayRegisterFaceModel();
                model.setStatus(0);
                ((PetalPayRegisterFaceModel) model).setOpenId(registerResponse.getOpenId());
                ((PetalPayRegisterFaceModel) model).setAccessToken(registerResponse.getAccessToken());
                ((PetalPayRegisterFaceModel) model).setRefreshToken(registerResponse.getRefreshToken());
                ((PetalPayRegisterFaceModel) model).setTransPwdExtStatus(registerResponse.getTransPwdExtStatus());
                ((PetalPayRegisterFaceModel) model).setPreSignNo(registerResponse.getPreSignNo());

            }else if (response instanceof RiskAliveVerifyResponse){
                model = new PetalPayRiskAliveModel();
                model.setStatus(0);
                ((PetalPayRiskAliveModel) model).setPreSignNo(((RiskAliveVerifyResponse) response).getPreSignNo());
            } else {
                model = new PetalPayFaceModel();
                model.setStatus(0);
                model.setTemporaryToken(response.getTemporaryToken());
            }
            callBackFace(model);
        } else {
            // Both the report and the callback carry the code and message the branch left in the
            // shared fields.
            LogPetalPay.info(TAG, "face verify failed code = " + returnCode);
            PetalPayFaceOpsUtils.reportVerifyFaceTaskFailed(returnCode, errorMsg, PetalPayFaceHelper.getReportEntrance(mParameter.getFaceChannel()));
            callBackFace(1, returnCode, errorMsg);
        }
    }

    /**
     * Same shape as errorEmptyCallBack, but reports through reportVerifyFaceTaskCompEmpty.
     */
    private void errorCallBack(String code, int resId) {
        String info = mContext.getString(resId);
        PetalPayFaceOpsUtils.reportVerifyFaceTaskCompEmpty(code, info, PetalPayFaceHelper.getReportEntrance(mParameter.getFaceChannel()));
        callBackFace(1, code, info);
    }

    /**
     * Reports the empty-data case under the given code with its localized message, then calls back
     * with status 1.
     */
    private void errorEmptyCallBack(String code, int resId) {
        String info = mContext.getString(resId);
        PetalPayFaceOpsUtils.reportVerifyFaceTaskEmpty(code, info, PetalPayFaceHelper.getReportEntrance(mParameter.getFaceChannel()));
        callBackFace(1, code, info);
    }

    /**
     * Generic liveness check used for every transaction type not matched earlier. It is also the
     * only branch that refreshes customer info afterwards.
     */
    private void verifyAlive(GarraDorFaceInfo faceInfo, String[] xorKeys) {
        if (mParameter == null) {
            LogPetalPay.error(TAG, "verifyAlive mParameter is null", false);
            return;
        }

        GenTransKeyResp transKeyResp = new CommonPwdServiceImp(mContext).genTranskey(new GenTransKeyReq());
        // This branch and dealWithUnionBind go ahead when a public key is present, not when the
        // result code equals "000000".
        if (!TextUtils.isEmpty(transKeyResp.getPublicKey())) {
            CheckAliveRequest checkAliveRequest = buildCheckAliveRequest(faceInfo, xorKeys);

            String encryptWithSm2 = SmCryptoUtil.encryptWithSm2(transKeyResp.getPublicKey(), xorKeys[1]);
            // The wallet flag picks between two SecurityServer endpoints; both receive the same
            // request and encrypted session key.
            response = mParameter.isWalletAliveVerify() ? new SecurityServer(mContext)
                    .verifyWalletAliveFace(checkAliveRequest, encryptWithSm2) : new SecurityServer(mContext).verifyAliveFace(checkAliveRequest, encryptWithSm2);
            if (response != null) {
                returnCode = response.getResultCode();
                errorMsg = response.getDisplayMsg();
            } else {
                returnCode = "-99";
                errorMsg = mContext.getString(R.string.petalpay_common_system_error);
            }

            // 如果解冻 更新用户信息
            queryCustomerInfo();
        } else {
            // A "000000" code with an empty key is turned into "-99" and the system-error text;
            // otherwise startVerify() would report success with no server verification.
            returnCode = transKeyResp.getResultCode();
            errorMsg = transKeyResp.getDisplayMsg();
            if (TextUtils.equals(returnCode, "000000")) {
                returnCode = "-99";
                errorMsg = mContext.getString(R.string.petalpay_common_system_error);
            }
        }
    }

    /**
     * Same steps as verifyAlive, but calls the endpoint that accepts users who are not registered,
     * and skips the customer-info refresh.
     */
    private void dealWithUnionBind(GarraDorFaceInfo faceInfo, String[] xorKeys) {
        if (mParameter == null) {
            LogPetalPay.error(TAG, "verifyAlive mParameter is null", false);
            return;
        }

        GenTransKeyResp transKeyResp = new CommonPwdServiceImp(mContext).genTranskey(new GenTransKeyReq());
        if (!TextUtils.isEmpty(transKeyResp.getPublicKey())) {
            CheckAliveRequest checkAliveRequest = buildCheckAliveRequest(faceInfo, xorKeys);
            String encryptWithSm2 = SmCryptoUtil.encryptWithSm2(transKeyResp.getPublicKey(), xorKeys[1]);
            response = new SecurityServer(mContext).verifyAliveFaceAllowNotRegister(checkAliveRequest, encryptWithSm2);
            if (response != null) {
                returnCode = response.getResultCode();
                errorMsg = response.getDisplayMsg();
            } else {
                returnCode = "-99";
                errorMsg = mContext.getString(R.string.petalpay_common_system_error);
            }
        } else {
            returnCode = transKeyResp.getResultCode();
            errorMsg = transKeyResp.getDisplayMsg();
            if (TextUtils.equals(returnCode, "000000")) {
                returnCode = "-99";
                errorMsg = mContext.getString(R.string.petalpay_common_system_error);
            }
        }
    }

    /**
     * Builds a register-type request for binding an existing account. Unlike dealWithRegister, it
     * sends no device public key or UCS data and saves no keys.
     */
    private void dealWithBindRegister(GarraDorFaceInfo faceInfo, String[] xorKeys) {
        if (mParameter == null) {
            LogPetalPay.error(TAG, "dealWithBindRegister mParameter is null", false);
            return;
        }

        GenTransKeyResp transKeyResp = new CommonPwdServiceImp(mContext).genTranskey(new GenTransKeyReq());
        // This branch and the two that follow go ahead only on a "000000" transaction-key code.
        // Any other code and message are passed on unchanged.
        if (TextUtils.equals(transKeyResp.getResultCode(), "000000")) {
            RegisterCheckAliveRequest riskAliveVerifyRequest = new RegisterCheckAliveRequest();
            riskAliveVerifyRequest.setTransType(mParameter.getTranType());
            riskAliveVerifyRequest.setSerialNumber(mParameter.getSerialNumber());
            if (!TextUtils.isEmpty(mParameter.getGuardianToken())) {
                riskAliveVerifyRequest.setGuardianToken(mParameter.getGuardianToken());
            }

            // A bizNo replaces the face data, so the SM4 step runs only when no bizNo is present.
            if (!TextUtils.isEmpty(faceInfo.getBizNo())) {
                riskAliveVerifyRequest.setBizNo(faceInfo.getBizNo());
            } else {
                String srandCode = SmCryptoUtil.encryptWithSm4(xorKeys[0], faceInfo.getFaceData());
                riskAliveVerifyRequest.setAliveInfo(srandCode);
            }
            // Sends the account access token and a fixed account type with the request.
            riskAliveVerifyRequest.setAccessToken(HwAccountManagerWrapper.syncQueryAccountAT(mContext));
            riskAliveVerifyRequest.setAccountType("HUAWEI_UP");

            String transactionId = mParameter.getTransactionId();
            if (!TextUtils.isEmpty(transactionId)) {
                riskAliveVerifyRequest.setTransactionId(transactionId);
            }

            // Only this encrypted form of keys[1] is sent, so the server can recover the SM4 key
            // and decrypt the face data.
            String encryptWithSm2 = SmCryptoUtil.encryptWithSm2(transKeyResp.getPublicKey(), xorKeys[1]);

            // Shares the register endpoint with dealWithRegister and also passes the authorize
            // temporary token from the parameter.
            response = new SecurityServer(mContext).verifyAliveFaceForRegister(riskAliveVerifyRequest, encryptWithSm2
                    , mParameter.getAuthorizeTempToken());
            if (response != null) {
                returnCode = response.getResultCode();
                errorMsg = response.getDisplayMsg();
            } else {
                returnCode = "-99";
                errorMsg = mContext.getString(R.string.petalpay_common_system_error);
            }
        } else {
            // Unlike verifyAlive, a failed transaction-key call is reported with the server's own
            // code and message.
            returnCode = transKeyResp.getResultCode();
            errorMsg = transKeyResp.getDisplayMsg();
        }
    }


    /**
     * Handles bound-card and unfreeze checks that have a serial number, sending a risk request
     * whose reply yields a preSignNo on success.
     */
    private void dealWithBindCard(GarraDorFaceInfo faceInfo, String[] xorKeys) {
        if (mParameter == null) {
            LogPetalPay.error(TAG, "dealWithBindCard mParameter is null", false);
            return;
        }

        GenTransKeyResp transKeyResp = new CommonPwdServiceImp(mContext).genTranskey(new GenTransKeyReq());
        if (TextUtils.equals(transKeyResp.getResultCode(), "000000")) {
            RiskAliveVerifyRequest riskAliveVerifyRequest = new RiskAliveVerifyRequest();
            riskAliveVerifyRequest.setTransType(mParameter.getTranType());
            riskAliveVerifyRequest.setSerialNumber(mParameter.getSerialNumber());
            if (!TextUtils.isEmpty(mParameter.getGuardianToken())) {
                riskAliveVerifyRequest.setGuardianToken(mParameter.getGuardianToken());
            }
            if (!TextUtils.isEmpty(faceInfo.getBizNo())) {
                riskAliveVerifyRequest.setBizNo(faceInfo.getBizNo());
            } else {
                String srandCode = SmCryptoUtil.encryptWithSm4(xorKeys[0], faceInfo.getFaceData());
                riskAliveVerifyRequest.setAliveInfo(srandCode);
            }

            String encryptWithSm2 = SmCryptoUtil.encryptWithSm2(transKeyResp.getPublicKey(), xorKeys[1]);

            // A RiskAliveVerifyResponse reply makes startVerify() build a PetalPayRiskAliveModel.
            response = new SecurityServer(mContext).verifyAliveFaceRisk(riskAliveVerifyRequest, encryptWithSm2);
            if (response != null) {
                returnCode = response.getResultCode();
                errorMsg = response.getDisplayMsg();
            } else {
                returnCode = "-99";
                errorMsg = mContext.getString(R.string.petalpay_common_system_error);
            }
        } else {
            returnCode = transKeyResp.getResultCode();
            errorMsg = transKeyResp.getDisplayMsg();
        }
    }

    /**
     * Account-opening flow. Beyond the register fields, it attaches the device public key and UCS
     * signing data, and stores the device keys only after the server accepts the request.
     */
    private void dealWithRegister(GarraDorFaceInfo faceInfo, String[] xorKeys) {
        if (mParameter == null) {
            LogPetalPay.error(TAG, "dealWithRegister mParameter is null", false);
            return;
        }

        GenTransKeyResp transKeyResp = new CommonPwdServiceImp(mContext).genTranskey(new GenTransKeyReq());
        if (TextUtils.equals(transKeyResp.getResultCode(), "000000")) {
            RegisterCheckAliveRequest registerCheckAliveRequest = new RegisterCheckAliveRequest();
            registerCheckAliveRequest.setTransType(mParameter.getTranType());
            registerCheckAliveRequest.setSerialNumber(mParameter.getSerialNumber());
            if (!TextUtils.isEmpty(mParameter.getGuardianToken())) {
                registerCheckAliveRequest.setGuardianToken(mParameter.getGuardianToken());
            }
            String transactionId = mParameter.getTransactionId();
            if (!TextUtils.isEmpty(transactionId)) {
                registerCheckAliveRequest.setTransactionId(transactionId);
            }
            if (!TextUtils.isEmpty(faceInfo.getBizNo())) {
                registerCheckAliveRequest.setBizNo(faceInfo.getBizNo());
            } else {
                String srandCode = SmCryptoUtil.encryptWithSm4(xorKeys[0], faceInfo.getFaceData());
                registerCheckAliveRequest.setAliveInfo(srandCode);
            }

            registerCheckAliveRequest.setAccessToken(HwAccountManagerWrapper.syncQueryAccountAT(mContext));
            registerCheckAliveRequest.setAccountType("HUAWEI_UP");
            // Element 1 of the device key array is sent as the app public key, and the whole array
            // is saved later on success.
            String[] deviceKeys = PublicKeyManager.getInstance(mContext).getDeviceKeys();
            registerCheckAliveRequest.setAppPublicKey(deviceKeys[1]);

            // This local shadows the response field, which is why the server reply below is
            // written through this.response.
            RegisterUcsResp response = UcsHelper.getInstance().getRegisterUcsInfo(mContext, registerCheckAliveRequest.getAppPublicKey());
            registerCheckAliveRequest.setUcsSignData(response.getUcsSignData());
            registerCheckAliveRequest.setAppUcsAuth(response.getAppUcsAuth());
            registerCheckAliveRequest.setAccessKey(response.getAccessKey());

            String encryptWithSm2 = SmCryptoUtil.encryptWithSm2(transKeyResp.getPublicKey(), xorKeys[1]);

            // A RegisterVerifyTransResponse reply lets startVerify() pass openId and tokens to the
            // caller.
            this.response = new SecurityServer(mContext).verifyAliveFaceForRegister(registerCheckAliveRequest, encryptWithSm2,
                    mParameter.getAuthorizeTempToken());
            if (this.response != null) {
                returnCode = this.response.getResultCode();
                errorMsg = this.response.getDisplayMsg();
            } else {
                returnCode = "-99";
                errorMsg = mContext.getString(R.string.petalpay_common_system_error);
            }

            // Saving is gated on success, so the keys are stored under the request's clientTransId
            // only when the server accepted them.
            if (TextUtils.equals(returnCode, "000000")) {
                //保存公钥 用于接口加密
                PublicKeyManager.getInstance(mContext).saveKey(registerCheckAliveRequest.clientTransId, deviceKeys);
            }
        } else {
            returnCode = transKeyResp.getResultCode();
            errorMsg = transKeyResp.getDisplayMsg();
        }
    }

    /**
     * Builds the request shared by verifyAlive and dealWithUnionBind, copying only the parameter
     * fields that are present.
     */
    @NonNull
    private CheckAliveRequest buildCheckAliveRequest(GarraDorFaceInfo faceInfo, String[] xorKeys) {
        CheckAliveRequest checkAliveRequest = new CheckAliveRequest();
        checkAliveRequest.setTransType(mParameter.getTranType());
        if (!TextUtils.isEmpty(mParameter.getSerialNumber())) {
            checkAliveRequest.setSerialNumber(mParameter.getSerialNumber());
        }
        if (!TextUtils.isEmpty(mParameter.getGuardianToken())) {
            checkAliveRequest.setGuardianToken(mParameter.getGuardianToken());
        }
        // clientPass is attached only when both the temporary token and the type are non-empty;
        // with just one of them it is left out.
        if (!TextUtils.isEmpty(mParameter.getTemporaryToken()) && !TextUtils.isEmpty(mParameter.getType())) {
            AliveClientPass clientPass = new AliveClientPass();
            clientPass.setType(mParameter.getType());
            clientPass.setTemporaryToken(mParameter.getTemporaryToken());
            checkAliveRequest.setClientPass(clientPass);
        }
        checkAliveRequest.setUnFreezeFlag(mParameter.isUnFreezeFlag());
        // Clamps the verify count to between 1 and 3. For example, 2 stays 2, while 0 or 5 becomes
        // 3.
        if (mParameter.getActionNum() > 0 && mParameter.getActionNum() <= 3) {
            checkAliveRequest.setUserVerifyTimes(mParameter.getActionNum());
        } else {
            checkAliveRequest.setUserVerifyTimes(3);
        }
        if (!TextUtils.isEmpty(faceInfo.getBizNo())) {
            checkAliveRequest.setBizNo(faceInfo.getBizNo());
        } else {
            // Wallet checks with risk info set the SM4 result on the object returned by clone()
            // rather than on mParameter's own instance. Other checks send the encrypted data as
            // aliveInfo.
            if (mParameter.isWalletAliveVerify() && mParameter.getRiskAliveInfo() != null) {
                RiskAliveInfo riskAliveInfo = mParameter.getRiskAliveInfo().clone();
                riskAliveInfo.setAliveInfo(SmCryptoUtil.encryptWithSm4(xorKeys[0], faceInfo.getFaceData()));
                checkAliveRequest.setWalletAliveInfo(riskAliveInfo);
            } else {
                String srandCode = SmCryptoUtil.encryptWithSm4(xorKeys[0], faceInfo.getFaceData());
                checkAliveRequest.setAliveInfo(srandCode);
            }
        }
        return checkAliveRequest;
    }

}
