/*
 * ViewModel that runs the bank-card check, the coin account address check, the SMS code request,
 * account opening and face risk verification as ThreadPoolFactory tasks, and hands results to the
 * UI through MutableLiveData. Each public entry method only queues its do-method. The do-method
 * builds a request, calls a service synchronously, reports the outcome, and posts to the matching
 * LiveData with postValue, which may be called from a background thread. Account opening runs in
 * two stages: doRegisterForPayChange checks the OTP info and asks BankAccountModel to verify the
 * bank id, and that callback, handleVerifyBankIdResult, opens the account.
 */
package com.huawei.wallet.business.paychange.function.merge.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.constant.PayChangeCommonConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeReportManage;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.request.CheckBankNumRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.CoinAccountAddressCheckRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.OpenAccountRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinAccountAddressCheckResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinCheckCardResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.OpenAccountResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.rebind.request.RiskVerifyRequest;
import com.huawei.wallet.business.paychange.function.account.rebind.response.RiskVerifyResponse;
import com.huawei.wallet.business.paychange.function.account.rebind.service.RebindServiceImpl;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankAccountModel;
import com.huawei.wallet.business.paychange.function.merge.bean.SmsResultBean;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportBIUtil;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

public class OpenAccountViewModel extends ViewModel {

    public static final String TAG = "OpenAccountViewModel";

    /**
     * Posted after each completed card check, success or failure; it gets no value when the
     * context is null.
     */
    public final MutableLiveData<CoinCheckCardResponse> checkCardResult = new MutableLiveData<>();

    /**
     * Holds the code id and channel data on success, or only an error suggestion on failure.
     */
    public final MutableLiveData<SmsResultBean> smsResult = new MutableLiveData<>();

    /**
     * Posted only when bank id verification returns something other than 1.
     */
    public final MutableLiveData<OpenAccountResponse> openAccountResult = new MutableLiveData<>();

    public final MutableLiveData<RiskVerifyResponse> riskVerifyResult = new MutableLiveData<>();

    /**
     * Set only by the address check: null on success, when there is no response, or for return
     * codes -1 and -11, and the cause message otherwise. It is not posted when the map is null or
     * the address is too short, so the last value stays.
     */
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * The worker takes bankId before cardNum, the reverse of this method's order.
     */
    public void checkBankNum(final Context context, String cardNum, String bankId,
                             CoinConstants.SignSource signSource) {
        ThreadPoolFactory.execute(10010, TAG, "checkBankNum",
            () -> doCheckBankNum(bankId, cardNum, signSource, context));
    }

