/*
 * Binder-side handler of a payment AIDL interface. onTransact admits only callers whose first
 * package and signature value appear in SignatureWhitelist; after that the generated stub
 * dispatches to the methods below. The pay-launch methods do not run a payment themselves. They
 * cache the request bundle, the order string and an InnerParams record in CacheStore under a fresh
 * nonce, then hand that nonce back, either inside a sysInfo JSON string or as an extra on an
 * Intent for InnerInvokeActivity. The query and card methods go through getPetalPayResp, which
 * calls the lazily created user service and waits on a CountDownLatch until a callback fills the
 * shared response; the payment-list and third-pay-list paths first add filtering, default
 * selection and, for result code 3, a network fetch of promotion config. The caller package is
 * kept in cpPackageName, which incoming calls overwrite and later steps read for reporting and
 * terminal info.
 */
package com.huawei.petalpay.aidl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.checkout.request.balancecard.MercOrderPrepare;
import com.huawei.petalpay.checkout.request.base.CheckoutClient;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.common.Terminal;
import com.huawei.petalpay.checkout.request.createorder.req.MercOrderApply;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.querystaticmsg.req.QueryStaticMsgRequest;
import com.huawei.petalpay.checkout.request.querystaticmsg.resp.QueryStaticMsgResponse;
import com.huawei.petalpay.DeviceInfoManager2;
import com.huawei.petalpay.LogUtil2;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.LaunchStep;
import com.huawei.petalpay.LatencyUtil;
import com.huawei.petalpay.iap.confirm.InnerInvokeActivity;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.GrsManager2;
import com.huawei.petalpay.PrepayUserManager;
import com.huawei.petalpay.CallBackListener;
import com.huawei.petalpay.StringResultListener;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.SignatureWhitelist;
import com.huawei.petalpay.UnionPayManager;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.sign.HiPkgSignManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.PatternSyntaxException;

/**
 * Extends the generated AIDL stub, so the onTransact override below runs before every interface
 * method and can refuse the call.
 */
public class PetalIapServiceImpl extends IPetalIapService.Stub {
    private static final String TAG = "PetalIapServiceImpl";

    public static final String API_GET_DEVICE_ID = "getDeviceId";

    private static final String HMS_APPID = "com.huawei.hwid";

    private static final String HMS_PRINTCERT = "B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05";

    /**
     * Keys of the sysInfo JSON built by innerHandlePay; together with key_cache_data they tell the
     * caller which action to launch, in which package, and with which cache key.
     */
    private static final String KEY_PACKAGE_NAME = "package_name";

    private static final String KEY_ACTION = "action_name";

    /**
     * Key of the single value in the getDeviceId response bundle.
     */
    private static final String KEY_DEVICEID = "deviceId";

    /**
     * Report parameter that carries the custPayType of the chosen default payment, or an empty
     * string when none is chosen.
     */
    private static final String KEY_DEFAULT_CUST_PAY_TYPE = "defaultCustPayType";

    /**
     * Action strings stored under action_name in sysInfo; pay chooses between the common and inner
     * actions depending on whether selectPayment is set.
     */
    private static final String COMMON_PAY_ACTION = "com.huawei.petalpay.action.PAYACTIVITY";

    private static final String PAY_WITHHOLD_ACTION = "com.huawei.petalpay.action.PAYACTIVITY";

    /**
     * Used by preSign, startSignWithhold and startIsvWithhold.
     */
    private static final String WITHHOLD_ACTION = "com.huawei.petalpay.action.WITHHOLD";

    /**
     * Used only by startThirdPay.
     */
    private static final String THIRD_PAY_ACTION = "com.huawei.petalpay.action.THIRDPAYACTIVITY";

    private static final String INNER_PAY_ACTION = "com.huawei.petalpay.action.INNERPAYACTIVITY";

    /**
     * Request-bundle key under which the getPaymentList branch stores the serialized Terminal.
     */
    private static final String PARAM_TERMINAL = "paramTerminal";

    /**
     * Public API names double as the switch labels in getPetalPayResp; each query method passes
     * its own constant.
     */
    public static final String API_CHECK_THIRD_PAY_LIST = "checkThirdPayList";

    public static final String API_AUTH_ASSIGN_UNION_PAY = "authAssignUnionPay";

    public static final String API_BIND_UNION_PAY_CARD = "bindUnionPayCard";

    public static final String API_UNBIND_BANK_CARD = "unBindBankCard";

    public static final String API_SET_PASSWORD = "setPassWord";

    public static final String API_QUERY_UNION_SUPPORT_BANK_LIST = "queryUnionSupportBankList";

    public static final String API_QUERY_USER_STATUS_INFO = "queryUserStatusInfo";

    public static final String API_QUERY_HW_ACCOUNT_INFO = "getHwAccountInfo";

    public static final String API_QUERY_CARD_BIN_INFO = "queryCardBinInfo";

    private static final String API_BIND_CARD = "bindCard";

    private static final String API_GET_BIND_CART_LIST = "getBindCardList";

    private static final String API_GET_PAYMENT_LIST = "getPaymentList";

    /**
     * The hosting service. It stays null only when the constructor received null, and in that case
     * innerHandlePay answers with status 1.
     */
    private Service mContext;

    /**
     * Package of the most recent caller, written by onTransact, startPay and innerHandlePay.
     * reportStartPay reads it for the cpPackageName report parameter, and the getPaymentList
     * branch reads it for the terminal package name.
     */
    private String cpPackageName;

    /**
     * Also publishes the application context to ContextHolder2. getDeviceId, the payment-list
     * terminal, the promotion lookup and the install checks read that context instead of mContext.
     */
    public PetalIapServiceImpl(Service context) {
        if (context != null) {
            mContext = context;
            ContextHolder2.Holder.INSTANCE.setContext(context.getApplicationContext());
        }
    }

    @Override
    public PetalPayResp checkThirdPayList(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in checkThirdPayList", false);
        // From the caller's side the call is synchronous: getPetalPayResp returns only after the
        // third-pay list has been written into the response.
        return getPetalPayResp(API_CHECK_THIRD_PAY_LIST, petalPayReq);
    }

