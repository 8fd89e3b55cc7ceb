/*
 * Applies to the wallet server for payment QR codes for one bank card, then sends the outcome to
 * analytics, the local card record and a callback. run() checks the task bean and card first.
 * fetchData() then builds a QrcodeOpenRequest from the bean, device and risk data. sendRequest()
 * picks the server call by card type and device variant, and handleResponse() reports the result,
 * marks the local card, and calls the callback. buildSceneInfo() and reportResult() both branch on
 * isEmvCode() first and the pay version second, so the scene id and the reported error codes come
 * from the same branch.
 */
package com.huawei.wallet.nfc.bankcard.qrcode.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.pay.util.FingerUtil;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.wallet.bankcard.common.model.ApplyQrCodeRiskInfo;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.umps.nfc.UmpsPayCodeUtil;
import com.huawei.wallet.bankcard.upseid.UPSeIdManager;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnlinePaymentCodeUtil;
import com.huawei.wallet.nfc.bankcard.qrcode.model.QrcodeOpenDataTaskBean;
import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;
import com.huawei.wallet.nfc.bankcard.qrcode.request.QrcodeOpenRequest;
import com.huawei.wallet.nfc.bankcard.qrcode.task.callback.QrCodeApplyCallBack;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Runnable task that performs one QR code apply call per run(). It has no shared state beyond its
 * fields, so each apply needs its own instance with its own bean and callback.
 */
public class QrcodeOpenDataTask extends WalletProcessTrace implements Runnable {
    /**
     * Five seconds, expressed in milliseconds, sent to the server as the request's wait-login
     * time.
     */
    public static final long LOGIN_WAIT_TIME_MS = 5 * 1000;
    public static final String TAG = "QrcodeOpenDataTask";
    public Context context;
    public QrCodeApplyCallBack callBack;
    public QrcodeOpenDataTaskBean taskBean;
    public String businessId;


    /**
     * Only stores the references. Nothing is validated here; run() checks the bean and its card
     * before any request is built.
     */
    public QrcodeOpenDataTask(Context context, QrcodeOpenDataTaskBean taskBean,
                              String businessId, QrCodeApplyCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.taskBean = taskBean;
        this.businessId = businessId;
    }

