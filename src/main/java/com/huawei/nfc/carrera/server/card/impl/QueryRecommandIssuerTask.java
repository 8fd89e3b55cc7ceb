/*
 * Builds the request body for the "get.recommand.issuer" command and turns the server's replies
 * into a QueryRecommandIssuerResponse, through the three methods it overrides from HttpConnTask.
 * prepareRequestStr wraps a header from JSONHelper and the request's lastModified value into a
 * data object, which JSONHelper.createRequestStr packs with the merchant ID and RSA key index.
 * readSuccessResponse keeps the "data" entries that parse as RecommandIssuerInfo, together with
 * the reply's own "returnDesc". readErrorResponse copies the error code and message and also
 * reports them through BaseHianalyticsUtil. The class keeps no state of its own beyond what
 * HttpConnTask provides.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.QueryRecommandIssuerRequest;
import com.huawei.nfc.carrera.server.card.response.QueryRecommandIssuerResponse;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRecommandIssuerTask extends HttpConnTask<QueryRecommandIssuerResponse, QueryRecommandIssuerRequest>
{
    private static final String logTag = QueryRecommandIssuerTask.class.getSimpleName();

    public QueryRecommandIssuerTask(Context context, String merchantId)
    {
        super(context, merchantId);
    }

    @Override
    public String prepareRequestStr(QueryRecommandIssuerRequest requestParameter)
    {
        // A null request yields a null body rather than an exception.
        if (requestParameter == null)
        {
            return null;
        }
        String commander = "get.recommand.issuer";
        JSONObject headerStr = JSONHelper.createHeaderStr(requestParameter.getSrcTransactionID(), commander,
            requestParameter.getIsNeedServiceTokenAuth());
        // A null header from JSONHelper gives a null data object, which is still passed on to
        // createRequestStr.
        JSONObject requestDateDataJson = buildRequestDataJson(headerStr, requestParameter);
        // The report object carries only the transaction ID and feeds just the log line below; it
        // never enters the body.
        JSONObject reportRequestMessageJson = buildReportRequestJson(requestParameter);
        // The log line is written only when isDebugBuild returns false.
        if (!isDebugBuild())
        {
            LogC.i(logTag, "QueryRecommandIssuerTask prepareRequestStr, commander= " + commander + " reportRequestMessageJson= "
                + reportRequestMessageJson);
        }
        return JSONHelper.createRequestStr(requestParameter.getMerchantID(), requestParameter.getRsaKeyIndex(),
            requestDateDataJson, this.mContext);
    }

    private JSONObject buildReportRequestJson(QueryRecommandIssuerRequest requestParameter)
    {
        // Returns a one-key object holding srcTransactionID, or null if put throws JSONException.
        JSONObject reportRequestJson = null;
        try
        {
            reportRequestJson = new JSONObject();
            reportRequestJson.put("srcTransactionID", requestParameter.getSrcTransactionID());
        }
        catch (JSONException e)
        {
            LogC.e(logTag, "QueryRecommandIssuerTask reportRequestMessage, JSONException");
            reportRequestJson = null;
        }
        return reportRequestJson;
    }

    /**
     * Produces an object with "header" and "lastModified"; it returns null when the header is
     * missing or a put fails, so the caller may hand on a null data object.
     */
    private JSONObject buildRequestDataJson(JSONObject headerObject, QueryRecommandIssuerRequest requestParameter)
    {
        if (headerObject == null)
        {
            LogC.e(logTag, "QueryRecommandIssuerTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataJson = null;
        try
        {
            dataJson = new JSONObject();
            dataJson.put("header", headerObject);
            dataJson.put("lastModified", requestParameter.getLastModified());
        }
        catch (JSONException e)
        {
            LogC.e(logTag, "QueryRecommandIssuerTask createDataStr, JSONException");
            dataJson = null;
        }
        return dataJson;
    }

    @Override
    public QueryRecommandIssuerResponse readErrorResponse(int errorCode, String errorMessage)
    {
        // returnCode is set directly as a field, and resultDesc takes the transport's error
        // message unchanged.
        QueryRecommandIssuerResponse response = new QueryRecommandIssuerResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!isDebugBuild())
        {
            LogC.i(logTag, "QueryRecommandIssuerTask readErrorResponse, commander= get.recommand.issuer errorCode= " + errorCode
                + " errorMessage= " + errorMessage);
        }
        // Unlike the success path, every error is also sent to the analytics report, whatever the
        // build type.
        BaseHianalyticsUtil.reportRequestAndResponseMessage("QueryRecommandIssuerTask readErrorResponse, "
            + "commander= get.recommand.issuer errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public QueryRecommandIssuerResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject jsonObject)
    {
        StringBuilder reportDataStr = new StringBuilder();
        QueryRecommandIssuerResponse queryRecommandIssuerResponse = new QueryRecommandIssuerResponse();
        queryRecommandIssuerResponse.returnCode = returnCode;
        // Only a zero return code with a body is parsed; any other code comes back with just the
        // code, no data list and no description.
        if ((returnCode == 0) && (jsonObject != null))
        {
            JSONArray dataCardInfoJsonArray = null;
            try
            {
                if (jsonObject.has("data"))
                {
                    dataCardInfoJsonArray = jsonObject.getJSONArray("data");
                }
                // A reply without "data" leaves the data list unset instead of setting an empty
                // one.
                if (dataCardInfoJsonArray != null)
                {
                    List<RecommandIssuerInfo> infoList = new ArrayList<>();
                    for (int i = 0; i < dataCardInfoJsonArray.length(); i++)
                    {
                        // getJSONObject throws when an element is not an object, which aborts the
                        // loop into the catch before setData runs, so one bad element discards
                        // every entry parsed so far.
                        RecommandIssuerInfo tempComponent = parseRecommandIssuerInfo(dataCardInfoJsonArray.getJSONObject(i));
                        if (tempComponent != null)
                        {
                            infoList.add(tempComponent);
                            reportDataStr.append("tempComponent=").append(tempComponent.toString());
                        }
                    }
                    queryRecommandIssuerResponse.setData(infoList);
                }
                // The description comes from the body's "returnDesc" field; the returnDesc
                // parameter is used only in the log line.
                if (jsonObject.has("returnDesc"))
                {
                    queryRecommandIssuerResponse.setResultDesc(jsonObject.getString("returnDesc"));
                    reportDataStr.append("returnDesc=").append(queryRecommandIssuerResponse.getResultDesc());
                }
            }
            catch (JSONException e)
            {
                LogC.e(logTag, "QueryRecommandIssuerTask readResponse exceptoin, JSONException : ", e, true);
                // A parse failure turns a reply that came back with code 0 into return code -99,
                // so callers see an error.
                queryRecommandIssuerResponse.returnCode = -99;
            }
        }
        if (!isDebugBuild())
        {
            LogC.i(logTag, "QueryRecommandIssuerTask readSuccessResponse, commander= get.recommand.issuer returnCode= "
                + returnCode + " returnDesc= " + returnDesc + " dataObject: " + reportDataStr.toString());
        }
        return queryRecommandIssuerResponse;
    }

    private RecommandIssuerInfo parseRecommandIssuerInfo(JSONObject requestJso)
    {
        // Null array entries map to null, which the caller skips.
        if (requestJso == null)
        {
            return null;
        }
        RecommandIssuerInfo rcmdInfo = null;
        try
        {
            rcmdInfo = new RecommandIssuerInfo(requestJso);
        }
        catch (JSONException e)
        {
            // an entry that cannot be parsed is skipped
        }
        return rcmdInfo;
    }
}
