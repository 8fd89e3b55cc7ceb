/*
 * Moves store pages in a WebView into the native app-login flow and back. String helpers add the
 * vmallAvoidLogin and callapp query flags and turn a page URL into its /account/applogin?url=
 * form, which decodeAvoidLoginUrl reverses. Predicates test whether a URL is an HTTPS vmall page,
 * a login URL or a request for avoid-login, and isAvoidLoginAllowed checks the device.
 * handleVmallLoginUrl is the loading hook: a login URL starts
 * WalletWebviewVMallLogin.startVmallLogin, whose LoginReloadCallback later reloads or navigates
 * the WebView on the UI thread, and any other URL goes to handleAppScheme.
 */
package com.huawei.wallet.base.module.webview.vmalllogin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

public class VMallAvoidLoginUtils {
    public static final String ACCOUNT_LOGIN_PATH = "/account/applogin?url=";

    public static final String AVOID_LOGIN_PARAM = "vmallAvoidLogin";

    public static final String HTTPS_PREFIX = "https://";

    public static final String LOG_TAG = "VMallAvoidLoginUtils";

    public static final String VALUE_NO = "no";

    public static final String VALUE_YES = "yes";

    public static final String VMALL_DOMAIN = ".vmall.com";

    public static String getTag() {
        return LOG_TAG;
    }

    /**
     * Uri.Builder encodes the value and adds it after any existing query, so "…/p" with true
     * becomes "…/p?vmallAvoidLogin=yes". A string that StringUtil.isEmpty(…, true) accepts gives
     * "" rather than a URL.
     */
    public static String appendAvoidLoginParam(String paramString, boolean paramBoolean) {
        if (StringUtil.isEmpty(paramString, true))
            return "";
        String str = VALUE_YES;
        if (!paramBoolean)
            str = VALUE_NO;
        return Uri.parse(paramString).buildUpon().appendQueryParameter("vmallAvoidLogin", str).toString();
    }

    /**
     * Replaces the text of every ".vmall.com/", so "…vmall.com/product/1.html" becomes
     * "…vmall.com/account/applogin?url=product/1.html". A URL that has the domain but no slash
     * right after it comes back unchanged.
     */
    public static String toAccountLoginUrl(String paramString) {
        if (StringUtil.isEmpty(paramString, true))
            return "";
        if (!paramString.contains(".vmall.com"))
            return paramString;
        return paramString.replace(".vmall.com/", ".vmall.com/account/applogin?url=");
    }

    // vmall:// links are swallowed; payment app schemes are handed to the system.
    public static boolean handleAppScheme(Context paramContext, String paramString) {
        // true tells the caller the URL is consumed. A null context, any other scheme, and plain
        // http or https all give false.
        if (paramContext != null) {
            if (TextUtils.isEmpty(paramString))
                return false;
            if (paramString.startsWith("vmall://"))
                return true;
            if (paramString.startsWith("alipays://") || paramString.startsWith("weixin://") || paramString.startsWith("cmblife://") || paramString.startsWith("upwrp://")) {
                // Returns true even when no app resolves the scheme, since openExternalUrl then
                // does nothing.
                openExternalUrl(paramContext, paramString);
                return true;
            }
        }
        return false;
    }

    /**
     * A login URL starts native login and returns true, so the WebView does not load that URL
     * itself.
     */
    public static boolean handleVmallLoginUrl(Activity paramActivity, WebView paramWebView, String paramString) {
        if (isAvoidLoginUrl(paramString)) {
            // callapp=no is added before decoding, so both willShowUrl and the decoded target
            // include it.
            loginThenReload(paramActivity, paramWebView, appendNoCallApp(paramString));
            return true;
        }
        return handleAppScheme(paramActivity, paramString);
    }

    /**
     * Refused for the manufacturer in the first check, compared ignoring case. Also refused for
     * any device whose model text occurs inside the "vmall_product" value of the
     * "wallet_blacklist" dictionary. A blank value allows every model. The test is a substring
     * match, so model "AB" is also refused by a list value "XAB1".
     */
    public static boolean isAvoidLoginAllowed(Context paramContext) {
        if (Build.MANUFACTURER.equalsIgnoreCase("honor"))
            return false;
        String str2 = PhoneDeviceUtil.getDeviceModel();
        String str1 = GetDicUtil.getDicValue("wallet_blacklist", "vmall_product", "");
        return (StringUtil.isEmpty(str1, true) || !str1.contains(str2)) ? true : false;
    }

