/*
 * Runs the background work of the account-opening screen. It checks phone and code input, then on
 * worker threads requests an SMS code, runs a pre-registration check, uploads ID card images and
 * submits the opening request, and routes each server result code to view callbacks. Fields carry
 * state between steps: the SMS step stores the receipt number that the submit request carries,
 * pre-registration stores the temporary token sent with the submit, and the upload stores a
 * request number and bitmap hashes. When a result code calls for new authorization, authAgain
 * re-authorizes and the same public entry point is called again; other codes lead to a face
 * liveness check or a trust-token retry.
 */
package com.huawei.petalpay.userapp.function.register.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIDCardCache;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.account.presenter.UserAppControlPresenter;
import com.huawei.petalpay.userapp.function.register.http.request.PreRegisterRequest;
import com.huawei.petalpay.userapp.function.register.http.request.RegUpSubmitRequest;
import com.huawei.petalpay.userapp.function.register.http.response.PreRegisterResponse;
import com.huawei.petalpay.userapp.function.register.http.response.RegUpSubmitResponse;
import com.huawei.petalpay.userapp.function.register.http.service.RegisterServiceImp;
import com.huawei.petalpay.userapp.function.register.ui.inter.IRegisterAccountView;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.userapp.function.register.util.RegisterReportUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;
import com.huawei.petalpay.usercommon.base.otp.request.GetSMSCodeRequest;
import com.huawei.petalpay.usercommon.base.otp.response.GetSMSCodeResponse;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.ThirdAuthInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.TrustTokenRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.ThirdAuthInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.TrustTokenResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceImp;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayRegisterFaceModel;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.util.SafeString;

import java.util.HashMap;
import java.util.Map;

/**
 * Every result handler re-reads getView and returns early on null, because the answers arrive on
 * worker threads or callbacks after the request was sent.
 */
public class RegisterPresenter extends BasePresenter<IRegisterAccountView> {
    private static final String TAG = "RegisterPresenter";

    private static final String SEND_SMS_FAILED = "sendSMSCode failed";

    /**
     * Preference key for the SMS receipt number; sendSmsCodeRequest writes it, and registerSuccess
     * and the failure branches of submitRegister reset it to empty.
     */
    private static final String SEND_SMS_CODE_RECEIPT_KEY = "send_sms_receipt_key";

    /**
     * Preference key for an SMS send time that this class only ever resets to 0, always next to
     * clearing the receipt key.
     */
    private static final String SEND_SMS_TIME_KEY = "send_sms_time_key";

    /**
     * Null until doPreRegister gets result code "000000" and reads it from the account manager;
     * passed to the submit service call and to the face liveness parameters.
     */
    private String mTempToken;

    /**
     * Set only by a "000000" SMS response; buildSubmitRequest copies it into every submit request,
     * so a submit before a successful SMS request sends null.
     */
    private String mReceiptNo;

    /**
     * Filled by a successful upload or by setRequestNo; when non-empty it is attached to the
     * submit request and, if the hashes also match, lets uploadIdCardImages skip the upload.
     */
    private String requestNo;

    /**
     * Hash code of the back bitmap at the last successful upload; it starts at 0.
     */
    private int backHash;

    /**
     * Hash code of the face bitmap at the last successful upload, compared with the cached bitmap
     * to detect an unchanged pair.
     */
    private int faceHash;

