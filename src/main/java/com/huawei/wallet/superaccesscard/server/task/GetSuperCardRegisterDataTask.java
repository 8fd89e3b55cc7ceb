/*
 * Requests the data needed to register a super access card and maps the server reply onto a
 * GetSuperCardRegisterDataResponse. prepareRequestStr builds a header bound to
 * GET_SUPER_CARD_REGISTER_DATA_PATH and passes it with the request to buildRequestJson. On success
 * readSuccessResponse hands a new, empty response and the raw body to the inherited
 * resolveResponse. makeResponseData copies fields from a parsed JSON root into a response of this
 * type. readErrorResponse returns a response that holds only a mapped return code.
 */
package com.huawei.wallet.superaccesscard.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.superaccesscard.server.request.GetSuperCardRegisterDataRequest;
import com.huawei.wallet.superaccesscard.server.response.GetSuperCardRegisterDataResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

// 获取超级门禁卡激活数据
public class GetSuperCardRegisterDataTask
        extends BasePassCardTask<GetSuperCardRegisterDataResponse, GetSuperCardRegisterDataRequest> {

    public static final String GET_SUPER_CARD_REGISTER_DATA_PATH = "/api/v1/client/getSuperCardRegisterData";

    public static final String GET_SUPER_CARD_REGISTER_DATA_TAG = "GetSuperCardRegisterDataTask";

    public GetSuperCardRegisterDataTask(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    @Override
    public String getTag() {
        return GET_SUPER_CARD_REGISTER_DATA_TAG;
    }

    /**
     * Acts only on a GetSuperCardRegisterDataResponse; any other response type is logged and left
     * untouched.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse baseResponse, JSONObject root) throws JSONException {
        if (baseResponse instanceof GetSuperCardRegisterDataResponse) {
            GetSuperCardRegisterDataResponse response = (GetSuperCardRegisterDataResponse) baseResponse;
            try {
                // uid, encryptedCardData, tsmFunctionCallId and agentPublicKey are set only when
                // non-empty, so a missing key keeps whatever the response already held. cardInfo,
                // sign and reserved are always overwritten with optString's result.
                String uid = JSONHelper.optString(root, "uid");
                if (!TextUtils.isEmpty(uid)) {
                    response.setUid(uid);
                }
                String cardData = JSONHelper.optString(root, "encryptedCardData");
                if (!TextUtils.isEmpty(cardData)) {
                    response.setEncryptedCardData(cardData);
                }
                String tsmFunctionCallId = JSONHelper.optString(root, "tsmFunctionCallId");
                if (!TextUtils.isEmpty(tsmFunctionCallId)) {
                    response.setTsmFunctionCallId(tsmFunctionCallId);
                }
                response.setCardInfo(JSONHelper.optString(root, "cardInfo"));
                response.setSign(JSONHelper.optString(root, "sign"));
                response.setReserved(JSONHelper.optString(root, "reserved"));
                String agentPublicKey = JSONHelper.optString(root, "agentPublicKey");
                if (!TextUtils.isEmpty(agentPublicKey)) {
                    response.setAgentPublicKey(agentPublicKey);
                }
                // The return code is read as text, only for the log line below.
                String errorCode = JSONHelper.optString(root, "returnCode");
                JSONHelper.optString(root, "returnDesc");
                // The return code is logged only when isDebugBuild returns false.
                if (!HttpConnTask.isDebugBuild()) {
                    LogC.k(GET_SUPER_CARD_REGISTER_DATA_TAG,
                            "GetSuperCardRegisterDataTask readSuccessResponse, commander= "
                                    + GET_SUPER_CARD_REGISTER_DATA_PATH + " returnCode= "
                                    + errorCode);
                }
            } catch (JSONException jsonParseException) {
                // A JSONException stops the copying at the failing key; fields set before it stay
                // on the response.
                LogC.m(GET_SUPER_CARD_REGISTER_DATA_TAG,
                        "GetSuperCardRegisterDataResponse readSuccessResponse, JSONException",
                        false);
            }
        } else {
            LogC.j(GET_SUPER_CARD_REGISTER_DATA_TAG,
                    "response instanceof GetSuperCardRegisterDataResponse is false", false);
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String prepareRequestStr(GetSuperCardRegisterDataRequest param) {
        // A null request yields an empty body string, not null.
        if (param == null) {
            LogC.j(GET_SUPER_CARD_REGISTER_DATA_TAG, "prepareRequestStr, invalid param",
                    false);
            return "";
        }
        JSONObject header = JSONHelper.createHeaderObject(param.getSrcTransactionID(),
                GET_SUPER_CARD_REGISTER_DATA_PATH, param.getIsNeedServiceTokenAuth());

        JSONObject jsonObject = buildRequestJson(header, param);
        return jsonObject.toString();
    }

    /**
     * Returns null when header is null. Otherwise every field is put as the request holds it;
     * org.json's put removes a key whose value is null, so null request fields are absent from the
     * body.
     */
    public final JSONObject buildRequestJson(JSONObject header, GetSuperCardRegisterDataRequest request) {
        JSONObject jsonObject = null;

        if (header == null) {
            LogC.j(GET_SUPER_CARD_REGISTER_DATA_TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("header", header);
                jsonObject.put("passType", request.getPassType());
                jsonObject.put("cplc", request.getCplc());
                jsonObject.put("terminal", request.getTerminal());
                jsonObject.put("appletAid", request.getAppletAid());
                // The server field modelId is filled from the request's aid, and cardData from its
                // issuer id.
                jsonObject.put("modelId", request.getAid());
                jsonObject.put("cardData", request.getIssuerId());
            } catch (JSONException jsonParseException) {
                LogC.j(GET_SUPER_CARD_REGISTER_DATA_TAG,
                        " createDataStr parse json error:JSONException", true);
            }
        }
        return jsonObject;
    }

    @Override
    public GetSuperCardRegisterDataResponse readErrorResponse(int errorCode) {
        LogC.m(GET_SUPER_CARD_REGISTER_DATA_TAG, "readErrorResponse errorCode is " + errorCode,
                false);
        GetSuperCardRegisterDataResponse response = new GetSuperCardRegisterDataResponse();
        response.returnCode = errorCode;
        // -1 and -2 keep their value, -3 becomes 1, and other codes pass through unchanged; for
        // example -3 gives returnCode 1 and 404 stays 404.
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.m(GET_SUPER_CARD_REGISTER_DATA_TAG,
                    "readErrorResponse others " + errorCode, false);
        }
        return response;
    }

    @Override
    public GetSuperCardRegisterDataResponse readSuccessResponse(String data) {
        // The response is created empty and returned in whatever state resolveResponse leaves it.
        GetSuperCardRegisterDataResponse getSuperCardRegisterDataResponse = new GetSuperCardRegisterDataResponse();
        resolveResponse(getSuperCardRegisterDataResponse, data);
        return getSuperCardRegisterDataResponse;
    }
}
