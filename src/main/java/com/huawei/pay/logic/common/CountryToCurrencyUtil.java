/*
 * Chooses the currency label to show for the signed-in account. It uses the default string
 * resource unless the account's service country is set, is not CN, and is mapped in the
 * HuabiCountrytoCurrency dictionary, which is read as a JSON object keyed by country code.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryToCurrencyUtil {
    public static final String TAG = "CountryToCurrencyUtil";

    public static String getCurrency(Context mcontext) {
        if (mcontext == null) {
            LogC.debugWithFlag(TAG, "getCurrency mcontext is null", false);
            return "";
        }
        String currency = mcontext.getResources().getString(R.string.huaweipay_unit);
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo == null) {
            return currency;
        }
        String countryCode = accountInfo.getServiceCountryCode();
        // An account with no country, or with country CN, keeps the resource default.
        if (TextUtils.isEmpty(countryCode) || "CN".equals(countryCode)) {
            return currency;
        }
        // optString gives an empty string for an unknown code, which falls through to the resource
        // default below. For example, a dictionary {"XX":"ABC"} gives ABC for XX and the default
        // for YY.
        currency = getCurrencyOfCountry(countryCode);
        if (!TextUtils.isEmpty(currency)) {
            return currency;
        }
        LogC.debugWithFlag(TAG, "getCurrency currency is null", false);
        return mcontext.getResources().getString(R.string.huaweipay_unit);
    }

    /**
     * Returns an empty string when the dictionary is missing or is not valid JSON.
     */
    public static String getCurrencyOfCountry(String countryCode) {
        String currency = "";
        String dictContent = SystemInfoUtil.getDic("HuabiCountrytoCurrency");
        if (dictContent != null) {
            try {
                return new JSONObject(dictContent).optString(countryCode);
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "getCurrencyOfCountry JSONException", true);
                return currency;
            }
        }
        LogC.errorWithFlagRaw(TAG, "getCurrencyOfCountry Error,because the dic is null", false);
        return currency;
    }
}
