/*
 * Opens the credit-card application web page and reports each opening to analytics. Menu items and
 * JavaScript interfaces are kept in two static lists that the init methods fill and that later
 * launches reuse. The default, titled and page entry points all lead to jumpToApplyCreditCardPage,
 * which starts the web view with the menu shown and then reports the scene.
 * jumpToCreditCardWithChannels goes through CreditCardDeepLinkUtil with channel parameters
 * instead.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.oto.system.context.OTOContext;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.MenuItemData;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class ApplyCreditCardUtil {

    public static final String TAG = "ApplyCreditCardUtil";

    public static final String SCENE_UTIL_NAME = "wallet_apply_credit_util";

    /**
     * Shared across the process; initMenuItems adds to it only while it is empty, and every launch
     * with showMenu passes it to the web view.
     */
    public static final ArrayList<MenuItemData> menuItems = new ArrayList<MenuItemData>();

    /**
     * Shared across the process; initJsInterfaces adds to it only while it is empty, and each
     * entry is attached to every web view this class starts.
     */
    public static final ArrayList<BaseJSInterface> jsInterfaces = new ArrayList<BaseJSInterface>();

    public static void jumpToCreditCardWithChannels(Activity activity, String compositionCode, String programCode) {
        HashMap<String, String> mBundle = new HashMap<String, String>();
        // mainPage is passed as the string "true", and the two codes go in as the main and sub
        // channel.
        mBundle.put("mainPage", "true");
        mBundle.put("mainChannel", compositionCode);
        mBundle.put("subChannel", programCode);
        CreditCardDeepLinkUtil.getInstance().jumpToApplyCreditCard(activity, mBundle);
    }

    public static void initJsInterfaces(ArrayList<BaseJSInterface> jsInterfaceList) {
        // Once any interface is registered, later calls are ignored, so the first non-empty list
        // wins.
        if (jsInterfaces.size() > 0) {
            LogC.debug(TAG, "Credit Card JavaScript Interface Already initialized");
            return;
        }

        // An argument that ListUtils reports empty leaves the static list untouched, so a later
        // call can still fill it.
        if (ListUtils.isEmpty(jsInterfaceList)) {
            LogC.debug(TAG, "Argument JavaScript interface list is null or empty!");
            return;
        }

        jsInterfaces.addAll(jsInterfaceList);
    }

    public static void initMenuItems(ArrayList<MenuItemData> menuItemsAp) {
        // An empty argument leaves the list empty, so a later call can still fill it.
        if (menuItems.size() > 0) {
            LogC.debug(TAG, "Menu items already initialized");
            return;
        }

        menuItems.addAll(menuItemsAp);
    }

    public static void jumpToDefaultApplyCreditCard(@NonNull Activity activity, @NonNull String from) {
        // Uses the main page URL from CreditCardDeepLinkUtil, with the title shown.
        jumpToApplyCreditCardWithTitle(activity, CreditCardDeepLinkUtil.getInstance().getMainPage(), from);
    }

    public static void jumpToApplyCreditCardWithTitle(@NonNull Activity activity, String url, @NonNull String from) {
        jumpToApplyCreditCardPage(activity, url, from, true);
    }

    public static void jumpToApplyCreditCardPage(@NonNull Activity activity, String url, @NonNull String from, boolean showTitle) {
        LogC.info(TAG, " jumpToApplyCreditCardPage [start] from  " + from, false);
        // On this path the menu is always shown, and the analytics event is sent after the
        // activity is started.
        startApplyCreditCardWebView(activity, url, from, showTitle, true);
        reportApplyCreditCardScene(from);
        LogC.info(TAG, " jumpToApplyCreditCardPage [end]", false);
    }

    public static void startApplyCreditCardWebView(@NonNull Activity activity, String url, @NonNull String from,
                                                   boolean showTitle, boolean showMenu) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();

        if (showMenu) {
            walletWebViewIntentData.setMenuItemData(menuItems);
            walletWebViewIntentData.setMenuIcon(R.drawable.ic_action_bar_overflow_btn_new);
        }

        // An empty or null url falls back to the deep-link main page.
        if (!TextUtils.isEmpty(url)) {
            walletWebViewIntentData.setUrl(url);
        } else {
            walletWebViewIntentData.setUrl(CreditCardDeepLinkUtil.getInstance().getMainPage());
        }
        walletWebViewIntentData.setShowH5Title(showTitle);
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setBizName("BankCard_CreditCard");
        // The lambda reads the dictionary value each time the web view calls it, not once at
        // launch.
        walletWebViewIntentData.setGetUrlInterface(() -> getApplyCreditCardUrl());
        // Adds whatever initJsInterfaces registered; without an earlier init the page gets no
        // extra interfaces.
        for (BaseJSInterface jsInterface : jsInterfaces) {
            walletWebViewIntentData.addJsInterface(jsInterface);
        }

        walletWebViewIntentData.setCanGoBack(true);

        walletWebViewIntentData.setShowBackArrow(true);

        walletWebViewIntentData.setAbleBanOverLay(false);

        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
        // With showTitle false, neither the H5 title nor the fixed credit-card title is requested.
        if (showTitle) {
            walletWebViewIntentData.setTitle(activity.getString(R.string.bankcard_credit_card));
        }

        // Only launches from wallet_home are tagged with the come-from flag.
        if (TextUtils.equals("wallet_home", from)) {
            walletWebViewIntentData.setFlagComeFrom("start_from_apply_credit_card");
        }
        WalletWebViewActivity.start(activity, walletWebViewIntentData);
    }

    public static String getApplyCreditCardUrl() {
        return GetDicUtil.getDicValue("ApplyCreditCard", "creditCardUrl");
    }

    public static void reportApplyCreditCardScene(String from) {
        HianalyticsSceneInfo hianalyticsSceneInfo = new HianalyticsSceneInfo("wallet_apply_credit", SCENE_UTIL_NAME, "",
                0);
        hianalyticsSceneInfo.setEventResult("0");
        hianalyticsSceneInfo.setEventResultDes("receive message");
        hianalyticsSceneInfo.setSceneResult("0");
        // The LinkedHashMap keeps the scene fields first and the added keys after them, in the
        // order they are put.
        LinkedHashMap linkedMap = new LinkedHashMap(hianalyticsSceneInfo.toLogMap());
        linkedMap.put("timestamp", "" + System.currentTimeMillis());
        linkedMap.put("UID", "" + AccountManager.getInstance().getUserId2());
        // String concatenation turns a null from into the text "null" instead of failing.
        linkedMap.put("isFrom", "" + from);
        linkedMap.put("appVersion", OTOContext.getInstance().getAppVersion());
        linkedMap.put("model", Build.MODEL);
        WalletHiAnalytics.onEvent(0, hianalyticsSceneInfo.getSceneId(), linkedMap);
    }
}
