/*
 * Sends the NFC transparent-switch request and reads back the server's next step and APDU
 * commands. prepareRequestStr builds a header bound to NFC_TRANSPARENT_SWITCH_PATH and asks
 * buildRequestJson for the body. That body holds the switch state, device model, CPLC, applet AID
 * and issuer id, and prepareRequestStr returns null when no body was built. readSuccessResponse
 * hands a new response and the raw body to the inherited resolveResponse. makeResponseData copies
 * transaction id, next step, APDU count and APDU list from a JSON root into a response of this
 * type, while readErrorResponse yields only a mapped return code.
 */
package com.huawei.wallet.superaccesscard.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.superaccesscard.server.request.NFCTransparentSwitchRequest;
import com.huawei.wallet.superaccesscard.server.response.NFCTransparentSwitchResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NFCTransparentSwitchTask
        extends BasePassCardTask<NFCTransparentSwitchResponse, NFCTransparentSwitchRequest> {

    /**
     * Endpoint path written into the request header and into the return-code log line.
     */
    public static final String NFC_TRANSPARENT_SWITCH_PATH = "/api/v1/client/nfctransparentswitch";

    public static final String NFC_TRANSPARENT_SWITCH_TAG = "NFCTransparentSwitchTask";

    public NFCTransparentSwitchTask(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    @Override
    public String getTag() {
        return NFC_TRANSPARENT_SWITCH_TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse baseResponse, JSONObject root)
            throws JSONException {
        // Any other response type is only logged and left unchanged.
        if (baseResponse instanceof NFCTransparentSwitchResponse) {
            NFCTransparentSwitchResponse response = (NFCTransparentSwitchResponse) baseResponse;
            try {
                // The key is all lowercase, "transactionid", and the value is set only when
                // non-empty.
                String transactionId = JSONHelper.optString(root, "transactionid");
                if (!TextUtils.isEmpty(transactionId)) {
                    response.setTransactionId(transactionId);
                }
                String nextStep = JSONHelper.optString(root, "nextStep");

                if (!TextUtils.isEmpty(nextStep)) {
                    response.setNextStep(nextStep);
                }
                // apduCount arrives as text. A value that is not a decimal int, such as "3a" or
                // one above Integer.MAX_VALUE, is logged and the count left unset, and parsing
                // goes on with the APDU list.
                String apduCount = JSONHelper.optString(root, "apduCount");
                if (!TextUtils.isEmpty(apduCount)) {
                    try {
                        response.setApduCount(Integer.parseInt(apduCount));
                    } catch (NumberFormatException e) {
                        LogC.e(NFC_TRANSPARENT_SWITCH_TAG, "makeResponseData NumberFormatException");
                    }
                }
                // getJSONArray throws when apduList is absent or not an array. Control then jumps
                // to the catch below: fields already set stay, but the APDU list and the
                // return-code log are skipped.
                JSONArray jsonArray = root.getJSONArray("apduList");
                if (jsonArray != null) {
                    List<ServerAccessAPDU> list = new ArrayList<>();
                    int arrayLength = jsonArray.length();
                    // Null results from ServerAccessAPDU.fromJson are dropped, so the list can be
                    // shorter than the array: three entries with one rejected give a list of two.
                    // getJSONObject throws on an entry that is not an object, which ends the
                    // parsing there.
                    for (int i = 0; i < arrayLength; i++) {
                        ServerAccessAPDU serverAppletAPDU = ServerAccessAPDU.fromJson(jsonArray.getJSONObject(i));
                        if (serverAppletAPDU != null) {
                            list.add(serverAppletAPDU);
                        }
                    }
                    response.setApduList(list);
                    list.toString();
                }
                // The return code is read as text, only for the log line below.
                String errorCode = JSONHelper.optString(root, "returnCode");
                JSONHelper.optString(root, "returnDesc");
                if (!HttpConnTask.isDebugBuild()) {
                    LogC.k(NFC_TRANSPARENT_SWITCH_TAG,
                            "NFCTransparentSwitchTask readSuccessResponse, commander= "
                                    + NFC_TRANSPARENT_SWITCH_PATH + " returnCode= "
                                    + errorCode);
                }
            } catch (JSONException jsonParseException) {
                LogC.m(NFC_TRANSPARENT_SWITCH_TAG,
                        "NFCTransparentSwitchResponse readSuccessResponse, JSONException : JSONException",
                        false);
            }
        } else {
            LogC.j(NFC_TRANSPARENT_SWITCH_TAG,
                    "response instanceof NFCTransparentSwitchResponse is false", false);
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String prepareRequestStr(NFCTransparentSwitchRequest param) {
        // A null request yields an empty body string.
        if (param == null) {
            LogC.j(NFC_TRANSPARENT_SWITCH_TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject header = JSONHelper.createHeaderObject(param.getSrcTransactionID(),
                NFC_TRANSPARENT_SWITCH_PATH, param.getIsNeedServiceTokenAuth());

        JSONObject jsonObject = buildRequestJson(header, param);
        // A null body means the header was null. In that case null is returned instead of a
        // string.
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Returns null when header is null. org.json's put drops a key whose value is null, so null
     * request fields are left out of the body.
     */
    public final JSONObject buildRequestJson(JSONObject header, NFCTransparentSwitchRequest request) {
        JSONObject jsonObject = null;

        if (header == null) {
            LogC.j(NFC_TRANSPARENT_SWITCH_TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("header", header);
                // The server field operType carries the request's switch state.
                jsonObject.put("operType",
                        request.getSwitchState());
                jsonObject.put("deviceModel",
                        request.getDeviceModel());
                jsonObject.put("cplc",
                        request.getCplc());
                jsonObject.put("appletAid",
                        request.getAid());
                jsonObject.put("issuerid",
                        request.getIssuerId());
            } catch (JSONException jsonParseException) {
                LogC.j(NFC_TRANSPARENT_SWITCH_TAG,
                        " createDataStr parse json error:JSONException", true);
            }
        }
        return jsonObject;
    }

    @Override
    public NFCTransparentSwitchResponse readErrorResponse(int errorCode) {
        LogC.m(NFC_TRANSPARENT_SWITCH_TAG, "readErrorResponse errorCode is " + errorCode,
                false);
        NFCTransparentSwitchResponse response = new NFCTransparentSwitchResponse();
        response.returnCode = errorCode;
        // -1 and -2 keep their value, -3 becomes 1, and other codes pass through; for example -3
        // gives returnCode 1.
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.m(NFC_TRANSPARENT_SWITCH_TAG, "readErrorResponse others " + errorCode,
                    false);
        }
        return response;
    }

    @Override
    public NFCTransparentSwitchResponse readSuccessResponse(String data) {
        // The response is created empty and returned as resolveResponse leaves it.
        NFCTransparentSwitchResponse response = new NFCTransparentSwitchResponse();
        resolveResponse(response, data);
        return response;
    }
}
