/*
 * Serves the JS-bridge AIDL interface. doPayAction checks the order JSON, then stores the order
 * string and a snapshot of the caller and inner parameters in CacheStore under a fresh nonce key.
 * It then reports a launch event and returns JSON naming the activity action to start and the
 * cache key to pass to it. checkJsbPaySceneTypeList answers with a fixed list that holds only
 * "PAY". The per-call fields are written by parseInnerParams and prepareReport and then read by
 * cacheInnerParams and reportStartSuccess, so getPayState runs those steps in that order while
 * holding this object's lock.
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
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.aidl.jsb.IPetalPayJsbService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AIDL service that starts a payment requested through the JS bridge.
 */
public class PetalPayJsbServiceImpl extends IPetalPayJsbService.Stub {
    private static final String API_GET_SUPPORT_JSB_PAY_LIST = "getSupportJsbPayList";
    private static final String INNER_PARAM_ACCESS_MODE = "accessMode";
    private static final String INNER_PARAMS_CP_PACKAGE_NAME = "cpPackageName";
    private static final String INNER_PARAMS_SYS_FLAG = "sysFlag";
    private static final String JSB_SCENE_TYPE_PAY = "PAY";
    private static final String KEY_ACTION = "action_name";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String PAY_ACTION = "com.huawei.petalpay.action.PAYACTIVITY";
    private static final String PAY_INFO_JSB_SCENE_TYPE = "jsbSceneType";
    private static final String PAY_INFO_ORDER_STR = "orderStr";
    private static final String PAY_STATE_STATUS_CODE = "statusCode";
    private static final String PAY_STATE_STATUS_DES = "statusDes";
    private static final String PAY_STATE_SYS_INFO = "sysInfo";
    private static final String HM_FLAG = "hm";
    private static final String TAG = "PetalPayJsbServiceImpl";

    /**
     * Used to look up the calling package through PackageManager and to put this app's own package
     * name into sysInfo; it stays null when the constructor receives null.
     */
    private Context mContext;
    /**
     * Starts as "android"; parseInnerParams resets it to "android" on every call and switches it
     * to "hm" only for that value.
     */
    private String mSysFlag = "android";
    /**
     * Raw accessMode from the latest inner params; cacheInnerParams copies it into the cached
     * snapshot as appSecret.
     */
    private String mAccessMode;
    /**
     * mSceneId and mEventDes are set by prepareReport and must be in place before
     * reportStartSuccess reads them.
     */
    private String mSceneId;
    private String mEventDes;

    /**
     * Also registers the application context with ContextHolder2; a null context leaves both
     * mContext and the holder untouched.
     */
    public PetalPayJsbServiceImpl(Context context) {
        if (context != null) {
            this.mContext = context;
            ContextHolder2.Holder.INSTANCE.setContext(context.getApplicationContext());
        }
    }

    /**
     * Builds the InnerParams snapshot stored under the same cacheKey as the order, reusing its
     * fields: notifyUrl holds the caller package, withholdContractNo the system flag, errorCode
     * the scene type and appSecret the access mode, while expireTime is the current time in
     * milliseconds.
     */
    private void cacheInnerParams(String cacheKey, String sceneType, String cpPackageName) {
        InnerParams paymentOrderState = new InnerParams();
        paymentOrderState.notifyUrl = cpPackageName;
        paymentOrderState.expireTime = System.currentTimeMillis();
        paymentOrderState.withholdContractNo = mSysFlag;
        paymentOrderState.errorCode = sceneType;
        paymentOrderState.isCancelled = false;
        // Stays null if no inner params were parsed in this call.
        paymentOrderState.appSecret = mAccessMode;
        CacheStore.putPetalInnerParams(cacheKey, paymentOrderState);
    }

    /**
     * Builds the error reply, e.g. createResult("1", "empty orderInfo") gives
     * {"statusCode":"1","statusDes":"empty orderInfo"}; on a JSONException the partly filled
     * object is still returned.
     */
    private String createResult(String statusCode, String statusDes) {
        JSONObject resultState = new JSONObject();
        try {
            resultState.put(PAY_STATE_STATUS_CODE, statusCode);
            resultState.put(PAY_STATE_STATUS_DES, statusDes);
        } catch (JSONException jsonException) {
            LogUtil3.logError(TAG, "construct return result -- jsonException occur : " + jsonException.getMessage(), false);
        }
        return resultState.toString();
    }

    /**
     * Maps the bridge scene type to the activity action the caller should start; only "PAY" is
     * known, and empty or unknown types give "", which getPayState treats as invalid.
     */
    private String getActionName(String jsbSceneType) {
        if (TextUtils.isEmpty(jsbSceneType)) {
            LogUtil3.logError(TAG, "empty sceneType", false);
            return "";
        }
        switch (jsbSceneType) {
            case JSB_SCENE_TYPE_PAY:
                return PAY_ACTION;
            default:
                LogUtil3.logError(TAG, "unknown sceneType " + jsbSceneType, false);
                return "";
        }
    }

