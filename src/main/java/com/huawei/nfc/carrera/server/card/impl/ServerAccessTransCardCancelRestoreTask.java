/*
 * Builds the request for the nfc.transcard.cancel.restore command and maps the server's reply into
 * a ServerAccessTransCardCancelRestoreResponse. prepareRequestStr validates the request, creates a
 * header carrying the command constant, and lets createDataStr add the card, device and optional
 * fields. It then passes the data to JSONHelper.createRequestStr with the merchant id and RSA key
 * index. On the reply side, the success path also hands the body to the inherited setErrorInfo.
 * The error path keeps only the code and description.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.ServerAccessTransCardCancelRestoreRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessTransCardCancelRestoreResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessTransCardCancelRestoreTask extends HttpConnTask<ServerAccessTransCardCancelRestoreResponse, ServerAccessTransCardCancelRestoreRequest> {
    /**
     * Sent as the command name in the header that JSONHelper.createHeader builds.
     */
    public static final String TRANS_CARD_CANCEL_RESTORE_COMMAND = "nfc.transcard.cancel.restore";
    public static final String logTag = ServerAccessTransCardCancelRestoreTask.class.getSimpleName();

    public ServerAccessTransCardCancelRestoreTask(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public String prepareRequestStr(ServerAccessTransCardCancelRestoreRequest reqObject) {
        // Five fields are required: issuer id, CPLC, applet AID, SE chip manufacturer and device
        // model. The order id, sn, phone manufacturer and reserved value are not checked here, and
        // createDataStr treats them as optional or passes them through.
        if (reqObject == null || StringUtil.isAnyEmpty(true, reqObject.getIssuerId(), reqObject.getCplc(), reqObject.getAppletAid(), reqObject.getSeChipManuFacturer(), reqObject.getDeviceModel())) {
            LogC.e(logTag, "ServerAccessTransCardCancelRestoreTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject dataStr = createDataStr(JSONHelper.createHeader(reqObject.getSrcTransactionID(), TRANS_CARD_CANCEL_RESTORE_COMMAND, reqObject.getIsNeedServiceTokenAuth()), reqObject);
        return JSONHelper.createRequestStr(reqObject.getMerchantID(), reqObject.getRsaKeyIndex(), dataStr, this.mContext);
    }

    /**
     * Returns null on a null header or on a JSONException, and that null is what prepareRequestStr
     * forwards to createRequestStr.
     */
    public final JSONObject createDataStr(JSONObject headerStr, ServerAccessTransCardCancelRestoreRequest createDataStrModel) {
        if (headerStr == null) {
            LogC.e(logTag, "ServerAccessTransCardCancelRestoreTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataParamStr = null;
        try {
            dataParamStr = new JSONObject();
            dataParamStr.put("header", headerStr);
            // The order id is not validated. With Android's org.json, putting a null value removes
            // the key, so a null order id leaves "orderNo" out of the body. The issuer key is
            // written in lower case here as "issuerid".
            dataParamStr.put("orderNo", createDataStrModel.getOrderId());
            dataParamStr.put("issuerid", createDataStrModel.getIssuerId());
            dataParamStr.put("cplc", createDataStrModel.getCplc());
            dataParamStr.put("appletAid", createDataStrModel.getAppletAid());
            dataParamStr.put("seChipManuFacturer", createDataStrModel.getSeChipManuFacturer());
            dataParamStr.put("deviceModel", createDataStrModel.getDeviceModel());
            // This block runs only when the request carries a non-empty sn. The id type and value
            // are read through BaseCommonContext rather than the task's mContext.
            if (!StringUtil.isEmpty(createDataStrModel.getSn(), true)) {
                String uuidGetType = PhoneDeviceUtil.getUuidType(BaseCommonContext.getContext());
                String uuidOrUdid = PhoneDeviceUtil.getUuidOrUdid(BaseCommonContext.getContext());
                // With a virtual UDID the sn stays empty and the id goes in snVudid
                if (TextUtils.equals("VUDID", uuidGetType)) {
                    dataParamStr.put("sn", "");
                    dataParamStr.put("snVudid", uuidOrUdid);
                } else {
                    dataParamStr.put("sn", createDataStrModel.getSn());
                }
            }
            // The phone manufacturer and reserved value are sent only when non-empty; otherwise
            // their keys are absent from the body.
            if (!StringUtil.isEmpty(createDataStrModel.getPhoneManufacturer(), true)) {
                dataParamStr.put("phoneManufacturer", createDataStrModel.getPhoneManufacturer());
            }
            if (!StringUtil.isEmpty(createDataStrModel.getReserved(), true)) {
                dataParamStr.put("reserved", createDataStrModel.getReserved());
            }
            return dataParamStr;
        } catch (JSONException e) {
            LogC.e(logTag, "createDataStr, JSONException");
            return null;
        }
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public ServerAccessTransCardCancelRestoreResponse readErrorResponse(int returnCode, String returnDesc) {
        ServerAccessTransCardCancelRestoreResponse response = new ServerAccessTransCardCancelRestoreResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    /**
     * Only the code, the description and the error details read by the inherited setErrorInfo are
     * taken from the reply. No other body field is parsed.
     */
    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public ServerAccessTransCardCancelRestoreResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject bodyJson) {
        ServerAccessTransCardCancelRestoreResponse response = new ServerAccessTransCardCancelRestoreResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        setErrorInfo(bodyJson, response);
        return response;
    }
}
