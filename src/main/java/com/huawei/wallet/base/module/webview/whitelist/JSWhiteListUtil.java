/*
 * Decides which web pages may call each named JavaScript bridge by matching the page URL against a
 * URL list cached per bridge name through JsAccessWhiteListSpUtil. checkUrlHasAccessRight reads
 * that cache, and on a miss runs one synchronous refetch from the server and checks again. A
 * refetch first requires a service country code and an accepted local agreement, then sends one
 * request item per bridge name, stores the returned URL lists as JSON strings keyed by item name,
 * and records the sync time. Cache reads throw WhiteListException on the main thread, so checks
 * must run on a worker thread unless whitelist checking is disabled. getWebViewCurrentUrl has the
 * same worker-thread rule because it blocks while the UI thread reads the URL.
 */
package com.huawei.wallet.base.module.webview.whitelist;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.whitelist.http.Data;
import com.huawei.wallet.base.module.webview.whitelist.http.DataItem;
import com.huawei.wallet.base.module.webview.whitelist.http.GetJsAccessWhiteListRequest;
import com.huawei.wallet.base.module.webview.whitelist.http.GetJsAccessWhiteListResponse;
import com.huawei.wallet.base.module.webview.whitelist.http.GetJsAccessWhiteListTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.utils.EnvironmentUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * url js 访问白名单工具类
 *
 *
 */
public class JSWhiteListUtil {
    // java js接口
    public static final String GET_ACCESS_TOKEN_BRIDGE = "JS_bridge_getAccessToeken";

    public static final String GET_REAL_NAME_ACCESS_TOKEN_BRIDGE = "JS_bridge_getRealNameAccessToken";

    public static final String GET_USER_ID_BRIDGE = "JS_bridge_getUserId";

    public static final String GET_DEVICE_ID_BRIDGE = "JS_bridge_getDeviceId";

    public static final String GET_SERIAL_NUM_BRIDGE = "JS_bridge_getSerialNum";

    public static final String GET_UDID_BRIDGE = "JS_bridge_getUDID";

    public static final String GET_WALLET_PAY_CERT_BRIDGE = "JS_bridge_getWalletPayCert";

    public static final String COPY_DATA_BRIDGE = "JS_bridge_copyData";

    public static final String GET_HOST_IP_BRIDGE = "JS_bridge_getHostIp";

    public static final String GET_SECURITY_PHONE_BRIDGE = "JS_bridge_getSecurityPhone";

    public static final String GET_LOCATION_BRIDGE = "JS_bridge_getLocation";

    public static final String RECOMMENDATION_SWITCH_BRIDGE = "JS_bridge_get_personal_recommendation_switch";

    public static final String GET_CONTACTS_BRIDGE = "JS_bridge_getContacts";

    public static final String GET_CPLC_BRIDGE = "JS_bridge_getCplc";

    public static final String GET_INSTALLED_APP_INFO_BRIDGE = "JS_brige_get_installed_app_info";

    public static final String GET_IMEI_BRIDGE = "JS_brige_getIMEI";

    public static final String GET_RISK_INFO_BRIDGE = "JS_bridge_getRiskInfo";

    public static final String GET_WALLET_INFO_BRIDGE = "JS_bridge_getWalletInfo";

    public static final String GET_CARD_INFO_FROM_CERTIFICATE_BRIDGE = "JS_bridge_getCardInfo_from_certificate";

    public static final String LOAN_CUSTOMER_PHONE_BRIDGE = "JS_bridge_loan_customer_phone";

    public static final String LOAN_JUMP_TO_COIN_BRIDGE = "JS_bridge_loan_jump_to_coin";

    public static final String CHOOSE_PIC_BRIDGE = "JS_bridge_choose_pic_from_photo_album";

    public static final String SAVE_AND_GET_ENCRYPT_DATA_BRIDGE = "js_bridge_save_and_get_encrypt_data";

    public static final String MGM_SHARE_BRIDGE = "JS_bridge_huaweicard_mgm_share";

