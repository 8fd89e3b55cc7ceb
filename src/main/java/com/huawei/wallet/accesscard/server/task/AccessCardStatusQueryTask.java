/*
 * Queries the server for the card status list of a device identified by its CPLC and turns the
 * reply into a CardStatusQueryResponse. prepareRequestStr checks the request, builds a header for
 * the nfc.get.list.card API, adds the CPLC and a fixed flag, and passes the JSON to
 * JSONHelper.createRequestStr. The HttpConnTask base then calls readSuccessResponse or
 * readErrorResponse. On success each element of the data array is mapped through
 * createCardStatusItem.
 */
package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询卡片状态列表
 *
 */
public class AccessCardStatusQueryTask extends HttpConnTask<CardStatusQueryResponse, CardStatusQueryRequest>
{
    public static final String TAG = "AccessCardStatusQueryTask";

    public static final String CARD_LIST_API = "nfc.get.list.card";

    /**
     * Written as the flag field of every request built by createDataStr.
     */
    public static final String QUERY_FLAG = "2";

    public AccessCardStatusQueryTask(Context inmContext, String inSrcTransactionID)
    {
        super(inmContext, inSrcTransactionID);
    }

    /**
     * 创建卡片状态对象
     *
     * @param cardJsonObject 卡片JSON对象
     * @return 卡片状态对象
     */
    private CardStatusItem createCardStatusItem(JSONObject cardJsonObject)
    {
        try
        {
            // Copies eleven keys one to one. A JSONException from any lookup drops the whole item
            // by returning null, and readSuccessResponse then skips that item instead of failing
            // the response.
            CardStatusItem cardItem = new CardStatusItem();
            cardItem.setUserId(JSONHelper.getStringValue(cardJsonObject, "userID"));
            cardItem.setCplc(JSONHelper.getStringValue(cardJsonObject, "cplc"));
            cardItem.setAid(JSONHelper.getStringValue(cardJsonObject, "aid"));
            cardItem.setStatus(JSONHelper.getStringValue(cardJsonObject, "status"));
            cardItem.setDpanId(JSONHelper.getStringValue(cardJsonObject, "dpanid"));
            cardItem.setSource(JSONHelper.getStringValue(cardJsonObject, "source"));
            cardItem.setCardNumber(JSONHelper.getStringValue(cardJsonObject, "cardNumber"));
            cardItem.setCardName(JSONHelper.getStringValue(cardJsonObject, "cardName"));
            // cardType is read as an integer and stored as its decimal text, so a JSON value of 3
            // becomes the string "3".
            cardItem.setCardType(String.valueOf(JSONHelper.getIntValue(cardJsonObject, "cardType")));
            cardItem.setEidCode(JSONHelper.getStringValue(cardJsonObject, "eidCode"));
            cardItem.setCreateTime(JSONHelper.getStringValue(cardJsonObject, "createtime"));
            return cardItem;
        }
        catch (JSONException ex)
        {
            LogC.error(TAG, "createCardItemFromJson JSONException");
            return null;
        }
    }

    /**
     * 创建请求JSON对象
     *
     * @param headerObject 报头对象
     * @param request 业务请求对象
     * @return 请求JSON对象
     */
    private JSONObject createDataStr(JSONObject headerObject, CardStatusQueryRequest request)
    {
        if (headerObject == null)
        {
            return null;
        }

        JSONObject dataObject = null;

        try
        {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            // prepareRequestStr, the only caller, has already rejected an empty CPLC, so this
            // branch is always taken on that path.
            if (!StringUtil.isEmpty(request.cplc, true))
            {
                dataObject.put("cplc", request.cplc);
            }
            dataObject.put("flag", QUERY_FLAG);
            return dataObject;
        }
        catch (JSONException ex)
        {
            LogC.error(TAG, "createDataStr, params invalid.");
            return null;
        }
    }

    @Override
    public String prepareRequestStr(CardStatusQueryRequest request)
    {
        // A null request, or an empty transaction ID, merchant ID or CPLC, returns null and no
        // request body is built.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true)
            || StringUtil.isEmpty(request.getMerchantID(), true) || StringUtil.isEmpty(request.cplc, true))
        {
            LogC.debug(TAG, "prepareRequestStr, params invalid.");
            return null;
        }

        JSONObject headerObject = JSONHelper.createHeader(request.getSrcTransactionID(),
            CARD_LIST_API, request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createDataStr(headerObject, request);

        // The merchant ID and RSA key index go to JSONHelper.createRequestStr with the data
        // object. A null header gives null data here, and that null is still passed on.
        return JSONHelper.createRequestStr(
            request.getMerchantID(), request.getRsaKeyIndex(), dataObject, mContext);
    }

    @Override
    public CardStatusQueryResponse readErrorResponse(int returnCode, String returnDesc)
    {
        // The error path keeps both the code and the description; no device status or card list is
        // set.
        CardStatusQueryResponse checkCardResponse = new CardStatusQueryResponse();
        checkCardResponse.returnCode = returnCode;
        checkCardResponse.setResultDesc(returnDesc);
        return checkCardResponse;
    }

    @Override
    public CardStatusQueryResponse readSuccessResponse(
        int returnCode, String returnDesc, JSONObject jsonObject)
    {
        CardStatusQueryResponse statusResponse = new CardStatusQueryResponse();
        statusResponse.returnCode = returnCode;
        // Only code 0 parses the body; any other code returns a response holding just that code.
        if (returnCode == 0)
        {
            try
            {
                statusResponse.setDevStatus(JSONHelper.getStringValue(jsonObject, "devStatus"));
                statusResponse.setCount(JSONHelper.getIntValue(jsonObject, "count"));
                JSONArray dataJsonArray = null;
                // The list is created only when a data key exists. An empty array gives an empty
                // list, and getJSONArray throws if data is not an array.
                if (jsonObject.has("data"))
                {
                    dataJsonArray = jsonObject.getJSONArray("data");
                }
                if (dataJsonArray != null)
                {
                    statusResponse.setPendingCardStatusItems(new ArrayList<>());
                    for (int i = 0; i < dataJsonArray.length(); i++)
                    {
                        CardStatusItem cardStatusItem = createCardStatusItem(dataJsonArray.getJSONObject(i));
                        // Skipped items mean the list can be shorter than count. For example,
                        // count 3 with one entry whose lookup throws yields two items.
                        if (cardStatusItem != null)
                        {
                            statusResponse.getPendingCardStatusItems().add(cardStatusItem);
                        }
                    }
                }
            }
            catch (JSONException ex)
            {
                LogC.error(TAG, "readSuccessResponse, JSONException");
                // A failure partway leaves the fields and items set before it in place, but the
                // whole response is marked -99.
                statusResponse.returnCode = -99;
            }
        }
        return statusResponse;
    }
}
