/*
 * Builds the JSON body for a request that binds a rebate pass card, and maps the server's reply
 * onto a BindRebatePassCardResponse. The methods override hooks of HmsBaseHttpConnTask.
 * prepareRequestStr supplies the body text. readSuccessResponse and readErrorResponse each build a
 * fresh response. makeResponseData copies the reply's fields from a JSON object into that
 * response.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.BindRebatePassCardRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.BindRebatePassCardResponse;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindRebatePassCardTask extends HmsBaseHttpConnTask<BindRebatePassCardResponse, BindRebatePassCardRequest> {
    private static final String TAG = "BindRebatePassCardTask";

    public BindRebatePassCardTask(Context context, String url) {
        super(context, url);
    }

    public BindRebatePassCardTask(Context context, String url, int connectTimeout, int readTimeout) {
        super(context, url, connectTimeout, readTimeout);
    }

    public BindRebatePassCardTask(Context context, String url, int timeout, Map<String, String> headerMap, Map<String, String> paramMap) {
        super(context, url, timeout, headerMap, paramMap);
        // Only this constructor fixes reportCommander, setting it to the bind path; the
        // six-argument constructor passes a caller-chosen commander to the base class instead.
        this.reportCommander = "/passtools/v1/devices/BindRebatePassCard";
    }

    public BindRebatePassCardTask(Context context, String url, int timeout, Map<String, String> headerMap, Map<String, String> paramMap, String commander) {
        super(context, url, timeout, headerMap, paramMap, commander);
    }

    /**
     * Fields that StringUtil.isEmpty reports as empty are left out. A request with only
     * passTypeIdentifier and serialNumber set yields just those two keys, and a request with none
     * set yields {}. If a put throws, the keys added so far are kept and that partly filled object
     * is returned.
     */
    private JSONObject createDataStr(BindRebatePassCardRequest request) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (!StringUtil.isEmpty(request.getPassTypeIdentifier(), true)) {
                json.put("passTypeIdentifier", request.getPassTypeIdentifier());
            }
            if (!StringUtil.isEmpty(request.getSerialNumber(), true)) {
                json.put("serialNumber", request.getSerialNumber());
            }
            if (!StringUtil.isEmpty(request.getOpenUserId(), true)) {
                json.put("openUserId", request.getOpenUserId());
            }
            if (!StringUtil.isEmpty(request.getPushToken(), true)) {
                json.put("pushToken", request.getPushToken());
            }
            if (!StringUtil.isEmpty(request.getPhone(), true)) {
                json.put("phone", request.getPhone());
            }
            if (!StringUtil.isEmpty(request.getDeviceId(), true)) {
                json.put("deviceId", request.getDeviceId());
            }
            return json;
        } catch (JSONException e) {
            LogC.error("BindRebatePassCardTask", " createDataStr parse json error:JSONException", false);
        }
        return json;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject json) throws JSONException {
        // A response of any other type is left untouched. Each key is copied only when the JSON
        // holds it, so an absent key leaves that field of the response as it was.
        if ((response instanceof BindRebatePassCardResponse)) {
            BindRebatePassCardResponse bindResponse = (BindRebatePassCardResponse) response;
            if (json.has("updatedPass")) {
                bindResponse.setUpdatedPass(json.getString("updatedPass"));
            }
            if (json.has("childUpdatePass")) {
                bindResponse.setChildUpdatePass(json.getString("childUpdatePass"));
            }
            if (json.has("bingStatus")) {
                bindResponse.setBingStatus(json.getString("bingStatus"));
            }
        }
    }

    @Override
    public String prepareRequestStr(BindRebatePassCardRequest request) {
        JSONObject json = createDataStr(request);
        // A null object would give a null body rather than an empty string.
        if (json == null) {
            return null;
        }
        return json.toString();
    }

    @Override
    public BindRebatePassCardResponse readErrorResponse(int returnCode) {
        LogC.info("BindRebatePassCardTask", "readErrorResponse errorCode is " + returnCode, false);
        BindRebatePassCardResponse response = new BindRebatePassCardResponse();
        // Codes -1 and -2 stay as they are, -3 becomes 1, and any other code is kept and only
        // logged. For example, an input of -3 returns a response whose returnCode is 1, and -7
        // returns -7.
        response.returnCode = returnCode;
        if (-1 == returnCode) {
            response.returnCode = -1;
        } else if (-2 == returnCode) {
            response.returnCode = -2;
        } else if (-3 == returnCode) {
            response.returnCode = 1;
        } else {
            LogC.info("BindRebatePassCardTask", "readErrorResponse others", false);
        }
        return response;
    }

    @Override
    public BindRebatePassCardResponse readSuccessResponse(String body) {
        LogC.info("BindRebatePassCardTask", "readSuccessResponse", false);
        BindRebatePassCardResponse response = new BindRebatePassCardResponse();
        // The code 0 is set before the body goes to resolveHmsResponse, and the body is passed on
        // without an emptiness check, unlike in the rebate task.
        response.setReturnCode(0);
        resolveHmsResponse(response, body);
        return response;
    }
}
