/*
 * Runs one step of opening a pay-change account for an outside caller, chosen in run() by the
 * action string in commonInfo: check the card number, apply for an OTP, create the account, list
 * bank info and licenses, or check an address. Most steps read inputs from the params Bundle
 * through SafeBundle, decrypt stored card, mobile or address values, call a service synchronously
 * and answer through callBack.onCommonResult with a code, an ErrorInfo and an optional string map.
 * Account creation has two stages: verifyBankId calls onBankVerified, which registers the account.
 * On return code 0, TimeOutUtil is started with this task as its TimeNewOutCallBack, so the final
 * outcome arrives later in resultCallBack. run() clears and reseeds AccountDataSave before
 * dispatching, and checkBankNum writes the issuer id into that same store.
 */
package com.huawei.wallet.business.paychange.function.outside.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeCommonCallBack;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeReportManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.TimeNewOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.account.create.presenter.LicenseAgreePresenter;
import com.huawei.wallet.business.paychange.function.account.create.request.CheckBankNumRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.CoinAccountAddressCheckRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.OpenAccountRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinAccountAddressCheckResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinBankInfoQueryResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinCheckCardResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.OpenAccountResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankAccountModel;
import com.huawei.wallet.business.paychange.function.merge.util.MergeAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.business.paychange.function.outside.model.LicenseInfo;
import com.huawei.wallet.business.paychange.function.outside.model.PaychangeFromOutSideModel;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

public class OpenPayChangeAccountTask implements WalletRunnable, TimeNewOutCallBack {

    /**
     * Scene result for the BI report sent when the built open-account request carries no OtpInfo;
     * registration stops there.
     */
    public static final String NO_OTP = "NoOTP";

    public static final String TAG = "OpenPayChangeAccountTask";

    /**
     * Taken once from BaseCommonContext.a() when the task is built, and shared by the services,
     * resource lookups and device queries below.
     */
    public final Context context = BaseCommonContext.a();

    /**
     * Supplies the action, bank id, source and params Bundle; run() returns at once when it is
     * null, before any step is dispatched.
     */
    public final PayChangeCommonInfo commonInfo;

    /**
     * Receives outcomes as (code, ErrorInfo, map); most paths test it for null before calling it.
     */
    public final PayChangeCommonCallBack callBack;

    public OpenPayChangeAccountTask(PayChangeCommonInfo commonInfo, PayChangeCommonCallBack callBack) {
        this.commonInfo = commonInfo;
        this.callBack = callBack;
    }

    /**
     * Returns null unless both the entered code and its code id are non-empty; for example, otp
     * "123456" with an empty codeId gives null, which makes registerAccount stop with a NO_OTP
     * report.
     */
    private OtpInfo buildOtpInfo(String otp, String codeId) {
        if (TextUtils.isEmpty(otp) || TextUtils.isEmpty(codeId)) {
            return null;
        }
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setCodeId(codeId);
        otpInfo.setOtpValue(otp);
        return otpInfo;
    }

