/*
 * Runs one step of upgrading a pay-change account, chosen by the action: "upgradeOtp" requests an
 * OTP through CommonServiceImp, and UPGRADE_ACCOUNT sends the upgrade through
 * UpgradeAccountServiceImpl. Both service calls run synchronously on the task's thread, and a null
 * response is replaced by one carrying -99 so the code that follows handles a single shape. A
 * successful upgrade call only starts TimeOutUtil with the transaction id; resultCallBack later
 * turns the polled status into the callback result. The OTP step returns its code id under
 * "receiptStrKey", which buildUpgradeRequest reads back together with "codeStrKey" from the params
 * of the upgrade run.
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
import com.huawei.wallet.business.financialcommon.api.constant.PayChangeCommonConstant;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.TimeNewOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.account.upgrade.request.UpgradeAccountRequest;
import com.huawei.wallet.business.paychange.function.account.upgrade.response.UpgradeAccountResponse;
import com.huawei.wallet.business.paychange.function.account.upgrade.service.UpgradeAccountServiceImpl;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.business.paychange.function.outside.model.PaychangeFromOutSideModel;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class UpgradePayChangeAccountTask implements WalletRunnable, TimeNewOutCallBack {
    public static final String logTag = "UpgradePayChangeAccountTask";
    public final PayChangeCommonCallBack callBack;
    public final PayChangeCommonInfo commonInfo;
    public final Context context = BaseCommonContext.getContext();

    public UpgradePayChangeAccountTask(PayChangeCommonInfo payChangeCommonInfo, PayChangeCommonCallBack payChangeCommonCallBack) {
        this.commonInfo = payChangeCommonInfo;
        this.callBack = payChangeCommonCallBack;
    }

    @Override
    public void run() {
        LogPayChange.logInfo(logTag, "upgradePayChangeAccountTask start", false);
        // Returning here skips both the callback and the end log, while the start log has already
        // been written.
        if (this.commonInfo == null || this.commonInfo.getParams() == null) {
            LogPayChange.logDebug(logTag, "info or params is null", false);
            return;
        }
        // Any other action runs neither step, and the callback is not called.
        if ("upgradeOtp".equals(this.commonInfo.getAction())) {
            requestOtp();
        } else if (PayChangeCommonConstant.UpgradeAccountScene.UPGRADE_ACCOUNT.equals(this.commonInfo.getAction())) {
            upgradeAccount();
        }
        LogPayChange.logInfo(logTag, "upgradePayChangeAccountTask end", false);
    }

    private void requestOtp() {
        LogPayChange.logInfo(logTag, "otpApply start", false);
        SafeBundle safeBundle = new SafeBundle(this.commonInfo.getParams());
        GetCodeRequest getCodeRequest = new GetCodeRequest();
        getCodeRequest.setBankId(this.commonInfo.getBankId());
        getCodeRequest.setDeviceId(PhoneDeviceUtil.getUdidValue(this.context));
        getCodeRequest.setCodeType(CoinConstants.OtpType.UPGRADE_ACCOUNT);
        // The mobile number is stored encrypted under "mobileStrKey" and decrypted into the
        // request; the user info is built from the same params.
        getCodeRequest.setMobileNo(CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.getString("mobileStrKey")));
        getCodeRequest.setUserInfo(PaychangeFromOutSideModel.buildAccountInfo(this.commonInfo.getParams()));
        GetCodeResponse applyOtpCode = new CommonServiceImp(this.context).applyOtpCode(getCodeRequest);
        // Substituting a -99 response keeps the callback and the BI report below running even when
        // the service returns nothing.
        if (applyOtpCode == null) {
            LogPayChange.logInfo(logTag, "Get verify fail.", false);
            applyOtpCode = new GetCodeResponse();
            applyOtpCode.setReturnCode(-99);
        }
        if (applyOtpCode.getReturnCode() == 0) {
            LogPayChange.logInfo(logTag, "Get verify code success.", false);
            if (this.callBack != null) {
                Map<String, String> hashMap = new HashMap<>();
                // Only the code id is returned; the upgrade request carries no transaction id from
                // this step.
                hashMap.put("receiptStrKey", applyOtpCode.getCodeId());
                this.callBack.onCommonResult(applyOtpCode.getReturnCode(), null, hashMap);
            }
        } else {
            LogPayChange.logInfo(logTag, "Get verify code fail.", false);
            if (this.callBack != null) {
                this.callBack.onCommonResult(applyOtpCode.getReturnCode(), buildErrorInfo(applyOtpCode), null);
            }
        }
        // Reported for both outcomes, with the service's result description prefixed by "Get
        // verify code result:".
        MergeReportUtil.reportScene023011(String.valueOf(applyOtpCode.getReturnCode()), "Get verify code result:" + applyOtpCode.getResultDesc(), applyOtpCode.getErrorCode(), MergeReportUtil.toResultCode(applyOtpCode.getReturnCode()));
        LogPayChange.logInfo(logTag, "otpApply end", false);
    }

    public void upgradeAccount() {
        LogPayChange.logInfo(logTag, "onUpgrade", false);
        UpgradeAccountRequest buildUpgradeRequest = buildUpgradeRequest(this.commonInfo.getParams());
        UpgradeAccountResponse upgradeAccount = new UpgradeAccountServiceImpl(this.context).upgradeAccount(buildUpgradeRequest);
        if (upgradeAccount == null) {
            LogPayChange.logDebug(logTag, "UpgradeAccountResponse is null.", false);
            upgradeAccount = new UpgradeAccountResponse();
            upgradeAccount.returnCode = -99;
        }
        // The return keeps a successful call from reaching the failure callback below.
        if (upgradeAccount.getReturnCode() == 0) {
            LogPayChange.logInfo(logTag, "create account task success", false);
            // The final result arrives later through resultCallBack.
            new TimeOutUtil().startWithNewCallBack(this.context, upgradeAccount.getTransactionId(), this);
            return;
        }
        LogPayChange.logInfo(logTag, "onUpgrade fail", false);
        if (this.callBack != null) {
            this.callBack.onCommonResult(upgradeAccount.getReturnCode(), buildErrorInfo(upgradeAccount), null);
        }
    }

    /**
     * OTP fields come from the passed bundle, while user info always comes from
     * commonInfo.getParams(); upgradeAccount passes that same bundle. Risk info combines the
     * context, current location info and two fixed strings.
     */
    public final UpgradeAccountRequest buildUpgradeRequest(Bundle bundle) {
        UpgradeAccountRequest upgradeAccountRequest = new UpgradeAccountRequest();
        SafeBundle safeBundle = new SafeBundle(bundle);
        upgradeAccountRequest.setBankId(this.commonInfo.getBankId());
        upgradeAccountRequest.setUserInfo(PaychangeFromOutSideModel.buildAccountInfo(this.commonInfo.getParams()));
        upgradeAccountRequest.setOtpInfo(buildOtpInfo(safeBundle.getString("codeStrKey"), safeBundle.getString("receiptStrKey")));
        upgradeAccountRequest.setRiskInfo(new PayChangeRiskInfo(this.context, "unknow", PayChangeCommonUtil.getLocationInfo(this.context), "1"));
        return upgradeAccountRequest;
    }

    private OtpInfo buildOtpInfo(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return null;
        }
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setCodeId(str2);
        otpInfo.setOtpValue(str);
        return otpInfo;
    }

    /**
     * Return code -4 selects the wb_request_control_global string and every other code selects
     * SERVER_ERROR_RES_ID. The response's own error info is kept and modified when present, and
     * its message is filled only if empty. Example: -99 with no error info gives a new ErrorInfo
     * whose message is the SERVER_ERROR_RES_ID string.
     */
    public final ErrorInfo buildErrorInfo(PayChangeResponse payChangeResponse) {
        boolean z = false;
        if (-4 == payChangeResponse.getReturnCode()) {
            z = true;
        }
        LogPayChange.logInfo(logTag, "isServerOverLoad:" + z, false);
        int i = z ? R.string.wb_request_control_global : PayChangeConstant.SERVER_ERROR_RES_ID;
        ErrorInfo errorInfo = payChangeResponse.getErrorInfo();
        if (errorInfo == null) {
            errorInfo = new ErrorInfo();
        }
        if (TextUtils.isEmpty(errorInfo.getErrorMessage())) {
            errorInfo.setErrorMessage(this.context.getResources().getString(i));
        }
        return errorInfo;
    }

    /**
     * The first argument is the polled status, the second the error code, the third the message
     * and the fourth the detail. An empty status is ignored with no callback.
     */
    @Override
    public void resultCallBack(String str, String str2, String str3, String str4) {
        if (StringUtil.isEmpty(str, true)) {
            return;
        }
        if ("SUCCESS".equalsIgnoreCase(str)) {
            LogPayChange.logInfo(logTag, "REQUEST_CODE_TIME_OUT|success", false);
            // The callback check wraps the whole success branch, so with a null callback the
            // main-page refresh does not run either.
            if (this.callBack != null) {
                // "SUCCESS" with an empty message yields 0 and refreshes main-page info; "SUCCESS"
                // with any message is treated as a failure and yields -99.
                if (TextUtils.isEmpty(str3)) {
                    this.callBack.onCommonResult(0, null, null);
                    PaychangeCommonServiceModel.getInstance().queryMainPageInfo(this.context, null);
                    return;
                }
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMessage(str3);
                errorInfo.setErrorDetail(str4);
                errorInfo.setErrorCode(str2);
                this.callBack.onCommonResult(-99, errorInfo, null);
            }
        } else if ("PROCESS".equalsIgnoreCase(str)) {
            // An in-progress status is passed on as 4308 with the server's fields unchanged.
            LogPayChange.logInfo(logTag, "REQUEST_CODE_TIME_OUT|process", false);
            ErrorInfo errorInfo2 = new ErrorInfo();
            errorInfo2.setErrorMessage(str3);
            errorInfo2.setErrorDetail(str4);
            errorInfo2.setErrorCode(str2);
            if (this.callBack != null) {
                this.callBack.onCommonResult(4308, errorInfo2, null);
            }
        } else {
            LogPayChange.logInfo(logTag, "REQUEST_CODE_TIME_OUT|fail", false);
            // Missing detail and message are replaced with server-error strings before the -99
            // result is sent.
            if (StringUtil.isEmpty(str4, true)) {
                str4 = this.context.getResources().getString(R.string.bankcard_pos_server_error);
            }
            if (StringUtil.isEmpty(str3, true)) {
                str3 = this.context.getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID);
            }
            ErrorInfo errorInfo3 = new ErrorInfo();
            errorInfo3.setErrorMessage(str3);
            errorInfo3.setErrorDetail(str4);
            errorInfo3.setErrorCode(str2);
            if (this.callBack != null) {
                this.callBack.onCommonResult(-99, errorInfo3, null);
            }
        }
    }
}
