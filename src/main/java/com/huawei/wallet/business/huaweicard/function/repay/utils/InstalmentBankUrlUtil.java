/*
 * Opens a bank's instalment H5 page and its instalment-record page in the wallet web view, and
 * routes to a transparent activity for distributed instalment. jumpToBankInstalment attaches an
 * overflow menu item to the instalment page. When that item is clicked and onInstalmentRecordClick
 * confirms the network is up, jumpToH5Agreement runs loadInstalmentRecordPage on a pool thread.
 * That method fetches the record URL from the card-detail service synchronously and, on success,
 * starts a second web view set up for the bank. The bank id captured at the first step is carried
 * through every later call, where it selects request fields, JS interfaces and URL interception.
 */
package com.huawei.wallet.business.huaweicard.function.repay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.MenuItemData;
import com.huawei.wallet.base.module.webview.WalletMenuItemClick;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HuaweiCardDeepLinkBuilder;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUrlToastUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.UrlIssuingBankHelper;
import com.huawei.wallet.business.huaweicard.base.view.HuaweiCardShareInterface;
import com.huawei.wallet.business.huaweicard.base.view.HwcCommonUrlIntercept;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.function.repay.ui.InstalmentBankTransparentActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

public final class InstalmentBankUrlUtil {
    /**
     * Origin flags for the two web views; their values match the literals passed to
     * setFlagComeFrom in jumpToBankInstalmentH5 and loadInstalmentRecordPage.
     */
    public static final String FLAG_INSTALMENT_RECORD_WEB = "INSTALMENTRECORD_WEB_FLAG";
    public static final String FLAG_INSTALMENT_WEB = "INSTALMENT_WEB_FLAG";
    public static final String TAG = "InstalmentBankUrlUtil";
    /**
     * Category code sent in every record URL fetch; URL_SUB_CATEGORY is added only for the one
     * bank id checked in loadInstalmentRecordPage.
     */
    public static final String URL_CATEGORY = "20";
    public static final String URL_SUB_CATEGORY = "1";

    /**
     * Opens the instalment page with back navigation, an overflow icon holding the given menu
     * items, sharing turned off and a background that adapts to the dark theme. A null activity
     * makes it do nothing, and the title always comes from a string resource.
     */
    public static void jumpToBankInstalmentH5(Activity activity, String repayInstalmentTitle, String url, String bankId, ArrayList<MenuItemData> menuItemInstalmentRecord) {
        if (activity != null) {
            LogHuaweiCard.info(TAG, "start jumpToBankInstalmentH5", false);
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setMenuItemData(menuItemInstalmentRecord);
            walletWebViewIntentData.setMenuIcon(R.drawable.ic_action_bar_overflow_btn_new);
            walletWebViewIntentData.setUrl(url);
            walletWebViewIntentData.setShareEnable(false);
            walletWebViewIntentData.setCanGoBack(true);
            walletWebViewIntentData.setShowBackArrow(true);
            walletWebViewIntentData.setAbleBanOverLay(false);
            walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
            walletWebViewIntentData.setFlagComeFrom("INSTALMENT_WEB_FLAG");
            // When the URL is not recognized as a card URL, the web view shows a hint on opening
            // it, and the hint text names the bank looked up from the same URL.
            walletWebViewIntentData.setShowHintWhenOpenThirdH5(UrlIssuingBankHelper.getInstance().isNotHuaweiCardUrl(url));
            walletWebViewIntentData.setCustomToastContent(HuaweiCardUrlToastUtil.getGoingToBankPageHint(activity, UrlIssuingBankHelper.getInstance().getBankNameByUrl(url)));
            walletWebViewIntentData.setTitle(activity.getString(com.huawei.wallet.business.huaweicard.R.string.huaweicard_repay_instalment));
            WalletWebViewActivity.startWebView(activity, walletWebViewIntentData);
        }
    }