    @Override
    public PayState pay(PetalPayReq iapPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in pay", false);
        // Defaults to the inner pay activity action; it is switched to the common action below
        // when the request has no selectPayment.
        String action = INNER_PAY_ACTION;
        String sceneType;
        if (iapPayReq != null) {
            SafeBundle safeBundle = new SafeBundle(iapPayReq.getBundle());
            // The scene type comes from the request. COLLECTION is refined to COLLECTION_WITHHOLD
            // when the merchantOrder JSON parses and carries a withhold apply object.
            sceneType = safeBundle.i0("sceneType");
            if ("COLLECTION".equals(sceneType)) {
                MercOrderApply mercOrderApply = MercOrderApply.fromJson(safeBundle.i0("merchantOrder"));
                if (mercOrderApply != null && mercOrderApply.getWithholdApply() != null) {
                    sceneType = "COLLECTION_WITHHOLD";
                }
            }
            // An empty selectPayment means no payment method was preselected, so the common pay
            // activity is used. For the COLLECTION scene, innerHandlePay also sets isSandbox in
            // this case.
            if (TextUtils.isEmpty(safeBundle.i0("selectPayment"))) {
                PetalPayLogger.logWithTag(TAG, "pay, common pay ", false);
                action = COMMON_PAY_ACTION;
            }
        } else {
            // With a null request the empty scene falls back to COLLECTION below, but
            // innerHandlePay still returns status 1 because the request is null.
            sceneType = "";
        }
        // Any empty scene becomes COLLECTION, including a missing sceneType in a non-null request.
        return innerHandlePay(iapPayReq, !TextUtils.isEmpty(sceneType) ? sceneType : "COLLECTION", action,
                "start pay from iap");
    }

