/*
 * Asks the card server to sync a vehicle's status and reads the reply into a
 * SyncVehicleStatusResponse. prepareRequestStr builds a JSON body under a header for the
 * syncVehicleStatus path. The read methods create the response object, and makeResponseData copies
 * two reply fields into it.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.SyncVehicleStatusRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.SyncVehicleStatusResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncVehicleStatusTask extends BaseRemoteCardTask<SyncVehicleStatusResponse, SyncVehicleStatusRequest> {
    public static final String TAG = "SyncVehicleStatusTask";
    /**
     * This path is placed in the request header.
     */
    public static final String apiPath = "/api/v1/client/syncVehicleStatus";

    public SyncVehicleStatusTask(Context context, String transactionID) {
        super(context, transactionID);
    }

    @Override
    public String prepareRequestStr(SyncVehicleStatusRequest request) {
        LogC.info(TAG, "prepareRequestStr begin");
        // The third header argument is fixed to true.
        JSONObject headerObj = JSONHelper.createHeaderObject(request.getSrcTransactionID(), apiPath, true);
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("header", headerObj);
            jsObj.put("passType", request.getPassType());
            // The vehicle id goes out as serialNumber and the vehicle type as userDeviceId; the
            // server reads these keys.
            jsObj.put("serialNumber", request.getVehicleId());
            jsObj.put("userDeviceId", request.getVehicleType());
            jsObj.put("queryType", request.getQueryType());
        } catch (JSONException e) {
            LogC.error(TAG, "[prepareRequestStr]JSONException");
        }
        // After a JSONException the object holds only the keys written so far, and that partial
        // body is returned.
        return jsObj.toString();
    }

    @Override
    public SyncVehicleStatusResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, new StringBuilder("readErrorResponse errorCode is ").append(errorCode).toString(), false);
        SyncVehicleStatusResponse mSwipeResultsResponse = new SyncVehicleStatusResponse();
        // Only returnCode is filled on the error path.
        mSwipeResultsResponse.returnCode = errorCode;
        return mSwipeResultsResponse;
    }

    @Override
    public SyncVehicleStatusResponse readSuccessResponse(String response) {
        LogC.info(TAG, "readSuccessResponse begin");
        SyncVehicleStatusResponse responseinfo = new SyncVehicleStatusResponse();
        // The new response and the raw body are passed together to the inherited resolveResponse.
        resolveResponse(responseinfo, response);
        return responseinfo;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject returnObj) throws JSONException {
        if (response instanceof SyncVehicleStatusResponse) {
            // A null reply leaves both status fields at their defaults.
            if (returnObj != null) {
                SyncVehicleStatusResponse callResponse = (SyncVehicleStatusResponse) response;
                // vehicleInfo fills the status and remoteNumber fills the message. optString
                // supplies "" for an absent key.
                callResponse.setVehicleStatus(returnObj.optString("vehicleInfo"));
                callResponse.setVehicleMessage(returnObj.optString("remoteNumber"));
                return;
            }
            return;
        }
        LogC.errorWithFlagRaw(TAG, "response instanceof SyncVehicleStatusResponse is false", false);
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
