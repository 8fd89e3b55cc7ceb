/*
 * Builds the "entrust.query" request that looks up auto-recharge (entrust) records, and reads the
 * server's reply. prepareRequestStr builds a header with JSONHelper.createHeaderObject and passes
 * it to createDataStr, which adds the optional card-number list and order field. The body is then
 * packaged by JSONHelper.prepareRequestStr with the merchant ID, RSA key index and context.
 * readSuccessResponse turns each element of "entrustInfos" into an AutoRecharge. readErrorResponse
 * copies the error code and message and reports them to analytics.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAutoRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAutoRechargeResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAutoRechargeTask extends
        HttpConnTask<QueryAutoRechargeResponse, QueryAutoRechargeRequest> {
    /**
     * Sent as the command in the request header and repeated in every log line of this task.
     */
    public static final String commandName = "entrust.query";
    public static final String logTag = QueryAutoRechargeTask.class.getSimpleName();

    public QueryAutoRechargeTask(Context context, String userToken)
    {
        super(context, userToken);
    }

    /**
     * Returns null when the header is null or when a put throws. param is dereferenced without a
     * check, so callers must pass a non-null request, as prepareRequestStr does.
     */
    public final JSONObject createDataStr(JSONObject paramJSONObject,QueryAutoRechargeRequest param){
        if(paramJSONObject == null){
            LogC.error(this.logTag,"QueryAutoRechargeTask createDataStr, invalid param");
            return null;
        }
        JSONObject localJSONObject= null;
        try{
            localJSONObject= new JSONObject();
            localJSONObject.put("header",paramJSONObject);
            // The recharge ID list goes out under "logicCardNos". A null or empty list leaves the
            // key out entirely, rather than sending an empty array.
            if((param.getRechargeIds()!= null) && (param.getRechargeIds().size()> 0))
                localJSONObject.put("logicCardNos",new JSONArray(param.getRechargeIds()));
            // The value of getLogicCardNo is sent under "mercOrderNo", and only when
            // StringUtil.isEmpty does not report it empty.
            if(!StringUtil.isEmpty(param.getLogicCardNo(),true))
                localJSONObject.put("mercOrderNo",param.getLogicCardNo());
        }catch(JSONException localJSONException){
            LogC.error(this.logTag,"QueryAutoRechargeTask createDataStr, JSONException");
            // The partly built object is dropped, so a failure on any put yields null, never half
            // a body.
            localJSONObject= null;
        }
        return localJSONObject;
    }

    @Override
    public String prepareRequestStr(QueryAutoRechargeRequest paramQueryAutoRechargeRequest){
        if(paramQueryAutoRechargeRequest == null){
            LogC.error(this.logTag,"QueryAutoRechargeTask prepareRequestStr, invalid param");
            return null;
        }
        // A null result from createDataStr is not checked here; it is handed on to
        // JSONHelper.prepareRequestStr as it is.
        JSONObject localJSONObject= createDataStr(JSONHelper.createHeaderObject(paramQueryAutoRechargeRequest.getSrcTransactionID(),this.commandName,paramQueryAutoRechargeRequest.getIsNeedServiceTokenAuth()),paramQueryAutoRechargeRequest);
        if(!HttpConnTask.isDebugBuild())
            LogC.info(this.logTag,"QueryAutoRechargeTask prepareRequestStr, commander= "+this.commandName);
        return JSONHelper.prepareRequestStr(paramQueryAutoRechargeRequest.getMerchantID(),paramQueryAutoRechargeRequest.getRsaKeyIndex(),localJSONObject,this.mContext);
    }

    @Override
    public QueryAutoRechargeResponse readErrorResponse(int paramInt,String paramString)
    {
        QueryAutoRechargeResponse localQueryAutoRechargeResponse = new QueryAutoRechargeResponse();
        localQueryAutoRechargeResponse.returnCode = paramInt;
        localQueryAutoRechargeResponse.setResultDesc(paramString);
        if (!HttpConnTask.isDebugBuild())
            LogC.info(this.logTag, "QueryAutoRechargeTask readErrorResponse, commander= " + this.commandName + " errorCode= " + paramInt + " errorMessage= " + paramString);
        // The analytics report runs for every error, whether or not the info log above was
        // written.
        BaseHianalyticsUtil.reportRequestResponse("QueryAutoRechargeTask readErrorResponse, commander= " + this.commandName + " errorCode= " + paramInt + " errorMessage= " + paramString);
        return localQueryAutoRechargeResponse;
    }

    @Override
    public QueryAutoRechargeResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject){
        StringBuilder localStringBuilder = new StringBuilder();
        QueryAutoRechargeResponse localQueryAutoRechargeResponse = new QueryAutoRechargeResponse();
        localQueryAutoRechargeResponse.returnCode = paramInt;
        JSONArray jsonArrayEntrustInfos = null;
        // The data object is parsed only for return code 0 with a non-null object. Otherwise the
        // response carries just the code, with no data and no description.
        if ((paramInt == 0)&& (paramJSONObject != null)){
            try{
                if ((paramJSONObject != null)&& paramJSONObject.has("entrustInfos")) {
                    jsonArrayEntrustInfos = paramJSONObject.getJSONArray("entrustInfos");
                }
                // If "entrustInfos" is absent, setData is never called. An empty array sets an
                // empty list.
                if (jsonArrayEntrustInfos != null){
                    List<AutoRecharge> localAutoRechargeInfoList = new ArrayList<>();
                    for (int i = 0; i < jsonArrayEntrustInfos.length(); i++)
                        localAutoRechargeInfoList.add(AutoRecharge.buildFromJson(jsonArrayEntrustInfos.getJSONObject(i)));
                    localQueryAutoRechargeResponse.setData(localAutoRechargeInfoList);
                }
                // On success the description comes only from the data object's "returnDesc". The
                // paramString argument is logged but never stored.
                if ((paramJSONObject != null) && (paramJSONObject.has("returnDesc"))) {
                    localQueryAutoRechargeResponse.setResultDesc(paramJSONObject.getString("returnDesc"));
                    localStringBuilder.append("returnDesc=").append(localQueryAutoRechargeResponse.getResultDesc());
                }
            }
            catch (JSONException localJSONException){
                LogC.errorWithFlagRaw(this.logTag, "QueryAutoRechargeTask readResponse exceptoin, JSONException", false);
                // -99 marks a parse failure. Data set before the throw stays set: for example, a
                // bad "returnDesc" still leaves the parsed entrust list in place.
                localQueryAutoRechargeResponse.returnCode = -99;
            }
        }
        if (!HttpConnTask.isDebugBuild())
            LogC.info(this.logTag, "QueryAutoRechargeTask readSuccessResponse, commander= " + this.commandName + " returnCode= " + paramInt + " returnDesc= " + paramString + " dataObject: " + localStringBuilder.toString());
        return localQueryAutoRechargeResponse;
    }
}
