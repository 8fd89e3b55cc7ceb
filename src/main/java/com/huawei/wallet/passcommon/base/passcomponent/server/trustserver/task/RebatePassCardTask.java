/*
 * Sends a rebate event for a pass card and maps the reply onto a RebatePassCardResponse.
 * prepareRequestStr builds the JSON body from the event type, event content, serial number and
 * pass type identifier, leaving out the empty ones. readSuccessResponse marks success and hands a
 * non-empty body to resolveHmsResponse. makeResponseData copies eventResultContent and updatedPass
 * into the response. readErrorResponse remaps codes the same way as the bind task.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RebatePassCardRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.RebatePassCardResponse;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RebatePassCardTask extends HmsBaseHttpConnTask<RebatePassCardResponse, RebatePassCardRequest> {
    private static final String TAG = "RebatePassCardTask";

    public RebatePassCardTask(Context context, String url) {
        super(context, url);
    }

    public RebatePassCardTask(Context context, String url, int connectTimeout, int readTimeout) {
        super(context, url, connectTimeout, readTimeout);
    }

    public RebatePassCardTask(Context context, String url, int timeout, Map<String, String> headerMap, Map<String, String> paramMap) {
        super(context, url, timeout, headerMap, paramMap);
        // Only this constructor fixes reportCommander, setting it to the rebate path; the
        // six-argument constructor hands its own commander to the base class.
        this.reportCommander = "/passtools/v1/devices/RebatePassCard";
    }

    public RebatePassCardTask(Context context, String url, int timeout, Map<String, String> headerMap, Map<String, String> paramMap, String commander) {
        super(context, url, timeout, headerMap, paramMap, commander);
    }

    /**
     * Empty fields are omitted. A request with eventType "E" and serialNumber "S" gives
     * {"eventType":"E","serialNumber":"S"}. If a put throws, the partly filled object is still
     * returned.
     */
    private JSONObject createDataStr(RebatePassCardRequest request) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (!StringUtil.isEmpty(request.getEventType(), true)) {
                json.put("eventType", request.getEventType());
            }
            if (!StringUtil.isEmpty(request.getEventContent(), true)) {
                json.put("eventContent", request.getEventContent());
            }
            if (!StringUtil.isEmpty(request.getSerialNumber(), true)) {
                json.put("serialNumber", request.getSerialNumber());
            }
            if (!StringUtil.isEmpty(request.getPassTypeIdentifier(), true)) {
                json.put("passTypeIdentifier", request.getPassTypeIdentifier());
            }
            return json;
        } catch (JSONException e) {
            LogC.error("RebatePassCardTask", " createDataStr parse json error:JSONException", false);
        }
        return json;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject json) throws JSONException {
        // Only a RebatePassCardResponse is filled. Each key is copied only when present, and
        // getString throws JSONException to the caller if the value cannot be read as a string.
        if ((response instanceof RebatePassCardResponse)) {
            RebatePassCardResponse rebateResponse = (RebatePassCardResponse) response;
            if (json.has("eventResultContent")) {
                rebateResponse.setEventResultContent(json.getString("eventResultContent"));
            }
            if (json.has("updatedPass")) {
                rebateResponse.setUpdatedPass(json.getString("updatedPass"));
            }
        }
    }

    @Override
    public String prepareRequestStr(RebatePassCardRequest request) {
        JSONObject json = createDataStr(request);
        // A null object would give a null body rather than an empty string.
        if (json == null) {
            return null;
        }
        return json.toString();
    }

    @Override
    public RebatePassCardResponse readErrorResponse(int returnCode) {
        LogC.info("RebatePassCardTask", "readErrorResponse errorCode is " + returnCode, false);
        RebatePassCardResponse response = new RebatePassCardResponse();
        // -1 and -2 are kept, -3 becomes 1, and other codes are kept and logged; an input of -3
        // therefore returns returnCode 1.
        response.returnCode = returnCode;
        if (-1 == returnCode) {
            response.returnCode = -1;
        } else if (-2 == returnCode) {
            response.returnCode = -2;
        } else if (-3 == returnCode) {
            response.returnCode = 1;
        } else {
            LogC.info("RebatePassCardTask", "readErrorResponse others", false);
        }
        return response;
    }

    @Override
    public RebatePassCardResponse readSuccessResponse(String body) {
        LogC.info("RebatePassCardTask", "readSuccessResponse", false);
        RebatePassCardResponse response = new RebatePassCardResponse();
        response.setReturnCode(0);
        // A null or empty body still gives a success response with code 0 but no result fields,
        // because resolveHmsResponse is skipped.
        if (!TextUtils.isEmpty(body)) {
            resolveHmsResponse(response, body);
        }
        return response;
    }
}