    @Override
    public PayStatus startPay(PetalPayReq iapPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in startPay", false);
        // Resolves the caller package here as well and keeps cpPackageName in step with it,
        // because reportStartPay reads that field.
        String[] packagesForCaller = mContext.getPackageManager()
                .getPackagesForUid(Binder.getCallingUid());
        String callerPackageName = null;
        if (packagesForCaller != null && packagesForCaller.length > 0) {
            callerPackageName = packagesForCaller[0];
            cpPackageName = callerPackageName;
        }
        PayStatus payStatus = new PayStatus();
        // A null request gives status 1 and no Intent, and nothing is cached.
        if (iapPayReq == null) {
            LogUtil3.logError(TAG, "iapPayReq is null", false);
            payStatus.setStatusCode("1");
            payStatus.setStatusDes("iapPayReq is null");
            return payStatus;
        }
        // The nonce is the one key that ties the Intent to the cached bundle, order info and
        // InnerParams; InnerInvokeActivity receives it as the key_cache_data extra.
        String cacheKey = CommonUtil2.generateNonce();
        payStatus.setStatusCode("0");
        // Unlike innerHandlePay, the launch target is returned as an explicit Intent to this app's
        // own InnerInvokeActivity, excluded from recents, rather than as a sysInfo JSON string.
        Intent intent = new Intent();
        intent.setClass(mContext, InnerInvokeActivity.class);
        intent.setPackage(mContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("key_cache_data", cacheKey);
        // The scene is fixed to COLLECTION, so saveReqInfo reads the order info from
        // merchantOrder.
        saveReqInfo(cacheKey, iapPayReq.getBundle(), "COLLECTION");
        InnerParams innerParams = new InnerParams();
        // Filled as in innerHandlePay: the caller package goes in notifyUrl, the current time in
        // expireTime, the scene type in errorCode, and isCancelled is set to true. The
        // request-bundle fields that innerHandlePay copies are not set here.
        innerParams.notifyUrl = callerPackageName;
        innerParams.expireTime = System.currentTimeMillis();
        innerParams.errorCode = "COLLECTION";
        innerParams.isCancelled = true;
        CacheStore.putPetalInnerParams(cacheKey, innerParams);
        payStatus.setIntent(intent);
        // Reported with the cache key, so launch latency can be tied to this request.
        reportStartPay(cacheKey, "start pay from iap");
        return payStatus;
    }

    @Override
    public PayState startThirdPay(PetalPayReq iapPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in startThirdPay", false);
        // No fallback applies when a non-null request lacks sceneType. THIRD_PAY_COLLECTION is
        // used only for a null request, and innerHandlePay then rejects that request with status
        // 1.
        String sceneType = iapPayReq != null
                ? new SafeBundle(iapPayReq.getBundle()).i0("sceneType")
                : "THIRD_PAY_COLLECTION";
        return innerHandlePay(iapPayReq, sceneType,
                THIRD_PAY_ACTION, "start third pay from iap");
    }

    @Override
    public PayState withholdOrder(PetalPayReq iapPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in withholdOrder", false);
        // Withhold orders reuse the common pay action with scene WITHHOLD_ORDER, so the order info
        // comes from merchantOrder.
        return innerHandlePay(iapPayReq, "WITHHOLD_ORDER", COMMON_PAY_ACTION,
                "start withholdOrder from iap");
    }

    @Override
    public PayState preSign(PetalPayReq iapPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in preSign", false);
        // PRE_SIGN is the only scene for which saveReqInfo reads merchantContractStr instead of
        // merchantOrder.
        return innerHandlePay(iapPayReq, "PRE_SIGN", WITHHOLD_ACTION, "preSign");
    }

    @Override
    public PayState startSignWithhold(PetalPayReq iapPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in startSignWithhold", false);
        return innerHandlePay(iapPayReq, "AGMT_WITHHOLD", WITHHOLD_ACTION,
                "start withhold from iap");
    }

    @Override
    public PayState startIsvWithhold(PetalPayReq iapPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in startIsvWithhold", false);
        // Same flow as startSignWithhold; only the stored scene and the reported description
        // differ.
        return innerHandlePay(iapPayReq, "ISV_WITHHOLD", WITHHOLD_ACTION,
                "start isvWithhold from iap");
    }

    /**
     * Shared body of the pay-launch methods. It caches the request under a fresh nonce and returns
     * a PayState whose sysInfo JSON names the action, the package and the cache key to launch
     * with. Status is 0 on success and 1 when the service or the request is null; nothing is
     * cached on status 1.
     */
    private PayState innerHandlePay(PetalPayReq iapPayReq, String sceneType, String action,
            String desString) {
        PayState payState = new PayState();
        if (mContext == null) {
            LogUtil3.logError(TAG, "mService is null", false);
            payState.setStatusCode("1");
            return payState;
        }
        // The package lookup runs before the null-request check, so cpPackageName is updated even
        // for requests that are then rejected.
        String[] packagesForCaller = mContext.getPackageManager()
                .getPackagesForUid(Binder.getCallingUid());
        String callerPackageName = null;
        if (packagesForCaller != null && packagesForCaller.length > 0) {
            callerPackageName = packagesForCaller[0];
            cpPackageName = callerPackageName;
        }
        if (iapPayReq == null) {
            LogUtil3.logError(TAG, "iapPayReq is null", false);
            payState.setStatusCode("1");
            return payState;
        }
        String cacheKey = CommonUtil2.generateNonce();
        payState.setStatusCode("0");
        // sysInfo serializes three keys: action_name, package_name and key_cache_data.
        // package_name holds this app's own package, not the caller's, and HashMap gives the keys
        // no fixed order in the JSON.
        Map<String, String> sysInfo = new HashMap<>();
        Gson gson = new Gson();
        sysInfo.put(KEY_ACTION, action);
        sysInfo.put(KEY_PACKAGE_NAME, mContext.getPackageName());
        sysInfo.put("key_cache_data", cacheKey);
        payState.setSysInfo(gson.toJson(sysInfo));
        // All CacheStore writes finish before the PayState is returned, so anything launched with
        // the returned cache key finds the bundle, the order info and the InnerParams in place.
        saveReqInfo(cacheKey, iapPayReq.getBundle(), sceneType);
        InnerParams innerParams = new InnerParams();
        innerParams.notifyUrl = callerPackageName;
        innerParams.expireTime = System.currentTimeMillis();
        innerParams.errorCode = sceneType;
        innerParams.isCancelled = true;
        // Copies request-bundle values into InnerParams fields with different names:
        // isNeedAuthorization into isRefundable, appId into payDescription, sceneId into
        // sessionToken, cpAppVersion into orderStatus, trackId into language, and innerCacheKey
        // into accessToken.
        SafeBundle safeBundle = new SafeBundle(iapPayReq.getBundle());
        innerParams.isRefundable = safeBundle.e("isNeedAuthorization");
        innerParams.payDescription = safeBundle.i0("appId");
        innerParams.sessionToken = safeBundle.i0("sceneId");
        innerParams.orderStatus = safeBundle.i0("cpAppVersion");
        innerParams.language = safeBundle.i0("trackId");
        innerParams.accessToken = safeBundle.i0("innerCacheKey");
        // Exact match only: COLLECTION_WITHHOLD from pay never sets isSandbox, even when
        // selectPayment is empty.
        if (TextUtils.equals(sceneType, "COLLECTION")) {
            String customPayType = safeBundle.i0("selectPayment");
            if (TextUtils.isEmpty(customPayType)) {
                PetalPayLogger.logWithTag(TAG, "innerHandlePay,needConvertResult", false);
                // isSandbox marks a COLLECTION request without selectPayment, the same case in
                // which pay chose the common action.
                innerParams.isSandbox = true;
            }
        }
        CacheStore.putPetalInnerParams(cacheKey, innerParams);
        reportStartPay(cacheKey, desString);
        return payState;
    }

    /**
     * Builds a launch step with zero elapsed time, keyed by the cache key, as the starting point
     * of the launch latency flow. It also builds a start event carrying cpPackageName and hands
     * both to LatencyUtil.logSubFlow.
     */
    private void reportStartPay(String cacheKey, String eventSubType) {
        LinkedHashMap<String, String> initParams = new LinkedHashMap<>();
        initParams.put("cpPackageName", cpPackageName);
        LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
        stepBuilder.cacheKey = cacheKey;
        stepBuilder.stepName = "petalpay_launch_start";
        stepBuilder.elapsedMillis = 0L;
        stepBuilder.sceneDesc = "launch delay starts";
        LaunchStep launchStep = stepBuilder.build();
        ReportEvent2.Builder builder = new ReportEvent2.Builder();
        builder.sceneId = "scene_petal_checkout_launch";
        builder.resultFlag = false;
        builder.sceneResult = "0";
        builder.eventId = "PetalPay_cp_launch";
        builder.eventGroup = "start";
        builder.eventSubType = eventSubType;
        builder.params = initParams;
        builder.innerParamsString = cacheKey;
        LatencyUtil.logSubFlow(launchStep, builder, true, false);
    }

    private void saveReqInfo(String cacheKey, Bundle petalPayReqBundle, String sceneType) {
        // An empty key or a null bundle only skips the bundle entry. The order info below is still
        // written, read through a SafeBundle over the possibly null bundle.
        if (!TextUtils.isEmpty(cacheKey) && petalPayReqBundle != null) {
            CacheStore.payReqBundles.put(cacheKey, petalPayReqBundle);
        } else {
            LogUtil3.logError("ServiceManager", "putPetalPayReqBundle, but key is empty or petalPayReqBundle is null",
                    false);
        }
        SafeBundle safeBundle = new SafeBundle(petalPayReqBundle);
        String orderInfo = "PRE_SIGN".equals(sceneType)
                ? safeBundle.i0("merchantContractStr")
                : safeBundle.i0("merchantOrder");
        CacheStore.putOrderInfo(cacheKey, orderInfo);
    }

    @Override
    public PetalPayResp getDeviceId() throws RemoteException {
        // Uses the application context from ContextHolder2 rather than mContext; the only caller
        // check in this code is the whitelist in onTransact.
        Context context = ContextHolder2.Holder.INSTANCE.context;
        String deviceId = DeviceInfoManager2.Holder.instance.getUdid(context);
        Bundle responseBundle = new Bundle();
        responseBundle.putString(KEY_DEVICEID, deviceId);
        PetalPayResp getDeviceIdResp = new PetalPayResp();
        getDeviceIdResp.setResultData(responseBundle);
        return getDeviceIdResp;
    }

    @Override
    public PetalPayResp getPaymentList(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in getPaymentList", false);
        return getPetalPayResp(API_GET_PAYMENT_LIST, petalPayReq);
    }

    @Override
    public PetalPayResp queryUnionSupportBankList(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in queryUnionSupportBankList", false);
        return getPetalPayResp(API_QUERY_UNION_SUPPORT_BANK_LIST, petalPayReq);
    }

    @Override
    public PetalPayResp bindUnionPayCard(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in bindUnionPayCard", false);
        return getPetalPayResp(API_BIND_UNION_PAY_CARD, petalPayReq);
    }

    @Override
    public PetalPayResp authAssignUnionPay(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in authAssignUnionPay", false);
        return getPetalPayResp(API_AUTH_ASSIGN_UNION_PAY, petalPayReq);
    }

    @Override
    public PetalPayResp unBindBankCard(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in unBindBankCard", false);
        return getPetalPayResp(API_UNBIND_BANK_CARD, petalPayReq);
    }

    @Override
    public PetalPayResp setPassWord(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in setPassWord", false);
        return getPetalPayResp(API_SET_PASSWORD, petalPayReq);
    }

    @Override
    public PetalPayResp queryCardBinInfo(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in queryCardBinInfo", false);
        return getPetalPayResp(API_QUERY_CARD_BIN_INFO, petalPayReq);
    }

    @Override
    public PetalPayResp queryHwAccountInfo(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in queryHwAccountInfo", false);
        return getPetalPayResp(API_QUERY_HW_ACCOUNT_INFO, petalPayReq);
    }

    @Override
    public PetalPayResp queryUserStatusInfo(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in queryUserStatusInfo", false);
        return getPetalPayResp(API_QUERY_USER_STATUS_INFO, petalPayReq);
    }

    @Override
    public PetalPayResp bindCard(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in bindCard", false);
        return getPetalPayResp(API_BIND_CARD, petalPayReq);
    }

    @Override
    public PetalPayResp getBindCardList(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in getBindCardList", false);
        return getPetalPayResp(API_GET_BIND_CART_LIST, petalPayReq);
    }

    // Dispatches the request to the user API and blocks until its callback has filled the response.
    private PetalPayResp getPetalPayResp(String apiName, PetalPayReq petalPayReq) {
        // Whichever callback runs fills this one response object; the caller sees it only after
        // the latch reaches zero.
        PetalPayResp petalPayResp = new PetalPayResp();
        if (TextUtils.isEmpty(apiName) || petalPayReq == null) {
            LogUtil3.logError(TAG, "apiName or petalPayReq is null", false);
            // Return code 2 marks a missing API name or a null request; the latch is not used on
            // this path.
            petalPayResp.setReturnCode(2);
            return petalPayResp;
        }
        // eventType is forwarded only to user-service calls that take it. unBindBankCard,
        // queryCardBinInfo, getHwAccountInfo, queryUnionSupportBankList and queryUserStatusInfo
        // are called without it.
        String eventType = petalPayReq.getEventType();
        // The latch has a count of one, so each branch has to count it down, from its callback or
        // directly, before the await below can return.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // startTime measures the whole call. It feeds every duration report and the payment-list
        // result event.
        long startTime = System.currentTimeMillis();
        switch (apiName) {
            case API_GET_PAYMENT_LIST:
                Bundle paymentListReqBundle = petalPayReq.getBundle();
                // A missing bundle is replaced so the terminal and the filtered tags can still be
                // added; when the caller's bundle is present, it is modified in place.
                if (paymentListReqBundle == null) {
                    PetalPayLogger.logWithTag(TAG, "params bundle is null, new one", false);
                    paymentListReqBundle = new Bundle();
                }
                SafeBundle safeBundle = new SafeBundle(paymentListReqBundle);
                // When fromJson returns null, an empty MercOrderPrepare is used, so appId,
                // totalAmount, mercNo and the promotion info later come from a default object.
                MercOrderPrepare mercOrderPrepare = CommonUtil2.fromJson(
                        safeBundle.i0("mercOrderPrepare"),
                        MercOrderPrepare.class, true);
                // finalPrepare is effectively final, so the callback lambda can pass it on for the
                // default-payment amount and the promotion lookup.
                MercOrderPrepare finalPrepare = mercOrderPrepare == null ? new MercOrderPrepare() : mercOrderPrepare;
                String appId = finalPrepare.getAppId();
                DeviceInfoManager2 infoManager2 = DeviceInfoManager2.Holder.instance;
                Context context = ContextHolder2.Holder.INSTANCE.context;
                String packageName = cpPackageName;
                // Terminal info combines device data with the merchant appId and the caller
                // package held in cpPackageName. It reaches the user service as JSON under
                // paramTerminal.
                Terminal terminal = infoManager2.buildTerminal(context);
                terminal.setAppId(appId);
                terminal.setPackageName(packageName);
                paymentListReqBundle.putString(PARAM_TERMINAL, new Gson().toJson(terminal));
                // Runs before the bundle is handed to the user service, so custAppendInfo is
                // already filtered when the call is made.
                filterCardTagList(paymentListReqBundle);

                // Separate timer for the user-service call alone, distinct from startTime, which
                // covers the whole request.
                long getPaymentListStartTime = System.currentTimeMillis();
                PetalPayLogger.logWithTag("PrepayUserManager", "start getPaymentList", false);
                // the user API is created lazily on first use
                if (PrepayUserManager.Holder.INSTANCE.userService == null) {
                    PrepayUserManager.Holder.INSTANCE.userService = PrepayUserManager.Holder.INSTANCE.getUserService();
                }
                ReportUtil2.reportInfo("PetalPay_User_get_payment_list", "start", "begin to get payment list");
                PrepayUserManager.Holder.INSTANCE.userService.getPaymentList(mContext, eventType, paymentListReqBundle,
                        (resultCode, responseBundle) -> {
                            ReportUtil2.reportDuration("PetalPay_User_get_payment_list",
                                    "success", "resultCode = " + resultCode, getPaymentListStartTime);
                            // The latch is released inside dealGetPaymentListResult. For result
                            // code 3 that happens only after a further network round trip.
                            dealGetPaymentListResult(petalPayResp, resultCode, responseBundle, countDownLatch,
                                    finalPrepare, startTime);
                        });
                break;
            case API_CHECK_THIRD_PAY_LIST:
                // Requested types come from a pipe-separated thirdPayType string. For example,
                // "CloudFlashPayment|Other" gives two entries.
                List<String> paymentTypeList = getRequestThirdPayType(petalPayReq);
                Bundle resultBundle = new Bundle();
                ArrayList<String> supportThirdPayList = new ArrayList<>();
                if (ListUtil.isNullOrEmpty(paymentTypeList)) {
                    // For a null or empty request, an empty list serialized as [] is published and
                    // returned at once; the latch was already counted down inside
                    // setSupportThirdPayListResult.
                    setSupportThirdPayListResult(resultBundle, supportThirdPayList, petalPayResp, countDownLatch);
                    return petalPayResp;
                }
                if (paymentTypeList.contains("CloudFlashPayment")) {
                    // The install check is synchronous and only appends to the list; the list is
                    // published by one of the calls below.
                    getSupportUnionPayResult(supportThirdPayList);
                }
                if (paymentTypeList.contains("HuaweiPay")) {
                    // The status query is asynchronous. Its callback publishes the list, so the
                    // latch is released on the callback's thread, not here.
                    getSupportHuaweiPayResult(resultBundle, supportThirdPayList, petalPayResp, countDownLatch);
                } else {
                    // When that type is not requested, the list is already complete and is
                    // published synchronously.
                    setSupportThirdPayListResult(resultBundle, supportThirdPayList, petalPayResp, countDownLatch);
                }
                break;
            case API_AUTH_ASSIGN_UNION_PAY:
                PetalPayLogger.logWithTag("PrepayUserManager", "start authAssignUnionPay", false);
                if (PrepayUserManager.Holder.INSTANCE.userService == null) {
                    PrepayUserManager.Holder.INSTANCE.userService = PrepayUserManager.Holder.INSTANCE.getUserService();
                }
                ReportUtil2.reportInfo("PetalPay_User_jp_authAssignUnionPay", "start",
                        "begin to authAssignUnionPay");
                PrepayUserManager.Holder.INSTANCE.userService.authAssignUnionPay(mContext, eventType,
                        petalPayReq.getBundle(),
                        (resultCode, responseBundle) -> {
                            LogUtil2.logWithIndex("authAssignUnionPay onResult, i = ", resultCode, TAG, false);
                            // Return code and data are set before countDown, so the waiting thread
                            // sees both. The duration report runs afterwards and does not hold up
                            // the reply.
                            petalPayResp.setReturnCode(resultCode);
                            petalPayResp.setResultData(responseBundle);
                            countDownLatch.countDown();
                            ReportUtil2.reportDuration("PetalPay_User_jp_authAssignUnionPay",
                                    "success", "resultCode = " + resultCode, startTime);
                        });
                break;
            case API_BIND_UNION_PAY_CARD:
                PetalPayLogger.logWithTag("PrepayUserManager", "start bindUnionPayCard", false);
                if (PrepayUserManager.Holder.INSTANCE.userService == null) {
                    PrepayUserManager.Holder.INSTANCE.userService = PrepayUserManager.Holder.INSTANCE.getUserService();
                }
                ReportUtil2.reportInfo("PetalPay_User_bindUnionPayCard", "start", "begin to bindUnionPayCard");
                PrepayUserManager.Holder.INSTANCE.userService.bindUnionPayCard(mContext, eventType,
                        petalPayReq.getBundle(),
                        (resultCode, responseBundle) -> {
                            LogUtil2.logWithIndex("bindUnionPayCard onResult, i = ", resultCode, TAG, false);
                            petalPayResp.setReturnCode(resultCode);
                            petalPayResp.setResultData(responseBundle);
                            countDownLatch.countDown();
                            ReportUtil2.reportDuration("PetalPay_User_bindUnionPayCard",
                                    "success", "resultCode = " + resultCode, startTime);
                        });
                break;
            case API_UNBIND_BANK_CARD:
                PetalPayLogger.logWithTag("PrepayUserManager", "start unBindBankCard", false);
                if (PrepayUserManager.Holder.INSTANCE.userService == null) {
                    PrepayUserManager.Holder.INSTANCE.userService = PrepayUserManager.Holder.INSTANCE.getUserService();
                }
                ReportUtil2.reportInfo("PetalPay_User_unBindBankCard", "start", "begin to unBindBankCard");
                // Called without eventType.
                PrepayUserManager.Holder.INSTANCE.userService.unBindBankCard(mContext, petalPayReq.getBundle(),
                        (resultCode, responseBundle) -> {
                            LogUtil2.logWithIndex("unBindBankCard onResult, i = ", resultCode, TAG, false);
                            petalPayResp.setReturnCode(resultCode);
                            petalPayResp.setResultData(responseBundle);
                            countDownLatch.countDown();
                            ReportUtil2.reportDuration("PetalPay_User_unBindBankCard",
                                    "success", "resultCode = " + resultCode, startTime);
                        });
                break;
            case API_SET_PASSWORD:
                PetalPayLogger.logWithTag("PrepayUserManager", "start jumpPassWordSetting", false);
                if (PrepayUserManager.Holder.INSTANCE.userService == null) {
                    PrepayUserManager.Holder.INSTANCE.userService = PrepayUserManager.Holder.INSTANCE.getUserService();
                }
                ReportUtil2.reportInfo("PetalPay_User_jump_pwd_setting", "start", "begin to set password");
                PrepayUserManager.Holder.INSTANCE.userService.passWordSetting(mContext, eventType,
                        petalPayReq.getBundle(),
                        (resultCode, responseBundle) -> {
                            LogUtil2.logWithIndex("PassWordSetting onResult, i = ", resultCode, TAG, false);
                            petalPayResp.setReturnCode(resultCode);
                            petalPayResp.setResultData(responseBundle);
                            countDownLatch.countDown();
                            ReportUtil2.reportDuration("PetalPay_User_jump_pwd_setting",
                                    "success", "resultCode = " + resultCode, startTime);
                        });
                break;
            case API_QUERY_CARD_BIN_INFO:
                PetalPayLogger.logWithTag("PrepayUserManager", "start queryCardBinInfo", false);
                if (PrepayUserManager.Holder.INSTANCE.userService == null) {
                    PrepayUserManager.Holder.INSTANCE.userService = PrepayUserManager.Holder.INSTANCE.getUserService();
                }
                ReportUtil2.reportInfo("PetalPay_User_queryCardBinInfo", "start", "begin to queryCardBinInfo");
                PrepayUserManager.Holder.INSTANCE.userService.queryCardBinInfo(mContext, petalPayReq.getBundle(),
                        (resultCode, responseBundle) -> {
                            LogUtil2.logWithIndex("queryCardBinInfo onResult, i = ", resultCode, TAG, false);
                            petalPayResp.setReturnCode(resultCode);
                            petalPayResp.setResultData(responseBundle);
                            countDownLatch.countDown();
                            ReportUtil2.reportDuration("PetalPay_User_queryCardBinInfo",
                                    "success", "resultCode = " + resultCode, startTime);
                        });
                break;
            case API_QUERY_HW_ACCOUNT_INFO:
                PetalPayLogger.logWithTag("PrepayUserManager", "start getHwAccountInfo", false);
                if (mContext != null) {
                    if (PrepayUserManager.Holder.INSTANCE.userService == null) {
                        PrepayUserManager.Holder.INSTANCE.userService = PrepayUserManager.Holder.INSTANCE.getUserService();
                    }
                    ReportUtil2.reportInfo("PetalPay_User_get_hw_account_info", "start",
                            "begin to getHwAccountInfo");
                    PrepayUserManager.Holder.INSTANCE.userService.getHwAccountInfo(mContext, petalPayReq.getBundle(),
                            (resultCode, responseBundle) -> {
                                PetalPayLogger.logWithTag(TAG, "getHwAccountInfo onResult, i = " + resultCode, false);
                                petalPayResp.setReturnCode(resultCode);
                                petalPayResp.setResultData(responseBundle);
                                countDownLatch.countDown();
                                ReportUtil2.reportDuration("PetalPay_User_get_hw_account_info",
                                        "success", "resultCode = " + resultCode, startTime);
                            });
                } else {
                    LogUtil3.logError("PrepayUserManager", "getHwAccountInfo but context or callback is null", false);
                }
                break;
            case API_QUERY_UNION_SUPPORT_BANK_LIST:
                PetalPayLogger.logWithTag("PrepayUserManager", "start queryUnionSupportBankList", false);
                if (PrepayUserManager.Holder.INSTANCE.userService == null) {
                    PrepayUserManager.Holder.INSTANCE.userService = PrepayUserManager.Holder.INSTANCE.getUserService();
                }
                ReportUtil2.reportInfo("PetalPay_User_queryUnionSupportBankList", "start",
                        "begin to queryUnionSupportBankList");
                PrepayUserManager.Holder.INSTANCE.userService.queryUnionSupportBankList(mContext,
                        petalPayReq.getBundle(),
                        (resultCode, responseBundle) -> {
                            LogUtil2.logWithIndex("queryUnionSupportBankList onResult, i = ", resultCode, TAG, false);
                            petalPayResp.setReturnCode(resultCode);
                            petalPayResp.setResultData(responseBundle);
                            countDownLatch.countDown();
                            ReportUtil2.reportDuration("PetalPay_User_queryUnionSupportBankList",
                                    "success", "resultCode = " + resultCode, startTime);
                        });
                break;
            case API_QUERY_USER_STATUS_INFO:
                PetalPayLogger.logWithTag("PrepayUserManager", "start queryUserStatusInfo", false);
                if (PrepayUserManager.Holder.INSTANCE.userService == null) {
                    PrepayUserManager.Holder.INSTANCE.userService = PrepayUserManager.Holder.INSTANCE.getUserService();
                }
                ReportUtil2.reportInfo("PetalPay_User_queryUserStatusInfo", "start",
                        "begin to queryUserStatusInfo");
                PrepayUserManager.Holder.INSTANCE.userService.queryUserStatusInfo(mContext, petalPayReq.getBundle(),
                        (resultCode, responseBundle) -> {
                            LogUtil2.logWithIndex("queryUserStatusInfo onResult, i = ", resultCode, TAG, false);
                            petalPayResp.setReturnCode(resultCode);
                            petalPayResp.setResultData(responseBundle);
                            countDownLatch.countDown();
                            ReportUtil2.reportDuration("PetalPay_User_queryUserStatusInfo",
                                    "success", "resultCode = " + resultCode, startTime);
                        });
                break;
            case API_BIND_CARD:
                PetalPayLogger.logWithTag("PrepayUserManager", "start bindCard", false);
                if (PrepayUserManager.Holder.INSTANCE.userService == null) {
                    PrepayUserManager.Holder.INSTANCE.userService = PrepayUserManager.Holder.INSTANCE.getUserService();
                }
                ReportUtil2.reportInfo("PetalPay_User_bind_card", "start", "begin to bind card");
                PrepayUserManager.Holder.INSTANCE.userService.bindCard(mContext, eventType, petalPayReq.getBundle(),
                        (resultCode, responseBundle) -> {
                            LogUtil2.logWithIndex("bindCard onResult, i = ", resultCode, TAG, false);
                            petalPayResp.setReturnCode(resultCode);
                            petalPayResp.setResultData(responseBundle);
                            countDownLatch.countDown();
                            ReportUtil2.reportDuration("PetalPay_User_bind_card",
                                    "success", "resultCode = " + resultCode, startTime);
                        });
                break;
            case API_GET_BIND_CART_LIST:
                PetalPayLogger.logWithTag("PrepayUserManager", "start getCardList", false);
                if (PrepayUserManager.Holder.INSTANCE.userService == null) {
                    PrepayUserManager.Holder.INSTANCE.userService = PrepayUserManager.Holder.INSTANCE.getUserService();
                }
                ReportUtil2.reportInfo("PetalPay_User_get_bind_card_list", "start", "begin to get card list");
                PrepayUserManager.Holder.INSTANCE.userService.getCardList(mContext, eventType, petalPayReq.getBundle(),
                        (resultCode, responseBundle) -> {
                            LogUtil2.logWithIndex("getCardList onResult, i = ", resultCode, TAG, false);
                            petalPayResp.setReturnCode(resultCode);
                            petalPayResp.setResultData(responseBundle);
                            countDownLatch.countDown();
                            ReportUtil2.reportDuration("PetalPay_User_get_bind_card_list",
                                    "success", "resultCode = " + resultCode, startTime);
                        });
                break;
        }
        // await has no timeout, so the binder thread is held until one of the callbacks counts
        // down.
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            // On interruption the method stops waiting and returns the response as filled so far.
            LogUtil3.logError(TAG, "getPaymentList countDownLatch InterruptedException ", false);
        }
        return petalPayResp;
    }

