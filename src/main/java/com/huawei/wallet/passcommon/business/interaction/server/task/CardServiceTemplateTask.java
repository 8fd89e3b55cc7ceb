/*
 * Fetches card-swiping result templates from the card server for a given service and card type,
 * and parses them into a list of CardServiceTemplateInfo. The request body is the header built by
 * JSONHelper for TEMPLATE_PATH, plus the request's service and cardType. Replies go through the
 * inherited resolveResponse. The makeResponseData override then walks the templateResult array and
 * fills the response's template list. readErrorResponse maps transport error codes the same way as
 * the notice-tips task.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.CardServiceTemplateInfo;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.CardServiceTemplateRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.CardServiceTemplateResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardServiceTemplateTask extends
		BasePassCardTask<CardServiceTemplateResponse, CardServiceTemplateRequest> {

	public static final String TEMPLATE_PATH = "/api/v1/client/cardSwipingResultTemp";
	public static final String TEMPLATE_TAG = "CardServerTemplateTask";
	
	public CardServiceTemplateTask(Context context, String tag) {
		super(context, tag);
	}
	
	/**
	 * Returns null when the header is missing or a put throws JSONException. The request must be
	 * non-null; prepareRequestStr checks this first.
	 */
	public final JSONObject buildServiceTemplateRequest(JSONObject headerObject,
			CardServiceTemplateRequest request) {
		if (null == headerObject) {
			LogC.error(TEMPLATE_TAG, " createRequestData params error.", false);
			return null;
		}
		JSONObject dataObj = null;
		try {
			dataObj = new JSONObject();
			dataObj.put("header", headerObject);
			dataObj.put("service", request.getService());
			dataObj.put("cardType", request.getCardType());
		} catch (JSONException e) {
			LogC.e(TEMPLATE_TAG, "createRequestData JSONException");
			dataObj = null;
		}
		return dataObj;
	}
	
	/**
	 * Gives null for invalid input (no request, or a blank transaction or merchant ID) and an
	 * empty string when the body build failed.
	 */
	@Override
	public String prepareRequestStr(CardServiceTemplateRequest request) {
		if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true)
				|| StringUtil.isEmpty(request.getMerchantID(), true)) {
			LogC.error(TEMPLATE_TAG, "prepareRequestStr invalid param", false);
			return null;
		}
		JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID()
				, TEMPLATE_PATH, request.getIsNeedServiceTokenAuth());
		JSONObject requestObject = buildServiceTemplateRequest(headerObject,
				request);
		if (requestObject == null) {
			LogC.error(TEMPLATE_TAG, "prepareRequestStr data is null", false);
			return "";
		}

		return requestObject.toString();
	}

	@Override
	public CardServiceTemplateResponse readErrorResponse(int errorCode) {
		LogC.debug(TEMPLATE_TAG, "readErrorResponse errorCode = " + errorCode, false);
		CardServiceTemplateResponse response = new CardServiceTemplateResponse();
		response.returnCode = errorCode;
		// Codes -1 and -2 are kept, -3 becomes 1, and any other code stays unchanged and is
		// logged.
		if (errorCode == -1) {
			response.returnCode = -1;
		} else if (errorCode == -3) {
			response.returnCode = 1;
		} else if (errorCode == -2) {
			response.returnCode = -2;
		} else {
			LogC.info(TEMPLATE_TAG, "readErrorResponse others " + errorCode, false);
		}
		return response;
	}

	@Override
	public CardServiceTemplateResponse readSuccessResponse(String responseStr) {
		CardServiceTemplateResponse response = new CardServiceTemplateResponse();
		resolveResponse(response, responseStr);
		return response;
	}
	
	@Override
	public void makeResponseData(
			CardServerBaseResponse response,
			JSONObject jsonContentObj) throws JSONException {
		// A response of another type is logged and left untouched.
		if (!(response instanceof CardServiceTemplateResponse)) {
			LogC.error(TEMPLATE_TAG, "response instanceof CardServiceTemplateResponse is false", false);
			return;
		}
		CardServiceTemplateResponse templateResponse = (CardServiceTemplateResponse)response;

		try {
			// setTemplateList is called only when the content object has "templateResult". Without
			// that key the response keeps its default list. An empty array sets an empty list.
			List<CardServiceTemplateInfo> templateResultList = new ArrayList<CardServiceTemplateInfo>();
			if (jsonContentObj != null
					&& jsonContentObj.has("templateResult")) {
				JSONArray array = jsonContentObj.getJSONArray("templateResult");
				for (int i = 0; i < array.length(); i++) {
					CardServiceTemplateInfo templateInfo = new CardServiceTemplateInfo();
					
					// Each array element must be a JSON object for this cast to work.
					JSONObject object = (JSONObject) array.get(i);
					// A missing key leaves that field at its default, but the entry is still
					// added, so the list is as long as the array. For example, three objects where
					// the second lacks swipeService give three entries, the second with
					// swipeService unset.
					if (object != null && object.has("mainService")) {
						templateInfo.setMainService(object.getString("mainService"));
					}
					if (object != null && object.has("cardType")) {
						templateInfo.setCardType(object.getString("cardType"));
					}
					if (object != null && object.has("swipeService")) {
						templateInfo.setSwipeService(object.getString("swipeService"));
					}
					if (object != null && object.has("resultService")) {
						templateInfo.setResultService(object.getString("resultService"));
					}
					if (object != null && object.has("butlerService")) {
						templateInfo.setButlerService(object.getString("butlerService"));
					}
					
					templateResultList.add(templateInfo);
				}
				templateResponse.setTemplateList(templateResultList);
			}
		} catch(JSONException e1) {
			templateResponse.returnCode = -99;
			LogC.e(TEMPLATE_TAG, "readSuccessResponse, JSONException");
		}
	}

	@Override
	public int getErrorLogConstant() {
		// Zero: no task-specific error-log constant.
		return 0;
	}
	
	@Override
	public String getTag() {
		return TEMPLATE_TAG;
	}
}