    /**
     * 构建开户请求数据
     *
     * @param isRejectLater 是否拒绝补增,如果是拒绝补增,则不传姓名和证件号
     * @param params params
     * @return RegUpSubmitRequest
     */
    @NonNull
    private RegUpSubmitRequest buildSubmitRequest(final boolean isRejectLater,
                                                  final Map<String, String> params) {
        // Every value comes from the string keys of params, so a key the caller did not put in the
        // map reads as null.
        RegUpSubmitRequest request = new RegUpSubmitRequest();
        String mobileNo = params.get("mobileStrKey");
        // A number containing '*' cannot be converted by getRealMobile, so it is sent as empty,
        // the same as a missing number.
        if (mobileNo == null || mobileNo.contains("*")) {
            mobileNo = "";
        }
        request.setMobileNo(PetalCommonUtil.getRealMobile(mobileNo));
        request.setReceiptNo(mReceiptNo);
        // In reject-later mode the name and ID number are sent as empty strings whatever params
        // holds.
        request.setRealName(isRejectLater ? "" : params.get("nameStrKey"));
        request.setCtfCode(isRejectLater ? "" : params.get("idNoStrKey"));
        request.setVerifyCode(params.get("codeStrKey"));
        request.setChannelPage(params.get("channelPage"));
        // Optional fields are set only when present and non-empty, so absent keys leave the
        // request's own defaults in place.
        if (!TextUtils.isEmpty(params.get("transPwd"))) {
            request.setTransPwd(params.get("transPwd"));
        }
        if (!StringUtil.isEmpty(params.get("guardianToken"), true)) {
            request.setGuardianToken(params.get("guardianToken"));
        }

        if (!TextUtils.isEmpty(params.get("aliveInfo"))) {
            request.setAliveInfo(params.get("aliveInfo"));
        }

        if (!TextUtils.isEmpty(params.get("aliveBizNo"))) {
            request.setBizNo(params.get("aliveBizNo"));
        }

        // The channel comes from the shared BusinessSourceManager singleton, not from params, and
        // is set only when non-empty.
        String registerChannel = BusinessSourceManager.getInstance().getChannel();
        if (!TextUtils.isEmpty(registerChannel)) {
            LogPetalPay.info(TAG, "registerChannel is " + registerChannel, false);
            request.setChannel(registerChannel);
        }

        // The identity and address fields below follow the same rule: set only when the param is
        // non-empty.
        if (!TextUtils.isEmpty(params.get("genderStrKey"))) {
            request.setGender(params.get("genderStrKey"));
        }
        if (!TextUtils.isEmpty(params.get("validateStartStrKey"))) {
            request.setStartTime(params.get("validateStartStrKey"));
        }

        if (!TextUtils.isEmpty(params.get("validateEndStrKey"))) {
            request.setExpireTime(params.get("validateEndStrKey"));
        }
        if (!TextUtils.isEmpty(params.get("cityCodeStrKey"))) {
            request.setCityCode(params.get("cityCodeStrKey"));
        }
        if (!TextUtils.isEmpty(params.get("occupationStrKey"))) {
            request.setOccupationCode(params.get("occupationStrKey"));
        }
        if (!TextUtils.isEmpty(params.get("addressStrKey"))) {
            request.setContactAddress(params.get("addressStrKey"));
        }
        return request;
    }

    public String getTempToken() {
        return mTempToken;
    }

    /**
     * The log records only whether the value is empty, never the value itself.
     */
    public void setRequestNo(final String state) {
        LogPetalPay.info(TAG, "setRequestNo requestNo is null? " + StringUtil.isEmpty(state, true), false);
        requestNo = state;
    }

