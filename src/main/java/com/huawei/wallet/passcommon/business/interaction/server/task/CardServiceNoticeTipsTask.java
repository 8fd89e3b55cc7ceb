/*
 * Builds the notice-tips query for the card server and turns its reply into a
 * CardServiceNoticeTipsResponse. prepareRequestStr checks the request and gets a header for
 * NOTICE_TIPS_PATH from JSONHelper. buildNoticeTipsRequest then adds the tips type and a device
 * identity to that header. On the way back, readSuccessResponse hands a fresh response to the
 * inherited resolveResponse. The makeResponseData override copies tipsType and tipsMessage into
 * the notice title and content. readErrorResponse turns a transport error code into a returnCode.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.CardServiceNoticeTipsRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.CardServiceNoticeTipsResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CardServiceNoticeTipsTask extends
		BasePassCardTask<CardServiceNoticeTipsResponse, CardServiceNoticeTipsRequest> {

	public static final String NOTICE_TIPS_PATH = "/api/v1/client/queryNoticeTips";
	public static final String NOTICE_TIPS_TAG = "CardServiceNoticeTipsTask";
	
	public CardServiceNoticeTipsTask(Context context, String tag) {
		super(context, tag);
	}
	
	/**
	 * Returns null when the header is missing or when any put throws JSONException. The request
	 * must be non-null because getTips is called without a check; prepareRequestStr already
	 * guarantees this.
	 */
	public final JSONObject buildNoticeTipsRequest(JSONObject headerObject,
			CardServiceNoticeTipsRequest request) {
		if (null == headerObject) {
			LogC.error(NOTICE_TIPS_TAG, " createRequestData params error.", false);
			return null;
		}
		JSONObject dataObj = null;
		try {
			dataObj = new JSONObject();
			dataObj.put("header", headerObject);
			dataObj.put("tipsType", request.getTips());
			// For the "VUDID" type, the phone's own UDID and that type replace whatever deviceId
			// and deviceType the request carries. For any other type the request's own values are
			// sent unchanged.
			String deviceIdType = PhoneDeviceUtil.getDeviceIdType(mContext);
			if (TextUtils.equals("VUDID", deviceIdType)) {
				dataObj.put("deviceId", PhoneDeviceUtil.getUdid(mContext));
				dataObj.put("deviceType", deviceIdType);
			} else {
				dataObj.put("deviceId", request.getDeviceId());
				dataObj.put("deviceType", request.getDeviceType());
			}
		} catch (JSONException e) {
			LogC.e(NOTICE_TIPS_TAG, "createRequestData JSONException");
			dataObj = null;
		}
		return dataObj;
	}
	
	@Override
	public String prepareRequestStr(CardServiceNoticeTipsRequest request) {
		// This method has two failure results: null for a missing request or a blank transaction
		// or merchant ID, and an empty string when the body could not be built. Callers must treat
		// both as failure.
		if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true)
				|| StringUtil.isEmpty(request.getMerchantID(), true)) {
			LogC.error(NOTICE_TIPS_TAG, "prepareRequestStr invalid param", false);
			return null;
		}
		JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID()
				, NOTICE_TIPS_PATH, request.getIsNeedServiceTokenAuth());
		JSONObject requestObject = buildNoticeTipsRequest(headerObject,
				request);
		if (requestObject == null) {
			LogC.error(NOTICE_TIPS_TAG, "prepareRequestStr param is null", false);
			return "";
		}

		return requestObject.toString();
	}

	@Override
	public CardServiceNoticeTipsResponse readErrorResponse(int errorCode) {
		LogC.info(NOTICE_TIPS_TAG, "readErrorResponse errorCode = " + errorCode, false);
		CardServiceNoticeTipsResponse response = new CardServiceNoticeTipsResponse();
		response.returnCode = errorCode;
		// Codes -1 and -2 pass through, -3 becomes 1, and any other code is kept as it is and only
		// logged. For example, -3 gives returnCode 1 and 500 stays 500.
		if (errorCode == -1) {
			response.returnCode = -1;
		} else if (errorCode == -3) {
			response.returnCode = 1;
		} else if (errorCode == -2) {			
			response.returnCode = -2;
		} else {
			LogC.info(NOTICE_TIPS_TAG, "readErrorResponse others " + errorCode, false);
		}
		return response;
	}

	@Override
	public CardServiceNoticeTipsResponse readSuccessResponse(String responseStr) {
		CardServiceNoticeTipsResponse response = new CardServiceNoticeTipsResponse();
		resolveResponse(response, responseStr);
		return response;
	}
	
	@Override
	public void makeResponseData(CardServerBaseResponse response,
			JSONObject jsonContentObj) throws JSONException {
		if (!(response instanceof CardServiceNoticeTipsResponse)) {
			LogC.error(NOTICE_TIPS_TAG, "response instanceof CardServiceNoticeTipsResponse is false", false);
			return;
		}
		CardServiceNoticeTipsResponse noticeTipsResponse = (CardServiceNoticeTipsResponse)response;

		try {
			// tipsType becomes the title and tipsMessage the content. A JSONException from either
			// read skips both setters and sets returnCode to -99, replacing whatever code was set
			// before.
			String tipsType = JSONHelper.getStringValue(jsonContentObj, "tipsType");
			String tipsMessage = JSONHelper.getStringValue(jsonContentObj, "tipsMessage");
			noticeTipsResponse.setNoticeTitle(tipsType);
			noticeTipsResponse.setNoticeContent(tipsMessage);
		} catch(JSONException e1) {
			noticeTipsResponse.returnCode = -99;
			LogC.e(NOTICE_TIPS_TAG, "readSuccessResponse, JSONException");
		}
	}

	@Override
	public int getErrorLogConstant() {
		// Zero means this task has no error-log constant of its own.
		return 0;
	}
	
	@Override
	public String getTag() {
		return NOTICE_TIPS_TAG;
	}
}
