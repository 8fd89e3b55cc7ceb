/*
 * Tells the card server to clear an activation cache entry for a pass, identified by pass type and
 * the request's cache key, value and tag, along with a status. prepareRequestStr builds the header
 * for CLEAR_ACTIVATE_CACHE_PATH and has buildClearActivateCacheRequest add the body fields. The
 * success path copies only a non-empty returnDesc into the base response. readErrorResponse maps
 * transport codes.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.ClearActivateCacheRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.ClearActivateCacheResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearActivateCacheTask extends BasePassCardTask<ClearActivateCacheResponse, ClearActivateCacheRequest> {

    public static final String CLEAR_ACTIVATE_CACHE_TAG = "ClearActivateCacheTask";

    public static final String CLEAR_ACTIVATE_CACHE_PATH = "/api/v1/client/clearActivateCache";

    public ClearActivateCacheTask(Context context, String tag) {
        super(context, tag);
    }

    /**
     * Always returns a non-null object. A null header gives an empty object, and a JSONException
     * leaves only the keys added before the failure. The request names map to different wire keys:
     * cacheKey to instanceId, cacheValue to openUserId, cacheTag to openDeviceId. Each of these
     * strings, and passType, is sent only when non-empty.
     */
    public final JSONObject buildClearActivateCacheRequest(JSONObject heaserObject,
            ClearActivateCacheRequest request) {
        JSONObject requestJson = new JSONObject();
        if (null == heaserObject) {
            LogC.error(CLEAR_ACTIVATE_CACHE_TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                requestJson.put("header", heaserObject);
                if (!TextUtils.isEmpty(request.getPassType())) {
                    requestJson.put("passType", request.getPassType());
                }
                if (!TextUtils.isEmpty(request.getCacheKey())) {
                    requestJson.put("instanceId", request.getCacheKey());
                }
                if (!TextUtils.isEmpty(request.getCacheValue())) {
                    requestJson.put("openUserId", request.getCacheValue());
                }
                if (!TextUtils.isEmpty(request.getCacheTag())) {
                    requestJson.put("openDeviceId", request.getCacheTag());
                }
                // Unlike the optional strings above, status is written every time.
                requestJson.put("status", request.getStatus());
            } catch (JSONException e) {
                LogC.error(CLEAR_ACTIVATE_CACHE_TAG,
                        " createDataStr parse json error:" + JSONException.class.getSimpleName(),
                        true);
            }
        }
        return requestJson;
    }

    @Override
    public String prepareRequestStr(ClearActivateCacheRequest request) {
        // Only a null request is rejected; the transaction and merchant IDs are not checked here.
        // The builder never returns null, so toString needs no guard.
        if (null == request) {
            LogC.error(CLEAR_ACTIVATE_CACHE_TAG, "prepareRequestStr, invalid param", false);
            return "";
        } else {
            JSONObject headerObject =
                    JSONHelper.createHeaderObject(request.getSrcTransactionID(), CLEAR_ACTIVATE_CACHE_PATH,
                            request.getIsNeedServiceTokenAuth());
            JSONObject bodyObject = buildClearActivateCacheRequest(headerObject, request);
            return bodyObject.toString();
        }
    }

    @Override
    public ClearActivateCacheResponse readErrorResponse(int errorCode) {
        LogC.info(CLEAR_ACTIVATE_CACHE_TAG, "readErrorResponse errorCode is " + errorCode, false);
        ClearActivateCacheResponse response = new ClearActivateCacheResponse();
        response.returnCode = errorCode;
        // Codes -1 and -2 pass through, -3 becomes 1, and others stay as they are and are logged.
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.info(CLEAR_ACTIVATE_CACHE_TAG, "readErrorResponse others " + errorCode, false);
        }
        return response;
    }

    @Override
    public ClearActivateCacheResponse readSuccessResponse(String responseStr) {
        ClearActivateCacheResponse response = new ClearActivateCacheResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonContentObj)
            throws JSONException {
        // The parameter is already declared as CardServerBaseResponse, so only a null response
        // takes the logging branch.
        if (!(response instanceof CardServerBaseResponse)) {
            LogC.error(CLEAR_ACTIVATE_CACHE_TAG,
                    "response instanceof CardServerBaseResponse is false", false);
        } else {
            try {
                // returnDesc is read twice and stored only when non-empty, so an empty value keeps
                // the earlier description. A JSONException is logged at info level and leaves the
                // response unchanged.
                if (!TextUtils.isEmpty(JSONHelper.getStringValue(jsonContentObj, "returnDesc"))) {
                    response.setReturnDesc(JSONHelper.getStringValue(jsonContentObj, "returnDesc"));
                }
            } catch (JSONException e1) {
                LogC.info(CLEAR_ACTIVATE_CACHE_TAG,
                        "CardServerBaseResponse readSuccessResponse, JSONException : "
                                + JSONException.class.getSimpleName(),
                        false);
            }
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return CLEAR_ACTIVATE_CACHE_TAG;
    }

}
