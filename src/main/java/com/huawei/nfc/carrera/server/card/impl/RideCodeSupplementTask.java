/*
 * Sends a "qrcode.trip.claim" request describing one trip and maps the reply to a plain
 * CardServerBaseResponse. The trip is given by its trip, fellow, operator, service, direction,
 * ticket type, line and station fields. prepareRequestStr checks request.isValid(), builds the
 * header, wraps it with the trip fields in buildDataStr, logs a report message, and passes the
 * body to JSONHelper.createRequestStr. The reply handlers carry over only the code and
 * description. readSuccessResponse reads the header's srcTranID for its log line.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.RideCodeSupplementRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeSupplementTask extends HttpConnTask<CardServerBaseResponse, RideCodeSupplementRequest> {
	
	private static final String TAG = RideCodeSupplementTask.class.getSimpleName();

	public RideCodeSupplementTask(Context pContext, String serviceUrl) {
		super(pContext, serviceUrl);
	}

	@Override
	public String prepareRequestStr(RideCodeSupplementRequest request) {
		// Validity is decided by the request's own isValid. A false result returns null, so no
		// request string is built.
		if (request == null || !request.isValid()) {
			LogC.i(TAG, "prepareRequestStr, params invalid.");
			return null;
		}
		String commander = "qrcode.trip.claim";
		JSONObject headerStr = JSONHelper.createHeaderStr(request.getSrcTransactionID(), commander,
				request.getIsNeedServiceTokenAuth());
		JSONObject dataStr = buildDataStr(headerStr, request);

		// The report message repeats every body field except the header, adds the source
		// transaction ID, and is used only in the debug log below.
		JSONObject reportMessageJson = buildReportMessage(request);
		LogC.d(TAG, "prepareRequestStr, commander = " + commander + " reportRequestMessageJson = " + reportMessageJson);

		return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataStr, mContext);
	}

	private JSONObject buildDataStr(JSONObject headerStr, RideCodeSupplementRequest request) {
		if (headerStr == null) {
			return null;
		}
		JSONObject dataStr = new JSONObject();
		try {
			dataStr.put("header", headerStr);
			// Fields are put as returned. Because org.json's put removes a key when the value is
			// null, a null field is left out of the body rather than sent as null.
			dataStr.put("tripNo", request.getTripNo());
			dataStr.put("fellowNo", request.getFellowNo());
			dataStr.put("opId", request.getOpId());
			dataStr.put("serviceId", request.getServiceId());
			dataStr.put("direction", request.getDirection());
			dataStr.put("ticketType", request.getTicketType());
			dataStr.put("lineNo", request.getLineNo());
			dataStr.put("lineName", request.getLineName());
			dataStr.put("stationNo", request.getStationNo());
			dataStr.put("stationName", request.getStationName());
			return dataStr;
		} catch (JSONException e) {
			// A put failure discards the body and returns null.
			LogC.e(TAG, "createDataStr, JSONException");
			return null;
		}
	}

	private JSONObject buildReportMessage(RideCodeSupplementRequest request) {
		JSONObject reportMessageJson = new JSONObject();
		try {
			reportMessageJson.put("srcTransactionID", request.getSrcTransactionID());
			reportMessageJson.put("tripNo", request.getTripNo());
			reportMessageJson.put("fellowNo", request.getFellowNo());
			reportMessageJson.put("opId", request.getOpId());
			reportMessageJson.put("serviceId", request.getServiceId());
			reportMessageJson.put("direction", request.getDirection());
			reportMessageJson.put("ticketType", request.getTicketType());
			reportMessageJson.put("lineNo", request.getLineNo());
			reportMessageJson.put("lineName", request.getLineName());
			reportMessageJson.put("stationNo", request.getStationNo());
			reportMessageJson.put("stationName", request.getStationName());
			return reportMessageJson;
		} catch (JSONException e) {
			LogC.e(TAG, "reportRequestMessage, JSONException");
			return null;
		}
	}

	@Override
	public CardServerBaseResponse readErrorResponse(int returnCode, String returnDesc) {
		CardServerBaseResponse response = new CardServerBaseResponse();
		response.returnCode = returnCode;
		response.setResultDesc(returnDesc);
		LogC.d(TAG, "readErrorResponse, commander = qrcode.trip.claim errorCode = " + returnCode + " errorMessage = " + returnDesc);
		return response;
	}

	@Override
	public CardServerBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
		LogC.d(TAG, "readSuccessResponse returnDesc : " + returnDesc, true);
		CardServerBaseResponse response = new CardServerBaseResponse();
		response.returnCode = returnCode;
		response.setResultDesc(returnDesc);
		// With no body, the response carries only the code and description.
		if (dataObject == null) {
			return response;
		}
		StringBuilder logBuilder = new StringBuilder();
		try {
			// Reading srcTranID serves only the log. A missing or wrongly typed header is caught
			// and logged, and the returned code is not changed.
			if (dataObject.has("header")) {
				JSONObject header = dataObject.getJSONObject("header");
				if (header != null) {
					String srcTranId = dataObject.getJSONObject("header").getString("srcTranID");
					logBuilder.append("srcTranId = ").append(srcTranId);
				}
			}
		} catch (JSONException e) {
			LogC.e(TAG, "readSuccessResponse, JSONException");
		}
		LogC.d(TAG, "readSuccessResponse, commander= qrcode.trip.claim returnCode= " + returnCode + " returnDesc= "
				+ returnDesc + " dataObject: " + logBuilder.toString());
		return response;
	}

}
