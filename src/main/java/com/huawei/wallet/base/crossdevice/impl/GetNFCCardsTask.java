/*
 * Asks the server for the user's NFC cards and maps the reply to a GetNFCCardsResponse. The
 * request has no body of its own. prepareRequestStr validates the base request, builds a header
 * with the get.user.nfc.cards action, wraps it as an object under the key header with wrapHeader,
 * and passes that to JSONHelper.createRequestStr. On a zero return code, readSuccessResponse
 * decodes two card lists from JSON strings inside the body with Gson, using GsonTypeToken to keep
 * the element type. Any parse failure turns the code into -99.
 */
package com.huawei.wallet.base.crossdevice.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.response.GetNFCCardsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNFCCardsTask
        extends HttpConnTask<GetNFCCardsResponse, CardServerBaseRequest> {
    public static final String ACTION_NAME = "get.user.nfc.cards";

    public static final String TAG = "[CrossDevice]GetNFCCards";

    public GetNFCCardsTask(Context context, String appId) {
        super(context, appId);
    }

    /**
     * Makes the header the only member of a new object, under the key header. A null header, or a
     * JSONException from put, gives null.
     */
    public final JSONObject wrapHeader(JSONObject paramJSONObject) {
        if (paramJSONObject == null) {
            LogC.warn(TAG, " createRequestData params error.", false);
            return null;
        }
        JSONObject requestData = null;
        try {
            JSONObject object = new JSONObject();
            object.put("header", paramJSONObject);
            requestData = object;
        } catch (JSONException e) {
            LogC.error(TAG, "createRequestData JSONException");
        }
        return requestData;
    }

    @Override
    public String prepareRequestStr(CardServerBaseRequest paramRequest) {
        // The base request must be non-null and carry both a source transaction ID and a merchant
        // ID; otherwise no request string is produced.
        if (paramRequest == null || StringUtil.isEmpty(paramRequest.getSrcTransactionID(), true)
                || StringUtil.isEmpty(paramRequest.getMerchantID(), true)) {
            LogC.warn(TAG, "prepareRequestStr, invalid param", false);
            return null;
        }

        // 封装header
        JSONObject object = wrapHeader(
                JSONHelper.createHeader(paramRequest.getSrcTransactionID(), "get.user.nfc.cards",
                        paramRequest.getIsNeedServiceTokenAuth()));
        return JSONHelper.createRequestStr(paramRequest.getMerchantID(), paramRequest.getRsaKeyIndex(), object,
                mContext);
    }

    @Override
    public GetNFCCardsResponse readErrorResponse(int paramInt, String paramString) {
        LogC.info(TAG, "readErrorResponse errorCode = " + paramInt, false);
        GetNFCCardsResponse response = new GetNFCCardsResponse();
        response.returnCode = paramInt;
        response.setResultDesc(paramString);
        return response;
    }

    @Override
    public GetNFCCardsResponse readSuccessResponse(int paramInt,
            String paramString,
            JSONObject paramJSONObject) {
        LogC.info(TAG, "readSuccessResponse returnCode = " + paramInt, false);
        GetNFCCardsResponse response = new GetNFCCardsResponse();
        response.returnCode = paramInt;
        response.setResultDesc(paramString);
        // Lists are parsed only when the server reports 0. For example, a returnCode of 3 that
        // comes with a body still returns just code 3 and its description.
        if (paramInt == 0 && null != paramJSONObject) {
            // The count field becomes the response version and inCloudCount becomes the total
            // count. The data and inCloudData fields are JSON text that Gson parses a second time.
            try {
                // 获取卡片列表
                long version = JSONHelper.getLongValue(paramJSONObject, "count");
                String strCardList = JSONHelper.getStringValue(paramJSONObject, "data");
                // Only fields marked with @Expose on NFCCardsInfoEntity are filled, and one Gson
                // instance serves both lists.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                // Gson returns null for null or empty text, so a missing list leaves its setter
                // below uncalled while the other list can still be set.
                List cardList = gson.fromJson(strCardList, new GsonTypeToken().getType());
                // 获取钱包已发卡卡片列表
                long walletCardTotalCount = JSONHelper.getLongValue(paramJSONObject, "inCloudCount");
                String strWalletCardsList = JSONHelper.getStringValue(paramJSONObject, "inCloudData");
                List walletCardList = gson.fromJson(strWalletCardsList, new GsonTypeToken().getType());
                // 返回
                response.setVersion(version);
                response.setTotalCount(walletCardTotalCount);
                if (null != cardList) {
                    response.setData(cardList);
                }
                if (null != walletCardList) {
                    response.setCards(walletCardList);
                }
            } catch (JsonSyntaxException e) {
                // A malformed list or a missing field replaces the server's 0 with -99. All
                // setters run only after every read and parse, so a failure leaves version, total
                // count and both lists unset.
                response.returnCode = -99;
                LogC.error(TAG, "GetPassNumberTask readSuccessResponse, JsonSyntaxException");
            } catch (JSONException e) {
                response.returnCode = -99;
                LogC.error(TAG, "GetPassNumberTask readSuccessResponse, JSONException");
            }
        }
        return response;
    }

    /**
     * Subclassing TypeToken captures List<NFCCardsInfoEntity> as a runtime Type, so Gson builds
     * NFCCardsInfoEntity elements. The private constructor limits creation to code inside
     * GetNFCCardsTask.
     */
    public static class GsonTypeToken extends TypeToken<List<NFCCardsInfoEntity>> {
        private GsonTypeToken() {
        }
    }
}
