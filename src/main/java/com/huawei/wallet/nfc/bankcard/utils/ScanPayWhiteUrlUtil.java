/*
 * Keeps locally cached lists of allowed QR-code domains for the UNION_PAY, WECHAT_PERSONAL_QR_CODE
 * and WECHAT_MERCHANT_QR_CODE flags, each stored in preferences as encrypted JSON, and refreshes
 * them from the bank-card server. A query first reads the cache: if the list is non-empty it is
 * returned, and a background refresh is started only when the shared timestamp is a day old or
 * more. If the list is empty, the async queries fetch on a pool thread, save the result and pass
 * the list for the flag to the callback. A successful response always updates the timestamp but
 * overwrites only the lists that came back non-empty. The Alipay list comes instead from the
 * union-pay config, with an asset property as fallback.
 */
package com.huawei.wallet.nfc.bankcard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.bankcard.common.model.ScanPayDomain;
import com.huawei.wallet.bankcard.scanpay.model.bean.UAConfigData;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.sfimplode.request.GetQrcodeDomainsRequest;
import com.huawei.wallet.nfc.bankcard.sfimplode.response.GetQrcodeDomainsResponse;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ScanPayWhiteUrlUtil {
    public static final String ALIPAY_URL_PREFIX_KEY = "qr_code_alipay_url_prefix";
    /**
     * 24 x 3600 x 1000 ms; isCacheExpired uses the same span as the cache lifetime.
     */
    public static final long DAY_TIME = 86400000L;
    public static final String LAST_UPDATE_TIME_KEY = "white_list_last_update_time";
    public static final String LOG_TAG = "UnionPayWhiteUrlUtil";
    public static final String UNIONPAY_WHITE_LIST_KEY = "unionpay_qrcode_white_list";
    public static final String UNION_PAY = "UnionPay";
    public static final String WECHAT_MERCHANT_QR_CODE = "WeChatMerchantQrCode";
    public static final String WECHAT_MERCHANT_WHITE_LIST_KEY = "wechat_merchant_white_list";
    public static final String WECHAT_PERSONAL_QR_CODE = "WeChatPersonalQrCode";
    public static final String WECHAT_PERSONAL_WHITE_LIST_KEY = "wechat_personal_white_list";
    public static final String WECHAT_QR_CODE = "WeChatQrcode";

    public static Context getContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    /**
     * Returns 0 when no refresh has ever succeeded, which makes the first isCacheExpired check
     * true.
     */
    public static long getLastUpdateTime() {
        return NFCPreferences.getInstance(getContext()).getLong(LAST_UPDATE_TIME_KEY, 0L);
    }

    public static void updateLastUpdateTime() {
        NFCPreferences.getInstance(getContext()).putLong(LAST_UPDATE_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * Reverses putCache. Gson returns null for empty input and that is mapped to an empty list, so
     * callers get an empty list when nothing is stored or the text is not a JSON string list.
     */
    public static List<String> getCachedWhiteList(String key) {
        String value = WalletBigDataPreferences.getInstance(getContext()).getString(key, "");
        String decryptValue = CommonAegisAESManager.getInstance().decryptAegisPersistentString(value);
        // Values that cannot be decrypted are used as stored
        if (!TextUtils.isEmpty(decryptValue)) {
            value = decryptValue;
        }
        List<String> list = new LinkedList<>();
        try {
            List<String> cached = new Gson().fromJson(value, new TypeToken<List<String>>() {
            }.getType());
            return cached == null ? list : cached;
        } catch (JsonSyntaxException e) {
            LogC.error(LOG_TAG, "getUnionPayWhiteUrlCache error", false);
            return list;
        }
    }

    /**
     * When the cache is empty this returns an empty list and starts no fetch; only a non-empty
     * cache can trigger the expiry-based refresh.
     */
    public static List<String> getWeChatWhiteUrl(String type) {
        List<String> list = getWeChatWhiteListCache(type);
        if (!Util.isListEmpty(list)) {
            LogC.info(LOG_TAG, "getWeChatWhiteUrl from cache size = " + list.size() + " flag = " + type, false);
            asyncQueryWhiteUrlByFlag(type, null);
            return list;
        }
        return new ArrayList();
    }

    public static ScanPayDomain getScanPayDomain() {
        return fetchScanPayDomainFromServer();
    }

    public static void refreshDomainCache(ScanPayDomain scanPayDomain) {
        saveDomainsToCache(scanPayDomain);
    }

    public static List getDomainsByFlag(String flag, ScanPayDomain scanPayDomain) {
        return selectDomainsByFlag(flag, scanPayDomain);
    }

    // Expired after one day, or when the clock went back before the last update
    public static boolean isCacheExpired() {
        // Holds the time elapsed since the last update. For example, 90,000,000 ms (25 h) is at
        // least 86,400,000, so the cache is expired. A never-set timestamp of 0 gives the whole
        // current time, which also counts as expired.
        long oneDayAgo = System.currentTimeMillis() - getLastUpdateTime();
        return oneDayAgo <= 0 || oneDayAgo >= 86400000;
    }

    /**
     * Serializes the list to JSON and encrypts it before storing, so only getCachedWhiteList can
     * read it back.
     */
    public static void putCache(String key, List<String> value) {
        try {
            WalletBigDataPreferences.getInstance(getContext()).putString(key, CommonAegisAESManager.getInstance().encryptAegisPersistentString(new Gson().toJson(value)));
        } catch (JsonIOException e) {
            LogC.error(LOG_TAG, "putCache error", false);
        }
    }

    /**
     * A failed fetch changes nothing, not even the timestamp, so the next query still sees an
     * expired cache and fetches again. On success the timestamp is set first, so an all-empty
     * answer holds off refreshes for a day while the earlier lists stay cached.
     */
    public static void saveDomainsToCache(ScanPayDomain scanPayDomain) {
        if (scanPayDomain.isGetDataSuccess()) {
            updateLastUpdateTime();
            if (!Util.isListEmpty(scanPayDomain.getDomains())) {
                LogC.info(LOG_TAG, "async domain from Server size = " + scanPayDomain.getDomains().size(), false);
                putCache(UNIONPAY_WHITE_LIST_KEY, scanPayDomain.getDomains());
            }
            if (!Util.isListEmpty(scanPayDomain.getWeChatPersonalDomains())) {
                LogC.info(LOG_TAG, "async weChatPersonalDomains from Server size = " + scanPayDomain.getWeChatPersonalDomains().size(), false);
                putCache(WECHAT_PERSONAL_WHITE_LIST_KEY, scanPayDomain.getWeChatPersonalDomains());
            }
            if (!Util.isListEmpty(scanPayDomain.getWeChatMerchantDomains())) {
                LogC.info(LOG_TAG, "async weChatMerchantDomains from Server size = " + scanPayDomain.getWeChatMerchantDomains().size(), false);
                putCache(WECHAT_MERCHANT_WHITE_LIST_KEY, scanPayDomain.getWeChatMerchantDomains());
            }
        }
    }

    /**
     * With a null callback, as every caller in this class passes, this fetches only when expired
     * and otherwise does nothing.
     */
    public static void asyncQueryWhiteUrlByFlag(String flag, CallBack<List> callBack) {
        queryWhiteUrlWithExpiry(flag, isCacheExpired(), callBack);
    }

    /**
     * The fetch, the cache save and the callback all run on the pool thread. The callback is
     * skipped when flag is empty, because selectDomainsByFlag switches on flag.
     */
    public static void asyncQueryScanPayWhiteUrl(final String flag, final CallBack<List> callBack) {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "asyncQueryScanPayWhiteUrl", new WalletRunnable() {

            @Override
            public void run() {
                ScanPayDomain scanPayDomain = ScanPayWhiteUrlUtil.getScanPayDomain();
                ScanPayWhiteUrlUtil.refreshDomainCache(scanPayDomain);
                if (callBack != null && !TextUtils.isEmpty(flag)) {
                    callBack.onResult(ScanPayWhiteUrlUtil.getDomainsByFlag(flag, scanPayDomain));
                }
            }
        });
    }

    /**
     * On a cache miss the server request and the cache save run on the calling thread, and the
     * result comes straight from the response.
     */
    public static List<String> syncQueryUnionPayWhiteUrl() {
        List<String> whiteList = getCachedWhiteList(UNIONPAY_WHITE_LIST_KEY);
        if (!Util.isListEmpty(whiteList)) {
            LogC.info(LOG_TAG, "syncQueryScanPayWhiteUrl from cache size = " + whiteList.size(), false);
            asyncQueryWhiteUrlByFlag(UNION_PAY, null);
            return whiteList;
        }
        ScanPayDomain scanPayDomain = fetchScanPayDomainFromServer();
        saveDomainsToCache(scanPayDomain);
        return scanPayDomain.getDomains();
    }

    public static void asyncQueryUnionPayWhiteUrl(CallBack<List> callBack) {
        if (callBack == null) {
            LogC.error(LOG_TAG, "asyncQueryScanPayWhiteUrl callBack error", false);
            return;
        }
        List<String> whiteList = getCachedWhiteList(UNIONPAY_WHITE_LIST_KEY);
        if (!Util.isListEmpty(whiteList)) {
            LogC.info(LOG_TAG, "asyncQueryScanPayWhiteUrl from cache size = " + whiteList.size(), false);
            callBack.onResult(whiteList);
            asyncQueryWhiteUrlByFlag(UNION_PAY, null);
            return;
        }
        // An empty cache counts as expired, so a fetch is always started and the callback gets the
        // fetched list later.
        queryWhiteUrlWithExpiry(UNION_PAY, true, callBack);
    }

    public static ScanPayDomain fetchScanPayDomainFromServer() {
        GetQrcodeDomainsResponse response = new BankCardServer(getContext()).getQrcodeDomains(new GetQrcodeDomainsRequest());
        ScanPayDomain scanPayDomain = new ScanPayDomain();
        // Any non-zero return code counts as failure and leaves the domain lists unset.
        if (response.getReturnCode() != 0) {
            scanPayDomain.setGetDataSuccess(false);
        } else {
            scanPayDomain.setGetDataSuccess(true);
            scanPayDomain.setDomains(response.getDomains());
            scanPayDomain.setWeChatMerchantDomains(response.getWeChatMerchantDomains());
            scanPayDomain.setWeChatPersonalDomains(response.getWeChatPersonalDomains());
        }
        return scanPayDomain;
    }

    /**
     * flag must be non-null because switch calls hashCode on it. WECHAT_QR_CODE builds a new list
     * with the merchant domains first and then the personal ones; UNION_PAY and the two single
     * WeChat flags return the domain object's own list, and an unknown flag gives an empty list.
     */
    public static List selectDomainsByFlag(String flag, ScanPayDomain scanPayDomain) {
        List<String> whiteUrls = new ArrayList<>();
        switch (flag) {
            case WECHAT_MERCHANT_QR_CODE:
                whiteUrls = scanPayDomain.getWeChatMerchantDomains();
                break;
            case UNION_PAY:
                whiteUrls = scanPayDomain.getDomains();
                break;
            case WECHAT_PERSONAL_QR_CODE:
                whiteUrls = scanPayDomain.getWeChatPersonalDomains();
                break;
            case WECHAT_QR_CODE:
                if (!Util.isListEmpty(scanPayDomain.getWeChatMerchantDomains())) {
                    whiteUrls.addAll(scanPayDomain.getWeChatMerchantDomains());
                }
                if (!Util.isListEmpty(scanPayDomain.getWeChatPersonalDomains())) {
                    whiteUrls.addAll(scanPayDomain.getWeChatPersonalDomains());
                }
                break;
            default:
                break;
        }
        return whiteUrls;
    }

    /**
     * If expired, a background fetch starts and any callback gets its result later. If not expired
     * and a callback is given, the callback gets an empty list at once. If not expired and there
     * is no callback, nothing happens.
     */
    public static void queryWhiteUrlWithExpiry(String flag, boolean isExpired, CallBack<List> callBack) {
        LogC.info(LOG_TAG, "asyncQuery flag " + flag + " isExpired  " + isExpired + " callBack != null " + (callBack != null), false);
        if (callBack == null || isExpired) {
            if (isExpired) {
                asyncQueryScanPayWhiteUrl(flag, callBack);
                return;
            }
            return;
        }
        callBack.onResult(new ArrayList());
    }

    /**
     * type must be non-null. Any type other than the two single WeChat flags, such as
     * WECHAT_QR_CODE, gives the personal list followed by the merchant list.
     */
    public static List<String> getWeChatWhiteListCache(String type) {
        List<String> whiteUrls = new ArrayList<>();
        if (type.equals(WECHAT_MERCHANT_QR_CODE)) {
            whiteUrls = getCachedWhiteList(WECHAT_MERCHANT_WHITE_LIST_KEY);
        } else if (type.equals(WECHAT_PERSONAL_QR_CODE)) {
            whiteUrls = getCachedWhiteList(WECHAT_PERSONAL_WHITE_LIST_KEY);
        } else {
            List<String> personalUrls = getCachedWhiteList(WECHAT_PERSONAL_WHITE_LIST_KEY);
            if (!Util.isListEmpty(personalUrls)) {
                whiteUrls.addAll(personalUrls);
            }
            List<String> merchantUrls = getCachedWhiteList(WECHAT_MERCHANT_WHITE_LIST_KEY);
            if (!Util.isListEmpty(merchantUrls)) {
                whiteUrls.addAll(merchantUrls);
            }
        }
        return whiteUrls;
    }

    /**
     * A null callback or an empty type is only logged, so the caller gets no answer at all.
     */
    public static void asyncQueryWeChatWhiteUrl(String type, CallBack<List> callBack) {
        if (callBack == null || TextUtils.isEmpty(type)) {
            LogC.error(LOG_TAG, "asyncQueryWeChatWhiteUrl params is null", false);
            return;
        }
        List<String> whiteUrls = getWeChatWhiteListCache(type);
        if (!Util.isListEmpty(whiteUrls)) {
            LogC.info(LOG_TAG, "asyncQueryWeChatWhiteUrl from cache size = " + whiteUrls.size() + " flag = " + type, false);
            callBack.onResult(whiteUrls);
            asyncQueryWhiteUrlByFlag(type, null);
            return;
        }
        queryWhiteUrlWithExpiry(type, true, callBack);
    }

    /**
     * An empty whitelist in the config falls back to a one-element list read from cfg.properties
     * under ALIPAY_URL_PREFIX_KEY. callBack is checked for null only after the config lookup.
     */
    public static void asyncQueryAlipayWhiteUrl(final CallBack<List> callBack) {
        ScanPayCodeUtil.queryUnionPayConfig(new CallBack<UAConfigData>() {

            @Override
            public void onResult(UAConfigData uaConfigData) {
                List<String> whiteUrls = new ArrayList<>();
                if (Util.isListEmpty(uaConfigData.getAliPayWhitelist())) {
                    whiteUrls.add(PropertiesUtil.readAssetProperty(BaseCommonContext.getContext(), "cfg.properties", ScanPayWhiteUrlUtil.ALIPAY_URL_PREFIX_KEY));
                } else {
                    whiteUrls = uaConfigData.getAliPayWhitelist();
                }
                CallBack resultCallBack = callBack;
                if (resultCallBack != null) {
                    resultCallBack.onResult(whiteUrls);
                }
            }
        });
    }

    public static List<String> getUnionPayWhiteUrls() {
        return syncQueryUnionPayWhiteUrl();
    }

    public static void queryWhiteUrlList(CallBack<List> callBack) {
        asyncQueryUnionPayWhiteUrl(callBack);
    }
}