    public static final String LOAN_CHECK_PAY_PW_BRIDGE = "JS_bridge_loan_check_pay_pw";

    // js to java
    public static final String GET_OPEN_ID_BRIDGE = "JS_bridge_getOpenId";

    public static final String GET_HCE_TOKEN_ID_BRIDGE = "JS_bridge_getHceTokenId";

    public static final String GET_RISK_TOKEN_BRIDGE = "JS_bridge_getRiskToken";

    public static final String START_APPLY_CARD_BRIDGE = "JS_bridge_onStartApplyCard";

    public static final String GET_TRANSPORTATION_CARD_DATA_BRIDGE = "JS_bridge_getTransportationCardData";

    // protocol pdf 协议加载
    public static final String PDF_PROTOCOL_BRIDGE = "js_bridge_pdf_protocol";

    // 货币基金
    public static final String FUND_JUMP_TO_COIN_BRIDGE = "JS_bridge_fund_jumpToCoin";

    public static final String FUND_REFRESH_TOKEN_BRIDGE = "JS_bridge_fund_refreshToken";

    // js to native
    public static final String SEARCH_POSITION_BRIDGE = "JS_bridge_search_position_in_spec_area";

    public static final String SHARE_BRIDGE = "JS_bridge_share";

    public static final String APPLY_CREDIT_CARD_BRIDGE = "JS_bridge_applyCreditCard";

    public static final String IMG_SAVE_LOCAL = "imgSaveLocal";

    public static final String MY_CENTER_JS = "myCenterJs";

    public static final String GET_PUBLIC_PARAMS = "getPublicParams";

    public static final String OPEN_APP_BRIDGE = "JS_bridge_open_app";

    public static final String START_PAY_BRIDGE = "JS_bridge_startPay";

    public static final String LOAD_INDEPENDENT_PAGE_BRIDGE = "JS_bridge_loadIndependentPage";

    public static final String TAKE_PHOTO_BRIDGE = "JS_bridge_takePhoto";

    public static final String REQUEST_CAMERA_PERMISSION_BRIDGE = "JS_bridge_requestCameraPermission";

    public static final String OPEN_WINDOW_BRIDGE = "JS_bridge_openWindow";

    public static final String GET_BUSINESS_LICENSE_BRIDGE = "JS_bridge_getBusinessLicense";

    public static final String IS_CHILD_ACCOUNT_BRIDGE = "JS_bridge_isChildAccount";

    /**
     * Added as one extra request item only when PhoneDeviceUtil.isOtherPhone() is true.
     */
    public static final String COMMON_CARD_KEY = "huaweicard_common";

    public static final String LOG_TAG = "JSWhiteListUtil";

    /**
     * First argument of every DataItem sent in the whitelist request.
     */
    public static final String WHITE_LIST_SERVER_KEY = "walletWebViewJsAccessWhiteList";

    public static final String INVALID_ACCESS_MESSAGE = "invalid access, plean add this url "
            + "to js access whitelist";

