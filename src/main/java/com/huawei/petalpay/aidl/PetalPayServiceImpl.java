/*
 * Implements the merchant AIDL interface. Each start* entry point sets a scene type and picks an
 * activity action. getPayState then caches the order under a fresh nonce, snapshots caller and
 * inner parameters in CacheStore, reports a launch step and returns a PayState whose sysInfo names
 * the action and cache key. checkThirdPayList blocks the binder thread until the license/login and
 * pay-status callbacks deliver a result. The start* methods are synchronized because the shared
 * fields are set by one step of a call and read by later ones.
 */
package com.huawei.petalpay.aidl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.JsonMapFactory;
import com.huawei.petalpay.LatencyUtil;
import com.huawei.petalpay.LaunchStep;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.UserServiceManager;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * AIDL service used by merchant apps to start payments and withholding.
 */
public class PetalPayServiceImpl extends IPetalPayService.Stub {
    public static final String API_GET_SUPPORT_THIRD_PAY_LIST = "getSupportThirdPayList";
    private static final String INNER_PARAM_ACCESS_MODE = "accessMode";
    private static final String INNER_PARAM_SYS_FLAG = "sysFlag";
    private static final String KEY_ACTION = "action_name";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String PAY_ACTION = "com.huawei.petalpay.action.PAYACTIVITY";
    private static final String PREORDER_PAY_ACTION = "com.huawei.petalpay.action.PREORDERPAYACTIVITY";
    private static final String TAG = "PetalPayServiceImpl";
    private static final String THIRD_PAY_ACTION = "com.huawei.petalpay.action.THIRDPAYACTIVITY";
    private static final String WITHHOLD_ACTION = "com.huawei.petalpay.action.WITHHOLD";
    private static final String HM_FLAG = "hm";

    /**
     * Reset on each getPayState call and read afterwards by cacheInnerParams and
     * reportStartSuccess.
     */
    private String cpPackageName;
    private String eventDes;
    private Context mContext;
    private String sceneId;
    /**
     * Set by each start* method before getPayState runs; it decides prepareReport's choice and is
     * cached as errorCode.
     */
    private String sceneType;
    private String sysFlag = "android";
    private String mAccessMode;

    public PetalPayServiceImpl(Context context) {
        if (context != null) {
            this.mContext = context;
            ContextHolder2.Holder.INSTANCE.setContext(context.getApplicationContext());
        }
    }

    /**
     * Uses the same field mapping as the JS-bridge service, except that a null or empty access
     * mode is stored as "".
     */
    private void cacheInnerParams(String cacheKey) {
        InnerParams paymentOrderState = new InnerParams();
        paymentOrderState.notifyUrl = cpPackageName;
        paymentOrderState.expireTime = System.currentTimeMillis();
        paymentOrderState.withholdContractNo = sysFlag;
        paymentOrderState.errorCode = sceneType;
        paymentOrderState.isCancelled = false;
        paymentOrderState.appSecret = TextUtils.isEmpty(mAccessMode) ? "" : mAccessMode;
        CacheStore.putPetalInnerParams(cacheKey, paymentOrderState);
    }

    /**
     * Called only from the synchronized start* methods. Here orderInfo is cached whole without
     * being parsed. A missing context or an empty order gives status "1" with no sysInfo and
     * nothing cached or reported.
     */
    private PayState getPayState(String orderInfo, String innerParams, String actionName) {
        PayState payState = new PayState();
        if (mContext == null) {
            LogUtil3.logError(TAG, "mContext is null", false);
            payState.setStatusCode("1");
            return payState;
        }
        if (TextUtils.isEmpty(orderInfo)) {
            LogUtil3.logError(TAG, "params error", false);
            payState.setStatusCode("1");
            return payState;
        }
        PackageManager packageManager = mContext.getPackageManager();
        // Only the first package sharing the calling UID is kept; if there is none, cpPackageName
        // stays null.
        String[] packages = packageManager.getPackagesForUid(Binder.getCallingUid());
        cpPackageName = null;
        if (packages != null && packages.length > 0) {
            cpPackageName = packages[0];
        }
        String cacheKey = CommonUtil2.generateNonce();
        CacheStore.putOrderInfo(cacheKey, orderInfo);
        // sysInfo is a Gson JSON object holding action_name, package_name and key_cache_data;
        // because it is a HashMap, the key order is not fixed.
        Map<String, String> resultData = new HashMap<>();
        Gson gson = new Gson();
        resultData.put(KEY_ACTION, actionName);
        resultData.put(KEY_PACKAGE_NAME, mContext.getPackageName());
        resultData.put("key_cache_data", cacheKey);
        String sysInfo = gson.toJson(resultData);
        payState.setSysInfo(sysInfo);
        payState.setStatusCode("0");
        // These four steps must stay in this order: the last two read the fields set by the first
        // two.
        parseInnerParams(innerParams);
        prepareReport(sceneType);
        cacheInnerParams(cacheKey);
        reportStartSuccess(cacheKey);
        return payState;
    }

