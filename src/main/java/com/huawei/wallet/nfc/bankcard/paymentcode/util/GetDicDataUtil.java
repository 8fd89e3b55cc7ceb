/*
 * Fetches server dictionary entries that configure payment-code features, then either caches them
 * in preferences or passes them to callbacks. Most methods fetch a value through GetDicUtil, parse
 * it as JSON or as an integer, and fall back to a default or the cached value when it is empty or
 * malformed. getBankCardLimit, getDicDataQrCodePayFailFaq and getTransFailFaqUrl submit their work
 * to ThreadPoolFactory and return at once, so results arrive later on a pool thread. The other
 * readers run on the caller's thread. The short refresh, fetch and query methods at the end each
 * delegate unchanged to one of the get methods.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.tag.GetDicsDataCallBack;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetDicDataUtil {
    /**
     * Dictionary names, item names, preference keys and JSON field names used by the methods
     * below; changing a value changes which server entry or stored key is read.
     */
    public static final String QR_CODE_TRANSACTION_LIMIT = "qrCodeTransactionLimit";
    public static final String EMUI_DIC = "emui.dic";
    public static final String FP_VERIFY_CHANGE_VERSION = "FpVerifyChangeVersion";
    public static final String KEY_FP_VERIFY_CHANGE_VERSION = "fp_verify_change_version";
    public static final String UNIONPAY_TSM_SERVICE = "com.unionpay.tsmservice";
    public static final String IS_SUPPORT_OFFLINE = "isSupportOffline";
    public static final String ONLINE_ISSUER = "online_issuer";
    public static final String ONLINE_CITY_CODE = "online_citycode";
    public static final String ONLINE_PROVINCE = "online_province";
    public static final String ALL = "all";
    public static final String ONLINE_LOCATION_INTERVAL = "online_location_interval";
    public static final String IDENTIFIER_TIME_DIFF = "identifier_time_diff";
    public static final String DEFAULT_VALUE_15 = "15";
    public static final String KEY_EMV_BLACK_LIST = "emv_black_list";
    public static final String CARD_ISSUER_ID = "cardIssuerId";
    public static final String CARD_PRODUCT_ID = "cardProductId";
    public static final String PAY_CHANGE_CARD = "payChangeCard";
    public static final String DIC_APK_UNIONPAY = "apk.unionpay";
    public static final String POWERKIT_SUPPORT_VERSION = "powerkit.support.version";
    public static final String TAG = "GetDicDataUtil";
    public static final String QR_CODE_PAY_FAIL_FAQ_JSON = "qrCodePayFailFaq.json";
    public static final String QR_CODE_PAY_FAIL_FAQ_URL = "qrCodePayFailFaqUrl";
    public static final String QR_CODE_PAY_FAIL_FAQ_INFO = "qrCodePayFailFaqInfo";
    public static final String FAQ_URL = "faqUrl";
    public static final String KNOW_ID = "knowId";
    public static final String TRANS_STATUS = "transStatus";
    public static final String ISSURE_ID = "issureId";
    public static final String DIC_PAY_CODE_STRATEGY = "apk.payCodeStrategy";
    public static final String ITEM_IS_SUPPORT_OFFLINE = "isSupportOffline";
    public static final String BLACK_EMV_CARD_LIST = "blackEMVCardList";
    public static final String DIC_BANK_CARD_LIMIT = "apk.bankCardLimit";

    // An empty requested issuer id matches any entry.
    public static boolean isIssuerMatched(String issuerId, String dicIssuerId) {
        if (TextUtils.isEmpty(issuerId)) {
            return true;
        }
        return issuerId.equals(dicIssuerId);
    }

    /**
     * On a pool thread, parses {"dicList":[{"issuerId","singleLimit","oneDayLimit"}...]} and
     * stores both limits per issuer through GetBankCardLimitDicManager. For example,
     * {"issuerId":"A","singleLimit":500,"oneDayLimit":2000} stores 500 and 2000 under "A". A
     * missing or non-numeric field throws JSONException and stops the loop: earlier entries stay
     * stored and later ones are left unset.
     */
    public static void getBankCardLimit(final Context context) {
        ThreadPoolFactory.submit(10020, "GetDicDataUtil", "getBankCardLimit", new WalletRunnable() {
            @Override
            public void run() {
                LogC.info(TAG, "GetDicDataUtil getBankCardLimit begin");
                String dicsData = GetDicUtil.getDicValue(DIC_BANK_CARD_LIMIT, QR_CODE_TRANSACTION_LIMIT);
                if (TextUtils.isEmpty(dicsData)) {
                    LogC.warn(TAG, "GetDicDataUtil getBankCardLimit dicsData is null");
                    return;
                }
                try {
                    JSONArray jSONArray = new JSONObject(dicsData).getJSONArray("dicList");
                    if (jSONArray != null) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            String string = jSONObject.getString("issuerId");
                            Integer valueOf = Integer.valueOf(jSONObject.getInt("singleLimit"));
                            Integer valueOf2 = Integer.valueOf(jSONObject.getInt("oneDayLimit"));
                            GetBankCardLimitDicManager.setSingleLimit(context, string, valueOf);
                            GetBankCardLimitDicManager.setOneDayLimit(context, string, valueOf2);
                        }
                    }
                } catch (JSONException unused) {
                    LogC.errorLog(TAG, "GetDicDataUtil getBankCardLimit JSONException happen : ", false);
                }
                LogC.info(TAG, "GetDicDataUtil getBankCardLimit end");
            }
        });
    }

    /**
     * Calls onDicValue once on the pool thread, keyed by QR_CODE_PAY_FAIL_FAQ_URL, and passes null
     * when the dictionary value is empty, so callbacks must accept null.
     */
    public static void getDicDataQrCodePayFailFaq(final Context context, final GetDicsDataCallBack getDicsDataCallBack) {
        ThreadPoolFactory.submit(10010, "GetDicDataUtil", "getDicDataQrCodePayFailFaq", new Runnable() {
            @Override
            public void run() {
                LogC.infoLog(TAG, "GetDicDataUtil getDicDataQrCodePayFailFaq start", false);
                String dicsData = GetDicUtil.getDicValue(QR_CODE_PAY_FAIL_FAQ_JSON, QR_CODE_PAY_FAIL_FAQ_URL);
                if (TextUtils.isEmpty(dicsData)) {
                    LogC.warn(TAG, "GetDicDataUtil getDicDataQrCodePayFailFaq dicsData is null");
                    getDicsDataCallBack.onDicValue(QR_CODE_PAY_FAIL_FAQ_URL, null);
                    return;
                }
                getDicsDataCallBack.onDicValue(QR_CODE_PAY_FAIL_FAQ_URL, dicsData);
                LogC.infoLog(TAG, "GetDicDataUtil getDicDataQrCodePayFailFaq end", false);
            }
        });
    }

    /**
     * Runs on the caller's thread. Starts from the cached version, or 29 if none is cached, and
     * replaces it only when the dictionary returns text. StringUtil.toInt gets the cached version
     * as its fallback, then the result is written back, so a missing server value keeps the last
     * known version.
     */
    public static void getFpVerifyChangeVersion(Context context) {
        LogC.info(TAG, "GetDicDataUtil getFpVerifyChangeVersion begin");
        String dicsData = GetDicUtil.getDicItemValue(EMUI_DIC, FP_VERIFY_CHANGE_VERSION, true, true);
        int version = NFCPreferences.getInstance(context).getInt(KEY_FP_VERIFY_CHANGE_VERSION, 29);
        if (!TextUtils.isEmpty(dicsData)) {
            version = StringUtil.toInt(dicsData, version);
        }
        NFCPreferences.getInstance(context).putInt(KEY_FP_VERIFY_CHANGE_VERSION, version);
        LogC.info(TAG, "GetDicDataUtil getFpVerifyChangeVersion end");
    }

    /**
     * Queries only while no caller hash is cached; once a non-empty string is stored, later calls
     * do nothing.
     */
    public static void getOnlinePayCheckCallerDic(Context context) {
        if (TextUtils.isEmpty(NFCPreferences.getInstance(context)
                .getString("com.huawei.nfc.carrera.lifecycle.aidlservice.CHECK_CALLER_HASH_SHA", ""))) {
            LogC.infoLog(TAG, "getOnlinePayCheckCallerDic begin.", false);
            QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
            queryDicsRequset.setItemName(UNIONPAY_TSM_SERVICE);
            queryDicsRequset.setDicName("apk.signature");
            queryDicsRequset.setIsNeedServiceTokenAuth(false);
            QueryDicsResponse queryDics = new BankCardServer(context).queryDics(queryDicsRequset);
            if (queryDics != null && queryDics.returnCode == 0) {
                ArrayList<DicItem> dicItems = queryDics.dicItems;
                if (dicItems != null && dicItems.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Joins, with commas, the values of the items whose parent is
                    // UNIONPAY_TSM_SERVICE into one preference string.
                    for (DicItem dicItem : queryDics.dicItems) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        if (UNIONPAY_TSM_SERVICE.equals(dicItem.getParent())) {
                            stringBuilder.append(dicItem.getValue());
                        }
                    }
                    // If no item matched, nothing is written, so the next call queries again.
                    if (stringBuilder.length() > 0) {
                        NFCPreferences.getInstance(context)
                                .putString("com.huawei.nfc.carrera.lifecycle.aidlservice.CHECK_CALLER_HASH_SHA",
                                stringBuilder.toString());
                    }
                    LogC.infoLog(TAG, "getOnlinePayCheckCallerDic end.", false);
                    return;
                }
            }
            // Reached on a null response, a non-zero return code or an empty item list; nothing is
            // cached, so a later call retries.
            LogC.warnLog(TAG, "getOnlinePayCheckCallerDic failed.", false);
        }
    }

    /**
     * Stores the blacklist text unparsed under KEY_EMV_BLACK_LIST; an empty dictionary value
     * leaves the previously cached list untouched.
     */
    public static void getPayCodeEMVBlack(Context context) {
        LogC.infoLog(TAG, "GetDicDataUtil getPayCodeEMVBlack start", false);
        String dicsData = GetDicUtil.getDicItemValue(DIC_PAY_CODE_STRATEGY, BLACK_EMV_CARD_LIST, true, true);
        if (TextUtils.isEmpty(dicsData)) {
            LogC.warn(TAG, "GetDicDataUtil getPayCodeEMVBlack dicsData is null");
            return;
        }
        NFCPreferences.getInstance(context).putString(KEY_EMV_BLACK_LIST, dicsData);
        LogC.infoLog(TAG, "GetDicDataUtil getPayCodeEMVBlack end.", false);
    }

    /**
     * Reads the isSupportOffline item of the pay-code strategy dictionary as a JSON object and
     * returns the string under key. It returns defaultValue when the item is empty, is not a JSON
     * object, or has an empty or missing key. For example, with {"online_issuer":"all"}, the key
     * ONLINE_ISSUER returns "all" and ONLINE_CITY_CODE returns the default.
     */
    public static String getPaycodeOnlineFeature(String key, String defaultValue) {
        String dicsData = GetDicUtil.queryDicValue(DIC_PAY_CODE_STRATEGY, "isSupportOffline");
        if (TextUtils.isEmpty(dicsData)) {
            return defaultValue;
        }
        String value = "";
        try {
            // optString yields "" for an absent key, which the return below turns into
            // defaultValue.
            value = new JSONObject(dicsData).optString(key);
        } catch (JSONException unused) {
            LogC.errorLog(TAG, "getPaycodeOnlineFeature JSONException happen.", false);
        }
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    /**
     * Copies the arguments into finals for the anonymous Runnable and runs the lookup on a pool
     * thread; the callback fires on that thread.
     */
    public static void getTransFailFaqUrl(String issuerId, String transStatus, final GetFaqUrlCallBack getFaqUrlCallBack) {
        final String str3 = transStatus;
        final String str4 = issuerId;
        ThreadPoolFactory.submit(10010, "GetDicDataUtil", "getTransFailFaqUrl", new Runnable() {
            @Override
            public void run() {
                // The callee takes transStatus before issuerId, the reverse of this method's
                // order.
                GetDicDataUtil.getQrCodePayFailBankFaqInfo(getFaqUrlCallBack, str3, str4);
            }
        });
    }

    /**
     * Walks the FAQ info array and reports the first entry whose transStatus matches (ignoring
     * case) and whose issuer matches, via onSuccess(faqUrl, knowId). For example,
     * [{"issureId":"B","faqUrl":"u","knowId":"k","transStatus":"01"}] with transStatus "01" and
     * issuerId "" gives onSuccess("u","k"). Each path ends in exactly one callback.
     */
    public static void getQrCodePayFailBankFaqInfo(GetFaqUrlCallBack callBack, String transStatus, String issuerId) {
        LogC.infoLog(TAG, "GetDicDataUtil getQrCodePayFailBankFaqInfo start", false);
        String faqInfo = GetDicUtil.getDicValue(QR_CODE_PAY_FAIL_FAQ_JSON, QR_CODE_PAY_FAIL_FAQ_INFO);
        if (TextUtils.isEmpty(faqInfo)) {
            callBack.onFail("getQrCodePayFailBankFaqInfo failed result empty");
            return;
        }
        try {
            JSONArray array = new JSONArray(faqInfo);
            String faqUrl = "";
            String itemTransStatus = "";
            String itemIssuerId = "";
            String knowId = "";
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // issureId is optional, checked with has(); faqUrl, knowId and transStatus are
                // read with getString, so a missing one throws and ends the scan through the
                // JSONException branch.
                if (item.has(ISSURE_ID) && !TextUtils.isEmpty(item.getString(ISSURE_ID))) {
                    itemIssuerId = item.getString(ISSURE_ID);
                }
                if (!TextUtils.isEmpty(item.getString(FAQ_URL))) {
                    faqUrl = item.getString(FAQ_URL);
                }
                if (!TextUtils.isEmpty(item.getString(KNOW_ID))) {
                    knowId = item.getString(KNOW_ID);
                }
                if (!TextUtils.isEmpty(item.getString(TRANS_STATUS))) {
                    itemTransStatus = item.getString(TRANS_STATUS);
                }
                // The four values are not reset per entry, so an entry with an empty field keeps
                // the value from an earlier entry when matched.
                if (!TextUtils.isEmpty(faqUrl) && !TextUtils.isEmpty(knowId)
                        && transStatus.equalsIgnoreCase(itemTransStatus) && isIssuerMatched(issuerId, itemIssuerId)) {
                    callBack.onSuccess(faqUrl, knowId);
                    return;
                }
            }
            callBack.onFail("getQrCodePayFailBankFaqInfo failed server not set");
        } catch (JSONException e) {
            callBack.onFail("getQrCodePayFailBankFaqInfo failed JSONException");
        }
    }

    /**
     * Stores the dictionary version in UserCenterPreferences, never below 25. "30" stores 30;
     * "20", null or non-numeric text all store 25, so unlike getFpVerifyChangeVersion, no earlier
     * cached value is kept.
     */
    public static void getPowerkitSupportVersion() {
        String supportVersion = GetDicUtil.getDicItemValue(DIC_APK_UNIONPAY, POWERKIT_SUPPORT_VERSION, true, true);
        int version = 25;
        try {
            int parseInt = Integer.parseInt(supportVersion);
            if (parseInt >= 25) {
                version = parseInt;
            }
        } catch (NumberFormatException unused) {
            String str = TAG;
            LogC.infoLog(str, "parse supportVersion failed", false);
        }
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putInt(POWERKIT_SUPPORT_VERSION, version);
    }

    /**
     * The FAQ lookup reports through this interface, calling exactly one of its methods.
     */
    public interface GetFaqUrlCallBack {
        void onFail(String message);

        void onSuccess(String faqUrl, String knowId);
    }

    /**
     * Reads from the pay-code strategy item, not the same-named GetDicUtil.getDicValue.
     */
    public static String getDicValue(String key, String defaultValue) {
        return getPaycodeOnlineFeature(key, defaultValue);
    }

    /**
     * Runs synchronously, like the two refresh methods that follow.
     */
    public static void refreshPowerKitSupportVersion() {
        getPowerkitSupportVersion();
    }

    public static void refreshPayCodeEmvBlack(Context context) {
        getPayCodeEMVBlack(context);
    }

    public static void refreshFpVerifyChangeVersion(Context context) {
        getFpVerifyChangeVersion(context);
    }

    /**
     * Returns before the limits are stored, because the work runs on the thread pool.
     */
    public static void refreshBankCardLimit(Context context) {
        getBankCardLimit(context);
    }

    public static void fetchOnlinePayCheckCallerDic(Context context) {
        getOnlinePayCheckCallerDic(context);
    }

    /**
     * Asynchronous; the callback fires later on a pool thread.
     */
    public static void queryIssuerFaqDics(Context context, GetDicsDataCallBack callBack) {
        getDicDataQrCodePayFailFaq(context, callBack);
    }

    /**
     * Asynchronous; GetFaqUrlCallBack receives the result on a pool thread.
     */
    public static void queryFaqUrl(String issuerId, String transStatus, GetFaqUrlCallBack callBack) {
        getTransFailFaqUrl(issuerId, transStatus, callBack);
    }
}