    /**
     * Replaces custAppendInfo with the value ContractNavigator.filterSupportedCardTags returns for
     * it, writing the key even when the request had no such entry.
     */
    private void filterCardTagList(Bundle paymentListReqBundle) {
        SafeBundle safeBundle = new SafeBundle(paymentListReqBundle);
        String customTagJson = safeBundle.i0("custAppendInfo");
        String filterCustomTagJson = ContractNavigator.filterSupportedCardTags(customTagJson);
        paymentListReqBundle.putString("custAppendInfo", filterCustomTagJson);
    }

    /**
     * Runs in the user-service callback. Result 1 adds the filtered list and the default payment
     * to the bundle before replying; result 3 is handed to handleUnregister, which replies later;
     * any other code is passed back unchanged.
     */
    private void dealGetPaymentListResult(@NonNull PetalPayResp petalPayResp, int resultCode, Bundle responseBundle,
            @NonNull CountDownLatch countDownLatch, MercOrderPrepare mercOrderPrepare, long startTime) {
        LogUtil2.logWithIndex("dealGetPaymentListResult and result is: ", resultCode, TAG, false);
        // A null response becomes an empty bundle, so handlePaymentList and handleUnregister
        // always have a bundle to work with.
        if (responseBundle == null) {
            PetalPayLogger.logWithTag(TAG, "dealGetPaymentListResult bundle is null, new one", false);
            responseBundle = new Bundle();
        }
        // For result 1, handlePaymentList rewrites paymentList and adds defaultPayment in the same
        // bundle that is returned below.
        if (resultCode == 1) {
            long totalAmount = mercOrderPrepare.getTotalAmount();
            handlePaymentList(resultCode, responseBundle, totalAmount, startTime);
        } else if (resultCode == 3) {
            // The early return is needed because handleUnregister counts the latch down from its
            // own callbacks; falling through would release the caller before the promotion config
            // arrives.
            handleUnregister(petalPayResp, resultCode, responseBundle, mercOrderPrepare, countDownLatch, startTime);
            return;
        }
        petalPayResp.setReturnCode(resultCode);
        petalPayResp.setResultData(responseBundle);
        countDownLatch.countDown();
    }

