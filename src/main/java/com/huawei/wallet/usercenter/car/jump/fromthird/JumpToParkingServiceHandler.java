/*
 * Handles incoming deep links with the car-service action and sends the caller to parking payment,
 * either as a native ability or as a web page. dealDeeplink first turns away basic mode,
 * non-domestic accounts and elder mode with a toast and a fallback jump, then reads the request's
 * parameter map. If bundle, module and ability names are all present, it launches that ability
 * through MetaService. Otherwise it resolves a URL template from the "PARKING_CAR" dictionary,
 * using the cached value or a background lookup awaited for up to 500 ms. The web path appends
 * query parameters, attaches JS interfaces and starts WalletWebViewActivity on the UI thread.
 */
package com.huawei.wallet.usercenter.car.jump.fromthird;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletGasStationJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.ui.balance.util.ThirdInvokeJumpFAUtil;
import com.huawei.wallet.usercenter.car.jsinterface.ParkingCarJSInterface;
import com.huawei.wallet.usercenter.car.jump.tothird.MetaService;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 停车缴费服务
 *
 */
public class JumpToParkingServiceHandler implements ThirdInvokeHandler {

    /**
     * serviceName also serves as the log tag for every log call in this class.
     */
    public static final String serviceName = "JumpToParkingService";
    /**
     * These four keys are read from the request parameter map to fill a MetaService.
     */
    public static final String bundleNameKey = "bundleName";
    public static final String abilityKey = "ability";
    public static final String moduleNameKey = "moduleName";
    public static final String dataKey = "data";