    /**
     * Starts the transparent routing activity for the bank, passing whether to show loading and
     * where to return afterwards as extras; a null context only logs.
     */
    public static void jumpToDistributeInstalment(String bankId, Context context, boolean isShowLoading, String instalmentReturnUrl) {
        if (context == null) {
            LogHuaweiCard.info(TAG, "jumpToDistributeInstalment context is null", false);
            return;
        }
        SafeIntent safeIntent = BasicRouteUtil.buildRouteIntent(bankId, null);
        // NEW_TASK is needed because the context may not be an Activity, and Android refuses to
        // start an activity from a non-Activity context without it.
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeIntent.setClass(context, InstalmentBankTransparentActivity.class);
        safeIntent.putExtra("is_show_loading", isShowLoading);
        safeIntent.putExtra("instalment_return_url", instalmentReturnUrl);
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    /**
     * Builds a single instalment-record overflow entry bound to bankId, then opens the instalment
     * page with it; both strings come from the application context, so the caller's activity is
     * only used to launch.
     */
    public static void jumpToBankInstalment(final Activity activity, final String bankId, String url) {
        LogC.info(TAG, "start jump to bank instalment H5");
        ArrayList<MenuItemData> menuItemInstalmentRecord = new ArrayList();
        menuItemInstalmentRecord.add(new MenuItemData(BaseCommonContext.getContext().getString(com.huawei.wallet.business.huaweicard.R.string.huaweicard_repay_instalment_record), new WalletMenuItemClick() {
            // This parameter shadows the outer activity, so the record page is launched from
            // whichever activity the menu click passes in, with the captured bankId.
            public boolean onActivityMenuItemClick(Activity activity, MenuItem item) {
                return InstalmentBankUrlUtil.onInstalmentRecordClick(bankId, activity, item);
            }
        }));
        jumpToBankInstalmentH5(activity, BaseCommonContext.getContext().getString(com.huawei.wallet.business.huaweicard.R.string.huaweicard_repay_instalment), url, bankId, menuItemInstalmentRecord);
    }

    public static void jumpToH5Agreement(final Activity activity, final String bankId) {
        // Runs off the calling thread because loadInstalmentRecordPage waits on a network fetch.
        ThreadPoolFactory.execute(10010, TAG, "jumpToH5Agreement", new Runnable() {
            public void run() {
                InstalmentBankUrlUtil.loadInstalmentRecordPage(bankId, activity);
            }
        });
    }

    /**
     * Returns true (click consumed) whenever the network is connected, even if activity is null
     * and nothing opens; otherwise it shows a no-network toast and returns false.
     */
    public static boolean onInstalmentRecordClick(String bankId, Activity activity, MenuItem item) {
        LogC.info(TAG, new StringBuilder().append("activity: ").append(activity != null).toString());
        if (NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
            if (activity != null) {
                jumpToH5Agreement(activity, bankId);
            } else {
                LogC.warn(TAG, "jump to bank instalment H5 activity is null!");
            }
            return true;
        }
        BaseLibUtil.showNoNetworkToast(activity);
        LogHuaweiCard.error(TAG, "network isn't connected...", false);
        return false;
    }

    /**
     * Called from the pool thread started by jumpToH5Agreement, since fetchUrl returns its
     * response synchronously.
     */
    public static void loadInstalmentRecordPage(String bankId, Activity activity) {
        UrlFetchRequest urlFetchRequest = new UrlFetchRequest(bankId);
        urlFetchRequest.setVersion("2.0");
        urlFetchRequest.setUrlCategory(URL_CATEGORY);
        // Only this bank id adds the sub-category to the request.
        if (TextUtils.equals("CITIC", bankId)) {
            urlFetchRequest.setUrlSubCategory(URL_SUB_CATEGORY);
        }
        // The return URL is a deep link to the instalment-record result page for this bank, which
        // the bank page can use to send the user back.
        urlFetchRequest.setReturnUrl(HuaweiCardDeepLinkBuilder.buildDeepLink("com.huawei.huaweicard.intent.action.INSTALMENT_RECORD_BANK_RESULT_PAGE", bankId));
        LogHuaweiCard.info(TAG, "start to getUrlFetch", false);
        UrlFetchResponse urlFetchResponse = new CardDetailQueryServiceImpl(activity).fetchUrl(urlFetchRequest);
        LogHuaweiCard.info(TAG, "getUrlFetch end", false);
        // Any non-zero return code counts as failure: the service's error message is shown and no
        // page opens.
        if (urlFetchResponse.returnCode != 0) {
            LogHuaweiCard.info(TAG, "get InstalmentRecord url is failed", false);
            ToastManager.show(activity, urlFetchResponse.getErrorCodeMsg());
            return;
        }
        LogHuaweiCard.info(TAG, "getUrlFetch success", false);
        String url = urlFetchResponse.getRedirectUrl();
        // A successful response without a redirect URL only logs; the user gets no toast.
        if (StringUtil.isEmpty(url)) {
            LogHuaweiCard.error(TAG, "Record page url is empty!", false);
            return;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.addJsInterface(new HuaweiCardShareInterface(bankId));
        walletWebViewIntentData.setShowHintWhenOpenThirdH5(UrlIssuingBankHelper.getInstance().isNotHuaweiCardUrl(url));
        walletWebViewIntentData.setCustomToastContent(HuaweiCardUrlToastUtil.getGoingToBankPageHint(activity, UrlIssuingBankHelper.getInstance().getBankNameByUrl(url)));
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setTitle(BaseCommonContext.getContext().getString(com.huawei.wallet.business.huaweicard.R.string.huaweicard_repay_instalment_record));
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setShowBackArrow(true);
        // This bank shows the H5 page's own title bar in a normal window; every other bank gets
        // full screen without it.
        if (TextUtils.equals("CGB", bankId)) {
            walletWebViewIntentData.setShowH5TitleBar(true);
            walletWebViewIntentData.setbFullScreen(false);
        } else {
            walletWebViewIntentData.setShowH5TitleBar(false);
            walletWebViewIntentData.setbFullScreen(true);
        }
        walletWebViewIntentData.setFlagComeFrom("INSTALMENTRECORD_WEB_FLAG");
        walletWebViewIntentData.setDicName("huaweicard_business_url");
        // Common JS interfaces are added alongside the share interface, and page loads are
        // intercepted by a handler built for this bank id.
        walletWebViewIntentData.addJsInterfaces(WalletWebViewActivityUtil.getJsInterfaces(""));
        walletWebViewIntentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebViewPage(activity, walletWebViewIntentData, false);
    }
}