    /**
     * Every name here becomes one request item in fetchWhiteListFromServer. A bridge constant left
     * out is not asked for, so unless the server returns it anyway, its cache stays empty and its
     * check fails whenever whitelist checking is enabled.
     */
    public static final String[] ALL_BRIDGE_NAMES =
            {GET_ACCESS_TOKEN_BRIDGE, GET_REAL_NAME_ACCESS_TOKEN_BRIDGE, GET_USER_ID_BRIDGE,
                    GET_DEVICE_ID_BRIDGE, GET_SERIAL_NUM_BRIDGE, GET_UDID_BRIDGE,
                    GET_WALLET_PAY_CERT_BRIDGE, COPY_DATA_BRIDGE, GET_HOST_IP_BRIDGE,
                    GET_SECURITY_PHONE_BRIDGE, GET_LOCATION_BRIDGE, GET_CONTACTS_BRIDGE,
                    GET_CPLC_BRIDGE, GET_INSTALLED_APP_INFO_BRIDGE, GET_IMEI_BRIDGE,
                    GET_RISK_INFO_BRIDGE, GET_WALLET_INFO_BRIDGE, GET_CARD_INFO_FROM_CERTIFICATE_BRIDGE,
                    LOAN_CUSTOMER_PHONE_BRIDGE, LOAN_JUMP_TO_COIN_BRIDGE, CHOOSE_PIC_BRIDGE,
                    SAVE_AND_GET_ENCRYPT_DATA_BRIDGE, MGM_SHARE_BRIDGE, LOAN_CHECK_PAY_PW_BRIDGE,
                    GET_OPEN_ID_BRIDGE, GET_HCE_TOKEN_ID_BRIDGE, START_APPLY_CARD_BRIDGE, RECOMMENDATION_SWITCH_BRIDGE, PDF_PROTOCOL_BRIDGE,
                    GET_TRANSPORTATION_CARD_DATA_BRIDGE, FUND_JUMP_TO_COIN_BRIDGE, FUND_REFRESH_TOKEN_BRIDGE,
                    SEARCH_POSITION_BRIDGE, SHARE_BRIDGE,IMG_SAVE_LOCAL, IS_CHILD_ACCOUNT_BRIDGE,MY_CENTER_JS, GET_PUBLIC_PARAMS, OPEN_APP_BRIDGE, APPLY_CREDIT_CARD_BRIDGE,
                    START_PAY_BRIDGE,LOAD_INDEPENDENT_PAGE_BRIDGE, TAKE_PHOTO_BRIDGE, GET_RISK_TOKEN_BRIDGE, REQUEST_CAMERA_PERMISSION_BRIDGE, OPEN_WINDOW_BRIDGE, GET_BUSINESS_LICENSE_BRIDGE};

    /**
     * 是否有权限调用Get sereial num接口
     *
     * @param url 当前Url
     * @return true/false  true即有权限 false则是当前Url无调用该接口权限
     */
    public static boolean hasSerialNumAccess(String url) {
        // Each has...Access method passes one fixed bridge name to checkUrlHasAccessRight, so each
        // shares its worker-thread rule and its possible server sync on a miss.
        return checkUrlHasAccessRight(url, GET_SERIAL_NUM_BRIDGE);
    }

    /**
     * 是否有权限调用Get getTransportationCardData 从公交卡中获取
     *
     * @param url 当前Url
     * @return true/false  true即有权限 false则是当前Url无调用该接口权限
     */
    public static boolean hasTransportationCardDataAccess(String url) {
        return checkUrlHasAccessRight(url, GET_TRANSPORTATION_CARD_DATA_BRIDGE);
    }



    /**
     * 是否有权限调用Get udid接口
     *
     * @param url 当前Url
     * @return true/false  true即有权限 false则是当前Url无调用该接口权限
     */
    public static boolean hasUdidAccess(String url) {
        return checkUrlHasAccessRight(url, GET_UDID_BRIDGE);
    }

    /**
     * A denied check here can trigger a full network sync before returning, so a first check after
     * install may take as long as the request.
     */
    public static boolean hasUserIdAccess(String url) {
        return checkUrlHasAccessRight(url, GET_USER_ID_BRIDGE);
    }

    public static boolean hasWalletInfoAccess(String url) {
        return checkUrlHasAccessRight(url, GET_WALLET_INFO_BRIDGE);
    }

    public static boolean hasWalletPayCertAccess(String url) {
        return checkUrlHasAccessRight(url, GET_WALLET_PAY_CERT_BRIDGE);
    }

    public static boolean hasImgSaveLocalAccess(String url) {
        return checkUrlHasAccessRight(url, IMG_SAVE_LOCAL);
    }

    public static boolean hasLoanJumpToCoinAccess(String url) {
        return checkUrlHasAccessRight(url, LOAN_JUMP_TO_COIN_BRIDGE);
    }

    public static boolean hasMyCenterJsAccess(String url) {
        return checkUrlHasAccessRight(url, MY_CENTER_JS);
    }

