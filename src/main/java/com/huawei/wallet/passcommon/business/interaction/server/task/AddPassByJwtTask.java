/*
 * Builds the request for the "bind.hms.card" service, which sends pass data with an operation type
 * and a token, and turns the reply into an AddPassByJwtResponse. prepareRequestStr rejects a null
 * request, blank data or an operation type other than 0 or 1. It then builds a header with
 * JSONHelper, wraps header and fields in createRequestData, and hands that body to
 * JSONHelper.prepareRequestStr with the merchant ID and key index. makeResponseData copies the
 * description, the save flag and the pass list, using parseCardList to turn each "objectData"
 * entry into a PassDataInfo.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.interaction.server.request.AddPassByJwtRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPassByJwtResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPassByJwtTask extends BaseWalletTask<AddPassByJwtResponse, AddPassByJwtRequest> {
    public static final String SERVICE_TYPE = "bind.hms.card";
    public static final String TAG = "AddPassByJwtTask";
    /**
     * These are the bounds of the accepted operType range; prepareRequestStr checks the same
     * values, 0 and 1, as literals.
     */
    public static final int OPER_TYPE_MIN = 0;
    public static final int OPER_TYPE_MAX = 1;

    public AddPassByJwtTask(Context context, String transCode) {
        super(context, transCode);
    }

    /**
     * requestParams must be non-null, because it is read without a check; prepareRequestStr
     * guarantees this. getStatus goes into "operType" and getJwt into "pushToken". If a put throws
     * JSONException, the partly filled object is returned rather than null.
     */
    public final JSONObject createRequestData(JSONObject headerStr, AddPassByJwtRequest requestParams) {
        JSONObject dataStr = null;
        LogC.infoWithFlag(TAG, " createDataStr begin", false);
        if (headerStr == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            dataStr = new JSONObject();
            dataStr.put("header", headerStr);
            dataStr.put("operType", requestParams.getStatus());
            dataStr.put("data", requestParams.getData());
            dataStr.put("pushToken", requestParams.getJwt());
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:JSONException", true);
        }
        return dataStr;
    }

    /**
     * Null entries are logged with their 1-based position and skipped. For example, three entries
     * with the second null give a list of two and the log "No.2 card info is null". An empty array
     * still replaces the response list with an empty one.
     */
    public final void parseCardList(AddPassByJwtResponse response, JSONArray cardListJSONArray) {
        List<PassDataInfo> cardInfoList = new ArrayList<>();
        for (int i = 0; i < cardListJSONArray.length(); i++) {
            Object obj = cardListJSONArray.opt(i);
            if (obj != null) {
                String cardInfoJson = obj.toString();
                // strip a leading byte order mark
                if (cardInfoJson.startsWith("\ufeff")) {
                    cardInfoJson = cardInfoJson.substring(1);
                }
                // Whatever StringUtil.fromJson returns for an entry is added as is.
                cardInfoList.add(StringUtil.fromJson(cardInfoJson, PassDataInfo.class));
            } else {
                LogC.error(TAG, "No." + (i + 1) + " card info is null");
            }
        }
        response.setPassDataList(cardInfoList);
    }

    @Override
    public String prepareRequestStr(AddPassByJwtRequest requestParams) {
        LogC.errorWithFlagRaw(TAG, " prepareRequestStr begin", false);
        if (requestParams == null || StringUtil.isEmpty(requestParams.getData(), true)) {
            LogC.errorWithFlagRaw(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        int operType = requestParams.getStatus();
        // Only 0 and 1 pass; for example, status 2 is logged and yields null. The header's service
        // type here is the same text as SERVICE_TYPE.
        if (operType == 0 || 1 == operType) {
            return JSONHelper.prepareRequestStr(requestParams.getMerchantID(), requestParams.getRsaKeyIndex(), createRequestData(JSONHelper.createHeaderObject(requestParams.getSrcTransactionID(), "bind.hms.card", requestParams.getIsNeedServiceTokenAuth()), requestParams), this.mContext);
        }
        LogC.errorWithFlagRaw(TAG, " prepareRequestStr, OperType invalid.", false);
        return null;
    }

    @Override
    public AddPassByJwtResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, " readErrorResponse begin", false);
        AddPassByJwtResponse response = new AddPassByJwtResponse();
        response.returnCode = errorCode;
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        }
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + response.returnCode, false);
        return response;
    }

    @Override
    public AddPassByJwtResponse readSuccessResponse(String resultStr) {
        LogC.infoWithFlag(TAG, " readSuccessResponse begin", false);
        AddPassByJwtResponse response = new AddPassByJwtResponse();
        resolveResponse(response, resultStr);
        return response;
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
    public void makeResponseData(CardServerBaseResponse response, JSONObject data) throws JSONException {
        LogC.infoWithFlag(TAG, " makeResponseData begin", false);
        if (response instanceof AddPassByJwtResponse) {
            AddPassByJwtResponse addCardResponse = (AddPassByJwtResponse) response;
            if (data.has("returnDesc")) {
                addCardResponse.setReturnDesc(JSONHelper.optString(data, "returnDesc"));
            }
            if (data.has("saveFlag")) {
                addCardResponse.setResultCode(JSONHelper.optInt(data, "saveFlag"));
            }
            JSONArray jsonArray = data.has("objectData") ? data.getJSONArray("objectData") : null;
            if (jsonArray != null) {
                parseCardList(addCardResponse, jsonArray);
            }
            return;
        }
        LogC.errorWithFlagRaw(TAG, "response instanceof AddPassByJwtResponse is false", false);
    }
}