    /**
     * When address checks are not supported for the bank, no address request is sent and the callback gets
     * 0 at once.
     */
    private void checkAddress() {
        if (!IsSupportUtil.isAddressCheckSupported(commonInfo.getBankId())) {
            if (callBack != null) {
                callBack.onCommonResult(0, null, null);
            }
        } else {
            // A null params Bundle ends here with no callback, unlike the unsupported-bank branch,
            // which answers 0.
            if (commonInfo.getParams() == null) {
                LogPayChange.debug(TAG, "checkCoinAccountAddress params is null", false);
                return;
            }
            SafeBundle safeBundle = new SafeBundle(commonInfo.getParams());
            CoinAccountAddressCheckRequest checkRequest = new CoinAccountAddressCheckRequest();
            checkRequest.setBankId(commonInfo.getBankId());
            // Only the length of the decrypted address is checked locally; its content is left to
            // the server.
            String address = CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("address"));
            // Addresses shorter than 6 characters skip the server check and count as passed; for
            // example, a 5-character address gives result 0 with no request sent.
            if (address.length() < 6) {
                LogPayChange.debug(TAG, "The address length is less than 6", false);
                if (callBack != null) {
                    callBack.onCommonResult(0, null, null);
                }
                return;
            }
            checkRequest.setAddress(address);
            // If the service returns null, no callback is made at all.
            CoinAccountAddressCheckResponse response = new OpenAccountServiceImp(BaseCommonContext.a())
                    .checkCoinAccountAddress(checkRequest);
            if (response != null) {
                String errorMsg = null;
                // A non-zero return code counts as a failure only when getErrorCodeMsg yields
                // non-empty text; for example, code 5 with an empty message still reports 0.
                if (response.returnCode != 0) {
                    errorMsg = response.getErrorCodeMsg(null);
                    // return codes -1 and -11 are not passed on as errors
                    if (-1 == response.getReturnCode() || -11 == response.getReturnCode()) {
                        errorMsg = null;
                    }
                }
                if (TextUtils.isEmpty(errorMsg)) {
                    if (callBack != null) {
                        callBack.onCommonResult(0, null, null);
                    }
                } else if (callBack != null) {
                    // Failures forward the server's own return code and ErrorInfo unchanged.
                    callBack.onCommonResult(response.returnCode, response.getErrorInfo(), null);
                }
            }
        }
    }

    /**
     * Runs after bank id verification passes. It builds the request from params, sends it, and on
     * code 0 hands off to TimeOutUtil, so success is not reported from this method.
     */
    private void registerAccount() {
        LogPayChange.info(TAG, "registerForPayChange", false);
        // The start time is recorded before the request is built, so the reported duration
        // includes request building.
        PayChangeReportManage.getInstance().setStartTime(System.currentTimeMillis());
        OpenAccountRequest request = buildOpenAccountRequest(commonInfo.getParams());
        // A missing OTP ends registration with only a BI report; callBack is not invoked, so the
        // caller gets no result on this path.
        if (request.getOtpInfo() == null) {
            LogPayChange.debug(TAG, "OTP field is null!", false);
            PayChangeSceneInfo sceneInfo = new PayChangeSceneInfo();
            sceneInfo.setEntrance(TAG);
            sceneInfo.setSceneResult(NO_OTP);
            try {
                // The current stack trace is serialized with Gson as extra info; if that throws,
                // the exception message is stored instead.
                String stack =
                        new Gson().toJson(Thread.currentThread().getStackTrace());
                sceneInfo.setExtraInfo(stack);
            } catch (Exception e) {
                sceneInfo.setExtraInfo(e.getMessage());
            }
            PayChangeReportManage.getInstance().sendBiReport(sceneInfo);
            return;
        }
        OpenAccountServiceImp openAccountService =
                new OpenAccountServiceImp(context);
        OpenAccountResponse response = openAccountService.openAccount(request);
        // A null response becomes a -99 response, so the failure branch and the BI report below
        // handle it like any server error.
        if (response == null) {
            LogPayChange.info(TAG, "registerForPayChange fail.", false);
            response = new OpenAccountResponse();
            response.setReturnCode(-99);
        }
        if (response.getReturnCode() == 0) {
            LogPayChange.info(TAG, "create account task success", false);
            TimeOutUtil timeOutUtil = new TimeOutUtil();
            // The transaction id and this task go to TimeOutUtil; SUCCESS, PROCESS or failure
            // statuses later arrive in resultCallBack.
            timeOutUtil.startWithNewCallBack(context, response.getTransactionId(), this);
        } else {
            LogPayChange.info(TAG, "registerForPayChange fail", false);
            if (callBack != null) {
                callBack.onCommonResult(response.getReturnCode(),
                        PaychangeFromOutSideModel.buildErrorInfo(response, PayChangeConstant.SERVER_ERROR_RES_ID), null);
            }
            // Only an immediate failure is reported here; outcomes that arrive later are reported
            // in resultCallBack.
            reportCreateAccountBi(response);
        }
    }

    /**
     * Applies for a create-account OTP. On success the code id is returned under "receiptStrKey",
     * the same params key buildOpenAccountRequest reads as the code id, so the caller must pass it
     * back together with the entered code under "codeStrKey".
     */
    private void requestOtp() {
        if (commonInfo.getParams() == null) {
            LogPayChange.debug(TAG, "otpApply params is null", false);
            return;
        }
        LogPayChange.info(TAG, "otpApply start", false);
        SafeBundle safeBundle = new SafeBundle(commonInfo.getParams());
        GetCodeRequest getCodeRequest = new GetCodeRequest();
        getCodeRequest.setBankId(commonInfo.getBankId());
        getCodeRequest.setDeviceId(PhoneDeviceUtil.getDeviceNumber(context));
        getCodeRequest.setTrxNo(safeBundle.i0("trxNo"));
        getCodeRequest.setCodeType(CoinConstants.OtpType.CREATE_ACCOUNT);
        String cardNo = safeBundle.i0("cardNum");
        // Card number and mobile are stored encrypted in the bundle and are decrypted before being
        // placed in the request.
        getCodeRequest.setCardNo(CommonAegisAESManager.getInstance().decryptAegisPersistentString(cardNo));
        String mobile = CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("mobileStrKey"));
        getCodeRequest.setMobileNo(mobile);
        getCodeRequest.setUserInfo(PaychangeFromOutSideModel.buildAccountInfo(commonInfo.getParams()));
        CommonServiceImp commonService = new CommonServiceImp(context);
        GetCodeResponse response = commonService.applyOtpCode(getCodeRequest);
        // A null response is normalized to -99, so the report below always has a response to read.
        if (response == null) {
            LogPayChange.info(TAG, "Get verify fail.", false);
            response = new GetCodeResponse();
            response.setReturnCode(-99);
        }
        if (response.getReturnCode() == 0) {
            LogPayChange.info(TAG, "Get verify code success.", false);
            if (callBack != null) {
                Map<String, String> reponseData = new HashMap<>();
                reponseData.put("receiptStrKey", response.getCodeId());
                callBack.onCommonResult(response.getReturnCode(), null, reponseData);
            }
        } else {
            LogPayChange.info(TAG, "Get verify code fail.", false);
            if (callBack != null) {
                callBack.onCommonResult(response.getReturnCode(), PaychangeFromOutSideModel
                        .buildErrorInfo(response, R.string.paychange_open_account_error_code), null);
            }
        }
        // The report runs after the callback on both success and failure, with the raw return code
        // as text.
        final String deviceEvent = String.valueOf(response.getReturnCode());
        final String descEvent = "Get verify code result:" + response.getResultDesc();
        MergeReportUtil.reportScene023011(deviceEvent, descEvent, response.getErrorCode(),
                MergeReportUtil.toResultCode(response.getReturnCode()));
        LogPayChange.info(TAG, "otpApply end", false);
    }

    /**
     * Called from the queryMainPageInfo callback after a successful account opening. A null or
     * failed response is only logged, with "empty" standing in the log for a null response. On
     * success, a ConvCardChangeEvent is posted with the bank id and a fixed marker string in its
     * card number field.
     */
    public final void refreshMainPage(QueryMainDataResponse response) {
        if (response == null
                || response.getReturnCode() != 0) {
            String errorCode = "empty";
            if (response != null) {
                errorCode = String.valueOf(response.getReturnCode());
            }
            LogPayChange.debug(TAG, "query main page Info failed, error code = " + errorCode, false);
            return;
        }
        EventBus.getDefault().post(new ConvCardChangeEvent()
                .setCardId(commonInfo.getBankId())
                .setCardNumber("paychange_main_page_refresh_open_account_from_third_success"));
    }

    /**
     * The dictionary key follows the bank id: "CGB" gives "open_auth_cgb", "CMBC" gives
     * "open_auth_cmbc", and any other bank gives an empty key for the "paychange.dic" lookup. The
     * title is built from the bank's display name.
     */
    public final LicenseInfo buildAgreementLicenseInfo() {
        String bankName = PayChangeCommonUtil.returnBankName(context, commonInfo.getBankId());
        String agreementName = TextUtils.equals(commonInfo.getBankId(), "CGB")
                ? "open_auth_cgb"
                : TextUtils.equals(commonInfo.getBankId(), "CMBC") ? "open_auth_cmbc" : "";
        String license = context.getString(R.string.paychange_agreements_and_authorizations_bank, bankName);
        String url = GetDicUtil.getDicData("paychange.dic", agreementName);
        return new LicenseInfo(license, url, "licenseBankAuth");
    }

    /**
     * Called by registerAccount with commonInfo.getParams(); user info is also built from
     * commonInfo.getParams(), not from the bundle argument.
     */
    public final OpenAccountRequest buildOpenAccountRequest(Bundle bundle) {
        OpenAccountRequest openAccountRequest = new OpenAccountRequest();
        SafeBundle safeBundle = new SafeBundle(bundle);
        String cardType = safeBundle.i0("cardType");
        openAccountRequest.setCardType(cardType);
        String rsaKeyIndex = "0";
        openAccountRequest.setHuaweiRsaIndex(rsaKeyIndex);
        // A fresh key and IV are made for each request. Both are passed through encryptWithKey
        // into the aesKey field, and the same pair encrypts the card info below, so both must come
        // from this one call.
        String aesKey = AES.generateKey();
        String aesIv = AES.generateKey();
        String encryptedKey = PayChangeCommonUtil.getInstance().encryptWithKey(aesKey, aesIv);
        openAccountRequest.setAesKey(encryptedKey);
        String cardNum = CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("cardNum"));
        String mobile = CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("mobileStrKey"));
        // Card number and mobile are joined with '|' before encryption, for example "1234" and
        // "5678" become "1234|5678". Unlike checkBankNum, spaces are not stripped here.
        String encryptCardInfo = AES.encrypt(cardNum + '|' + mobile, aesIv, aesKey,
                "AES/CBC/PKCS5Padding");
        openAccountRequest.setCardInfo(encryptCardInfo);
        // The entered code comes from "codeStrKey" and the code id from "receiptStrKey"; a null
        // OtpInfo here makes registerAccount abort.
        openAccountRequest.setOtpInfo(buildOtpInfo(safeBundle.i0("codeStrKey"), safeBundle.i0("receiptStrKey")));
        openAccountRequest.setSource(CoinConstants.SignSource.LITE.value);
        openAccountRequest.setSuggestBankId(commonInfo.getBankId());
        openAccountRequest.setUserInfo(PaychangeFromOutSideModel.buildAccountInfo(commonInfo.getParams()));
        openAccountRequest.setBankId(commonInfo.getBankId());
        String trxNo = safeBundle.i0("trxNo");
        openAccountRequest.setTrxNo(trxNo);
        String reserved = safeBundle.i0("channel");
        openAccountRequest.setChannelReserved(reserved);
        openAccountRequest.setTerminal(PhoneDeviceUtil.getDeviceModel());
        // Risk info is null when the bundle has no card type.
        openAccountRequest.setRiskInfo(buildRiskInfo(cardType));
        // The consistency flag is computed from the decrypted mobile number.
        openAccountRequest.setMobileNoConsistent(MergeAccountUtil.isMobileNumberIdentity(context, mobile));
        return openAccountRequest;
    }

    /**
     * Returns null for an empty card type. Otherwise it combines a fixed OS value, the language
     * from location info, the card type, the Android id and a fixed device type.
     */
    public final PayChangeRiskInfo buildRiskInfo(String cardType) {
        if (TextUtils.isEmpty(cardType)) {
            LogPayChange.debug(TAG, "buildRiskInfo getContext is null", false);
            return null;
        }
        String os = "unknow";
        String language = PayChangeCommonUtil.getLocationInfo(context);
        PayChangeRiskInfo riskInfo = new PayChangeRiskInfo(context, os, language, "1");
        riskInfo.setCardType(cardType);
        riskInfo.setDeviceId(MergeAccountUtil.getAndroidId(context));
        String deviceType = "01";
        riskInfo.setDeviceType(deviceType);
        return riskInfo;
    }

    /**
     * Validates the card number with the server. On success it stores the issuer id in
     * AccountDataSave, as an empty string when missing, and returns trxNo and cardType, which
     * later steps read back from params under the same keys.
     */
    public final void checkBankNum() {
        if (commonInfo.getParams() == null) {
            LogPayChange.debug(TAG, "checkBankNum params is null", false);
            return;
        }
        LogPayChange.info(TAG, "checkBankNum start", false);
        CheckBankNumRequest request = new CheckBankNumRequest();
        SafeBundle safeBundle = new SafeBundle(commonInfo.getParams());
        request.setBankId(commonInfo.getBankId());
        String cardNum = CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("cardNum"));
        // Spaces are removed after decryption, for example "6222 0000 1111" becomes
        // "622200001111".
        request.setCardNo(PayChangeCommonUtil.removeSpaces(cardNum));
        request.setBindSource(commonInfo.getSource());
        // The operation is set only when the bundle holds one; otherwise the request keeps its
        // default.
        Optional.ofNullable(safeBundle.i0("checkBankCardOperation"))
                .ifPresent(request::setOperation);
        OpenAccountServiceImp openAccountService =
                new OpenAccountServiceImp(context);
        CoinCheckCardResponse response = openAccountService.checkBankNum(request);
        if (response.getReturnCode() == 0) {
            LogPayChange.info(TAG, "checkBankNum success", false);
            // With no callBack on success, the method returns early, so the issuer id is not saved
            // and the end log and report are skipped; the failure path still reports.
            if (callBack == null) {
                return;
            }
            AccountDataSave.getInstance().putEncrypted("accountCreateIssuerId",
                    TextUtils.isEmpty(response.getIssuerId()) ? "" : response.getIssuerId());
            Map<String, String> reponseData = new HashMap<>();
            reponseData.put("trxNo", response.getTrxNo());
            reponseData.put("cardType", response.getCardType());
            callBack.onCommonResult(response.getReturnCode(), null, reponseData);
        } else {
            LogPayChange.info(TAG, "checkBankNum fail", false);
            if (callBack != null) {
                callBack.onCommonResult(response.getReturnCode(),
                        PaychangeFromOutSideModel.buildErrorInfo(response, R.string.card_open_account_error_bankNum), null);
            }
        }
        LogPayChange.info(TAG, "checkBankNum end", false);
        // The report uses the raw return code, the result description, the server error code and
        // the mapped result code.
        final String code = String.valueOf(response.getReturnCode());
        final String desc = "checkBankNum:" + response.getResultDesc();
        MergeReportUtil.reportCheckBankNum(code, desc, response.getErrorCode(),
                MergeReportUtil.toResultCode(response.getReturnCode()));
    }

    /**
     * Receives the verifyBankId result. A value of 1 stops the flow with only a debug log and no
     * callback; any other value proceeds to registerAccount.
     */
    public final void onBankVerified(int bankVerifyRealForOld, ErrorInfo errorInfo, Map map) {
        if (bankVerifyRealForOld == 1) {
            LogPayChange.debug(TAG, "invalid bankId\uff0c apply account failed. next step stopped! bankId is "
                    + commonInfo.getBankId(), false);
        } else {
            registerAccount();
        }
    }

    /**
     * Builds the license list: user agreement, privacy policy, UnionPay and bank agreement, plus
     * two bank licenses only when the bank query succeeds and returns a bank bean. It always
     * answers with code 0, even when the query fails; for example, a failed query gives four
     * entries and no "addressUrl".
     */
    public final void queryBankInfo() {
        LogPayChange.info(TAG, "queryCoinBankInfo start", false);
        List<LicenseInfo> licenseInfos = new ArrayList<>();
        String licenseName = context.getResources().getString(R.string.wb_usergreement_paychange_license);
        String userLicenseUrl = CfgUrlProperties.getPachangeAgreementUrl(context);
        String privateLicenseName = context.getResources().getString(R.string.wb_usergreement_paychange_license_policy);
        String privacyLicenseUrl = CfgUrlProperties.getPachangePrivacyUrl(context);

        // When PhoneDeviceUtil.isOtherPhone() is false, both URLs pass through WebViewActivityUtil.d before
        // being listed.
        if (!PhoneDeviceUtil.isOtherPhone()) {
            userLicenseUrl = WebViewActivityUtil.appendCountryAndLanguage(userLicenseUrl);
            privacyLicenseUrl = WebViewActivityUtil.appendCountryAndLanguage(privacyLicenseUrl);
        }
        licenseInfos.add(new LicenseInfo(licenseName, userLicenseUrl,
                "licensePaychangeUser"));
        licenseInfos.add(new LicenseInfo(privateLicenseName, privacyLicenseUrl,
                "licensePaychangePrivacy"));

        String unionPayTitle = context.getResources().getString(R.string.paychange_open_account_license_unionpay);
        String unionPayUrl = LicenseAgreePresenter.resolveLicenseUrl("", "action.license.unionpay",
                commonInfo.getBankId());
        licenseInfos.add(new LicenseInfo(unionPayTitle, unionPayUrl,
                "licenseUnionPay"));
        licenseInfos.add(buildAgreementLicenseInfo());

        Map<String, String> response = new HashMap<>();
        // A GetCodeRequest serves as the generic PayChangeRequest here, carrying only the bank id.
        PayChangeRequest bankRequest = new GetCodeRequest();
        bankRequest.setBankId(commonInfo.getBankId());
        CoinBankInfoQueryResponse bankResponse = new OpenAccountServiceImp(context)
                .queryCoinBankInfo(bankRequest);
        if (bankResponse != null
                && bankResponse.getReturnCode() == 0) {
            LogPayChange.info(TAG, "queryCoinBankInfo success.", false);
            CoinBankBean bankBean = bankResponse.getCoinBank();
            if (bankBean != null) {
                String bankName = AccountManageUtil.getBankName(context, commonInfo.getBankId());
                String bankTitle = context.getResources()
                        .getString(R.string.paychange_open_account_license_bank, bankName);
                String bankHwTitle = context.getResources()
                        .getString(R.string.paychange_open_account_license_bank_hw, bankName);
                response.put("addressUrl", bankBean.getAddressUrl());
                licenseInfos.add(new LicenseInfo(bankTitle, bankBean.getBankLicenseUrl(),
                        "licenseBank"));
                licenseInfos.add(new LicenseInfo(bankHwTitle, bankBean.getHwPayLicenseUrl(),
                        "hwLicenseBank"));
            }
        } else {
            LogPayChange.info(TAG, "queryCoinBankInfo fail code."
                    + (bankResponse != null ? bankResponse.getReturnCode() : ""), false);
        }

        // The list is serialized with Gson because the callback map only holds string values.
        response.put("licenseList", new Gson().toJson(licenseInfos));
        callBack.onCommonResult(0, null, response);
        LogPayChange.info(TAG, "queryCoinBankInfo end", false);
    }

    /**
     * A null params Bundle returns with no callback. Otherwise the bank id result goes through the
     * lambda to onBankVerified, which decides whether registration runs.
     */
    public final void createAccount() {
        if (commonInfo.getParams() == null) {
            LogPayChange.debug(TAG, "registerForPayChange params is null", false);
            return;
        }
        BankAccountModel
                .getInstance().verifyBankId(commonInfo.getBankId(), (bankVerifyRealForOld, errorInfo, data) -> {
                    onBankVerified(bankVerifyRealForOld, errorInfo, data);
                });
    }

    /**
     * Used only for immediate registration failures; a null response is logged and ignored.
     */
    public final void reportCreateAccountBi(OpenAccountResponse response) {
        if (response == null) {
            LogPayChange.debug(TAG, "reportCreateAccountBi response is null", false);
            return;
        }
        final String code = String.valueOf(response.getReturnCode());
        final String desc = "register bank account result:" + response.getResultDesc();
        MergeReportUtil.reportScene023012(code, desc, response.getErrorCode(),
                MergeReportUtil.toResultCode(response.getReturnCode()));
    }

    @Override
    public void resultCallBack(String transactionStatus, String errorCode,
                               String errorMes, String errorDescription) {
        // When StringUtil.isEmpty holds for the status, the method returns with no callback and no
        // report.
        if (StringUtil.isEmpty(transactionStatus, true)) {
            return;
        }
        // The status is compared ignoring case. SUCCESS answers 0 and then queries the main page;
        // PROCESS answers 4308 with the server fields as given; any other status answers -99 with
        // fallback texts.
        if ("SUCCESS".equalsIgnoreCase(transactionStatus)) {
            LogPayChange.info(TAG, "REQUEST_CODE_TIME_OUT|success", false);
            if (callBack != null) {
                callBack.onCommonResult(0, null, null);
                // The main page query and its refresh event only happen when a callBack is
                // present.
                PaychangeCommonServiceModel.getInstance().queryMainPageInfo(context, response -> refreshMainPage(response));
            }
        } else if ("PROCESS"
                .equalsIgnoreCase(transactionStatus)) {
            LogPayChange.info(TAG, "REQUEST_CODE_TIME_OUT|process", false);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorMessage(errorMes);
            errorInfo.setDescription(errorDescription);
            errorInfo.setCode(errorCode);
            if (callBack != null) {
                callBack.onCommonResult(4308, errorInfo, null);
            }
        } else {
            LogPayChange.info(TAG, "REQUEST_CODE_TIME_OUT|fail", false);
            // A missing description or message is replaced with resource strings, while the error
            // code is passed through as given.
            if (StringUtil.isEmpty(errorDescription, true)) {
                errorDescription = context.getResources().getString(R.string.bankcard_pos_server_error);
            }
            if (StringUtil.isEmpty(errorMes, true)) {
                errorMes = context.getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID);
            }
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorMessage(errorMes);
            errorInfo.setDescription(errorDescription);
            errorInfo.setCode(errorCode);
            if (callBack != null) {
                callBack.onCommonResult(-99, errorInfo, null);
            }
        }
        String desc;
        String code;
        String result;
        // Only SUCCESS reports code "0" and result "0". Every other status, PROCESS included,
        // reports the raw status as the code and "-1" as the result.
        if ("SUCCESS".equalsIgnoreCase(transactionStatus)) {
            code = "0";
            desc = "register bank account SUCCESS";
            result = "0";
        } else {
            code = transactionStatus;
            // errorMes already carries any fallback from the failure branch, so an empty server
            // message is reported as the resource text.
            desc = "register bank account result:" + errorMes;
            result = "-1";
        }
        MergeReportUtil.reportScene023012(code, desc, errorCode, result);
    }

    @Override
    public void run() {
        LogPayChange.info(TAG, "openPayChangeAccountTask start", false);
        if (commonInfo == null) {
            LogPayChange.debug(TAG, "info or params is null", false);
            return;
        }
        // The store is cleared before the bank id and source are seeded, so values from an earlier
        // task do not carry into this run.
        AccountDataSave.getInstance().clear();
        AccountDataSave.getInstance().put("bankId", commonInfo.getBankId());
        AccountDataSave.getInstance().put("saveDataBundleKeySource", commonInfo.getSource());
        // Actions are matched exactly; an unknown or null action does nothing and produces no
        // callback.
        if (TextUtils.equals("checkCardNo", commonInfo.getAction())) {
            checkBankNum();
        } else if (TextUtils.equals("openOtp", commonInfo.getAction())) {
            requestOtp();
        } else if (TextUtils.equals("createAccount", commonInfo.getAction())) {
            createAccount();
        } else if (TextUtils.equals("bankInfo", commonInfo.getAction())) {
            queryBankInfo();
        } else if (TextUtils.equals("checkAddress", commonInfo.getAction())) {
            checkAddress();
        }
        LogPayChange.info(TAG, "openPayChangeAccountTask end", false);
    }
}