    public static boolean hasOpenAppAccess(String url) {
        return checkUrlHasAccessRight(url, OPEN_APP_BRIDGE);
    }

    public static boolean hasOpenWindowAccess(String url) {
        return checkUrlHasAccessRight(url, OPEN_WINDOW_BRIDGE);
    }

    public static boolean hasRequestCameraPermissionAccess(String url) {
        return checkUrlHasAccessRight(url, REQUEST_CAMERA_PERMISSION_BRIDGE);
    }

    public static boolean hasSaveAndGetEncryptDataAccess(String url) {
        return checkUrlHasAccessRight(url, SAVE_AND_GET_ENCRYPT_DATA_BRIDGE);
    }

    public static boolean hasSearchPositionAccess(String url) {
        return checkUrlHasAccessRight(url, SEARCH_POSITION_BRIDGE);
    }

    public static boolean hasShareAccess(String url) {
        return checkUrlHasAccessRight(url, SHARE_BRIDGE);
    }

    public static boolean hasStartApplyCardAccess(String url) {
        return checkUrlHasAccessRight(url, START_APPLY_CARD_BRIDGE);
    }

    public static boolean hasTakePhotoAccess(String url) {
        return checkUrlHasAccessRight(url, TAKE_PHOTO_BRIDGE);
    }

    public static boolean hasFundJumpToCoinAccess(String url) {
        return checkUrlHasAccessRight(url, FUND_JUMP_TO_COIN_BRIDGE);
    }

    public static boolean hasFundRefreshTokenAccess(String url) {
        return checkUrlHasAccessRight(url, FUND_REFRESH_TOKEN_BRIDGE);
    }

    public static boolean hasGetAccessTokenAccess(String url) {
        return checkUrlHasAccessRight(url, GET_ACCESS_TOKEN_BRIDGE);
    }

    public static boolean hasCardInfoFromCertificateAccess(String url) {
        return checkUrlHasAccessRight(url, GET_CARD_INFO_FROM_CERTIFICATE_BRIDGE);
    }

    public static boolean hasGetContactsAccess(String url) {
        return checkUrlHasAccessRight(url, GET_CONTACTS_BRIDGE);
    }

    public static boolean hasGetCplcAccess(String url) {
        return checkUrlHasAccessRight(url, GET_CPLC_BRIDGE);
    }

    public static boolean hasGetDeviceIdAccess(String url) {
        return checkUrlHasAccessRight(url, GET_DEVICE_ID_BRIDGE);
    }

    public static boolean hasHceTokenIdAccess(String url) {
        return checkUrlHasAccessRight(url, GET_HCE_TOKEN_ID_BRIDGE);
    }

    public static boolean hasHuaweicardMgmShareAccess(String url) {
        return checkUrlHasAccessRight(url, MGM_SHARE_BRIDGE);
    }

    public static boolean hasGetHostIpAccess(String url) {
        return checkUrlHasAccessRight(url, GET_HOST_IP_BRIDGE);
    }

    public static boolean hasImeiAccess(String url) {
        return checkUrlHasAccessRight(url, GET_IMEI_BRIDGE);
    }

    public static boolean hasInstalledAppInfoAccess(String url) {
        return checkUrlHasAccessRight(url, GET_INSTALLED_APP_INFO_BRIDGE);
    }

    /**
     * Same delegation as the others; the bridge name is IS_CHILD_ACCOUNT_BRIDGE.
     */
    public static boolean hasChildAccountAccess(String url)
    {
        return checkUrlHasAccessRight(url, IS_CHILD_ACCOUNT_BRIDGE);
    }

    public static boolean hasLocationAccess(String url) {
        return checkUrlHasAccessRight(url, GET_LOCATION_BRIDGE);
    }

    public static boolean hasOpenIdAccess(String url) {
        return checkUrlHasAccessRight(url, GET_OPEN_ID_BRIDGE);
    }

