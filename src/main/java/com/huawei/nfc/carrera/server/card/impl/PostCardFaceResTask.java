/*
 * Posts card-face resource data under the command post.cardFace.resource and maps the reply into a
 * CardServerBaseResponse. prepareRequestStr stores the request in the request field before
 * building the body. Because reportPostCardFaceEvent reads that field, outcome events carry
 * card-face details only after prepareRequestStr has accepted a request. In non-debug builds, both
 * read callbacks write a release log; both report the return code as an analytics event, and the
 * error callback also sends a log line.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.PostCardFaceResRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCardFaceResTask extends HttpConnTask<CardServerBaseResponse, PostCardFaceResRequest> {
    public static final String COMMANDER_POST_CARD_FACE_RES = "post.cardFace.resource";
    public static final String LOG_TAG = "PostCardFaceResTask";
    /**
     * Set only by prepareRequestStr; while it is null, reportPostCardFaceEvent reports nothing.
     */
    public PostCardFaceResRequest request;

    public PostCardFaceResTask(Context context, String serverUri) {
        super(context, serverUri);
    }

    /**
     * Optional fields are left out when unset: strings when empty, and flag when it equals -1. For
     * example, cardFaceId "cf1", flag -1 and issuerId "" give only header and cardFaceId. The
     * method reads request without a null check, relying on the check in prepareRequestStr.
     */
    public final JSONObject createDataStr(JSONObject header, PostCardFaceResRequest request) {
        if (header == null) {
            LogC.e(LOG_TAG, "PostCardFaceResTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            dataJson.put("header", header);
            if (!TextUtils.isEmpty(request.getCardFaceId())) {
                dataJson.put("cardFaceId", request.getCardFaceId());
            }
            if (-1 != request.getFlag()) {
                dataJson.put("flag", request.getFlag());
            }
            if (!TextUtils.isEmpty(request.getCardFaceProductId())) {
                dataJson.put("cardFaceProductId", request.getCardFaceProductId());
            }
            if (!TextUtils.isEmpty(request.getLogicCardNo())) {
                dataJson.put("logicCardNo", request.getLogicCardNo());
            }
            if (!TextUtils.isEmpty(request.getIssuerId())) {
                dataJson.put("issuerId", request.getIssuerId());
            }
            if (!TextUtils.isEmpty(request.getCardType())) {
                dataJson.put("cardType", request.getCardType());
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "PostCardFaceResTask createDataStr, JSONException");
            dataJson = null;
        }
        return dataJson;
    }

    @Override
    public String prepareRequestStr(PostCardFaceResRequest request) {
        if (request == null) {
            LogC.e(LOG_TAG, "ServerAccessApplyCardFaceResTask prepareRequestStr, invalid param");
            return null;
        }
        // Stored before the body is built, so error events raised later for this task still carry
        // this request's details.
        this.request = request;
        JSONObject dataJson = createDataStr(JSONHelper.createHeader(request.getSrcTransactionID(), COMMANDER_POST_CARD_FACE_RES, request.getIsNeedServiceTokenAuth()), request);
        if (!isDebugBuild()) {
            LogC.logRelease(LOG_TAG, "PostCardFaceResTask prepareRequestStr, commander= post.cardFace.resource");
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataJson, this.mContext);
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int errorCode, String errorMsg) {
        // Unlike readSuccessResponse, this sets only returnCode and the description, not
        // resultCode.
        CardServerBaseResponse responseBase = new CardServerBaseResponse();
        responseBase.returnCode = errorCode;
        responseBase.setResultDesc(errorMsg);
        if (!isDebugBuild()) {
            LogC.logRelease(LOG_TAG, "PostCardFaceResTask readErrorResponse, commander= post.cardFace.resource errorCode= " + errorCode + " errorMessage= " + errorMsg);
        }
        reportPostCardFaceEvent(responseBase.returnCode);
        BaseHianalyticsUtil.reportLog("PostCardFaceResTask readErrorResponse, commander= post.cardFace.resource errorCode= " + errorCode + " errorMessage= " + errorMsg);
        return responseBase;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int retCode, String resultDesc, JSONObject jsonData) {
        CardServerBaseResponse responseBase = new CardServerBaseResponse();
        responseBase.returnCode = retCode;
        // The same code goes into both the returnCode field and resultCode.
        responseBase.setResultCode(retCode);
        responseBase.setResultDesc(resultDesc);
        if (!isDebugBuild()) {
            LogC.logRelease(LOG_TAG, "PostCardFaceResTask readSuccessResponse, commander= post.cardFace.resource returnCode= " + retCode + " returnDesc= " + resultDesc);
        }
        reportPostCardFaceEvent(responseBase.returnCode);
        return responseBase;
    }

    /**
     * Needs both mContext and a stored request. flag is always sent as text, so an unset flag
     * appears as "-1". The logic card number is masked through CommonUtil.maskCardNo, and left out
     * when StringUtil.isEmpty is true.
     */
    public final void reportPostCardFaceEvent(int resultCode) {
        if (this.mContext != null && this.request != null) {
            LinkedHashMap<String, String> transParam = new LinkedHashMap();
            transParam.put("cardFaceId", this.request.getCardFaceId());
            transParam.put("flag", String.valueOf(this.request.getFlag()));
            if (!StringUtil.isEmpty(this.request.getLogicCardNo(), true)) {
                transParam.put("cardLogicNum", CommonUtil.maskCardNo(this.request.getLogicCardNo()));
            }
            NfcHianalyticsUtil.reportResultCodeEvent(this.mContext, "Transportation_Business_Post_Cardface", null, resultCode, transParam);
        }
    }

    /**
     * Builds a flat object with srcTransactionID in place of a header object. It carries only flag
     * and cardFaceProductId, under the same -1 and empty rules as createDataStr.
     */
    public final JSONObject createSimpleDataStr(PostCardFaceResRequest request) {
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            dataJson.put("srcTransactionID", request.getSrcTransactionID());
            if (-1 != request.getFlag()) {
                dataJson.put("flag", request.getFlag());
            }
            if (!TextUtils.isEmpty(request.getCardFaceProductId())) {
                dataJson.put("cardFaceProductId", request.getCardFaceProductId());
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "PostCardFaceResTask createDataStr, JSONException");
            dataJson = null;
        }
        return dataJson;
    }
}
