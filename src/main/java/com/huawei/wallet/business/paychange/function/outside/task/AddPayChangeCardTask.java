/*
 * Runs one bank-card binding step for the coin account on a worker thread, chosen by action:
 * cardOtp asks for a link-card verification code and cardAdd submits the encrypted card binding.
 * Results go to the caller's PayChangeCommonCallBack. For cardAdd, a successful submit only starts
 * TimeOutUtil, which later calls resultCallBack with the final status, because the task implements
 * TimeNewOutCallBack. The OTP step returns receiptStrKey and trxNo to the caller, and the add step
 * reads these back from params together with codeStrKey to build its OTP info. Each outcome is
 * reported to the merge BI and to the Wallet_paychange_003 scene.
 */
package com.huawei.wallet.business.paychange.function.outside.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeCommonCallBack;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.TimeNewOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.account.card.request.AddPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.AddPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportBIUtil;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.business.paychange.function.outside.model.PaychangeFromOutSideModel;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加币帐户卡任务
 */
public class AddPayChangeCardTask implements WalletRunnable, TimeNewOutCallBack {
    public static final String TAG = "AddPayChangeCardTask";
    /**
     * Application context taken at construction and used for service calls, string resources, the
     * device id and location.
     */
    public final Context context = BaseCommonContext.getContext();
    public final PayChangeCommonInfo info;
    public final PayChangeCommonCallBack callBack;

    /**
     * Both arguments may be null: run returns early for a null info, and every use of callBack is
     * null-checked.
     */
    public AddPayChangeCardTask(PayChangeCommonInfo info, PayChangeCommonCallBack callBack) {
        this.info = info;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        LogPayChange.logWarn(TAG, "AddPayChangeCardTask start", false);
        // Returns without calling callBack, so a caller that passes null params gets no result at
        // all.
        if (info == null || info.getParams() == null) {
            LogPayChange.logDebug(TAG, "info or params is null", false);
            return;
        }
        // Any action other than cardOtp or cardAdd does nothing beyond the start and end logs.
        if (TextUtils.equals("cardOtp", info.getAction())) {
            applyOtp();
        } else if (TextUtils.equals("cardAdd", info.getAction())) {
            addCard();
        }
        // For cardAdd this log can come before the final result, which arrives later through
        // resultCallBack.
        LogPayChange.logWarn(TAG, "AddPayChangeCardTask end", false);
    }

