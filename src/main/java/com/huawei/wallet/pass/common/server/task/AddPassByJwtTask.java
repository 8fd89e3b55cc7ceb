/*
 * Sends an add-pass-by-JWT request and turns the reply into an AddPassByJwtResponse.
 * prepareRequestStr validates the request, builds a header, and wraps it with operType and data in
 * createDataStr; JSONHelper then produces the final request string. On success,
 * readSuccessResponse hands the body to the base class's resolveResponse, and makeResponseData
 * copies returnDesc, saveFlag and the objectData pass list into the response. readErrorResponse
 * builds a response that holds only a return code.
 */
package com.huawei.wallet.pass.common.server.task;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.server.request.AddPassByJwtRequest;
import com.huawei.wallet.pass.common.server.response.AddPassByJwtResponse;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPassByJwtTask extends BaseWalletTask<AddPassByJwtResponse, AddPassByJwtRequest> {

    private static final String TAG = AddPassByJwtTask.class.getSimpleName();

    public AddPassByJwtTask(Context context, String url) {
        super(context, url);
    }

    @Override
    protected String prepareRequestStr(AddPassByJwtRequest request) {
        LogC.e(TAG, " prepareRequestStr begin", false);
        // A null return marks an unusable request: a null request, or data that StringUtil.isEmpty
        // reports as empty, stops here before any JSON is built.
        if (request == null || StringUtil.isEmpty(request.getData(), true)) {
            LogC.e(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        int operType = request.getOperType();
        // Only operType 0 and 1 pass; any other value, such as 2, returns null, so createDataStr
        // never sees an out-of-range type.
        if(operType != 0 && operType != 1){
            LogC.e(TAG, " prepareRequestStr, OperType invalid.", false);
            return null;
        }
        JSONObject header = JSONHelper.createHeaderStr(
            request.getSrcTransactionID(), "bind.hms.card",
            request.getIsNeedServiceTokenAuth());
        JSONObject data = createDataStr(header, request);
        return JSONHelper.createRequestStr(
            request.getMerchantID(), request.getRsaKeyIndex(), data, mContext);
    }

    /**
     * Builds the body object with header, operType and data. It returns null instead of throwing
     * when the header is missing or a put fails.
     */
    private JSONObject createDataStr(JSONObject header, AddPassByJwtRequest request) {
        LogC.i(TAG, " createDataStr begin", false);
        if (header == null) {
            LogC.e(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("header", header);
            jsonObject.put("operType", request.getOperType());
            jsonObject.put("data", request.getData());
            return jsonObject;
        } catch (JSONException e) {
            LogC.e(TAG, " createDataStr parse json error:JSONException", true);
            return null;
        }

    }

    @Override
    protected AddPassByJwtResponse readErrorResponse(int errcode) {
        LogC.i(TAG, " readErrorResponse begin", false);
        AddPassByJwtResponse response = new AddPassByJwtResponse();
        response.returnCode = errcode;
        // Only -3 is rewritten, to 1. Codes -1 and -2 and every other code keep the value already
        // copied from errcode above, so -5 stays -5.
        if (-1 == errcode) {
            response.returnCode = -1;
        } else if (-3 == errcode) {
            response.returnCode = 1;
        } else if (-2 == errcode) {
            response.returnCode = -2;
        }
        LogC.i(TAG, "readErrorResponse errorCode is " + response.returnCode, false);
        return response;
    }

    @Override
    protected AddPassByJwtResponse readSuccessResponse(String responseStr) {
        LogC.i(TAG, " readSuccessResponse begin", false);
        AddPassByJwtResponse response = new AddPassByJwtResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    /**
     * Each field is copied only when its key exists, so a missing saveFlag leaves 0 and a missing
     * returnDesc leaves null. A response of any other type is logged and left untouched.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject)
        throws JSONException {
        LogC.i(TAG, " makeResponseData begin", false);
        if (!(response instanceof AddPassByJwtResponse)) {
            LogC.e(TAG, "response instanceof AddPassByJwtResponse is false", false);
            return;
        }
        AddPassByJwtResponse addPassByJwtResponse = (AddPassByJwtResponse) response;
        if (jsonObject.has("returnDesc")) {
            addPassByJwtResponse
                .setReturnDesc(JSONHelper.getStringValue(jsonObject, "returnDesc"));
        }
        if (jsonObject.has("saveFlag")) {

            addPassByJwtResponse
                .setSaveFlag(JSONHelper.getIntValue(jsonObject, "saveFlag"));
        }

        JSONArray prarry = null;
        if (jsonObject.has("objectData")) {
            // getJSONArray throws JSONException if objectData is present but is not an array. That
            // exception leaves this method through its throws clause.
            prarry = jsonObject.getJSONArray("objectData");
        }
        if (prarry != null) {
            parsePassData(addPassByJwtResponse, prarry);
        }


    }

    /**
     * Always replaces passData with a new list, even when the array is empty, so an objectData
     * that is present but empty yields an empty list rather than null.
     */
    private void parsePassData(AddPassByJwtResponse addPassByJwtResponse,
        JSONArray passDataJsonArray) {
        List<PassDataInfo> passDatas = new ArrayList<PassDataInfo>();
        for (int i = 0; i < passDataJsonArray.length(); i++) {
            Object object = passDataJsonArray.opt(i);
            String tempStr = null;
            if (object != null) {
                // Each element is turned back into text and parsed by Gson, so a nested JSON
                // object is re-serialised before it becomes a PassDataInfo.
                tempStr = object.toString();
                // strip a leading byte order mark
                if(tempStr.startsWith("\ufeff")){
                    tempStr = tempStr.substring(1);
                }
                passDatas.add(new Gson().fromJson(tempStr, PassDataInfo.class));
            } else {
                // A null entry is logged with a 1-based position and skipped, so index 0 is
                // reported as No.1 and the list can be shorter than the array.
                LogC.e(TAG, "No." + (i + 1) + " card info is null");
            }
        }
        addPassByJwtResponse.setPassData(passDatas);
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
