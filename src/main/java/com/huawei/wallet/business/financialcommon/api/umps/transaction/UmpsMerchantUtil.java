/*
 * Builds the merchant line shown for a UMPS transaction, prefixing non-CONSUME types with their
 * type description, with one exception: for users whose service country is HK, a pre-authorization
 * at a merchant listed in a server dictionary shows the bare name. The whitelist check also
 * reports each checked merchant to analytics.
 */
package com.huawei.wallet.business.financialcommon.api.umps.transaction;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Locale;

public class UmpsMerchantUtil {
    public static final String ANALYTICS_EVENT = "wallet_umps_merchant";
    public static final String CONFIG_NAME = "umpsTransConfig";
    public static final String SERVICE_COUNTRY_HK = "HK";
    public static final String TAG = "UmpsMerchantUtil";
    public static final String WHITE_LIST_KEY = "merchantWhiteList";

    /**
     * Prefers the logged-in account's service country code and falls back to the license country
     * code when no account is logged in or the account has no code.
     */
    public static boolean isServiceCountryHk() {
        boolean isHongKong;
        if (AccountManager.getInstance().isAccountLogin(BaseCommonContext.getInstance().getContext()) && AccountManager.getInstance().getAccountInfo() != null && !TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getServiceCountryCode())) {
            isHongKong = SERVICE_COUNTRY_HK.equals(AccountManager.getInstance().getAccountInfo().getServiceCountryCode());
        } else {
            isHongKong = SERVICE_COUNTRY_HK.equals(LicenseCommonUtil.getCountryCode());
        }
        LogC.info(TAG, "isSpecial1:" + isHongKong);
        return isHongKong;
    }

    /**
     * Case-insensitive substring match against the whole dictionary string: with a list of
     * "shopa;shopb", "ShopA" matches, and so does a fragment such as "hop". The merchant is
     * reported before matching, whether or not it matches.
     */
    public static boolean isWhiteListMerchant(String merchantName) {
        String whiteList = GetDicUtil.getDicValue(CONFIG_NAME, WHITE_LIST_KEY, "");
        if (TextUtils.isEmpty(whiteList) || TextUtils.isEmpty(merchantName)) {
            return false;
        }
        reportWhiteListMerchant(merchantName);
        return whiteList.toLowerCase(Locale.ROOT).contains(merchantName.toLowerCase(Locale.ROOT));
    }

    public static void reportWhiteListMerchant(String merchantName) {
        HianalyticsSceneInfo hianalyticsSceneInfo = new HianalyticsSceneInfo(ANALYTICS_EVENT, ANALYTICS_EVENT, "", 0);
        hianalyticsSceneInfo.setCode("0");
        hianalyticsSceneInfo.setContent(merchantName);
        hianalyticsSceneInfo.setType("0");
        LinkedHashMap linkedHashMap = new LinkedHashMap(hianalyticsSceneInfo.toMap());
        WalletHiAnalytics.onEvent(0, hianalyticsSceneInfo.getEventId(), linkedHashMap);
    }

    public static String getMerchantString(UMPSTransactionItem item) {
        if (item == null) {
            LogC.error(TAG, "getMerchantString, UMPSTransactionItem is null");
            return "";
        }
        String merchantName = item.getMerchantName();
        if (StringUtil.isEmpty(merchantName, true)) {
            LogC.error(TAG, "getMerchantString, merchantName is null");
            return "";
        }
        LogC.info(TAG, "getMerchantString, TransType:" + item.getTransType());
        String result;
        // For any type other than CONSUME with description "Refund" and merchant "Cafe", this
        // yields "Refund-Cafe"; a CONSUME item shows just "Cafe".
        if (item.getTransType() != UMPSTransactionItem.TransType.CONSUME) {
            result = item.getTransTypeDescription() + "-" + item.getMerchantName();
            // White-listed HK merchants show only the merchant name for pre-authorizations
            if (isServiceCountryHk() && isWhiteListMerchant(merchantName) && item.getTransType() == UMPSTransactionItem.TransType.PRE_AUTHORITY) {
                LogC.info(TAG, "getMerchantString, special merchant");
                result = item.getMerchantName();
            }
        } else {
            result = item.getMerchantName();
        }
        LogC.info(TAG, "getMerchantString end");
        return result;
    }
}