    /**
     * Only a vmallAvoidLogin value of exactly "yes" counts. "no", "YES", a missing parameter, or a
     * URL that is not HTTPS vmall all give false.
     */
    public static boolean isAvoidLoginRequested(String paramString) {
        if (StringUtil.isEmpty(paramString, true) || !isVmallHttpsUrl(paramString))
            return false;
        try {
            paramString = Uri.parse(paramString).getQueryParameter("vmallAvoidLogin");
            if (!StringUtil.isEmpty(paramString, true)) {
                boolean bool = VALUE_YES.equals(paramString);
                return bool;
            }
        } catch (UnsupportedOperationException unsupportedOperationException) {
            LogC.error(LOG_TAG, "get vmallLogin url flag error");
        }
        return false;
    }

    /**
     * The login path must appear literally, not URL-encoded, anywhere in the string.
     */
    public static boolean isAvoidLoginUrl(String paramString) {
        if (TextUtils.isEmpty(paramString))
            return false;
        boolean bool = paramString.contains("/account/applogin?url=");
        return (isVmallHttpsUrl(paramString) && bool);
    }

    public static boolean isSameProductUrl(String paramString1, String paramString2) {
        return matchProductUrl(paramString1, paramString2);
    }

    public static boolean isVmallHttpsUrl(String paramString) {
        if (TextUtils.isEmpty(paramString))
            return false;
        boolean bool1 = paramString.startsWith("https://");
        boolean bool2 = isVmallHost(Uri.parse(paramString).getHost());
        return (bool1 && bool2);
    }

    /**
     * Locale.ROOT keeps the lower-casing free of device-language rules. "A.VMALL.COM" passes, bare
     * "vmall.com" fails for lack of the leading dot, and any backslash in the host fails.
     */
    private static boolean isVmallHost(String host) {
        if (TextUtils.isEmpty(host) || host.indexOf('\\') >= 0)
            return false;
        return host.toLowerCase(Locale.ROOT).endsWith(VMALL_DOMAIN);
    }

    /**
     * URLEncoder turns "/" into "%2F", so the first URL must hold "%2Fproduct%2F". Example:
     * "…url=%2Fproduct%2F123.html" is cut to "%2Fproduct%2F123" and decoded to "/product/123",
     * while "…vmall.com/product/123.html" is cut to "/product/123"; the two are equal, so the
     * result is true. substring needs each marker and a ".html" in its string, and only
     * UnsupportedEncodingException is caught here.
     */
    public static boolean matchProductUrl(String paramString1, String paramString2) {
        if (TextUtils.isEmpty(paramString1) || TextUtils.isEmpty(paramString2))
            return false;
        try {
            String str = URLEncoder.encode("/", "UTF-8");
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(str);
            stringBuilder2.append("product");
            stringBuilder2.append(str);
            String str2 = stringBuilder2.toString();
            if (!paramString1.contains(str2))
                return false;
            String str3 = paramString1.substring(paramString1.indexOf(str2), paramString1.indexOf(".html"));
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append("/");
            stringBuilder1.append("product");
            stringBuilder1.append("/");
            String str1 = paramString2.substring(paramString2.indexOf(stringBuilder1.toString()), paramString2.indexOf(".html"));
            paramString1 = URLDecoder.decode(str3, "UTF-8");
            if (!TextUtils.isEmpty(paramString1) && !TextUtils.isEmpty(str1) && str1.equals(paramString1))
                return true;
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            LogC.error(LOG_TAG, "need login url encode error");
        }
        return false;
    }