    /**
     * Answers with a fresh bundle instead of the user-service response: on success it holds only
     * promotionConfig, on failure it is empty. The return code stays the incoming one, which is 3
     * when called from dealGetPaymentListResult.
     */
    private void handleUnregister(@NonNull PetalPayResp petalPayResp, int resultCode, @NonNull Bundle responseBundle,
            MercOrderPrepare mercOrderPrepare, @NonNull CountDownLatch countDownLatch, long startTime) {
        SafeBundle safeBundle = new SafeBundle(responseBundle);
        String hwAT = safeBundle.i0("hwAT");
        // An empty hwAT is only logged; the promotion lookup still runs with it.
        if (TextUtils.isEmpty(hwAT)) {
            LogUtil3.logErrorWithThrowable(TAG, "handleUnregister, hwAT is empty", null, false);
        }
        Bundle finalResponseBundle = new Bundle();
        obtainPromotionConfig(hwAT, mercOrderPrepare, new StringResultListener() {
            @Override
            public void onSuccess(String promotionConfig) {
                PetalPayLogger.logWithTag(TAG, "obtainPromotionConfig onSuccess", false);
                finalResponseBundle.putString("promotionConfig", promotionConfig);
                LinkedHashMap<String, String> initParams = new LinkedHashMap<>();
                initParams.put("promotionConfig", promotionConfig);
                // Only the success path sends the payment-list result event.
                reportGetPaymentListResult(resultCode, initParams, startTime);
                petalPayResp.setReturnCode(resultCode);
                petalPayResp.setResultData(finalResponseBundle);
                countDownLatch.countDown();
            }

            @Override
            public void onFail(String errMsg) {
                // A failure still completes the call with the original result code; the only sign
                // of the failed lookup is the missing promotionConfig key.
                LogUtil3.logError(TAG, "obtainPromotionConfig onFail errMsg: " + errMsg, false);
                petalPayResp.setReturnCode(resultCode);
                petalPayResp.setResultData(finalResponseBundle);
                countDownLatch.countDown();
            }
        });
    }

