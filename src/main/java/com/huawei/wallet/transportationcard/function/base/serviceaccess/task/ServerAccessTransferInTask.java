/*
 * Sends the "cardmove.in" command and maps its reply. prepareRequestStr checks the request's
 * required fields, builds a header from the transaction id and token flag, and nests that header
 * with the card fields in a data object that JSONHelper turns into the final string. On the way
 * back the base task calls readSuccessResponse or readErrorResponse. Each builds a
 * ServerAccessTransferInResponse with the return code and description; on success it also carries
 * the transaction id, next step and APDU list. Both write a summary of the reply to the log.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessTransferInRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessTransferInResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServerAccessTransferInTask extends HttpConnTask {

	private final static String logTag = ServerAccessTransferInTask.class.getSimpleName();
	
	public ServerAccessTransferInTask(Context ctx, String baseUrl) {
		super(ctx, baseUrl);
	}

	/**
	 * Returns null when the request is null or any of the six required fields is null or blank, as
	 * judged by StringUtil.isEmpty with its trim flag set; optional fields are checked later in
	 * buildDataObject.
	 */
	protected String buildRequestStr(ServerAccessTransferInRequest request) {
		if (request == null || StringUtil.isEmpty(request.getEventId(), true)
				|| StringUtil.isEmpty(request.getIssuerId(), true)
				|| StringUtil.isEmpty(request.getCplc(), true)
				|| StringUtil.isEmpty(request.getAppletAid(), true)
				|| StringUtil.isEmpty(request.getSeChipManuFacturer(), true)
				|| StringUtil.isEmpty(request.getDeviceModel(), true)) {
			LogC.e(logTag, "ServerAccessTransferInTask prepareRequestStr, invalid param");
			return null;
		}

		// The command name "cardmove.in" is fixed here and repeated in the log lines of both reply
		// builders, so renaming it means touching all three places.
		JSONObject commonHeader = JSONHelper.createHeaderStr(request.getSrcTransactionID(),
				"cardmove.in", request.getIsNeedServiceTokenAuth());
		JSONObject dataObject = buildDataObject(commonHeader, request);
		// The merchant id and RSA key index come from the base request; the string JSONHelper
		// returns is what the base task sends.
		return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, mContext);
	}
	
	/**
	 * Puts the header under "header" and copies the six required fields under their wire keys.
	 * Each optional field is added only when non-blank, so absent values are left out of the JSON
	 * rather than sent empty. Returns null on a null header or a JSONException.
	 */
	private JSONObject buildDataObject(JSONObject commonHeader, ServerAccessTransferInRequest request) {
		if (commonHeader == null) {
			LogC.e(logTag, "ServerAccessTransferInTask createDataStr, invalid param");
			return null;
		}
		
		JSONObject dataObject = null;
		try {
			dataObject = new JSONObject();
			dataObject.put("header", commonHeader);
			
			// 事件Id
			dataObject.put("eventid", request.getEventId());
			
			// 卡片信息参数
			dataObject.put("issuerid", request.getIssuerId());
			dataObject.put("cplc", request.getCplc());
			dataObject.put("appletAid", request.getAppletAid());
			dataObject.put("seChipManuFacturer", request.getSeChipManuFacturer());
			dataObject.put("deviceModel", request.getDeviceModel());
			
			
			// 订单ID
			if (!StringUtil.isEmpty(request.getOrderId(), true)) {
				dataObject.put("orderNo",request.getOrderId());
			}
			// SN
			if (!StringUtil.isEmpty(request.getSn(), true)) {
				dataObject.put("imei",request.getSn());
			}
			// 手机号
			if (!StringUtil.isEmpty(request.getPhoneNumber(), true)) {
				dataObject.put("phoneNumber",request.getPhoneNumber());
			}
			// 手机厂商
			if (!StringUtil.isEmpty(request.getPhoneManufacturer(), true)) {
				dataObject.put("phoneManufacturer",request.getPhoneManufacturer());
			}
			
			// 保留字段
			if (!StringUtil.isEmpty(request.getReserved(), true)) {
				dataObject.put("reserved",request.getReserved());
			}
			if (!StringUtil.isEmpty(request.getAppCode(), true)) {
				dataObject.put("appCode",request.getAppCode());
			}

            if (!StringUtil.isEmpty(request.getPartnerId(), true)) {
                dataObject.put("partnerId",request.getPartnerId());
            }
					
		} catch (JSONException e) {
			LogC.e(logTag, "ServerAccessTransferInTask createDataStr, JSONException");
			dataObject = null;
		}
				
		return dataObject;
	}

	/**
	 * Entry point from the base task; the cast throws ClassCastException for any other object
	 * type, while null passes through to the null check in buildRequestStr.
	 */
	@Override
	public String prepareRequestStr(Object requestObject) {
		return buildRequestStr((ServerAccessTransferInRequest) requestObject);
	}

	@Override
	public Object readSuccessResponse(int returnCode, String returnDesc,JSONObject dataObject) {
		return buildSuccessResponse(returnCode, returnDesc, dataObject);
	}

	@Override
	public Object readErrorResponse(int errorCode, String errorMessage) {
		return buildErrorResponse(errorCode, errorMessage);
	}

    /**
     * Stores the error code and message in a new response; no reply body is read on this path.
     */
    protected ServerAccessTransferInResponse buildErrorResponse(int errorCode, String errorMessage) {
		ServerAccessTransferInResponse response = new ServerAccessTransferInResponse();
		response.returnCode = errorCode;
		response.setResultDesc(errorMessage);
		
		// The console log is written only when isDebugBuild() returns false, while the analytics
		// report below is sent in every case.
		if (!isDebugBuild()) {
			LogC.i(logTag, "ServerAccessTransferInTask readErrorResponse, commander= cardmove.in"
					+ " errorCode= " + errorCode + " errorMessage= " + errorMessage);
		}
		BaseHianalyticsUtil.reportRequestAndResponseMessage("ServerAccessTransferInTask readErrorResponse, commander= cardmove.in"
				+ " errorCode= " + errorCode + " errorMessage= " + errorMessage);

		return response;
	}

	protected ServerAccessTransferInResponse buildSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
		// Collects the parsed values so that one log line at the end can show them after both
		// parsing stages.
		StringBuilder sb = new StringBuilder();
		ServerAccessTransferInResponse response = new ServerAccessTransferInResponse();
		response.returnCode = returnCode;
		response.setResultDesc(returnDesc);
		
		// Header parsing runs for any return code; a header without "srcTranID" makes getString
		// throw JSONException, which sets the response code to -99.
		if (dataObject != null) {
			try {
				if (dataObject.has("header")) {
					JSONObject headerJson = dataObject.getJSONObject("header");
					if (headerJson != null) {
						String srcTranId = headerJson.getString("srcTranID");
						response.setSrcTranID(srcTranId);
						sb.append("srcTranId=").append(srcTranId);
					}
				}
			}
			catch (JSONException e) {
				LogC.e(logTag, "ServerAccessTransferInTask readSuccessResponse, JSONException");
				response.returnCode = -99;
			}
		}
		
		// This test reads the returnCode argument, not response.returnCode, so the data fields
		// below are still read after a header failure has set -99.
		if (returnCode == 0) {
			try {
				response.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionid"));
				sb.append(" transactionid=").append(JSONHelper.getStringValue(dataObject, "transactionid"));

				JSONArray apduArray = null;
				if (dataObject != null && dataObject.has("apduList")) {
					apduArray = dataObject.getJSONArray("apduList");	
				}
				
				if (dataObject != null && dataObject.has("nextStep")) {
					response.setNextStep(JSONHelper.getStringValue(dataObject, "nextStep"));
					sb.append(" nextStep=").append(JSONHelper.getStringValue(dataObject, "nextStep"));
				}
				
				// Each element is built with ServerAccessAPDU.buildFromJson, and only non-null
				// results are kept, so three entries with one that fails to build give a list of
				// two. An empty array gives an empty list, while a missing "apduList" key leaves
				// the list unset.
				if (apduArray != null) {
					List<ServerAccessAPDU> apduList = new ArrayList<ServerAccessAPDU>();
					int length = apduArray.length();
					for(int i = 0; i < length; i ++) {
						ServerAccessAPDU apdu = ServerAccessAPDU.buildFromJson(apduArray.getJSONObject(i));
						if (apdu != null) {
							apduList.add(apdu);
						}
					}
					response.setApduList(apduList);
					sb.append(" apduList=").append(apduList);
				}
				
			} catch (JSONException e) {
				LogC.e(logTag, "ServerAccessTransferInTask readSuccessResponse, JSONException");
				// A JSONException anywhere in this block sets -99 but keeps the values already set
				// on the response.
				response.returnCode = -99;
			}
		}
		if (!isDebugBuild()) {
			// The logged returnCode is the argument, so the log does not show a -99 set during
			// parsing.
			LogC.i(logTag, "ServerAccessTransferInTask readSuccessResponse, commander= cardmove.in"
					+ " returnCode= " + returnCode + " returnDesc= " + returnDesc + " dataObject: " + sb.toString());
		}

		return response;
	}

}
