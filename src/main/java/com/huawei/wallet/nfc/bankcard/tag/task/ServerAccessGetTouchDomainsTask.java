/*
 * Builds, sends and parses the "get.touch.domains" server call for one touch URL.
 * prepareRequestStr wraps a header and the URL into a data object, and JSONHelper turns that into
 * the request string using the request's merchant ID and RSA key index. The inherited HttpConnTask
 * then hands the reply either to readErrorResponse or to readSuccessResponse. Both build a
 * ServerAccessGetTouchDomainsResponse and send a summary line to the analytics report. A JSON
 * parse failure is signalled to callers as return code -99.
 */
package com.huawei.wallet.nfc.bankcard.tag.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.tag.reponse.ServerAccessGetTouchDomainsResponse;
import com.huawei.wallet.nfc.bankcard.tag.request.ServerAccessGetTouchDomainsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessGetTouchDomainsTask
        extends HttpConnTask<ServerAccessGetTouchDomainsResponse, ServerAccessGetTouchDomainsRequest> {

    public ServerAccessGetTouchDomainsTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ServerAccessGetTouchDomainsRequest request) {
        // With no request there is nothing to send, so null is returned as the request string.
        if (request == null) {
            LogC.d("ServerAccessGetTouchDomainsTask", "GetTouchDomainsTask prepareRequestStr params invalid", false);
            return null;
        }
        // The header carries the source transaction ID, the fixed command name and the
        // service-token flag taken from the request.
        JSONObject header = JSONHelper.createHeaderStr(
                request.getSrcTransactionID(), "get.touch.domains",
                request.getIsNeedServiceTokenAuth());
        // buildDataObject returns null if the header is null or the JSON cannot be built, and that
        // null is passed on to createRequestStr.
        JSONObject data = buildDataObject(header, request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, mContext);
    }

    private JSONObject buildDataObject(JSONObject header, ServerAccessGetTouchDomainsRequest request) {
        if (header == null) {
            return null;
        }

        if (request == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("header", header);
            object.put("touchUrl", request.getTouchUrl());
            // cardBrand is always sent as the constant string "11", whatever the request holds.
            object.put("cardBrand", "11");
        } catch (JSONException e) {
            // On a put failure the partly built object is discarded, so callers see null rather
            // than an incomplete body.
            object = null;
            LogC.e("ServerAccessGetTouchDomainsTask", "GetTouchDomainsTask createDataObject JSONException", false);
        }
        return object;
    }

    @Override
    public ServerAccessGetTouchDomainsResponse readErrorResponse(int errorCode, String errorMessage) {
        // No body is parsed on this path, so the response holds only the error code and message.
        ServerAccessGetTouchDomainsResponse response = new ServerAccessGetTouchDomainsResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        // The info log is written only when isDebugBuild() returns false, while the analytics
        // report below runs in every case.
        if (!isDebugBuild()) {
            LogC.i("ServerAccessGetTouchDomainsTask", "ServerAccessGetTouchDomainsTask readErrorResponse, commander= "
                    + "get.touch.domains errorCode= " + errorCode + " errorMessage= " + errorMessage, false);
        }
        BaseHianalyticsUtil.reportRequestAndResponseMessage(
                "ServerAccessGetTouchDomainsTask readErrorResponse, commander= " + "get.touch.domains "
                        + "errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public ServerAccessGetTouchDomainsResponse readSuccessResponse(int errCode, String errDesc,
                                                                      JSONObject dataObject) {
        StringBuilder stringBuilder = new StringBuilder();
        ServerAccessGetTouchDomainsResponse response = new ServerAccessGetTouchDomainsResponse();
        response.returnCode = errCode;
        // Fields are read only for code 0 with a non-null body, so any other code yields a
        // response with just returnCode set.
        if (errCode == 0 && dataObject != null) {
            try {
                if (dataObject.has("signature")) {
                    response.setSignature(dataObject.getString("signature"));
                }
                // getJSONObject throws when touchDomainsInfo is absent or not an object. That
                // turns the result into -99 even if the signature was already copied.
                JSONObject touchDomainsInfo = dataObject.getJSONObject("touchDomainsInfo");
                if (touchDomainsInfo != null) {
                    if (touchDomainsInfo.has("valid")) {
                        response.setValid(touchDomainsInfo.getString("valid"));
                    }
                    if (touchDomainsInfo.has("timestamp")) {
                        response.setTouchDomainsTime(touchDomainsInfo.getString("timestamp"));
                    }
                }
            } catch (JSONException e) {
                // -99 replaces the server's code, so callers treat the reply as failed even though
                // the HTTP exchange succeeded.
                response.returnCode = -99;
                LogC.i("ServerAccessGetTouchDomainsTask",
                        "readSuccessResponse, JSONException" + response.returnCode, false);
            }
        }
        // The log and report carry the errCode passed in, not response.returnCode, so a -99 set
        // above does not appear in them.
        LogC.i("ServerAccessGetTouchDomainsTask", "ServerAccessGetTouchDomainsTask readSuccessResponse, commander= "
                + "get.touch.domains returnCode= " + errCode, false);
        BaseHianalyticsUtil.reportRequestAndResponseMessage("ServerAccessGetTouchDomainsTask "
                + "readSuccessResponse, commander= " + "get.touch.domains returnCode= " + errCode + " returnDesc= "
                + errDesc + " dataObject: " + stringBuilder.toString());
        return response;
    }
}