    /**
     * Two asynchronous steps: GrsManager2 resolves the service URLs, then, if petalPayUrl is
     * non-empty, queryStaticMsg fetches the promotion config. Each failure branch shown here ends
     * in callback.onFail.
     */
    private void obtainPromotionConfig(String hwAT, MercOrderPrepare mercOrderPrepare, StringResultListener callback) {
        Context context = ContextHolder2.Holder.INSTANCE.context;
        // Network setup runs on every call, before the URL query.
        CheckoutClient.initNetworkKt();
        GrsManager2.InstanceHolder.INSTANCE.queryGrsUrls(context, new CallBackListener() {
            @Override
            public void onCallBackFail(String errMsg) {
                LogUtil3.logError(TAG, "obtainPromotionConfig but GrsManager onCallBackFail: " + errMsg, false);
                callback.onFail(errMsg);
            }

            @Override
            public void onCallBackSuccess() {
                // The URL value is not passed on; it is only checked for emptiness before the
                // request is sent.
                String petalPayUrlValue = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
                if (TextUtils.isEmpty(petalPayUrlValue)) {
                    LogUtil3.logError(TAG, "grsManager onCallBackSuccess, but getPetalPayUrl is empty", false);
                    callback.onFail("getPetalPayUrl is empty");
                } else {
                    queryStaticMsg(context, hwAT, mercOrderPrepare, callback);
                }
            }
        });
    }

