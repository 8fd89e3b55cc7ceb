/*
 * Builds a remote vehicle-control request for the card server and reads the reply into a
 * RemoteVehicleControlResponse. prepareRequestStr maps eleven request getters onto fixed JSON keys
 * under a shared header. readSuccessResponse and readErrorResponse each create the response
 * object. makeResponseData fills it from the reply JSON, and a null reply leaves it empty.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.RemoteVehicleControlRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.RemoteVehicleControlResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteVehicleControlTask extends BaseRemoteCardTask<RemoteVehicleControlResponse, RemoteVehicleControlRequest> {
    public static final String TAG = "RemoteVehicleControlTask";
    /**
     * Used as the command path in the request header.
     */
    public static final String apiPath = "/api/v1/client/remoteVehicleControl";

    public RemoteVehicleControlTask(Context context, String transactionID) {
        super(context, transactionID);
    }

    @Override
    public String prepareRequestStr(RemoteVehicleControlRequest request) {
        LogC.info(TAG, "prepareRequestStr begin");
        // The header's third argument is hard-coded to true here instead of taken from the
        // request.
        JSONObject headerObj = JSONHelper.createHeaderObject(request.getSrcTransactionID(), apiPath, true);
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("header", headerObj);
            jsObj.put("passType", request.getPassType());
            // Each key takes the value of a different-named getter, for example getControlParam
            // becomes serialNumber and getServiceId becomes deviceCategory. Change the pairs only
            // together with the server contract.
            jsObj.put("serialNumber", request.getControlParam());
            jsObj.put("deviceCategory", request.getServiceId());
            jsObj.put("deviceId", request.getDeviceId());
            jsObj.put("deviceIdType", request.getDeviceIdType());
            jsObj.put("remoteKey", request.getControlId());
            jsObj.put("remoteVal", request.getExtraInfo());
            jsObj.put("userDeviceId", request.getStatusCode());
            jsObj.put("vehicleId", request.getSessionId());
            jsObj.put("vehicleIdType", request.getCommandCode());
            // With org.json, a null value passed to put removes the key, so a null getter result
            // leaves that key out of the body.
            jsObj.put("rkeUcsSign", request.getExtraPayload());
        } catch (JSONException e) {
            LogC.error(TAG, "[prepareRequestStr]JSONException");
        }
        // On a JSONException the keys written before the failure are kept, and the partial object
        // is still serialized.
        return jsObj.toString();
    }

    @Override
    public RemoteVehicleControlResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, new StringBuilder("readErrorResponse errorCode is ").append(errorCode).toString(), false);
        RemoteVehicleControlResponse mRemoteVehicleControlResponse = new RemoteVehicleControlResponse();
        // Only returnCode is set on the error response.
        mRemoteVehicleControlResponse.returnCode = errorCode;
        return mRemoteVehicleControlResponse;
    }

    @Override
    public RemoteVehicleControlResponse readSuccessResponse(String response) {
        LogC.info(TAG, "readSuccessResponse begin");
        RemoteVehicleControlResponse responseinfo = new RemoteVehicleControlResponse();
        // The inherited resolveResponse receives both the empty response and the raw reply string.
        resolveResponse(responseinfo, response);
        return responseinfo;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject returnObj) throws JSONException {
        if (response instanceof RemoteVehicleControlResponse) {
            // A null reply returns without touching the response, so its fields keep their
            // defaults.
            if (returnObj != null) {
                RemoteVehicleControlResponse callResponse = (RemoteVehicleControlResponse) response;
                // Reply keys map to setters by position, for example remoteNumber becomes the
                // command id and rkeResult becomes the control status. Missing keys yield "".
                callResponse.setVehicleId(returnObj.optString("vehicleInfo"));
                callResponse.setCommandId(returnObj.optString("remoteNumber"));
                callResponse.setControlStatus(returnObj.optString("rkeResult"));
                callResponse.setControlResult(returnObj.optString("errList"));
                return;
            }
            return;
        }
        // Reached only when the response is not a RemoteVehicleControlResponse; nothing is
        // written.
        LogC.error(TAG, "response instanceof RemoteVehicleControlResponse is false");
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
