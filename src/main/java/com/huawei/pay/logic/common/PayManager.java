/*
 * Builds the request objects for paying, querying a payment's result and reporting a result from
 * an InitParams, sends each one through a new PayImpl, and turns the asynchronous reply into a
 * Message on a caller's Handler. The singleton keeps no fields of its own; the state that outlives
 * a call is the per-appPid ReportEntity and shift-channel report kept in ServiceManager, which the
 * pay and query callbacks update before they post. Callers build params with the static create
 * methods, then hand them with a Handler and two message codes to pay, queryPayResult or
 * reportPayResult. Each callback holds the Handler weakly, so a reply that arrives after the
 * Handler is collected is only logged.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.android.hwpay.service.ServiceManager;
import com.huawei.pay.R;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.crypto.PayAesManager;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.model.MyPayType;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.model.ShiftCaChannelReport;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.pay.IPayFace;
import com.huawei.pay.server.payapi.iface.pay.PayRequestParams;
import com.huawei.pay.server.payapi.iface.pay.PayResultQueryParams;
import com.huawei.pay.server.payapi.iface.pay.ReportPayResultParams;
import com.huawei.pay.server.payapi.iface.pay.response.PayResponse;
import com.huawei.pay.server.payapi.iface.pay.response.PayResultQueryResponse;
import com.huawei.pay.server.payapi.iface.pay.response.ReportPayResultResponse;
import com.huawei.pay.server.payapi.impl.pay.PayImpl;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;

public class PayManager {
    private static final String TAG = PayManager.class.getSimpleName();

    /**
     * Holder class: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once even when several threads call at the
     * same time.
     */
    static final class Singletone {
        public static final PayManager INSTANCE = new PayManager();

        private Singletone() {
        }
    }

    /**
     * Private so the holder's field is the only instance.
     */
    private PayManager() {
    }

    public static PayManager getInstance() {
        return Singletone.INSTANCE;
    }

    /**
     * 记录切卡信息
     */
    private static void updateShiftInfo(final RequestResponseBase paramsBase, String shiftAppPid) {
        // A null reply leaves the stored report untouched.
        if (paramsBase == null) {
            return;
        }

        String shiftRsult = null;
        ShiftCaChannelReport shiftInfoReport = ServiceManager.getShiftCaChannelInfo(shiftAppPid);

        // No report stored yet: start from a blank one so the put below always stores a value.
        if (shiftInfoReport == null) {
            shiftInfoReport = new ShiftCaChannelReport();
        }

        if (paramsBase instanceof PayResponse) {
            PayResponse response = (PayResponse) paramsBase;
            shiftRsult = response.getShiftUnionPay();
            String returnCode = response.getReturnCode();
            if (shiftInfoReport.isSuccess() && !"80115".equals(returnCode)) {
                String returnDes = paramsBase.getReturnDesc();
                shiftInfoReport.setErrorCode(paramsBase.getReturnCode());
                shiftInfoReport.setResultDesc(returnDes);
            }
        } else if (paramsBase instanceof PayResultQueryResponse) {
            PayResultQueryResponse response = (PayResultQueryResponse) paramsBase;
            shiftRsult = response.getShiftUnionPay();
        }

        if (!TextUtils.isEmpty(shiftRsult) && !shiftInfoReport.isSuccess()) {
            shiftInfoReport.setErrorCode(paramsBase.getReturnCode());
            shiftInfoReport.setResultDesc(paramsBase.getReturnDesc());
        }

        ServiceManager.putShiftCaChannelInfo(shiftAppPid, shiftInfoReport);
    }

    /**
     * 支付请求参数的封装（不带预留信息和卡信息）
     */
    public static PayRequestParams createPayRequestParams(InitParams initParams) {
        // The two null extras go straight to setReservedInfor and setCardInfo.
        return createPayRequestParams(initParams, null, null);
    }

    /**
     * 支付请求参数的封装
     */
    public static PayRequestParams createPayRequestParams(InitParams initParams, String reservedInfo, String cardInfo) {
        if (initParams == null) {
            LogC.w(TAG, "initParams is null", false);
            return null;
        }

        AccountInfo accountInfo = PayAccountManager.queryAccountInfo(initParams.getAccountId());
        if (accountInfo == null) {
            LogC.e(TAG, "accountInfo is null", null, 907118150,
                    LogErrorConstant.getLocalAndErrMap("PayManager.createPayRequestParams", null), true, false);
            return null;
        }

        Context context = PayCommonContext.getInstance().getApplicationContext();
        PayRequestParams payParams = new PayRequestParams();
        payParams.setPayRequestUserId(initParams.getUserId());
        payParams.setUserName(initParams.getUserName());
        payParams.setPayRequestApplicationId(initParams.getApplicationID());
        payParams.setPackageName(initParams.getPackageName());
        payParams.setSdkChannel(initParams.getSdkChannel());
        payParams.setPayRequestId(initParams.getPayParamsRequestID());
        payParams.setServiceCatalog(initParams.getServiceCatalog());
        payParams.setExtReserved(initParams.getExtReserved());
        // Every "." is removed and the digits are kept as written, so "10.00" is sent as "1000"
        // and "10.5" as "105".
        payParams.setAmount(initParams.getAmount().replaceAll("\\.", ""));
        payParams.setProductName(initParams.getPayParamsProductName());
        payParams.setProductDesc(initParams.getProductDesc());
        payParams.setReturnUrl(initParams.getNotifyUrl());
        payParams.setBankPayEntity(initParams.getBankPayEntity());
        payParams.setAppPid(initParams.appPid);
        // Replaces the user id set earlier, so the request carries the account id.
        payParams.setPayRequestUserId(initParams.getAccountId());
        payParams.setDeviceType(SystemUtil.getDeviceType());
        payParams.setDeviceId(accountInfo.getDeviceId());
        payParams.setReservedInfor(reservedInfo);
        payParams.setCardInfo(cardInfo);
        payParams.setPayType(initParams.getPayType());
        payParams.setLatitude(String.valueOf(WalletLocationManager.getInstance().getLatitude()));
        payParams.setLongitude(String.valueOf(WalletLocationManager.getInstance().getLongitude()));
        payParams.setExpireTime(initParams.expireTime);
        payParams.setCountry(initParams.getCountry());
        payParams.setCurrency(initParams.getCurrency());

        // Computed from InitParams alone; the request's own isInPayPassCase is combined with it
        // below.
        boolean isPayByNoPass = isPayByNoPassWd(initParams);
        payParams.setServiceToken(accountInfo.getServiceToken());
        payParams.setSiteId(accountInfo.getSiteId());

        // No-password payment is flagged only when both checks agree; the flag is set to false
        // explicitly in every other case.
        if (isPayByNoPass && payParams.isInPayPassCase()) {
            payParams.setPayByNoPass(true);
        } else {
            payParams.setPayByNoPass(false);
        }
        // Only when a password is needed: a fingerprint value wins over a pay password, and its
        // prefix depends on isV2Finger. If neither is present only an error is logged, and the
        // request still goes out with no credential.
        if (payParams.isInPayPassCase() && !payParams.getPayByNoPass()) {
            if (!TextUtils.isEmpty(initParams.fingerPassword)) {
                if (initParams.isV2Finger) {
                    payParams.setFingerPassword("finger printV2=" + initParams.fingerPassword);
                } else {
                    payParams.setFingerPassword("finger print=" + initParams.fingerPassword);
                }

            } else if (!TextUtils.isEmpty(initParams.payPassword)) {
                payParams.setPayPassword("pay pass=" + initParams.payPassword);
            } else {
                LogC.e(TAG, "there is no pay passwd and finger print pwd", false);
            }
        }
        // A non-empty related order id excludes combination pay info; only one of the two is set.
        if (!TextUtils.isEmpty(initParams.getRelatedOrderid())) {
            payParams.setRelatedOrderid(initParams.getRelatedOrderid());
        } else {
            payParams.setCombinationPayInfo(initParams.getCombinationPayInfo());
        }
        payParams.setSdkVersion(PackageUtil.getVersionName(context));
        payParams.setUserIP(SystemUtil.getHostIp());
        payParams.setPartnerIDs(initParams.getPartnerIDs());

        // The gift amount is passed through as a long, with no scaling.
        long inGftAmt = initParams.getInGftAmt();
        payParams.setInGftAmt(inGftAmt);
        payParams.setRiskControl(RiskControlUtil.generateRiskControlString(context));
        payParams.setSignType(initParams.getSignType());

        return payParams;
    }

    /**
     * Pay types for a new card, alone or in a combination, and special services always need a
     * password. Any other order skips it only when InitParams.isAmountWithinLimit accepts its
     * amount. The type checks run first, so a new-card order within the limit still returns false.
     */
    public static boolean isPayByNoPassWd(InitParams initParams) {
        MyPayType type = initParams.getMyPayType();
        if (MyPayType.isNewCardPayType(type)) {
            return false;
        }

        if (MyPayType.isCombinationNewCardPayType(type)) {
            return false;
        }

        if (initParams.isSpecialService()) {
            return false;
        }

        if (InitParams.isAmountWithinLimit(initParams)) {
            return true;
        }
        return false;
    }

    /**
     * 查询支付结果请求参数的封装。
     */
    public static PayResultQueryParams createQueryParams(InitParams initParams) {
        PayResultQueryParams queryParams = null;
        if (initParams != null) {
            queryParams = new PayResultQueryParams();
            queryParams.setRequestProducerId(initParams.getPayParamsRequestID());
            queryParams.setProducerId(initParams.getUserId());
            queryParams.setAppPid(initParams.appPid);
            queryParams.setServiceCatalog(initParams.getServiceCatalog());
            ReportEntity reportEntity = initParams.getReportEntity();
            if (reportEntity != null) {
                queryParams.setOrderNo(reportEntity.getOrderId());
            }
        }
        return queryParams;
    }

    /**
     * Adds the query count on top of the plain builder; null stays null.
     */
    public static PayResultQueryParams createQueryParams(InitParams initParams, int queryTimes) {
        PayResultQueryParams queryParams = createQueryParams(initParams);
        if (queryParams != null) {
            queryParams.setQueryTimes(queryTimes);
        }
        return queryParams;
    }

    /**
     * 上报支付结果请求参数的封装。
     */
    public static ReportPayResultParams creatReportParams(InitParams initParams) {
        if (initParams == null) {
            LogC.w(TAG, "initParams is null", false);
            return null;
        }

        Context context = PayCommonContext.getInstance().getApplicationContext();
        ReportPayResultParams params = new ReportPayResultParams();
        params.setUserName(initParams.getUserName());
        params.setUserId(initParams.getUserId());
        params.setApplicationID(initParams.getApplicationID());
        params.setPartnerIDs(initParams.getPartnerIDs());
        // Placeholder sign values stay unless the ReportEntity supplies non-empty ones.
        params.setYeeOrAliPaySign("nosign");
        params.setYeeOrAliPaySignContent("noContent");
        params.setChannel(initParams.getChannel());
        // Pay type is sent as text here, e.g. 3 becomes "3".
        params.setPayType(String.valueOf(initParams.getPayType()));

        ReportEntity reportEntity = initParams.getReportEntity();
        if (reportEntity != null) {
            if (!TextUtils.isEmpty(reportEntity.getChannel())) {
                params.setChannel(reportEntity.getChannel());
            }
            if (!TextUtils.isEmpty(reportEntity.getPayType())) {
                params.setPayType(reportEntity.getPayType());
            }

            params.setOrderNo(reportEntity.getOrderId());
            params.setTradeNo(reportEntity.getTradeNo());
            params.setTradeTime(reportEntity.getTradeTime());
            if (!TextUtils.isEmpty(reportEntity.getYeeOrAliPaySign())) {
                params.setYeeOrAliPaySign(reportEntity.getYeeOrAliPaySign());
            }
            if (!TextUtils.isEmpty(reportEntity.getYeeOrAliPaySignContent())) {
                params.setYeeOrAliPaySignContent(reportEntity.getYeeOrAliPaySignContent());
            }
            params.setErrMsg(reportEntity.getErrMsg());
            LogC.i(TAG, "sdk pay version is ::" + sdkPayVersion(initParams), false);

            // The return code is only sent for an SDK pay version above 1; any InitParams that is
            // not the checkout subtype counts as version 0 and never sends it.
            if (sdkPayVersion(initParams) > 1) {
                params.setReturnCode(reportEntity.getReturnCode());
            }
        }
        // Unlike the pay request, the amount is reported unchanged, dots included.
        params.setAmount(initParams.getAmount());

        // A null account id leaves the field at whatever ReportPayResultParams starts with.
        if (initParams.getAccountId() != null) {
            params.setAccountId(initParams.getAccountId());
        }

        // A non-empty UDID goes in the uuid field; otherwise getDeviceID fills the device-id
        // field, so only one of the two is set. The stored UDID comes from a second call to
        // getUDID812.
        String deviceId = PhoneDeviceUtil.getUDID812(context);
        if (!TextUtils.isEmpty(deviceId)) {
            LogC.i(TAG, "PayManager  creatReportParams  : deviceId value is udid", false);
            params.setDeviceuuID(PhoneDeviceUtil.getUDID812(context));
        } else {
            LogC.i(TAG, "PayManager  creatReportParams  : deviceId value is imei", false);
            params.setDeviceId(PhoneDeviceUtil.getDeviceID(context));
        }

        params.setPackageName(initParams.getPackageName());

        params.setProductName(initParams.getPayParamsProductName());
        params.setProductDesc(initParams.getProductDesc());
        params.setReportPayRequestID(initParams.getPayParamsRequestID());
        params.setSignType(initParams.getSignType());

        long inGftAmt = initParams.getInGftAmt();
        params.setInGftAmt(inGftAmt);

        return params;
    }

    /** The caller's SDK pay version, which only the checkout screens' parameters carry. */
    private static int sdkPayVersion(InitParams initParams) {
        // A null or plain InitParams fails the instanceof test and yields 0.
        return initParams instanceof com.huawei.pay.bean.InitParams
                ? ((com.huawei.pay.bean.InitParams) initParams).sdkPayVersion : 0;
    }

    /**
     * With no Handler the call is only logged and nothing is posted. Null params post failWhat at
     * once with the String "client10003". Otherwise the request is sent and PayResultCallback
     * posts later, so the message object for failWhat may be a String or a RequestResponseBase,
     * and receivers must handle both.
     */
    public void pay(PayRequestParams params, Handler handler, int successWhat, int failWhat) {
        if (handler == null) {
            LogC.e(TAG, "pay param handler is null.", false);
            return;
        }

        if (!isPayParamsValid(params)) {
            String errorStr = "client10003";
            handler.sendMessage(handler.obtainMessage(failWhat, errorStr));
            return;
        }

        Context context = PayCommonContext.getInstance().getApplicationContext();
        IPayFace payFace = new PayImpl();

        LogC.i(TAG, "faild num is " + failWhat, false);

        payFace.pay(context, params, new PayResultCallback(params.getAppPid(), params.getPayType(), handler, successWhat,
                failWhat));

    }

    /**
     * The only check is that params is not null.
     */
    private boolean isPayParamsValid(PayRequestParams params) {
        if (params == null) {
            LogC.e(TAG, "param payParams is null in pay().", false);
            return false;
        }
        return true;
    }

    /**
     * Same guard order as pay: a null Handler is only logged, null params post failWhat with
     * "client10003", and otherwise PayResultQueryCallback answers later.
     */
    public void queryPayResult(PayResultQueryParams queryParams, Handler handler, int successWhat, int failWhat) {
        if (handler == null) {
            LogC.e(TAG, "queryPayResult param handler is null.", false);
            return;
        }

        if (!isQueryParamsValid(queryParams)) {
            String errorStr = "client10003";
            handler.sendMessage(handler.obtainMessage(failWhat, errorStr));
            return;
        }

        // appPid and service catalog are read here because the callback needs them to pick the
        // ReportEntity and the success rule.
        Context context = PayCommonContext.getInstance().getApplicationContext();
        PayImpl payFace = new PayImpl();
        payFace.queryPayResult(context, queryParams, new PayResultQueryCallback(queryParams.getAppPid(), queryParams
                .getServiceCatalog(), handler, successWhat, failWhat));
    }

    private boolean isQueryParamsValid(PayResultQueryParams queryParams) {
        if (queryParams == null) {
            LogC.e(TAG, "param queryParams is null in createQueryParams.", false);
            return false;
        }
        return true;
    }

    /**
     * A null Handler is only logged; null params post failWhat with the String "1", unlike the
     * "client10003" used by pay and query.
     */
    public void reportPayResult(ReportPayResultParams paramsBase, Handler handler, int successWhat, int failWhat) {
        if (handler == null) {
            LogC.w(TAG, "reportPayResult handler is null", false);
            return;
        }

        if (paramsBase == null) {
            LogC.w(TAG, "reportPayResult paramsBase is null.", false);
            String errorStr = "1";
            handler.sendMessage(handler.obtainMessage(failWhat, errorStr));
            return;
        }
        Context context = PayCommonContext.getInstance().getApplicationContext();
        PayImpl payFace = new PayImpl();
        payFace.reportPayResult(context, paramsBase, new ReportPayResultCallback(handler, successWhat, failWhat));
    }

    /**
     * Carries appPid and payType so that the reply can be saved into the ReportEntity for that
     * appPid. The Handler is held weakly, so a request still in flight does not keep it alive.
     */
    static class PayResultCallback implements IRequestCallback {
        private String appPid;

        private int payType;

        private WeakReference<Handler> handlerRef;

        private int successWhat;

        private int failWhat;

        public PayResultCallback(String appPid, int payType, Handler handler, int successWhat, int failWhat) {
            super();
            this.appPid = appPid;
            this.payType = payType;
            this.handlerRef = new WeakReference<Handler>(handler);
            this.successWhat = successWhat;
            this.failWhat = failWhat;
        }

        @Override
        public void onResult(RequestResponseBase params) {
            // Any other response type throws ClassCastException here; null passes the cast and is
            // handled below.
            PayResponse payResParams = (PayResponse) params;
            handleResponse(payResParams);
        }

        /**
         * Posts failWhat only when the reply is null. Every other reply, error codes included,
         * updates saved state and then posts successWhat with the PayResponse, so receivers must
         * check its return code.
         */
        public void handleResponse(PayResponse params) {
            if (handlerRef == null) {
                LogC.w(TAG, "mHandlerWeakReference is null", false);
                return;
            }
            Handler handler = handlerRef.get();
            if (handler == null) {
                LogC.w(TAG, "onRequestResponse handler is null", false);
                return;
            }

            if (params == null) {
                // Same shape as a server reply, with "-1" as its code, so failure receivers can
                // read a return code.
                RequestResponseBase payRes = new RequestResponseBase("-1");
                handler.sendMessage(handler.obtainMessage(failWhat, payRes));
                return;
            }

            Context context = PayCommonContext.getInstance().getApplicationContext();

            String returnCode = params.getReturnCode();
            // The st value is saved under "pay_st" only when the code is "0" and st is non-empty,
            // after being passed through PayAesManager.encryptPersistent.
            if ("0".equals(returnCode) && !TextUtils.isEmpty(params.getSt())) {
                UserCenterPreferences.getInstance(context).setValue("pay_st",
                        PayAesManager.getInstance().encryptPersistent(params.getSt()));
            }

            // For code "900225", turns off UP verification and no-password payment on the
            // WalletInfo returned for the current account's user id, or on a new WalletInfo when
            // none is returned.
            if ("900225".equals(params.getReturnCode())) {

                WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(
                        AccountManager.getInstance().getAccountInfo().getUserId());
                if (walletInfo == null) {
                    walletInfo = new WalletInfo();
                }
                walletInfo.setUPVerify(false);
                walletInfo.securityObj.setNoPassEnabled(false);
            }

            // Runs before the message is posted, so a receiver reading ServiceManager finds the
            // ReportEntity and shift report already updated.
            savePayInfo(params, appPid, payType);
            handler.sendMessage(handler.obtainMessage(successWhat, params));
        }

        /**
         * Writes the reply into the ReportEntity for appPid and stores it back. Pay type and order
         * ids are always set; on any code other than "0" the code is mapped, e.g. "600000" becomes
         * "30004" and "600010" becomes "30099", each with its string resource, while every other
         * failure becomes "-1" with ReturnCodeStatus's text. The raw code, "0" included, always
         * goes into the new-card error code.
         */
        private void savePayInfo(PayResponse params, String appPid, int payType) {
            String returnCode = params.getReturnCode();
            LogC.i(TAG, "dealPayInfo returnCode = " + returnCode, false);
            Context context = PayCommonContext.getInstance().getApplicationContext();

            // An existing entry is reused so fields set by earlier steps for the same appPid
            // survive.
            ReportEntity reporterEntity = ServiceManager.getReportEntity(appPid);
            if (reporterEntity == null) {
                reporterEntity = new ReportEntity();
            }

            reporterEntity.setPayType(String.valueOf(payType));
            reporterEntity.setOrderId(params.getOrderNo());
            reporterEntity.setRelatedOrderid(params.getResponseRelatedOrderId());

            if (!"0".equals(returnCode)) {

                if (returnCode.equals("600000")) {
                    reporterEntity.setReturnCode("30004");
                    reporterEntity.setErrMsg(context.getResources().getString(R.string.returnCode30004des));
                } else if (returnCode.equals("600010")) {
                    reporterEntity.setReturnCode("30099");
                    reporterEntity.setErrMsg(context.getResources().getString(R.string.returnCode30099des));
                } else {

                    reporterEntity.setReturnCode("-1");
                    reporterEntity.setErrMsg(ReturnCodeStatus.getReturnMessage(context, params));
                }
                // The shift value is copied only for failed payments.
                reporterEntity.setShiftUnionPay(params.getShiftUnionPay());
            }
            reporterEntity.setNewCardErrorCode(returnCode);
            ServiceManager.addReportEntity(appPid, reporterEntity);
            // Called after the entity is stored; it updates the separate shift-channel report for
            // the same appPid.
            updateShiftInfo(params, appPid);
        }
    }

    /**
     * Same weak-Handler pattern as the pay callback; serviceCatalog decides which success rule
     * applies to the query reply.
     */
    static class PayResultQueryCallback implements IRequestCallback {
        private String appPid;

        private String serviceCatalog;

        private WeakReference<Handler> handlerRef;

        private int successWhat;

        private int failWhat;

        public PayResultQueryCallback(String appPid, String serviceCatalog, Handler handler, int successWhat,
                int failWhat) {
            super();
            this.appPid = appPid;
            this.serviceCatalog = serviceCatalog;
            this.handlerRef = new WeakReference<Handler>(handler);
            this.successWhat = successWhat;
            this.failWhat = failWhat;
        }

        @Override
        public void onResult(RequestResponseBase params) {
            // A non-null reply of any other type throws ClassCastException here.
            PayResultQueryResponse queryPayResParams = (PayResultQueryResponse) params;
            handleResponse(queryPayResParams);
        }

        public void handleResponse(PayResultQueryResponse params) {
            if (handlerRef == null) {
                LogC.w(TAG, "mHandlerWeakReference is null", false);
                return;
            }
            Handler handler = handlerRef.get();
            if (handler == null) {
                LogC.w(TAG, "onRequestResponse handler is null", false);
                return;
            }

            dealQueryResult(params, handler);
        }

        /**
         * A null reply posts failWhat with a "-1" RequestResponseBase. Otherwise it decides
         * success, fills errMsg and maybe the return code and order id, saves the ReportEntity,
         * and posts successWhat with the reply whether or not the payment succeeded.
         */
        private void dealQueryResult(final PayResultQueryResponse params, final Handler handler) {
            if (params == null) {
                LogC.e(TAG, "queryPayResult callback, but result is error.", false);
                RequestResponseBase payRes = new RequestResponseBase("-1");
                handler.sendMessage(handler.obtainMessage(failWhat, payRes));
                return;
            }

            String returnCode = params.getReturnCode();
            boolean paySuccess = false;
            // Catalog "H9" counts as paid when the code is "0" and status is "3"; any other
            // catalog, or an "H9" reply failing that test, falls back to the reply's own
            // isPaySuccess.
            if ("H9".equals(serviceCatalog) && "0".equals(returnCode) && "3".equals(params.getStatus())) {
                paySuccess = true;
            } else if (params.isPaySuccess()) {
                paySuccess = true;
            }

            if (paySuccess) {
                params.setErrMsg("success");
            } else {
                String errCode = params.getErrCode();
                // Codes "client10005", "client10008" and "0" are not logged as errors.
                if (!("client10005".equals(returnCode) || "client10008".equals(returnCode) || "0"
                        .equals(returnCode))) {
                    String errorMsg = "code:" + returnCode + " err:" + errCode;
                    LogC.e(TAG, "queryPayResult result is error." + errorMsg, 907118145,
                            LogErrorConstant.getLocalAndErrMap("PayManager.onRequestResponse", errorMsg), false);
                }

                Context context = PayCommonContext.getInstance().getApplicationContext();
                // A non-empty errCode replaces the reply's return code, but the local returnCode
                // still holds the original, so the checks below test the original code.
                if (!TextUtils.isEmpty(errCode)) {
                    params.setReturnCode(errCode);
                }

                // Same two errCode mappings as savePayInfo, giving the same resource texts.
                if ("600000".equals(errCode)) {
                    params.setErrMsg(context.getResources().getString(R.string.returnCode30004des));
                } else if ("600010".equals(errCode)) {
                    params.setErrMsg(context.getResources().getString(R.string.returnCode30099des));
                } else {
                    // For the two client codes, the retry text and stored order id are set only
                    // when a ReportEntity exists for appPid; without one, errMsg is left as the
                    // reply had it.
                    if ("client10008".equals(returnCode) || "client10005".equals(returnCode)) {
                        ReportEntity reporterEntity = ServiceManager.getReportEntity(appPid);
                        if (reporterEntity != null) {
                            params.setErrMsg(context.getResources().getString(R.string.hwpay_query_result_later));
                            params.setOrderId(reporterEntity.getOrderId());
                        }
                    } else {
                        params.setErrMsg(ReturnCodeStatus.getReturnMessage(context, params));
                    }
                }

            }
            // Saved before posting so receivers see the updated ReportEntity and shift report.
            saveReportEntity(params);
            handler.sendMessage(handler.obtainMessage(successWhat, params));
        }

        /**
         * Copies the reply into the stored ReportEntity for appPid, creating one if none exists,
         * and records errCode as the new-card error code, even when it is empty.
         */
        private void saveReportEntity(PayResultQueryResponse params) {

            ReportEntity reporterEntity = ServiceManager.getReportEntity(appPid);
            if (reporterEntity == null) {
                reporterEntity = new ReportEntity();
            }
            reporterEntity.copyFromQueryResponse(params);
            reporterEntity.setNewCardErrorCode(params.getErrCode());
            ServiceManager.addReportEntity(appPid, reporterEntity);

            // Called after the entity is stored, as in the pay path.
            updateShiftInfo(params, appPid);
        }
    }

    /**
     * Keeps no appPid and updates no shared state; it only turns the reply into a message on the
     * weakly held Handler.
     */
    static class ReportPayResultCallback implements IRequestCallback {
        private WeakReference<Handler> handlerRef;

        private int successWhat;

        private int failWhat;

        public ReportPayResultCallback(Handler handler, int successWhat, int failWhat) {
            super();
            this.handlerRef = new WeakReference<Handler>(handler);
            this.successWhat = successWhat;
            this.failWhat = failWhat;
        }

        @Override
        public void onResult(RequestResponseBase params) {
            // A non-null reply of any other type throws ClassCastException here.
            ReportPayResultResponse payParams = (ReportPayResultResponse) params;
            handleResponse(payParams);
        }

        public void handleResponse(ReportPayResultResponse params) {
            if (handlerRef == null) {
                LogC.w(TAG, "mHandlerWeakReference is null", false);
                return;
            }
            Handler handler = handlerRef.get();
            if (handler == null) {
                LogC.w(TAG, "onRequestResponse handler is null", false);
                return;
            }
            if (params == null) {
                LogC.e(TAG, "reportPayResult callback, but result is error.", false);
                RequestResponseBase payRes = new RequestResponseBase("-1");
                handler.sendMessage(handler.obtainMessage(failWhat, payRes));
                return;
            }
            String returnCode = params.getReturnCode();
            // Only code "0" counts as success.
            if ("0".equals(returnCode)) {

                handler.sendMessage(handler.obtainMessage(successWhat, params));
            } else {
                // "client10005" failures skip the error log; any other failing code is logged with
                // its description.
                if (!"client10005".equals(returnCode)) {
                    String errorMsg = "code:" + returnCode;
                    String errorDetail = errorMsg + " des: " + params.getReturnDesc();
                    LogC.e(TAG, "queryPayResult result is error." + errorMsg, null, 907118146,
                            LogErrorConstant.getLocalAndErrMap("PayManager.onRequestResponse", errorDetail), true,
                            false);

                }
                LogC.i(TAG, "fail to reportPayResult.", false);
                // The failure message carries the reply itself, so receivers can read its code and
                // description.
                handler.sendMessage(handler.obtainMessage(failWhat, params));
            }
        }
    }
}
