/*
 * Routes recharge deep links to pages using the URI's action query parameter. dispatchJump first
 * checks whether recharge is unsupported; if so, it shows a tip and returns to wallet home.
 * Otherwise it looks the action up in jumpActions and runs the matching handler. The recharge
 * center and record pages start activities directly. The traffic zone and discount pages build a
 * web URL on a thread-pool worker and then open a web view back on the UI thread. Two helpers pull
 * links out of a JSON config string.
 */
package com.huawei.wallet.usercenter.recharge.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.usercenter.facard.operator.FaJumpRechargeOperator;
import com.huawei.wallet.usercenter.recharge.RechargeCenterActivity;
import com.huawei.wallet.usercenter.recharge.RechargeRecordActivity;
import com.huawei.wallet.usercenter.recharge.jsinterface.TrafficRechargeJavaScriptInterface;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;
import com.huawei.wallet.walletmain.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeExternalJumpUtil {
    public static final String ACTION_KEY = "action";
    public static final String APP_NAME_KEY = "appName";
    public static final String BIZ_KEY = "biz";
    public static final String BILL_LINK_KEY = "meta_bill_link";
    public static final String BUSINESS_POSITION_LINK_KEY = "meta_business_position_link";
    public static final String LINK_KEY = "link";
    public static final String LOG_TAG = "RechargeExternalJumpUtil";
    public static final String PARAM_KEY = "param";
    public static final String RECHARGE_BIZ_VALUE = "recharge";
    public static final String RECHARGE_CENTER_ACTION = "com.huawei.wallet.action.RECHARGE_CENTER";
    public static final String RECHARGE_DISCOUNT_ACTION = "com.huawei.wallet.action.RECHARGE_DISCOUNTTRAFFIC";
    public static final String RECHARGE_RECORD_ACTION = "com.huawei.wallet.action.RECHARGE_RECORD";
    public static final String RECHARGE_TRAFFIC_ZONE_ACTION = "com.huawei.wallet.action.RECHARGE_TRAFFICZONE";
    public static final String SITE_KEY = "site";
    // Maps each external jump action to the page it opens
    public static final Map<String, RechargeJumpAction> jumpActions = new HashMap<String, RechargeJumpAction>() {
        {
            // The double-brace initializer fills an anonymous HashMap subclass once, when the
            // class loads. Its keys are the four action strings, so isRechargeAction and
            // dispatchJump accept exactly these values.
            put(RechargeExternalJumpUtil.RECHARGE_CENTER_ACTION,
                    (activity, uri) -> RechargeExternalJumpUtil.jumpToRechargeCenter(activity, uri));
            put(RechargeExternalJumpUtil.RECHARGE_TRAFFIC_ZONE_ACTION,
                    (activity, uri) -> RechargeExternalJumpUtil.jumpToTrafficZone(activity, uri));
            put(RechargeExternalJumpUtil.RECHARGE_DISCOUNT_ACTION,
                    (activity, uri) -> RechargeExternalJumpUtil.jumpToDiscountTraffic(activity, uri));
            put(RechargeExternalJumpUtil.RECHARGE_RECORD_ACTION,
                    (activity, uri) -> RechargeExternalJumpUtil.jumpToRechargeRecord(activity, uri));
        }
    };

    /**
     * Handler type stored in jumpActions. Each handler gets the calling activity and the full
     * deep-link URI, so it can read its own query parameters.
     */
    public interface RechargeJumpAction {
        void execute(Activity activity, Uri uri);
    }

    public static void dispatchJump(Activity activity, Uri uri) {
        // This check runs before the action is read, so every action, known or not, gets the tip
        // and a redirect home when recharge is unavailable.
        if (FaJumpRechargeOperator.isRechargeUnsupported()) {
            ToastManager.show(activity, R.string.wb_child_account_hcard_unsupport_tips);
            FaJumpRechargeOperator.jumpToWalletHome(activity);
            return;
        }
        String action = UrlUtil.getQueryParameter(ACTION_KEY, uri);
        // If the URI has no action, or one that is not among the four keys, the method only logs
        // and opens nothing.
        if (jumpActions.containsKey(action)) {
            Objects.requireNonNull(jumpActions.get(action));
            jumpActions.get(action).execute(activity, uri);
            return;
        }
        LogC.info(LOG_TAG, "doJumpAction error", false);
    }

    /**
     * Parses config as a JSON object, takes the object under key and returns its string under
     * name. For example, config {"k":{"n":"v"}} with key "k" and name "n" gives "v". An empty
     * config, non-JSON text, no object under key, or a missing name all give "".
     */
    public static String getBillLinkFromConfig(String config, String key, String name) {
        if (TextUtils.isEmpty(config)) {
            LogC.error(LOG_TAG, "getBillLinkFromConfig return empty.");
            return "";
        }
        try {
            JSONObject linkObject = new JSONObject(config).optJSONObject(key);
            if (linkObject == null) {
                return "";
            }
            return linkObject.optString(name);
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "getBillLinkFromConfig error, config is not json string.");
            return "";
        }
    }

    /**
     * Expects key to hold an array of objects with site and link fields, and returns the link of
     * the first entry whose site equals site. For example,
     * [{"site":"A","link":"x"},{"site":"B","link":"y"}] with site "B" gives "y". No match, an
     * empty array or an empty config give "".
     */
    public static String getBusinessLinkFromConfig(String config, String key, String site) {
        if (TextUtils.isEmpty(config)) {
            LogC.error(LOG_TAG, "getRechargeConfigAsync return empty.");
            return "";
        }
        try {
            JSONArray linkArray = new JSONObject(config).optJSONArray(key);
            if (linkArray == null || linkArray.length() == 0) {
                return "";
            }
            for (int i = 0; i < linkArray.length(); i++) {
                // getJSONObject throws if an element is not an object; the catch below then
                // returns "", even if a later entry would have matched.
                JSONObject linkObject = linkArray.getJSONObject(i);
                if (TextUtils.equals(linkObject.optString(SITE_KEY), site)) {
                    return linkObject.optString(LINK_KEY);
                }
            }
            return "";
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "getBusinessLinkFromConfig error, config is not json string.");
            return "";
        }
    }

    public static String getUriParam(Uri uri, String key) {
        return UrlUtil.getQueryParameter(key, uri);
    }

    /**
     * Prefers source, falls back to jumpSource, and returns "H5" when both are absent or empty.
     * For example, ?source=a&jumpSource=b gives "a", and ?jumpSource=b alone gives "b".
     */
    public static String getJumpSource(Uri uri) {
        String uriParam = getUriParam(uri, "source");
        if (TextUtils.isEmpty(uriParam)) {
            uriParam = getUriParam(uri, "jumpSource");
            if (TextUtils.isEmpty(uriParam)) {
                return "H5";
            }
        }
        return uriParam;
    }

    public static boolean isRechargeAction(String action) {
        return jumpActions.containsKey(action);
    }

    public static void jumpToRechargeCenter(Activity activity, Uri uri) {
        jumpToRechargeCenterPage(activity, uri);
    }

    public static void jumpToTrafficZone(Activity activity, Uri uri) {
        jumpToTrafficZonePage(activity, uri);
    }

    public static void jumpToDiscountTraffic(Activity activity, Uri uri) {
        jumpToRechargeDiscount(activity, uri);
    }

    public static void jumpToRechargeRecord(Activity activity, Uri uri) {
        startRechargeRecordPage(activity, uri);
    }

    /**
     * Runs openDiscountTrafficUrl on a pool worker, where the dictionary lookup happens. The web
     * view is started later from the UI thread, so this method returns before the page opens.
     */
    public static void jumpToRechargeDiscount(final Activity activity, final Uri uri) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "dealJumpToRechargeDiscount", new Runnable() {
            public final void run() {
                RechargeExternalJumpUtil.openDiscountTrafficUrl(activity, uri);
            }
        });
    }

    public static void jumpToRechargeCenterPage(Activity activity, Uri uri) {
        LogC.info(LOG_TAG, "jump to recharge center", false);
        Intent intent = new Intent(activity, RechargeCenterActivity.class);
        // setFlags replaces any existing flags with CLEAR_TOP, so if a RechargeCenterActivity is
        // already in the task, the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        putRechargeExtras(intent, uri);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Same thread handoff as jumpToRechargeDiscount, but uses the more_traffic_url dictionary key.
     */
    public static void jumpToTrafficZonePage(final Activity activity, final Uri uri) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "jumpToRechargeTrafficH5", new Runnable() {
            public final void run() {
                RechargeExternalJumpUtil.openMoreTrafficUrl(activity, uri);
            }
        });
    }

    public static void startRechargeRecordPage(Activity activity, Uri uri) {
        // The URI is not read here, so the record page starts with no extras.
        SafeStartActivityUtil.startActivity(activity, new Intent(activity, RechargeRecordActivity.class));
    }

    public static void openDiscountTrafficUrl(Activity activity, Uri uri) {
        openRechargeWebUrl(activity, "discount_traffic_url", uri);
    }

    public static void openMoreTrafficUrl(Activity activity, Uri uri) {
        openRechargeWebUrl(activity, "more_traffic_url", uri);
    }

    /**
     * Opens the built URL in the wallet web view with the recharge biz name and three JS
     * interfaces, with back navigation on and the native title hidden. It is called from the UI
     * thread by openRechargeWebUrl.
     */
    public static void openRechargeWebView(Uri.Builder builder, Activity activity) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(builder.toString());
        TrafficRechargeJavaScriptInterface trafficRechargeJavaScriptInterface = new TrafficRechargeJavaScriptInterface();
        walletWebViewIntentData.setBizName("recharge_url_white_list");
        walletWebViewIntentData.addJsInterface(trafficRechargeJavaScriptInterface);
        walletWebViewIntentData.addJsInterface(new WalletAccountInfoJsInterface());
        walletWebViewIntentData.addJsInterface(new WalletTokenInfoJsInterface());
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setShowTitle(false);
        WalletWebViewActivity.start(activity, walletWebViewIntentData);
    }

    public static void openRechargeWebUrl(final Activity activity, String urlKey, Uri uri) {
        // The base URL comes from the recharge_url dictionary entry for urlKey. activityCode is
        // concatenated as raw text, while the later parameters are encoded by
        // appendQueryParameter. The result looks like
        // base?activityCode=A&mainChannel=M&subChannel=S&source=X&extend=E&h5Title=false&isStatusBarAdaptDarkMode=true.
        final Uri.Builder builder = Uri.parse(GetDicUtil.getDicValue("recharge_url", urlKey) + "?activityCode=" + getUriParam(uri, "activityCode")).buildUpon().appendQueryParameter("mainChannel", getUriParam(uri, "mainChannel")).appendQueryParameter("subChannel", getUriParam(uri, "subChannel")).appendQueryParameter("source", getJumpSource(uri)).appendQueryParameter("extend", getUriParam(uri, "extend")).appendQueryParameter("h5Title", "false").appendQueryParameter("isStatusBarAdaptDarkMode", "true");
        UIUtil.runOnUiThread(new Runnable() {
            public final void run() {
                RechargeExternalJumpUtil.openRechargeWebView(builder, activity);
            }
        });
    }

    /**
     * Copies seven query parameters into string extras with the same names. source is copied as is
     * here, without the getJumpSource fallback used for the web pages.
     */
    public static void putRechargeExtras(Intent intent, Uri uri) {
        intent.putExtra("couponNo", getUriParam(uri, "couponNo"));
        intent.putExtra("activityCode", getUriParam(uri, "activityCode"));
        intent.putExtra("mainChannel", getUriParam(uri, "mainChannel"));
        intent.putExtra("subChannel", getUriParam(uri, "subChannel"));
        intent.putExtra("extend", getUriParam(uri, "extend"));
        intent.putExtra("source", getUriParam(uri, "source"));
        intent.putExtra("rechargeType", getUriParam(uri, "rechargeType"));
    }
}
