/*
 * Runs one step of a phone-number rebind flow, chosen by the action string in the common info:
 * either requesting an OTP for the new number or confirming the change with that OTP. Each step
 * builds a request from the params bundle, calls RebindServiceImpl synchronously on the running
 * thread, reports the outcome to the callback and then records BI events. A successful confirm
 * does not finish the flow; it starts TimeOutUtil with the returned transaction id and this task
 * as listener, and resultCallBack delivers the final outcome. The OTP step hands back
 * "receiptStrKey" and "transactionId", and the confirm step reads those same keys from its own
 * params.
 */
package com.huawei.wallet.business.paychange.function.outside.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeCommonCallBack;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.TimeNewOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.account.rebind.request.MobileChangeConfirmRequest;
import com.huawei.wallet.business.paychange.function.account.rebind.request.MobileChangeRequest;
import com.huawei.wallet.business.paychange.function.account.rebind.response.MobileChangeConfirmResponse;
import com.huawei.wallet.business.paychange.function.account.rebind.response.MobileChangeResponse;
import com.huawei.wallet.business.paychange.function.account.rebind.service.RebindServiceImpl;
import com.huawei.wallet.business.paychange.function.finance.reponse.ExtInfo;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportBIUtil;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.business.paychange.function.outside.model.PaychangeFromOutSideModel;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RebindMobileTask implements WalletRunnable, TimeNewOutCallBack {
    public static final String TAG = "RebindMobileTask";
    public static final int DEFAULT_VALUE = 1;

    /**
     * Captured once at construction and used for the device id, both service instances and every
     * fallback string resource.
     */
    public final Context context = BaseCommonContext.getContext();
    public PayChangeCommonInfo commonInfo;

    public PayChangeCommonCallBack callBack;

    public RebindMobileTask(PayChangeCommonInfo commonInfo, PayChangeCommonCallBack callBack) {
        this.commonInfo = commonInfo;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        // With null info or null params the task returns at once and the callback is never
        // invoked.
        PayChangeCommonInfo commonInfo = this.commonInfo;
        if (commonInfo == null || commonInfo.getParams() == null) {
            LogPayChange.logDebug(TAG, "info or params is null", false);
            return;
        }
        // Any action other than these two strings leaves the task doing nothing, again without
        // calling the callback.
        if (TextUtils.equals("rebindMobile", this.commonInfo.getAction())) {
            applyOtp();
        } else if (TextUtils.equals("rebindMobileComfirm", this.commonInfo.getAction())) {
            rebindMobileConfirm();
        }
    }

    private void applyOtp() {
        LogPayChange.logInfo(TAG, "otpApply start", false);
        String deviceId = PhoneDeviceUtil.getUdidValue(this.context);
        SafeBundle bundle = new SafeBundle(this.commonInfo.getParams());
        MobileChangeRequest mobileChangeRequest = new MobileChangeRequest();
        mobileChangeRequest.setDeviceId(deviceId);
        // The new mobile number arrives encrypted under "mobileStrKey" and is decrypted before it
        // is put into the request.
        mobileChangeRequest.setMobileNo(CommonAegisAESManager.getInstance().decryptAegisPersistentString(bundle.getString("mobileStrKey")));
        mobileChangeRequest.setBankId(this.commonInfo.getBankId());
        mobileChangeRequest.setBindId(bundle.getString("paychangebindcard"));
        // When the bundle has no "mobileChangeFlag" entry the request is sent with true.
        mobileChangeRequest.setMobileChangeFlag(bundle.getBoolean("mobileChangeFlag", true));
        // A single extra field, keyed "re_account", carries the account name cached by
        // PayAccountManager.
        List<FieldInfo> list = new ArrayList<>(1);
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setKey("re_account");
        fieldInfo.setValue(PayAccountManager.getCacheAccountName(BaseCommonContext.getContext()));
        list.add(fieldInfo);
        mobileChangeRequest.setFieldInfos(list);
        MobileChangeResponse change = new RebindServiceImpl(this.context).changeMobile(mobileChangeRequest);
        // A return code of 0 is the only success case; any other value, including positive ones,
        // takes the failure branch.
        if (change.getReturnCode() == 0) {
            LogPayChange.logInfo(TAG, "Get verify code success.", false);
            PayChangeCommonCallBack payChangeCommonCallBack = this.callBack;
            if (payChangeCommonCallBack != null) {
                Map<String, String> map = new HashMap<>();
                // The code id and transaction id are returned so the caller can pass them back in
                // the params of the later confirm run.
                map.put("receiptStrKey", change.getCodeId());
                map.put("transactionId", change.getTransactionId());
                payChangeCommonCallBack.onCommonResult(change.getReturnCode(), null, map);
            }
        } else {
            LogPayChange.logInfo(TAG, "Get verify code fail, code：." + change.getReturnCode(), false);
            PayChangeCommonCallBack payChangeCommonCallBack2 = this.callBack;
            if (payChangeCommonCallBack2 != null) {
                // The error info is built from the response together with the OTP-fetch-failure
                // string resource.
                payChangeCommonCallBack2.onCommonResult(change.getReturnCode(), PaychangeFromOutSideModel.buildErrorInfo(change, R.string.paychange_rebind_otp_get_failed), null);
            }
        }
        // BI reporting runs after the callback for both outcomes, under scene id
        // "Wallet_paychange_021001".
        reportBi(String.valueOf(change.getReturnCode()), change.getResultDesc(), change.getErrorCode(), MergeReportUtil.toResultCode(change.getReturnCode()), "Wallet_paychange_021001");
        MergeReportBIUtil.reportRebindMobileGetOtp(TAG, this.commonInfo.getBankId(), this.commonInfo.getSource(), change.getReturnCode() == 0 ? "success" : "fail");
    }

    /**
     * The first argument becomes the OTP value and the second the code id; for example ("123456",
     * "r1") gives otpValue "123456" and codeId "r1". If either is null or empty the result is
     * null, so the request is sent without OTP info.
     */
    private OtpInfo buildOtpInfo(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return null;
        }
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setCodeId(str2);
        otpInfo.setOtpValue(str);
        return otpInfo;
    }

    public void rebindMobileConfirm() {
        LogPayChange.logInfo(TAG, "rebindMobileConfirm start", false);
        SafeBundle bundle = new SafeBundle(this.commonInfo.getParams());
        MobileChangeConfirmRequest mobileChangeConfirmRequest = new MobileChangeConfirmRequest();
        mobileChangeConfirmRequest.setDeviceId(PhoneDeviceUtil.getUdidValue(this.context));
        mobileChangeConfirmRequest.setTransactionId(bundle.getString("transactionId"));
        mobileChangeConfirmRequest.setBankId(this.commonInfo.getBankId());
        // The value under "codeStrKey" is the OTP and "receiptStrKey" is the code id returned by
        // applyOtp.
        mobileChangeConfirmRequest.setOtpInfo(buildOtpInfo(bundle.getString("codeStrKey"), bundle.getString("receiptStrKey")));
        MobileChangeConfirmResponse confirmChangeMobile = new RebindServiceImpl(this.context).confirmChangeMobile(mobileChangeConfirmRequest);
        if (confirmChangeMobile.getReturnCode() == 0) {
            LogPayChange.logInfo(TAG, "rebind mobile success", false);
            // The final result arrives later through resultCallBack.
            new TimeOutUtil().startWithNewCallBack(this.context, confirmChangeMobile.getTransactionId(), this);
        } else {
            LogPayChange.logInfo(TAG, "rebind mobile fail", false);
            PayChangeCommonCallBack payChangeCommonCallBack = this.callBack;
            if (payChangeCommonCallBack != null) {
                payChangeCommonCallBack.onCommonResult(confirmChangeMobile.getReturnCode(), PaychangeFromOutSideModel.buildErrorInfo(confirmChangeMobile, R.string.paychange_rebind_phone_op_default_failed), null);
            }
        }
        // This records whether the confirm request itself succeeded; resultCallBack records the
        // final status again under its own scene id.
        MergeReportBIUtil.reportRebindMobile(TAG, this.commonInfo.getBankId(), this.commonInfo.getSource(), confirmChangeMobile.getReturnCode() == 0 ? "success" : "fail");
        reportBi(String.valueOf(confirmChangeMobile.getReturnCode()), confirmChangeMobile.getResultDesc(), confirmChangeMobile.getErrorCode(), MergeReportUtil.toResultCode(confirmChangeMobile.getReturnCode()), "Wallet_paychange_021002");
    }

    /**
     * Looks up scene info under parent scene "Wallet_paychange_021" and the given child scene,
     * attaches bank id and entrance source, then hands it the result fields.
     */
    private void reportBi(String returnCode, String resultDesc, String errorCode, String resultCode, String sceneId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_021", sceneId);
        sceneInfo.setBankId(this.commonInfo.getBankId());
        sceneInfo.setEntrance(this.commonInfo.getSource());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, returnCode, resultDesc, errorCode, resultCode);
    }

    /**
     * A code that StringUtil.isEmpty(code, true) treats as empty ends the call with no callback
     * and no report. Otherwise "SUCCESS" (any case) maps to 0, "PROCESS" to 4308 with the server's
     * error fields, and anything else to -99.
     */
    @Override
    public void resultCallBack(String code, String errorCode, String errorMsg, String errorDetail) {
        if (!StringUtil.isEmpty(code, true)) {
            if ("SUCCESS".equalsIgnoreCase(code)) {
                LogPayChange.logInfo(TAG, "REQUEST_CODE_TIME_OUT|success", false);
                PayChangeCommonCallBack payChangeCommonCallBack = this.callBack;
                if (payChangeCommonCallBack != null) {
                    payChangeCommonCallBack.onCommonResult(0, null, null);
                }
            } else if ("PROCESS".equalsIgnoreCase(code)) {
                LogPayChange.logInfo(TAG, "REQUEST_CODE_TIME_OUT|process", false);
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMessage(errorMsg);
                errorInfo.setErrorDetail(errorDetail);
                errorInfo.setErrorCode(errorCode);
                PayChangeCommonCallBack payChangeCommonCallBack2 = this.callBack;
                if (payChangeCommonCallBack2 != null) {
                    payChangeCommonCallBack2.onCommonResult(4308, errorInfo, null);
                }
            } else {
                LogPayChange.logInfo(TAG, "REQUEST_CODE_TIME_OUT|fail", false);
                // On the failure branch, missing detail and message are replaced with server-error
                // strings so the caller always receives readable text.
                if (StringUtil.isEmpty(errorDetail, true)) {
                    errorDetail = this.context.getResources().getString(R.string.bankcard_pos_server_error);
                }
                if (StringUtil.isEmpty(errorMsg, true)) {
                    errorMsg = this.context.getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID);
                }
                ErrorInfo errorInfo2 = new ErrorInfo();
                errorInfo2.setErrorMessage(errorMsg);
                errorInfo2.setErrorDetail(errorDetail);
                errorInfo2.setErrorCode(errorCode);
                PayChangeCommonCallBack payChangeCommonCallBack3 = this.callBack;
                if (payChangeCommonCallBack3 != null) {
                    payChangeCommonCallBack3.onCommonResult(-99, errorInfo2, null);
                }
            }
            MergeReportBIUtil.reportRebindMobile(TAG, this.commonInfo.getBankId(), this.commonInfo.getSource(), code);
            // "SUCCESS" is reported as return code "0" and result code "0". Any other code is
            // reported as received, with result code "-1" and a description ending in errorMsg,
            // which on the failure branch is the substituted fallback.
            reportBi("SUCCESS".equalsIgnoreCase(code) ? "0" : code, "SUCCESS".equalsIgnoreCase(code) ? "rebind phone SUCCESS" : "rebind phone result:" + errorMsg, errorCode, !"SUCCESS".equalsIgnoreCase(code) ? "-1" : "0", "action_paychange_rebind_mobile_process");
        }
    }
}
