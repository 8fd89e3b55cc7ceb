/*
 * Reads UnionPay-related URL settings from CfgUrlManager by fixed keys and uses them to classify
 * URLs. The confirm-order and user-auth settings hold JSON whose list field yields URL arrays. The
 * pay-intercept setting is read raw for emptiness checks and also parsed as a list. Refreshing the
 * config and deciding whether it is needed both depend on license agreement.
 */
package com.huawei.wallet.base.module.webview.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

public class UnionPayUrlInterceptUtil {
    public static final String CONFIRM_ORDER_URL_KEY = "walletbase.union_confirmOrder_url";
    public static final String PAY_URL_INTERCEPT_KEY = "walletbase.union_pay_url_intercept";
    public static final String USER_AUTH_URL_KEY = "walletbase.union_userAuth_url";

    /**
     * Every lookup goes through the application context of BaseCommonContext.
     */
    public static Context getAppContext() {
        return BaseCommonContext.getContext().getApplicationContext();
    }

    public static String[] getConfirmOrderUrlList() {
        return JsonUtil.getStringArray(CfgUrlManager.getInstance(getAppContext()).getUrl(CONFIRM_ORDER_URL_KEY), "list");
    }

    public static String getPayUrlIntercept() {
        return CfgUrlManager.getInstance(getAppContext()).getUrl(PAY_URL_INTERCEPT_KEY);
    }

    public static String[] getUserAuthUrlList() {
        return JsonUtil.getStringArray(CfgUrlManager.getInstance(getAppContext()).getUrl(USER_AUTH_URL_KEY), "list");
    }

    /**
     * Exact, case-sensitive match against the marker string; null gives false.
     */
    public static boolean isStartFromSfOrFenvetix(String str) {
        if (TextUtils.equals("start_from_sf_or_fenvetix", str)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the license is agreed, the user is logged in and no pay-intercept setting is
     * present yet.
     */
    public static boolean needsPayUrlConfig() {
        if (!LicenseCommonUtil.isLicenseAgreed() || !AccountComonUtil.isLoggedIn() || !TextUtils.isEmpty(getPayUrlIntercept())) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing before license agreement; otherwise refreshes the general config and then the
     * pay-intercept entry.
     */
    public static void refreshUrlConfig() {
        if (LicenseCommonUtil.isLicenseAgreed()) {
            CfgUrlManager.getInstance(getAppContext()).refreshConfig();
            CfgUrlManager.getInstance(getAppContext()).refreshUrl(PAY_URL_INTERCEPT_KEY);
        }
    }

    /**
     * True when UriUtil.c accepts the URL against the configured list, or when the string contains
     * confirmOrder?, so a URL can match even when the list is empty.
     */
    public static boolean isConfirmOrderUrl(String str) {
        if (UriUtil.c(str, getConfirmOrderUrlList()) || (!TextUtils.isEmpty(str) && str.contains("confirmOrder?"))) {
            return true;
        }
        return false;
    }

    public static boolean isUserAuthUrl(String str) {
        // Same rule as isConfirmOrderUrl, using the user-auth list and the userAuth? marker.
        if (UriUtil.c(str, getUserAuthUrlList()) || (!TextUtils.isEmpty(str) && str.contains("userAuth?"))) {
            return true;
        }
        return false;
    }

    public static boolean isFromUnionPay(String str) {
        return isStartFromSfOrFenvetix(str);
    }

    public static boolean hasNoInterceptCache() {
        return TextUtils.isEmpty(getPayUrlIntercept());
    }

    public static String[] getInterceptUrls() {
        return JsonUtil.getStringArray(getPayUrlIntercept(), "list");
    }
}
