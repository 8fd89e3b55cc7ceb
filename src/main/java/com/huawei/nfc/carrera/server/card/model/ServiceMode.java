/*
 * Builds a ServiceMode from a JSON object holding an issuer id, a mode and an SP id, and keeps
 * them as public strings with plain accessors; buildFromJson returns null for null input or when a
 * read throws.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务卡模式实体类
 * 
 */
public class ServiceMode {
    public static final String TAG = ServiceMode.class.getSimpleName();

	/**
	 * 公交、银行卡模式关联的发卡行id
	 */
	public String issuerId;

	/**
	 * 支持的模式
	 */
	public String mode;

	/**
	 * 标识不同的公交或者银行卡的SPID
	 */
	public String spId;
	
	/**
	 * Json格式数据解析
	 * @param modeJson JSONObject
	 * @return ServiceMode
	 */
    public static ServiceMode buildFromJson(JSONObject modeJson) {
        if (modeJson == null) {
            return null;
        }

        // The JSON keys are all lower case ("issuerid", "spid") while the fields are camel case; a
        // JSONException from any read discards the partly built object.
        try {
            ServiceMode serivceMode = new ServiceMode();

            serivceMode.setIssuerId(JSONHelper.optString(modeJson, "issuerid"));

            serivceMode.setMode(JSONHelper.optString(modeJson, "mode"));

            serivceMode.setSpId(JSONHelper.optString(modeJson, "spid"));

            return serivceMode;
        } catch (JSONException e) {
            LogC.e(TAG, "ServiceMode buildFromJson, JSONException");
            return null;
        }
    }
	
	public String getIssuerId() {
		return this.issuerId;
	}

	public String getMode() {
		return this.mode;
	}

	public String getSpId() {
		return this.spId;
	}

	public void setIssuerId(String lcIssuerId) {
		this.issuerId = lcIssuerId;
	}

	public void setMode(String lcMode) {
		this.mode = lcMode;
	}

	public void setSpId(String lcSpId) {
		this.spId = lcSpId;
	}

	@Override
	public String toString() {
		// Prints all three fields, labelling issuerId as "issueId".
		return "ServiceMode{" + "issueId='" + issuerId + '\'' + ", mode='"
				+ mode + '\'' + ", spId='" + spId + '\'' + '}';
	}
}
