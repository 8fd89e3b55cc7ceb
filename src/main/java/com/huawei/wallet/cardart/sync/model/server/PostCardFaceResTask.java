/*
 * Builds the "post.cardFace.resource" request that posts a card-face choice to the server, and
 * reports each outcome to analytics. prepareRequestStr stores the request in a field. It then
 * wraps a JSONHelper header with the optional card-face fields and passes that JSON to JSONHelper
 * to produce the final request string. parseResponseData and readErrorResponse both report through
 * reportEvent. reportEvent reads the stored request, so nothing is reported unless
 * prepareRequestStr has already run with a non-null request.
 */
package com.huawei.wallet.cardart.sync.model.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCardFaceResTask extends BaseHttpTask<CardServerBaseResponse, PostCardFaceResRequest>
{
    public static final String COMMAND = "post.cardFace.resource";

    public static final String TAG = "PostCardFaceResTask";

    /**
     * Set by prepareRequestStr and read later by reportEvent when the response or error arrives.
     */
    public PostCardFaceResRequest request;

    public PostCardFaceResTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    /**
     * Builds a payload with the transaction ID and, when present, the flag and card-face product
     * ID. A flag of -1 and an empty card type are left out, and a JSONException yields null.
     */
    public final JSONObject buildPayload(PostCardFaceResRequest request) {
        JSONObject payload = null;
        try {
            payload = new JSONObject();
            payload.put("srcTransactionID", request.getSrcTransactionID());
            if (!(-1 == request.getFlag())) {
                payload.put("flag", request.getFlag());
            }
            if (!TextUtils.isEmpty(request.getCardType())) {
                payload.put("cardFaceProductId", request.getCardType());
            }
        } catch (JSONException e) {
            LogC.e(TAG, TAG + " createDataStr, JSONException");
            payload = null;
        }
        return payload;
    }

    /**
     * Assembles the body for prepareRequestStr: the header, then cardFaceId, flag,
     * cardFaceProductId (from getCardType) and logicCardNo, each only when present. Example: flag
     * -1, card type "" and cardFaceId "x" give only "header" and "cardFaceId". A null header or a
     * JSONException returns null.
     */
    private JSONObject buildRequestJson(JSONObject header, PostCardFaceResRequest postCardFaceResRequest) {
        JSONObject root = null;
        if (header == null) {
            LogC.e(TAG, new StringBuilder().append(TAG).append(" createDataStr, invalid param").toString());
            return null;
        }

        try {
            root = new JSONObject();
            root.put("header", header);
            if (!TextUtils.isEmpty(postCardFaceResRequest.getCardFaceId())) {
                root.put("cardFaceId", postCardFaceResRequest.getCardFaceId());
            }
            // -1 means no flag, so the key is omitted rather than sent as -1.
            if (-1 != postCardFaceResRequest.getFlag()) {
                root.put("flag", postCardFaceResRequest.getFlag());
            }
            if (!TextUtils.isEmpty(postCardFaceResRequest.getCardType())) {
                root.put("cardFaceProductId", postCardFaceResRequest.getCardType());
            }
            if (!TextUtils.isEmpty(postCardFaceResRequest.getLogicCardNo())) {
                root.put("logicCardNo", postCardFaceResRequest.getLogicCardNo());
            }
        } catch (JSONException e) {
            LogC.e(TAG, TAG + " createDataStr, JSONException");
            root = null;
        }
        return root;
    }

    /**
     * Reports the code with the card-face ID and flag. The logical card number is added only as a
     * SHA-256 hex digest, and only when it is not empty. Returns without reporting if there is no
     * context or stored request.
     */
    private void reportEvent(int returnCode) {
        if ((this.mContext == null) || (this.request == null)) {
            return;
        }
        LinkedHashMap<String, String> cardInfoMap = new LinkedHashMap<>();
        cardInfoMap.put("cardFaceId", this.request.getCardFaceId());
        cardInfoMap.put("flag", String.valueOf(this.request.getFlag()));

        if (!StringUtil.isEmpty(this.request.getLogicCardNo(), true)) {
            cardInfoMap.put("cardLogicNum", CommonUtil.sha256Hex(this.request.getLogicCardNo()));
        }
        NfcHianalyticsUtil.reportResultCodeEvent(this.mContext,
                "Transportation_Business_Post_Cardface", null, returnCode, cardInfoMap);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void onReportEvent(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
    {
    }

    @Override
    public void parseResponseData(CardServerBaseResponse serverBaseResponse, JSONObject jsonObject) {
        // Copies returnCode into resultCode, then reports that code.
        serverBaseResponse.setResultCode(serverBaseResponse.returnCode);
        reportEvent(serverBaseResponse.returnCode);
    }

    @Override
    public String prepareRequestStr(PostCardFaceResRequest postCertsResRequest) {
        if (postCertsResRequest == null) {
            LogC.e(TAG, "ServerAccessApplyCardFaceResTask prepareRequestStr, invalid param");
            return null;
        }

        // Stored before building the string because reportEvent reads it once the response comes
        // back.
        this.request = postCertsResRequest;
        JSONObject header = JSONHelper.createHeaderObject(
                postCertsResRequest.getSrcTransactionID(),
                "post.cardFace.resource",
                postCertsResRequest.getIsNeedServiceTokenAuth());
        JSONObject payload = buildRequestJson(header, postCertsResRequest);
        return JSONHelper.prepareRequestStr(postCertsResRequest.getMerchantID(),
                postCertsResRequest.getRsaKeyIndex(), payload, mContext);
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int errorCode) {
        // Error responses carry only the given code as returnCode; no body is parsed.
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = errorCode;

        // Logs the command and code only outside debug builds; the code is then reported to both
        // analytics paths.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, TAG + " readErrorResponse, commander= " +
                    "post.cardFace.resource" + " errorCode= " + errorCode);
        }
        reportEvent(response.returnCode);
        BaseHianalyticsUtil.reportRequestResponse(TAG + " readErrorResponse, commander= " +
                "post.cardFace.resource" + " errorCode= " + errorCode);
        return response;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(String content) {
        CardServerBaseResponse response = new CardServerBaseResponse();

        // No event is reported directly here; reporting for parsed bodies happens in
        // parseResponseData.
        resolveResponse(response, content);
        return response;
    }
}