    public static boolean hasRecommendationSwitchAccess(String url) {
        return checkUrlHasAccessRight(url, RECOMMENDATION_SWITCH_BRIDGE);
    }

    public static boolean hasPublicParamsAccess(String url) {
        return checkUrlHasAccessRight(url, GET_PUBLIC_PARAMS);
    }

    public static boolean hasRealNameAccessTokenAccess(String url) {
        return checkUrlHasAccessRight(url, GET_REAL_NAME_ACCESS_TOKEN_BRIDGE);
    }

    public static boolean hasRiskInfoAccess(String url) {
        return checkUrlHasAccessRight(url, GET_RISK_INFO_BRIDGE);
    }

    public static boolean hasRiskTokenAccess(String url) {
        return checkUrlHasAccessRight(url, GET_RISK_TOKEN_BRIDGE);
    }

    public static boolean hasSecurityPhoneAccess(String url) {
        return checkUrlHasAccessRight(url, GET_SECURITY_PHONE_BRIDGE);
    }

    public static boolean hasCopyDataAccess(String url) {
        return checkUrlHasAccessRight(url, COPY_DATA_BRIDGE);
    }

    public static boolean hasLoanCustomerPhoneAccess(String url) {
        return checkUrlHasAccessRight(url, LOAN_CUSTOMER_PHONE_BRIDGE);
    }

    public static boolean hasLoanCheckPayPwAccess(String url) {
        return checkUrlHasAccessRight(url, LOAN_CHECK_PAY_PW_BRIDGE);
    }

    public static boolean hasChoosePicAccess(String url) {
        return checkUrlHasAccessRight(url, CHOOSE_PIC_BRIDGE);
    }

    public static boolean hasApplyCreditCardAccess(String url) {
        return checkUrlHasAccessRight(url, APPLY_CREDIT_CARD_BRIDGE);
    }

    public static boolean checkUrlHasAccessRight(String url, String bridgeName) {
        // When checking is disabled, this returns true before any cache read, so the main-thread
        // restriction of the cache does not apply.
        if (!EnvironmentUtil.isWhiteListCheckEnabled()) {
            return true;
        }
        long startTime = System.currentTimeMillis();
        LogC.info(LOG_TAG, "checkUrlHasAccessRight access jsInterface" + bridgeName);
        // The cache read happens outside any try block, so a WhiteListException thrown on the main
        // thread reaches the caller.
        String[] whiteList = getWhiteListCache(bridgeName);
        boolean hasRight = UriUtil.c(url, whiteList);
        // A miss may only mean the cache is stale, so the list is refetched once. needBlock false
        // skips waitForLogin, but the network request still runs on this thread, and the
        // country-code precondition still applies.
        if (!hasRight) {
            LogC.info(LOG_TAG, "this page is not in whiteList, has not right to invoke access jsInterface "
                    + bridgeName + "  sync whitelist from server");
            syncWhiteList(false);
            // Re-read after the sync: if the sync stored nothing new, the same list is checked
            // again and the result stays false.
            whiteList = getWhiteListCache(bridgeName);
            hasRight = UriUtil.c(url, whiteList);
        }
        // Only a denial that survives the resync is logged as an error and reported with the
        // bridge name and URL.
        if (!hasRight) {
            LogC.error(LOG_TAG, "can not access jsinterface : " + bridgeName);
            WalletWebViewActivityUtil.reportAccessDenied(
                    "can not access jsinterface  : " + bridgeName + "  url = " + url);
        }
        // The logged cost includes any resync, so a long time here usually means a server round
        // trip.
        long endTime = System.currentTimeMillis();
        LogC.info(LOG_TAG,
                "hasRight access jsinterface  " + bridgeName + " ? " + hasRight + " cost time = " + (endTime
                        - startTime));
        return hasRight;
    }