    /**
     * 上传证件照
     *
     * @return true 成功 false 失败
     */
    private boolean uploadIdCardImages() {
        // The return value tells submitRegister whether to go on; false means an error was already
        // shown to the user.
        Bitmap backBitmap;
        Bitmap faceBitmap = UploadIDCardCache.getInstance().getFaceBitmap();
        backBitmap = UploadIDCardCache.getInstance().getBackBitmap();

        // If either cached image is missing, no upload happens and the submit goes ahead without
        // images.
        if (faceBitmap == null || backBitmap == null) {
            return true;
        }
        // The pair is skipped only when a request number exists and both bitmaps hash the same as
        // at the last successful upload.
        if (!TextUtils.isEmpty(requestNo) && faceBitmap.hashCode() == faceHash && backBitmap.hashCode() == backHash) {
            return true;
        }
        // A one-element array so the anonymous callback can write the outcome that this method
        // then returns.
        final boolean[] uploadIDCardStatus = { false };

        UploadRegisterIDCardTask task = new UploadRegisterIDCardTask(faceBitmap, backBitmap,  new UploadRegisterIDCardTask.Callback() {
            @Override
            public void onSuccess(String state) {
                // On success the hashes and request number are recorded together, which is what
                // lets the check above skip the same pair next time.
                uploadIDCardStatus[0] = true;
                faceHash = faceBitmap.hashCode();
                backHash = backBitmap.hashCode();
                requestNo = state;

            }

            @Override
            public void onError(String errorCode, String errorMsg, String resultDesc) {
                // On error the view leaves the progress state and shows the server description or
                // the generic system-error text, and false stops the submit.
                LogPetalPay.info(TAG, "errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                uploadIDCardStatus[0] = false;
                IRegisterAccountView view = getView();
                if (view != null) {
                    view.showProgress3();
                    view.showSmsError(messageOrDefault(resultDesc));
                }
            }
        });
        // run is called on the current worker thread; the status is read right after it returns,
        // so it reflects the callback only if the task reports within run.
        task.run();

        return uploadIDCardStatus[0];
    }

    /**
     * Returns the generic system-error string when StringUtil.isEmpty treats the given text as
     * empty; otherwise it returns the text unchanged.
     */
    private String messageOrDefault(final String resultDesc) {
        return StringUtil.isEmpty(resultDesc, true)
                ? getContext().getString(R.string.petalpay_common_system_error) : resultDesc;
    }

    /**
     * 使用授权码，获取auth token
     *
     * @param activity Activity
     */
    public void authForRegister(Activity activity, final String accountType) {
        // Queues the authorization on the thread pool, because doAuthForRegister makes a blocking
        // service call.
        ThreadPoolManagerUtils.execute(TAG, "authForRegister", () -> doAuthForRegister(activity, accountType));
    }

    /**
     * Builds the third-party auth request from the activity and account type, calls the verify
     * service, and saves the result through the account manager when the code is "000000".
     */
    private void doAuthForRegister(Activity activity, final String accountType) {
        LogPetalPay.info(TAG, "authForRegister start.", false);
        ThirdAuthInfoRequest thirdAuthRequest = UserAppControlPresenter.buildThirdAuthRequest(activity, accountType);
        VerifyAccountServiceImp serviceImp = new VerifyAccountServiceImp(getContext());
        ThirdAuthInfoResponse response = serviceImp.authorizePetalPay(thirdAuthRequest);
        String msg;
        IRegisterAccountView view = getView();
        if (view == null) {
            msg = "authForRegister, view is null";
        } else {
            // A null response becomes one with code "-99" and the system-error text, so it takes
            // the failure branch below.
            if (response == null) {
                response = new ThirdAuthInfoResponse();
                response.setResultCode("-99");
                response.setResultDesc(view.getContext().getResources().getString(R.string.petalpay_common_system_error));
            }

            if (TextUtils.equals(response.getResultCode(), "000000")) {
                PetalPayAccountManager.getInstance(view.getContext())
                        .saveAuthorizeResult(thirdAuthRequest, response);

                // The button is enabled only when the register flag is exactly the string "true";
                // any other value, null included, disables it.
                view.setButtonEnabled(TextUtils.equals(response.getRegisterFlag(), "true"));
            } else {
                LogPetalPay.info(TAG, "authForRegister, fail：" + response.getResultCode(), false);
                // On failure the display message goes to showPhoneError.
                view.showPhoneError(response.getDisplayMsg());
            }
            msg = "authForRegister end.";
        }
        LogPetalPay.info(TAG, msg, false);
    }

    /**
     * Nothing to set up; all state lives in the fields that the flows below fill.
     */
    @Override
    public void init() {

    }

    /**
     * 调用资金账号重试
     *
     * @param params   开户参数
     * @param isRejectLater 是否拒绝补增
     */
    private void retryWithTrustToken(final Map<String, String> params, final boolean isRejectLater) {
        // Reached after result code CST210012 and a successful re-authorization; it sends an empty
        // trust-token request and passes the original params and flag on to
        // handleTrustLoginResult.
        IBaseView baseView = getView();
        if (baseView == null) {
            return;
        }

        TrustTokenRequest trustTokenRequest = new TrustTokenRequest();
        VerifyAccountServiceModel.getInstance().executeTrustLoginToken(baseView.getContext(),
                trustTokenResponse -> this.handleTrustLoginResult(isRejectLater, params, trustTokenResponse),
                trustTokenRequest);
    }

    /**
     * 开户
     *
     * @param params        开户所需参数
     * @param isRejectLater 是否拒绝补增 true：拒绝补增 false:不拒绝补增；普通开户流程
     */
    public void registerAccount(Activity activity, Map<String, String> params, final boolean isRejectLater) {
        // A null map is replaced by an empty one, so the checks below report the missing phone
        // number rather than throwing.
        if (params == null) {
            params = new HashMap<>();
            LogPetalPay.warn(TAG, "registerAccount|params is null.", false);
        }

        if (getView() == null) {
            return;
        }
        // The phone is checked before the code; its error goes to showGuardianError and stops the
        // flow.
        if (StringUtil.isEmpty(params.get("mobileStrKey"), true)) {
            getView().showGuardianError(getContext().getResources().getString(R.string.petalpay_add_card_error_phone));
            return;
        }

        // A blank code shows the code-entry tip through showNameError and nothing is sent.
        if (StringUtil.isEmpty(params.get("codeStrKey"), true)) {
            getView().showNameError(getContext().getResources().getString(R.string.petalpay_add_card_input_authcode_tip));
            return;
        }

        // The lambda needs an effectively final copy, because params may have been reassigned
        // above.
        Map<String, String> finalParams = params;
        // submitRegister also calls this method again after a re-authorization, which repeats
        // these checks and queues a fresh submit.
        ThreadPoolManagerUtils.execute(TAG, "registerAccount", () -> submitRegister(isRejectLater, finalParams, activity));
    }

    private void submitRegister(final boolean isRejectLater, final Map<String, String> params, final Activity activity) {
        // The image upload must come first: its request number goes into the submit request, and a
        // failed upload ends the flow here.
        boolean isSuccess = uploadIdCardImages();
        if (!isSuccess) {
            return;
        }

        RegUpSubmitRequest request = buildSubmitRequest(isRejectLater, params);
        if (!TextUtils.isEmpty(requestNo)) {
            request.setRequestNo(requestNo);
        }
        // The device key pair is read once: index 1 is sent as the app public key, and the whole
        // array is saved under clientTransId only after a "000000" result.
        String[] deviceKeys = PublicKeyManager.getInstance(getContext()).getDeviceKeys();
        request.setAppPublicKey(deviceKeys[1]);
        setBusinessTransactionId(request);
        // The service needs the view's activity, so the flow stops silently if the screen is gone.
        if (getView() == null || getView().getActivity() == null) {
            return;
        }
        RegisterServiceImp serviceImp = new RegisterServiceImp(getView().getActivity());
        // A blocking call that sends mTempToken along with the request.
        RegUpSubmitResponse response = serviceImp.registerAccount(request, mTempToken);
        // A null response becomes code "-99" with the system-error text, so it ends in
        // registerFail.
        if (response == null) {
            response = new RegUpSubmitResponse();
            response.setResultCode("-99");
            response.setResultDesc(getContext().getResources().getString(R.string.petalpay_common_system_error));
        }
        IRegisterAccountView view = getView();
        if (view == null) {
            return;
        }
        LogPetalPay.info(TAG, "registerAccount ServerResultCode:" + response.getResultCode(), false);
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            PublicKeyManager.getInstance(getContext()).saveKey(request.clientTransId, deviceKeys);
            // The name mask is saved only when a name was actually sent; reject-later requests
            // carry an empty name.
            if (!isRejectLater) {
                saveCustomerNameMask(params.get("nameStrKey"));
            }

            registerSuccess(response.getAccessToken(), response.getRefreshToken(),
                    response.getOpenId(), response.getTransPwdExtStatus());

            RegisterReportUtil.reportAuthSuccess(ReportDataContext.of(getContext()).getAllData());
        } else if (ServerResultCode.isNeedAuthorizeLogin(response.getResultCode())) {
            LogPetalPay.info(TAG, "registerAccount tempToken is over", false);
            if (authAgain(2, activity, params.get("accountType"))) {
                registerAccount(activity, params, isRejectLater);
            }
        } else {
            if (TextUtils.equals(response.getResultCode(), "CST210012")) {
                // CST210012 clears the cached account token info and, after re-authorization with
                // type 3, retries through the trust-token flow instead of submitting again.
                HwAccountManagerWrapper.deleteHwATInfoCache();

                // 更新 AT 成功
                if (authAgain(3, activity, params.get("accountType"))) {
                    retryWithTrustToken(params, isRejectLater);
                }
            } else if (TextUtils.equals(response.getResultCode(), "CST210010")) {
                // CST210010 leaves the progress state and starts a face liveness check with the
                // serial number from the response.
                view.showProgress3();
                startFaceLive(params, isRejectLater, response.getSerialNumber());
            } else {
                registerFail(response.getResultCode(), response.getDisplayMsg());
                RegisterReportUtil.reportAuthFailure(response.getResultCode(),
                        response.getResultDesc(), ReportDataContext.of(getContext()).getAllData());
            }

            // Every branch here, the face and trust-token paths included, resets the stored SMS
            // receipt and send time.
            PetalPaySharePreference.getInstance(view.getContext()).putString(SEND_SMS_CODE_RECEIPT_KEY, "");
            PetalPaySharePreference.getInstance(view.getContext()).putInt(SEND_SMS_TIME_KEY, 0);
        }
    }

