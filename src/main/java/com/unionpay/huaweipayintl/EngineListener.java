/*
 * Receives the engine's reply to each request and records its resp, msg and cmd values on the
 * owning UPHuaweiPayIntl. It then routes the reply: a success body goes to handleResponse, and
 * anything else goes to dispatchError.
 */
package com.unionpay.huaweipayintl;

import com.unionpay.huaweipayintl.utils.JsonUtils2;
import com.unionpay.huaweipayintl.utils.LogUtils;
import com.unionpay.huaweipayintl.utils.UPPayEngine;

import org.json.JSONObject;

final class EngineListener implements UPPayEngine.ResponseListener  {

	public EngineListener(UPHuaweiPayIntl paramUPHuaweiPayInt) {
		this.owner = paramUPHuaweiPayInt;
	}

	final UPHuaweiPayIntl owner;

	@Override
	public final void onResponse(int paramInt, String paramString) {
		JSONObject localJSONObject = null;
		// A nonzero first argument is treated as a failed HTTP exchange and is reported with code
		// 01 and that number.
		if (paramInt == 0) {
			// Result selector. It stays 2 when the body is empty or cannot be parsed. Only 0 sends
			// the params object on to handleResponse, and every other value goes to dispatchError.
			int i = 2;
			if ((paramString == null) || (paramString.length() == 0)) {
				this.owner.respCode = "01";
				this.owner.respMsg = "接口应答报文为空";
				LogUtils.logDebug("uppay", " ERROR_MSG_FORMAT");
			} else {
				try {
					localJSONObject = new JSONObject(paramString);
					this.owner.respCode = JsonUtils2.getString(localJSONObject,
							"resp");
					this.owner.respMsg = JsonUtils2.getString(localJSONObject,
							"msg");
					this.owner.respCmd = JsonUtils2.getString(localJSONObject,
							"cmd");
					// From here the local variable holds the params member, which is what
					// handleResponse reads.
					localJSONObject = JsonUtils2.getJsonObject(localJSONObject,
							"params");
					if (this.owner.respCode.equalsIgnoreCase("00")) {
						i = 0;
					} else if (this.owner.respCode
							.equalsIgnoreCase("21")) {
						i = 17;
						LogUtils.logDebug("uppay", " ERROR_ORDER_TIMEOUT");
					} else {
						i = 3;
						LogUtils.logDebug("uppay", " ERROR_TRANSACTION");
					}
				} catch (Exception localException) {
					this.owner.respCode = "01";
					this.owner.respMsg = "json解析异常";
					localException.printStackTrace();
					LogUtils.logDebug("uppay", " ERROR_MSG_FORMAT");
				}
			}
			if (i == 0) {
				UPHuaweiPayIntl.handleResponse(this.owner, localJSONObject);
			} else {
				UPHuaweiPayIntl.dispatchError(this.owner,
						this.owner.respCode, this.owner.respMsg);
			}
		} else {
			this.owner.respCode = "01";
			this.owner.respMsg = ("http请求失败, code:" + paramInt);
			UPHuaweiPayIntl.dispatchError(this.owner,
					this.owner.respCode, this.owner.respMsg);
		}
	}
}