    public final void applyOtp() {
        LogPayChange.logWarn(TAG, "otpApply start", false);
        // The request uses the encrypted mobile and card number from params, decrypted here, plus
        // the transaction number passed on unchanged.
        GetCodeRequest request = new GetCodeRequest();
        request.setBankId(info.getBankId());
        request.setCodeType(CoinConstants.OtpType.LINK_CARD);
        SafeBundle safeBundle = new SafeBundle(info.getParams());
        request.setMobileNo(CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("mobileStrKey")));
        request.setCardNo(CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("cardNum")));
        request.setTrxNo(safeBundle.i0("trxNo"));
        GetCodeResponse response = new CommonServiceImp(context).applyOtpCode(request);
        // Return code 0 is success. The caller then gets the code id under receiptStrKey and the
        // transaction number under trxNo, the same keys the add step reads from params.
        if (response.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "Get verify code success.", false);
            if (callBack != null) {
                Map<String, String> params = new HashMap<>();
                params.put("receiptStrKey", response.getCodeId());
                params.put("trxNo", response.getTrxNo());
                callBack.onCommonResult(response.getReturnCode(), null, params);
            }
            MergeReportBIUtil.reportGetOtpCode(TAG, info.getBankId(), info.getSource(), "0");
        } else {
            LogPayChange.logWarn(TAG, "Get verify code fail, code：." + response.getReturnCode(), false);
            if (callBack != null) {
                // When the server gives no message, the failure text falls back to
                // paychange_open_account_error_code.
                ErrorInfo errorInfo = PaychangeFromOutSideModel.buildErrorInfo(response, R.string.paychange_open_account_error_code);
                callBack.onCommonResult(response.getReturnCode(), errorInfo, null);
            }
            MergeReportBIUtil.reportGetOtpCode(TAG, info.getBankId(), info.getSource(),
                    response.getErrorCodeMsg(context.getString(R.string.paychange_open_account_error_code)));
        }
        // The scene report runs for both outcomes, under event Wallet_paychange_003002.
        reportAddCardBi(String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(),
                MergeReportUtil.toResultCode(response.getReturnCode()), "Wallet_paychange_003002");
    }

    public void addCard() {
        LogPayChange.logWarn(TAG, "onAddCard", false);
        // A fresh key and IV are generated for each request, so every attempt encrypts the card
        // data differently.
        AddPayChangeCardRequest request = buildAddCardRequest(info.getParams());
        AddPayChangeCardResponse response = new PayChangeCardServiceImp(context).addBindCard(request);
        // A 0 return does not end the flow: neither callBack nor the BI reports run on this path,
        // only TimeOutUtil is started with the response's transaction id and this task as
        // listener.
        if (response.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "add card task success", false);
            // 添加结果通过resultCallBack返回
            TimeOutUtil timeOutUtil = new TimeOutUtil();
            timeOutUtil.startWithNewCallBack(context, response.getTransactionId(), this);
        } else {
            LogPayChange.logWarn(TAG, "add card fail", false);
            if (callBack != null) {
                ErrorInfo errorInfo = PaychangeFromOutSideModel.buildErrorInfo(response, R.string.paychange_management_addcard_fail);
                callBack.onCommonResult(response.getReturnCode(), errorInfo, null);
            }
            // Failure BI reports are sent only here; the success path reports from resultCallBack.
            MergeReportBIUtil.reportBindCard(TAG, info.getBankId(),
                    info.getSource(), response.getErrorCodeMsg(context.getString(R.string.paychange_management_addcard_fail)));
            reportAddCardBi(String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(),
                    MergeReportUtil.toResultCode(response.getReturnCode()), "Wallet_paychange_003003");
        }
    }

    @Override
    public void resultCallBack(String resultStatus, String errCode, String errDesc, String sign) {
        // A blank status ends the call with no callback and no BI report.
        if (StringUtil.isEmptyOrBlank(resultStatus, true)) {
            return;
        }
        // Status matching ignores case. SUCCESS maps to 0; PROCESS maps to 4308 with the server's
        // texts as given; any other status maps to -99 with resource text used for blank fields.
        if ("SUCCESS".equalsIgnoreCase(resultStatus)) {
            LogPayChange.logWarn(TAG, "REQUEST_CODE_TIME_OUT|success", false);
            if (callBack != null) {
                callBack.onCommonResult(0, null, null);
            }
        } else if ("PROCESS".equalsIgnoreCase(resultStatus)) {
            LogPayChange.logWarn(TAG, "REQUEST_CODE_TIME_OUT|process", false);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorMessage(errDesc);
            errorInfo.setErrorTip(sign);
            errorInfo.setErrorCode(errCode);
            if (callBack != null) {
                callBack.onCommonResult(4308, errorInfo, null);
            }
        } else {
            LogPayChange.logWarn(TAG, "REQUEST_CODE_TIME_OUT|fail", false);
            // Only this failure branch replaces a blank sign or errDesc, so a PROCESS result can
            // carry blank texts.
            if (StringUtil.isEmptyOrBlank(sign, true)) {
                sign = context.getResources().getString(R.string.bankcard_pos_server_error);
            }
            if (StringUtil.isEmptyOrBlank(errDesc, true)) {
                errDesc = context.getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID);
            }
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorMessage(errDesc);
            errorInfo.setErrorTip(sign);
            errorInfo.setErrorCode(errCode);
            if (callBack != null) {
                callBack.onCommonResult(-99, errorInfo, null);
            }
        }
        // For a failure, errDesc here is the replacement text if it was blank, because the
        // parameter was reassigned above.
        MergeReportBIUtil.reportBindCard(TAG, info.getBankId(), info.getSource(), "SUCCESS".equalsIgnoreCase(resultStatus) ? "0" : errDesc);
        // Example: status "fail" with errDesc "x" reports status fail, description "add card
        // result:x" and result -1, while SUCCESS reports 0, "add card SUCCESS" and 0.
        reportAddCardBi("SUCCESS".equalsIgnoreCase(resultStatus) ? "0" : resultStatus,
                "SUCCESS".equalsIgnoreCase(resultStatus) ? "add card SUCCESS" : "add card result:" + errDesc,
                errCode, !"SUCCESS".equalsIgnoreCase(resultStatus) ? "-1" : "0", "Wallet_paychange_003003");
    }

    /**
     * The card number and mobile are decrypted from their stored form, joined as cardNum|mobileNo
     * and encrypted with a random AES key and IV; encryptWithKey also wraps that key together with
     * the IV for the request.
     */
    public final AddPayChangeCardRequest buildAddCardRequest(Bundle bundle) {
        AddPayChangeCardRequest request = new AddPayChangeCardRequest();
        SafeBundle safeBundle = new SafeBundle(bundle);
        request.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
        request.setTransactionId(safeBundle.i0("trxNo"));
        request.setHuaweiRsaIndex(String.valueOf(0));
        String source = safeBundle.i0("TheComingSource");
        // A missing source leaves the bind source unset. An unrecognised source is also left unset
        // but is reported through reportPassedInSourceMissing.
        if (StringUtil.isNullOrEmpty(source)) {
            LogPayChange.logDebug(TAG, "Bind source of map is null", false);
        } else {
            CoinConstants.SignSource value = CoinConstants.SignSource.formString(source);
            if (value == CoinConstants.SignSource.UNKNOWN) {
                LogPayChange.logDebug(TAG, "Bind source is illegal! " + source, false);
                PayChangeBiReportUtil.reportPassedInSourceMissing(source, TAG, "buildAddCardRequest", info.getBankId());
            } else {
                request.setBindSource(value.value);
            }
        }
        // The same key and IV pair feeds both encryptWithKey and encryptAes below.
        String iv = AES.generateRandomIv();
        String aesKey = AES.generateRandomKey();
        request.setAesKey(PayChangeCommonUtil.getInstance().encryptWithKey(aesKey, iv));
        request.setCardType(safeBundle.i0("cardType"));
        String cardNum = CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("cardNum"));
        String mobileNo = CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("mobileStrKey"));
        request.setCardInfo(PayChangeCommonUtil.getInstance().encryptAes(cardNum + "|" + mobileNo, aesKey, iv));
        request.setOtpInfo(buildOtpInfo(safeBundle.i0("codeStrKey"), safeBundle.i0("receiptStrKey")));
        String coordinate = PayChangeCommonUtil.getLocationInfo(context);
        // The risk info carries the location string from getLocationInfo plus the fixed values
        // unknow and 0.
        request.setRiskInfo(new PayChangeRiskInfo(context, "unknow", coordinate, "0"));
        request.setBankId(info.getBankId());
        request.setMobileChangeFlag(safeBundle.f("mobileChangeFlag", true));
        return request;
    }

    // 构造验证信息
    public final OtpInfo buildOtpInfo(String codeStr, String codeId) {
        // Returns null when either the code or the receipt is empty, and the request then carries
        // no OTP info.
        if (TextUtils.isEmpty(codeStr) || TextUtils.isEmpty(codeId)) {
            return null;
        }
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setCodeId(codeId);
        otpInfo.setOtpValue(codeStr);
        return otpInfo;
    }

    /**
     * Fills the Wallet_paychange_003 scene with this task's bank id and source before setting the
     * outcome; the local variable info hides the field, which is why the field is read as
     * this.info.
     */
    public final void reportAddCardBi(String status, String desc, String code, String result, String eventId) {
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_003", eventId);
        info.setBankId(this.info.getBankId());
        info.setEntrance(this.info.getSource());
        PayChangeBiReportUtil.updateSceneInfo(info, status, desc, code, result);
    }
}
