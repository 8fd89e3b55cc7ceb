/*
 * Answers startPay by caching the incoming order under a freshly built key and returning a
 * PayState that points to it. getPayState checks the context and order, builds the key from
 * elapsed realtime plus hex-formatted bytes, stores the order in LicenseStateHolder.orderInfoMap
 * and an InnerParams record (package, time, hmfa taken from the extra JSON) in innerParamsMap,
 * then reports a launch event. Success returns status "0" with a JSON sysInfo holding the action,
 * package name and key; a missing context or empty order returns status "1" with no sysInfo and
 * caches nothing. Both maps are static and shared across calls.
 */
package com.huawei.petalpayomni.aidl;

import com.huawei.petalpay.ContextHolder2;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.json.JsonSanitizer;
import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.CheckoutReportParams;
import com.huawei.petalpayomni.HashMapTypeToken;
import com.huawei.petalpayomni.InnerParams;
import com.huawei.petalpayomni.LicenseStateHolder;
import com.huawei.petalpayomni.Logger2;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.util.HexUtil;

import java.util.HashMap;
import java.util.Map;

public class PetalOmniServiceImpl extends IPetalPayOmniService.Stub {
    private static final String PAY_ACTION = "com.huawei.petalpayomni.action.OMPAYACTIVITY";
    private static final String KEY_ACTION = "action_name";
    private static final String KEY_PACKAGE_NAME = "package_name";

    private static final String TAG = "PetalOmniServiceImpl";
    /**
     * Stays null when the constructor receives null, so every later startPay returns status "1".
     */
    private Context mContext;


    /**
     * putInnerParams
     *
     * @param cacheKey 缓存键
     * @param hmfa     HmFa参数
     */
    private void cacheInnerParams(String cacheKey, String hmfa) {
        InnerParams innerParams = new InnerParams();
        // The package name is this app's own, taken from the service context, not the calling
        // app's.
        innerParams.packageName = mContext.getPackageName();
        innerParams.startTime = System.currentTimeMillis();
        innerParams.hmfa = hmfa;
        Map<String, String> innerParamsCache = LicenseStateHolder.orderInfoMap;

        // With an empty key nothing is stored and only a log entry is written.
        if (!TextUtils.isEmpty(cacheKey)) {
            LicenseStateHolder.innerParamsMap.put(cacheKey, innerParams);
        } else {
            AnalyticsHelper.log("OmServiceManager", "putInnerParams, but cacheKey or innerParams is null", false);
        }
    }

    /**
     * 获取HmFa
     *
     * @param paramsJson 参数
     * @return HmFa参数
     */
    private String getHmFa(String paramsJson) {
        // If sanitizing throws, jsonSanitize stays "" and Gson parses it to null, so the method
        // returns "". A parse error also leaves the map null.
        TypeToken<HashMap<String, String>> mapType = new HashMapTypeToken();
        String jsonSanitize = "";
        try {
            jsonSanitize = JsonSanitizer.sanitize(paramsJson);
        } catch (Throwable e) {
            AnalyticsHelper.log("CommonUtil", "jsonSanitize occurs exception", true);
        }
        Gson gson = new GsonBuilder().create();
        Map<String, String> innerParam = null;
        try {
            innerParam = gson.fromJson(jsonSanitize, mapType.getType());
        } catch (Exception e) {
            AnalyticsHelper.log("CommonUtil", "fromJson occurs exception", true);
        }
        if (innerParam == null) {
            AnalyticsHelper.log("PetalOmniServiceImpl", "getHmFa, but innerParam is null", false);
            return "";
        }
        // Returns null, not "", when the JSON parses but has no "hmfa" entry.
        return innerParam.get("hmfa");
    }

