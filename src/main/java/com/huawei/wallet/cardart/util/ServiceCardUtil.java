/*
 * Routes service card taps to the right destination, and loads service card lists for a screen
 * through a chain of asynchronous queries. Taps enter through handleCardClick or
 * dealServiceCardJump, which choose an in-app intent, a web page or jumpToLink by the prefix of
 * the card's "url" value. jumpToLink and jumpWithOtherDeeplink then handle wallet-scheme, native
 * and quick-app links, and fall back to an install dialog when needed. Loading starts in
 * loadCoverCardData: callback parameters are fetched first, then a test-id query runs, then a
 * default query, and any non-empty list is posted to the caller's Handler with the caller's what
 * code. The IServiceCard instance is cached in a shared static field on first use.
 */
package com.huawei.wallet.cardart.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

public class ServiceCardUtil {

    /**
     * jumpToLink opens links with this prefix directly as a VIEW intent, before it checks any
     * package or app_url value.
     */
    public static final String WALLET_SCHEME_PREFIX = "wallet:";

    public static final String logTag;

    /**
     * queryCardsAndNotify sends this as the what code when the default card query fails, so
     * callers should handle it alongside their own msgWhat.
     */
    public static final int MESSAGE_FAILED = -1;

    /**
     * getServiceCard fills this lazily and every loading method shares it; reportCardClick does
     * not use it.
     */
    public static IServiceCard serviceCard;

