/*
 * Sends a "qrcode.fee.claim" request carrying one order number and maps the reply to a plain
 * CardServerBaseResponse. prepareRequestStr rejects a missing request or order number and builds
 * the header and a body of header plus orderNo. It then logs a separate message holding the source
 * transaction ID and passes the body to JSONHelper.createRequestStr. The reply handlers copy only
 * the code and description. readSuccessResponse reads the header's srcTranID just to log it.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.RideCodeRePayRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeRePayTask extends HttpConnTask<CardServerBaseResponse, RideCodeRePayRequest> {
	
	private static final String TAG = RideCodeRePayTask.class.getSimpleName();

	public RideCodeRePayTask(Context pContext, String serviceUrl) {
		super(pContext, serviceUrl);
	}

	@Override
	public String prepareRequestStr(RideCodeRePayRequest request) {
		// Only a null order number is rejected; an empty string passes and is sent.
		if (request == null || request.getOrderNo() == null) {
			LogC.i(TAG, "prepareRequestStr, params invalid.");
			return null;
		}
		String commander = "qrcode.fee.claim";
		JSONObject headerStr = JSONHelper.createHeaderStr(request.getSrcTransactionID(), commander,
				request.getIsNeedServiceTokenAuth());
		JSONObject dataStr = buildDataStr(headerStr, request);

		// The report message exists only for the debug log and is never sent to the server.
		JSONObject reportMessageJson = buildReportMessage(request);
		LogC.d(TAG, "prepareRequestStr, commander = " + commander + " reportRequestMessageJson = " + reportMessageJson);

		return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataStr, mContext);
	}

	private JSONObject buildDataStr(JSONObject headerStr, RideCodeRePayRequest request) {
		if (headerStr == null) {
			return null;
		}
		JSONObject dataStr = new JSONObject();
		try {
			dataStr.put("header", headerStr);
			dataStr.put("orderNo", request.getOrderNo());
			return dataStr;
		} catch (JSONException e) {
			LogC.e(TAG, "createDataStr, JSONException");
			return null;
		}
	}

	private JSONObject buildReportMessage(RideCodeRePayRequest request) {
		JSONObject reportMessageJson = new JSONObject();
		try {
			reportMessageJson.put("srcTransactionID", request.getSrcTransactionID());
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
		LogC.d(TAG, "readErrorResponse, commander = qrcode.fee.claim errorCode = " + returnCode + " errorMessage = " + returnDesc);
		return response;
	}

	@Override
	public CardServerBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
		LogC.d(TAG, "readSuccessResponse returnDesc : " + returnDesc, true);
		CardServerBaseResponse response = new CardServerBaseResponse();
		response.returnCode = returnCode;
		response.setResultDesc(returnDesc);
		// With no body there is nothing to log, so the response keeps only the code and
		// description.
		if (dataObject == null) {
			return response;
		}
		StringBuilder logBuilder = new StringBuilder();
		try {
			// The srcTranID lookup feeds only the log. A missing or malformed header is logged and
			// ignored, and it never changes the returned code.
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
		LogC.d(TAG, "readSuccessResponse, commander = qrcode.fee.claim returnCode = " + returnCode 
				+ " returnDesc = " + returnDesc + " dataObject: " + logBuilder.toString());
		return response;
	}

}
