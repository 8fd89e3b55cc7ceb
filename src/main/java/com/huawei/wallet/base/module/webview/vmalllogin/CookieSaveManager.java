/*
 * Edits the shared WebView CookieManager store for .vmall.com pages. keepOnlyCartIdCookie empties
 * the store but writes back the cart-id fragment, and the save and sync entry points run it.
 * saveLoginCookies runs it first and then writes the user cookies and the login-flag cookies, so
 * the login values go into the emptied store. VmallSafeWebViewClient uses hasCartIdCookie to
 * decide whether to fetch the cart request itself, and saveCartIdCookies to store what that fetch
 * returns. When getInstance throws, a method logs and returns or skips its writes.
 */
package com.huawei.wallet.base.module.webview.vmalllogin;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.huawei.wallet.commonbase.log.LogC;

public class CookieSaveManager {
    public static final String CART_ID_KEY = "cartId";

    public static final String COOKIE_SEPARATOR = ";";

    public static final String TAG = "CookieSaveManager";

    public static final String VMALL_DOMAIN = ".vmall.com";

    /**
     * Example: the header "a=1; cartId=42; b=2" splits on ";" into "a=1", " cartId=42" and " b=2".
     * The match keeps its leading space and is set back after removeAllCookies has cleared every
     * domain, not only this one. Without a match nothing is restored.
     */
    public static void keepOnlyCartIdCookie() {
        CookieManager cookieManager;
        try {
            cookieManager = CookieManager.getInstance();
        } catch (Exception e) {
            LogC.error(TAG, "cookie abnormal");
            return;
        }
        String str2 = cookieManager.getCookie(".vmall.com");
        String str1 = "";
        if (!TextUtils.isEmpty(str2)) {
            String[] arrayOfString = str2.split(";");
            for (String str : arrayOfString) {
                // This is a substring test, and a later fragment containing cartId replaces an
                // earlier one.
                if (str.contains("cartId"))
                    str1 = str;
            }
        }
        // A null callback skips notice of the removal; flush writes the store to persistent
        // storage.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        if (!TextUtils.isEmpty(str1)) {
            cookieManager.setCookie(".vmall.com", str1);
        }
    }

    /**
     * Also returns false when getInstance throws, which sends VmallSafeWebViewClient down its
     * cart-fetch path.
     */
    public static boolean hasCartIdCookie() {
        CookieManager cookieManager;
        try {
            cookieManager = CookieManager.getInstance();
        } catch (Exception e) {
            LogC.error(TAG, "cookie abnormal");
            return false;
        }
        String str = cookieManager.getCookie(".vmall.com");
        if (!TextUtils.isEmpty(str) && str.contains("cartId"))
            return true;
        return false;
    }

    /**
     * Only the header value is examined. "cartId=42; Path=/" splits into "cartId=42" and "
     * Path=/", and only the fragments containing cartId are set, each followed by a flush, so
     * attributes such as Path are not stored with the cookie.
     */
    public static void saveCartIdCookies(String paramString1, String paramString2) {
        CookieManager cookieManager;
        try {
            cookieManager = CookieManager.getInstance();
        } catch (Exception e) {
            LogC.error(TAG, "cookie abnormal");
            return;
        }
        if (TextUtils.isEmpty(paramString2) || !paramString2.contains("cartId"))
            return;
        String[] arrayOfString = paramString2.split(";");
        for (String str : arrayOfString) {
            if (!TextUtils.isEmpty(str) && str.contains("cartId")) {
                cookieManager.setCookie(".vmall.com", str);
                cookieManager.flush();
            }
        }
    }

    /**
     * Nothing happens for an empty euid. A failure in the first block is logged, and the user and
     * login-flag writes still run.
     */
    public static void saveLoginCookies(String paramString1, String paramString2, String paramString3) {
        if (TextUtils.isEmpty(paramString3))
            return;
        try {
            keepOnlyCartIdCookie();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        } catch (Exception e) {
            LogC.error(TAG, "cookie abnormal");
        }
        setUserCookies(paramString1, paramString2, paramString3);
        setLoginFlagCookies();
    }

    /**
     * By use, the parameters are a ";" separated cookie string, a uid and an euid. A non-empty uid
     * becomes "uid=<value>". An empty cookie string yields a single "euid=" cookie; otherwise each
     * fragment is set as given and the euid is not written on its own. Nothing is flushed here.
     */
    public static void setUserCookies(String paramString1, String paramString2, String paramString3) {
        if (TextUtils.isEmpty(paramString3))
            return;
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append("uid=");
            stringBuilder1.append(paramString2);
            String str = stringBuilder1.toString();
            if (!TextUtils.isEmpty(paramString2)) {
                cookieManager.setCookie(".vmall.com", str);
            }
            if (TextUtils.isEmpty(paramString1)) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("euid=");
                stringBuilder2.append(paramString3);
                cookieManager.setCookie(".vmall.com", stringBuilder2.toString());
            } else {
                String[] arrayOfString = paramString1.split(";");
                for (String str1 : arrayOfString) {
                    cookieManager.setCookie(".vmall.com", str1);
                }
            }
        } catch (Exception e) {
            LogC.error(TAG, "cookie abnormal");
        }
    }

    /**
     * hasLogin holds the current time in epoch milliseconds. callapp=no has the same name and
     * value as the query flag added by VMallAvoidLoginUtils.appendNoCallApp.
     */
    public static void setLoginFlagCookies() {
        CookieManager cookieManager;
        try {
            cookieManager = CookieManager.getInstance();
        } catch (Exception e) {
            LogC.error(TAG, "cookie abnormal");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("hasLogin=");
        stringBuilder.append(System.currentTimeMillis());
        stringBuilder.append("; Path=/; Secure; HttpOnly; Domain=.vmall.com");
        // WebView refuses a Secure cookie set for an http URL, so this one is set for https.
        cookieManager.setCookie("https://.vmall.com", stringBuilder.toString());
        cookieManager.setCookie(".vmall.com", "callapp=no");
        cookieManager.flush();
    }

    // Before a page opens or a login runs, only the cart cookie is kept.
    public static void saveCookies() {
        keepOnlyCartIdCookie();
    }

    /**
     * syncCookies and syncCookie do exactly what saveCookies does.
     */
    public static void syncCookies() {
        keepOnlyCartIdCookie();
    }

    public static void syncCookie() {
        keepOnlyCartIdCookie();
    }
}
