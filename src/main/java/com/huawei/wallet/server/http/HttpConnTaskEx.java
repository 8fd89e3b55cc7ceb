/*
 * Extends HttpConnTask with request building by reflection, Gson response parsing and event
 * reporting. Subclasses supply getCommand and getTag. createRequestStr reads the annotated getters
 * of a request into a JSON body with a header, then either returns it as plain JSON or passes it
 * to JSONHelper.buildRequestStr. resolveResponseData unwraps an optional response field and maps
 * it onto the result's class. logError and onReportEvent send failures and outcomes both to the
 * log and to analytics.
 */
package com.huawei.wallet.server.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.server.http.annotation.HttpRequestParamAnnotation;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpConnTaskEx<Result extends CardServerBaseResponse, RequestParams> extends HttpConnTask<Result, RequestParams> {
    public static final String LOG_TAG = "HttpConnTaskEx";

    public abstract String getCommand();

    public abstract String getTag();

    public HttpConnTaskEx(Context context, String deviceid) {
        super(context, deviceid);
    }

    // Collects the values of getters annotated with HttpRequestParamAnnotation into the request body.
    public String createRequestStr(BaseLibCardServerBaseRequest base) {
        String errMsg = "";
        JSONObject dataJson = null;
        Object methodValue = null;
        String paramName = "";
        try {
            JSONObject dataJson2 = new JSONObject();
            dataJson2.put("header", JSONHelper.createHeaderObject(base.getSrcTransactionID(), getCommand(), base.getIsNeedServiceTokenAuth()));
            // getDeclaredMethods covers only methods declared on the request's own class, so
            // annotated getters inherited from a superclass are ignored.
            Method[] methodArray = base.getClass().getDeclaredMethods();
            int mLength = methodArray.length;
            for (int mIndex = 0; mIndex < mLength; mIndex++) {
                Method method = methodArray[mIndex];
                if (method.isAnnotationPresent(HttpRequestParamAnnotation.class)) {
                    method.getReturnType();
                    // Annotated methods are invoked with no arguments. A null result or an empty
                    // paramName means no key is written.
                    methodValue = method.invoke(base, new Object[0]);
                    if (methodValue != null) {
                        paramName = method.getAnnotation(HttpRequestParamAnnotation.class).paramName();
                        if (!TextUtils.isEmpty(paramName)) {
                            // Strings are written only when non-empty, primitive return types as
                            // boxed values, maps as JSON objects, and collections as a JSON array
                            // via a Gson round trip. Any other type is only logged.
                            if (methodValue instanceof String) {
                                if (!TextUtils.isEmpty((String) methodValue)) {
                                    dataJson2.put(paramName, methodValue);
                                }
                            } else if (method.getReturnType().isPrimitive()) {
                                dataJson2.put(paramName, methodValue);
                            } else if (methodValue instanceof Map) {
                                dataJson2.put(paramName, new JSONObject((Map) methodValue));
                            } else if (methodValue instanceof Collection) {
                                dataJson2.put(paramName, new JSONArray(new Gson().toJson(methodValue)));
                            } else {
                                logError("createRequestStr add parse code.");
                            }
                        }
                    }
                }
            }
            dataJson = dataJson2;
        } catch (JSONException e) {
            errMsg = "createDataStr JSONException." + paramName;
        } catch (IllegalAccessException e2) {
            errMsg = "createDataStr IllegalAccessException." + paramName;
        } catch (InvocationTargetException e3) {
            errMsg = "createDataStr InvocationTargetException." + paramName;
        } catch (IllegalArgumentException e4) {
            errMsg = "createDataStr IllegalArgumentException." + paramName;
        } catch (Exception e5) {
            errMsg = "createDataStr other Exception:" + paramName;
        }
        if (dataJson == null) {
            logError(errMsg);
        }
        // Commands containing a path are sent as plain JSON.
        if (getCommand().contains("/") && dataJson != null) {
            return dataJson.toString();
        }
        // This line is reached for commands without a path. It is also reached for path commands
        // whose body failed, in which case buildRequestStr receives a null body.
        return JSONHelper.buildRequestStr(base.getMerchantID(), base.getRsaKeyIndex(), dataJson, this.mContext);
    }

    public Result resolveResponseData(Result result, String responseStr) {
        String response;
        try {
            // The payload may sit inside a string field named response. If the reply is not JSON
            // at all, it is logged, reported raw and then parsed whole below.
            response = JSONHelper.getStringValue(new JSONObject(responseStr), "response");
        } catch (JSONException e) {
            logError("resolveResponseData parse resonse error");
            BaseHianalyticsUtil.reportLogImmediately(getTag(), responseStr);
            response = responseStr;
        }
        try {
            // An empty or missing response field makes Gson parse the whole reply instead. On
            // success the passed result only supplies the target class.
            if (!TextUtils.isEmpty(response)) {
                return (Result) new Gson().fromJson(response, result.getClass());
            }
            return (Result) new Gson().fromJson(responseStr, result.getClass());
        } catch (JsonSyntaxException e2) {
            LogC.logFull(getTag(), "resolveResponseData, JsonSyntaxException : ", null, 907118110, LogErrorConstant.buildErrorInfo(getTag(), "JsonSyntaxException"), false, true);
            // On a syntax error the passed object comes back with returnCode -99, so callers get
            // one failure code for any malformed body.
            result.returnCode = -99;
            return result;
        }
    }

    public final void logError(String errMsg) {
        // Each error goes both to the local log and to an immediate analytics report under
        // getTag().
        LogC.error(getTag(), errMsg, false);
        BaseHianalyticsUtil.reportLogImmediately(getTag(), errMsg);
    }

    @Override
    public void onReportEvent(String result, String retCode, String commandID, String mapKey, String textInfo, String exceptionInfo) {
        StringBuilder eventKV = new StringBuilder();
        eventKV.append("commander:");
        // An empty commandID falls back to getCommand(), so every report names a command.
        eventKV.append(TextUtils.isEmpty(commandID) ? getCommand() : commandID);
        eventKV.append("; ");
        eventKV.append("srcTranID");
        eventKV.append(":");
        eventKV.append(textInfo);
        eventKV.append(";  ; ");
        eventKV.append("result");
        eventKV.append(":");
        eventKV.append(result);
        eventKV.append("; ");
        eventKV.append("returnCode");
        eventKV.append(":");
        eventKV.append(retCode);
        eventKV.append("; ");
        LogC.debugWithFlag(getTag(), getSubProcessPrefix() + "HttpConnTaskEx onReportEvent, action:" + mapKey + ", Report data: " + ((Object) eventKV), false);
        // exceptionInfo is appended only to the analytics event, not to the debug log line.
        BaseHianalyticsUtil.reportEventDesc(mapKey, eventKV.toString() + " exception:" + exceptionInfo);
    }
}
