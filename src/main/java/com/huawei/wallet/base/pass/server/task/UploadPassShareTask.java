/*
 * Sends the "upload.pass.share" request, which carries a pass's type and number, the device id, a
 * destination identity type and id, share data and a service type. It then turns the server's
 * answer into an UploadPassShareResponse. Success bodies go to the inherited resolveResponse.
 * makeResponseData is the override that copies this task's only extra field, returnDesc, from a
 * parsed response object. Transport failures go through readErrorResponse, which changes only -3,
 * turning it into 1.
 */
package com.huawei.wallet.base.pass.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.server.request.UploadPassShareRequest;
import com.huawei.wallet.base.pass.server.response.UploadPassShareResponse;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPassShareTask extends BaseWalletTask<UploadPassShareResponse, UploadPassShareRequest> {
    private static final String TAG = "UploadPassShareTask";

    public UploadPassShareTask(Context context, String processKey) {
        super(context, processKey);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected String prepareRequestStr(UploadPassShareRequest request) {
        // The header combines the source transaction id, the method name and the auth flag. When
        // the header is null, createData passes null data on to createRequestStr.
        String requestStr = JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createData(JSONHelper.createHeaderStr(request.getSrcTransactionID(), "upload.pass.share", request.getIsNeedServiceTokenAuth()), request), this.mContext);
        return requestStr;
    }

    private JSONObject createData(JSONObject headerObject, UploadPassShareRequest request) {
        // data stays null unless a header exists, so a missing header produces null rather than an
        // empty object.
        JSONObject data = null;
        if (headerObject == null) {
            LogC.e(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                // data is created before the puts, so if any put fails, the object is returned
                // with only the fields set before it.
                data = new JSONObject();
                data.put("header", headerObject);
                data.put("passType", request.getPassType());
                data.put("passNumber", request.getPassNumber());
                data.put("deviceId", request.getDeviceId());
                data.put("descIdenType", request.getDescIdenType());
                data.put("descIdenId", request.getDescIdenId());
                data.put("shareData", request.getShareData());
                data.put("servType", request.getServType());
            } catch (JSONException e) {
                LogC.e(TAG, " createDataStr parse json error", false);
            }
        }
        return data;
    }

    @Override
    protected UploadPassShareResponse readErrorResponse(int errorCode) {
        UploadPassShareResponse response = new UploadPassShareResponse();
        response.returnCode = errorCode;
        // Only -3 changes value, and it becomes 1. -1 and -2 are reassigned to themselves, and any
        // other code, such as -5, passes through as -5.
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        }
        LogC.i(TAG, " readErrorResponse, returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    protected UploadPassShareResponse readSuccessResponse(String responseStr) {
        LogC.i(TAG, " readSuccessResponse", false);
        UploadPassShareResponse response = new UploadPassShareResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject responseObject) throws JSONException {
        // Responses of any other type are left untouched, with nothing logged.
        if (response instanceof UploadPassShareResponse) {
            UploadPassShareResponse uploadPassShareResponse = (UploadPassShareResponse) response;
            try {
                // returnDesc is copied only when the key is present, so a reply without it leaves
                // the field unset rather than empty.
                if (responseObject.has("returnDesc")) {
                    uploadPassShareResponse.setReturnDesc(JSONHelper.getStringValue(responseObject, "returnDesc"));
                }
            } catch (JSONException e) {
                LogC.e(TAG, " UploadPassShareTask readSuccessResponse, JSONException :" + "JSONException ", false);
            }
        }
    }
}
