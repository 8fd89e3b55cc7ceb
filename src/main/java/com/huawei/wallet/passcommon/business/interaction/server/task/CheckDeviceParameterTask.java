/*
 * Asks the card server whether this device needs an extra identifier in its requests, and stores
 * the needSn answer as the response's device parameter. The body nests the request's deviceType
 * and deviceId under "deviceInfo" next to the header built for CHECK_DEVICE_PARAMETER_PATH.
 * Replies pass through the inherited resolveResponse into the makeResponseData override. Transport
 * errors go through readErrorResponse.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.CheckDeviceParameterRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.CheckDeviceParameterResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDeviceParameterTask extends BasePassCardTask<CheckDeviceParameterResponse, CheckDeviceParameterRequest> {

	//检查设备是否需要新增标识在请求报文中的标签
	public static final String CHECK_DEVICE_PARAMETER_PATH = "/api/v1/client/passchecksnisneed";
	public static final String CHECK_DEVICE_PARAMETER_TAG = "CheckDeviceParameterTask";

	public CheckDeviceParameterTask(Context context, String tag) {
		super(context, tag);
	}

	/**
	 * The request must be non-null, and the header is not checked. A field is added only when
	 * StringUtil.isEmpty(..., true) reports it non-empty, so deviceInfo can be an empty object.
	 * deviceInfo is always present in the body.
	 */
	public final JSONObject buildCheckDeviceParameterRequest(
			JSONObject headerObject, CheckDeviceParameterRequest request) {
		JSONObject requestJson = null;
		try{
			requestJson = new JSONObject();
			requestJson.put("header", headerObject);
			
			JSONObject deviceInfo =  new JSONObject();
			if(!StringUtil.isEmpty(request.getDeviceType(), true)){
				deviceInfo.put("deviceType", request.getDeviceType());
			}
			if(!StringUtil.isEmpty(request.getDeviceId(), true)){
				deviceInfo.put("deviceId", request.getDeviceId());
			}
			requestJson.put("deviceInfo", deviceInfo);
		}catch(JSONException e){
			LogC.e(CHECK_DEVICE_PARAMETER_TAG, "createDataStr, params invalid.");
			requestJson = null;
		}
		return requestJson;
	}

	@Override
	public String prepareRequestStr(CheckDeviceParameterRequest request) {
		if(request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || 
				StringUtil.isEmpty(request.getMerchantID(), true)){
			LogC.warn(CHECK_DEVICE_PARAMETER_TAG, "prepareRequestStr, params invalid.");
			return "";
		}
		
		String bodyStr = "";
		JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(),
				CHECK_DEVICE_PARAMETER_PATH, request.getIsNeedServiceTokenAuth());
		JSONObject bodyObject = buildCheckDeviceParameterRequest(headerObject,request);
		if (bodyObject != null) {
			bodyStr = bodyObject.toString();
		}
		return bodyStr;
	}
	
	@Override
	public CheckDeviceParameterResponse readErrorResponse(int errorCode) {
		LogC.info(CHECK_DEVICE_PARAMETER_TAG, "readErrorResponse errorCode is " + errorCode, false);
		CheckDeviceParameterResponse response = new CheckDeviceParameterResponse();
		response.returnCode = errorCode;
		// Codes -1 and -2 are kept, -3 becomes 1, and any other code becomes 3.
		if (-1 == errorCode) {
			response.returnCode = -1;
		} else if (-2 == errorCode) {
			response.returnCode = -2;
		} else if (-3 == errorCode) {
			response.returnCode = 1;
		} else {
			response.returnCode = 3;
		}
		LogC.info(CHECK_DEVICE_PARAMETER_TAG, "returnCode = " + response.returnCode, false);
		return response;
	}

	@Override
	public CheckDeviceParameterResponse readSuccessResponse(String str) {
		CheckDeviceParameterResponse response = new CheckDeviceParameterResponse();
		resolveResponse(response, str);
		return response;
	}
	
	@Override
	public int getErrorLogConstant() {
		return 0;
	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void makeResponseData(CardServerBaseResponse response,
			JSONObject jsonContentObj) throws JSONException {
		if (!(response instanceof CheckDeviceParameterResponse)) {
			LogC.error(CHECK_DEVICE_PARAMETER_TAG,
					"response instanceof CheckDeviceParameterResponse is false", false);
			return;
		}

		CheckDeviceParameterResponse checkDeviceParameterResponse = (CheckDeviceParameterResponse) response;
		try {
			// Each key is optional and absent keys leave defaults. needSn is read as a string, not
			// a boolean. A JSONException is only logged and leaves returnCode as it was;
			// jsonContentObj must be non-null.
			if (jsonContentObj.has("returnDesc")) {
				String returnDesc = JSONHelper.getStringValue(jsonContentObj,
						"returnDesc");
				checkDeviceParameterResponse.setReturnDesc(returnDesc);
			}
			if (jsonContentObj.has("needSn")) {
				String deviceParameter = JSONHelper.getStringValue(jsonContentObj, "needSn");
				checkDeviceParameterResponse.setDeviceParameter(deviceParameter);
			}

		} catch (JSONException e) {
			LogC.error(CHECK_DEVICE_PARAMETER_TAG, " readSuccessResponse, JSONException :JSONException ",
					false);
		}
	}

}
