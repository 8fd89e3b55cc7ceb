/*
 * Builds the paged request for the beacon material interface and turns the server's reply into an
 * OnSiteServiceResponse. prepareRequestStr fills in a missing page number and hands a header built
 * for BEACON_MATERIAL_PATH to buildRequestBody, which adds the page number. readSuccessResponse
 * passes the body to the inherited resolveResponse. makeResponseData reads the materialList and
 * totalSize fields into the response. readErrorResponse builds a response that carries only the
 * return code.
 */
package com.huawei.wallet.usercenter.main.mine.setting.approach.server;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.usercenter.main.mine.setting.approach.bean.OnSiteBeaconBean;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OnSiteServiceGeneralTask extends BasePassCardTask<OnSiteServiceResponse, OnSiteServiceRequest> {
    /**
     * Passed into the request header by prepareRequestStr to name the server interface being
     * called.
     */
    public static final String BEACON_MATERIAL_PATH = "api/v1/client/getBeaconMaterial";
    /**
     * Stands in for an empty or null page number, so an unset request asks for the first page.
     */
    public static final String DEFAULT_PAGE_NO = "1";
    public static final String TAG = "OnSiteServiceGeneralTask";

    public OnSiteServiceGeneralTask(Context context, String str) {
        super(context, str);
    }

    /**
     * The header is left out when null. On a JSONException the object built so far is still
     * returned, not null, so the result can lack pageNo.
     */
    public final JSONObject buildRequestBody(JSONObject header, OnSiteServiceRequest onSiteServiceRequest) {
        JSONObject requestObject = null;
        try {
            requestObject = new JSONObject();
            if (header != null) {
                requestObject.put("header", header);
            }
            requestObject.put("pageNo", onSiteServiceRequest.getPageNo());
        } catch (JSONException e) {
            LogC.error(TAG, " prepareRequestStr parse json error:", false);
        }
        return requestObject;
    }

    @Override
    public String prepareRequestStr(OnSiteServiceRequest request) {
        String requestString = "";
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr: request is null", false);
            return requestString;
        }
        if (TextUtils.isEmpty(request.getPageNo())) {
            request.setPageNo(DEFAULT_PAGE_NO);
        }
        JSONObject requestObject = buildRequestBody(JSONHelper.createHeaderObject(
                request.getSrcTransactionID(), BEACON_MATERIAL_PATH, request.getIsNeedServiceTokenAuth()), request);
        if (requestObject != null) {
            requestString = requestObject.toString();
        }
        return requestString;
    }

    @Override
    public OnSiteServiceResponse readErrorResponse(int i) {
        LogC.info(TAG, "readErrorResponse: returnCode= " + i, false);
        OnSiteServiceResponse onSiteServiceResponse = new OnSiteServiceResponse();
        onSiteServiceResponse.setReturnCode(i);
        return onSiteServiceResponse;
    }

    @Override
    public OnSiteServiceResponse readSuccessResponse(String str) {
        LogC.info(TAG, "readSuccessResponse", false);
        OnSiteServiceResponse onSiteServiceResponse = new OnSiteServiceResponse();
        resolveResponse(onSiteServiceResponse, str);
        return onSiteServiceResponse;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject) throws JSONException {
        if (cardServerBaseResponse instanceof OnSiteServiceResponse) {
            OnSiteServiceResponse onSiteServiceResponse = (OnSiteServiceResponse) cardServerBaseResponse;
            LogC.debug(TAG, "makeResponseData, request data from the server end");
            ArrayList arrayList = new ArrayList();
            Gson gson = new Gson();
            try {
                // optString yields "" when materialList is missing, and Gson returns null for
                // empty input, so a missing list ends in the null branch below and becomes an
                // empty list.
                String optString = jSONObject.optString("materialList");
                // The TypeToken subclass makes Gson build OnSiteBeaconBean elements rather than
                // generic maps. Malformed JSON throws before the assignment, so arrayList keeps
                // its initial empty list.
                arrayList = (ArrayList) gson.fromJson(optString, new ListDataType().getType());
            } catch (JsonSyntaxException e) {
                LogC.error(TAG, "makeResponseData, JsonSyntaxException", false);
            }
            if (arrayList == null) {
                onSiteServiceResponse.setBeaconList(new ArrayList<>());
                LogC.error(TAG, "makeResponseData, itemList is null", false);
            } else {
                onSiteServiceResponse.setBeaconList(arrayList);
                LogC.info(TAG, "makeResponseData, itemList size：" + arrayList.size(), false);
            }
            // optLong gives 0 when totalSize is absent or not numeric.
            long optLong = jSONObject.optLong("totalSize");
            LogC.debug(TAG, "query data totalSize：" + optLong);
            onSiteServiceResponse.setTotalSize(optLong);
            return;
        }
        LogC.error(TAG, "makeResponseData, response not instanceof OnSiteServiceResponse", false);
    }

    /** Carries the generic list type for Gson. */
    public static class ListDataType extends TypeToken<ArrayList<OnSiteBeaconBean>> {
    }
}
