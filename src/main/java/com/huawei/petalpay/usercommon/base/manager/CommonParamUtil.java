/*
 * Persists bank, parameter and card-sample lists as JSON strings in PetalPaySharePreference, one
 * key per list, and reads them back with Gson. Each commit method overwrites its key with the
 * serialized list, or with an empty string when serialization throws. Each list reader treats an
 * empty stored string as nothing stored and returns an empty list, which is also what a caught
 * parse error yields. CommonParamInfoManager uses the bank and parameter pairs to refill its
 * memory caches, and the two report methods send the outcome of a common-params fetch to
 * DevOpsBiUtil under one fixed event pair.
 */
package com.huawei.petalpay.usercommon.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.bean.BankCardSampleInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonParamUtil {
	private static final String TAG = "CommonParamUtil";
	/**
	 * Each key holds one list's JSON and the matching reader and writer must use the same name, so
	 * renaming a key leaves data already stored under the old name unread.
	 */
	private static final String SP_KEY_COMMON_PARAM_LIST = "common_param_list";
	private static final String SP_KEY_COMMON_SUPPORT_BANK_LIST = "common_support_bank_list";
	private static final String SP_KEY_CARD_SAMPLE_LIST = "bank_card_sample_list";

	public static List<SupportBankBean> getBankListFromSp(Context context) {
		List<SupportBankBean> bankList = new ArrayList<>();
		String getBankListJson;
		getBankListJson = getBankListJson(context);
		if (!TextUtils.isEmpty(getBankListJson)) {
			try {
				Gson gson = new Gson();
				// The TypeToken keeps the generic element type so Gson builds SupportBankBean
				// objects rather than untyped maps; on a caught parse error the empty list created
				// above is returned.
				bankList = gson.fromJson(getBankListJson, new TypeToken<List<SupportBankBean>>() {
				}.getType());
			} catch (JsonSyntaxException | JsonIOException e) {
				LogPetalPay.info("getBankListFromSp Exception", false);
			}
		}
		return bankList;
	}


	public static void commitBankList2Sp(Context context, List<SupportBankBean> bankList) {
		String bankListJson;
		Gson gson = new Gson();
		try {
			bankListJson = gson.toJson(bankList);
		} catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
			// An empty string overwrites any earlier list, so after a failed save readers find
			// nothing stored rather than stale data.
			bankListJson = "";
			LogPetalPay.info(TAG, "List<SupportBankBean> Exception", false);
		}
		PetalPaySharePreference.getInstance(context).putString(SP_KEY_COMMON_SUPPORT_BANK_LIST, bankListJson);
	}

	public static void commitCardSampleList2Sp(Context context, List<BankCardSampleInfo> sampleInfoList) {
		String sampleListJson;
		Gson gson = new Gson();
		try {
			sampleListJson = gson.toJson(sampleInfoList);
		} catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
			sampleListJson = "";
			LogPetalPay.info(TAG, "List<BankCardSampleInfo> Exception", false);
		}
		PetalPaySharePreference.getInstance(context).putString(SP_KEY_CARD_SAMPLE_LIST, sampleListJson);
	}

	public static List<ParamInfo> getParamListFromSp(Context context) {
		List<ParamInfo> paramInfoList = new ArrayList<>();

		String getParamListJson;
		// Reads the key directly, whereas the bank list is read through getBankListJson.
		getParamListJson = PetalPaySharePreference.getInstance(context).getString(SP_KEY_COMMON_PARAM_LIST, "");

		if (!TextUtils.isEmpty(getParamListJson)) {
			try {
				Gson gson = new Gson();
				paramInfoList = gson.fromJson(getParamListJson, new TypeToken<List<ParamInfo>>() {
				}.getType());
			} catch (JsonSyntaxException | JsonIOException e) {
				LogPetalPay.info("getParamListFromSp Exception", false);
			}
		}
		return paramInfoList;
	}

	public static void commitParamList2Sp(Context context, List<ParamInfo> paramList) {
		String paramListJson;
		Gson gson = new Gson();
		try {
			paramListJson = gson.toJson(paramList);
		} catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
			paramListJson = "";
			LogPetalPay.info(TAG, "List<ParamInfo> Exception", false);
		}

		PetalPaySharePreference.getInstance(context).putString(SP_KEY_COMMON_PARAM_LIST, paramListJson);
	}

	public static String getBankListJson(Context context) {
		return PetalPaySharePreference.getInstance(context).getString(SP_KEY_COMMON_SUPPORT_BANK_LIST, "");
	}

	/**
	 * Parses a single sample; returns null for an empty string or a caught parse error.
	 */
	public static BankCardSampleInfo getCardSampleFromJson(String cardJson) {
		if (!TextUtils.isEmpty(cardJson)) {
			try {
				Gson gson = new Gson();
				return gson.fromJson(cardJson, new TypeToken<BankCardSampleInfo>() {
				}.getType());
			} catch (JsonSyntaxException | JsonIOException e) {
				LogPetalPay.info(TAG, "getCardSampleFromJson Exception", false);
			}
		}
		return null;
	}

	public static List<BankCardSampleInfo> getCardSampleListFromSp(Context context) {
		List<BankCardSampleInfo> sampleList = new ArrayList<>();

		String sampleListJson;
		sampleListJson = PetalPaySharePreference.getInstance(context).getString(SP_KEY_CARD_SAMPLE_LIST, "");

		if (!TextUtils.isEmpty(sampleListJson)) {
			try {
				Gson gson = new Gson();
				sampleList = gson.fromJson(sampleListJson, new TypeToken<List<BankCardSampleInfo>>() {
				}.getType());
			} catch (JsonSyntaxException | JsonIOException e) {
				LogPetalPay.info("getCardSampleListFromSp Exception", false);
			}
		}
		return sampleList;
	}

	/**
	 * Like the manager's findParamInfo but over a given list and returning the first match's
	 * description; a null or empty list, or no match, gives an empty string.
	 */
	public static String findParamInfo(List<ParamInfo> paramInfoList, String type, String code) {
		if (paramInfoList == null) {
			LogPetalPay.info(TAG, "findParamInfo:paramInfoList is empty", false);
			return "";
		}

		if (paramInfoList.isEmpty()) {
			LogPetalPay.info(TAG, "findParamInfo:paramInfoList is empty", false);
			return "";
		}

		for (ParamInfo info : paramInfoList) {
			if (TextUtils.equals(info.getParamType(), type)) {
				if (TextUtils.equals(info.getParamCode(), code)) {
					return info.getParamDesc();
				}
			}
		}

		LogPetalPay.info(TAG, "findParamInfo:not find", false);
		return "";
	}

	/**
	 * Both report methods use the same event pair, and only the failure variant carries a message;
	 * the manager passes empty strings for code and message when no response arrived.
	 */
	public static void reportGetCommParaFailed(String errorCode, String errorMsg) {
		DevOpsBiUtil.reportFail("Wallet_PetalPay_013", "Wallet_PetalPay_013001", errorCode, errorMsg);
	}

	public static void reportGetCommParaSuccess(String resultCode) {
		DevOpsBiUtil.reportSuccess("Wallet_PetalPay_013", "Wallet_PetalPay_013001", resultCode);
	}
}
