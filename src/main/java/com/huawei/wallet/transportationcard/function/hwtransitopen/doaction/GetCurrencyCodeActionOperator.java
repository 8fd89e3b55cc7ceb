/*
 * Returns the currency code for the signed-in account's service country to a verified caller app.
 * After the caller's app ID and signature pass, queryCurrencyCodeConfig posts
 * loadCurrencyCodeConfig to the handler and blocks until resultCode changes. The posted task reads
 * a JSON list from the Country_Config / CurrencyCode_Config dictionary entry, parses it and picks
 * the entry for the account's country. buildResponse then puts that code into the result.
 * currencyCode and the inherited resultCode are shared by the posted task and the waiting thread
 * under the class-wide LOCK.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.transportationcard.base.model.CountryCurrencyCodeBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCurrencyCodeActionOperator extends TransitActionBaseOperator {
    public static final String KEY_COUNTRY_CONFIG = "Country_Config";
    public static final int QUERY_TIMEOUT_MS = 12000;
    public static final String KEY_CURRENCY_CODE_CONFIG = "CurrencyCode_Config";
    public static final String METHOD_GET_CURRENCY_CODE = "getCurrencyCode";
    public static final String TAG = GetCurrencyCodeActionOperator.class.getSimpleName();
    /**
     * Static monitor, shared by all instances; it pairs the posted load with the waiting thread.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Stays "" when the config is empty or malformed, the account has no service country, or no
     * entry matches; it is still reported with result 0.
     */
    public String currencyCode = "";

    public GetCurrencyCodeActionOperator(Context applicationContext, Handler handler) {
        super(applicationContext, handler);
    }

    @Override
    public String runAction(String callerPkg, Map<String, String> params) {
        return getCurrencyCode(callerPkg, params);
    }

    public final String getCurrencyCode(String thirdPackage, Map<String, String> params) {
        String appOrSpId = CommonUtil.getAppOrSpId(params);

        if (StringUtil.isEmpty(appOrSpId, true)) {
            LogC.e(TAG, "getCurrencyCode params has null");
            // Stores 10001 in resultCode as well as returning it.
            resultCode = 10001;
            return buildResultJson(10001).toString();
        }

        CheckHwNFCOpenApiUtil checkHwNFCOpenApiUtil = CheckHwNFCOpenApiUtil.getInstance(context);
        String talknfcAppId = checkHwNFCOpenApiUtil.getAppId(thirdPackage);

        // appOrSpId is non-empty here, so a null or empty registered ID for the caller fails this
        // check.
        if (!TextUtils.equals(appOrSpId, talknfcAppId)) {
            LogC.e(TAG, "getCurrencyCode appId is not match with the caller's packageName");
            return buildResultJson(10001).toString();
        }

        int signCheckResult = CheckHwNFCOpenApiUtil.getInstance(context).checkPkgSign(thirdPackage);
        if (signCheckResult != 0) {
            LogC.e(TAG, "getCurrencyCode checkPkgSign failed");
            return buildResultJson(signCheckResult).toString();
        }

        queryCurrencyCodeConfig();
        return buildResponse();
    }

    /**
     * A nonzero resultCode returns the bare result. Otherwise currencyCode, possibly "", is added
     * under "currencyCode".
     */
    public final String buildResponse() {
        JSONObject jsonObj = buildResultJson(resultCode);
        if (resultCode != 0) {
            return jsonObj.toString();
        }
        try {
            jsonObj.put("currencyCode", currencyCode);
        } catch (JSONException e) {
            LogC.e(TAG, "parseResponse JSONException");
        }
        return jsonObj.toString();
    }

    public final void queryCurrencyCodeConfig() {
        LogC.debug(TAG, "queryCurrencyCodeConfig start");

        // Reset before posting, so the loop below waits for this query and not an earlier one.
        resultCode = -1;
        handler.post(() -> loadCurrencyCodeConfig());

        // Wait until the posted task has loaded the currency code.
        synchronized (LOCK) {
            try {
                // The flag is checked before each wait, so a result set before this block is
                // entered is seen; each wait lasts at most QUERY_TIMEOUT_MS, then the flag is
                // checked again.
                while (resultCode == -1) {
                    LOCK.wait(QUERY_TIMEOUT_MS);
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "queryCurrencyCodeConfig interupted");
            }
        }
        LogC.debug(TAG, "queryCurrencyCodeConfig end");
    }

    public final void loadCurrencyCodeConfig() {
        // The whole lookup runs while holding LOCK; the waiting thread has released the monitor
        // inside wait, so it blocks only until notifyAll.
        synchronized (LOCK) {
            String countryCurrencyCodes = QueryDicUtil.queryDicValue(context, KEY_COUNTRY_CONFIG, KEY_CURRENCY_CODE_CONFIG);
            List<CountryCurrencyCodeBean> currencyCodeBeans = parseCurrencyCodeList(countryCurrencyCodes);
            currencyCode = findCurrencyCode(currencyCodeBeans);
            // Set to 0 whatever the lookup found, so an empty currency code still counts as
            // success.
            resultCode = 0;
            LOCK.notifyAll();
        }
    }

    /**
     * Null or empty input gives an empty list. Malformed JSON is logged and returns the empty list
     * created before the try.
     */
    public final List<CountryCurrencyCodeBean> parseCurrencyCodeList(String countryCurrencyCodes) {
        if (TextUtils.isEmpty(countryCurrencyCodes)) {
            return new ArrayList<>();
        }

        List<CountryCurrencyCodeBean> currencyCodeBeans = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // LocalTypeToke keeps the generic element type, so Gson builds CountryCurrencyCodeBean
            // objects rather than untyped maps.
            currencyCodeBeans = gson.fromJson(countryCurrencyCodes, new LocalTypeToke().getType());
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "queryCurrencyCodeConfig json syntax exception.");
        }
        return currencyCodeBeans;
    }

    /**
     * Returns the first entry whose country code equals the account's service country code. For
     * example, with country "DE" and entries for "FR" then "DE", it returns the "DE" entry's
     * currency code. An empty list, no account, an empty country or no match gives "".
     */
    public final String findCurrencyCode(List<CountryCurrencyCodeBean> currencyCodeBeans) {
        if (ListUtils.isEmpty(currencyCodeBeans)) {
            return "";
        }
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getServiceCountryCode())) {
            return "";
        }
        String countryCode = accountInfo.getServiceCountryCode();
        for (CountryCurrencyCodeBean countryCurrencyCodeBean : currencyCodeBeans) {
            if (TextUtils.equals(countryCode, countryCurrencyCodeBean.getCountryCode())) {
                return countryCurrencyCodeBean.getCurrencyCode();
            }
        }
        return "";
    }

    public static class LocalTypeToke extends TypeToken<List<CountryCurrencyCodeBean>> {
        private LocalTypeToke() {
        }
    }

}
