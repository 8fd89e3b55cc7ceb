/*
 * Fetches the shield application list from the server through HttpConnTask. prepareRequestStr
 * validates the request, builds a header for the "nfc.get.issuers" method and a data object from
 * createDataJson, and hands both to JSONHelper.prepareRequestStr. readSuccessResponse and
 * readErrorResponse turn a returned code and body into a ShieldAppListResponse. On success, Gson
 * parses the uKeyData string into the AppInfo list.
 */
package com.huawei.wallet.nfc.bankcard.shield.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.shield.model.AppInfo;
import com.huawei.wallet.nfc.bankcard.shield.request.ShieldAppListRequest;
import com.huawei.wallet.nfc.bankcard.shield.response.ShieldAppListResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接触式卡，遮罩应用列表请求实现类
 *
 */
public class ShieldAppListTask extends HttpConnTask<ShieldAppListResponse, ShieldAppListRequest> {
    public static final String logTag = "ShieldAppListTask";

    /**
     * ShieldAppListTask 构造函数
     *
     * @param context 上下文
     * @param url 访问地址
     */
    public ShieldAppListTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null when headerJson is null or a put fails. For example, time 1000, type "t" and
     * clientVersion "v" give {"header":{...},"timestamp":1000,"type":"t","clientVersion":"v"};
     * JSONObject.put with a null value leaves that key out.
     */
    public final JSONObject createDataJson(JSONObject headerJson, ShieldAppListRequest shieldRequest) {
        if (headerJson == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", headerJson);
            jsonObject.put("timestamp", shieldRequest.getTime());
            jsonObject.put("type", shieldRequest.getType());
            jsonObject.put("clientVersion", shieldRequest.getClientVersion());
            return jsonObject;
        } catch (JSONException ex) {
            LogC.j("ShieldAppListTask", getSubProcessPrefix() + "ShieldAppListTask createDataStr parse json error",
                    true);
            return null;
        }
    }

    @Override
    public void setProcessPrefix(String upProcessPrefix, String processPrefix) {
        // The processPrefix argument is discarded and replaced by logTag followed by a bar.
        super.setProcessPrefix(upProcessPrefix, logTag +"|");
    }

    @Override
    public String prepareRequestStr(ShieldAppListRequest request) {
        // No request string is built for a null request, or when StringUtil.isEmpty rejects the
        // transaction or merchant ID. Null is returned instead.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(),true) || StringUtil.isEmpty(
                request.getMerchantID(),true)) {
            LogC.c("ShieldAppListTask", getSubProcessPrefix() + "ShieldAppListTask prepareRequestStr, params invalid.",
                    false);
            return null;
        }
        // The header carries the request's transaction ID, the method name and the service-token
        // flag.
        JSONObject headerJson = JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                                         "nfc.get.issuers",
                                         request.getIsNeedServiceTokenAuth());
        JSONObject dataJson = createDataJson(headerJson, request);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataJson, mContext);
    }

    @Override
    public ShieldAppListResponse readErrorResponse(int returnCode, String resultDesc) {
        // Only the code and description are set, so appInfoList stays null.
        ShieldAppListResponse response = new ShieldAppListResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        return response;
    }

    @Override
    public ShieldAppListResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject responseObject) {
        LogC.m("ShieldAppListTask", getSubProcessPrefix() + "readSuccessResponse, json ", false);
        ShieldAppListResponse response = new ShieldAppListResponse();
        response.returnCode = returnCode;
        // Only returnCode 0 is parsed; any other code returns a response with just returnCode set
        // and a null list.
        if (returnCode == 0) {
            try {
                // uKeyData is read as a string and parsed again with Gson; for example,
                // [{"appid":"a1"}] yields one AppInfo whose appid is a1. A missing key leaves the
                // list null.
                String value = responseObject.has("uKeyData") ? responseObject.getString("uKeyData") : null;
                if (value != null) {
                    Gson gson = new Gson();
                    List<AppInfo> list = gson.fromJson(value,
                            new MyType().getType());
                    if (list != null) {
                        response.setAppInfoList(list);
                    }
                }
            } catch (JSONException | JsonSyntaxException ex) {
                LogC.j("ShieldAppListTask", getSubProcessPrefix() + "readSuccessResponse, JSONException ", true);
                // A malformed payload overwrites returnCode with -99, so the response no longer
                // reports the server's 0.
                response.returnCode = -99;
            }
        }
        return response;
    }

    /**
     * Subclassing TypeToken keeps the List<AppInfo> element type, which erasure would otherwise
     * drop, so Gson builds AppInfo objects rather than maps.
     */
    public static class MyType extends TypeToken<List<AppInfo>> {
    }
}