    static {
        logTag = "ServiceCardUtil";
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * 请求token和回调 展示卡列表
     *
     * @param context      content
     * @param categoryId   顶部展示卡的id
     * @param bcl          bcl回调
     * @param mainHandler mainHandler
     * @param msgWhat      msgWhat
     */
    public static void loadCardsForCallbackData(final Context context, String categoryId, String bcl,
                                                final Handler mainHandler, final int msgWhat) {
        // Passes the callback parameters straight to the test-id query; results reach mainHandler
        // only through that query's callbacks.
        loadCardsByTestId(context, categoryId, bcl, mainHandler, msgWhat);
    }

    /**
     * 拉取推荐卡
     *
     * @param context      content
     * @param categoryId   顶部展示卡id
     * @param mainHandler mainHandler
     * @param msgWhat      msgWhat
     */
    public static void loadDefaultCards(final Context context, final String categoryId,
                                        final Handler mainHandler, final int msgWhat) {
        queryCardsAndNotify(context, categoryId, mainHandler, msgWhat);
    }

    /**
     * 根据deeplink跳转
     *
     * @param context  context
     * @param linkData deeplink地址
     */
    public static void jumpToLink(Context context, HashMap<String, String> linkData) {
        // The map must hold a non-null "url"; "package_name" and "app_url" may be absent.
        String jumpPkgName = linkData.get("package_name");
        String jumpAppUrl = linkData.get("app_url");
        String jumpDeeplink = linkData.get("url");
        if (jumpDeeplink.startsWith(ServiceCardUtil.WALLET_SCHEME_PREFIX)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(jumpDeeplink));
            SafeStartActivityUtil.startActivity(context, new SafeIntent(intent));
            return;
        }
        // Without app_url, only wallet-scheme links can be opened, so the method does nothing.
        if (TextUtils.isEmpty(jumpAppUrl)) {
            return;
        }
        // A "native" app_url means the url value is an intent action handled inside this app. The
        // intent is pinned to this package and given NEW_TASK so that it can be started from a
        // non-Activity context.
        if (jumpAppUrl.startsWith("native")) {
            Intent intentNative = new Intent();
            SafeIntent safeIntentNative = new SafeIntent(intentNative);
            safeIntentNative.setAction(jumpDeeplink);
            ActivityUtil.setIntentPackage(safeIntentNative, context.getPackageName());
            safeIntentNative.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, safeIntentNative);
        } else if (jumpAppUrl.startsWith("hap")) {
            jumpWithOtherDeeplink(context, jumpPkgName, jumpDeeplink, jumpAppUrl);
        }
    }

    /**
     * Plain taps carry no banner, so putBannerExtras adds nothing for them.
     */
    public static void handleCardClick(final Context context, final HashMap<String, String> linkData) {
        dealServiceCardJump(context, linkData, null);
    }

    public static void dealServiceCardJump(final Context context, final HashMap<String, String> linkData,
                                           final String banner) {
        // issuer_id serves two roles: it replaces a URL placeholder and it is added as an intent
        // extra.
        String jumpDeeplink = linkData.get("url");
        String jumpWebTitle = linkData.get("title");
        String openingArgs = linkData.get("issuer_id");

        if (TextUtils.isEmpty(jumpDeeplink)) {
            return;
        }

        // Intent-URI links are parsed into an Intent. Its explicit component and selector are
        // cleared and its package is set to this app, so resolution is limited to this app's own
        // activities. The BROWSABLE category is added, as for links opened from a browser.
        if (jumpDeeplink.startsWith("#Intent")) {
            try {
                Intent intentUri = Intent.parseUri(jumpDeeplink, 0);
                intentUri.setComponent(null);
                intentUri.setSelector(null);
                try {
                    if (context.getPackageName() != null) {
                        intentUri.setPackage(context.getPackageName());
                    }
                } catch (IllegalArgumentException e) {
                    LogC.error(ServiceCardUtil.getLogTag(), "dealServiceCardJump error getPackageName ");
                }
                intentUri.addCategory("android.intent.category.BROWSABLE");
                intentUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                putBannerExtras(intentUri, openingArgs, banner);
                SafeStartActivityUtil.startActivity(context, intentUri);
            } catch (URISyntaxException e2) {
                LogC.warn(ServiceCardUtil.getLogTag(), "onClickEvent parse uri error");
            }
        } else if (jumpDeeplink.startsWith("http") || jumpDeeplink.startsWith("https")) {
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            // Every literal "t_hw_normal" in the link is replaced by issuer_id when one is
            // present. For example, "…?from=t_hw_normal" with issuer_id "A7" becomes "…?from=A7".
            if (jumpDeeplink.contains("t_hw_normal") && !TextUtils.isEmpty(openingArgs)) {
                intentData.setUrl(jumpDeeplink.replace("t_hw_normal", openingArgs));
            } else {
                intentData.setUrl(jumpDeeplink);
            }
            intentData.setTitle(jumpWebTitle);
            intentData.setDicName("awards");
            intentData.setShowHintWhenOpenThirdH5(true);
            intentData.setBkgNeedAdapterDarkTheme(true);
            WalletWebViewActivity.start(context, intentData);
        } else {
            // Anything else, including wallet-scheme links, goes through jumpToLink with the same
            // map.
            jumpToLink(context, linkData);
        }
    }

    /**
     * 上报当前卡片已点击
     *
     * @param context content
     * @param cardID  卡片id
     */
    public static void reportCardClick(Context context, String cardID) {
        // Looks up the component on each call instead of using the cached serviceCard, then saves
        // the clicked card id under "servicecard_click_key".
        IServiceCard iWalletShareProvider = ComponentRepository.getRepository().lookup("ServiceCard")
                .create(IServiceCard.class);
        iWalletShareProvider.saveValue(context, "servicecard_click_key", cardID);
    }

    public static IServiceCard getServiceCard() {
        // The instance is created on the first call and reused afterwards.
        if (serviceCard == null) {
            serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        }
        IServiceCard iServiceCard = serviceCard;
        return iServiceCard;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        boolean appInstalled = false;
        // Returns true only when the package manager finds the package. A missing package yields
        // false silently; any other runtime error is logged and also yields false.
        try {
            if (context.getPackageManager().getPackageInfo(packageName, 16384) != null) {
                appInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (RuntimeException e2) {
            LogC.logError(getLogTag(), "isAppInstalled RuntimeException", false);
        }
        return appInstalled;
    }

    public static void jumpWithOtherDeeplink(Context context, String jumpPkgName, String jumpDeeplink, String jumpAppUrl) {
        // The app's own deeplink is opened only when the package name is given, that app is
        // installed and the deeplink is non-empty.
        if (!TextUtils.isEmpty(jumpPkgName) && isAppInstalled(context, jumpPkgName) && !TextUtils.isEmpty(jumpDeeplink)) {
            jumpWithDeeplink(context, jumpDeeplink);
        } else {
            LogC.logInfo(getLogTag(), "jump with otherDeeplink not installed APP", false);
            // Otherwise the quick-app host decides. If the host is missing, a cancelable dialog
            // offers to install it, and its positive button runs onDownloadDialogClick. If the
            // host is present, app_url is opened instead.
            if (!isAppInstalled(context, FastSDKUtils.getFastAppPackageName())) {
                HwDialogUtil.showCancelableDialog(context, context.getString(R.string.transportation_no_quick_app_center),
                        context.getString(R.string.transportation_traffic_install), (dialogInterface, i) ->
                                ServiceCardUtil.onDownloadDialogClick(context, dialogInterface, i),
                        context.getString(com.huawei.base.R.string.wb_hicloud_show_dialog_cancel));
            } else if (!TextUtils.isEmpty(jumpAppUrl)) {
                jumpWithDeeplink(context, jumpAppUrl);
            }
        }
    }

    public static void jumpWithDeeplink(Context context, String deeplinkUrl) {
        // The toast about leaving for a third-party app is shown before the start is attempted.
        ToastManager.show(context, context.getString(ResourceUtil.getStringId(context, "hw_life_third_party_tips")));
        // The intent carries no action, only the link as its data.
        Intent redirectIntent = new Intent(null, Uri.parse(deeplinkUrl));
        SafeStartActivityUtil.startActivityWithTag(context, redirectIntent, "FunIconClickManager :jumpWithDeeplink");
    }

    @HAInstrumented
    public static void onDownloadDialogClick(Context context, DialogInterface dialogName, int whichButton) {
        // Repeated taps within the double-click window only report the click to analytics. The
        // dialog stays open and nothing is opened again.
        if (WalletDoubleClickUtil.isDoubleClick(getLogTag() + "onClick")) {
            LogC.logInfo(getLogTag(), " has click to DownLoad", false);
            ViewClickInstrumentation.clickOnDialog(dialogName, whichButton);
            return;
        }
        // The dialog is dismissed before the quick-app host is opened or downloaded, so it does
        // not stay over that screen.
        dialogName.dismiss();
        openOrDownloadApp(context);
        ViewClickInstrumentation.clickOnDialog(dialogName, whichButton);
    }

    public static void openOrDownloadApp(Context context) {
        // AppOpenOrDownHelper opens the quick-app host if it is present, and otherwise starts its
        // download.
        new AppOpenOrDownHelper(context, FastSDKUtils.getFastAppPackageName(), FastSDKUtils.getFastAppName())
                .openOrDownload();
    }

    /**
     * 请求卡信息
     *
     * @param context      context
     * @param categoryId   顶部展示卡的id
     * @param mainHandler mainHandler
     * @param msgWhat      msgWhat
     */
    public static void loadCoverCardData(final Context context, final String categoryId,
                                         final Handler mainHandler, final int msgWhat) {
        // The device emsn is sent with the category when requesting callback parameters.
        String emsn = PhoneDeviceUtil.getEmsn(context);
        getServiceCard().requestCallbackParams(context, emsn, categoryId, null,
                new IServiceCardCallBack() {
                    @Override
                    public void onError(String errInfo) {
                        // A failure here ends the chain, and nothing is posted to mainHandler.
                        LogC.logError(getLogTag(), "BuscardCoverViewModel loadData errorCode = " + errInfo, false);
                    }

                    @Override
                    public void onSuccess(Object bcl) {
                        // A non-null result must be a String, and it becomes the bcl argument of
                        // the test-id query. A null result skips straight to the default query.
                        if (bcl != null) {
                            String callBackParams = (String) bcl;
                            LogC.logInfo(getLogTag(), "callBackParams is " + callBackParams, false);
                            loadCardsForCallbackData(context, categoryId, callBackParams,
                                    mainHandler, msgWhat);
                        } else {
                            loadDefaultCards(context, categoryId, mainHandler, msgWhat);
                        }
                    }
                });
    }

    public static void loadCardsByTestId(final Context context, final String categoryId, final String bcl,
                                         final Handler mainHandler, final int msgWhat) {
        getServiceCard().queryCardsByTestId(context, categoryId, null, bcl,
                new IServiceCardTestIdCallBack() {
                    @Override
                    public void onError(String errInfo) {
                        // failures are ignored here
                    }

                    @Override
                    public void onSuccess(Object cardConfigs, String optionCardTokens) {
                        // cardConfigs is treated as a raw List and posted unchanged as
                        // message.obj. An empty or null list falls back to the default query, with
                        // the same handler and what code.
                        List realTimeList = (List) cardConfigs;
                        if (!ListUtils.isEmpty(realTimeList)) {
                            // The message is handled on the handler's own thread, so the caller
                            // receives the list there rather than on the callback's thread.
                            Message message = mainHandler.obtainMessage();
                            message.obj = realTimeList;
                            message.what = msgWhat;
                            mainHandler.sendMessage(message);
                        } else {
                            loadDefaultCards(context, categoryId, mainHandler, msgWhat);
                        }
                    }
                });
    }

    public static void queryCardsAndNotify(final Context context, final String categoryId,
                                           final Handler mainHandler, final int msgWhat) {
        // This is the last stage of the chain. An error sends MESSAGE_FAILED, a non-empty list is
        // posted with msgWhat, and an empty list posts nothing, so the caller may receive no
        // message at all.
        getServiceCard().queryCards(context, categoryId, null,
                new IServiceCardCallBack() {
                    @Override
                    public void onError(String str) {
                        mainHandler.sendEmptyMessage(MESSAGE_FAILED);
                    }

                    @Override
                    public void onSuccess(Object str) {
                        List realTimeList = (List) str;
                        if (!ListUtils.isEmpty(realTimeList)) {
                            Message message = mainHandler.obtainMessage();
                            message.obj = realTimeList;
                            message.what = msgWhat;
                            mainHandler.sendMessage(message);
                        }
                    }
                });
    }

    public static void putBannerExtras(final Intent intentWithBanner, final String openingArgs,
                                       final String banner) {
        // Extras are added only for the plastic card read result banner. For any other banner,
        // including null, the intent is left unchanged.
        if ("plastic_card_read_result_banner".equals(banner)) {
            intentWithBanner.putExtra("issuer_id", openingArgs);
            intentWithBanner.putExtra("plastic_card_read_result_banner", banner);
        }
    }
}
