/*
 * Decides whether the UnionPay restricted feedback entry is shown, and opens its web page. Showing
 * it needs a China account, a "unionRestrictedFeedback" JSON entry in the financial dictionary
 * whose switchVersion is not above the app version, and a support flag from the server. The flag
 * is cached in NFCPreferences together with the time of the last successful query.
 * queryFeedbackSupport refreshes the cache on a pool thread when it is older than 24 hours or when
 * forced, while isShowRestrictedMenu only reads it. The menu item built here opens the page at the
 * dictionary's h5Url and reports a click event.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;

import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.request.GetFeedbackSupportRequest;
import com.huawei.wallet.bankcard.server.response.GetFeedbackSupportResponse;
import com.huawei.wallet.base.module.webview.MenuItemData;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.WalletEncryptDataJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener.FeedbackSupportCallback;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联受限反馈工具类
 *
 */
public class UnionRestrictedFeedbackUtil
{
    /**
     * Holds the cached server answer; it reads false when nothing was stored.
     */
    public static final String SP_KEY_FEEDBACK_SUPPORT = "is_feedback_support";

    /**
     * Holds the time in milliseconds of the last successful server query; 0 means none, which
     * isValidate treats as expired.
     */
    public static final String SP_KEY_FEEDBACK_LAST_TIME = "sp_feedback_last_time";

    public static final String TAG = UnionRestrictedFeedbackUtil.class.getSimpleName();

    public static final String EVENT_FEEDBACK_ENTER_CLICK = "wallet_fin_feedback_enter_click";

    public static final String FEEDBACK_TYPE_10 = "10";

    public static final String FEEDBACK_TYPE_11 = "11";

    public static final String FEEDBACK_TYPE_20 = "20";

    public static final String FEEDBACK_TYPE_21 = "21";

    public static final String FEEDBACK_TYPE_22 = "22";

    public static final String FEEDBACK_TYPE_30 = "30";

    public static final String FEEDBACK_TYPE_31 = "31";

    public static final String FEEDBACK_TYPE_32 = "32";

    public static final String KEY_JUMP_SRC = "jump_src";

    public static final String KEY_ENTRANCE = "entrance";

    /**
     * Both location permissions must be granted before asyncRefreshLocation asks for a refresh.
     */
    public static final String PERMISSION_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    public static final String PERMISSION_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    /**
     * get the log tag of the class
     *
     * @return log tag
     */
    public static String getTag()
    {
        return TAG;
    }

    public static void asyncRefreshLocation(Context context)
    {
        // Permissions are checked on the app context; the given context is only passed on to the
        // location manager.
        boolean hasPermission =
            BaseLibUtil.hasPermission(BaseCommonContext.getAppContext(), PERMISSION_FINE_LOCATION)
                && BaseLibUtil.hasPermission(BaseCommonContext.getAppContext(), PERMISSION_COARSE_LOCATION);
        LogC.info(TAG, "asyncRefreshLocation hasPermission = " + hasPermission, false);
        if (hasPermission)
        {
            LogC.debug(TAG, "start refreshLocation");
            WalletHmsLocationManager.getInstance().refreshLocation(context, TAG, true);
        }
    }

