/*
 * Sends a station-list query keyed by city code (as opId) and line ID (as serviceId), then turns
 * the reply's lineList and stationList arrays into LineInfo and StationInfo lists on the response.
 * prepareRequestStr builds the header and body and hands them to JSONHelper with the merchant ID
 * and RSA key index. readErrorResponse and readSuccessResponse override HttpConnTask to build the
 * response for each outcome. On success, fillResponse parses lines before stations because
 * parseStations uses the kept lines to decide where each run of stations goes. Lines with status
 * "0" are left out, and stations whose line was not kept are removed from the flat station list.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryRideCodeStationListRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryRideCodeStationListResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRideCodeStationListTask extends HttpConnTask<QueryRideCodeStationListResponse, QueryRideCodeStationListRequest> {
    /**
     * The same command string is also written as a literal in prepareRequestStr and the log lines,
     * so editing only this constant does not change what is sent.
     */
    public static final String COMMANDER_NAME = "query.qrcode.station.list";
    public static final String TAG = QueryRideCodeStationListTask.class.getSimpleName();

    public QueryRideCodeStationListTask(Context context, String urlName) {
        super(context, urlName);
    }

    /**
     * Copies the error code and message onto a fresh response; lines and stations are never set on
     * this path.
     */
    @Override
    public QueryRideCodeStationListResponse readErrorResponse(int errorCode, String errorMessage) {
        QueryRideCodeStationListResponse queryRideCodeStationListResponse = new QueryRideCodeStationListResponse();
        queryRideCodeStationListResponse.returnCode = errorCode;
        queryRideCodeStationListResponse.setResultDesc(errorMessage);
        LogC.debug(TAG, "readErrorResponse, commander = query.qrcode.station.list " + "errorCode = " + errorCode + " errorMessage = " + errorMessage);
        return queryRideCodeStationListResponse;
    }

    /**
     * returnCode and description are set before any parsing, so a null or malformed data object
     * still yields a response carrying them. Lines and stations are set only if fillResponse is
     * reached.
     */
    @Override
    public QueryRideCodeStationListResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        LogC.debugWithFlag(TAG, "readSuccessResponse returnDesc : " + returnDesc, true);
        QueryRideCodeStationListResponse queryRideCodeStationListResponse = new QueryRideCodeStationListResponse();
        queryRideCodeStationListResponse.returnCode = returnCode;
        queryRideCodeStationListResponse.setResultDesc(returnDesc);
        if (dataObject == null) {
            return queryRideCodeStationListResponse;
        }
        JSONArray stationList;
        try {
            if (dataObject.has("header")) {
                JSONObject headerJson = dataObject.getJSONObject("header");
                if (headerJson != null) {
                    // The srcTranID value is discarded, but getString throws JSONException when
                    // the key is missing, which skips fillResponse and leaves lines and stations
                    // unset.
                    headerJson.getString("srcTranID");
                }
            }
            // A missing array is passed on as null, and fillResponse turns it into an empty list.
            JSONArray lineList = dataObject.has("lineList") ? dataObject.getJSONArray("lineList") : null;
            if (dataObject.has("stationList")) {
                stationList = dataObject.getJSONArray("stationList");
            } else {
                stationList = null;
            }
            fillResponse(queryRideCodeStationListResponse, lineList, stationList);
        } catch (JSONException e) {
            LogC.error(TAG, "readSuccessResponse, JSONException");
        }
        LogC.debug(TAG, "readSuccessResponse, commander= query.qrcode.station.list returnCode= " + returnCode + " returnDesc= " + returnDesc);
        return queryRideCodeStationListResponse;
    }

    /**
     * Both lists are always set on the response, empty when their array was absent. Lines are
     * parsed first because parseStations builds its lookup from lineInfos; a station whose line
     * was skipped in parseLines is therefore removed later.
     */
    public final void fillResponse(QueryRideCodeStationListResponse queryRideCodeStationListResponse, JSONArray lineList, JSONArray stationList) {
        List<LineInfo> lineInfos = new ArrayList();
        if (lineList != null) {
            parseLines(lineList, lineInfos);
        }
        List<StationInfo> stationInfos;
        if (stationList != null) {
            // Presized to the array length; this is an upper bound, since runs for unknown lines
            // are removed afterwards.
            stationInfos = new ArrayList(stationList.length());
            parseStations(stationList, lineInfos, stationInfos);
        } else {
            stationInfos = new ArrayList(0);
        }
        queryRideCodeStationListResponse.setLines(lineInfos);
        queryRideCodeStationListResponse.setStations(stationInfos);
    }

    /**
     * Appends to the caller's list instead of returning one. A JSONException at element i ends the
     * loop, keeping the lines already added from elements 0 to i-1.
     */
    public final void parseLines(JSONArray lineArray, List<LineInfo> lineInfos) {
        try {
            for (int i = 0; i < lineArray.length(); i++) {
                LineInfo lineInfo = new LineInfo();
                JSONObject lineJson = lineArray.getJSONObject(i);
                lineInfo.setLineStatus(JSONHelper.optString(lineJson, "lineStatus"));
                // Only the exact status "0" is skipped; any other value keeps the line. A skipped
                // line never enters the lookup, so its stations are dropped in
                // attachStationsToLine.
                if ("0".equals(lineInfo.getLineStatus())) {
                    LogC.info(TAG, "line not opened ");
                } else {
                    // lineNo is the key that parseStations matches each station's lineNo against.
                    lineInfo.setLineNo(JSONHelper.optString(lineJson, "lineNo"));
                    lineInfo.setLineName(JSONHelper.optString(lineJson, "lineName"));
                    lineInfos.add(lineInfo);
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "parseLineJson JSONException");
        }
    }

    // Stations arrive grouped by line; each finished group is attached to its line or dropped if the line is unknown.
    public final void parseStations(JSONArray stationArray, List<LineInfo> lineInfos, List<StationInfo> stationInfos) {
        // Holds the current run of consecutive stations that share one lineNo; 32 is only the
        // starting capacity.
        List<StationInfo> stationsForLine = new ArrayList(32);
        // Lookup from lineNo to LineInfo. Null entries are skipped, and when two lines share a
        // lineNo the later one wins.
        Map<String, LineInfo> lineInfoMap = new HashMap(lineInfos.size());
        for (int i = 0; i < lineInfos.size(); i++) {
            LineInfo lineInfo = lineInfos.get(i);
            if (lineInfo != null) {
                lineInfoMap.put(lineInfo.getLineNo(), lineInfo);
            }
        }
        LogC.info(TAG, "parseStation line: " + lineInfoMap.size());
        // "^" marks that no run has started. The first station always differs from it, which
        // flushes the still-empty run and removes nothing. The exception is a line whose lineNo is
        // literally "^", which would get an empty forward-station list.
        String lastLineNo = "^";
        int n = stationArray.length();
        for (int i2 = 0; i2 < n; i2++) {
            try {
                StationInfo stationInfo = new StationInfo();
                JSONObject stationJson = stationArray.getJSONObject(i2);
                stationInfo.setLineNo(JSONHelper.optString(stationJson, "lineNo"));
                stationInfo.setLineName(JSONHelper.optString(stationJson, "lineName"));
                stationInfo.setStationNo(JSONHelper.optString(stationJson, "stationNo"));
                // Must come after both setLineNo and setStationNo, because it compares the two
                // values.
                stripLinePrefix(stationInfo);
                stationInfo.setStationName(JSONHelper.optString(stationJson, "stationName"));
                stationInfo.setRemark(JSONHelper.optString(stationJson, "upDownType"));
                String currentLineNo = stationInfo.getLineNo();
                // Every station enters the flat list first; attachStationsToLine takes the run
                // back out if its line is unknown.
                stationInfos.add(stationInfo);
                stationsForLine.add(stationInfo);
                // The run continues. It is flushed here only when this is the last element,
                // because no later line change will trigger the flush.
                if (TextUtils.equals(currentLineNo, lastLineNo)) {
                    if (i2 == n - 1) {
                        attachStationsToLine(lineInfoMap, lastLineNo, stationsForLine, stationInfos);
                    }
                } else {
                    LogC.info(TAG, "parseStation lastLine: " + lastLineNo + ", currentLine: " + currentLineNo);
                    // The new station was already added to the run, so it is taken out before the
                    // previous run is flushed under lastLineNo, and then it starts the next run.
                    // Trace for lineNos A, A, B with only A known: at B, the run [A1, A2] becomes
                    // line A's stations, the run becomes [B1], and because B1 is last it is
                    // flushed too and removed from stationInfos.
                    stationsForLine.remove(stationInfo);
                    attachStationsToLine(lineInfoMap, lastLineNo, stationsForLine, stationInfos);
                    stationsForLine.clear();
                    stationsForLine.add(stationInfo);
                    lastLineNo = currentLineNo;
                    // A final run of a single station has to be flushed here as well, or it would
                    // be neither attached nor removed.
                    if (i2 == n - 1) {
                        attachStationsToLine(lineInfoMap, lastLineNo, stationsForLine, stationInfos);
                    }
                }
            } catch (JSONException e) {
                LogC.error(TAG, "parseStationJson JSONException");
                // Returning skips the flush of the pending run, so its stations stay in
                // stationInfos without being attached to any line, and no later elements are
                // parsed.
                return;
            }
        }
    }

    /**
     * For a known line, the run is copied because the caller clears and reuses the run list right
     * after. setForwardStations replaces the old value, so a line whose stations arrive in two
     * separate runs keeps only the later run. For an unknown line, the run's stations are deleted
     * from the flat list.
     */
    public final void attachStationsToLine(Map<String, LineInfo> lineInfoMap, String lineNo, List<StationInfo> stationsForLine, List<StationInfo> stationInfos) {
        if (lineInfoMap.containsKey(lineNo)) {
            LogC.info(TAG, "parseStation add line: " + lineNo + ", size: " + stationsForLine.size());
            List<StationInfo> tempStationList = new ArrayList(stationsForLine);
            LineInfo lineInfo = lineInfoMap.get(lineNo);
            lineInfo.setForwardStations(tempStationList);
            return;
        }
        LogC.info(TAG, "parseStation remove line: " + lineNo + ", size: " + stationsForLine.size());
        stationInfos.removeAll(stationsForLine);
    }

    // Removes the line number prefix from the station number when present.
    public final void stripLinePrefix(StationInfo stationInfo) {
        // Strips only when stationNo is strictly longer than lineNo. With lineNo "12", "1205"
        // becomes "05", while "12" and "3012" stay unchanged.
        if (stationInfo != null && !TextUtils.isEmpty(stationInfo.getStationNo()) && !TextUtils.isEmpty(stationInfo.getLineNo())) {
            String lineNo = stationInfo.getLineNo();
            String stationNo = stationInfo.getStationNo();
            if (stationNo.length() > lineNo.length() && stationNo.startsWith(lineNo)) {
                stationInfo.setStationNo(stationNo.substring(lineNo.length()));
            }
        }
    }

    @Override
    public String prepareRequestStr(QueryRideCodeStationListRequest queryRideCodeStationListRequest) {
        // cityCode and lineId are required because they become opId and serviceId. Any missing one
        // returns null before a body is built.
        if (queryRideCodeStationListRequest == null || queryRideCodeStationListRequest.getCityCode() == null || queryRideCodeStationListRequest.getLineId() == null) {
            LogC.info(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject dataObject = buildRequestData(JSONHelper.createHeaderObject(queryRideCodeStationListRequest.getSrcTransactionID(), "query.qrcode.station.list", queryRideCodeStationListRequest.getIsNeedServiceTokenAuth()), queryRideCodeStationListRequest);
        // The report JSON only feeds the debug log below and is not part of the returned string.
        JSONObject reportRequestMessageJson = buildReportMessage(queryRideCodeStationListRequest);
        LogC.debug(TAG, "prepareRequestStr, commander = query.qrcode.station.list reportRequestMessageJson = " + reportRequestMessageJson);
        // The body goes to JSONHelper together with the merchant ID and RSA key index. A null body
        // from buildRequestData is passed on as it is.
        return JSONHelper.prepareRequestStr(queryRideCodeStationListRequest.getMerchantID(), queryRideCodeStationListRequest.getRsaKeyIndex(), dataObject, mContext);
    }

    /**
     * Repeats the transaction ID, city code (opId) and line ID (serviceId) for logging, or returns
     * null if a put fails.
     */
    public final JSONObject buildReportMessage(QueryRideCodeStationListRequest queryRideCodeStationListRequest) {
        JSONObject reportRequestMessageJson = new JSONObject();
        try {
            reportRequestMessageJson.put("srcTransactionID", queryRideCodeStationListRequest.getSrcTransactionID());
            reportRequestMessageJson.put("opId", queryRideCodeStationListRequest.getCityCode());
            reportRequestMessageJson.put("serviceId", queryRideCodeStationListRequest.getLineId());
            return reportRequestMessageJson;
        } catch (JSONException e) {
            LogC.error(TAG, "reportRequestMessage, JSONException");
            return null;
        }
    }

    /**
     * Returns null when the header could not be made or a put fails. Otherwise the body holds the
     * header plus the city code as opId and the line ID as serviceId.
     */
    public final JSONObject buildRequestData(JSONObject headerJsonObj, QueryRideCodeStationListRequest stationListRequest) {
        if (headerJsonObj == null) {
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", headerJsonObj);
            dataObject.put("opId", stationListRequest.getCityCode());
            dataObject.put("serviceId", stationListRequest.getLineId());
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr, JSONException");
            return null;
        }
        return dataObject;
    }
}
