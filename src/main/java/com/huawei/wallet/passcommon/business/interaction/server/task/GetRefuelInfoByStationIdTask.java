/*
 * Sends the oil-price query for one station and decodes its reply into
 * GetRefuelInfoByStationIdResponse. prepareRequestStr rejects a null request, builds a header for
 * the price query path through JSONHelper, and gets the body from buildRequestData. On the way
 * back, readSuccessResponse parses the reply with Gson and falls back to a resolveResponse-filled
 * object if parsing fails. readErrorResponse maps transport failure codes to a return code, and
 * makeResponseData does nothing.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetRefuelInfoByStationIdRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetRefuelInfoByStationIdResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRefuelInfoByStationIdTask extends BasePassCardTask<GetRefuelInfoByStationIdResponse, GetRefuelInfoByStationIdRequest> {
    public static final String TAG;

    static {
        TAG = "GetRefuelInfoByStationIdTask";
    }

    public GetRefuelInfoByStationIdTask(Context context, String srcTransactionID) {
        super(context, srcTransactionID);
    }

    @Override
    public String prepareRequestStr(GetRefuelInfoByStationIdRequest request) {
        // A null request yields an empty body string and no header is built.
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                "/api/v1/client/oil/price/among/suppliers/query", request.getIsNeedServiceTokenAuth());
        // buildRequestData always returns a non-null object, so the body is at least the header.
        return buildRequestData(headerObject, request).toString();
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject dataObject) throws JSONException {
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Each of the three request values is added only when TextUtils.isEmpty is false. A request
     * with only stationId set gives a body holding the header and stationId. The order-ID value is
     * sent under the userPhone key.
     */
    public final JSONObject buildRequestData(JSONObject headerObject, GetRefuelInfoByStationIdRequest request) {
        JSONObject jsonDataObject = null;
        try {
            jsonDataObject = new JSONObject();
            jsonDataObject.put("header", headerObject);
            if (!TextUtils.isEmpty(request.getOrderId())) {
                jsonDataObject.put("userPhone", request.getOrderId());
            }
            if (!TextUtils.isEmpty(request.getStationId())) {
                jsonDataObject.put("stationId", request.getStationId());
            }
            if (!TextUtils.isEmpty(request.getSpId())) {
                jsonDataObject.put("spId", request.getSpId());
            }
        } catch (JSONException e) {
            // A failing put is only logged, and the object built up to that point is returned.
            LogC.error(TAG, " createDataStr parse json error:JSONException", true);
        }
        return jsonDataObject;
    }

    @Override
    public GetRefuelInfoByStationIdResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        GetRefuelInfoByStationIdResponse response = new GetRefuelInfoByStationIdResponse();
        response.returnCode = errorCode;
        // -1 and -2 stay as given, -3 becomes 1, and other codes keep their value after being
        // logged. For example, an input of -3 gives returnCode 1.
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.infoWithFlag(TAG, "readErrorResponse others " + errorCode, false);
        }
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public GetRefuelInfoByStationIdResponse readSuccessResponse(String respStr) {
        GetRefuelInfoByStationIdResponse response = new GetRefuelInfoByStationIdResponse();
        // resolveResponse fills this first object, which stays the result only if the Gson parse
        // below throws.
        resolveResponse(response, respStr);
        try {
            // On success, the Gson-built object replaces the one above. On JsonSyntaxException the
            // assignment never happens, so the earlier response is returned and the error is only
            // logged.
            response = new Gson().fromJson(respStr, GetRefuelInfoByStationIdResponse.class);
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "result type is error");
        }
        return response;
    }
}