    // 响应三方宿主拉起停车缴费服务卡页面
    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest invokeRequest) {
        // Any other action returns null before any check, toast or event report runs.
        if (!"com.huawei.wallet.action.CAR_SERVICE".equals(invokeRequest.getAction())) {
            return null;
        }
        Context context = activity.getBaseContext();

        // This one tip text is shown for all three rejections below and for a child account in
        // jumpToOrderDetail.
        String tips = context.getString(R.string.wb_child_account_hcard_unsupport_tips);
        // 基础版不支持
        if (!ExtendServiceUtil.getInstance(activity).isExtendMode()) {
            LogC.w(serviceName, "dealDeeplink: basic mode", false);
            ToastManager.show(context, tips);
            ThirdInvokeJumpFAUtil.getInstance().jump(activity);
            // Each rejection returns a response whose report event key names its reason, so the
            // three cases can be told apart.
            return new ThirdInvokeResponse.Builder()
                    .withReportEventKey("com.huawei.wallet.action.CAR_SERVICE: basic mode")
                    .build();
        }

        // 海外账号不支持
        if (!AccountComonUtil.isDomesticAccount()) {
            LogC.w(serviceName, "dealDeeplink: overseas account", false);
            ToastManager.show(context, tips);
            ThirdInvokeJumpFAUtil.getInstance().jump(activity);
            return new ThirdInvokeResponse.Builder()
                    .withReportEventKey("com.huawei.wallet.action.CAR_SERVICE: overseas account")
                    .build();
        }

        // 长者模式不支持
        if (ElderModeUtil.isElderMode()) {
            LogC.w(serviceName, "dealDeeplink: elder mode", false);
            ToastManager.show(context, tips);
            ThirdInvokeJumpFAUtil.getInstance().jump(activity);
            return new ThirdInvokeResponse.Builder()
                    .withReportEventKey("com.huawei.wallet.action.CAR_SERVICE: elder mode")
                    .build();
        }

        // This event is reported only after all three gates pass, so rejected requests are not
        // counted in it.
        RechargeCenterDataUtil.reportEventWithParam("wallet_vehicleService_001", "wallet_vehicleService_001001");

        // 处理拉起业务
        Map<String, String> paramMap = invokeRequest.getParamMap();
        // With no parameters, nothing is launched and an empty response is returned.
        if (MapUtil.isEmpty(paramMap)) {
            LogC.i(serviceName, "param map is empty.");
            return new ThirdInvokeResponse.Builder().build();
        }

        // A missing key gives null from Map.get, which leaves that field null; isComplete then
        // picks the native path or the web path.
        MetaService metaService = new MetaService.Builder().withData(paramMap.get(dataKey))
                .withAbility(paramMap.get(abilityKey))
                .withModuleName(paramMap.get(moduleNameKey))
                .withBundleName(paramMap.get(bundleNameKey))
                .build();
        // For example, a map holding bundleName, moduleName and ability launches the ability even
        // if "url" is also present, and data may be null.
        if (metaService.isComplete()) {
            jumpToOrderDetail(activity, context, tips, metaService);
        } else {
            // The "url" value is not used as an address; it is the dictionary key looked up under
            // "PARKING_CAR" to get the page URL template.
            String serviceId = paramMap.get("url");
            String clearTask = paramMap.get("clearTask");
            // The cached lookup is tried first, so a value already held opens the page with no
            // thread hop.
            String urlTemplate = GetDicUtil.getCachedDicValue(serviceId, "PARKING_CAR");
            if (!TextUtils.isEmpty(urlTemplate)) {
                openWebPage(activity, paramMap, urlTemplate, clearTask);

            } else {
                // 未取到URL时，在子线程中查询后打开页面，最多等待500毫秒
                CountDownLatch latch = new CountDownLatch(1);
                ThreadPoolFactory.execute(10030, "JumpToParkingService",
                    "jumpMetaService", () -> resolveAndOpenPage(serviceId, activity, paramMap, clearTask, latch));
                try {
                    // The wait ends early when the latch reaches zero, or else after 500 ms. The
                    // background task keeps running either way, so the page can still open later
                    // on the UI thread.
                    latch.await(500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    LogC.i(serviceName, "wait interrupt");
                }
                // 标记该请求由自身处理
                activity.getIntent().putExtra("deal_result_with_self", true);
            }
        }

        // Both launch paths return the same empty response.
        return new ThirdInvokeResponse.Builder().build();
    }

    /**
     * Runs on a pool thread and uses the non-cached lookup. An empty result is only logged, and
     * the latch is counted down in both branches so the waiting caller is released.
     */
    public static void resolveAndOpenPage(String serviceId, Activity activity,
        Map paramMap, String clearTask, CountDownLatch latch) {
        String url = GetDicUtil.getDicValue(serviceId, "PARKING_CAR");
        if (TextUtils.isEmpty(url)) {
            LogC.w(serviceName, "resolveAndOpenPage: url is empty", false);
        } else {
            openWebPage(activity, paramMap, url, clearTask);
        }
        latch.countDown();
    }

    /**
     * A child account sees the tip instead of a launch, and the event is reported only when a
     * launch is attempted.
     */
    public static void jumpToOrderDetail(Activity activity, Context context, String tips, MetaService metaService) {
        if (AccountComonUtil.isChildAccount()) {
            ToastManager.show(context, tips);
        } else {
            LogC.i(serviceName, "begin jum to order detail page.");
            metaService.launchAbility(activity);
            RechargeCenterDataUtil.reportEventWithParam("wallet_vehicleService_003", "wallet_vehicleService_003003");
        }
    }

    /**
     * The URL is built on the calling thread, which may be a pool thread; only the activity start
     * is posted to the UI thread.
     */
    public static void openWebPage(Activity activity, Map<String, String> paramMap,
        String url, String clearTask) {
        WalletWebViewIntentData webViewIntentData = buildWebViewData(paramMap, url);
        activity.runOnUiThread(() -> startWebViewActivity(activity, webViewIntentData, clearTask));
    }

    @NonNull
    public static WalletWebViewIntentData buildWebViewData(Map<String, String> paramMap, String url) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(buildUrlWithParams(url, paramMap));
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setShowTitle(false);
        webViewIntentData.setShowH5TitleBar(false);
        webViewIntentData.setBizName("PARKING_CAR");
        webViewIntentData.setNeedAppendClientVersion(true);
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setShowFullScreenProgress(true);
        webViewIntentData.addJsInterface(new ParkingCarJSInterface());
        webViewIntentData.addJsInterface(new WalletTokenInfoJsInterface());
        webViewIntentData.addJsInterface(new WalletAccountInfoJsInterface());
        webViewIntentData.addJsInterface(new WalletGasStationJsInterface());
        webViewIntentData.setActivityResultListener(new WalletWebViewResultListener());
        return webViewIntentData;
    }

    public static void startWebViewActivity(Activity activity, WalletWebViewIntentData webViewIntentData,
        String clearTask) {
        LogC.i(serviceName, "Begin jump to car service H5 page.");
        Intent intent = WalletWebViewActivity.createIntent(activity, webViewIntentData, true);
        // 清空栈顶Activity
        if (!"false".equals(clearTask)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        SafeStartActivityUtil.startActivityForResult(activity, intent, 256);
        RechargeCenterDataUtil.reportEventWithParam("wallet_vehicleService_001", "wallet_vehicleService_001002");
        LogC.i(serviceName, "Success jump to car service H5 page.");
    }

    public static String buildUrlWithParams(String url, Map<String, String> paramMap) {
        String mainChannel = paramMap.get("mainChannel");
        String subChannel = paramMap.get("subChannel");
        String extend = paramMap.get("extend");
        String activityCode = paramMap.get("activityCode");
        String msgId = paramMap.get("msgId");
        // 拼接URL
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder uriBuilder = uri.buildUpon();
            if (!StringUtil.isEmpty(mainChannel)) {
                uriBuilder.appendQueryParameter("mainChannel", mainChannel);
            }
            if (!StringUtil.isEmpty(subChannel)) {
                uriBuilder.appendQueryParameter("subChannel", subChannel);
            }
            if (!StringUtil.isEmpty(extend)) {
                uriBuilder.appendQueryParameter("extend", extend);
            }
            if (!StringUtil.isEmpty(activityCode)) {
                uriBuilder.appendQueryParameter("activityCode", activityCode);
            }
            if (!StringUtil.isEmpty(msgId)) {
                uriBuilder.appendQueryParameter("msgId", msgId);
            }
            uriBuilder.appendQueryParameter("isStatusBarAdaptDarkMode", "true");
            return uriBuilder.toString();
        } catch (Exception e) {
            LogC.i(serviceName, "url is invalid.");
            return url;
        }
    }
}