    private void startFaceLive(final Map<String, String> params, final boolean isRejectLater, final String serialNumber) {
        if (getView() == null || getView().getActivity() == null) {
            LogPetalPay.error(TAG, "getView() is null");
            return;
        }
        // Trace report data from the activity is passed into the face parameters so the liveness
        // flow reports with the same context.
        java.util.LinkedHashMap<String, String> reportData = ReportDataUtil.findTraceReportData(getView().getActivity());
        // The transaction type, serial number, temporary token, guardian token and transaction ID
        // tie the liveness check to this account-opening attempt; isRejectLater is passed as the
        // flag for updating wallet info.
        PetalPayFaceParameter faceParams = new PetalPayFaceParameter.FaceBeanBuilder()
                .setTranType("CREATE_CUST")
                .setSerialNumber(serialNumber)
                .setAuthorizeTempToken(mTempToken)
                .setGuardianToken(params.get("guardianToken"))
                .setFaceChannel("Risk_Register")
                .setNeedUpdateWalletInfo(isRejectLater)
                .setTransactionId(params.get("transactionId"))
                .setReportData(reportData)
                .build();
        PetalPayFaceHelper.startFaceLive(getView().getActivity(), new PetalPayFaceCallBack() {
            @Override
            public void callBackFaceInfo(GarraDorFaceInfo garraDorFaceInfo) {

            }

            @Override
            public void callBackFaceUpload(PetalPayFaceModel baseModel) {
                IRegisterAccountView view = getView();
                if (view == null || baseModel == null) {
                    return;
                }
                view.showProgress3();
                if (baseModel.getStatus() == 0) {
                    if (!isRejectLater) {
                        saveCustomerNameMask(params.get("nameStrKey"));
                    }
                    if (baseModel instanceof PetalPayRegisterFaceModel) {
                        PetalPayRegisterFaceModel registerFaceModel = (PetalPayRegisterFaceModel) baseModel;
                        registerSuccess(registerFaceModel.getAccessToken(), registerFaceModel.getRefreshToken(),
                                registerFaceModel.getOpenId(), registerFaceModel.getTransPwdExtStatus());
                    }
                    RegisterReportUtil.reportAuthSuccess(ReportDataContext.of(getContext()).getAllData());
                } else {
                    registerFail(baseModel.getErrorCode(), baseModel.getErrorDesc());
                    RegisterReportUtil.reportAuthFailure(baseModel.getErrorCode(),
                            baseModel.getErrorDesc(), ReportDataContext.of(getContext()).getAllData());
                }
            }

            @Override
            public void callBackCancel() {
                IRegisterAccountView view = getView();
                if (view == null) {
                    return;
                }
                view.showProgress3();
                view.showSmsError("");
            }

            @Override
            public void callBackFaceDetectFinish() {
                if (getView() != null) {
                    getView().hideProgress();
                }
            }
        }, faceParams);
    }