    /**
     * Builds the request from the merchant number and promotion info of the prepared order and
     * sends it with hwAT. Success forwards only getPromotionConfig() from the response; failure
     * forwards only the error code.
     */
    private void queryStaticMsg(Context context, String hwAT, MercOrderPrepare mercOrderPrepare, StringResultListener callback) {
        QueryStaticMsgRequest staticMsgRequest = new QueryStaticMsgRequest();
        staticMsgRequest.setMercNo(mercOrderPrepare.getMercNo());
        staticMsgRequest.setMercPromoInfo(mercOrderPrepare.getMercPromoInfo());
        CheckoutRepository.queryStaticPromotionConfig(context, staticMsgRequest, hwAT,
                new ResponseCallback<QueryStaticMsgResponse>() {
                    @Override
                    public void onSuccess(QueryStaticMsgResponse response) {
                        PetalPayLogger.logWithTag(TAG, "queryStaticPromotionConfig onSuccess", false);
                        callback.onSuccess(response.getPromotionConfig());
                    }

                    @Override
                    public void onFailed(ErrorMessage message) {
                        String errCode = message.getErrorCode();
                        LogUtil3.logError(TAG, "queryStaticPromotionConfig onFailed, errCode is " + errCode, false);
                        callback.onFail(errCode);
                    }
                });
    }

    /**
     * Works on the bundle in place. The original paymentList value is replaced by the filtered
     * list, so pay types dropped by getValidPayTypeList never reach the caller.
     */
    private void handlePaymentList(int resultCode, @NonNull Bundle responseBundle, long totalAmount, long startTime) {
        List<PaymentType> validPayTypeList = getValidPayTypeList(responseBundle);
        String jsonList = PaymentType.toJsonList(validPayTypeList);
        responseBundle.putString("paymentList", jsonList);
        // The default is chosen from the filtered list and the order's total amount; it may be
        // null.
        PaymentType paymentType = getDefaultPayment(totalAmount, validPayTypeList);
        // custPayType stays empty when no default is chosen, and the report then carries an empty
        // defaultCustPayType.
        String custPayType = "";
        if (paymentType != null) {
            custPayType = paymentType.getCustPayType();
            PetalPayLogger.logWithTag(TAG, "handleAndReportPaymentList defaultPayment custPayType: " + custPayType, false);
            responseBundle.putString("defaultPayment", PaymentType.toJson(paymentType));
        }
        LinkedHashMap<String, String> initParams = new LinkedHashMap<>();
        initParams.put(KEY_DEFAULT_CUST_PAY_TYPE, custPayType);
        reportGetPaymentListResult(resultCode, initParams, startTime);
    }

    /**
     * Delegates to PayTypeManager.processPaymentList with the extended type set, null as the
     * fourth argument and a fresh nonce on each call. It keeps only defaultType from the result.
     */
    private PaymentType getDefaultPayment(long totalAmount, List<PaymentType> validPaymentList) {
        PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
        String nonce = CommonUtil2.generateNonce();
        return payTypeManager.processPaymentList(validPaymentList, totalAmount,
                PayTypeManager.extendedPayTypeSet,
                null, nonce).defaultType;
    }

    private void reportGetPaymentListResult(int resultCode, LinkedHashMap<String, String> params, long startTime) {
        // Total delay is measured from the start of getPetalPayResp. For example, a startTime of
        // 1000 and a current time of 1350 give a delayTotal of "350".
        long delayTotal = System.currentTimeMillis() - startTime;
        String resultCodeStr = "resultCode = " + resultCode;
        String delayTotalStr = String.valueOf(delayTotal);
        ReportEvent2 biEvent = new ReportEvent2();
        biEvent.eventType = "1";
        biEvent.eventId = "PetalPay_get_payment_list_custom_result";
        biEvent.startTime = 0L;
        biEvent.eventSubType = resultCodeStr;
        biEvent.eventGroup = "success";
        biEvent.delayTotal = delayTotalStr;
        biEvent.transactionId = null;
        biEvent.sceneResult = "0";
        biEvent.openType = null;
        ReportEvent2.setSuccess(biEvent, false);
        biEvent.sceneId = "scene_petal_checkout_all_progress";
        biEvent.params = params;
        biEvent.transactionId = null;
        biEvent.amount = 0L;
        biEvent.innerParamsString = null;
        biEvent.innerParams = null;
        biEvent.duration = 0L;
        biEvent.result = null;
        biEvent.report();
    }

