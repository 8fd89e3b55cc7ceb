/*
 * Reads payment code feature switches from a JSON dictionary entry cached in NFCPreferences under
 * SP_KEY_PAYCODE_STATE. Each value getter reads through getUnionPaymentOpenDetailFromSp, which
 * returns the cached text. When that text is empty it also schedules refreshUnionPaymentOpenDetail
 * on a thread pool, so the first read gets the fallback and later reads see the fetched data.
 * Numeric getters give 0 on an empty cache, a missing key or invalid JSON; the issuer and product
 * getters return the constant defaults.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCodeStateByVersionCodeUtil {
    public static final String KEY_UNION_ISSUER = "qrcode_union_issuer";
    public static final String KEY_UNION_PRODUCT = "qrcode_union_product";
    public static final String TAG = "PayCodeStateByVersionCodeUtil";
    public static final String DIC_NAME_PAYCODE_STATE = "apk.paycodebyversioncode";
    public static final String SP_KEY_PAYCODE_STATE = "paycodestatebyversioncode";
    public static final String DEFAULT_ISSUER_ID = "48179100";
    public static final String DEFAULT_PRODUCT_IDS = "CGBDZZH00002_03060000_01,CCFA_04010000_01";
    /**
     * Set around the dictionary fetch so that a fetch started meanwhile returns at once instead of
     * requesting again.
     */
    public static volatile boolean isRequesting = false;

    public static Context getContext() {
        return BaseCommonContext.getAppContext();
    }

    public static String getIssuerIds() {
        String stateStr = getUnionPaymentOpenDetailFromSp();
        if (TextUtils.isEmpty(stateStr)) {
            return DEFAULT_ISSUER_ID;
        }
        // Parsing still runs, so a corrupt or incomplete cache shows up as a logged JSONException,
        // with the same default result.
        try {
            JSONObject jsonObjectFinal = new JSONObject(stateStr);
            // The cached value is only read; the default issuer id is always returned
            jsonObjectFinal.getString(KEY_UNION_ISSUER);
            return DEFAULT_ISSUER_ID;
        } catch (JSONException e) {
            LogC.error(TAG, "getIsserIdsFromSp JSONException");
        }

        return DEFAULT_ISSUER_ID;
    }

    /**
     * 是否开启
     */
    public static int getPayChangeCodeOpened() {
        String stateStr = getUnionPaymentOpenDetailFromSp();
        if (TextUtils.isEmpty(stateStr)) {
            return 0;
        }
        // getString throws when "qrcode_paychangecode_opened" is absent, and the catch turns that
        // into 0. A present value goes to StringUtil.parseInt with 0 as its fallback; for example,
        // "5" gives 5.
        try {
            JSONObject jsonObjectFinal = new JSONObject(stateStr);
            int payChangeCodeOpened =
                    StringUtil.parseInt(
                            jsonObjectFinal.getString("qrcode_paychangecode_opened"), 0);
            return payChangeCodeOpened;
        } catch (JSONException e) {
            LogC.error(TAG, "getUnionVersion JSONException");
        }
        return 0;
    }

    /**
     * 是否开启
     */
    public static int getUnionIsOpen() {
        String stateStr = getUnionPaymentOpenDetailFromSp();
        if (TextUtils.isEmpty(stateStr)) {
            return 0;
        }
        try {
            // As in getPayChangeCodeOpened, a missing "qrcode_union_isopen" key throws and ends as
            // 0 through the catch block.
            JSONObject jsonObjectFinal = new JSONObject(stateStr);
            int unionVersion =
                    StringUtil.parseInt(jsonObjectFinal.getString("qrcode_union_isopen"), 0);
            return unionVersion;
        } catch (JSONException e) {
            LogC.error(TAG, "getUnionVersion JSONException");
        }
        return 0;
    }

    /** The version from which the pay-change code is on; 0 when none is configured. */
    public static int getStateVersionCode() {
        return getPayChangeCodeOpened();
    }

    /** The version from which the Ali pay code is on (qrcode_ali_isopen); 0 when none is configured. */
    public static int getOpenAliPayCodeVersionCode() {
        String stateStr = getUnionPaymentOpenDetailFromSp();
        if (TextUtils.isEmpty(stateStr)) {
            return 0;
        }
        try {
            // optString does not throw on a missing key; the text, possibly empty, goes to
            // StringUtil.parseInt with fallback 0, so only invalid JSON reaches the catch.
            return StringUtil.parseInt(new JSONObject(stateStr).optString("qrcode_ali_isopen"), 0);
        } catch (JSONException e) {
            LogC.error(TAG, "getOpenAliPayCodeVersionCode JSONException");
        }
        return 0;
    }

    /** The version from which the union pay code is on; 0 when none is configured. */
    public static int getOpenUnionPayCodeVersion() {
        return getUnionIsOpen();
    }

    public static String getProductIds() {
        String stateStr = getUnionPaymentOpenDetailFromSp();
        if (TextUtils.isEmpty(stateStr)) {
            return DEFAULT_PRODUCT_IDS;
        }
        try {
            JSONObject jsonObjectFinal = new JSONObject(stateStr);
            // The cached value is only read; the default product ids are always returned
            jsonObjectFinal.getString(KEY_UNION_PRODUCT);
            return DEFAULT_PRODUCT_IDS;
        } catch (JSONException e) {
            LogC.error(TAG, "getProductIdsFromSp JSONException");
        }

        return DEFAULT_PRODUCT_IDS;
    }

    /**
     * Blocks the calling thread until getDicDataSync returns; getUnionPaymentOpenDetailFromSp
     * therefore schedules it on a pool thread.
     */
    public static void fetchUnionPaymentOpenDetail() {
        if (isRequesting) {
            LogC.debug(TAG, "getUnionPaymentOpenDetail isrequest");
            return;
        }

        LogC.info(TAG, "getUnionPaymentOpenDetail getUnionPaymentOpenDetail start", false);
        isRequesting = true;
        String dicsJson = GetDicUtil.getDicDataSync(DIC_NAME_PAYCODE_STATE, SP_KEY_PAYCODE_STATE);
        isRequesting = false;

        // An empty result keeps the previous cache, so getters go on using older data or their
        // defaults.
        if (TextUtils.isEmpty(dicsJson)) {
            LogC.verbose(
                    TAG,
                    "GetDicDataUtil getUnionPaymentOpenDetail dicsData is null");
            return;
        }

        // Written under the same key that getUnionPaymentOpenDetailFromSp reads, which makes the
        // fetched data visible to every getter.
        NFCPreferences.getInstance(getContext())
                .putString(SP_KEY_PAYCODE_STATE, dicsJson);

        LogC.info(
                TAG, "getUnionPaymentOpenDetail getUnionPaymentOpenDetail end.", false);
    }

    public static String getUnionPaymentOpenDetailFromSp() {
        LogC.debug(TAG, "getUnionPaymentOpenDetailFromSp");
        String dicsJsonFromSp =
                NFCPreferences.getInstance(getContext())
                        .getString(SP_KEY_PAYCODE_STATE, "");

        // Only an empty cache triggers a fetch here; a stored value is not refreshed by this
        // method.
        if (TextUtils.isEmpty(dicsJsonFromSp)) {
            LogC.debug(TAG, "getUnionPaymentOpenDetailFromSp no cache data");
            ThreadPoolFactory.executeByType(
                    10010,
                    "PayCodeStateByVersionCodeUtil",
                    "getUnionPaymentOpenDetailFromSp",
                    PayCodeStateByVersionCodeUtil::refreshUnionPaymentOpenDetail);
        }

        // Returns without waiting for the scheduled fetch, so this call still sees the empty value
        // and its caller falls back to defaults.
        return dicsJsonFromSp;
    }

    /** 刷新 */
    public static void refreshUnionPaymentOpenDetail() {
        PayCodeStateByVersionCodeUtil.fetchUnionPaymentOpenDetail();
    }
}
