/*
 * Builds the plain "refund" request and wraps the reply in a ServerAccessRefundResponse that holds
 * only the code, description and error info. prepareRequestStr rejects a null request or any of
 * six empty required fields by returning null. Otherwise it builds a header and passes it with the
 * request to buildDataObject, whose result goes to createRequestStr. buildDataObject chooses
 * between a VUDID and the serial number for device identity, based on the device type the phone
 * utility reports.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessRefundRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessRefundResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessRefundTask extends HttpConnTask<ServerAccessRefundResponse, ServerAccessRefundRequest> {
    public static final String logTag = ServerAccessRefundTask.class.getSimpleName();

    public static final String COMMAND = "refund";

    public ServerAccessRefundTask(Context context, String requestCode) {
        super(context, requestCode);
    }

    /**
     * Returns null when the header is null or a JSON error occurs. The request itself is not
     * null-checked, so callers must pass the request prepareRequestStr has already validated.
     */
    public final JSONObject buildDataObject(JSONObject headerObject, ServerAccessRefundRequest requestData) {
        if (headerObject == null) {
            LogC.e(logTag, "ServerAccessRefundTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            dataObject.put("issuerid", requestData.getIssuerId());
            dataObject.put("appletAid", requestData.getAppletAid());
            // The order id is sent under "orderNo"; prepareRequestStr guarantees it is non-empty.
            dataObject.put("orderNo", requestData.getOrderId());
            dataObject.put("seChipManuFacturer", requestData.getSeChipManuFacturer());
            dataObject.put("deviceModel", requestData.getDeviceModel());
            dataObject.put("cplc", requestData.getCplc());
            // Reserved is passed through as given, without the orderNo extraction the refund.card
            // task performs.
            if (!StringUtil.isEmpty(requestData.getReserved(), true)) {
                dataObject.put("reserved", requestData.getReserved());
            }
            // Device type and VUDID come from the global BaseCommonContext rather than this task's
            // mContext.
            String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(BaseCommonContext.getContext());
            String vudid = PhoneDeviceUtil.getVudidOrDeviceId(BaseCommonContext.getContext());
            // For a "VUDID" device type, "imei" is sent empty and the VUDID goes in its own field.
            // Any other type sends the request's serial number as "imei" and no "vudid".
            if (TextUtils.equals("VUDID", deviceTypeName)) {
                dataObject.put("imei", "");
                dataObject.put("vudid", vudid);
            } else {
                dataObject.put("imei", requestData.getSn());
            }
            if (!StringUtil.isEmpty(requestData.getPartnerId(), true)) {
                dataObject.put("partnerId", requestData.getPartnerId());
            }
            if (!StringUtil.isEmpty(requestData.getFlag(), true)) {
                dataObject.put("flag", requestData.getFlag());
            }
        } catch (JSONException e) {
            LogC.e(logTag, "ServerAccessRefundTask createDataStr, JSONException");
            dataObject = null;
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(ServerAccessRefundRequest requestData) {
        if (requestData == null || StringUtil.isAnyEmpty(true, requestData.getIssuerId(), requestData.getAppletAid(), requestData.getOrderId(), requestData.getCplc(), requestData.getDeviceModel(), requestData.getSeChipManuFacturer())) {
            LogC.e(logTag, "ServerAccessRefundTask prepareRequestStr, invalid param");
            return null;
        }
        // The literal "refund" matches COMMAND.
        JSONObject headerObject = JSONHelper.createHeaderObject(requestData.getSrcTransactionID(), "refund", requestData.getIsNeedServiceTokenAuth());
        JSONObject buildDataObject = buildDataObject(headerObject, requestData);
        return JSONHelper.createRequestStr(requestData.getMerchantID(), requestData.getRsaKeyIndex(), buildDataObject, this.mContext);
    }

    /**
     * Neither logs nor reports to analytics, unlike the recharge and refund.card tasks.
     */
    @Override
    public ServerAccessRefundResponse readErrorResponse(int returnCode, String resultDesc) {
        ServerAccessRefundResponse response = new ServerAccessRefundResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        return response;
    }

    /**
     * No fields beyond the return code, description and setErrorInfo are read from dataObject.
     */
    @Override
    public ServerAccessRefundResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject dataObject) {
        ServerAccessRefundResponse response = new ServerAccessRefundResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        setErrorInfo(dataObject, response);
        return response;
    }
}
