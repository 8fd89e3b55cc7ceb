/*
 * Runs the account cancellation flow for the bank card that the view names. A background status
 * check asks the server whether the account may be closed, then polls the transaction and parses
 * the JSON it returns. That fills cancelKeys, mobileNo and reasons, and the view then shows either
 * a confirm dialog or a list of reasons. The view then steps through certificate photo, then OTP,
 * then cancellation, and the setters store what the user entered in requestParams. cancelAccount
 * builds the request from those entries, sends it and polls the result, and resultCallBack
 * receives the outcome. The fields are written on pool threads and read by later steps, so the
 * check must finish before the proceed methods run, and startLoadReasonNum should run before the
 * check result arrives.
 */
package com.huawei.wallet.business.paychange.function.account.cancellation.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeDicItem;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.QueryDicsPayChangeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.QueryDicsPayChangeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.TimeNewOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.base.view.TimeOutActivity;
import com.huawei.wallet.business.paychange.function.account.cancellation.presenter.IPayChangeCancelAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.cancellation.request.PayChangeCancelAccountCheckRequest;
import com.huawei.wallet.business.paychange.function.account.cancellation.request.PayChangeCancelAccountRequest;
import com.huawei.wallet.business.paychange.function.account.cancellation.response.PayChangeCancelAccountCheckResponse;
import com.huawei.wallet.business.paychange.function.account.cancellation.response.PayChangeCancelAccountResponse;
import com.huawei.wallet.business.paychange.function.account.cancellation.service.PayChangeCancelAccountServiceImpl;
import com.huawei.wallet.business.paychange.function.account.cancellation.view.CancelAccountViewInterface;
import com.huawei.wallet.business.paychange.function.finance.reponse.ExtInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayChangeCancelAccountPresenter implements IPayChangeCancelAccountPresenter, TimeNewOutCallBack {
    public static final String TAG = PayChangeCancelAccountPresenter.class.getSimpleName();

    /**
     * Holds the verification steps the server demands ("AUTH", "CERPIC", "OTP"), replaced on each
     * allowed check result; the proceed methods and cancelAccount branch on it.
     */
    public final List<String> cancelKeys;

    public final Context context;

    public final CancelAccountViewInterface view;

    /**
     * Maps the view's password type code to the type string the server expects; codes "2" and "3"
     * both map to finger_v2, and only the "pass" result makes cancelAccount encrypt the password.
     */
    public static final Map<String, String> passWdTypeMap = new HashMap<>();

    /**
     * Holds the user's inputs under the PARAM_* keys until cancelAccount reads them; the setters
     * skip nulls, so an earlier value stays in place.
     */
    public final Map<String, String> requestParams;

    /**
     * Reset to false at the start of each status check and set true only when the check JSON
     * reports isAllowedCancel as "true".
     */
    public boolean canCancel = false;

    /**
     * Holds the reason codes passed to the view when cancellation is not allowed;
     * handleCancelCheckResponse and handleManageMoneyError rebuild it.
     */
    public List<String> reasons;

    /**
     * Taken from the check JSON and used as the OTP target number; it stays null until a check
     * result supplies one.
     */
    public String mobileNo;

    /**
     * Upper limit on how many reason codes the check result may carry; startLoadReasonNum sets it
     * to 15 and the dictionary query may replace it.
     */
    public int cancelReasonNum;

    static {
        passWdTypeMap.put("0", "pass");
        passWdTypeMap.put("1", "finger");
        passWdTypeMap.put("2", "finger_v2");
        passWdTypeMap.put("3", "finger_v2");
    }

    /**
     * The view must be non-null, since its context is read at once; the collections are created
     * empty and filled by later steps.
     */
    public PayChangeCancelAccountPresenter(CancelAccountViewInterface view) {
        context = view.getContext();
        this.view = view;
        cancelKeys = new ArrayList<>(KEY_LIST_CAPACITY);
        requestParams = new HashMap(MAP_CAPACITY);
        reasons = new ArrayList(LIST_CAPACITY);
    }

    public static final String TYPE_FINGER_V2 = "2";

    public static final String TYPE_FINGER_V2_ALT = "3";

    public static final String RSA_INDEX_ZERO = "0";

    public static final String REASON_SEPARATOR = ",";

    public static final String VALUE_ONE = "1";

    public static final int KEY_LIST_CAPACITY = 3;

    public static final int MAP_CAPACITY = 6;

    public static final int LIST_CAPACITY = 8;

    /**
     * 注销失败码
     */
    public static final String CGB_ERROR_CODE = "1018204";

    /**
     * 默认展示投诉次数
     */
    public static final int DEFAULT_CANCEL_NUM = 15;

    /**
     * 投诉字典表名称
     */
    public static final String DIC_NAME_CANCEL = "paychange.cancel.dic";

    /**
     * 投诉次数key
     */
    public static final String DIC_ITEM_CANCEL_NUM = "cancel_num";

    /**
     * Key read from the JSON value of the dictionary item in parseReasonNum.
     */
    public static final String CANCEL_NUM_PARAM_KEY = "paychange_cancel_num";

    public static final String PASS_TYPE_PASS = "pass";

    /**
     * The PARAM_* names are the keys of requestParams, which connect the setters to cancelAccount.
     */
    public static final String PARAM_PAY_PASS = "payPass";

    public static final String PARAM_PASS_WD_TYPE = "passWdType";

    public static final String PARAM_OPT_VALUE = "optValue";

    public static final String PARAM_OPT_ID = "optId";

    public static final String PARAM_CERPIC_PATH = "cerpicPath";

    @Override
    public void setCertificatePic(byte[] picBase64) {
        if (picBase64 != null) {
            String picPath = BitMapUtils.deflateToBase64(picBase64);
            requestParams.put(PARAM_CERPIC_PATH, picPath);
        }
    }

    @Override
    public void proceedAfterCertificate() {
        if (cancelKeys.contains("CERPIC")) {
            view.checkCertificatePhoto();
        } else {
            proceedAfterOtp();
        }
    }

    @Override
    public void startCancelAccount() {
        WalletRunnable task = () -> cancelAccount();
        ThreadPoolFactory.execute(10010, TAG, "cancelPayChangeAccount", task);
    }

    @Override
    public void setPayPassword(String payPass, String passwdType) {
        if (payPass != null && passwdType != null) {
            requestParams.put(PARAM_PAY_PASS, payPass);
            requestParams.put(PARAM_PASS_WD_TYPE, passwdType);
        }
    }

    @Override
    public void setOtpInput(String otpInput, String otpId) {
        if (otpInput != null && otpId != null) {
            requestParams.put(PARAM_OPT_VALUE, otpInput);
            requestParams.put(PARAM_OPT_ID, otpId);
        }
    }

    @Override
    public void proceedAfterOtp() {
        if (cancelKeys.contains("OTP")) {
            view.checkOtp();
        } else {
            startCancelAccount();
        }
    }

    @Override
    public void startStatusCheck() {
        WalletRunnable task = () -> checkCancelStatus();
        ThreadPoolFactory.execute(10010, TAG, "checkPayChangeCancelAccountStatus", task);
    }

    /**
     * A null response is replaced by one with return code -99 so that it takes the failure path.
     * Return code 0 only means the check task was accepted, and the real verdict comes later
     * through polling in startTimeOutWait.
     */
    public final void checkCancelStatus() {
        canCancel = false;
        String deviceID = PhoneDeviceUtil.getDeviceId(context);
        PayChangeCancelAccountCheckRequest request = new PayChangeCancelAccountCheckRequest();
        request.setDeviceId(deviceID);
        request.setBankId(view.getBankId6());
        PayChangeCancelAccountServiceImpl service = new PayChangeCancelAccountServiceImpl(context);
        PayChangeCancelAccountCheckResponse response = service.checkCancelAccount(request);
        if (response == null) {
            LogPayChange.error(TAG, "check paychange cancel account status response is null.", false);
            response = new PayChangeCancelAccountCheckResponse();
            response.returnCode = -99;
        }

        if (response.getReturnCode() == 0) {
            LogPayChange.info(TAG, "check paychange cancel task success", false);
            startTimeOutWait(response);
        } else {
            // The cause message goes in as desMsg and the error code message as errorMsg, matching
            // the parameter order of handleCancelCheckResponse.
            handleCancelCheckResponse(-99, response.getCauseCodeMsg(null),
                    response.getErrorCode(), response.getErrorCodeMsg(null));
        }
    }

    @Override
    public void requestOtpCode(String bankId, String trxNo) {
        WalletRunnable task = () -> getOtpCode(bankId, trxNo);
        ThreadPoolFactory.execute(10010, TAG, "getAccountCancelOtpCode", task);
    }
    
    @Override
    public void startLoadReasonNum() {
        cancelReasonNum = DEFAULT_CANCEL_NUM;
        ThreadPoolFactory.execute(10010, TAG, "getPayChangeCancelReasonNum",
                () -> loadReasonNum());
    }

    /**
     * Keeps polling the check transaction and sends each status the poller reports to
     * handleCheckResult; the scene id is only set while a view is present.
     */
    public final void startTimeOutWait(PayChangeCancelAccountCheckResponse response) {
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        if (this.view != null) {
            timeOutUtil.setSceneId(this.view.getBankId6());
        }
        timeOutUtil.startWithNewCallBackKeepPolling(true, this.context, response.getTransactionId(),
                (status, errorCode, errorMsg, statusDes) -> handleCheckResult(status, errorCode, errorMsg, statusDes));
    }

    /**
     * Uses mobileNo from the last allowed check, so it should run after a check result has
     * arrived. The request also carries a "re_account" field with the cached account name. A null
     * response becomes -99 and takes the failure path, and the result is reported to BI in every
     * case.
     */
    public final void getOtpCode(String bankId, String trxNo) {
        GetCodeRequest req = new GetCodeRequest();
        req.setCodeType(CoinConstants.OtpType.CANCEL_ACCOUNT);
        req.setMobileNo(mobileNo);
        req.setBankId(bankId);
        req.setTrxNo(trxNo);
        List<FieldInfo> fieldInfos = new ArrayList<>(1);
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setKey("re_account");
        fieldInfo.setValue(PayAccountManager.getCacheAccountName(BaseCommonContext.getAppContext()));
        fieldInfos.add(fieldInfo);
        req.setFieldInfos(fieldInfos);
        CommonServiceImp service = new CommonServiceImp(context);
        GetCodeResponse response = service.applyOtpCode(req);
        if (response == null) {
            LogPayChange.error(TAG, "getAccountCancelOtpCode GetCodeResponse is null.", false);
            response = new GetCodeResponse();
            response.returnCode = -99;
        }
        if (response.getReturnCode() == 0) {
            view.onOtpCodeReceived(mobileNo, response.getTrxNo(), response.getCodeId());
            LogPayChange.info(TAG, "getAccountCancelOtpCode success", false);
        } else {
            view.showGetCodeFailed(response);
            LogPayChange.info(TAG, "getAccountCancelOtpCode fail", false);
        }

        reportOtpCodeResult(response);
    }

    /**
     * On a null response it returns early and keeps the current limit. A non-zero return code or
     * an empty item list resets the limit to 15. Only the first item whose parent is "cancel_num"
     * is parsed, and if none matches the limit is left unchanged.
     */
    public final void loadReasonNum() {
        QueryDicsPayChangeRequest request = new QueryDicsPayChangeRequest();
        request.setDicName(DIC_NAME_CANCEL);
        request.setItemName(DIC_ITEM_CANCEL_NUM);
        CommonServiceImp service = new CommonServiceImp(context);
        QueryDicsPayChangeResponse response = service.queryDicsValue(request);
        if (response == null) {
            new QueryDicsPayChangeResponse().setReturnCode(-99);
            LogPayChange.error(TAG, "getPayChangeCancelReasonNum with null", false);
            return;
        }

        if (response.returnCode != 0) {
            cancelReasonNum = DEFAULT_CANCEL_NUM;
            LogPayChange.error(TAG, "getPayChangeCancelReasonNum fail", false);
            return;
        }

        if (ListUtils.isEmpty(response.getDicItems())) {
            cancelReasonNum = DEFAULT_CANCEL_NUM;
            LogPayChange.info(TAG, "getPayChangeCancelReasonNum fail no dictionary", false);
            return;
        }
        for (PayChangeDicItem item : response.getDicItems()) {
            if (DIC_ITEM_CANCEL_NUM.equals(item.getParent())) {
                parseReasonNum(item);
                LogPayChange.info(TAG, "getPayChangeCancelReasonNum success", false);
                return;
            }
        }
        LogPayChange.warn(TAG, "getPayChangeCancelReasonNum no item", false);
    }

    /**
     * The item value is JSON such as {"paychange_cancel_num":20}, which sets the limit to 20; an
     * empty value or a JSON parse error leaves the limit unchanged.
     */
    public final void parseReasonNum(PayChangeDicItem item) {
        if (StringUtil.isEmpty(item.getValue())) {
            LogPayChange.info(TAG, "item value is empty, deal failed!", false);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(item.getValue());
            cancelReasonNum = JSONHelper.getInt(jsonObject, CANCEL_NUM_PARAM_KEY);
        } catch (JSONException e) {
            LogPayChange.info(TAG, "deal unexpectedControl failed!", false);
        }
    }

    /**
     * Return code -99 is reported as a null response, even when the server itself sent -99; the
     * last argument is "" on success and "-1" for any other code.
     */
    public final void reportOtpCodeResult(GetCodeResponse response) {
        PayChangeSceneInfo bi = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_005",
                "Wallet_paychange_005002");
        bi.setBankId(view.getBankId6());
        if (-99 == response.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(bi, String.valueOf(response.getReturnCode()), "GetCodeResponse is null", "",
                    "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(bi, String.valueOf(response.getReturnCode()), response.getResultDesc(),
                    response.getErrorCode(), response.getReturnCode() == 0
                            ? "" : "-1");
        }
    }

    /**
     * Puts the reason codes in a Bundle under "reason"; the cast needs reasons to be an ArrayList,
     * which every assignment in this class provides.
     */
    public final void showCancelOrReasons() {
        if (canCancel) {
            this.view.showCancelGoDialog();
        } else {
            Bundle bundle = new Bundle();
            ArrayList reasonList = (ArrayList) reasons;
            bundle.putStringArrayList("reason", reasonList);
            this.view.jumpToNotAllowedReason(bundle);
        }
    }

    @Override
    public void resultCallBack(String status, String errorCode, String errorMsg, String statusDes) {
        this.view.hideProgress();
        if (StringUtil.isNullOrEmpty(status, true)) {
            return;
        }
        if ("SUCCESS".equalsIgnoreCase(status)) {
            LogPayChange.info(TAG, "onActivityResult|REQUEST_CODE_TIME_OUT|success", false);
            handleCancelResult(0, "", "", "");
            // On success the cached data for this bank id is removed, the card is deleted if it
            // still exists, and an event asks the main page to refresh.
            PaychangeInfoCache.getInstance(this.view.getContext()).deleteCacheByBankId(this.view.getBankId6());
            if (PayChangeCommonUtil.isPayChangeCardExist(this.view.getContext(), this.view.getBankId6())) {
                FinancialRouter.getCardApi(this.context)
                        .deleteCard(this.view.getBankId6(), PayChangeCancelAccountPresenter.cardDeleteCallback);
            }
            PayChangeBiReportUtil.reportOpenBi(context, TAG, this.view.getBankId6(),
                    "success",
                    "action_paychange_account_cancel");

            EventBus.getDefault().post(new ConvCardChangeEvent().setCardId(this.view.getBankId6())
                    .setCardNumber("paychange_main_page_refresh_after_delete_account"));
        } else if ("PROCESS".equalsIgnoreCase(status)) {
            LogPayChange.info(TAG, "onActivityResult|REQUEST_CODE_TIME_OUT|process", false);
            startTimeOutActivity();
            PayChangeBiReportUtil.reportOpenBi(context, TAG, this.view.getBankId6(),
                    "timeout",
                    "action_paychange_account_cancel");
        } else if ("FAIL".equalsIgnoreCase(status)) {
            LogPayChange.info(TAG, "onActivityResult|REQUEST_CODE_TIME_OUT|fail", false);
            handleCancelResult(-99, errorCode, errorMsg, statusDes);
            PayChangeBiReportUtil.reportOpenBi(context, TAG, this.view.getBankId6(),
                    errorMsg, "action_paychange_account_cancel");
        } else {
            LogPayChange.info(TAG, "onActivityResult|REQUEST_CODE_TIME_OUT|default", false);
        }
    }

    /**
     * Handles the check poll result. The switch matches exact upper-case strings, unlike
     * resultCallBack. "View Gone" is only a card id for BI when the view is missing.
     */
    public final void handleCheckResult(String result, String errorCode, String errorMsg, String statusDes) {
        String cardId = "View Gone";
        if (this.view != null) {
            this.view.hideProgress();
            cardId = this.view.getBankId6();
        }

        switch (result) {
            case "SUCCESS":
                LogPayChange.info(TAG, "doCheckPayChangeCancel success", false);
                // On success the verdict JSON comes in errorMsg, which is passed on as the
                // errorMsg argument that handleCancelCheckResponse parses.
                handleCancelCheckResponse(0, statusDes, "", errorMsg);
                PayChangeBiReportUtil.reportOpenBi(context, TAG, cardId,
                        "success",
                        "action_paychange_account_cancel_check");
                break;
            case "FAIL":
                LogPayChange.info(TAG, "doCheckPayChangeCancel failed", false);
                handleCancelCheckResponse(-99, statusDes, errorCode, errorMsg);
                PayChangeBiReportUtil.reportOpenBi(context, TAG, cardId, errorMsg,
                        "action_paychange_account_cancel_check");
                break;
            case "PROCESS":
                LogPayChange.info(TAG, "doCheckPayChangeCancel process", false);
                // An unfinished check is treated as a failure here, while an unfinished
                // cancellation opens the waiting screen.
                handleCancelCheckResponse(-99, statusDes, errorCode, errorMsg);
                PayChangeBiReportUtil.reportOpenBi(context, TAG, cardId,
                        "timeout",
                        "action_paychange_account_cancel_check");
                break;
            default:
                LogPayChange.info(TAG, "doCheckPayChangeCancel failed default error", false);
                break;
        }
    }

    /**
     * Return code 0 means errorMsg holds the verdict JSON; any other code shows the error, except
     * the CGB code, which leads to the reason list.
     */
    public final void handleCancelCheckResponse(int returnCode, String desMsg, String errorCode, String errorMsg) {
        if (returnCode == 0) {
            try {
                // 成功时errorMsg携带校验结果JSON
                String resultJson = errorMsg;
                JSONObject jsonObject = new JSONObject(resultJson);
                if ("true".equals(JSONHelper.getString(jsonObject, "isAllowedCancel"))) {
                    LogPayChange
                            .infoMessage(TAG + "check cancel account status success,this user allow to cancel account", false);
                    String mobileNo = JSONHelper.getString(jsonObject, "mobileNo");
                    // A missing "cancelKeys" entry throws JSONException, which lands in the catch
                    // below and shows a server error.
                    JSONArray keys = (JSONArray) jsonObject.get("cancelKeys");
                    canCancel = true;
                    // Cleared before filling, so repeated checks do not build up keys.
                    cancelKeys.clear();
                    int length = keys.length();
                    for (int i = 0; i < length; i++) {
                        String key = keys.getString(i);
                        cancelKeys.add(key);
                    }

                    // An absent mobileNo keeps the number from an earlier check.
                    if (mobileNo != null) {
                        this.mobileNo = mobileNo;
                    }
                } else {
                    LogPayChange
                            .infoMessage(TAG + "check cancel account status success,this user don't allow to cancel account", false);
                    if (reasons != null) {
                        this.reasons.clear();
                    } else {
                        reasons = new ArrayList<String>(LIST_CAPACITY);
                    }
                    if (jsonObject.has("reasonCode")) {
                        JSONArray arr = (JSONArray) jsonObject.get("reasonCode");
                        if (arr.length() > 0) {
                            LogPayChange.info(TAG, "dealCancelAccountCheckResponse cancelNum:" + cancelReasonNum,
                                    false);
                            // For example, a limit of 15 and 16 reason codes shows a server error
                            // and returns without showing any reasons.
                            if (arr.length() > cancelReasonNum) {
                                this.view.showCheckResultFailed(String.valueOf(-99),
                                        this.view.getContext().getString(R.string.bankcard_pos_server_error),
                                        this.view.getContext().getString(PayChangeConstant.SERVER_ERROR_RES_ID));
                                return;
                            }
                            for (int i = 0; i < arr.length(); i++) {
                                String reason = arr.getString(i);
                                this.reasons.add(reason);
                            }
                            // 华为金融投诉
                            if (this.reasons.contains("1012")) {
                                LogPayChange.info(TAG, "try to deal reason that user had opened financial repayment...",
                                        false);
                                // "1012" is taken out and queryCgbCard appends either "1012" or
                                // "1012X" at the end of the list, blocking this thread for up to
                                // 10 seconds.
                                this.reasons.remove("1012");
                                queryCgbCard();
                            }
                        }
                    } else {
                        // Without a reasonCode array, a comma-separated "reason" string is used:
                        // "1001,1003" gives two entries.
                        String reason = JSONHelper.getString(jsonObject, "reason");
                        if (reason != null) {
                            String[] reasonArray = reason.split(",");
                            this.reasons.addAll(Arrays.asList(reasonArray));
                        }
                    }
                }
                // Runs for both verdicts, but is skipped when the reason limit is exceeded.
                showCancelOrReasons();
            } catch (JSONException e) {
                LogPayChange.info(TAG, "dealCancelAccountCheckResponse fail JSONException", false);
                this.view.showCheckResultFailed(String.valueOf(-99),
                        this.view.getContext().getString(R.string.bankcard_pos_server_error),
                        this.view.getContext().getString(PayChangeConstant.SERVER_ERROR_RES_ID));
            }
        } else {
            // -4 swaps the error text for the global request-control message.
            if (-4 == returnCode) {
                errorMsg = this.view.getContext().getString(R.string.wb_request_control_global);
            }
            LogPayChange.infoMessage(TAG + "check cancel account status failed, return code = " + returnCode, false);
            if (TextUtils.equals(errorCode, CGB_ERROR_CODE)) {
                handleManageMoneyError();
                return;
            }

            this.view.showCheckResultFailed(errorCode, desMsg, errorMsg);
        }
    }

    /**
     * Builds the request from requestParams for each key in cancelKeys, then sends it from the
     * calling pool thread. Return code 0 starts polling with this presenter as the callback, so
     * the outcome arrives in resultCallBack.
     */
    public final void cancelAccount() {
        PayChangeCancelAccountRequest cancelRequest = new PayChangeCancelAccountRequest();

        // 支付密码
        if (this.cancelKeys.contains("AUTH")) {
            // This is null if setPayPassword was never called with non-null values.
            String passWord = requestParams.get(PARAM_PAY_PASS);
            // A fresh AES key and IV are made for every attempt.
            String rsaKey = AES.generateKey();
            String vectory = AES.generateIv();

            // AES加密
            if (PASS_TYPE_PASS.equals(passWdTypeMap.get(requestParams.get(PARAM_PASS_WD_TYPE)))) {
                // Only the plain password type is AES/CBC encrypted; fingerprint types are sent as
                // given.
                passWord = AES.encrypt(passWord, rsaKey, vectory, "AES/CBC/PKCS5Padding");
            }

            // The key and IV are packed as "0-AES-<key>:<iv>" and encrypted again with
            // EncryptionUtil, so the server can recover them.
            String RsaKey = "0-AES-" + rsaKey + ":" + vectory;
            RsaKey = EncryptionUtil.encrypt(RsaKey);
            cancelRequest.setClientPass(passWord);
            cancelRequest.setAesKey(RsaKey);
            // 密码类型
            cancelRequest.setClientPassType(passWdTypeMap.get(requestParams.get(PARAM_PASS_WD_TYPE)));
        }

        // 照片
        if (this.cancelKeys.contains("CERPIC")) {
            cancelRequest.setImageType("01");
            cancelRequest.setImageContent(requestParams.get(PARAM_CERPIC_PATH));
        }

        // otp
        if (this.cancelKeys.contains("OTP")) {
            OtpInfo otpInfo = new OtpInfo();
            otpInfo.setCodeId(requestParams.get(PARAM_OPT_ID));
            otpInfo.setOtpValue(requestParams.get(PARAM_OPT_VALUE));
            cancelRequest.setOtpInfo(otpInfo);
        }

        cancelRequest.setHuaweiRsaIndex("0");
        String deviceId = PhoneDeviceUtil.getDeviceId(context);
        cancelRequest.setDeviceId(deviceId);
        cancelRequest.setBankId(this.view.getBankId6());
        String longLati = PayChangeCommonUtil.getLocationInfo(this.view.getContext());
        cancelRequest.setRiskInfo(new PayChangeRiskInfo(this.view.getContext(), "unknow", longLati, "0"));
        // The loading state is shown before the blocking call; it is hidden later by hideProgress
        // in resultCallBack or replaced by handleCancelResult.
        this.view.showCancelLoading();
        PayChangeCancelAccountServiceImpl service = new PayChangeCancelAccountServiceImpl(context);
        PayChangeCancelAccountResponse accountResponse = service.cancelAccount(cancelRequest);
        if (accountResponse == null) {
            LogPayChange.error(TAG, "check paychange cancel account status response is null.", false);
            accountResponse = new PayChangeCancelAccountResponse();
            accountResponse.returnCode = -99;
        }
        if (accountResponse.getReturnCode() == 0) {
            LogPayChange.info(TAG, "check paychange cancel task success", false);

            TimeOutUtil timeOutUtil = new TimeOutUtil();
            timeOutUtil.setSceneId(this.view.getBankId6());
            timeOutUtil.startWithNewCallBack(this.view.getContext(), accountResponse.getTransactionId(), this);
        } else {
            // The argument order here is error code, error message, then cause; the check path
            // passes the cause first.
            handleCancelResult(-99, accountResponse.getErrorCode(),
                    accountResponse.getErrorCodeMsg(null), accountResponse.getCauseCodeMsg(null));
        }
    }

    /**
     * Tells the view whether OTP was part of this attempt along with the result.
     */
    public final void handleCancelResult(int returnCode, String errorCode, String errorMsg, String causeMsg) {
        LogPayChange.infoMessage("dealCancelAccountResponse  errorMsg" + errorMsg, false);
        boolean isNeedOtp = this.cancelKeys.contains("OTP");
        this.view.handleCancelResult(returnCode, errorCode, errorMsg, causeMsg, isNeedOtp);
    }

    /**
     * Does nothing without an activity; the waiting screen is started for a result with request
     * code 4, so its result goes to the activity and not to this presenter.
     */
    public final void startTimeOutActivity() {
        if (this.view.getActivity() == null) {
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this.view.getContext(), TimeOutActivity.class);
        intent.putExtra("timeoutBundleKeyHead",
                this.view.getContext().getString(R.string.paychange_menu_item_cancel_acount_title));
        intent.putExtra("timeoutBundleKeyResult",
                this.view.getContext().getString(R.string.paychange_cancel_account_success_wait));
        SafeStartActivityUtil.startActivityForResult(this.view.getActivity(), intent, 4);
    }

    /**
     * Handles the CGB error code: the reason list becomes only the "1012" or "1012X" entry that
     * queryCgbCard adds, and showCancelOrReasons then decides what the view shows.
     */
    public final void handleManageMoneyError() {
        LogPayChange.infoMessage("dealManageMoneyErrorResponse", false);
        if (reasons != null) {
            this.reasons.clear();
        } else {
            reasons = new ArrayList<String>(LIST_CAPACITY);
        }

        queryCgbCard();
        showCancelOrReasons();
    }

    public static final int LATCH_COUNT = 1;

    /**
     * Turns the async card query into a blocking call: the callback sets the flag and counts down
     * the latch. "1012" is added only if the callback arrives within 10 seconds and finds a CGB
     * card; a timeout, no match or an interrupt adds "1012X".
     */
    public final void queryCgbCard() {

        AtomicBoolean isCgbFound = new AtomicBoolean(false);
        CountDownLatch countDownLatch = new CountDownLatch(LATCH_COUNT);
        FinancialRouter.getHuaweiCardManager(this.context).queryCardSettings(this.context, "CGB",
                list -> onCgbQueryDone(isCgbFound, countDownLatch, list));

        try {
            boolean isQuerySuccess = countDownLatch.await(10L, TimeUnit.SECONDS);
            if (isQuerySuccess && isCgbFound.get()) {
                reasons.add("1012");
            } else {
                reasons.add("1012X");
            }
        } catch (InterruptedException exception) {
            LogPayChange.error(TAG, "catch InterruptedException while query hcard info...", false);
            LogPayChange.printException(TAG, "", exception, false);
            reasons.add("1012X");
        }
    }

    public static boolean isCgbCard(CardSettings card) {
        return TextUtils.equals(card.getBankId(), "CGB");
    }

    public static void onCgbQueryDone(AtomicBoolean isCgbFound, CountDownLatch countDownLatch,
            List<CardSettings> cards) {

        // The flag is set before countDown, and the latch makes that write visible to the thread
        // waiting in queryCgbCard.
        boolean hasCgb = cards.stream().anyMatch(card -> isCgbCard(card));
        LogPayChange.info(TAG, "query userInfo done...|hasCGB: " + hasCgb, false);

        isCgbFound.set(hasCgb);
        countDownLatch.countDown();
    }

    /**
     * Only the card number is logged; the result code and error info are ignored.
     */
    public static void logCardDeleted(int result, String cardNo, ErrorInfo errorInfo) {
        LogPayChange.info(TAG, "delete payChange card = " + cardNo, false);
    }

    /**
     * One shared static callback for card deletion, used by resultCallBack after a successful
     * cancellation.
     */
    public static final CommonCallBack<String, ErrorInfo> cardDeleteCallback = (status, cardNo, errorInfo) ->
            logCardDeleted(status, cardNo, errorInfo);

}