    // Only callers whose package and signing certificate are in the whitelist may use this service.
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
        // Only the first package of the calling uid is checked, so with a shared uid the other
        // packages are never looked at. That package is also stored in the field read when the
        // payment list terminal is built.
        int callingUid = Binder.getCallingUid();
        // Runs on every transaction before the generated stub dispatches, so the check below
        // applies to every interface method, getDeviceId included.
        String[] packages = mContext.getPackageManager().getPackagesForUid(callingUid);
        String callerPackageName = null;
        if (packages != null && packages.length > 0) {
            callerPackageName = packages[0];
            cpPackageName = callerPackageName;
        }
        // The value HiPkgSignManager.i returns for the caller package is compared with each
        // whitelist entry; a null package or a null value fails the check.
        String callerApkPrintCert = HiPkgSignManager.i(mContext, callerPackageName);
        if (callerPackageName != null && callerApkPrintCert != null) {
            // The lookup uses the lowercased package, with Locale.ENGLISH so the case mapping does
            // not depend on the device locale.
            String lowerPackageName = callerPackageName.toLowerCase(Locale.ENGLISH);
            if (SignatureWhitelist.signatureMap.containsKey(lowerPackageName)) {
                List<String> printCertList = SignatureWhitelist.signatureMap.get(lowerPackageName);
                for (String cert : printCertList) {
                    // Entries match ignoring case; for example, "AB12" in the list matches "ab12"
                    // from the caller.
                    if (cert.equalsIgnoreCase(callerApkPrintCert)) {
                        PetalPayLogger.logWithTag("p1", "found in white list", false);
                        // Only a match reaches super.onTransact, which unmarshals the arguments
                        // and invokes the interface method.
                        return super.onTransact(code, data, reply, flags);
                    }
                }
                LogUtil3.logError("p1", "not found in white list", false);
            } else {
                LogUtil3.logError("p1", "not in white list", false);
            }
        } else {
            LogUtil3.logError("p1", "packageName or fingerPrint is null", false);
        }
        // All three failure branches fall through to here: null package or value, package not
        // listed, or no matching entry.
        LogUtil3.logError(TAG, "packageName or printCert is not match", false);
        ReportUtil2.reportEventWithParams("PetalPay_cp_launch", "failed",
                "packageName or printCert is not match : get callerApkPrintCert is " + callerApkPrintCert, null);
        // Returning false without calling super means no interface method runs for this call and
        // the reply parcel stays unwritten.
        return false;
    }

    /**
     * Adds CloudFlashPayment only when its app is installed and the UnionPayManager device check
     * returns false; otherwise the list is left as is.
     */
    private void getSupportUnionPayResult(List<String> supportThirdPayList) {
        if (UnionPayManager.isUnionPayInstalled(ContextHolder2.Holder.INSTANCE.context)
                && !UnionPayManager.isXiaoMiDevice()) {
            PetalPayLogger.logWithTag(TAG, "UnionPay is support", false);
            supportThirdPayList.add("CloudFlashPayment");
        }
    }

    /**
     * Queries PrepayUserManager for status. Result code 0 adds that pay type and any other code
     * leaves the list unchanged; in both cases the callback publishes the list and releases the
     * latch.
     */
    private void getSupportHuaweiPayResult(Bundle resultBundle, List<String> supportThirdPayList, PetalPayResp petalPayResp,
            CountDownLatch countDownLatch) {
        long startTime = System.currentTimeMillis();
        PrepayUserManager.Holder.INSTANCE.getHuaweiPayStatus(mContext, (resultCode, responseBundle) -> {
            LogUtil2.logWithIndex("getHuaweiPayStatus onResult, resultCode = ", resultCode, TAG, false);
            if (resultCode == 0) {
                supportThirdPayList.add("HuaweiPay");
            }
            setSupportThirdPayListResult(resultBundle, supportThirdPayList, petalPayResp, countDownLatch);
            ReportUtil2.reportDuration("PetalPay_User_get_huaweipay_status",
                    "success", "resultCode = " + resultCode, startTime);
        });
    }

    /**
     * Publishes the list as a JSON array under thirdPayList, for example ["CloudFlashPayment"], or
     * [] when nothing is supported. No return code is set here.
     */
    private void setSupportThirdPayListResult(Bundle resultBundle, List<String> supportThirdPayList, PetalPayResp petalPayResp,
            CountDownLatch countDownLatch) {
        String jsonList = new GsonBuilder().create().toJson(supportThirdPayList);
        resultBundle.putString("thirdPayList", jsonList);
        petalPayResp.setResultData(resultBundle);
        // countDown comes before the report, so the waiting caller can return while the event is
        // still being sent.
        countDownLatch.countDown();
        String messageDes = "return support payTypes : [" + supportThirdPayList.toString() + "]";
        ReportUtil2.reportEventWithParams("PetalPay_query_third_pay_list",
                "success", messageDes, null);
    }

    /**
     * Splits thirdPayType on a literal pipe; the escape is needed because a bare pipe in a regex
     * means alternation. Returns null, after logging, when the bundle or the key is missing.
     */
    private List<String> getRequestThirdPayType(PetalPayReq petalPayReq) {
        Bundle bundle = petalPayReq.getBundle();
        String thirdPayTypes;
        if (bundle == null || bundle.getString("thirdPayType") == null) {
            thirdPayTypes = "invalid request param, bundle is null";
        } else {
            thirdPayTypes = bundle.getString("thirdPayType");
            try {
                // The result is a fixed-size list. For example, "A||B" gives [A, "", B], while
                // trailing empty strings are dropped, so "A|" gives [A].
                return Arrays.asList(thirdPayTypes.split("\\|"));
            } catch (PatternSyntaxException e) {
                thirdPayTypes = "invalid regex string";
            }
        }
        LogUtil3.logError(TAG, thirdPayTypes, false);
        return null;
    }

    /**
     * Keeps an entry only if its custPayType is in PayTypeManager.extendedPayTypeSet, and a
     * CloudFlashPayment entry only if that app is installed. An empty or null parse gives an empty
     * list. For example, [A, CloudFlashPayment, B] with the set {A, CloudFlashPayment} and the app
     * absent gives [A], and the log receives "A,CloudFlashPayment,B,".
     */
    private List<PaymentType> getValidPayTypeList(Bundle bundle) {
        List<PaymentType> validPayTypeList = new ArrayList<>();
        SafeBundle safeBundle = new SafeBundle(bundle);
        String paytypeString = safeBundle.i0("paymentList");
        List<PaymentType> paymentTypeList = PaymentType.fromJsonList(paytypeString);
        if (ListUtil.isNullOrEmpty(paymentTypeList)) {
            LogUtil3.logErrorWithThrowable(TAG, "getValidPayTypeList but paymentTypeList is empty", null, false);
            return validPayTypeList;
        }
        StringBuilder orgPaymentListInfo = new StringBuilder();
        PayTypeManager manager = PayTypeManager.InstanceHolder.instance;
        HashSet<String> extendedPayTypeSet = PayTypeManager.extendedPayTypeSet;
        for (PaymentType paymentType : paymentTypeList) {
            String custPayType = paymentType.getCustPayType();
            orgPaymentListInfo.append(custPayType);
            orgPaymentListInfo.append(",");
            // A null extendedPayTypeSet rejects every entry, but each original type is still
            // appended to the log text.
            if (extendedPayTypeSet != null && extendedPayTypeSet.contains(custPayType)) {
                if (!"CloudFlashPayment".equals(custPayType)
                        || UnionPayManager.isUnionPayInstalled(ContextHolder2.Holder.INSTANCE.context)) {
                    validPayTypeList.add(paymentType);
                }
            }
        }
        manager.logSupportPayTypes(orgPaymentListInfo);
        return validPayTypeList;
    }
}