    /**
     * Builds the feedback menu item, or null when feedback is not supported.
     *
     * @param eventMap report parameters for the click event
     * @return menu item or null
     */
    public static MenuItemData getFeedbackMenuItemData(final HashMap<String, String> eventMap)
    {
        // The refresh runs asynchronously, so the check on the next line reads the value cached
        // before it. On a first call with no cache, the item is hidden even if the server would
        // allow it.
        queryFeedbackSupport(BaseCommonContext.getAppContext(), false, null);
        boolean isShow = isShowRestrictedMenu(BaseCommonContext.getAppContext());
        if (!AccountComonUtil.isChinaAccount() || !isShow)
        {
            LogC.warn(TAG, "isShowRestrictedMenu not support feedback", false);
            return null;
        }
        MenuItemData.MenuItemClick itemClick = new MenuItemData.MenuItemClick()
        {

            // A click opens the page with the class tag as jump source and reports the click with
            // the caller's event map.
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                LogC.info(getTag(), "onMenuItemClick feedback", false);
                startUnionRestrictedPage(BaseCommonContext.getAppContext(), getTag());
                reportFeedbackEnterClick(eventMap);
                return false;
            }
        };
        return new MenuItemData(BaseCommonContext.getAppContext().getResources().getString(R.string.bankcard_union_restricted_feedback),
            itemClick);
    }

    /**
     * getPaymentCodeMenuItemDataList
     *
     * @param eventMap report parameters for the click event
     * @return menu items
     */
    public static ArrayList<MenuItemData> getPaymentCodeMenuItemDataList(HashMap<String, String> eventMap)
    {
        // The list holds at most one item and is empty, never null, when feedback is hidden.
        ArrayList<MenuItemData> menuItemDataArrayList = new ArrayList<MenuItemData>(8);
        MenuItemData menuItemData = getFeedbackMenuItemData(eventMap);
        if (menuItemData != null)
        {
            menuItemDataArrayList.add(menuItemData);
        }
        return menuItemDataArrayList;
    }

    public static boolean isShowRestrictedMenu(Context context)
    {
        LogC.info(TAG, "isShowRestrictedMenu start. ", false);
        // Non-China accounts get false before any configuration is read.
        if (!AccountComonUtil.isChinaAccount())
        {
            LogC.info(TAG, "isShowRestrictedMenu: oversea", false);
            return false;
        }
        // The default "" for a missing key makes the empty check below return false.
        String spValue = GetDicUtil.getDicValue("financial.dic", "unionRestrictedFeedback", "");
        if (StringUtil.isEmpty(spValue, true))
        {
            LogC.info(TAG, "isShowRestrictedMenu: sp is empty", false);
            return false;
        }
        try
        {
            JSONObject sourceJObj = new JSONObject(spValue);
            long version = JSONHelper.getLong(sourceJObj, "switchVersion");
            int currentVersion = WalletPackageUtil.getInstance().getVersionCode(context);
            LogC.info(TAG, "isShowRestrictedMenu version=" + version + ",currentVersion=" + currentVersion, false);
            // The app version must be at or above switchVersion. Example: with switchVersion 1000,
            // app version 1200 reads the cached flag, while app version 900 falls through to
            // false.
            if (currentVersion >= version)
            {
                // Only the cache is read here; there is no server call.
                boolean isSupport = NFCPreferences.getInstance(context).getBoolean(SP_KEY_FEEDBACK_SUPPORT, false);
                LogC.info(TAG, "isShowRestrictedMenu spValue is " + isSupport, false);
                return isSupport;
            }
        }
        catch (JSONException exception)
        {
            // JSON that cannot be parsed hides the menu.
            LogC.error(TAG, "isShowRestrictedMenu JSONException");
        }
        LogC.info(TAG, "isShowRestrictedMenu false", false);
        return false;
    }

    /**
     * isShowRestrictedHomePageWeb
     *
     * @return boolean
     */
    public static boolean shouldShowRestrictedMenu()
    {
        return isShowRestrictedMenu(BaseCommonContext.getAppContext());
    }

    public static boolean isShowRestrictedHomePageWeb()
    {
        // A logged-out user gets false, and no server query is made.
        if (!AccountComonUtil.isAccountLogin(BaseCommonContext.getAppContext()))
        {
            return false;
        }
        // Same asynchronous refresh as in getFeedbackMenuItemData, so the check that follows reads
        // the value cached earlier.
        queryFeedbackSupport(BaseCommonContext.getAppContext(), false, null);
        return isShowRestrictedMenu(BaseCommonContext.getAppContext());
    }

    /**
     * Whether the cached support result was queried within the last 24 hours.
     */
    public static boolean isValidate(Context context)
    {
        long preTime = NFCPreferences.getInstance(context).getLong(SP_KEY_FEEDBACK_LAST_TIME, 0L);
        // 86400000 ms is 24 hours. Example: with the last query at T, the result is true at T + 23
        // h and false at T + 25 h. With no stored time, the default 0 makes the gap the whole
        // current time, so the result is false.
        boolean isValidate = System.currentTimeMillis() - preTime <= 86400000L;
        LogC.info(TAG, " isValidate result is " + isValidate, false);
        return isValidate;
    }

    public static void runQueryFeedbackSupport(Context context, FeedbackSupportCallback callback)
    {
        // This is a blocking network call, so it must run off the main thread, as
        // queryFeedbackSupport arranges. The callback runs whether or not the query succeeded.
        queryServerFeedbackSupport(context);
        if (callback != null)
        {
            callback.onFeedback();
        }
    }

    public static void onBackPressedFinish(WalletWebViewActivity activity)
    {
        // Nothing is done when the activity or its H5 container is missing.
        if (activity == null || activity.getH5Container() == null)
        {
            return;
        }
        LogC.info(TAG, "onBackPressedFinish ", false);
        // Back handling is passed to webViewGoBackWithJs with the container's web view.
        AndroidCommonUtil.webViewGoBackWithJs(activity.getH5Container().getWebView(), activity);
    }

    /**
     * Queries whether feedback is supported, using the cached result unless forced.
     *
     * @param context context
     * @param isForce query the server even when the cached result is still valid
     * @param callback notified when the query is done
     */
    public static void queryFeedbackSupport(final Context context, final boolean isForce, final FeedbackSupportCallback callback)
    {
        final String tag = "queryFeedbackSupport";
        LogC.info(TAG, " queryFeedbackSupport isForce is " + isForce, false);
        // A cache less than 24 hours old is used unless the call is forced. In that case the
        // callback runs at once on the caller's thread; otherwise it runs later on a pool thread.
        if (!isForce && isValidate(context))
        {
            if (callback != null)
            {
                callback.onFeedback();
            }
            return;
        }
        // The server query runs on a pool thread under task id 10020.
        ThreadPoolFactory.submitTask(10020, TAG, tag, () -> runQueryFeedbackSupport(context, callback));
    }

    public static String queryRestrictedUrl(Context context)
    {
        LogC.info(TAG, "queryRestrictedUrl start", false);
        // When the entry would be hidden, the URL is "", and startUnionRestrictedPage passes it on
        // as is.
        boolean isShowH5 = isShowRestrictedMenu(context);
        if (!isShowH5)
        {
            LogC.info(TAG, "queryRestrictedUrl, not need", false);
            return "";
        }
        // Because isShowRestrictedMenu returned true, this value has already been parsed as JSON
        // once.
        String spValue = GetDicUtil.getDicValue("financial.dic", "unionRestrictedFeedback", "");
        String url = "";
        try
        {
            JSONObject sourceJObj = new JSONObject(spValue);
            url = JSONHelper.getString(sourceJObj, "h5Url");
        }
        catch (JSONException e)
        {
            // On a parse error the URL stays "".
            LogC.error(TAG, "isShowRestrictedMenu JSONException");
        }
        LogC.info(TAG, "queryRestrictedUrl end. is empty:" + TextUtils.isEmpty(url), false);
        return url;
    }

    public static void queryServerFeedbackSupport(Context context)
    {
        LogC.info(TAG, " queryServerFeedbackSupport", false);
        GetFeedbackSupportRequest serviceRequest = new GetFeedbackSupportRequest();
        // The device model is sent as the terminal.
        serviceRequest.setTerminal(Build.MODEL);
        GetFeedbackSupportResponse serviceResponse =
            new BankCardServer(context).sendRequest("get.feedback.support", serviceRequest, GetFeedbackSupportResponse.class);
        // A null response or a non-zero return code leaves both the flag and the time unchanged,
        // so an expired cache stays expired and the next query tries the server again.
        if (serviceResponse == null || serviceResponse.returnCode != 0)
        {
            LogC.warn(TAG, "queryServerFeedbackSupport error", false);
            return;
        }
        boolean result = serviceResponse.isSupport();
        // The flag and the time are written together; the time is what lets later non-forced
        // queries skip the server for 24 hours.
        NFCPreferences.getInstance(context).putBoolean(SP_KEY_FEEDBACK_SUPPORT, result);
        NFCPreferences.getInstance(context).putLong(SP_KEY_FEEDBACK_LAST_TIME, System.currentTimeMillis());
        LogC.info(TAG, " queryServerFeedbackSupport success. result is " + result, false);
    }

    public static void reportFeedbackEnterClick(HashMap<String, String> eventMap)
    {
        // Reported under wallet_fin_feedback_enter_click with the caller's map passed as is.
        NfcHianalyticsUtil.reportEvent(BaseCommonContext.getAppContext(), EVENT_FEEDBACK_ENTER_CLICK, eventMap);
    }

    /**
     * Opens the restricted feedback web page.
     *
     * @param context context
     * @param jumpSrc jump source
     */
    public static void startUnionRestrictedPage(Context context, String jumpSrc)
    {
        LogC.info(TAG, "startUnionRestrictedPage start", false);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        // The URL comes from queryRestrictedUrl, which checks the show conditions again.
        intentData.setUrl(queryRestrictedUrl(context));
        intentData.setBizName("BankCard_Feedback");
        intentData.setbFullScreen(true);
        intentData.setShowH5TitleBar(false);
        intentData.setShowH5Title(false);
        intentData.setNeedHideProcess(true);
        intentData.setDeleteAllPhoto(true);
        intentData.addJsInterfaces(WalletWebViewActivityUtil.getCommonJsInterfaces(""));
        intentData.addJsInterface(new WalletEncryptDataJSInterface());
        // Back presses on the page go through onBackPressedFinish.
        intentData.setBackPressedFinishListener(activity -> onBackPressedFinish(activity));
        WalletWebViewActivity.startWebView(context, intentData);
        // The location refresh starts after the page is launched, and only when both location
        // permissions are granted.
        asyncRefreshLocation(context);
        LogC.info(TAG, "startUnionRestrictedPage end", false);
    }

    /**
     * Same as startUnionRestrictedPage.
     */
    public static void startRestrictedPage(Context context, String jumpSrc)
    {
        startUnionRestrictedPage(context, jumpSrc);
    }

    /**
     * Same as reportFeedbackEnterClick, as are reportFeedbackEntrance and reportFeedback below.
     */
    public static void reportFeedbackClick(HashMap<String, String> eventMap)
    {
        reportFeedbackEnterClick(eventMap);
    }

    public static void reportFeedbackEntrance(HashMap<String, String> eventMap)
    {
        reportFeedbackEnterClick(eventMap);
    }

    public static void reportFeedback(HashMap<String, String> eventMap)
    {
        reportFeedbackEnterClick(eventMap);
    }

    /**
     * Same as getPaymentCodeMenuItemDataList, as is buildFeedbackMenuItems below.
     */
    public static ArrayList<MenuItemData> buildMenuItemData(HashMap<String, String> eventMap)
    {
        return getPaymentCodeMenuItemDataList(eventMap);
    }

    public static ArrayList<MenuItemData> buildFeedbackMenuItems(HashMap<String, String> eventMap)
    {
        return getPaymentCodeMenuItemDataList(eventMap);
    }
}