    public final void doCheckBankNum(String bankId, String cardNum, CoinConstants.SignSource signSource, Context context) {
        CheckBankNumRequest checkRequest = new CheckBankNumRequest();
        checkRequest.setBankId(bankId);
        // Spaces are stripped before sending, e.g. "1234 5678" becomes "12345678".
        checkRequest.setCardNo(PayChangeCommonUtil.removeSpaces(cardNum));
        checkRequest.setBindSource(signSource.value);
        // The context is checked only after the request is built; a null context ends the task
        // with nothing posted.
        if (context == null) {
            return;
        }
        CoinCheckCardResponse response = new OpenAccountServiceImp(context).checkBankNum(checkRequest);

        // Return code 0 means success. The issuer id is then stored encrypted under
        // "accountCreateIssuerId", with an empty string substituted when it is empty or null.
        if (response.getReturnCode() == 0) {
            LogPayChange.logInfo(TAG, "checkBankNum success", false);
            AccountDataSave.getInstance().putEncrypted("accountCreateIssuerId",
                TextUtils.isEmpty(response.getIssuerId()) ? "" : response.getIssuerId());
            MergeReportBIUtil.reportInputCardNum(TAG, bankId, "0");
        } else {
            LogPayChange.logDebug(TAG, "checkBankNum fail", false);
            // The reported error message falls back to the server-error string resource.
            MergeReportBIUtil.reportInputCardNum(TAG, bankId, response.getErrorCodeMsg(context.getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
        }
        // The result is posted before the report is sent, whatever the return code.
        checkCardResult.postValue(response);
        MergeReportUtil.reportCheckBankNum(String.valueOf(response.getReturnCode()),
                "checkBankNum:" + response.getResultDesc(), response.getErrorCode(),
                MergeReportUtil.toResultCode(response.getReturnCode()));
    }

    public MutableLiveData<CoinCheckCardResponse> getCheckCardResult() {
        return checkCardResult;
    }

    public MutableLiveData<OpenAccountResponse> getOpenAccountResult() {
        return openAccountResult;
    }

    public MutableLiveData<RiskVerifyResponse> getRiskVerifyResult() {
        return riskVerifyResult;
    }

    public void checkCoinAccountAddress(Map<String, String> map, String bizScene) {
        ThreadPoolFactory.execute(10010, TAG, "checkCoinAccountAddress",
            () -> doCheckCoinAccountAddress(map, bizScene));
    }

    /**
     * Runs on the pool thread started by checkCoinAccountAddress.
     */
    public final void doCheckCoinAccountAddress(Map<String, String> map, String bizScene) {
        if (map == null) {
            LogPayChange.logInfo(TAG,
                    "checkCoinAccountAddress map is null", false);
            return;
        }
        String address = map.get("address");
        // Addresses shorter than 6 characters, such as "abcde", end the check silently, with no
        // request and no posted error.
        if (address == null || address.length() < 6) {
            LogPayChange.logDebug(TAG, "The address length is less than 6", false);
            return;
        }
        CoinAccountAddressCheckRequest request = new CoinAccountAddressCheckRequest();
        request.setBankId(map.get("bankId"));
        request.setAddress(address);
        CoinAccountAddressCheckResponse response = new OpenAccountServiceImp(
                BaseCommonContext.getContext()).checkCoinAccountAddress(request);
        String errorMsg = null;
        String eventId = null;
        if (null != response) {
            // Success is reported with event id "0" and leaves errorMsg null.
            if (0 == response.returnCode) {
                eventId = "0";
            } else {
                errorMsg = response.getCauseCodeMsg(null);
                // Return codes -1 and -11 suppress the user-facing message, but the report still
                // carries them, e.g. "error code:-1, error desc:null"; for code 5 with message "X"
                // the event id is "error code:5, error desc:X".
                if (-1 == response.getReturnCode()
                    || -11 == response.getReturnCode()) {
                    errorMsg = null;
                }
                eventId = "error code:" + response.returnCode + ", error desc:" + errorMsg;
            }
            // Only the createAccount and upgrade-account scenes are reported; other scenes still
            // post errorMessage.
            if (TextUtils.equals("createAccount", bizScene)) {
                MergeReportBIUtil.reportInputAddress(TAG, map.get("bankId"), eventId);
            } else if (TextUtils.equals(PayChangeCommonConstant.UpgradeAccountScene.UPGRADE_ACCOUNT, bizScene)) {
                MergeReportBIUtil.reportUpgradeAddressResult(TAG, map.get("bankId"), eventId,
                        map.get("source"));
            }
        }
        // Posted even when the response is null, in which case the value is null.
        errorMessage.postValue(errorMsg);
    }

    /**
     * The deviceId argument is sent as the transaction id, while the request's device id comes
     * from PhoneDeviceUtil.getUdid.
     */
    public final void doOpenAccountFaceVerify(Context context, String deviceId, String bankId,
            String bizNo) {
        RiskVerifyRequest riskVerifyRequest = new RiskVerifyRequest();
        riskVerifyRequest.setDeviceId(PhoneDeviceUtil.getUdid(context));
        riskVerifyRequest.setTransactionId(deviceId);
        riskVerifyRequest.setAuthType("MEGVIIFACE");
        riskVerifyRequest.setBankId(bankId);
        riskVerifyRequest.setBizNo(bizNo);
        PayChangeResponse response = new RebindServiceImpl(context).riskVerify(riskVerifyRequest);
        // The deviceId argument is copied onto the response, so observers receive it together with
        // the result.
        response.setTransactionId(deviceId);
        ((MutableLiveData) riskVerifyResult).postValue(response);
    }

    public void openAccountFaceVerify(final Context context, final String deviceId,
            final String bankId, final String bizNo) {
        // Queued under task id 10030, whereas the other entry methods use 10010.
        ThreadPoolFactory.execute(10030, TAG, "openAccountFaceVerify",
            () -> doOpenAccountFaceVerify(context, deviceId, bankId, bizNo));
    }

    /**
     * 校验bankId后申请开户
     */
    public void registerForPayChange(final Context context, final OpenAccountRequest request) {
        ThreadPoolFactory.execute(10010, TAG, "registerForPayChange",
            () -> doRegisterForPayChange(context, request));
    }

    /**
     * A result of 1 only logs and stops, so openAccountResult gets no value. Any other result
     * calls openAccount on the callback's thread and posts the response.
     */
    public final void handleVerifyBankIdResult(OpenAccountRequest request, Context context, int result,
            ErrorInfo errorInfo, Map map) {
        if (result == 1) {
            LogPayChange.logDebug(TAG, "invalid bankId， apply account failed. next step stopped! bankId is "
                    + request.getBankId(), false);
        } else {
            OpenAccountResponse response = new OpenAccountServiceImp(context).openAccount(request);
            openAccountResult.postValue(response);
        }
    }

    public final void doRegisterForPayChange(Context context, OpenAccountRequest request) {
        // The start time is recorded before any check, so even an attempt that stops early resets
        // it.
        PayChangeReportManage.getInstance().setStartTime(System.currentTimeMillis());
        if (context == null) {
            return;
        }

        // A missing OTP info is reported under scene 023012 with code "-1" and ends the flow
        // without posting.
        if (request.getOtpInfo() == null) {
            LogPayChange.logDebug(TAG, "otp field is null!", false);
            MergeReportUtil.reportScene023012("client check, invalid param", "otp field is null!",
                    "client check, invalid param", "-1");
            return;
        }

        // Opening continues only in the verification callback.
        BankAccountModel.getInstance().verifyBankId(request.getBankId(),
            (result, errorInfo, map) -> handleVerifyBankIdResult(request, context, result, errorInfo, map));
    }

    public MutableLiveData<SmsResultBean> getSmsResult() {
        return smsResult;
    }

    public void sendSmsForPayChange(final Context context, final GetCodeRequest request) {
        ThreadPoolFactory.execute(10010, TAG, "sendSmsForPayChange",
            () -> doSendSmsForPayChange(context, request));
    }

    public final void doSendSmsForPayChange(Context context, GetCodeRequest request) {
        LogPayChange.logInfo(TAG, "get the verification code", false);
        if (context == null) {
            return;
        }
        GetCodeResponse response = new CommonServiceImp(context).applyOtpCode(request);
        SmsResultBean smsResultBean = new SmsResultBean();
        // A null response is replaced by one with return code -99, so the failure branch runs and
        // the user still gets an error suggestion.
        if (null == response) {
            LogPayChange.logDebug(TAG, "get verify fail", false);
            response = new GetCodeResponse();
            response.setReturnCode(-99);
        }
        if (response.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "get verify code success", false);
            smsResultBean.setCodeId(response.getCodeId());
            smsResultBean.setChannelReserved(response.getChannelReserved());
            // The error suggestion is set to null explicitly on success, so observers can treat a
            // null suggestion as success.
            smsResultBean.setErrorSuggestion(null);
            MergeReportBIUtil.reportGetSmsCode(TAG, request.getBankId(), "0");
        } else {
            LogPayChange.logDebug(TAG, "get verify code fail", false);
            smsResultBean.setErrorSuggestion(response.getErrorCodeMsg(context.getString(
                    PayChangeConstant.SERVER_ERROR_RES_ID)));
            MergeReportBIUtil.reportGetSmsCode(TAG, request.getBankId(), response.getErrorCodeMsg(
                    context.getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
        }
        // Reported for both outcomes, with the return code mapped through toResultCode.
        MergeReportUtil.reportScene023011(String.valueOf(response.getReturnCode()), "get verify code result is" + response.getResultDesc(),
                response.getErrorCode(), MergeReportUtil.toResultCode(response.getReturnCode()));
        // Posted whenever the context is non-null, success or failure.
        smsResult.postValue(smsResultBean);
    }

}
