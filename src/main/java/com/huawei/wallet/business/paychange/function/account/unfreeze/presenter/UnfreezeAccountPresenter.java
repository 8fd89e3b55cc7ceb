/*
 * Runs the three network steps of resuming a frozen pay change account: requesting a verification
 * code, verifying the OTP, and submitting the resume request with the client password. Each
 * interface method posts its work to a background thread pool, and the matching do* method builds
 * a request and calls a service synchronously. A null response becomes a placeholder with return
 * code -99, and the result goes to the view as success (code 0) or failure. The code and resume
 * steps then send a BI report. The view supplies the context and bank ID and receives every
 * callback, which runs on the pool thread.
 */
package com.huawei.wallet.business.paychange.function.account.unfreeze.presenter;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.OtpVerityRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.unfreeze.request.UnfreezeAccountRequest;
import com.huawei.wallet.business.paychange.function.account.unfreeze.response.UnfreezeAccountResponse;
import com.huawei.wallet.business.paychange.function.account.unfreeze.service.UnfreezeAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.unfreeze.view.UnfreezeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.finance.reponse.ExtInfo;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class UnfreezeAccountPresenter implements UnfreezeAccountPresenterInterface {

    /**
     * Used both as the log tag and as the tag for tasks submitted to the thread pool.
     */
    public static final String TAG = "UnfreezeAccountPresenter";

    /**
     * 需要加密的密码类型
     */
    public static final int ENCRYPTED_PASS_TYPE = 0;

    /**
     * Supplies the Context and the bank ID for requests and reports, and receives all success and
     * failure callbacks.
     */
    public final UnfreezeAccountViewInterface view;

    public UnfreezeAccountPresenter(UnfreezeAccountViewInterface view) {
        this.view = view;
    }

    @Override
    public void requestResumeCode(final String mobileNo, final String bankId, final String trxNo, final CoinConstants.OtpType codeType) {
        // The network call blocks, so it is moved off the caller's thread; note that the worker
        // method takes codeType first, unlike this signature.
        ThreadPoolFactory.executeByType(10010, TAG, "getAccountResumeCode", new Runnable() {
            @Override
            public void run() {
                doRequestResumeCode(codeType, mobileNo, bankId, trxNo);
            }
        });
    }

    @Override
    public void verifyOtp(final OtpInfo otpInfo, final String transactionId) {
        ThreadPoolFactory.executeByType(10010, TAG, "otpVerityAccountResume", new Runnable() {
            @Override
            public void run() {
                doVerifyOtp(otpInfo, transactionId);
            }
        });
    }

    @Override
    public void applyResume(final String clientPass, final int clientPassType) {
        LogPayChange.logWarn(TAG, "paychange account status update:removed info", false);
        ThreadPoolFactory.executeByType(10010, TAG, "applyAccountResume", new Runnable() {
            @Override
            public void run() {
                doApplyResume(clientPass, clientPassType);
            }
        });
    }

    /**
     * 执行解冻账户操作
     */
    public final void doApplyResume(String clientPass, final int passType) {
        UnfreezeAccountRequest unfreezeAccountRequest = new UnfreezeAccountRequest();
        // The device ID is read through the view's context, so the view must be able to supply a
        // context while this task runs.
        String deviceId = PhoneDeviceUtil.getUdid(view.getContext());
        // A new AES key and IV are generated on every call; the raw pair only encrypts the
        // password locally, and the request's aesKey field carries the wrapped form from
        // encryptWithKey.
        String aesKey = AES.generateKey();
        String iv = AES.generateIv();
        String encryptKey = PayChangeCommonUtil.getInstance().encryptWithKey(aesKey, iv);
        // Example: with passType 0 the password is replaced by its AES ciphertext, while with
        // passType 1 it is sent unchanged.
        if (ENCRYPTED_PASS_TYPE == passType) {
            clientPass = PayChangeCommonUtil.getInstance().encryptAes(clientPass, aesKey, iv);
        }
        unfreezeAccountRequest.setDeviceId(deviceId);
        unfreezeAccountRequest.setHuaweiRsaIndex("0");
        // The request carries a string password type, so the int type is translated through this
        // map.
        unfreezeAccountRequest.setClientPassType(PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(passType));
        unfreezeAccountRequest.setAesKey(encryptKey);
        unfreezeAccountRequest.setClientPass(clientPass);
        unfreezeAccountRequest.setVersion("2.0");
        unfreezeAccountRequest.setRiskInfo(new PayChangeRiskInfo(view.getContext(), "unknow", PayChangeCommonUtil.getLocationInfo(view.getContext()),
                "0"));
        // The bank ID comes from the view, not from the caller of applyResume.
        unfreezeAccountRequest.setBankId(view.getBankId6());
        UnfreezeAccountServiceImp unFreezeAccountService = new UnfreezeAccountServiceImp(view.getContext());
        // Blocking call on the worker thread.
        UnfreezeAccountResponse unfreezeAccountResponse =
                unFreezeAccountService.unfreezeAccount(unfreezeAccountRequest);
        // A -99 placeholder replaces a null response, so the checks below and reportApplyResult
        // never see null; the report method treats -99 as this case.
        if (unfreezeAccountResponse == null) {
            LogPayChange.logDebug(TAG, "applyAccountResume UnfreezeAccountResponse is null.", false);
            unfreezeAccountResponse = new UnfreezeAccountResponse();
            unfreezeAccountResponse.returnCode = -99;
        }
        // Only 0 counts as success; any other code, including the -99 placeholder, reaches
        // onUnfreezeAccountFail with the whole response.
        if (unfreezeAccountResponse.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "applyAccountResume success ", false);
            view.onUnfreezeAccountSuccess(unfreezeAccountResponse.getTransactionId(),
                    unfreezeAccountResponse.getIsNeedAuth());
        } else {
            LogPayChange.logWarn(TAG, "applyAccountResume fail", false);
            view.onUnfreezeAccountFail(unfreezeAccountResponse);
        }
        //bi上报恢复账户申请结果
        reportApplyResult(unfreezeAccountResponse);
    }

    /**
     * 执行获取恢复账户验证码操作
     */
    public final void doRequestResumeCode(CoinConstants.OtpType codeType, String mobileNo, String bankId, String trxNo) {
        GetCodeRequest getCodeRequest = new GetCodeRequest();
        getCodeRequest.setCodeType(codeType);
        getCodeRequest.setMobileNo(mobileNo);
        getCodeRequest.setBankId(bankId);
        getCodeRequest.setTrxNo(trxNo);
        // One extra field, "re_account", carries the cached account name, read through the
        // application context rather than the view's.
        List<FieldInfo> fieldInfoList = new ArrayList<FieldInfo>();
        FieldInfo extinfo = new FieldInfo();
        extinfo.setKey("re_account");
        extinfo.setValue(PayAccountManager.getCacheAccountName(BaseCommonContext.getAppContext()));
        fieldInfoList.add(extinfo);
        getCodeRequest.setFieldInfos(fieldInfoList);
        CommonServiceImp commonService = new CommonServiceImp(view.getContext());
        // Blocking call on the worker thread.
        GetCodeResponse getCodeResponse = commonService.applyOtpCode(getCodeRequest);
        // Same -99 placeholder as in doApplyResume, recognised later by reportGetCodeResult.
        if (getCodeResponse == null) {
            LogPayChange.logDebug(TAG, "getAccountResumeCode GetCodeResponse is null.", false);
            getCodeResponse = new GetCodeResponse();
            getCodeResponse.returnCode = -99;
        }
        if (getCodeResponse.getReturnCode() == 0) {
            // On success the view receives the transaction number and code ID from the server
            // response, not the trxNo the caller passed in.
            view.onAccountResumeCodeSuccess(getCodeResponse.getTrxNo(), getCodeResponse.getCodeId());
            LogPayChange.logWarn(TAG, "getAccountResumeCode success", false);
        } else {
            view.onAccountResumeCodeFail(getCodeResponse);
            LogPayChange.logWarn(TAG, "getAccountResumeCode fail", false);
        }
        //bi上报恢复账户，获取验证码结果
        reportGetCodeResult(getCodeResponse);
    }

    /**
     * 验证短信验证码请求
     */
    public final void doVerifyOtp(final OtpInfo otpInfo, String transactionId) {
        OtpVerityRequest otpVerityRequest = new OtpVerityRequest();
        otpVerityRequest.setOtpInfo(otpInfo);
        otpVerityRequest.setTransactionId(transactionId);
        CommonServiceImp commonService = new CommonServiceImp(view.getContext());
        // The service returns the base response type, so the placeholder below can be an
        // OtpVerifyResponse.
        CardServerBaseResponse cardServerBaseResponse = commonService.verifyOtp(otpVerityRequest);
        if (cardServerBaseResponse == null) {
            LogPayChange.logDebug(TAG, "otpVerityAccountResume OtpVerifyResponse is null.", false);
            // Return code -99 marks a missing response; here it only routes to the failure
            // callback, since this step sends no BI report.
            cardServerBaseResponse = new OtpVerifyResponse();
            cardServerBaseResponse.returnCode = -99;
        }
        if (cardServerBaseResponse.getReturnCode() == 0) {
            this.view.onOtpVerifyResumeSuccess();
            LogPayChange.logWarn(TAG, "otpVerityAccountResume success", false);
        } else {
            // On failure the view receives just the numeric code and description, not the whole
            // response object.
            this.view.onOtpVerifyResumeFail(cardServerBaseResponse.returnCode, cardServerBaseResponse.getResultDesc());
            LogPayChange.logWarn(TAG, "otpVerityAccountResume fail", false);
        }
    }

    /**
     * 上报bi恢复账户申请结果
     */
    public final void reportApplyResult(UnfreezeAccountResponse unfreezeAccountResponse) {
        // The two IDs select the scene for the resume-application result.
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo(
                "Wallet_paychange_004",
                "Wallet_paychange_004001");
        sceneInfo.setBankId(view.getBankId6());
        // Any response with code -99 is reported with a fixed description and an empty error code.
        if (-99 == unfreezeAccountResponse.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo,
                    String.valueOf(unfreezeAccountResponse.getReturnCode()),
                    "UnfreezeAccountResponse is null", "",
                    "-1");
        } else {
            // The last argument is empty only for code 0; for example, a return code of 5 is
            // reported with "-1".
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo,
                    String.valueOf(unfreezeAccountResponse.getReturnCode()),
                    unfreezeAccountResponse.getResultDesc(), unfreezeAccountResponse.getErrorCode(),
                    unfreezeAccountResponse.getReturnCode() == 0 ? ""
                            : "-1");
        }
    }

    /**
     * 上报bi恢复账户，获取验证码结果
     */
    public final void reportGetCodeResult(GetCodeResponse getCodeResponse) {
        // Same reporting pattern as reportApplyResult, but with the scene ID for the
        // verification-code result.
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo(
                "Wallet_paychange_004",
                "Wallet_paychange_004002");
        sceneInfo.setBankId(view.getBankId6());
        // A -99 code is reported with a fixed description and an empty error code.
        if (-99 == getCodeResponse.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo,
                    String.valueOf(getCodeResponse.getReturnCode()),
                    "GetCodeResponse is null", "",
                    "-1");
        } else {
            // An empty last argument marks success; any nonzero code sends "-1".
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo,
                    String.valueOf(getCodeResponse.getReturnCode()),
                    getCodeResponse.getResultDesc(), getCodeResponse.getErrorCode(),
                    getCodeResponse.getReturnCode() == 0 ? ""
                            : "-1");
        }
    }

}
