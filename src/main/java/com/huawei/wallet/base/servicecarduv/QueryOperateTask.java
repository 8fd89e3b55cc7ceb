/*
 * Queries the server for per-pass usage statistics of service cards and turns its JSON reply into
 * a ServiceCardResponse. prepareRequestStr checks the request and builds a header with the query
 * address name. createQueryJson nests that header beside one entry per pass, and
 * JSONHelper.createRequestStr wraps the result with the merchant ID and key index. On a reply,
 * makeResponseData reads currentTime and the uvStatInfo array; parseUvStatInfo builds one
 * UvStatInfo per object entry, and parseItems fills its items, with negative totals raised to
 * zero. Error replies become a response that holds only the return code.
 */
package com.huawei.wallet.base.servicecarduv;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryOperateTask extends BaseWalletTask<ServiceCardResponse, ServiceCardQueryRequest> {
    /**
     * Same value as ServiceCardConstant.QUERY_SERVICE_CARD_UV; it names the operation in the
     * request header.
     */
    public static final String QUERY_ADDRESS_KEY = "query.servicecard.uv";
    public static final String TAG = QueryOperateTask.class.getSimpleName();

    public QueryOperateTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public String prepareRequestStr(ServiceCardQueryRequest queryPassRequest) {
        LogC.infoWithFlag(TAG, " prepareRequestStr ", false);
        // Returns null without building anything if the request is missing or its transaction ID
        // or merchant ID is empty. The transaction ID is needed for the header and the merchant ID
        // for createRequestStr.
        if (queryPassRequest == null || StringUtil.isEmpty(queryPassRequest.getSrcTransactionID(), true) || StringUtil.isEmpty(queryPassRequest.getMerchantID(), true)) {
            LogC.error(TAG, "prepareRequestStr prepareRequestStr, invalid param");
            return null;
        }
        // The header is built first because createQueryJson nests it under "header"; a null header
        // makes createQueryJson return null.
        JSONObject jsonObj = JSONHelper.createHeader(queryPassRequest.getSrcTransactionID(), QUERY_ADDRESS_KEY, queryPassRequest.getIsNeedServiceTokenAuth());
        JSONObject dataObj = createQueryJson(jsonObj, queryPassRequest);
        return JSONHelper.createRequestStr(queryPassRequest.getMerchantID(), queryPassRequest.getRsaKeyIndex(), dataObj, this.mContext);
    }

    /**
     * Fills only ServiceCardResponse instances and leaves other types untouched. currentTime is
     * copied only when present. A missing or non-array uvStatInfo leaves the list null, while an
     * empty array sets an empty list, so callers can tell "not sent" from "none". Example: [{...},
     * 5, {...}] yields two entries, because optJSONObject returns null for the number and that
     * entry is skipped.
     */
    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject dataObj) throws JSONException {
        LogC.infoWithFlag(TAG, "makeResponseData,query,dataObject=", false);
        if (!(cardServerBaseResponse instanceof ServiceCardResponse)) {
            LogC.infoWithFlag(TAG, "response instanceof ServiceCardResponse is false", false);
            return;
        }
        ServiceCardResponse response = (ServiceCardResponse) cardServerBaseResponse;
        try {
            if (dataObj.has("currentTime")) {
                response.setCurrentTime(dataObj.optString("currentTime"));
            }
            JSONArray uvStatInfoArray = null;
            if (dataObj.has("uvStatInfo")) {
                LogC.infoWithFlag(TAG, "makeResponseData,query,uvStatInfo enter", false);
                uvStatInfoArray = dataObj.optJSONArray("uvStatInfo");
            }
            if (uvStatInfoArray == null) {
                LogC.infoWithFlag(TAG, "makeResponseData,uvStatInfo == null ", false);
                return;
            }
            ArrayList<UvStatInfo> uvStatInfoList = new ArrayList<>();
            int uvStatInfoCount = uvStatInfoArray.length();
            if (uvStatInfoCount == 0) {
                response.setUvStatInfoList(uvStatInfoList);
                return;
            }
            for (int i = 0; i < uvStatInfoCount; i++) {
                JSONObject aUvStatInfoObject = uvStatInfoArray.optJSONObject(i);
                if (aUvStatInfoObject != null) {
                    parseUvStatInfo(aUvStatInfoObject, uvStatInfoList);
                }
            }
            response.setUvStatInfoList(uvStatInfoList);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "makeResponseData,query,JSONException", false);
        }
    }

    /**
     * Adds exactly one UvStatInfo to the caller's list per call. The items are parsed before the
     * object is built, and a negative uvTotal is stored as 0, so -3 becomes 0 while 7 stays 7.
     */
    public final void parseUvStatInfo(JSONObject object, List<UvStatInfo> uvStatInfoList) throws JSONException {
        String passType = JSONHelper.getStringValue(object, "passType");
        String passNumber = JSONHelper.getStringValue(object, "passNumber");
        int uvToltal = JSONHelper.getIntValue(object, "uvTotal");
        JSONArray itemArray = object.optJSONArray("items");
        ArrayList<UvStatInfo.Item> items = new ArrayList<>();
        parseItems(itemArray, items);
        UvStatInfo uvStatInfo = new UvStatInfo();
        uvStatInfo.setPassType(passType);
        uvStatInfo.setPassNumber(passNumber);
        if (uvToltal < 0) {
            uvToltal = 0;
        }
        uvStatInfo.setUvTotal(uvToltal);
        uvStatInfo.setItems(items);
        uvStatInfoList.add(uvStatInfo);
    }

    /**
     * Adds one Item to items for each object entry of itemArray; a null or empty array leaves
     * items empty, and entries that are not objects are skipped. uvTotal is clamped at 0 as in
     * parseUvStatInfo, but operFlag is stored as received, negative values included.
     */
    public final void parseItems(JSONArray itemArray, List<UvStatInfo.Item> items) throws JSONException {
        if (itemArray != null && itemArray.length() > 0) {
            for (int j = 0; j < itemArray.length(); j++) {
                JSONObject itemObject = itemArray.optJSONObject(j);
                if (itemObject != null) {
                    UvStatInfo.Item item = new UvStatInfo.Item();
                    item.setItemId(JSONHelper.getStringValue(itemObject, "itemId"));
                    item.setOperFlag(JSONHelper.getIntValue(itemObject, "operFlag"));
                    int uvTotal = JSONHelper.getIntValue(itemObject, "uvTotal");
                    if (uvTotal < 0) {
                        uvTotal = 0;
                    }
                    item.setUvTotal(uvTotal);
                    item.setTime(JSONHelper.getStringValue(itemObject, "time"));
                    items.add(item);
                }
            }
        }
    }

    /**
     * Builds a fresh response whose only set field is the given return code; currentTime,
     * returnDesc and the list stay null.
     */
    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public ServiceCardResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode = " + errorCode, false);
        ServiceCardResponse response = new ServiceCardResponse();
        response.returnCode = errorCode;
        return response;
    }

    /**
     * Creates an empty response and lets the base class resolveResponse fill it from the reply
     * text.
     */
    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public ServiceCardResponse readSuccessResponse(String jsonStr) {
        LogC.infoWithFlag(TAG, " readSuccessResponse", false);
        ServiceCardResponse response = new ServiceCardResponse();
        resolveResponse(response, jsonStr);
        return response;
    }

    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public int getErrorLogConstant() {
        return 0;
    }

    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public String getTag() {
        return TAG;
    }

    /**
     * Builds {"header": ..., "serviceCardList": [...]} with one {passType, passNumber} object per
     * PassInfo, in list order: two passes give a two-entry array, and an empty list gives an empty
     * array. Returns null when the header, the request or its pass list is null. The org.json put
     * method drops a key whose value is null, so a pass with no number sends only passType.
     */
    public final JSONObject createQueryJson(JSONObject jsonObj, ServiceCardQueryRequest queryPassRequest) {
        LogC.infoWithFlag(TAG, " createDataStr ", false);
        if (jsonObj == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return null;
        } else if (queryPassRequest == null) {
            LogC.infoWithFlag(TAG, " createDataStr, queryPassRequest is null.", false);
            return null;
        } else if (queryPassRequest.getPassInfoList() == null) {
            LogC.infoWithFlag(TAG, " createDataStr, getServiceCardList is null.", false);
            return null;
        } else {
            JSONObject jObjectData = null;
            try {
                jObjectData = new JSONObject();
                jObjectData.put("header", jsonObj);
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < queryPassRequest.getPassInfoList().size(); i++) {
                    JSONObject jObject = new JSONObject();
                    jObject.put("passType", queryPassRequest.getPassInfoList().get(i).getPassType());
                    jObject.put("passNumber", queryPassRequest.getPassInfoList().get(i).getPassNumber());
                    jsonArray.put(jObject);
                }
                jObjectData.put("serviceCardList", jsonArray);
                return jObjectData;
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, " createDataStr parse json error", false);
                return jObjectData;
            }
        }
    }
}