    /**
     * Builds and sends the apply request and hands the response on. The analytics scene is started
     * here and completed later in reportResult(), so the same info object must flow through to
     * handleResponse().
     */
    private void fetchData() {
        LogC.info(TAG, getSubProcessPrefix() + "QrcodeOpenDataTask getData start", false);
        HianalyticsSceneInfo info = buildSceneInfo();

        BankHianalyticsUtil.startScene(info);
        QrcodeOpenRequest request = new QrcodeOpenRequest();
        // The CPLC is only queried on the pay version. Elsewhere it stays empty and is never set
        // on the request.
        String cplc = "";
        if (CommonUtil.isPayVersion()) {
            cplc = ESEApiFactory.createESEApi(context).queryCplc();
        }
        if (!TextUtils.isEmpty(cplc)) {
            request.setCplc(cplc);
        }
        request.setAid(taskBean.getCardInfo().getAid());
        // "11" is the default brand. Only a DBBankCardInfo flagged as an overseas brand switches
        // it to "12" and adds the fingerprint sign data from the bean's auth result.
        request.setCardBrand("11");
        if (taskBean.getCardInfo() instanceof DBBankCardInfo
                && ((DBBankCardInfo) taskBean.getCardInfo()).isOverseaBrand()) {
            request.setCardBrand("12");
            request.setClientPass(FingerUtil.buildSignData(taskBean.getAuthResult(), taskBean.getClientPassType()));
            request.setClientPassType(taskBean.getClientPassType());
            // For "finger_v2", the client pass built just above is replaced by the V2 sign
            // content, and a separate client sign is added.
            if (TextUtils.equals(taskBean.getClientPassType(), "finger_v2")) {
                request.setClientPass(FingerUtil.getSignContentV2(taskBean.getAuthResult()));
                request.setClientSign(FingerUtil.getSignV2(taskBean.getAuthResult()));
            }
        }

        String searchId = OnlinePaymentCodeUtil.getLocationInfo(context);
        ApplyQrCodeRiskInfo riskInfo = new ApplyQrCodeRiskInfo(context, CaptureMethod.getCurrentMethod(), searchId);
        riskInfo.setRiskReasonCode(RiskControlUtil.getRiskReasonCode(context,""));
        riskInfo.setCityCode(BankCardCommonUtil.initLocation(context, false));
        request.setRiskInfo(riskInfo);
        request.setMode(taskBean.getMode());
        request.setSource(taskBean.getSource());
        request.setTerminal(PhoneDeviceUtil.getPhoneModel());
        request.setRomVersion(PhoneDeviceUtil.getPhoneModel());
        request.setClientVersion(PackageUtil.getVersionName(context));
        request.setQrCodeIssuerId(taskBean.getCardInfo().getQrCodeIssuerId());
        request.setCodeNumbers(taskBean.getCodeNumbers());
        request.setCouponId(taskBean.getCouponId());
        request.setWaitLoginTime(LOGIN_WAIT_TIME_MS);
        if (taskBean.isEmvCode()) {
            request.setEmvCode("EMV");
        }

        if (!TextUtils.isEmpty(taskBean.getCouponChannel())) {
            request.setCouponChannel(taskBean.getCouponChannel());
        }
        // The server shares this task's process prefix, so its logs line up with this task's
        // trace.
        BankCardServer server = new BankCardServer(context);
        server.setProcessPrefix(getProcessPrefix(), null);
        QrcodeOpenResponse response = sendRequest(request, server);

        // A false result only means the response was null. It just skips the end log, because the
        // null case has already been reported.
        if (!handleResponse(info, request, response)) {
            return;
        }
        LogC.info(TAG, getSubProcessPrefix() + "QrcodeOpenDataTask getData end", false);
    }

    /**
     * Logs a report for each known failure code and, in mode "2" only, forwards the code to
     * callBack.onError. In any other mode, the caller is not told about the failure through the
     * callback.
     */
    public final void reportFailure(QrcodeOpenRequest request, int returnCode,
                               String resultDesc, String aid) {
        Map<String, String> extPrms = new HashMap<>(5);
        switch (returnCode) {
            case -4:
                String serverError = "QrcodeOpenData server overload 503";
                extPrms.put("fail_reason", serverError);
                LogC.errorWithReport(TAG, getSubProcessPrefix() + serverError, null,
                        907125826, extPrms, false, false);
                break;
            case 3:
                String responseError = "RESPONSE_CODE_ERRORS:3";
                extPrms.put("fail_reason", responseError);
                LogC.errorWithReport(TAG, getSubProcessPrefix() + responseError, null,
                        907125826, extPrms, false, false);
                break;
            case -99:
                String otherError =
                        "RESPONSE_CODE_OTHER_ERRORS:-99";
                extPrms.put("fail_reason", otherError);
                LogC.errorWithReport(TAG, getSubProcessPrefix() + otherError, null,
                        907125826, extPrms, false, false);
                break;
            // Both -2 and -1 are logged with their own code and event id, then reduced to -1. For
            // example, -2 is reported as "errorCode : -2", but the callback receives -1. The case
            // falls through into default, which only breaks.
            case -2:
            case -1:
                String failReason = "QrcodeOpenData fail, errorCode : " + returnCode;
                extPrms.put("fail_reason", failReason);
                LogC.errorWithReport(TAG, getSubProcessPrefix() + failReason, null,
                        907125827, extPrms, false, false);
                returnCode = -1;
            default:
                break;
        }
        if ("2".equals(request.getMode())) {
            callBack.onError(returnCode, resultDesc, aid);
        }
        LogC.info(TAG,
                getSubProcessPrefix() + "QrcodeOpenDataTask getData From Server returnCode " + returnCode,
                false);
    }