    /**
     * Only getSupportThirdPayList starts work. await blocks the calling binder thread until one of
     * the callback paths counts the latch down. A null request or empty API name returns code 2 at
     * once.
     */
    private PetalPayResp getPetalPayResp(String apiName, PetalPayReq petalPayReq) {
        PetalPayResp petalPayResp = new PetalPayResp();
        if (TextUtils.isEmpty(apiName) || petalPayReq == null) {
            LogUtil3.logError(TAG, "apiName or petalPayReq is null", false);
            petalPayResp.setReturnCode(2);
            return petalPayResp;
        }

        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Start of the license/login step, used for its duration report.
        final long startTime = System.currentTimeMillis();
        switch (apiName) {
            case API_GET_SUPPORT_THIRD_PAY_LIST:
                UserServiceManager.InstanceHolder.instance.guideUserAgreeLicenseAndLoginIn(mContext, new ResultCallBack() {
                    @Override
                    public void onResult(int i, Bundle bundle) {
                        ReportUtil2.reportDuration("PetalPay_User_license_and_login", "success", "resultCode = " + i, startTime);
                        // Code 1 means the user accepted the license; only then is the pay status
                        // queried.
                        if (i == 1) {
                            PetalPayLogger.logWithTag(TAG, "user agree the license", false);
                            final long startTimeInner = System.currentTimeMillis();
                            UserServiceManager.InstanceHolder.instance.getHuaweiPayStatus(mContext, new ResultCallBack() {
                                @Override
                                public void onResult(int i, Bundle bundle) {
                                    PetalPayLogger.logWithTag(TAG, "getHuaweiPayStatus onResult, i = " + i, false);
                                    Bundle puaBundle = new Bundle();
                                    // Example: status callback i = 0 gives thirdPayList =
                                    // ["HuaweiPay"] and return code 0; i = 3 gives an empty bundle
                                    // and return code 3.
                                    if (i == 0) {
                                        List<String> thirdPayList = new ArrayList<String>();
                                        thirdPayList.add("HuaweiPay");
                                        GsonBuilder build = new GsonBuilder();
                                        Gson gson = build.create();
                                        String payList = gson.toJson(thirdPayList);
                                        puaBundle.putString("thirdPayList", payList);
                                    }
                                    petalPayResp.setResultData(puaBundle);
                                    petalPayResp.setReturnCode(i);
                                    countDownLatch.countDown();
                                    ReportUtil2.reportDuration("PetalPay_User_get_huaweipay_status", "success", "resultCode = " + i, startTimeInner);
                                }
                            });
                        } else {
                            // Any license result other than 1 gives thirdPayList "" and passes
                            // that result through as the return code.
                            Bundle puaBundle = new Bundle();
                            puaBundle.putString("thirdPayList", "");
                            petalPayResp.setResultData(puaBundle);
                            petalPayResp.setReturnCode(i);
                            countDownLatch.countDown();
                            LogUtil3.logError(TAG, "user disagree the license or error", false);
                        }
                    }
                });
                break;
            default:
                break;
        }

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtil3.logError(TAG, "getSupportThirdPayList countDownLatch InterruptedException ", false);
        }
        return petalPayResp;
    }

    /**
     * The map comes from CommonUtil2.fromJson with a JsonMapFactory. A missing accessMode key
     * leaves mAccessMode null, which cacheInnerParams stores as "".
     */
    private void parseInnerParams(String innerParams) {
        // A null map leaves sysFlag and mAccessMode at their defaults.
        this.sysFlag = "android";
        mAccessMode = null;
        final Map<String, String> params = CommonUtil2.fromJson(innerParams, new JsonMapFactory(), true);
        if (params == null) {
            LogUtil3.logError(TAG, "inner param map is null", false);
            return;
        }

        String sysFlag = params.get(INNER_PARAM_SYS_FLAG);
        // Only the exact value "hm" changes the flag; any other value keeps the default.
        if (TextUtils.equals(HM_FLAG, sysFlag)) {
            this.sysFlag = HM_FLAG;
        }
        mAccessMode = params.get(INNER_PARAM_ACCESS_MODE);
    }

    /**
     * Example: AGMT_WITHHOLD or ISV_WITHHOLD gets the withhold scene id; every other type,
     * including WITHHOLD_ORDER and ISV_WITHHOLD_ORDER, gets the launch scene id.
     */
    private void prepareReport(String type) {
        sceneId = "scene_petal_checkout_launch";
        eventDes = "start pay from common merchant";
        if ("AGMT_WITHHOLD".equals(type) || "ISV_WITHHOLD".equals(type)) {
            sceneId = "scene_petal_checkout_withhold";
            eventDes = "start withhold from common merchant";
        }
    }

    /**
     * Hands LatencyUtil.logSubFlow a launch step with zero elapsed time plus an event carrying the
     * system flag, the caller package and the cache key as innerParamsString.
     */
    private void reportStartSuccess(String cacheKey) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put(INNER_PARAM_SYS_FLAG, sysFlag);
        params.put("cpPackageName", cpPackageName);
        LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
        launchStepBuilder.cacheKey = cacheKey;
        launchStepBuilder.stepName = "petalpay_launch_start";
        launchStepBuilder.elapsedMillis = 0L;
        launchStepBuilder.sceneDesc = "launch delay starts";
        LaunchStep launchStep = launchStepBuilder.build();
        ReportEvent2.Builder biEventBuilder = new ReportEvent2.Builder();
        biEventBuilder.sceneId = sceneId;
        biEventBuilder.resultFlag = false;
        biEventBuilder.sceneResult = "0";
        biEventBuilder.eventId = "PetalPay_cp_launch";
        biEventBuilder.eventGroup = "start";
        biEventBuilder.eventSubType = eventDes;
        biEventBuilder.params = params;
        biEventBuilder.innerParamsString = cacheKey;
        LatencyUtil.logSubFlow(launchStep, biEventBuilder, true, false);
    }

    @Override
    public PetalPayResp checkThirdPayList(PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in checkThirdPayList", false);
        return getPetalPayResp(API_GET_SUPPORT_THIRD_PAY_LIST, petalPayReq);
    }

    @Override
    public synchronized PayState startIsvWithhold(String orderInfo, String innerParams) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in startIsvWithhold", false);
        sceneType = "ISV_WITHHOLD";
        PayState payState = getPayState(orderInfo, innerParams, WITHHOLD_ACTION);
        return payState;
    }

    @Override
    public synchronized PayState startIsvWithholdOrder(String orderInfo, String innerParams) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in startIsvWithholdOrder", false);
        sceneType = "ISV_WITHHOLD_ORDER";
        PayState payState = getPayState(orderInfo, innerParams, PAY_ACTION);
        return payState;
    }

    @Override
    public synchronized PayState startPay(String orderInfo, String innerParams) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in startPay", false);
        sceneType = "COLLECTION";
        PayState payState = getPayState(orderInfo, innerParams, PAY_ACTION);
        return payState;
    }

    @Override
    public synchronized PayState startPayForRedPacket(String orderInfo, String innerParams) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in startPayForRedPacket", false);
        sceneType = "REDPACK_SND";
        PayState payState = getPayState(orderInfo, innerParams, PAY_ACTION);
        return payState;
    }

    @Override
    public synchronized PayState startPayV1(String orderInfo, String innerParams) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in startPayV1", false);
        sceneType = "COLLECTION_OF_PREORDER";
        PayState payState = getPayState(orderInfo, innerParams, PREORDER_PAY_ACTION);
        return payState;
    }

    @Override
    public synchronized PayState startSignWithhold(String orderInfo, String innerParams) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in startSignWithhold", false);
        sceneType = "AGMT_WITHHOLD";
        PayState payState = getPayState(orderInfo, innerParams, WITHHOLD_ACTION);
        return payState;
    }

    @Override
    public synchronized PayState startThirdPay(String orderInfo, String innerParams) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in startThirdPay", false);
        sceneType = "THIRD_PAY_COLLECTION";
        PayState payState = getPayState(orderInfo, innerParams, THIRD_PAY_ACTION);
        return payState;
    }

    @Override
    public synchronized PayState startWithholdOrder(String orderInfo, String innerParams) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in startWithholdOrder", false);
        sceneType = "WITHHOLD_ORDER";
        PayState payState = getPayState(orderInfo, innerParams, PAY_ACTION);
        return payState;
    }
}