    /**
     * 重新调用授权方法，并且检查返回是否成功
     *
     * @param errorType 错误信息类型
     * @param activity  上下文
     * @return 重新授权结果
     */
    private boolean authAgain(final int errorType, final Activity activity, final String accountType) {
        // Without an activity no auth request can be built, so the caller is told not to retry.
        if (activity == null) {
            return false;
        }

        // Makes the same blocking authorization call as doAuthForRegister, which is why this only
        // runs on worker threads.
        ThirdAuthInfoRequest thirdAuthRequest = UserAppControlPresenter.buildThirdAuthRequest(activity, accountType);
        VerifyAccountServiceImp serviceImp = new VerifyAccountServiceImp(getContext());
        ThirdAuthInfoResponse response = serviceImp.authorizePetalPay(thirdAuthRequest);
        IRegisterAccountView view = getView();
        if (response == null) {
            response = new ThirdAuthInfoResponse();
            response.setResultCode("-99");
            response.setResultDesc(getContext().getResources().getString(R.string.petalpay_common_system_error));
        }

        // With no view the result is not saved and false is returned, even if the server reported
        // "000000".
        if (view == null) {
            LogPetalPay.info(TAG, "authAgain, view is null", false);
            return false;
        }

        // On success the result is saved and true tells the caller to repeat its original request.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "authAgain, success", false);

            PetalPayAccountManager.getInstance(view.getContext())
                    .saveAuthorizeResult(thirdAuthRequest, response);

            return true;
        } else if (errorType == 1) {
            view.showNameError(messageOrDefault(response.getDisplayMsg()));
        } else if (errorType == 2 ||
                errorType == 3 ||
                errorType == 4) {
            view.showMessage(messageOrDefault(response.getDisplayMsg()));
        } else {
            LogPetalPay.info(TAG, "authAgain, fail other", false);
        }

