/*
 * Builds the "refund" request body from an order and card data and turns the server reply into a
 * ServerAccessRefundResponse. prepareRequestStr checks the required fields and gets a header from
 * JSONHelper. createDataObject fills the body, and createRequestStr wraps it with the merchant ID,
 * RSA key index and context. Both response readers keep only the result code, the description and,
 * on success, the error info; nothing is logged on the response side.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ServerAccessRefundRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessRefundResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessRefundTask extends
        HttpConnTask<ServerAccessRefundResponse, ServerAccessRefundRequest> {
    private static final String TAG = ServerAccessRefundTask.class.getSimpleName();

    public ServerAccessRefundTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ServerAccessRefundRequest data) {
        // Unlike the refund.card task, this one also requires an order ID. A null data or any
        // empty required field returns null before any JSON is built.
        if (data == null || StringUtil.isEmpty(data.getIssuerId(), true)
                || StringUtil.isEmpty(data.getAppletAid(), true)
                || StringUtil.isEmpty(data.getOrderId(), true)
                || StringUtil.isEmpty(data.getCplc(), true)
                || StringUtil.isEmpty(data.getDeviceModel(), true)
                || StringUtil.isEmpty(data.getSeChipManuFacturer(), true)) {
            LogC.e(TAG, "ServerAccessRefundTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject header = JSONHelper.createHeaderStr(data.getSrcTransactionID(),
                "refund", data.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createDataObject(header, data);
        return JSONHelper.createRequestStr(data.getMerchantID(), data.getRsaKeyIndex(),
                dataObject, this.mContext);
    }

    /**
     * Returns null for a missing header or a JSONException. Otherwise the body holds the header
     * and six required fields, plus reserved and partnerId only when non-empty.
     */
    private JSONObject createDataObject(JSONObject header, ServerAccessRefundRequest data) {
        if (header == null) {
            LogC.e(TAG, "ServerAccessRefundTask createDataStr, invalid param");
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", header);
            jsonObject.put("issuerid", data.getIssuerId());
            jsonObject.put("appletAid", data.getAppletAid());
            // The order ID goes out under the key "orderNo". Reserved is passed through as is,
            // with no parsing of its contents.
            jsonObject.put("orderNo", data.getOrderId());
            jsonObject.put("seChipManuFacturer", data.getSeChipManuFacturer());
            jsonObject.put("deviceModel", data.getDeviceModel());
            jsonObject.put("cplc", data.getCplc());
            if (!StringUtil.isEmpty(data.getReserved(), true)) {
                jsonObject.put("reserved", data.getReserved());
            }
            // The serial number is put under "imei" with no emptiness check, unlike the optional
            // fields around it.
            jsonObject.put("imei", data.getSn());
            if (!StringUtil.isEmpty(data.getPartnerId(), true)) {
                jsonObject.put("partnerId", data.getPartnerId());
            }
            return jsonObject;
        } catch (JSONException e) {
            LogC.e(TAG, "ServerAccessRefundTask createDataStr, JSONException");
            return null;
        }
    }

    /**
     * The error path just copies the code and description, with no logging or analytics.
     */
    @Override
    public ServerAccessRefundResponse readErrorResponse(int respCode, String respDesc) {
        ServerAccessRefundResponse response = new ServerAccessRefundResponse();
        response.returnCode = respCode;
        response.setResultDesc(respDesc);
        return response;
    }

    @Override
    public ServerAccessRefundResponse readSuccessResponse(int respCode, String respDesc,
            JSONObject dataObject) {
        ServerAccessRefundResponse response = new ServerAccessRefundResponse();
        response.returnCode = respCode;
        response.setResultDesc(respDesc);
        // Success adds only what the inherited setErrorInfo pulls from dataObject; no other reply
        // fields are read.
        setErrorInfo(dataObject, response);
        return response;
    }
}
