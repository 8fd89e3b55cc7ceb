/*
 * Starts the screens that the transport-card feature links to: the dialer, web views, one-key
 * recovery, the bind result, the card download, NFC settings, the bus-card opening switch and the
 * traffic-card pages. Most methods build an Intent and launch it through
 * SafeStartTransActivityUtil, and web pages go through WalletWebViewActivity with a
 * WalletWebViewIntentData. Opening traffic-card pages is a chain. loadBundleAndOpenTrafficCard
 * asks needLoadRideCodeBundle whether the "DFBusiness" module must be loaded first, and loads it
 * asynchronously if so. Only after that, through onRideCodeBundleLoaded, does it reach
 * openTrafficCardActivity, which picks the target page from the "key_page_type" bundle value.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.model.ResultPageInfo;
import com.huawei.wallet.transportationcard.function.cardmanager.utils.MyTrafficCardActivityLifecycleUtil;
import com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficCardManagerActivity;
import com.huawei.wallet.transportationcard.function.cardmanager.view.RideSecondCardPagActivity;
import com.huawei.wallet.transportationcard.function.cardmanager.view.TransSecondCardPagActivity;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class TransportJumpUtil {
    public static final String TAG = "TransportJumpUtil";
    public static final String ACTION_RECOVER_HOME = "com.huawei.bus.intent.action.RCOVER_HOME";

    /**
     * 打客服电话
     *
     * @param activity     activity
     * @param phoneService phoneService
     */
    public static void callHotLineNumber(Activity activity, String phoneService) {
        // An empty number is logged and ignored instead of opening the dialer.
        if (StringUtil.isEmpty(phoneService, true)) {
            LogC.info(TAG, "callHotLineNumber, hotLineNumber is empty");
            return;
        }
        Uri uri = Uri.parse("tel:" + phoneService);
        // ACTION_DIAL only fills the number into the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        SafeStartTransActivityUtil.startActivity(activity, intent);
    }

    /**
     * 跳往web页面
     *
     * @param context context
     * @param title   title
     * @param url     url
     */
    public static void goIntoWebView(Context context, String title, String url) {
        // Only the url is required; without a title the web view keeps its default title.
        if (StringUtil.isEmpty(url, true)) {
            LogC.info(TAG, "goIntoWebView, title or url is empty.");
            return;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        if (!StringUtil.isEmpty(title, true)) {
            walletWebViewIntentData.setTitle(title);
        }
        // Every page opened here is tagged with the "awards" dictionary name, which
        // openWebViewPage does not set.
        walletWebViewIntentData.setDicName("awards");
        WalletWebViewActivity.startWebViewActivity(context, walletWebViewIntentData);
    }

    /**
     * 发卡行webview跳转
     *
     * @param context  context
     * @param issuerId issuerId
     * @param title    title
     */
    public static void openIssuerWebView(Context context, String issuerId, String title) {
        WalletCardInfoDBManager dbIns = WalletCardInfoDBManager.getInstance(context);
        // The issuer row is read from the local card-info database. When no row exists the url
        // stays "" and the check below stops the jump.
        IssuerInfoItem issuerInfo = dbIns.queryIssuerInfo(issuerId);

        String issuerUrl = "";
        if (issuerInfo != null) {
            issuerUrl = issuerInfo.getIssuerUrl();
        }
        // 标题或发卡行url为空时返回
        if (StringUtil.isEmpty(title, true) || StringUtil.isEmpty(issuerUrl, true)) {
            LogC.info(TAG, "TransportJumpUtil goIntoWebView, title or url is empty.");
            return;
        }

        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setTitle(title);
        String url = TransportCommonUtil.formatUrl(issuerUrl);
        walletWebViewIntentData.setUrl(url);
        WalletWebViewActivity.startWebViewActivity(context, walletWebViewIntentData);
    }

    /**
     * 打开一键恢复页面
     *
     * @param activity      activity
     * @param recoverHomeId recoverHomeId
     */
    public static void openOneKeyRecovery(Activity activity, String recoverHomeId) {
        Intent intent = new Intent();
        // The target is an explicit component in the wallet package, and recoverHomeId is carried
        // as the intent action rather than as an extra.
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.recovery.OneKeyRecoveryActivity");
        intent.setAction(recoverHomeId);
        SafeStartTransActivityUtil.startActivity(activity, intent);
    }

    /**
     * 跳转到开卡结果页
     *
     * @param activity     activity
     * @param resultParams resultParams
     * @param requestCode  requestCode
     * @param isSendOpula  是否以startActivityForResult方式启动
     */
    public static void startBindBusResult(Activity activity, ResultPageInfo resultParams, int requestCode,
                                          boolean isSendOpula) {
        // A null resultParams opens nothing; otherwise all its values travel as extras built by
        // toBundle.
        if (resultParams == null) {
            return;
        }
        Intent bindBusResult = new Intent(activity, ShowBindBusResultActivity.class);
        bindBusResult.putExtras(resultParams.toBundle());
        // With isSendOpula true, the result comes back to the activity under requestCode; with
        // false, requestCode is not used.
        if (isSendOpula) {
            SafeStartTransActivityUtil.startActivityForResult(activity, bindBusResult, requestCode);
        } else {
            SafeStartTransActivityUtil.startActivity(activity, bindBusResult);
        }
    }

    /**
     * 跳转到交通卡下载界面
     *
     * @param activity    activity
     * @param requestCode requestCode
     */
    public static void startDownLoadDialog(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent startDownloadIntent = new Intent();
        startDownloadIntent.setClassName("com.huawei.wallet",
                "com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity");
        // The last argument is the error text handed to the helper for a failed launch.
        SafeStartTransActivityUtil.startActivityForResultWithErrorLog(activity, startDownloadIntent, requestCode,
                "Failed to invoke union tsm download activity");
    }

    /**
     * 跳转到交通卡下载界面
     *
     * @param fragment    fragment
     * @param requestCode requestCode
     */
    public static void startDownLoadDialogFromFragment(Fragment fragment, int requestCode) {
        if (fragment == null) {
            return;
        }
        Intent startDownloadIntent = new Intent();
        startDownloadIntent.setClassName("com.huawei.wallet",
                "com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity");
        // Same target as startDownLoadDialog, but launched through the fragment instead of an
        // activity.
        SafeStartTransActivityUtil.startFragmentActivityForResult(fragment, startDownloadIntent, requestCode,
                "Failed to invoke union tsm download activity");
    }

    /**
     * 打开交通卡总页面（公交卡+骑行码）
     *
     * @param activity activity
     */
    public static void openMyTrafficCard(Activity activity) {
        // A null bundle counts as "key_page_all", so both the bus-card and ride-code parts are
        // shown and the ride-code module may be loaded first.
        loadBundleAndOpenTrafficCard(activity, null);
    }

    /**
     * Opens the bus-card page, where the cards held in the cloud or on other devices are moved in.
     */
    public static void jumpToTransferIn(Activity activity) {
        Bundle bundle = new Bundle();
        // With "key_page_only_traffic", needLoadRideCodeBundle always returns false, so
        // TransSecondCardPagActivity opens at once without loading a module.
        bundle.putString("key_page_type", "key_page_only_traffic");
        loadBundleAndOpenTrafficCard(activity, bundle);
    }

    /**
     * 加载模块并进入首页
     *
     * @param activity activity
     * @param bundle   bundle
     */
    public static void loadBundleAndOpenTrafficCard(Activity activity, Bundle bundle) {
        // Both the async load callback and openTrafficCardActivity need a live activity, so a null
        // one stops here.
        if (activity == null) {
            LogC.e(TAG, "source activity is null");
            return;
        }
        if (needLoadRideCodeBundle(bundle)) {
            LogC.info(TAG, "loadRideCodeBundle start");
            // The load is asynchronous. The lambda captures activity and bundle and continues in
            // onRideCodeBundleLoaded when the module manager reports back.
            BundleDFManager.getInstance().loadBundle(activity, "DFBusiness", result -> onRideCodeBundleLoaded(activity,
                    bundle, result));
        } else {
            openTrafficCardActivity(activity, bundle);
        }
    }

    /**
     * 打开NFC设置界面
     *
     * @param activity    activity
     * @param requestCode requestCode
     */
    public static void openNfcSetting(final Activity activity, final int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        SafeStartTransActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * Callback for the "DFBusiness" load. Only an Integer result equal to 0 counts as success, so
     * null, another type or any non-zero code goes to onBundleLoadFailed.
     */
    public static void onRideCodeBundleLoaded(final Activity activity, final Bundle bundle, Object result) {
        if (result instanceof Integer && ((int) result) == 0) {
            LogC.info(TAG, "loadRideCodeBundle success");
            // The load may finish after the user has left, so nothing is started from a finishing
            // activity.
            if (!activity.isFinishing()) {
                openTrafficCardActivity(activity, bundle);
            }
        } else {
            BundleDFManager.getInstance().onBundleLoadFailed(TAG, "loadRideCodeBundle failed");
        }
    }

    /**
     * 是否需要加载骑行模块
     *
     * @param bundle bundle
     * @return 是否需要加载
     */
    public static boolean needLoadRideCodeBundle(Bundle bundle) {
        boolean hasLoadRideCode = BundleDFManager.getInstance().isBundleLoaded("DFBusiness");
        boolean needRideCodeBundle = false;
        String pageType = "key_page_all";
        if (bundle != null) {
            pageType = bundle.getString("key_page_type", "key_page_all");
        }
        // Worked cases with ride code enabled and the module not yet loaded: a null bundle,
        // "key_page_all" or "key_page_only_ride_code" gives true, while "key_page_only_traffic" or
        // any other value gives false. With ride code disabled the result is always false, and
        // once "DFBusiness" is loaded it is false for every page type.
        if (AccountComonUtil.isRideCodeEnabled()) {
            needRideCodeBundle = TextUtils.equals("key_page_only_ride_code", pageType);
            if (TextUtils.equals("key_page_all", pageType)) {
                needRideCodeBundle = true;
            }
        }

        LogC.info(TAG, "needLoadRideCodeBundle, needRideCodeBundle :" + needRideCodeBundle + ", hasLoadRideCode :"
                + hasLoadRideCode);
        return needRideCodeBundle && !hasLoadRideCode;
    }

    /**
     * 打开公交卡开卡切换页面
     *
     * @param container     container
     * @param needInit      是否需要初始化
     * @param enterance     入口
     * @param isStartWallet 是否从钱包启动
     */
    public static void openBindBusCardSwitch(final Activity container, final boolean needInit, final int enterance,
                                             final boolean isStartWallet) {
        // The launch time in milliseconds is sent as "traffic_card_issue_request_id", so each
        // opening carries a new value.
        long tranTime = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setClass(container, BindBusCardSwitchActivity.class);
        intent.putExtra("is_need_init", needInit);
        intent.putExtra("traffic_card_issue_request_id", tranTime);
        intent.putExtra("key_enterance", enterance);
        intent.putExtra("start_from_wallet", isStartWallet);
        SafeStartTransActivityUtil.startActivity(container, intent);
    }

    /**
     * 跳到交通卡/骑行码管理页
     *
     * @param activity activity
     * @param bundle   如果bundle中带入下列键值，则页面布局会有所变化 "key_page_type" 填 key_page_all(打开公交/骑行)
     * key_page_only_traffic (只打开公交) key_page_only_ride_code (只打开骑行)
     */
    public static void openTrafficCardActivity(Activity activity, Bundle bundle) {
        // Replacing null with an empty bundle lets the lookups and putExtras below run. An empty
        // bundle has no page type and so opens the manager page.
        if (bundle == null) {
            bundle = new Bundle();
        }

        Intent intent;
        String pageType = bundle.getString("key_page_type");

        // Unknown or missing page types fall through to MyTrafficCardManagerActivity, the same
        // page as "key_page_all".
        if ("key_page_only_traffic".equals(pageType)) {
            // 只打开公交卡页面
            intent = new SafeIntent(new Intent(activity, TransSecondCardPagActivity.class));
        } else if ("key_page_only_ride_code".equals(pageType)) {
            // 只打开骑行码页面
            intent = new SafeIntent(new Intent(activity, RideSecondCardPagActivity.class));
        } else {
            // 管理页面
            intent = new SafeIntent(new Intent(activity, MyTrafficCardManagerActivity.class));
        }

        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        intent.putExtras(bundle);

        // Here a missing page type reads as "key_page_all", unlike the plain lookup above, so a
        // bundle without the key counts as the combined page for the reorder check.
        String currentPageType = new SafeBundle(bundle).getString("key_page_type",
                "key_page_all");

        String cachePageType = MyTrafficCardActivityLifecycleUtil.getCachePageType();

        // The flag is added only when both the requested page type and the one cached by
        // MyTrafficCardActivityLifecycleUtil are "key_page_all". In that case an instance of the
        // target already in the task is moved to the top instead of another being created. For
        // example, a cached "key_page_only_traffic" still starts a new one.
        if (TextUtils.equals("key_page_all", currentPageType) && TextUtils.equals(currentPageType,
                cachePageType)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        SafeStartTransActivityUtil.startActivity(activity, intent);
    }

    /**
     * 打开webView页面
     *
     * @param intentCntxt 上下文
     * @param url         url
     * @param title       标题栏
     */
    public static void openWebViewPage(Context intentCntxt, String url, String title) {
        // Unlike goIntoWebView, the url is not checked and no dictionary name is set.
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        if (!StringUtil.isEmpty(title, true)) {
            walletWebViewIntentData.setTitle(title);
        }
        WalletWebViewActivity.startWebViewActivity(intentCntxt, walletWebViewIntentData);
    }

    /**
     * Same as openWebViewPage, with the same argument order.
     */
    public static void jumpToUrl(Context context, String url, String title) {
        openWebViewPage(context, url, title);
    }
}