    /**
     * Synchronized because it writes the shared per-call fields. On success the reply is
     * {"sysInfo": "<json>", "statusCode": "0"}, where sysInfo is itself a JSON string, so a client
     * has to parse twice.
     */
    private synchronized String getPayState(String orderInfo, String innerParamsString) {
        PetalPayLogger.logWithTag(TAG, "getState enter", false);
        String jsbSceneType = null;
        String orderStr = null;
        // If orderInfo is not valid JSON, both values stay null; optString gives "" for a missing
        // key. Either way the empty check below rejects the call with status "1".
        try {
            JSONObject orderInfoJson = new JSONObject(orderInfo);
            jsbSceneType = orderInfoJson.optString(PAY_INFO_JSB_SCENE_TYPE);
            orderStr = orderInfoJson.optString(PAY_INFO_ORDER_STR);
        } catch (JSONException jsonException) {
            LogUtil3.logError(TAG, "parse orderInfo -- jsonException error : " + jsonException.getMessage(), false);
        }

        String actionName = getActionName(jsbSceneType);
        if (TextUtils.isEmpty(actionName) || TextUtils.isEmpty(orderStr)) {
            LogUtil3.logError(TAG, "empty jsbSceneType or orderStr", false);
            return createResult("1", "invalid actionName or jsbSceneType");
        }

        // The caller is identified by its binder UID; when several packages share that UID only
        // the first is kept, and none leaves cpPackageName null.
        String cpPackageName = null;
        PackageManager packageManager = mContext.getPackageManager();
        String[] packages = packageManager.getPackagesForUid(Binder.getCallingUid());
        if (packages != null && packages.length > 0) {
            cpPackageName = packages[0];
        }

        // This nonce links the cached order string, the InnerParams snapshot, the report's
        // transactionId and the key_cache_data value handed back to the caller.
        String cacheKey = CommonUtil2.generateNonce();
        CacheStore.putOrderInfo(cacheKey, orderStr);
        String sceneType = getRealSceneType(jsbSceneType);
        // parseInnerParams and prepareReport must come before cacheInnerParams and
        // reportStartSuccess, which read the fields those two set.
        parseInnerParams(innerParamsString);
        prepareReport(sceneType);
        cacheInnerParams(cacheKey, sceneType, cpPackageName);
        reportStartSuccess(cacheKey, cpPackageName);

        // If getSysInfo returns null, the sysInfo key is left out of the reply, because
        // JSONObject.put drops null values.
        String sysInfo = getSysInfo(actionName, cacheKey);
        return getSuccessPayState(sysInfo, "0");
    }

