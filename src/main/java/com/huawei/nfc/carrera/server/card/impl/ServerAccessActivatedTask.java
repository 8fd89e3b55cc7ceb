/*
 * Sends the "activated" command and parses its reply into a ServerAccessActivatedResponse.
 * prepareRequestStr requires the issuer ID, applet AID, CPLC, device model and SE chip
 * manufacturer. If any is empty it reports an analytics event and returns null; otherwise it wraps
 * a JSONHelper header and the request fields into a body for JSONHelper.createRequestStr.
 * readSuccessResponse fills the response with the source transaction ID, error info, transaction
 * ID, next step and APDU list, while readErrorResponse keeps only the code and description and
 * also reports the message to analytics. The parsing steps append to the shared logBuilder, whose
 * text is logged at the end of readSuccessResponse.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessActivatedRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessActivatedResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessActivatedTask
      extends HttpConnTask<ServerAccessActivatedResponse, ServerAccessActivatedRequest>
{
    private static final String TAG = ServerAccessActivatedTask.class.getSimpleName();
    /**
     * Collects parsed values for the final log line in readSuccessResponse: extractSrcTranID
     * writes first, then errorInfo, transactionid, nextStep and apduList follow. Nothing in this
     * class clears it, so its contents last as long as the task instance.
     */
    private StringBuilder logBuilder = new StringBuilder();
    
    public ServerAccessActivatedTask(Context paramContext, String paramString)
    {
        super(paramContext, paramString);
    }

    /**
     * The report object repeats the body fields except the header and cplc, and it is used only
     * for the log line in prepareRequestStr. partnerId is added only when it is non-empty.
     */
    private JSONObject buildReportMessage(ServerAccessActivatedRequest paramServerAccessActivatedRequest)
    {
        JSONObject localJSONObject = null;
        try
        {
            localJSONObject = new JSONObject();
            localJSONObject.put("srcTransactionID", paramServerAccessActivatedRequest.getSrcTransactionID());
            localJSONObject.put("issuerid", paramServerAccessActivatedRequest.getIssuerId());
            localJSONObject.put("appletAid", paramServerAccessActivatedRequest.getAppletAid());
            localJSONObject.put("seChipManuFacturer", paramServerAccessActivatedRequest.getSeChipManuFacturer());
            localJSONObject.put("deviceModel", paramServerAccessActivatedRequest.getDeviceModel());
            if (!StringUtil.isEmpty(paramServerAccessActivatedRequest.getPartnerId(), true)) {
                localJSONObject.put("partnerId", paramServerAccessActivatedRequest.getPartnerId());
            }
            return localJSONObject;
        }
        catch (JSONException localJSONException)
        {
            LogC.e(TAG, "ServerAccessActivatedTask reportRequestMessage, JSONException");
        }
        return null;
    }

    /**
     * A null header makes the body null. Otherwise the shape is {"header": {...}, "issuerid": ...,
     * "appletAid": ..., "cplc": ..., "seChipManuFacturer": ..., "deviceModel": ...}, plus
     * "partnerId" when the request has a non-empty one.
     */
    private JSONObject buildRequestData(JSONObject paramJSONObject, ServerAccessActivatedRequest paramServerAccessActivatedRequest)
    {
        if (paramJSONObject == null)
        {
            LogC.e(TAG, "ServerAccessActivatedTask createDataStr, invalid param");
            return null;
        }
        JSONObject localJSONObject = null;
        try
        {
            JSONObject localDataObject = new JSONObject();
            localDataObject.put("header", paramJSONObject);
            localDataObject.put("issuerid", paramServerAccessActivatedRequest.getIssuerId());
            localDataObject.put("appletAid", paramServerAccessActivatedRequest.getAppletAid());
            localDataObject.put("cplc", paramServerAccessActivatedRequest.getCplc());
            localDataObject.put("seChipManuFacturer", paramServerAccessActivatedRequest.getSeChipManuFacturer());
            localDataObject.put("deviceModel", paramServerAccessActivatedRequest.getDeviceModel());
            if (!StringUtil.isEmpty(paramServerAccessActivatedRequest.getPartnerId(), true)) {
                localDataObject.put("partnerId", paramServerAccessActivatedRequest.getPartnerId());
            }
            return localDataObject;
        }
        catch (JSONException localJSONException)
        {
            LogC.e(TAG, "ServerAccessActivatedTask createDataStr, JSONException");
        }
        return localJSONObject;
    }

    /**
     * Copies header.srcTranID into the response and the log buffer. A missing header leaves the
     * response untouched. A header without srcTranID throws, which sets returnCode to -99 even if
     * the server reported success.
     */
    private void extractSrcTranID(ServerAccessActivatedResponse paramServerAccessActivatedResponse, JSONObject paramJSONObject)
    {
        try
        {
            if ((paramJSONObject != null) && (paramJSONObject.has("header")))
            {
                JSONObject localHeader = paramJSONObject.getJSONObject("header");
                if (localHeader != null)
                {
                    String localSrcTranId = localHeader.getString("srcTranID");
                    paramServerAccessActivatedResponse.setSrcTranID(localSrcTranId);
                    this.logBuilder.append("srcTranId=").append(localSrcTranId);
                }
            }
        }
        catch (JSONException localJSONException)
        {
            LogC.e(TAG, "ServerAccessActivatedTask getSrcTransationId, JSONException");
            paramServerAccessActivatedResponse.returnCode = -99;
        }
    }
    
    public String prepareRequestStr(ServerAccessActivatedRequest paramServerAccessActivatedRequest)
    {
        if (paramServerAccessActivatedRequest == null)
        {
            LogC.e(TAG, "ServerAccessActivatedTask prepareRequestStr, invalid param");
            return null;
        }
        // Each of the five fields is tested with StringUtil.isEmpty(..., true). partnerId and
        // srcTransactionID are not required.
        if ((StringUtil.isEmpty(paramServerAccessActivatedRequest.getIssuerId(), true)) || (StringUtil.isEmpty(paramServerAccessActivatedRequest.getAppletAid(), true)) || (StringUtil.isEmpty(paramServerAccessActivatedRequest.getCplc(), true)) || (StringUtil.isEmpty(paramServerAccessActivatedRequest.getDeviceModel(), true)) || (StringUtil.isEmpty(paramServerAccessActivatedRequest.getSeChipManuFacturer(), true)))
        {
            LogC.e(TAG, "ServerAccessActivatedTask prepareRequestStr, invalid param");
            // The LinkedHashMap keeps the five fields in insertion order for the analytics event.
            // It is filled with all of them, including the null or empty value that failed the
            // check.
            LinkedHashMap<String, String> localLinkedHashMap = new LinkedHashMap<>();
            localLinkedHashMap.put("issuer_id", paramServerAccessActivatedRequest.getIssuerId());
            localLinkedHashMap.put("cplc", paramServerAccessActivatedRequest.getCplc());
            localLinkedHashMap.put("applet_id", paramServerAccessActivatedRequest.getAppletAid());
            localLinkedHashMap.put("device_model", paramServerAccessActivatedRequest.getDeviceModel());
            localLinkedHashMap.put("SeChipManuFacturer", paramServerAccessActivatedRequest.getSeChipManuFacturer());
            WalletHiAnalytics.onOperationEventForChart(0, "activated", localLinkedHashMap);
            return null;
        }
        JSONObject localJSONObject2 = JSONHelper.createHeaderStr(paramServerAccessActivatedRequest.getSrcTransactionID(), "activated", paramServerAccessActivatedRequest.getIsNeedServiceTokenAuth());
        JSONObject localJSONObject1 = buildRequestData(localJSONObject2, paramServerAccessActivatedRequest);
        // Reassigning the header variable does not affect the request, because the body built on
        // the line above already holds the header object.
        localJSONObject2 = buildReportMessage(paramServerAccessActivatedRequest);
        // The request summary is logged only when isDebugBuild() returns false.
        if (!isDebugBuild()) {
            LogC.i(TAG, "ServerAccessActivatedTask prepareRequestStr, commander= activated reportRequestMessageJson= " + localJSONObject2);
        }
        return JSONHelper.createRequestStr(paramServerAccessActivatedRequest.getMerchantID(), paramServerAccessActivatedRequest.getRsaKeyIndex(), localJSONObject1, this.mContext);
    }
    
    
    public ServerAccessActivatedResponse readErrorResponse(int paramInt, String paramString)
    {
        ServerAccessActivatedResponse localServerAccessActivatedResponse = new ServerAccessActivatedResponse();
        localServerAccessActivatedResponse.returnCode = paramInt;
        localServerAccessActivatedResponse.setResultDesc(paramString);
        if (!isDebugBuild()) {
            LogC.i(TAG, "ServerAccessActivatedTask readErrorResponse, commander= activated errorCode= " + paramInt + " errorMessage= " + paramString);
        }
        // The same error text is reported through BaseHianalyticsUtil whatever the build type.
        BaseHianalyticsUtil.reportRequestAndResponseMessage("ServerAccessActivatedTask readErrorResponse, commander= activated errorCode= " + paramInt + " errorMessage= " + paramString);
        return localServerAccessActivatedResponse;
    }
    
    
    public ServerAccessActivatedResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
    {
        ServerAccessActivatedResponse localResponse = new ServerAccessActivatedResponse();
        localResponse.returnCode = paramInt;
        localResponse.setResultDesc(paramString);
        // setErrorInfo and extractSrcTranID run before any status check, so replies with a
        // non-zero return code still have their header and error fields handled.
        setErrorInfo(paramJSONObject, localResponse);
        extractSrcTranID(localResponse, paramJSONObject);
        JSONArray localJSONArray = null;
        // An errorInfo object is parsed whenever present, whatever paramInt is. A malformed one
        // stores null error info and forces returnCode to -99.
        if ((paramJSONObject != null) && (paramJSONObject.has("errorInfo")))
        {
            ErrorInfo localErrorInfo;
            try
            {
                localErrorInfo = ErrorInfo.build(paramJSONObject.getJSONObject("errorInfo"));
            }
            catch (JSONException localJSONException)
            {
                LogC.e(TAG, "ServerAccessActivatedTask readSuccessResponse, JSONException");
                localResponse.returnCode = -99;
                localErrorInfo = null;
            }
            localResponse.setErrorInfo(localErrorInfo);
            this.logBuilder.append(" setErrorInfo=").append(localErrorInfo);
        }
        // Transaction ID, next step and APDUs are read only for return code 0 with a data object.
        // The check uses paramInt, so a -99 set above by a failed errorInfo or srcTranID parse
        // does not skip this block.
        if ((paramInt == 0) && (paramJSONObject != null))
        {
            try
            {
                // transactionid is stored before the array is read, so it stays on the response
                // even if a later JSONException breaks the APDU loop.
                localResponse.setTransactionId(JSONHelper.getStringValue(paramJSONObject, "transactionid"));
                this.logBuilder.append(" transactionid=").append(JSONHelper.getStringValue(paramJSONObject, "transactionid"));
                if (paramJSONObject.has("apduList")) {
                    localJSONArray = paramJSONObject.getJSONArray("apduList");
                }
                if (paramJSONObject.has("nextStep"))
                {
                    localResponse.setNextStep(JSONHelper.getStringValue(paramJSONObject, "nextStep"));
                    this.logBuilder.append(" nextStep=").append(JSONHelper.getStringValue(paramJSONObject, "nextStep"));
                }
                // Without an apduList key, setApduList is not called at all.
                if (localJSONArray != null)
                {
                    List<ServerAccessAPDU> localArrayList = new ArrayList<>();
                    int j = localJSONArray.length();
                    int i = 0;
                    while (i < j)
                    {
                        // Entries for which buildFromJson returns null are dropped, so three array
                        // entries with one null result give a list of two. A non-object element
                        // throws and jumps to the catch, so setApduList is never reached and none
                        // of the APDUs parsed so far are stored.
                        ServerAccessAPDU localServerAccessAPDU = ServerAccessAPDU.buildFromJson(localJSONArray.getJSONObject(i));
                        if (localServerAccessAPDU != null) {
                            localArrayList.add(localServerAccessAPDU);
                        }
                        i += 1;
                    }
                    localResponse.setApduList(localArrayList);
                    this.logBuilder.append(" apduList=").append(localArrayList);
                }
            }
            catch (JSONException localJSONException)
            {
                LogC.e(TAG, "ServerAccessActivatedTask readSuccessResponse, JSONException");
                // -99 marks a local parse failure, and values set before the exception stay on the
                // response.
                localResponse.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.i(TAG, "ServerAccessActivatedTask readSuccessResponse, commander= activated returnCode= " + paramInt + " returnDesc= " + paramString + " dataObject: " + this.logBuilder.toString());
        }
        return localResponse;
    }
}
