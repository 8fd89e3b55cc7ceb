package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the transport card server tasks: sends the command with the card's common fields and
 * reads the answer's header, transaction id and APDUs; each task adds its own fields.
 */
public abstract class TransportServerAccessTask<R extends ServerAccessBaseResponse, Q extends ServerAccessBaseRequest>
        extends HttpConnTask<R, Q> {
    private String commander;

    public TransportServerAccessTask(Context context, String url, String commander) {
        super(context, url);
        this.commander = commander;
    }

    public void setCommander(String commander) {
        this.commander = commander;
    }

    public abstract R newResponse();

    public abstract void putData(JSONObject data, Q request) throws JSONException;

    public abstract void readData(JSONObject data, R response) throws JSONException;

    public static void put(JSONObject data, String key, Object value) throws JSONException {
        if (value != null && !"".equals(value)) {
            data.put(key, value);
        }
    }

    public static <T> T fromJson(Object json, Type type) {
        return json == null ? null : new Gson().fromJson(json.toString(), type);
    }

    @Override
    public String prepareRequestStr(Q request) {
        if (request == null) {
            LogC.e(commander, "prepareRequestStr, invalid param");
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("header", JSONHelper.createHeaderStr(request.getSrcTransactionID(), commander,
                    request.getIsNeedServiceTokenAuth()));
            put(data, "issuerid", request.getIssuerId());
            put(data, "cplc", request.getCplc());
            put(data, "appletAid", request.getAppletAid());
            put(data, "seChipManuFacturer", request.getSeChipManuFacturer());
            put(data, "deviceModel", request.getDeviceModel());
            put(data, "imei", request.getSn());
            put(data, "userid", request.getUserId());
            put(data, "phoneNumber", request.getPhoneNumber());
            put(data, "phoneManufacturer", request.getPhoneManufacturer());
            put(data, "orderNo", request.getOrderId());
            put(data, "reserved", request.getReserved());
            put(data, "businessType", request.getBusinessType());
            putData(data, request);
            return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, mContext);
        } catch (JSONException e) {
            LogC.e(commander, "prepareRequestStr, JSONException");
            return null;
        }
    }

    @Override
    public R readErrorResponse(int returnCode, String returnDesc) {
        R response = newResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public R readSuccessResponse(int returnCode, String returnDesc, JSONObject data) {
        R response = readErrorResponse(returnCode, returnDesc);
        if (data == null) {
            return response;
        }
        try {
            JSONObject header = data.optJSONObject("header");
            if (header != null) {
                response.setSrcTranID(header.optString("srcTranID", null));
            }
            if (returnCode != 0) {
                return response;
            }
            response.setTransactionId(JSONHelper.getStringValue(data, "transactionid"));
            JSONArray apduArray = data.optJSONArray("apduList");
            if (apduArray != null) {
                List<ServerAccessAPDU> apduList = new ArrayList<>();
                for (int i = 0; i < apduArray.length(); i++) {
                    ServerAccessAPDU apdu = ServerAccessAPDU.buildFromJson(apduArray.getJSONObject(i));
                    if (apdu != null) {
                        apduList.add(apdu);
                    }
                }
                response.setApduList(apduList);
            }
            readData(data, response);
        } catch (JSONException e) {
            LogC.e(commander, "readSuccessResponse, JSONException");
            response.returnCode = -99;
        }
        return response;
    }
}
