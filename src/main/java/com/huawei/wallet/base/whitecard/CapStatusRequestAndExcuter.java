/*
 * Asks the TSM server whether the applet with a given AID needs a CAP update, and passes the
 * answer to a callback supplied by the caller. sendApduToServer stores the callback, builds a JSON
 * body from the AID, the chip CPLC and a timestamp id, and posts it with this object registered as
 * the response handler. The reply arrives in onSuccess or onFailure, which turn it into a
 * CapStatusResponseInfo or into null. The callback is kept in a field, so a second call made
 * before a reply arrives replaces the callback that the reply will reach.
 */
package com.huawei.wallet.base.whitecard;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.tsm.config.AppConfig;
import com.huawei.nfc.carrera.logic.tsm.http.AsyncHttpClient;
import com.huawei.nfc.carrera.logic.tsm.http.SimpleResponseHandler;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.base.whitecard.base.CapUpdateCallback;
import com.huawei.wallet.base.whitecard.model.CapStatusInfo;
import com.huawei.wallet.base.whitecard.model.CapStatusResponseInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CapStatusRequestAndExcuter extends SimpleResponseHandler {
    private AsyncHttpClient httpClient;
    private Context context;
    private CapUpdateCallback callback;

    /**
     * Creates the HTTP client for the given context. The context is also kept for the CPLC lookup
     * and for resolving the URL.
     */
    private void init(Context context) {
        this.context = context;
        this.httpClient = new AsyncHttpClient(context, true);
    }

    public CapStatusRequestAndExcuter(Context context) {
        this.init(context);
    }

    /**
     * Serialises a CapStatusInfo with Gson. The type is fixed at "00" and the CPLC is read from
     * the eSE info manager.
     */
    private String buildRequestJson(String aid) {
        CapStatusInfo paidInfo = new CapStatusInfo();
        paidInfo.setAppletAid(aid);
        paidInfo.setType("00");
        paidInfo.setCplc(ESEInfoManager.getInstance(this.context).queryCplc());
        // The business id is the current epoch millisecond count written as a decimal string, so
        // two requests made in the same millisecond share an id.
        paidInfo.setBusinessId("" + System.currentTimeMillis());
        Gson gson = new Gson();
        String json = gson.toJson(paidInfo);
        return json;
    }

    public void sendApduToServer(String aid, CapUpdateCallback callback) {
        LogC.d("CapStatusRequestAndExcuter", "[capUpdate]sendApduToServer enter", true);
        this.callback = callback;
        String jsonString = this.buildRequestJson(aid);
        if (jsonString == null) {
            return;
        }

        try {
            StringEntity stringEntity = new StringEntity(jsonString, "UTF-8");
            // The process prefix is set only for this post. It is cleared at the end of the
            // method, and that also happens when the charset exception is caught.
            this.httpClient.setProcessPrefix(this.getProcessPrefix(), null);
            this.httpClient.post(this.context, AppConfig.getTsmUrl(this.context, "checkBusinessStatus"),
                    stringEntity, "text/json", this);
        } catch (UnsupportedCharsetException e) {
            // When this exception is caught, nothing is posted and the callback is not called.
            LogC.d("CapStatusRequestAndExcuter", "[capUpdate]sendApduToServer UnsupportedCharsetException->", false);
        }
        this.httpClient.resetProcessPrefix();
    }

    @Override
    public void onSuccess(String responseString) {
        LogC.d("CapStatusRequestAndExcuter", "[capUpdate]onSuccess responseString->" + responseString, false);
        // Fields are read from the reply by name. A reply that is not valid JSON goes to the catch
        // block, and the callback then receives null.
        CapStatusResponseInfo capStatusResponseInfo = new CapStatusResponseInfo();
        try {
            JSONObject responseJson = new JSONObject(responseString);
            capStatusResponseInfo.setOperationDes(JSONHelper.getStringValue(responseJson, "operationDes"));
            capStatusResponseInfo.setBusinessCode(JSONHelper.getStringValue(responseJson, "businessCode"));
            capStatusResponseInfo.setOperationResult(JSONHelper.getIntValue(responseJson, "operationResult"));
            if (this.callback != null) {
                this.callback.capResponse(capStatusResponseInfo);
            } else {
                LogC.i("CapStatusRequestAndExcuter", "[capUpdate]GetChipApduRequestAndExcuter capUpdateCallback is empty", false);
            }
        } catch (JSONException e) {
            LogC.i("CapStatusRequestAndExcuter", "[capUpdate]GetChipApduRequestAndExcuter JSONException", false);
            if (this.callback != null) {
                this.callback.capResponse(null);
            }
        }
    }

    @Override
    public void onFailure(String content, Throwable error) {
        // A transport failure reaches the callback as null, the same signal a malformed reply
        // produces.
        LogC.i("CapStatusRequestAndExcuter", "[capUpdate]onFailure enter", false);
        this.callback.capResponse(null);
    }
}
