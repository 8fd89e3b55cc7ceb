/*
 * Checks URLs against white lists and manages the cached lists, which are keyed by names such as
 * the constants below. A check returns the matcher's verdict. On a miss it reports the URL to
 * analytics, with a separate tag when the list checked is the cached Huawei domain list and no
 * report when it is the UnionPay list. Cached lists are read through WhiteListSpUtil and parsed
 * with Gson into WhiteListInfo, and a missing or unparsable entry becomes an empty WhiteListInfo.
 * refreshWhiteListFromDic queries the server for the white-list dictionary only once the user
 * agreement is accepted.
 */
package com.huawei.wallet.base.module.webview.whitelist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.util.ArrayUtil;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.SafeWebViewClient;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.util.Collection;
import java.util.List;

public class UrlLoadWhiteListUtil {
    public static final String AWARDS = "awards";
    public static final String DEFAULT = "default";
    public static final String HUAWEI_DOMAIN = "huawei_domain";
    public static final String INFORMATION_FLOW = "information_flow";
    public static final String PAY = "pay";
    public static final String TAG = "UrlLoadWhiteListUtil";
    public static final String WALLET_MALL = "wallet_mall";
    public static final String WALLET_PPS = "wallet_pps";
    public static final String WALLET_REFUEL = "wallet_refuel";
    /**
     * Dictionary name shared by WhiteListSpUtil and ThirdPhoneHuaWeiCardWhiteListImpl for their
     * white-list lookups.
     */
    public static final String WHITE_LIST_DIC_NAME = "walletWebViewUrlWhiteList";

    /**
     * The collection must be non-null; it is copied to an array and checked through
     * checkUrlInWhiteList.
     */
    public static boolean isUrlInWhiteList(String url, Collection<String> urlListExtra, String distinctId) {
        return checkUrlInWhiteList(url, urlListExtra.toArray(new String[0]), distinctId);
    }

    public static boolean checkUrlInWhiteList(String url, String[] whiteListUrls, String distinctId) {
        boolean isUrlInWhiteList = UriUtil.h(url, whiteListUrls);
        LogC.info(TAG + "_" + distinctId, "isUrlInWhiteList : " + isUrlInWhiteList);
        List<String> huaweiDomainList = getHuaweiDomainWhiteList();
        String[] huaweiDomainListStrs = ListUtils.isEmpty(huaweiDomainList) ? new String[0] : huaweiDomainList.toArray(new String[0]);
        // These two flags only choose the analytics tag or suppress the report; the returned value
        // comes solely from the matcher call above.
        boolean isUnionPayUrl = ArrayUtil.arraysEqual(whiteListUrls, SafeWebViewClient.UNION_PAY_URLS);
        boolean isHuaweiDomainWhiteList = ArrayUtil.arraysEqual(huaweiDomainListStrs, whiteListUrls);
        // Example: a miss against the cached Huawei domain list with distinctId "x" is reported
        // under "UrlLoadWhiteListUtil_HWD_x", while a miss against the UnionPay list is not
        // reported at all.
        if (!isUrlInWhiteList && !isUnionPayUrl) {
            if (isHuaweiDomainWhiteList) {
                BaseHianalyticsUtil.reportLogImmediately("UrlLoadWhiteListUtil_HWD_" + distinctId, "url not in Huawei Domain white list, url = " + url);
            } else {
                BaseHianalyticsUtil.reportLogImmediately("UrlLoadWhiteListUtil_" + distinctId, "url not in white list, url = " + url);
            }
        }
        return isUrlInWhiteList;
    }

    public static List<String> getHuaweiDomainWhiteList() {
        // The literal matches HUAWEI_DOMAIN, so this reads the same cache entry as any caller
        // using that constant.
        WhiteListInfo whiteListInfo = getWhiteListInfoCache("huawei_domain");
        if (whiteListInfo == null) {
            return null;
        }
        return whiteListInfo.getWhiteListUrl();
    }

    /**
     * Queries the server for the whole white-list dictionary only after the user agreement is
     * accepted; otherwise nothing happens.
     */
    public static void refreshWhiteListFromDic() {
        if (LicenseCommonUtil.isAcceptAgreement()) {
            GetDicUtil.queryDicMapFromServer(WHITE_LIST_DIC_NAME, true);
        }
    }

    /**
     * Returns an empty WhiteListInfo, not null, when nothing is cached or the JSON cannot be
     * parsed. Callers such as getGlobalWhiteList can therefore chain getters on it.
     */
    public static WhiteListInfo getWhiteListInfoCache(String keyName) {
        String jsonString = WhiteListSpUtil.getWhiteListCache(keyName);
        if (TextUtils.isEmpty(jsonString)) {
            LogC.error(TAG, "no white list cache for " + keyName);
            return new WhiteListInfo();
        }
        try {
            return new Gson().fromJson(jsonString, WhiteListInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "getWhiteListInfoCache JsonSyntaxException", false);
        } catch (Throwable th) {
            WalletWebViewActivityUtil.logWebViewLog("UrlLoadWhiteListUtil getWhiteListInfoCache parse json error : " + th);
            LogC.error(TAG, "getWhiteListInfoCache error");
        }
        return new WhiteListInfo();
    }

    public static boolean hasWhiteListCache(String keyName) {
        return WhiteListSpUtil.hasWhiteListCache(keyName);
    }

    /**
     * The check goes through getWhiteListCache, which already drops the local entry when the
     * dictionary holds a value. The removal then only touches the local preferences file.
     */
    public static void clearWhiteListCache(String keyName) {
        if (hasWhiteListCache(keyName)) {
            WhiteListSpUtil.removeWhiteList(keyName);
        }
    }

    // Other names under which callers use these lists.
    public static boolean isInWhiteList(String url, String[] whiteListUrls, String distinctId) {
        return checkUrlInWhiteList(url, whiteListUrls, distinctId);
    }

    public static boolean isInWhiteList(String url, List<String> whiteListUrls, String distinctId) {
        return isUrlInWhiteList(url, whiteListUrls, distinctId);
    }

    public static WhiteListInfo getWhiteListInfo(String keyName) {
        return getWhiteListInfoCache(keyName);
    }

    public static List<String> getWhiteList() {
        return getHuaweiDomainWhiteList();
    }

    public static List<String> getWhiteDomainList() {
        return getHuaweiDomainWhiteList();
    }

    /**
     * Reads the DEFAULT key; when nothing is cached the result is an empty list.
     */
    public static List<String> getGlobalWhiteList() {
        return getWhiteListInfoCache(DEFAULT).getWhiteListUrl();
    }
}