    /**
     * Answers the supported-scene query. A null request or an empty API name gives return code 2
     * and no data; otherwise the result bundle holds "jsbPayList" as the Gson array ["PAY"],
     * whatever the request carries.
     */
    private com.huawei.petalpay.aidl.jsb.PetalPayResp getPetalPayResp(String apiName,
            com.huawei.petalpay.aidl.jsb.PetalPayReq petalPayReq) {
        com.huawei.petalpay.aidl.jsb.PetalPayResp petalPayResp = new com.huawei.petalpay.aidl.jsb.PetalPayResp();
        if (TextUtils.isEmpty(apiName) || petalPayReq == null) {
            LogUtil3.logError(TAG, "apiName or petalPayReq is null", false);
            petalPayResp.setReturnCode(2);
            return petalPayResp;
        }

        // The latch is counted down on this same thread just before await, so await returns at
        // once.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        switch (apiName) {
            case API_GET_SUPPORT_JSB_PAY_LIST:
            default:
                break;
        }
        Bundle bundle = new Bundle();
        ArrayList<String> jsbSceneTypeList = new ArrayList<>();
        jsbSceneTypeList.add(JSB_SCENE_TYPE_PAY);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String typeList = gson.toJson(jsbSceneTypeList);
        bundle.putString("jsbPayList", typeList);
        petalPayResp.setResultData(bundle);
        countDownLatch.countDown();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtil3.logError(TAG, "countDownLatch InterruptedException ", false);
        }
        return petalPayResp;
    }

    /**
     * Every input, empty included, yields "COLLECTION".
     */
    private String getRealSceneType(final String jsbSceneType) {
        String sceneType = TextUtils.isEmpty(jsbSceneType) ? "" : jsbSceneType;
        switch (sceneType) {
            case JSB_SCENE_TYPE_PAY:
                return "COLLECTION";
            default:
                return "COLLECTION";
        }
    }

    /**
     * Wraps sysInfo and the status code into the success reply string; on a JSONException the
     * partly filled object is returned.
     */
    private String getSuccessPayState(String sysInfo, String statusCode) {
        JSONObject ret = new JSONObject();
        try {
            ret.put(PAY_STATE_SYS_INFO, sysInfo);
            ret.put(PAY_STATE_STATUS_CODE, statusCode);
        } catch (JSONException jsonException) {
            LogUtil3.logError(TAG, "construct success payState -- jsonException occur : " + jsonException.getMessage(), false);
        }
        return ret.toString();
    }

    /**
     * Tells the caller which action to start, in which package (this app's own) and with which
     * cache key, so that the started activity can find the cached order; returns null if building
     * the JSON fails.
     */
    private String getSysInfo(String actionName, String cacheKey) {
        String sysInfo = null;
        JSONObject sysInfoJson = new JSONObject();
        try {
            sysInfoJson.put(KEY_ACTION, actionName);
            sysInfoJson.put(KEY_PACKAGE_NAME, mContext.getPackageName());
            sysInfoJson.put("key_cache_data", cacheKey);
            sysInfo = sysInfoJson.toString();
        } catch (JSONException jsonException) {
            LogUtil3.logError(TAG, "construct sysInfo -- jsonException occur : " + jsonException.getMessage(), false);
        }
        return sysInfo;
    }

    private void parseInnerParams(String innerParamsStr) {
        // reads LogUtil3's pattern; the value is not used
        Pattern pattern = LogUtil3.PATTERN;
        // Resetting first keeps values from an earlier call from leaking into this one.
        mSysFlag = "android";
        mAccessMode = null;
        // Empty input returns at once and leaves mSysFlag as "android" and mAccessMode as null.
        if (TextUtils.isEmpty(innerParamsStr)) {
            return;
        }
        // The string is passed through CommonUtil2.sanitizeJson before parsing; if parsing then
        // fails, the error is logged and the defaults set above remain.
        String innerParams = CommonUtil2.sanitizeJson(innerParamsStr);
        try {
            JSONObject jsonObject = new JSONObject(innerParams);
            String sysFlag = jsonObject.optString(INNER_PARAMS_SYS_FLAG);
            // Only the exact value "hm" changes the flag; any other value keeps "android".
            if (TextUtils.equals(HM_FLAG, sysFlag)) {
                mSysFlag = HM_FLAG;
            }
            // optString gives "" for a missing key, so after a successful parse mAccessMode is
            // empty rather than null.
            mAccessMode = jsonObject.optString(INNER_PARAM_ACCESS_MODE);
        } catch (JSONException e) {
            LogUtil3.logError(TAG, "parse innerParam -- JSONException : " + e.getMessage(), false);
        }
    }

    /**
     * Every scene type, empty included, selects the same launch scene id and description.
     */
    private void prepareReport(String sceneType) {
        String param = TextUtils.isEmpty(sceneType) ? "" : sceneType;
        switch (param) {
            case "COLLECTION":
            default:
                mSceneId = "scene_petal_checkout_launch";
                mEventDes = "start pay from jsb";
                break;
        }
    }

    /**
     * Sends the launch event tagged with the system flag and caller package. Its transactionId is
     * the cache key, so the event can be matched with the cached order and InnerParams.
     */
    private void reportStartSuccess(String cacheKey, String cpPackageName) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put(INNER_PARAMS_SYS_FLAG, mSysFlag);
        params.put(INNER_PARAMS_CP_PACKAGE_NAME, cpPackageName);
        ReportEvent2 biEvent = new ReportEvent2();
        biEvent.eventType = null;
        biEvent.eventId = "PetalPay_cp_launch";
        biEvent.startTime = 0L;
        biEvent.eventSubType = mEventDes;
        biEvent.eventGroup = "start";
        biEvent.delayTotal = null;
        biEvent.transactionId = null;
        biEvent.sceneResult = "0";
        biEvent.openType = null;
        ReportEvent2.setSuccess(biEvent, false);
        biEvent.sceneId = mSceneId;
        biEvent.params = params;
        biEvent.payType = null;
        biEvent.startTime = 0L;
        biEvent.transactionId = cacheKey;
        biEvent.innerParams = null;
        biEvent.duration = 0L;
        biEvent.result = null;
        biEvent.report();
    }

    /**
     * Binder entry point; the request's contents are only checked for null, not read.
     */
    @Override
    public com.huawei.petalpay.aidl.jsb.PetalPayResp checkJsbPaySceneTypeList(
            com.huawei.petalpay.aidl.jsb.PetalPayReq petalPayReq) throws RemoteException {
        PetalPayLogger.logWithTag(TAG, "come in checkJsbPaySceneTypeList", false);
        return getPetalPayResp(API_GET_SUPPORT_JSB_PAY_LIST, petalPayReq);
    }

    @Override
    public String doPayAction(String orderInfo, String innerParamsString) throws RemoteException {
        if (TextUtils.isEmpty(orderInfo)) {
            LogUtil3.logError(TAG, "empty orderInfo", false);
            return createResult("1", "empty orderInfo");
        }
        String payState = getPayState(orderInfo, innerParamsString);
        return payState;
    }
}
