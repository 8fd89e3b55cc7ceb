/*
 * Builds and reads the call to /api/v1/client/deleteBindingRelation. prepareRequestStr wraps a
 * JSONHelper header and the non-empty request fields into one JSON body. readSuccessResponse hands
 * the reply to the shared resolveResponse, and readErrorResponse wraps a bare code. No payload is
 * read on success, so callers get only the return code and any error details.
 */
package com.huawei.wallet.cardart.sync.model.server;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteBindingRelationTask extends BaseHttpTask<CardServerBaseResponse, DeleteBindingRelationRequest> {
    public static final String logTag = "DeleteBindingRelationTask";

    @Override
    public String getTag() {
        return logTag;
    }

    public DeleteBindingRelationTask(Context context, String str) {
        super(context, str);
    }

    /**
     * Precondition: req is non-null, which prepareRequestStr checks first. A null header gives
     * null, and a JSONException part-way returns the object built so far.
     */
    public final JSONObject createDataStr(JSONObject targetOb, DeleteBindingRelationRequest req) {
        JSONObject responseJson = null;
        if (targetOb == null) {
            LogC.infoWithFlag(logTag, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            responseJson = new JSONObject();
            responseJson.put("header", targetOb);
            // For example, flag "1" with every other field null yields a body with only header and
            // flag.
            if (!StringUtil.isEmpty(req.getFlag(), true)) {
                responseJson.put("flag", req.getFlag());
            }
            if (!StringUtil.isEmpty(req.getCardFaceId(), true)) {
                responseJson.put("cardFaceId", req.getCardFaceId());
            }
            if (!StringUtil.isEmpty(req.getService(), true)) {
                responseJson.put("service", req.getService());
            }
            if (!StringUtil.isEmpty(req.getCardType(), true)) {
                responseJson.put("cardType", req.getCardType());
            }
            if (!StringUtil.isEmpty(req.getLogicCardNo(), true)) {
                responseJson.put("logicCardNo", req.getLogicCardNo());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(logTag, " createDataStr parse json error", false);
        }
        return responseJson;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(String str) {
        LogC.info(logTag, "readSuccessResponse");
        CardServerBaseResponse cardServerBaseResponse = new CardServerBaseResponse();
        resolveResponse(cardServerBaseResponse, str);
        return cardServerBaseResponse;
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int i) {
        LogC.info(logTag, "readErrorResponse: returnCode= " + i);
        CardServerBaseResponse cardServerBaseResponse = new CardServerBaseResponse();
        cardServerBaseResponse.setReturnCode(i);
        return cardServerBaseResponse;
    }

    @Override
    public String prepareRequestStr(DeleteBindingRelationRequest deleteBindingRelationRequest) {
        // A null request yields null, while a null body yields an empty string, so the caller sees
        // two different outcomes.
        if (deleteBindingRelationRequest == null) {
            LogC.infoWithFlag(logTag, "prepareRequestStr: params invalid", false);
            return null;
        }
        JSONObject createDataStr = createDataStr(JSONHelper.createHeader(deleteBindingRelationRequest.getSrcTransactionID(), "/api/v1/client/deleteBindingRelation", deleteBindingRelationRequest.getIsNeedServiceTokenAuth()), deleteBindingRelationRequest);
        return createDataStr == null ? "" : createDataStr.toString();
    }

    /**
     * Adds nothing, leaving only what resolveResponse already set.
     */
    @Override
    public void parseResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject) {
    }

    @Override
    public void onReportEvent(String str, String str2, String str3, String str4, String str5, String str6) {
    }
}
