/*
 * Supplies customer-service data to page script. venusCustomerService returns a JSON string
 * holding an access token, device model, country, language, system version and app version.
 * refreshAccessToken fetches a new token and pushes it into the page by running its setAccessToken
 * function. Both first call isCustomerServiceAvailable, which needs an attached Activity and
 * non-null account info; buildCustomerServiceJson relies on that check before it calls
 * getCountryCode.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.pay.logic.account.H5AccessTokenManager;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VenusJSInterface extends BaseJSInterface
{
    public static final String LOG_TAG = "VenusJSInterface";
    private static final long serialVersionUID = -7119961406752433830L;

    public VenusJSInterface() {}

    public VenusJSInterface(Activity paramActivity, SafeWebView paramSafeWebView)
    {
        super(paramActivity, paramSafeWebView);
    }

    /**
     * Fetches the token with false, whereas refreshAccessToken passes true. If a put throws
     * JSONException, the fields added so far are still returned, so the page can get a partial
     * object. A null getter result leaves its key out, because JSONObject.put with a null value
     * removes the key.
     */
    public final String buildCustomerServiceJson()
    {
        JSONObject localJSONObject = new JSONObject();
        try
        {
            localJSONObject.put("accessToken", H5AccessTokenManager.getInstance(getAttachedActivity()).getAccessToken2(getAttachedActivity(), false));
            localJSONObject.put("model", PhoneDeviceUtil.getDefaultPhoneModel());
            localJSONObject.put("country", AccountManager.getInstance().getAccountInfo2().getCountryCode());
            localJSONObject.put("language", PhoneDeviceUtil.getLanguage5());
            localJSONObject.put("emuiVersion", BaseEnvironmentUtil.getEmuiVersion());
            localJSONObject.put("appVersion", PackageUtil.getVersionName(getAttachedActivity()));
            return localJSONObject.toString();
        }
        catch (JSONException localJSONException)
        {
            LogC.error("VenusJSInterface", "getJsonString catch JSONException");
        }
        return localJSONObject.toString();
    }

    /**
     * Checks the Activity first, then the account info. A missing one logs and returns false.
     */
    public final boolean isCustomerServiceAvailable()
    {
        if (getAttachedActivity() == null)
        {
            LogC.infoWithFlag("VenusJSInterface", "venusCustomerService weakActivity is null", false);
            return false;
        }
        if (AccountManager.getInstance().getAccountInfo2() == null)
        {
            LogC.infoWithFlag("VenusJSInterface", "venusCustomerService account is null", false);
            return false;
        }
        return true;
    }

    public String getJSInterfaceName()
    {
        return "VenusJSInterface";
    }

    @JavascriptInterface
    public void refreshAccessToken()
    {
        LogC.info("VenusJSInterface", "refreshAccessToken...");
        if (!isCustomerServiceAvailable())
        {
            LogC.error("VenusJSInterface", "refreshAccessToken error");
            return;
        }
        // Passes true here, unlike the false used when building the JSON.
        String str = H5AccessTokenManager.getInstance(getAttachedActivity()).getAccessToken2(getAttachedActivity(), true);
        // An empty token or a detached WebView ends the call silently, so the page hears back only
        // on success.
        if ((!TextUtils.isEmpty(str)) && (getAttachedWebView() != null))
        {
            LogC.infoWithFlag("VenusJSInterface", "refreshAccessToken in success", false);
            WebView localWebView = getAttachedWebView();
            // As built, the script's string argument has one space before and one after the token.
            StringBuilder localStringBuilder = new StringBuilder().append("javascript:setAccessToken(' ").append(str).append(" ');");
            localWebView.loadUrl(localStringBuilder.toString());
            // The same script string is then passed to WebViewInstrumentation.loadUrl along with
            // the WebView.
            WebViewInstrumentation.loadUrl(localWebView, localStringBuilder.toString());
        }
    }

    @JavascriptInterface
    public String venusCustomerService()
    {
        LogC.info("VenusJSInterface", "venusCustomerService...");
        if (!isCustomerServiceAvailable())
        {
            LogC.error("VenusJSInterface", "venusCustomerService error");
            // The page receives null when the Activity or account info is missing.
            return null;
        }
        return buildCustomerServiceJson();
    }
}