    /**
     * Starts a VIEW intent for the URI only when resolveActivity finds a handler; otherwise it
     * returns without logging. ActivityNotFoundException is logged, not thrown.
     */
    public static void openExternalUrl(Context paramContext, String paramString) {
        if (paramContext == null)
            return;
        if (TextUtils.isEmpty(paramString))
            return;
        try {
            Uri uri = Uri.parse(paramString);
            Intent safeIntent = new SafeIntent(new Intent("android.intent.action.VIEW", uri));
            safeIntent.setData(uri);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(paramContext instanceof Activity))
                safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (safeIntent.resolveActivity(paramContext.getPackageManager()) != null)
                SafeStartActivityUtil.safeStartActivity(paramContext, safeIntent);
            return;
        } catch (ActivityNotFoundException activityNotFoundException) {
            LogC.error(LOG_TAG, "ActivityNotFoundException");
            return;
        }
    }

    public static String appendNoCallApp(String paramString) {
        if (StringUtil.isEmpty(paramString, true))
            return "";
        Uri.Builder builder = Uri.parse(paramString).buildUpon();
        return builder.appendQueryParameter("callapp", "no").toString();
    }

    public static String decodeAvoidLoginUrl(String paramString) {
        if (TextUtils.isEmpty(paramString))
            return "";
        String str;
        // With an absolute target ("url=http…", encoded or not), everything after the login path
        // is kept. Otherwise only the path is cut out so the host stays:
        // "…vmall.com/account/applogin?url=%2Fproduct%2F1.html" becomes
        // "…vmall.com%2Fproduct%2F1.html", which decoding turns into "…vmall.com/product/1.html".
        if (paramString.contains("url=http")) {
            str = paramString.substring(paramString.indexOf("/account/applogin?url=") + "/account/applogin?url=".length());
        } else {
            str = paramString.replace("/account/applogin?url=", "");
        }
        // The target url may be encoded twice.
        for (byte b = 0; b < 2; ) {
            try {
                // "%252F" needs both passes, becoming "%2F" and then "/"; decoding also turns any
                // "+" into a space.
                str = URLDecoder.decode(str, "UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                LogC.error(LOG_TAG, "decodeFail");
            }
            b++;
        }
        LogC.debug(LOG_TAG, "shouldOverrideUrlLoading:needLoginUrl==" + paramString);
        LogC.debug(LOG_TAG, "shouldOverrideUrlLoading:avoidLoginUrl==" + str);
        return str;
    }

    /**
     * The target is decoded now. The WebView is left alone until startVmallLogin reports success,
     * and on failure it stays on its current page.
     */
    public static void loginThenReload(Activity paramActivity, WebView paramWebView, String paramString) {
        String decodedUrl = decodeAvoidLoginUrl(paramString);
        WalletWebviewVMallLogin.startVmallLogin(paramActivity,
                new LoginReloadCallback(paramString, paramActivity, paramWebView, decodedUrl));
    }

    /**
     * willShowUrl is the login URL as intercepted, and decodedUrl is the page to show after login.
     */
    static class LoginReloadCallback implements WalletWebviewVMallLogin.VmallLoginMessageCallback {

        private final String decodedUrl;

        private final Activity activity;

        private final WebView webView;

        private final String willShowUrl;

        LoginReloadCallback(final String willShowUrl, final Activity activity, final WebView webView, final String decodedUrl) {
            this.willShowUrl = willShowUrl;
            this.activity = activity;
            this.webView = webView;
            this.decodedUrl = decodedUrl;
        }

        @Override
        public void onFail(int paramInt, String paramString) {
            LogC.info(VMallAvoidLoginUtils.getTag(), "vmallLoginFail:" + paramInt);
        }

        @Override
        public void onSuccess(int paramInt, String paramString) {
            // runOnUiThread keeps the WebView calls on the UI thread, where WebView requires them,
            // whatever thread reports success.
            this.activity.runOnUiThread(() -> handleLoginSuccess(willShowUrl, webView, decodedUrl));
        }

        /**
         * From handleVmallLoginUrl, willShowUrl always contains the login path, so decodedUrl is
         * loaded. The reload branch is reached only for a willShowUrl without that path whose
         * product part matches decodedUrl.
         */
        private static void handleLoginSuccess(final String willShowUrl, final WebView webView, final String decodedUrl) {
            if (willShowUrl.contains(ACCOUNT_LOGIN_PATH)) {
                webView.loadUrl(decodedUrl);
                WebViewInstrumentation.loadUrl(webView, decodedUrl);
            } else if (isSameProductUrl(willShowUrl, decodedUrl)) {
                webView.reload();
            } else {
                webView.loadUrl(decodedUrl);
                WebViewInstrumentation.loadUrl(webView, decodedUrl);
            }
            LogC.info(VMallAvoidLoginUtils.getTag(), "vmallLoginSuccessReload");
        }
    }

    /**
     * isAvoidLoginSupported, toAppUrl and buildLoginUrl forward unchanged to isAvoidLoginAllowed,
     * toAccountLoginUrl and appendAvoidLoginParam, keeping their results and edge cases.
     */
    public static boolean isAvoidLoginSupported(Context context) {
        return isAvoidLoginAllowed(context);
    }

    public static String toAppUrl(String url) {
        return toAccountLoginUrl(url);
    }

    public static String buildLoginUrl(String url, boolean avoidLogin) {
        return appendAvoidLoginParam(url, avoidLogin);
    }
}
