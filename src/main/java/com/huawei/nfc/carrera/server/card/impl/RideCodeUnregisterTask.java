/*
 * Sends an "unregister.qrcode" request and reports its outcome to analytics. prepareRequestStr
 * validates the request and keeps it in a field. It builds a body holding the flag and, when the
 * flag is "1", the operator, service and card IDs, and it logs a matching report message. Both
 * reply handlers copy the code and description and then call reportTraffic, which reads the stored
 * request. So prepareRequestStr must run on the same task first for any analytics event to be
 * sent.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.RideCodeUnregisterRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeUnregisterTask extends HttpConnTask<CardServerBaseResponse, RideCodeUnregisterRequest> {
	
	private static final String TAG = RideCodeUnregisterTask.class.getSimpleName();
	
	/**
	 * Set only when prepareRequestStr accepts a request; reportTraffic sends nothing while it is
	 * null.
	 */
	private RideCodeUnregisterRequest request;

	public RideCodeUnregisterTask(Context pContext, String serviceUrl) {
		super(pContext, serviceUrl);
	}

	@Override
	public String prepareRequestStr(RideCodeUnregisterRequest request) {
		// A flag is always required. Flag "1" also requires opId, serviceId and cardId, while any
		// other flag value needs none of them.
		if (request == null || request.getFlag() == null || ("1".equals(request.getFlag())
				&& (request.getOpId() == null || request.getServiceId() == null || request.getCardId() == null))) {
			LogC.i(TAG, "prepareRequestStr, params invalid.");
			return null;
		}
		
		this.request = request;
		String commander = "unregister.qrcode";
		JSONObject headerStr = JSONHelper.createHeaderStr(request.getSrcTransactionID(), commander,
				request.getIsNeedServiceTokenAuth());
		JSONObject dataStr = buildDataStr(headerStr,request);

		JSONObject reportMessageJson = buildReportMessage(request);
		LogC.d(TAG, "prepareRequestStr, commander = " + commander + " reportRequestMessageJson = " + reportMessageJson);

		return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataStr, mContext);
	}

	private JSONObject buildDataStr(JSONObject headerStr, RideCodeUnregisterRequest request) {
		if (headerStr == null) {
			return null;
		}
		JSONObject dataStr = new JSONObject();
		try {
			dataStr.put("header", headerStr);
			dataStr.put("flag", request.getFlag());
			// Example: flag "1" gives {header, flag:"1", opId, serviceId, cardId}, and flag "0"
			// gives only {header, flag:"0"}.
			if("1".equals(request.getFlag())){
			    dataStr.put("opId", request.getOpId());
			    dataStr.put("serviceId", request.getServiceId());
                dataStr.put("cardId", request.getCardId());
			}
			return dataStr;
		} catch (JSONException e) {
			LogC.e(TAG, "createDataStr, JSONException");
			return null;
		}
	}

	private JSONObject buildReportMessage(RideCodeUnregisterRequest request) {
		JSONObject reportMessageJson = new JSONObject();
		try {
			reportMessageJson.put("srcTransactionID", request.getSrcTransactionID());
			reportMessageJson.put("flag", request.getFlag());
			// The log message follows the same flag rule as the body, so it shows the same IDs
			// that were sent.
			if("1".equals(request.getFlag())){
			    reportMessageJson.put("opId", request.getOpId());
			    reportMessageJson.put("serviceId", request.getServiceId());
                reportMessageJson.put("cardId", request.getCardId());
            }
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
		LogC.d(TAG, "readErrorResponse, commander = unregister.qrcode errorCode = " + returnCode + " errorMessage = " + returnDesc);
		// Failed requests are reported as well, using the error code passed in by the base task.
		reportTraffic(returnCode);
		return response;
	}

	@Override
	public CardServerBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
		LogC.d(TAG, "readSuccessResponse returnDesc : " + returnDesc, true);
		CardServerBaseResponse response = new CardServerBaseResponse();
		response.returnCode = returnCode;
		response.setResultDesc(returnDesc);
		if (dataObject == null) {
			return response;
		}
		StringBuilder logBuilder = new StringBuilder();
		try {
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
		LogC.d(TAG, "readSuccessResponse, commander= unregister.qrcode returnCode= " + returnCode + " returnDesc= "
				+ returnDesc + " dataObject: " + logBuilder.toString());
		// response.returnCode still equals returnCode here, since nothing above changes it. The
		// success path therefore reports whatever code the server gave, including nonzero ones.
		reportTraffic(response.returnCode);
		return response;
	}

	/**
	 * Builds an ordered map for the analytics event with the flag, operType "2", and, for flag
	 * "1", the opId and cardId; serviceId is not included. A missing context or request skips the
	 * report.
	 */
	private void reportTraffic(int returnCode) {
	    if (mContext == null || request == null) {
	        return;
	    }
	    LinkedHashMap<String, String> errList = new LinkedHashMap<String, String>();
	    errList.put("flag", request.getFlag());
	    errList.put("operType", "2");
	    if ("1".equals(request.getFlag())) {
            errList.put("opId", request.getOpId());
            errList.put("cardId", request.getCardId());
        }
	    NfcHianalyticsUtil.reportResultCodeEvent(mContext, "Transportation_PassengerCode_Opera",
	            null, returnCode, errList);
	}
}
