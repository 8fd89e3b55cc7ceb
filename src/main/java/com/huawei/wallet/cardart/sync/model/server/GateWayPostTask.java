/*
 * Changes how a card-face post request is written and sends it to
 * /api/v1/client/postCardFaceResource, while reply handling comes from PostCardFaceResTask.
 * prepareRequestStr passes a JSONHelper header and the PostCardFaceResRequest to buildRequestJson,
 * then returns the JSON text.
 */
package com.huawei.wallet.cardart.sync.model.server;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GateWayPostTask extends PostCardFaceResTask {
    public static final String logTag = "GateWayPostTask";

    /**
     * req must be non-null. Unlike the string fields, flag is always written, as an int, so an
     * unset flag is sent as -1. mainService goes under the key service.
     */
    public final JSONObject buildRequestJson(JSONObject targetOb, PostCardFaceResRequest req) {
        JSONObject requestJson = null;
        if (targetOb == null) {
            LogC.errorWithFlagRaw(logTag, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            requestJson = new JSONObject();
            requestJson.put("header", targetOb);
            requestJson.put("flag", req.getFlag());
            // String fields are left out when empty. A JSONException returns whatever was put
            // before it.
            if (!StringUtil.isEmpty(req.getCardFaceId(), true)) {
                requestJson.put("cardFaceId", req.getCardFaceId());
            }
            if (!StringUtil.isEmpty(req.getMainService(), true)) {
                requestJson.put("service", req.getMainService());
            }
            if (!StringUtil.isEmpty(req.getCardType(), true)) {
                requestJson.put("cardType", req.getCardType());
            }
            if (!StringUtil.isEmpty(req.getLogicCardNo(), true)) {
                requestJson.put("logicCardNo", req.getLogicCardNo());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(logTag, " createDataStr parse json error", false);
        }
        return requestJson;
    }

    public GateWayPostTask(Context context, String str) {
        super(context, str);
    }

    @Override
    public String prepareRequestStr(PostCardFaceResRequest postCardFaceResRequest) {
        // A null request yields null, and a null header yields an empty body string.
        if (postCardFaceResRequest == null) {
            LogC.errorWithFlagRaw(logTag, "prepareRequestStr: params invalid", false);
            return null;
        }
        JSONObject jSONObject = buildRequestJson(JSONHelper.createHeader(postCardFaceResRequest.getSrcTransactionID(), "/api/v1/client/postCardFaceResource", postCardFaceResRequest.getIsNeedServiceTokenAuth()), postCardFaceResRequest);
        return jSONObject == null ? "" : jSONObject.toString();
    }
}