    /**
     * Scene ids are chosen with EMV taking precedence. An EMV code on a pay-version device still
     * uses "Wallet_025010". Only non-EMV codes split by pay version.
     */
    public final HianalyticsSceneInfo buildSceneInfo() {
        HianalyticsSceneInfo info;
        if (taskBean.isEmvCode()) {
            info = BankHianalyticsUtil.createSceneInfo("Wallet_025010",
                    null, 10);
        } else if (CommonUtil.isPayVersion()) {
            info = BankHianalyticsUtil.createSceneInfo(
                    "Wallet_025001", null,
                    10);
        } else {
            info = BankHianalyticsUtil.createSceneInfo("Wallet_025002",
                    null, 10);
        }
        return info;
    }

    /**
     * Returns null when the request or server is null, and otherwise whatever the server call
     * returns, which may also be null. It fills the endpoint-specific fields on top of what
     * fetchData() already set.
     */
    public final QrcodeOpenResponse sendRequest(QrcodeOpenRequest request, BankCardServer server) {
        QrcodeOpenResponse response = null;
        if(request == null || server == null) {
            return response;
        }
        request.setRootInfo(RootInfo.buildRootInfo());
        // UMPS cards send the card ref id and device identity to their own apply call. They skip
        // the SE id and pay-version branching below.
        if (BankCardTypeUtil.isUmpsCard(taskBean.getCardInfo())) {
            request.setCardRefId(taskBean.getCardInfo().getCardRefId());
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(context));
            //get data from server
            response = server.applyUmpsQrCode(request);
        } else {
            request.setUpSeID(UPSeIdManager.getInstance(context).getSeId());
            if (CommonUtil.isPayVersion()) {
                // cards with an HW mPAN send the mPAN id instead of the aid
                if (CardUtil.isPayQrTokenCard(taskBean.getCardInfo().getAid())) {
                    // The aid set earlier in fetchData() is cleared here, so the server identifies
                    // the card only by the mPAN id with its token prefix removed.
                    request.setHwMpanId(BankCardCommonUtil.removePayQrTokenPrefix(taskBean.getCardInfo().getMpanId()));
                    request.setAid("");
                } else {
                    // Non-token cards on the pay version send the DPAN id as the card ref id, plus
                    // the device id as the TEE id.
                    request.setCardRefId(taskBean.getCardInfo().getDpanId());
                }
                request.setTeeId(PhoneDeviceUtil.getDeviceId(context));
                response = server.postRequest("nfc.qrCode.apply",
                        request, QrcodeOpenResponse.class);
            } else {
                // non-pay devices apply through the app channel
                request.setVirtualRefCardId(taskBean.getCardInfo().getDpanId());
                request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
                request.setDeviceType(PhoneDeviceUtil.getDeviceType(context));
                request.setQueryFlag("1");
                response = server.postRequest("app.qrCode.apply",
                        request, QrcodeOpenResponse.class);
            }
        }
        return response;
    }

    /**
     * Returns false only for a null response. That case is reported to analytics with return code
     * -99 and standard code "21", but neither callback method is called. Every non-null response
     * returns true after its success or failure path.
     */
    public final boolean handleResponse
            (HianalyticsSceneInfo info,QrcodeOpenRequest request, QrcodeOpenResponse response) {
        if (response == null) {
            LogC.info(TAG, getSubProcessPrefix()
                    + "QrcodeOpenDataTask QrcodeOpenResponse is null", false);
            // report a placeholder response for the missing one
            response = new QrcodeOpenResponse();
            response.returnCode = -99;
            response.setStandardCode("21");
            response.setResultDesc("response is null");
            reportResult(response, info);
            return false;
        }
        LogC.info(TAG,
                getSubProcessPrefix() + "QrcodeOpenDataTask getDataFromServer returnCode:"
                        + response.returnCode, false);
        reportResult(response, info);
        recordPayQrCodeOpen();
        // Success has two outcomes. Mode "2" with a non-empty code list marks the card and
        // delivers the response through onResult. Mode "1" with no codes marks the card only when
        // the user is not logged in or the device is not the pay version. The card info update
        // after these branches runs for every zero return code.
        if (response.returnCode == 0) {
            if (response.getQrCount() > 0 && response.getQrcodeList() != null
                    && response.getQrcodeList().size() > 0) {
                if ("2".equals(request.getMode())) {
                    refreshCardStatus();
                    callBack.onResult(response.returnCode, response);
                }
            } else if ("1".equals(request.getMode())) {
                if (!AccountComonUtil.isLogin() || !CommonUtil.isPayVersion()) {
                    refreshCardStatus();
                }
            }
            UmpsPayCodeUtil.updateBankCardInfoForSupportQrCode(taskBean.getCardInfo());
        } else {
            ErrorInfo errorInfo = response.getErrorInfo();
            // The error code "0101080101" triggers an asynchronous refresh of UnionPay auth info
            // before the failure is reported. Other error codes go straight to reportFailure().
            if (errorInfo != null
                    && TextUtils.equals(errorInfo.getErrorCode(), "0101080101")) {
                LogC.info(TAG,
                        getSubProcessPrefix() + "QrcodeOpenDataTask update auth async",
                        false);
                UnionPayQuickPassAuthUtil.queryUnionPayAuthInfoAsync(null);
            }
            reportFailure(request, response.returnCode,
                    response.getResultDesc(), taskBean.getCardInfo().getAid());
        }
        return true;
    }

    /**
     * Reports the "open_PayQrCode" event with the card's issuer id, for each non-null response,
     * whether it succeeded or failed. It is silently skipped if the bean or its card is null.
     */
    public final void recordPayQrCodeOpen() {
        if (taskBean != null) {
            BaseCardInfo info = taskBean.getCardInfo();
            if (info != null) {
                NfcHianalyticsUtil.reportEvent(
                        context, "open_PayQrCode", info.getIssuerId());
            }
        }
    }

    /**
     * Expects non-null response and info. It writes a log line, then fills and reports the scene
     * that buildSceneInfo() created.
     */
    public final void reportResult(QrcodeOpenResponse response, HianalyticsSceneInfo info) {
        String paymentCodeId;
        String detailCode;
        String requestInfo;
        // On the pay version the CPLC is queried again for the log text. On other devices the UDID
        // is masked with StringUtil.mask before logging.
        if (CommonUtil.isPayVersion()) {
            requestInfo = String.format(Locale.ENGLISH,
                    "request nfc.qrCode.apply,cplc %s, returncode %s, returndesc %s",
                    ESEApiFactory.createESEApi(context).queryCplc(), Integer.valueOf(response.returnCode),
                    response.getResultDesc());
        } else {
            requestInfo = String.format(Locale.ENGLISH,
                    "NonPay request app.qrCode.apply,deviceID %s, returncode %s, returndesc %s",
                    StringUtil.mask(PhoneDeviceUtil.getUdid(context)),
                    Integer.valueOf(response.returnCode), response.getResultDesc());
        }
        BaseHianalyticsUtil.reportLog("QrcodeOpenDataTask", 2, requestInfo);
        // A failure's detail code is a branch prefix followed by the server's standard code. For
        // example, a non-EMV failure on the pay version with standard code "21" gives "1005010121"
        // with error code "Wallet_025001001". On success, both codes are "0".
        if (response.returnCode != 0) {
            if (taskBean.isEmvCode()) {
                detailCode = "10050901" + response.getStandardCode();
                paymentCodeId = "Wallet_025010001";
            } else if (CommonUtil.isPayVersion()) {
                detailCode = "10050101" + response.getStandardCode();
                paymentCodeId = "Wallet_025001001";
            } else {
                detailCode = "10050201" + response.getStandardCode();
                paymentCodeId = "Wallet_025002001";
            }
        } else {
            detailCode = "0";
            paymentCodeId = "0";
        }
        info.setBusinessId(businessId);
        info.setErrorCode(paymentCodeId);
        info.setSubErrorCode(paymentCodeId);
        info.setDetailErrorCode(detailCode);
        info.setReturnCode(String.valueOf(response.returnCode));
        info.setReturnDesc(requestInfo);
        BankHianalyticsUtil.reportScene(info);
    }

    /**
     * Marks the locally stored card, found by the bean card's aid, as needing refund. It does
     * nothing when the card is not found, has an empty DPAN id, or is already marked.
     */
    public final void refreshCardStatus() {
        BaseCardInfo taLocalInfo = WalletCardInfoManagerUtil.getCardInfoByAid(
                this.context, taskBean.getCardInfo().getAid());
        if (null != taLocalInfo) {
            boolean needRefund = taLocalInfo.isNeedRefund();
            String dpanId = taLocalInfo.getDpanId();
            if(!TextUtils.isEmpty(dpanId) && !needRefund) {
                // TA cards are updated through WalletTaManager by DPAN id, with this task's prefix
                // set around the call. A missing card or a TA system error is only logged.
                if (taLocalInfo instanceof TACardInfo) {
                    try {
                        WalletTaManager.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                        WalletTaManager.getInstance(this.context).updateNeedRefund(dpanId, true);
                        WalletTaManager.getInstance(this.context).resetProcessPrefix();
                    } catch (WalletTaException.WalletTaCardNotExistException e) {
                        LogC.error(TAG, getSubProcessPrefix()
                                + "QrcodeOpenDataTask WalletTaCardNotExistException", false);
                    } catch (WalletTaException.WalletTaSystemErrorException e) {
                        LogC.error(TAG, getSubProcessPrefix()
                                + "QrcodeOpenDataTask WalletTaSystemErrorException", false);
                    }
                } else if (taLocalInfo instanceof DBCombinationBankCardInfo) {
                    taLocalInfo.setNeedRefund(true);
                    DBCombinationBankCardManager.getInstance(
                            this.context).setProcessPrefix(getProcessPrefix(), null);
                    DBCombinationBankCardManager.getInstance(
                            this.context).updateCard((DBCombinationBankCardInfo) taLocalInfo);
                    DBCombinationBankCardManager.getInstance(this.context).resetProcessPrefix();
                }
            }
        }
    }

    /**
     * Stops without a request or callback when the bean or card is missing. It also stops for a
     * non-UMPS card on a non-pay device without a DPAN id, since sendRequest() would send that id
     * as the virtual card ref id.
     */
    @Override
    public void run() {
        if (taskBean == null || taskBean.getCardInfo() == null) {
            LogC.info(TAG,
                    getSubProcessPrefix()
                            + "QrcodeOpenDataTask not start, qrcodeOpenDataTaskBean is null."
                    , false);
            return;
        }
        if (!BankCardTypeUtil.isUmpsCard(taskBean.getCardInfo())
                && !CommonUtil.isPayVersion()
                && TextUtils.isEmpty(taskBean.getCardInfo().getDpanId())) {
            LogC.info(TAG,
                    getSubProcessPrefix()
                            + "QrcodeOpenDataTask not start, nopay and dpan is empty."
                    , false);
            return;
        }
        fetchData();
    }

    /**
     * The link section prefix passed in is ignored. This task always uses its own TAG followed by
     * '|'.
     */
    @Override
    public void setProcessPrefix(String processPrefix, String linkSectionPrefix) {
        super.setProcessPrefix(processPrefix, TAG + '|');
    }
}
