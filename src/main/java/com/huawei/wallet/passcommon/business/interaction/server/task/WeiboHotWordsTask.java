/*
 * Fetches a list of trending search words. prepareRequestStr validates the request and builds a
 * header with JSONHelper.createHeaderObject for HOT_WORDS_PATH. constructParams then wraps that
 * header and a "count" field into the request body, and every failure in this request path returns
 * an empty string rather than null. On the reply side, readErrorResponse normalises numeric codes,
 * and readSuccessResponse leaves parsing to the inherited resolveResponse. makeResponseData copies
 * the "result" object and its "data" array into a WeiboHotResponse.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.WeiboHotRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.WeiboHotResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboHotWordsTask extends BasePassCardTask<WeiboHotResponse, WeiboHotRequest> {

    public static final String HOT_WORDS_PATH = "/api/v1/client/getWeiBoHotWords";

    public static final String TAG = "WeiboHotWordsTask";

    /**
     * Returns {"header": <header>, "count": <hot status>}, or null on failure. The request must be
     * non-null; prepareRequestStr checks this before calling.
     */
    public final JSONObject constructParams(JSONObject jsonObject, WeiboHotRequest weiboHotRequest) {
        // A null header, as passed on from createHeaderObject, is reported back to the caller as
        // null.
        if (jsonObject == null) {
            LogC.logWarn(TAG, "constructParams head is null", false);
            return null;
        }
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("header", jsonObject);
            dataObject.put("count", weiboHotRequest.getHotStatus());
            return dataObject;
        } catch (JSONException e) {
            LogC.error(TAG, "constructParams JSONException");
            return null;
        }
    }

    @Override
    public String prepareRequestStr(WeiboHotRequest weiboHotRequest) {
        // Both the transaction id and the merchant id are required, although only the transaction
        // id is written into the header.
        if (weiboHotRequest == null || StringUtil.isEmpty(weiboHotRequest.getSrcTransactionID(), true) || StringUtil.isEmpty(weiboHotRequest.getMerchantID(), true)) {
            LogC.logWarn(TAG, "prepareRequestStr invalid param", false);
            return "";
        }
        JSONObject params = constructParams(JSONHelper.createHeaderObject(weiboHotRequest.getSrcTransactionID(), HOT_WORDS_PATH, weiboHotRequest.getIsNeedServiceTokenAuth()), weiboHotRequest);
        // constructParams returns null when the header is missing or a put throws; both cases
        // become an empty body.
        if (params == null) {
            LogC.logWarn(TAG, "prepareRequestStr dataStr is null", false);
            return "";
        }
        return params.toString();
    }

    @Override
    public WeiboHotResponse readErrorResponse(int returnCode) {
        LogC.logInfo(TAG, "readErrorResponse errorCode = " + returnCode, false);
        WeiboHotResponse weiboHotResponse = new WeiboHotResponse();
        weiboHotResponse.returnCode = returnCode;
        // Codes -1 and -2 pass through unchanged, -3 is reported as 1, and any other code is kept
        // as given; for example, 500 stays 500.
        if (returnCode == -1) {
            weiboHotResponse.returnCode = -1;
        } else if (returnCode == -3) {
            weiboHotResponse.returnCode = 1;
        } else if (returnCode == -2) {
            weiboHotResponse.returnCode = -2;
        } else {
            LogC.logDebug(TAG, "readErrorResponse others " + returnCode, false);
        }
        return weiboHotResponse;
    }

    @Override
    public WeiboHotResponse readSuccessResponse(String responseStr) {
        WeiboHotResponse weiboHotResponse = new WeiboHotResponse();
        resolveResponse(weiboHotResponse, responseStr);
        return weiboHotResponse;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public WeiboHotWordsTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jsonObject) throws JSONException {
        // Any other response subtype is left untouched.
        if (!(cardServerBaseResponse instanceof WeiboHotResponse)) {
            LogC.logWarn(TAG, "response instanceof WeiboHotResponse is false", false);
            return;
        }
        WeiboHotResponse weiboHotResponse = (WeiboHotResponse) cardServerBaseResponse;
        if (jsonObject == null) {
            LogC.logWarn(TAG, "jsonObject is null", false);
            return;
        }
        try {
            // Without a "result" key nothing is filled and the return code is not changed.
            if (jsonObject.has("result")) {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                // The keys cat, app_link, h5_link and quick_app_link are copied into title, date,
                // description and source, in that order.
                weiboHotResponse.setHotTitle(JSONHelper.optString(resultObject, "cat"));
                weiboHotResponse.setHotDate(JSONHelper.optString(resultObject, "app_link"));
                weiboHotResponse.setHotDesc(JSONHelper.optString(resultObject, "h5_link"));
                weiboHotResponse.setHotSource(JSONHelper.optString(resultObject, "quick_app_link"));
                List<WeiboHotResponse.HotSearchWord> arrayList = new ArrayList<>();
                // The hot-word list is replaced only when "data" exists; otherwise any list
                // already on the response is kept.
                if (resultObject.has("data")) {
                    JSONArray dataArray = resultObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        WeiboHotResponse.HotSearchWord hotSearchWord = new WeiboHotResponse.HotSearchWord();
                        // optJSONObject returns null for entries that are not objects, so a data
                        // array of [object, "x", object] yields two words.
                        JSONObject wordObject = dataArray.optJSONObject(i);
                        if (wordObject == null) {
                            LogC.logDebug(TAG, "makeResponseData object is null", false);
                        } else {
                            // id and num are read as integers for rank and heat value. word, flag,
                            // app_query_link, h5_query_link, flag_link and quick_app_link fill
                            // keyword, jump URL, label, tag, icon and description.
                            hotSearchWord.setRank(JSONHelper.optInt(wordObject, "id"));
                            hotSearchWord.setKeyword(JSONHelper.optString(wordObject, "word"));
                            hotSearchWord.setJumpUrl(JSONHelper.optString(wordObject, "flag"));
                            hotSearchWord.setHeatValue(JSONHelper.optInt(wordObject, "num"));
                            hotSearchWord.setLabel(JSONHelper.optString(wordObject, "app_query_link"));
                            hotSearchWord.setTag(JSONHelper.optString(wordObject, "h5_query_link"));
                            hotSearchWord.setIcon(JSONHelper.optString(wordObject, "flag_link"));
                            hotSearchWord.setDescription(JSONHelper.optString(wordObject, "quick_app_link"));
                            arrayList.add(hotSearchWord);
                        }
                    }
                    weiboHotResponse.setHotWords(arrayList);
                }
            }
        } catch (JSONException e) {
            // This is reached when "result" is not an object or "data" is not an array. Fields
            // already set before the throw stay on the response alongside the -99 code.
            cardServerBaseResponse.returnCode = -99;
            LogC.error(TAG, "readSuccessResponse, JSONException");
        }
    }
}