        return false;
    }

    @ReportEvent(event = "action_register_click_code_btn")
    public void sendSMSCode(Activity activity, Map<String, String> params, String mobileNo) {
        LogPetalPay.info(TAG, "sendSMSCode start", false);
        // A blank number shows the phone error and no request is queued.
        if (StringUtil.isEmpty(mobileNo, true)) {
            if (getView() != null) {
                getView().showGuardianError(getContext().getResources().getString(R.string.petalpay_add_card_error_phone));
            }
            return;
        }

        // The network call runs on the thread pool; a retry after re-authorization comes back
        // through this method and is checked again.
        ThreadPoolManagerUtils.execute(TAG, "sendSMSCode", () -> sendSmsCodeRequest(mobileNo, params, activity));
    }

    private void sendSmsCodeRequest(final String mobileNo, final Map<String, String> params, Activity activity) {
        GetSMSCodeRequest request = new GetSMSCodeRequest();
        request.setMobileRegion("86");
        // The region is fixed at "86", and a number containing '*' is sent as empty rather than
        // converted.
        request.setMobileNo(mobileNo.contains("*") ? "" : PetalCommonUtil.getRealMobile(mobileNo));
        request.setVerifyRequestType("0");
        request.setTransactionId(params.get("transactionId"));
        if (getView() == null || getView().getActivity() == null) {
            return;
        }
        CommonServiceImp serviceImp = new CommonServiceImp(getView().getActivity());
        // A blocking call on the worker thread; null is turned below into a "-99" response
        // carrying the system-error text.
        GetSMSCodeResponse response = serviceImp.getSMSCodeRegisterService(request);

        IRegisterAccountView view = getView();

        if (null == response) {
            response = new GetSMSCodeResponse();
            response.setResultCode("-99");
            response.setResultDesc(getContext().getResources().getString(R.string.petalpay_common_system_error));
        }
        if (view == null) {
            LogPetalPay.info(TAG, "sendSMSCode end, view is null", false);
            return;
        }
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "sendSMSCode success", false);
            // The receipt is kept both in the field used by the next submit and in preferences,
            // then the sent message is shown and onRegisterSuccess is called on the view.
            mReceiptNo = response.getReceiptNo();
            PetalPaySharePreference.getInstance(view.getContext()).putString(SEND_SMS_CODE_RECEIPT_KEY, mReceiptNo);
            view.showMessage(getContext().getResources().getString(R.string.petalpay_register_send_success));

            view.onRegisterSuccess();
        } else if (ServerResultCode.isNeedAuthorizeLogin(response.getResultCode())) {
            LogPetalPay.info(TAG, "sendSMSCode tempToken is over", false);
            if (authAgain(1, activity, params.get("accountType"))) {
                sendSMSCode(activity, params, mobileNo);
            }
        } else {
            LogPetalPay.info(TAG, SEND_SMS_FAILED, false);
            // On failure the raw result code goes to showTransPwdError and the message to
            // showNameError.
            view.showTransPwdError(response.getResultCode());
            view.showNameError(messageOrDefault(response.getDisplayMsg()));
        }
    }

    /**
     * @param params        参数
     * @param isRejectLater 是否拒绝补增
     */
    public void preRegisterAccount(@NonNull final Map<String, String> params, final boolean isRejectLater) {
        // The check runs on the thread pool; the caller must pass a non-null map.
        ThreadPoolManagerUtils.execute(TAG, "preRegisterAccount", () -> doPreRegister(isRejectLater, params));
    }

    /**
     * params is a raw Map here, so each value is cast to String as it is read.
     */
    private void doPreRegister(boolean isRejectLater, Map params) {
        PreRegisterRequest request = new PreRegisterRequest();
        // As in buildSubmitRequest, reject-later mode sends an empty name and ID number.
        request.setRealName(isRejectLater ? "" : (String) params.get("nameStrKey"));
        request.setCtfCode(isRejectLater ? "" : (String) params.get("idNoStrKey"));
        request.setTransactionId((String) params.get("transactionId"));
        request.setVerifyType("INPUT");
        IRegisterAccountView view = getView();

        // The service needs the view's activity, so the check happens before the request is sent.
        if (view == null || view.getActivity() == null) {
            LogPetalPay.error(TAG, "preRegisterAccount getView() is null.");
            return;
        }
        RegisterServiceImp serviceImp = new RegisterServiceImp(view.getActivity());
        PreRegisterResponse response = serviceImp.preRegister(request);

        // A null response gets code "-99" but no description, so the failure branch shows whatever
        // getDisplayMsg returns for it.
        if (null == response) {
            response = new PreRegisterResponse();
            response.setResultCode("-99");
        }
        if (TextUtils.equals(response.getResultCode(),
                "000000")) {
            // mTempToken is set only here, read from the account manager through mContext; the
            // submit and face flows send it later.
            mTempToken = PetalPayAccountManager.getInstance(mContext).getTempTokenForRegister();

            DevOpsBiUtil.reportSuccess("PetalPay_juvenile",
                    "PetalPay_juvenile_GuardianAuth_result", true);
            // The serial number and the age group flag, turned into a string, are handed to the
            // view's dialog.
            view.showDialogMessage(response.getSerialNumber(), String.valueOf(response.getAgeGroupFlag()));
        } else if (ServerResultCode.isNeedAuthorizeLogin(response.getResultCode())) {
            LogPetalPay.info(TAG, "registerAccount tempToken is over", false);
            // Re-authorizes with type 4 using the view's activity, then queues the
            // pre-registration again with the same params.
            if (authAgain(4, view.getActivity(), (String) params.get("accountType"))) {
                preRegisterAccount(params, isRejectLater);
            }
        } else {
            // Failures are reported under the same event as success, with the code and message,
            // before the view shows them through showCodeError.
            DevOpsBiUtil.reportFail("PetalPay_juvenile",
                    "PetalPay_juvenile_GuardianAuth_result", response.getResultCode(),
                    response.getDisplayMsg());
            view.showCodeError(response.getResultCode(), response.getDisplayMsg());
        }
    }

    @ReportEvent(event = "action_register_fail_result")
    private void registerFail(final String resultCode, final String displayMsg) {
        Context context = getContext();
        IRegisterAccountView view = getView();
        if (context == null || view == null) {
            LogPetalPay.warn(TAG, "registerFail and activity has finish", false);
            return;
        }

        new PetalPayAuthTask(context).authorizeLogin(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean isNeedQueryOpenId) {
                LogPetalPay.info(TAG, "refresh authorize success");
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                LogPetalPay.error(TAG, "refresh authorize fail");
            }
        });
        // The code goes to showTransPwdError and the message, or the system-error text, to
        // showSmsError.
        view.showTransPwdError(resultCode);
        view.showSmsError(messageOrDefault(displayMsg));
        // postOnce records the result code in the report context for this failure.
        ReportDataContext.of(context)
                .postOnce("resultCode", resultCode);
    }

    /**
     * Handles the trust-token reply started by retryWithTrustToken.
     */
    private void handleTrustLoginResult(final boolean isRejectLater, final Map params, final TrustTokenResponse response) {
        IRegisterAccountView view = getView();
        if (view == null) {
            return;
        }

        // The progress state is ended before either branch updates the view.
        view.showProgress3();

        // On "000000" the account is marked open both on the manager instance and through the
        // static setter, the open ID is stored, and the manager's temporary token is cleared.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            view.showTransPwdError("0");
            if (!isRejectLater) {
                saveCustomerNameMask((String) params.get("nameStrKey"));
            }

            // 已经开户
            PetalPayAccountManager.getInstance(view.getContext()).setAccountOpen(true);
            PetalPayAccountManager.getInstance(view.getContext()).setPetalPayOpenId(response.getOpenId());
            PetalPayAccountManager.getInstance(view.getContext()).setTempToken("");
            PetalPayAccountManager.setAccountOpened(view.getContext(), true);
            // The refresh listener runnable is posted to the UI thread once the customer-info
            // query calls back.
            Runnable runnable = PetalPayAccountManager.getInstance(mContext).registerRefreshListener();
            QueryCustomerInfoRequest request = new QueryCustomerInfoRequest();
            CommonServiceModel.getInstance().executeQueryAccountInfo(getContext(),
                    queryCustomerInfoResponse -> runOnUiThread(runnable, queryCustomerInfoResponse), request);
            // "-1" is the same value registerSuccess passes to showIdError when the password
            // status is unknown.
            view.showIdError("-1");

            RegisterReportUtil.reportAuthSuccess(ReportDataContext.of(getContext()).getAllData());

            CustomReport.with(getContext()).onEvent(0, "action_register_success_result");
        } else {
            // On failure the code and message go to the view, and a failure report and custom
            // event are sent.
            view.showTransPwdError(response.getResultCode());
            view.showSmsError(messageOrDefault(response.getDisplayMsg()));

            RegisterReportUtil.reportAuthFailure(response.getResultCode(),
                    response.getResultDesc(), ReportDataContext.of(getContext()).getAllData());

            CustomReport.with(getContext()).onEvent(0, "action_register_fail_result");
        }
    }

    /**
     * Posts the refresh runnable through UIUtil when the customer-info query calls back.
     */
    private static void runOnUiThread(Runnable runnable, QueryCustomerInfoResponse response) {
        UIUtil.runOnUIThread(runnable);
    }

    @ReportEvent(event = "action_register_success_result")
    private void registerSuccess(final String aT, final String rT, final String openId, final String transPwdExtStatus) {
        IRegisterAccountView view = getView();
        if (view == null) {
            return;
        }
        view.showTransPwdError("0");
        PetalPayAccountManager.getInstance(view.getContext()).setPetalPayAccountAT(aT);
        PetalPayAccountManager.getInstance(view.getContext()).setRefreshAccessToken(rT);
        PetalPayAccountManager.getInstance(view.getContext()).setPetalPayOpenId(openId);
        PetalPayAccountManager.getInstance(view.getContext()).refreshAfterRegisterSuccess();
        PetalPaySharePreference.getInstance(view.getContext()).putString(SEND_SMS_CODE_RECEIPT_KEY, "");
        PetalPaySharePreference.getInstance(view.getContext()).putInt(SEND_SMS_TIME_KEY, 0);
        PetalPayAccountManager.setAccountOpened(view.getContext(), true);
        // As in handleTrustLoginResult, the refresh runnable is posted to the UI thread once the
        // customer-info query calls back.
        Runnable runnable = PetalPayAccountManager.getInstance(mContext).registerRefreshListener();
        QueryCustomerInfoRequest request = new QueryCustomerInfoRequest();
        CommonServiceModel.getInstance().executeQueryAccountInfo(getContext(),
                queryCustomerInfoResponse -> runOnMainThread(runnable, queryCustomerInfoResponse), request);
        // "1" sets the has-password flag to true and "0" sets it to false; any other value leaves
        // it unchanged and is logged.
        if (TextUtils.equals(transPwdExtStatus, "1")) {
            PetalPayAccountManager.getInstance(view.getContext()).setHasPayPwd(true);
        } else if (TextUtils.equals(transPwdExtStatus, "0")) {
            PetalPayAccountManager.getInstance(view.getContext()).setHasPayPwd(false);
        } else {
            LogPetalPay.info(TAG, "registerAccount getTransPwdExtStatus -1", false);
        }
        // Only "1" or "0" is passed through; any other status, null included, becomes "-1". For
        // example "2" gives "-1".
        view.showIdError(TextUtils.equals(transPwdExtStatus, "1") || TextUtils.equals(transPwdExtStatus, "0")
                ? transPwdExtStatus : "-1");
    }

    /**
     * Posts the refresh runnable through UIUtil once the customer-info query calls back.
     */
    private static void runOnMainThread(Runnable runnable, QueryCustomerInfoResponse queryCustomerInfoResponse) {
        UIUtil.runOnUIThread(runnable);
    }

    /**
     * Stores a mask that keeps only the last character: names longer than two characters get two
     * asterisks, shorter ones get one. For example "ABC" gives "**C", "AB" gives "*B" and "A"
     * gives "*A".
     */
    private void saveCustomerNameMask(final String customerName) {
        if (TextUtils.isEmpty(customerName)) {
            LogPetalPay.info(TAG, "customerName is empty.", false);
            return;
        }
        try {
            int len = customerName.length();
            final String lastChar = SafeString.substring(customerName, len - 1);
            String custNameMask = len > 2 ? ("**" + lastChar) : ("*" + lastChar);
            // With no context the mask is not stored and nothing is reported.
            if (getContext() != null) {
                PetalPayAccountManager.getInstance(getContext()).setCustNameMask(custNameMask);
            }
        } catch (StringIndexOutOfBoundsException e) {
            LogPetalPay.info(TAG, "String Index Out Of Bounds Exception.", false);
        }
    }
}
