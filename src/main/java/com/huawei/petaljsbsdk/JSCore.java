/*
 * Receives JSON requests from a script bridge, checks them and runs the named API, sending every
 * outcome through one shared CallbackDispatcher. The dispatcher finds the notifier registered
 * under the request's bridge ID. Notifiers and optional contexts are kept per bridge ID in the
 * single INSTANCE. invokeAsync extracts the fields, validate answers a bad request with an error
 * and stops it, and execute runs doPayAction on a worker thread through JsbRequest or answers
 * other APIs at once through JSCoreSyncService.
 */
package com.huawei.petaljsbsdk;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petaljsbsdk.util.CommonUtils2;
import com.huawei.petaljsbsdk.util.IJSBNotifier;
import com.huawei.petaljsbsdk.util.JsbApiWhitelist;
import com.huawei.petaljsbsdk.util.LogC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JSCore {

    public static final String INNER_ERROR_CODE_CONTEXT_INVALID = "JSB_SDK_70004";

    public static volatile JSCore INSTANCE = new JSCore();

    public ConcurrentHashMap<String, IJSBNotifier> notifiers = new ConcurrentHashMap<String, IJSBNotifier>();

    public ConcurrentHashMap<String, Context> contexts = new ConcurrentHashMap<String, Context>();

    public JSBCallback callback = new CallbackDispatcher(this);

    /**
     * Returns false only after already sending an error result. The filter keeps letters, digits
     * and . _ ( ) -, so cb#1! becomes cb1; an empty callbackId is passed back as it is.
     */
    public static boolean validate(String bridgeId, String apiName, String callbackId) {
        if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(callbackId)) {
            LogC.e("JSCore", "method or callbackId is null", false);
            INSTANCE.callback.onCallback(bridgeId, TextUtils.isEmpty(callbackId) ? callbackId
                    : callbackId.replaceAll("[^0-9a-zA-Z._(\\-)]", ""), createResult("JSB_SDK_70001", "callbackId or method is null"));
            return false;
        }
        // A 300-character callbackId is cut to its first 256 characters, then filtered and trimmed
        // before being echoed with the error.
        if (callbackId.length() > 256) {
            LogC.e("JSCore", "too long callbackId, length is : " + callbackId.length(), false);
            callbackId = callbackId.substring(0, 256);
            callbackId = callbackId.replaceAll("[^0-9a-zA-Z._(\\-)]", "");
            INSTANCE.callback.onCallback(bridgeId, callbackId.trim(), createResult("JSB_SDK_70001", "too long callbackId"));
            return false;
        }
        if (!JsbApiWhitelist.API_WHITELIST.contains(apiName)) {
            LogC.e("JSCore", "unknown method : " + apiName, false);
            // The unknown-method error goes back with an empty callbackId rather than the
            // caller's.
            INSTANCE.callback.onCallback(bridgeId, "", createResult("JSB_SDK_70003", "unknown method"));
            return false;
        }
        return true;
    }

    public static String createResult(String errorCode, String errorMsg) {
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("returnCode", errorCode);
        resultMap.put("returnMsg", errorMsg);
        return CommonUtils2.toJsonString(resultMap);
    }

    public static String createResult(String errorCode, String errorMsg, String result) {
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("returnCode", errorCode);
        resultMap.put("returnMsg", errorMsg);
        resultMap.put("innerResult", result);
        return CommonUtils2.toJsonString(resultMap);
    }

    public static String createResult(String errorCode) {
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("returnCode", errorCode);
        return CommonUtils2.toJsonString(resultMap);
    }

    public static List<String> getParamKeys() {
        List<String> list = new ArrayList<>();
        list.add("apiName");
        list.add("args");
        list.add("callbackId");
        return list;
    }

    /**
     * The notifier is stored even when context is null, so doPayAction for that bridge later gets
     * the context error; ConcurrentHashMap refuses null keys and values.
     */
    public static void registerChannel(String bridgeId, IJSBNotifier notifier, Context context) {
        LogC.i("JSCore", "registerChannel : " + bridgeId, false);
        INSTANCE.notifiers.put(bridgeId, notifier);
        if (context == null) {
            LogC.e("JSCore", "context is null", false);
            return;
        }
        INSTANCE.contexts.put(bridgeId, context);
    }

    public static void unregisterChannel(String bridgeId) {
        LogC.i("JSCore", "unregisterChannel : " + bridgeId, false);
        INSTANCE.notifiers.remove(bridgeId);
        INSTANCE.contexts.remove(bridgeId);
    }

    public static void invokeAsync(String bridgeId, String input) {
        Map<String, String> map = CommonUtils2.extractJsonFields(getParamKeys(), input);
        // TextUtils.isEmpty treats null as empty, so an absent apiName or callbackId fails here.
        boolean validate = validate(bridgeId, map.get("apiName"), map.get("callbackId"));
        if (!validate) {
            LogC.e("JSCore", "invalid params checked, return", false);
            return;
        }
        execute(map.get("apiName"), map.get("callbackId"), bridgeId, map.get("args"));
    }

    public static void execute(String apiName, String callbackId, String bridgeId, String args) {
        // 去除callbackId中的非法字符
        String callID = callbackId.replaceAll("[^0-9a-zA-Z._(\\-)]", "");
        // apiName is non-empty and whitelisted by now, because invokeAsync validates first.
        switch (apiName) {
            case "doPayAction":
                Context context = INSTANCE.contexts.get(bridgeId);
                JsbRequest.JsbRequestBuilder builder = new JsbRequest.JsbRequestBuilder();
                JsbRequest request = builder.setCallbackId(callID).setBridgeId(bridgeId).setArgs(args).build();
                // invoke returns at once; the payment result arrives later through
                // INSTANCE.callback from a worker thread.
                request.invoke(context, INSTANCE.callback);
                break;
            default:
                // The sync result becomes innerResult with returnCode 0, even when dispatch
                // returned an empty string.
                String result = JSCoreSyncService.getInstance().dispatch(apiName, args, INSTANCE.contexts.get(bridgeId));
                INSTANCE.callback.onCallback(bridgeId, callID, createResult("0", "success", result));
        }
    }

    public static ConcurrentHashMap getNotifiers(JSCore core) {
        return core.notifiers;
    }
}
