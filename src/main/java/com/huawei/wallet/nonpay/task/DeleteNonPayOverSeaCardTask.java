/*
 * Builds and reads the server call that deletes an overseas non-pay card under the command
 * "app.delete.card". prepareRequestStr checks the request and gets a header from
 * JSONHelper.createHeaderObject, using the transaction ID and the token-auth flag. buildDataStr
 * wraps that header with the card fields, and the result goes to JSONHelper.prepareRequestStr with
 * the merchant ID, RSA key index and context. readErrorResponse or readSuccessResponse turns the
 * reply into a NullifyCardResponse, and both attach error info keyed by the same command.
 */
package com.huawei.wallet.nonpay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nonpay.request.DeleteOverSeaNonPayCardRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteNonPayOverSeaCardTask extends
		HttpConnTask<NullifyCardResponse, DeleteOverSeaNonPayCardRequest> {
	public static final String TAG = "DeleteNonPayOverSeaCardTask";

	public DeleteNonPayOverSeaCardTask(Context paramContext, String paramString) {
		super(paramContext, paramString);
	}

	/**
	 * A null header gives a null body. The reason is fixed to "USER_DELETION", and the issuer ID
	 * goes out under the key "uid". A JSONException from any put is logged and gives a null return
	 * rather than a partly filled object.
	 */
	public final JSONObject buildDataStr(JSONObject paramJSONObject,
			DeleteOverSeaNonPayCardRequest paramNullifyNonPayCardRequest) {
		if (paramJSONObject == null) {
			return null;
		}
		LogC.debugWithFlag( "DeleteNonPayOverSeaCardTask",
				getSubProcessPrefix() + "createDataStr headerStr : "
						+ paramJSONObject.toString(), true);
		Object localObject = new JSONObject();
		try {
			((JSONObject) localObject).put("header", paramJSONObject);
			((JSONObject) localObject).put("reason", "USER_DELETION");
			((JSONObject) localObject).put("virtualCardRefId",
					paramNullifyNonPayCardRequest.getCardRefId());
			((JSONObject) localObject).put("source",
					paramNullifyNonPayCardRequest.getSource());
			((JSONObject) localObject).put("deviceId",
					paramNullifyNonPayCardRequest.getDeviceId());
			((JSONObject) localObject).put("deviceType",
					paramNullifyNonPayCardRequest.getDeviceType());
			((JSONObject) localObject).put("cardBrand",
					paramNullifyNonPayCardRequest.getCardBrand());
			((JSONObject) localObject).put("uid",
					paramNullifyNonPayCardRequest.getIssuerId());
			return (JSONObject) localObject;
		} catch (JSONException localJSONException) {
			LogC.errorWithFlagRaw( "DeleteNonPayOverSeaCardTask",
					getSubProcessPrefix()
							+ "createDataStr, params invalid.", false);
		}
		return null;
	}

	@Override
	public String prepareRequestStr(
			DeleteOverSeaNonPayCardRequest paramNullifyNonPayCardRequest) {
		// A null request or an empty card reference ID (as StringUtil.isEmpty judges it) stops the
		// call with null before any header is built. No other request field is checked here.
		if ((paramNullifyNonPayCardRequest == null)
				|| (StringUtil.isEmpty(
						paramNullifyNonPayCardRequest.getCardRefId(),
						true))) {
			LogC.debugWithFlag( "DeleteNonPayOverSeaCardTask",
					getSubProcessPrefix()
							+ "prepareRequestStr, params invalid.", false);
			return null;
		}
		JSONObject localJSONObject = buildDataStr(
				JSONHelper.createHeaderObject(
						paramNullifyNonPayCardRequest.getSrcTransactionID(),
						"app.delete.card",
						paramNullifyNonPayCardRequest.getIsNeedServiceTokenAuth()),
				paramNullifyNonPayCardRequest);
		return JSONHelper.prepareRequestStr(
				paramNullifyNonPayCardRequest.getMerchantID(),
				paramNullifyNonPayCardRequest.getRsaKeyIndex(),
				localJSONObject, this.mContext);
	}

	@Override
	public NullifyCardResponse readErrorResponse(int paramInt,
			String paramString) {
		LogC.infoWithFlag( "DeleteNonPayOverSeaCardTask",
				getSubProcessPrefix() + "request error ,errorMessage : "
						+ paramString, false);
		NullifyCardResponse localNullifyCardResponse = new NullifyCardResponse();
		localNullifyCardResponse.returnCode = paramInt;
		localNullifyCardResponse.setResultDesc(paramString);
		localNullifyCardResponse
				.setErrorInfo(ErrorInfoUtil.buildErrorInfo(this.mContext,
						"app.delete.card",
						localNullifyCardResponse.returnCode));
		return localNullifyCardResponse;
	}

	@Override
	public NullifyCardResponse readSuccessResponse(int paramInt,
			String paramString, JSONObject paramJSONObject) {
		LogC.infoWithFlag( "DeleteNonPayOverSeaCardTask",
				getSubProcessPrefix()
						+ "readSuccessResponse，nullify non pay oversea card result ,returnCode : "
						+ paramInt, false);
		NullifyCardResponse localNullifyCardResponse = new NullifyCardResponse();
		// A code of -98 is reported as -99 and gets no error info, while every other code is kept
		// as it is. For example, -98 yields returnCode -99 with error info unset, and 0 yields
		// returnCode 0 plus error info. On both paths paramString is only logged and never stored
		// as the description.
		if (paramInt == -98) {
			localNullifyCardResponse.returnCode = -99;
			LogC.errorWithFlagRaw( "DeleteNonPayOverSeaCardTask",
					getSubProcessPrefix()
							+ "nullify non pay oversea card err, returnCode : "
							+ paramString, false);
		} else {
			localNullifyCardResponse.returnCode = paramInt;
			// The reply's own error info is copied onto the response. When the reply has none,
			// error info is built locally from the code.
			if (ErrorInfoUtil.parseErrorInfoFromObject(paramJSONObject) == null)
				localNullifyCardResponse
						.setErrorInfo(ErrorInfoUtil.buildErrorInfo(
								this.mContext, "app.delete.card",
								localNullifyCardResponse.returnCode));
			else
				localNullifyCardResponse
						.setErrorInfo(ErrorInfoUtil.parseErrorInfoFromObject(paramJSONObject));
		}
		return localNullifyCardResponse;
	}

	@Override
	public void setProcessPrefix(String paramString1, String paramString2) {
		// The second argument that comes in is dropped, so the sub-process prefix is always this
		// class's tag followed by "|".
		super.setProcessPrefix(paramString1, "DeleteNonPayOverSeaCardTask|");
	}
}
