/*
 * Sends a rebate event for a pass to the server through the HmsBaseHttpConnTask flow and collects
 * the event result. The event type, event content, serial number and pass type identifier go into
 * a JSON body, with blank values dropped. A non-empty success body is parsed by
 * resolveHmsResponse. makeResponseData then fills eventResultContent and updatedPass. Error codes
 * are mapped with -3 turned into 1 and other codes kept.
 */
package com.huawei.wallet.base.pass.third.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.third.server.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RebatePassCardRequest;
import com.huawei.wallet.base.pass.third.server.response.RebatePassCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RebatePassCardTask extends HmsBaseHttpConnTask<RebatePassCardResponse, RebatePassCardRequest> {
    /**
     * The constructors forward every argument unchanged to the matching superclass constructor.
     */
    public RebatePassCardTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    public RebatePassCardTask(Context paramContext, String paramString, int paramInt1, int paramInt2) {
        super(paramContext, paramString, paramInt1, paramInt2);
    }

    public RebatePassCardTask(Context paramContext, String paramString, int paramInt,
            Map<String, String> paramMap1, Map<String, String> paramMap2) {
        super(paramContext, paramString, paramInt, paramMap1, paramMap2);

    }

    public RebatePassCardTask(Context paramContext, String paramString1, int paramInt,
            Map<String, String> paramMap1, Map<String, String> paramMap2, String paramString2) {
        super(paramContext, paramString1, paramInt, paramMap1, paramMap2, paramString2);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    protected String prepareRequestStr(RebatePassCardRequest paramRebateCardRequest) {
        // Serializes the body from buildRequestJson. Only fields that passed the emptiness check
        // become keys.
        JSONObject dataJson = buildRequestJson(paramRebateCardRequest);
        if (dataJson == null) {
            return null;
        }
        return dataJson.toString();
    }

    private JSONObject buildRequestJson(RebatePassCardRequest paramRebateCardRequest) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // A field is added only when StringUtil.isEmpty(value, true) reports it non-empty, so
            // an unset event type, for example, is omitted rather than sent as "".
            if (!StringUtil.isEmpty(paramRebateCardRequest.getEventType(), true)) {
                jsonObject.put("eventType", paramRebateCardRequest.getEventType());
            }
            if (!StringUtil.isEmpty(paramRebateCardRequest.getEventContent(), true)) {
                jsonObject.put("eventContent", paramRebateCardRequest.getEventContent());
            }
            if (!StringUtil.isEmpty(paramRebateCardRequest.getSerialNumber(), true)) {
                jsonObject.put("serialNumber", paramRebateCardRequest.getSerialNumber());
            }
            if (!StringUtil.isEmpty(paramRebateCardRequest.getPassTypeIdentifier(), true)) {
                jsonObject.put("passTypeIdentifier", paramRebateCardRequest.getPassTypeIdentifier());
            }
        } catch (JSONException localJSONException) {
            // A JSONException is only logged, and the object built so far is returned with the
            // keys already put.
            LogC.e("RebatePassCardTask", " createDataStr parse json error:JSONException", false);
        }
        return jsonObject;
    }

    @Override
    protected RebatePassCardResponse readSuccessResponse(String responseStr) {
        LogC.i("RebatePassCardTask", "readSuccessResponse", false);
        RebatePassCardResponse localCardResponseBase = new RebatePassCardResponse();
        // Code 0 is set before any parsing. An empty or null body, checked with TextUtils.isEmpty,
        // skips resolveHmsResponse and yields a success response with no event fields filled.
        localCardResponseBase.setReturnCode(0);
        if (!TextUtils.isEmpty(responseStr)) {
            resolveHmsResponse(localCardResponseBase, responseStr);
        }
        return localCardResponseBase;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse result, JSONObject dataStr) throws JSONException {
        // Only a RebatePassCardResponse is filled. Each string is copied only if its key is
        // present, and getString errors propagate as JSONException.
        if (result instanceof RebatePassCardResponse) {
            RebatePassCardResponse testResponse = (RebatePassCardResponse) result;
            if (dataStr.has("eventResultContent")) {
                testResponse.setEventResultContent(dataStr.getString("eventResultContent"));
            }
            if (dataStr.has("updatedPass")) {
                testResponse.setUpdatedPass(dataStr.getString("updatedPass"));
            }
        }
    }

    @Override
    protected RebatePassCardResponse readErrorResponse(int paramInt) {
        LogC.i("RebatePassCardTask", "readErrorResponse errorCode is " + paramInt, false);
        RebatePassCardResponse localCardServerBaseResponse = new RebatePassCardResponse();
        // Because the code is copied first, only -3 is really remapped (to 1). -1, -2 and any
        // other value, for example -4, stay as given, and the last case is logged as "others".
        localCardServerBaseResponse.returnCode = paramInt;
        if (-1 == paramInt) {
            localCardServerBaseResponse.returnCode = -1;
        } else if (-2 == paramInt) {
            localCardServerBaseResponse.returnCode = -2;
        } else if (-3 == paramInt) {
            localCardServerBaseResponse.returnCode = 1;
        } else {
            LogC.d("RebatePassCardTask", "readErrorResponse others", false);
        }
        return localCardServerBaseResponse;
    }

}