    /**
     * 生成cacheKey和返回PayState
     *
     * @param orderInfo  订单信息
     * @param paramsJson 其他参数信息
     * @param action         调起夹层动作
     * @return PayState
     */
    private PayState getPayState(String orderInfo, String paramsJson, String action) {
        PayState payState = new PayState();
        // Both early exits return status "1" before any key is built or anything is cached.
        if (mContext == null) {
            AnalyticsHelper.log("PetalOmniServiceImpl", "getPayState, but mContext is null", false);
            payState.setStatusCode("1");
            return payState;
        }
        if (TextUtils.isEmpty(orderInfo)) {
            AnalyticsHelper.log("PetalOmniServiceImpl", "getPayState, but orderInfo is null", false);
            payState.setStatusCode("1");
            return payState;
        }
        // 生成cacheKey
        StringBuilder sb = new StringBuilder();
        // The key starts with milliseconds since boot, followed by "&" and the hex text of the
        // bytes; for example, elapsed time 123456 gives a key beginning "123456&".
        sb.append(SystemClock.elapsedRealtime());
        EncryptUtil.i(true);
        byte[] bytes = EncryptUtil.d(16);
        // A null or short result is replaced by an empty array; the call then continues and only
        // logs, so the key keeps its time part.
        if (bytes == null || bytes.length < 16) {
            bytes = new byte[0];
            AnalyticsHelper.log("SecureRandomFactory",
                    "generateSecureRandom, The security random number is empty or contains less than 16 bytes.", false);
        }
        sb.append("&");
        sb.append(HexUtil.b(bytes));
        String cacheKey = sb.toString();
        // 缓存支付参数，为随后Activity获取参数做准备
        Map<String, String> orderInfoCache = LicenseStateHolder.orderInfoMap;
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(orderInfo)) {
            LicenseStateHolder.orderInfoMap.put(cacheKey, orderInfo);
        } else {
            AnalyticsHelper.log("OmServiceManager", "putOrderInfo, but key or orderInfo is null", false);
        }
        // 生成sysInfo
        Map<String, String> packageNameAndAction = new HashMap<>();
        Gson gson = new Gson();
        packageNameAndAction.put(KEY_ACTION, action);
        packageNameAndAction.put(KEY_PACKAGE_NAME, mContext.getPackageName());
        packageNameAndAction.put("key_cache_data", cacheKey);
        // sysInfo is a JSON object with action_name, package_name and key_cache_data; its key
        // order follows HashMap iteration, so readers must look fields up by name.
        payState.setSysInfo(gson.toJson(packageNameAndAction));
        payState.setStatusCode("0");
        // The status is already "0" at this point, so a missing or unparsable hmfa never turns the
        // result into a failure.
        cacheInnerParams(cacheKey, getHmFa(paramsJson));
        reportCheckoutShowStart(cacheKey);
        return payState;
    }

    /**
     * report
     *
     * @param cacheKey 缓存键
     */
    private void reportCheckoutShowStart(String cacheKey) {
        // Every field except cacheKey is fixed, so the cache key is what ties this launch event to
        // the cached order.
        CheckoutReportParams params = new CheckoutReportParams();
        params.sceneName = "scene_omnicheckout_launch";
        params.resultCode = "0";
        // The launch is reported as a start, so it does not end the scene.
        params.isSceneEnd = Boolean.FALSE;
        params.subCode = "0";
        params.eventId = "OmniCheckout_cp_launch";
        params.eventResult = "start";
        params.eventDesc = "start pay from checkout";
        params.remark = null;
        params.reserved = null;
        params.cacheKey = cacheKey;
        params.extras = null;
        params.send();
    }

    @Override
    public PayState startPay(String payInfo, String extends_info) {
        PayState payState;
        Logger2.log("PetalOmniServiceImpl", "come in startPay", false);
        // Every call uses the same pay action, which ends up as action_name in sysInfo.
        payState = getPayState(payInfo, extends_info, PAY_ACTION);
        return payState;
    }

    /**
     * With a null context, mContext stays null and the shared holder is left untouched.
     */
    public PetalOmniServiceImpl(Context context) {
        if (context != null) {
            mContext = context;
            // The holder receives the application context, while mContext keeps the context passed
            // in.
            ContextHolder2.Holder.INSTANCE.setContext(mContext.getApplicationContext());
        }
    }
}
