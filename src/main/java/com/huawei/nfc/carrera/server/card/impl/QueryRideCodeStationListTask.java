/*
 * Sends the "query.qrcode.station.list" command for an opId and serviceId, and turns the reply
 * into lists of lines and stations in a QueryRideCodeStationListResponse. readSuccessResponse
 * picks out the optional "lineList" and "stationList" arrays and passes them to
 * parseLineAndStationList. That method first builds the open lines with parseLineList and then
 * walks the stations with parseStationList. The station walk groups consecutive stations by line
 * number and, through updateLineStations, either gives each group to its LineInfo as forward
 * stations or removes the group's stations from the flat station list when no kept line has that
 * number. Errors come back through readErrorResponse as the code and message alone.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeStationListRequest;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeStationListResponse;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRideCodeStationListTask extends HttpConnTask<QueryRideCodeStationListResponse, QueryRideCodeStationListRequest>
{
    private static final String logTag = QueryRideCodeStationListTask.class.getSimpleName();

    public QueryRideCodeStationListTask(Context context, String merchantId)
    {
        super(context, merchantId);
    }

    @Override
    public String prepareRequestStr(QueryRideCodeStationListRequest requestParameter)
    {
        // Both opId and serviceId must be non-null; otherwise no body is built and null is
        // returned.
        if ((requestParameter == null) || (requestParameter.getOpId() == null) || (requestParameter.getServiceId() == null))
        {
            LogC.i(logTag, "prepareRequestStr, params invalid.");
            return null;
        }
        String commander = "query.qrcode.station.list";
        JSONObject headerStr = JSONHelper.createHeaderStr(requestParameter.getSrcTransactionID(), commander,
            requestParameter.getIsNeedServiceTokenAuth());
        JSONObject requestDateDataJson = buildRequestDataJson(headerStr, requestParameter);
        // Built only for the debug log line below; it is not sent.
        JSONObject reportRequestMessageJson = buildReportRequestJson(requestParameter);
        LogC.d(logTag, "prepareRequestStr, commander = " + commander + " reportRequestMessageJson = " + reportRequestMessageJson);
        return JSONHelper.createRequestStr(requestParameter.getMerchantID(), requestParameter.getRsaKeyIndex(),
            requestDateDataJson, this.mContext);
    }

    private JSONObject buildRequestDataJson(JSONObject headerObject, QueryRideCodeStationListRequest requestParameter)
    {
        // A null header yields no data object, which is still handed to createRequestStr.
        if (headerObject == null)
        {
            return null;
        }
        JSONObject dataJson = new JSONObject();
        try
        {
            // The body is the header, opId and serviceId; the null checks in prepareRequestStr
            // ensure both IDs are present.
            dataJson.put("header", headerObject);
            dataJson.put("opId", requestParameter.getOpId());
            dataJson.put("serviceId", requestParameter.getServiceId());
        }
        catch (JSONException e)
        {
            LogC.e(logTag, "createDataStr, JSONException");
            return null;
        }
        return dataJson;
    }

    private JSONObject buildReportRequestJson(QueryRideCodeStationListRequest requestParameter)
    {
        JSONObject reportRequestJson = new JSONObject();
        try
        {
            reportRequestJson.put("srcTransactionID", requestParameter.getSrcTransactionID());
            reportRequestJson.put("opId", requestParameter.getOpId());
            reportRequestJson.put("serviceId", requestParameter.getServiceId());
        }
        catch (JSONException jex)
        {
            LogC.e(logTag, "reportRequestMessage, JSONException");
            return null;
        }
        return reportRequestJson;
    }

    @Override
    public QueryRideCodeStationListResponse readErrorResponse(int errorCode, String errorMessage)
    {
        QueryRideCodeStationListResponse response = new QueryRideCodeStationListResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        LogC.d(logTag, "readErrorResponse, commander = query.qrcode.station.list errorCode = " + errorCode + " errorMessage = "
            + errorMessage);
        return response;
    }

    @Override
    public QueryRideCodeStationListResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject jsonObject)
    {
        LogC.d(logTag, "readSuccessResponse returnDesc : " + returnDesc, true);
        QueryRideCodeStationListResponse queryResponse = new QueryRideCodeStationListResponse();
        queryResponse.returnCode = returnCode;
        // resultDesc is the returnDesc argument; the body cannot change it.
        queryResponse.setResultDesc(returnDesc);
        if (jsonObject == null)
        {
            return queryResponse;
        }
        StringBuilder reportDataStr = new StringBuilder();
        try
        {
            // A header without "srcTranID" throws and skips both lists, so the response then has
            // no line or station list set.
            if ((jsonObject.has("header")) && (jsonObject.getJSONObject("header") != null))
            {
                String srcTransId = jsonObject.getJSONObject("header").getString("srcTranID");
                reportDataStr.append("srcTranId = ").append(srcTransId);
            }
            // Either array may be missing; a missing one reaches the parser as null and ends up as
            // an empty list.
            JSONArray lineListArray = null;
            if (jsonObject.has("lineList"))
            {
                lineListArray = jsonObject.getJSONArray("lineList");
            }
            JSONArray stationListArray = null;
            if (jsonObject.has("stationList"))
            {
                stationListArray = jsonObject.getJSONArray("stationList");
            }
            parseLineAndStationList(queryResponse, lineListArray, stationListArray);
        }
        catch (JSONException e)
        {
            LogC.e(logTag, "readSuccessResponse, JSONException");
        }
        LogC.d(logTag, "readSuccessResponse, commander= query.qrcode.station.list returnCode= " + returnCode + " returnDesc= "
            + returnDesc);
        return queryResponse;
    }

    private void parseLineAndStationList(QueryRideCodeStationListResponse queryResponse, JSONArray lineListArray, JSONArray stationListArray)
    {
        // Both lists are always set on the response, even when empty; lines are parsed first
        // because the station grouping looks them up.
        ArrayList<LineInfo> lineInfoList = new ArrayList<>();
        if (lineListArray != null)
        {
            parseLineList(lineListArray, lineInfoList);
        }
        ArrayList<StationInfo> stationList;
        if (stationListArray != null)
        {
            // The capacity is the array length, an upper bound because stations of unknown lines
            // are removed later.
            stationList = new ArrayList<>(stationListArray.length());
            parseStationList(stationListArray, lineInfoList, stationList);
        }
        else
        {
            stationList = new ArrayList<>(0);
        }
        queryResponse.setLineInfoList(lineInfoList);
        queryResponse.setStationInfoList(stationList);
    }

    private void parseLineList(JSONArray lineListArray, List<LineInfo> lineInfoList)
    {
        try
        {
            for (int i = 0; i < lineListArray.length(); i++)
            {
                LineInfo lineInfo = new LineInfo();
                JSONObject lineJsonObject = lineListArray.getJSONObject(i);
                lineInfo.setLineStatus(JSONHelper.getStringValue(lineJsonObject, "lineStatus"));
                // Lines with status "0" are left out, so their stations count as belonging to an
                // unknown line and are dropped later; a line with any other status value is kept.
                if ("0".equals(lineInfo.getLineStatus()))
                {
                    LogC.i(logTag, "line not opened " + lineInfo.getLineName());
                }
                else
                {
                    // Only kept lines get their number and name filled in.
                    lineInfo.setLineNo(JSONHelper.getStringValue(lineJsonObject, "lineNo"));
                    lineInfo.setLineName(JSONHelper.getStringValue(lineJsonObject, "lineName"));
                    lineInfoList.add(lineInfo);
                }
            }
        }
        catch (JSONException e)
        {
            // A bad element stops the loop; lines added before it are kept.
            LogC.e(logTag, "parseLineJson JSONException");
        }
    }

    private void parseStationList(JSONArray stationListArray, List<LineInfo> lineInfoList, List<StationInfo> stationList)
    {
        List<StationInfo> lineStaionList = new ArrayList<>(32);
        // Maps each line number to its LineInfo for lookup while grouping; a repeated line number
        // keeps the last LineInfo.
        Map<String, LineInfo> mLineMap = new HashMap<>(lineInfoList.size());
        LineInfo tempInfo;
        for (int j = 0; j < lineInfoList.size(); j++)
        {
            tempInfo = lineInfoList.get(j);
            if (tempInfo != null)
            {
                mLineMap.put(tempInfo.getLineNo(), tempInfo);
            }
        }
        LogC.i(logTag, "parseStation line: " + mLineMap.size());

        // stations come grouped by line; each finished group is attached to its line,
        // or dropped from the result when the line is unknown
        String lastLineNo = "^";
        // lastLineNo starts at "^", so unless the first station's line number is "^" the first
        // station opens a new group, and the flush of the empty previous group removes nothing
        // from the station list.
        int jsCount = stationListArray.length();
        try
        {
            for (int i = 0; i < jsCount; i++)
            {
                StationInfo stationInfo = new StationInfo();
                JSONObject stationObject = stationListArray.getJSONObject(i);
                stationInfo.setLineNo(JSONHelper.getStringValue(stationObject, "lineNo"));
                stationInfo.setLineName(JSONHelper.getStringValue(stationObject, "lineName"));
                stationInfo.setStationNo(JSONHelper.getStringValue(stationObject, "stationNo"));
                stationInfo.setStationName(JSONHelper.getStringValue(stationObject, "stationName"));
                stationInfo.setUpDownType(JSONHelper.getStringValue(stationObject, "upDownType"));
                // Every station goes into the flat list first; stations of unknown lines are taken
                // out again when their group is flushed.
                stationList.add(stationInfo);
                lineStaionList.add(stationInfo);
                String currentLineNo = stationInfo.getLineNo();
                // A change of line number closes the group: the new station is taken back out, the
                // finished group is flushed under the previous number, and the new station starts
                // the next group. For stations A1, A2, B1 with only line A known, at B1 the group
                // A1, A2 becomes A's forward stations; at the last index B1 is flushed, B is
                // unknown, and the flat list ends as A1, A2.
                if (!TextUtils.equals(currentLineNo, lastLineNo))
                {
                    LogC.i(logTag, "parseStation lastLine: " + lastLineNo + ", currentLine: " + currentLineNo);
                    lineStaionList.remove(stationInfo);
                    updateLineStations(mLineMap, lastLineNo, lineStaionList, stationList);
                    lineStaionList.clear();
                    lineStaionList.add(stationInfo);
                    // Stations of one line are expected to be contiguous; a line that reappears
                    // later starts a new group whose flush calls setForwardStations again with
                    // only that later run.
                    lastLineNo = currentLineNo;
                }
                // The last station has no successor to trigger a change, so the open group is
                // flushed here; an empty array never enters the loop and flushes nothing.
                if (i == jsCount - 1)
                {
                    updateLineStations(mLineMap, lastLineNo, lineStaionList, stationList);
                }
            }
        }
        catch (JSONException e)
        {
            // A bad element ends the walk without flushing the open group, so its stations stay in
            // the flat list but are attached to no line.
            LogC.e(logTag, "parseLineJson JSONException");
        }
    }

    private void updateLineStations(Map<String, LineInfo> lineMap, String lineNo, List<StationInfo> singlelineStationList, List<StationInfo> stationList)
    {
        if (lineMap.containsKey(lineNo))
        {
            LogC.i(logTag, "parseStation add line: " + lineNo + ", size: " + singlelineStationList.size());
            // The group is copied because the caller clears and reuses the same list for the next
            // line.
            ArrayList<StationInfo> lineStaionList = new ArrayList<>(singlelineStationList);
            LineInfo tempInfo = lineMap.get(lineNo);
            tempInfo.setForwardStations(lineStaionList);
        }
        else
        {
            LogC.i(logTag, "parseStation remove line: " + lineNo + ", size: " + singlelineStationList.size());

            // removeAll drops from the flat list every element equal to one in the group.
            stationList.removeAll(singlelineStationList);
        }
    }
}