    /**
     * 同步js方法访问白名单, 该方法同步阻塞方式
     *
     */
    public static void syncWhiteListIfExpired() {
        // Due when more than 24 hours (86,400,000 ms) have passed since the last recorded success.
        // With no recorded time, the stored default 0 makes it due at once.
        if(JsAccessWhiteListSpUtil.isSyncDue())
        {
            // The blocking variant waits for a login before syncing, so callers should expect up
            // to about 5.5 seconds of sleeping plus the request.
            syncWhiteList(true);
        }
    }

    public static void syncWhiteList(boolean needBlock) {
        // Always enforces the country-code precondition; refreshWhiteList is the entry that can
        // skip it.
        syncWhiteListInternal(needBlock, true);
    }

    public static void syncWhiteListInternal(boolean needBlock,boolean shouldCheckCountryCode) {
        if (needBlock) {
            // Waits for the account's service country code to appear, but never longer than the
            // loop in waitForLogin allows.
            waitForLogin();
        }
        // Fetching is skipped, and "001" is reported, only when both the live account and the
        // stored "service_country_code" preference lack a country code. Either one alone is enough
        // to proceed, and the existing cache is left unchanged.
        if (shouldCheckCountryCode
            && TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())
            && TextUtils.isEmpty(
            AccountPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getString("service_country_code", ""))) {
            reportWhiteListSyncError("001", "service country code is Empty");
            return;
        }
        try
        {
            // Without accepted agreements, nothing is fetched and nothing is reported; the method
            // just returns.
            if(WalletAgreementUtil.isLocalAgreementAccepted())
            {
                Map<String, String> whiteListInfoMap = fetchWhiteListFromServer();
                // saveWhiteList ignores an empty map, so a failed fetch keeps the previous cache
                // instead of wiping it.
                JsAccessWhiteListSpUtil.saveWhiteList(whiteListInfoMap);
            }
        }
        catch (NoClassDefFoundError e)
        {
            // Errors from the fetch or the save are only logged, so callers cannot tell a failed
            // sync from a successful one.
            LogC.error(LOG_TAG, "NoClassDefFoundError");
        }
        catch (Exception e)
        {
            LogC.error(LOG_TAG, "Exception");
        }
    }

    public static Map<String, String> fetchWhiteListFromServer() {
        // Stays empty when the request fails or the return code is not "0", which saveWhiteList
        // then ignores.
        Map<String, String> whiteListInfoMap = new HashMap<>();
        GetJsAccessWhiteListRequest requestBean = new GetJsAccessWhiteListRequest();
        for (String bridgeName : ALL_BRIDGE_NAMES) {
            // Blank names are skipped so no request item carries an empty key.
            if (!TextUtils.isEmpty(bridgeName)) {
                DataItem item = new DataItem(WHITE_LIST_SERVER_KEY, bridgeName);
                requestBean.getItemList().add(item);
            }
        }
        if (PhoneDeviceUtil.isOtherPhone()) {
            DataItem items = new DataItem(WHITE_LIST_SERVER_KEY, COMMON_CARD_KEY);
            requestBean.getItemList().add(items);
        }
        String servicePath = "/api/v1/client/queryh5urlwhitelist";
        // The host comes from the server URL configured for "VIRTUALCARD", reshaped by
        // buildWhiteListUrl.
        String serviceUrl = buildWhiteListUrl(servicePath, "VIRTUALCARD");
        GetJsAccessWhiteListTask task = new GetJsAccessWhiteListTask(serviceUrl);
        GetJsAccessWhiteListResponse response = task.processTask(requestBean);
        // Only return code "0" counts as success. The sync time is recorded before the data is
        // parsed, so even an empty result postpones the next periodic sync by 24 hours.
        if (response != null && TextUtils.equals(response.getReturnCode(), "0")) {
            JsAccessWhiteListSpUtil.recordSyncTime();
            for (Data data : response.getData()) {
                // Each URL list is turned back into a JSON string, such as ["a","b"], because the
                // cache stores one string per key and getWhiteListCache parses it back into a
                // List.
                String urlList = new Gson().toJson(data.getUrlList());
                // Keys come from the server's item names, not from ALL_BRIDGE_NAMES. Because this
                // is a HashMap, a repeated item name keeps only the last list.
                whiteListInfoMap.put(data.getItemName(), urlList);
            }
            // A success code with no usable items is reported as "001", so an empty server answer
            // is visible in analytics.
            if (whiteListInfoMap.isEmpty()) {
                reportWhiteListSyncError("001",
                        "get whiteList from server success, but whitelist is empty");
                LogC.info(LOG_TAG, "get whiteList from server failed, whiteList is empty");
            }
        }
        return whiteListInfoMap;
    }

    public static String[] getWhiteListCache(String jsBridge) {
        // Returns "" for a missing key, and throws WhiteListException on the main thread.
        String whiteListStringCache = JsAccessWhiteListSpUtil.getJsAccessWhiteListInfo(jsBridge);
        if (TextUtils.isEmpty(whiteListStringCache)) {
            LogC.error(LOG_TAG, "no js white list cache for " + jsBridge);
            // An empty array is what the check receives whenever nothing usable is cached, which
            // happens here, on a JSON null and on any parse error.
            return new String[0];
        }
        try {
            List<String> urlWhiteListCache =
                    new Gson().fromJson(whiteListStringCache, new TypeToken<List<String>>() {}.getType());
            if (urlWhiteListCache == null) {
                return new String[0];
            }
            return urlWhiteListCache.toArray(new String[0]);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is only logged; any other failure is also reported as an error event.
            LogC.errorWithFlagRaw(LOG_TAG, "getJsMethodAccessWhiteList JsonSyntaxException", false);
        } catch (Throwable e) {
            WalletWebViewActivityUtil.reportError("UrlLoadWhiteListUtil getWhiteListInfoCache parse json error!!!");
            LogC.error(LOG_TAG, "getWhiteListInfoCache error");
        }
        return new String[0];
    }

    /**
     * Example: a configured URL ending in "/app/gateway" loses that suffix, then gets servicePath
     * and the client query appended. A URL without that suffix is kept whole before appending.
     */
    public static String buildWhiteListUrl(String servicePath, String res) {
        String serviceUrl =
                OverSeasManager.getInstance(BaseCommonContext.getInstance().getContext()).getServerUrl(res);
        String localUrl = "/app/gateway";
        // strip the trailing gateway path before appending the service path
        if (!TextUtils.isEmpty(serviceUrl) && serviceUrl.endsWith(localUrl)) {
            serviceUrl = serviceUrl.substring(0, serviceUrl.length() - localUrl.length());
        }
        serviceUrl += servicePath + AddressNameMgr.getClientQuery();
        return serviceUrl;
    }

    public static void reportWhiteListSyncError(String resultCode, String des) {
        // Each report is a "Wallet_js_whitelist_sync" scene carrying the given result code and
        // description, sent asynchronously.
        HianalyticsSceneInfo sceneInfo = HianalyticsManage.getInstance()
                .createSceneInfo("Wallet_js_whitelist_sync", "", 10);
        sceneInfo.setStartTime(System.currentTimeMillis());
        sceneInfo.setEventResult(resultCode);
        sceneInfo.setEventResultDes(des);
        HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
    }

    public static void waitForLogin() {
        // Trace: count goes 0 to 10 with one 500 ms sleep each, and the check at count 11 breaks.
        // That makes at most 11 sleeps, or 5.5 seconds.
        int count = 0;
        while (TextUtils
                .isEmpty(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())) {
            // The loop gives up silently on timeout; the country-code check in
            // syncWhiteListInternal decides what happens next.
            if (count > 10) {
                break;
            }
            LogC.info(LOG_TAG, "waitForLogin count = " + count);
            SystemClock.sleep(500);
            count++;
        }
    }

    /**
     * 该方法返回当前WEBVIEW 当前正在加载的页面, 不可在主线程调用
     *
     * @param webView Webview实例
     * @return webview 组件当前正在加载的页面
     */
    public static String getWebViewCurrentUrl(WebView webView) {
        // The cache helpers use the same main-thread guard, so this is checked before any posting
        // to the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // 该方法阻塞线程，因此不可在主线程调用
            throw new WhiteListException("getWebViewCurrentUrl can not be invoke in main thread");
        }
        if (webView != null) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            String[] strings = new String[1];
            // WebView.getUrl must be called on the UI thread, so the read is posted there and its
            // result comes back through a one-element array.
            UIUtil.runOnUiThread(() -> {
                strings[0] = webView.getUrl();
                countDownLatch.countDown();
            });
            try {
                // Waits with no timeout until the UI thread runs the read. If interrupted first,
                // the error is reported and strings[0] may still be null.
                countDownLatch.await();
            } catch (InterruptedException e) {
                WalletWebViewActivityUtil.reportError("getWebViewCurrentUrl error with Interrupted");
            }
            return strings[0];
        } else {
            return null;
        }
    }

    public static String getWebViewUrl(WebView webView) {
        // Alias with the same worker-thread rule.
        return getWebViewCurrentUrl(webView);
    }

    // Other names under which callers ask these checks.
    public static boolean canGetCplc(String url) {
        return hasGetCplcAccess(url);
    }

    public static boolean canGetDeviceId(String url) {
        return hasGetDeviceIdAccess(url);
    }

    public static boolean canGetSecurityPhone(String url) {
        return hasSecurityPhoneAccess(url);
    }

    public static boolean canGetUserId(String url) {
        return hasUserIdAccess(url);
    }

    public static boolean canGetLocationInfo(String url) {
        return hasLocationAccess(url);
    }

    public static boolean canGetAccessToken(String url) {
        return hasGetAccessTokenAccess(url);
    }

    /**
     * Takes any bridge name, but only names in ALL_BRIDGE_NAMES are requested from the server.
     */
    public static boolean isUrlInWhiteList(String url, String bridgeName) {
        return checkUrlHasAccessRight(url, bridgeName);
    }

    public static String getUrl(WebView webView) {
        return getWebViewCurrentUrl(webView);
    }

    public static void refreshWhiteList(boolean needBlock, boolean shouldCheckCountryCode) {
        // Lets a caller sync without requiring a service country code, for example before the
        // account data is loaded.
        syncWhiteListInternal(needBlock, shouldCheckCountryCode);
    }

    public static void loadWhiteList() {
        // Blocking, periodic sync; it does nothing until 24 hours have passed since the last
        // success.
        syncWhiteListIfExpired();
    }

    public static boolean isAllowed(String url, String bridgeName) {
        // Same check as checkUrlHasAccessRight, including the resync on a miss.
        return checkUrlHasAccessRight(url, bridgeName);
    }

    public static boolean isCplcAllowed(String url) {
        return hasGetCplcAccess(url);
    }

    public static boolean isDeviceInfoAllowed(String url) {
        return hasGetDeviceIdAccess(url);
    }

    // Without a bridge name a page qualifies when it comes from the Huawei domain whitelist.
    public static boolean isUrlInWhiteList(String url) {
        // Disabled checking allows every URL here too.
        if (!EnvironmentUtil.isWhiteListCheckEnabled()) {
            return true;
        }
        // Uses only the domain list from UrlLoadWhiteListUtil, with no per-bridge cache and no
        // server resync. A null list denies the URL.
        List<String> domains = UrlLoadWhiteListUtil.getHuaweiDomainWhiteList();
        return domains != null && UrlLoadWhiteListUtil.isUrlInWhiteList(url, domains, LOG_TAG);
    }

    public static boolean isInWhiteList(String url) {
        // Each of the following aliases checks the domain list only, never a per-bridge URL list.
        return isUrlInWhiteList(url);
    }

    public static boolean isInCredentialWhiteList(String url) {
        return isUrlInWhiteList(url);
    }

    public static boolean hasJsAccessPermission(String url) {
        // Despite its name, no bridge name is involved, so this grants only what the domain list
        // grants.
        return isUrlInWhiteList(url);
    }
}
