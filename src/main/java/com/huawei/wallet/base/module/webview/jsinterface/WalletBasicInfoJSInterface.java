/*
 * Lets a page loaded in a WebView read device, app, location and wallet-card facts, and start
 * permission and location-settings flows. Several methods first check the page URL against a
 * per-feature whitelist. When that check fails they return a fixed error string, false or -1.
 * Answers that depend on asynchronous managers become synchronous return values: the calling
 * bridge thread blocks on a CountDownLatch until a callback counts it down or a timeout passes.
 * The location methods share the permission flag and the static latch, and the nearby search
 * leaves its answer in a field that the JSON builder then reads. Replies that come later, such as
 * the GPS state and camera permission results, are sent by running JavaScript in the attached
 * WebView.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.site.SiteManager;
import com.huawei.pay.logic.site.address.Site;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchCallBack;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchRequest;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchResponse;
import com.huawei.pay.logic.site.searchbytext.SearchByTextRequest;
import com.huawei.pay.logic.site.searchbytext.SearchByTextResponse;
import com.huawei.pay.server.payapi.base.nsp.ObjectToJson;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.wallet.base.callback.RequestPermissionJsCallback;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.response.GetUserDevicesResponse;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.selectadress.AddressUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletBasicInfoJSInterface extends BaseJs {
    /**
     * Preference keys read by isSupportHuaweiPay; either one being true is enough for it to report
     * support, and both default to false.
     */
    public static final String bankCardNoPayShowKey = "is_bank_card_no_pay_show";

    public static final String bankCardShowKey = "is_bank_card_show";

    /**
     * Flag strings used with stored preferences; TRUE_VALUE is the default for the third-party
     * card flag, so an unset flag never equals "0".
     */
    public static final String FALSE_VALUE = "0";

    public static final int maxRetryCount = 10;

    /**
     * Shared by every instance because it is static; getAddress and getAddressList replace it on
     * each call, and the permission callback counts it down.
     */
    public static CountDownLatch locationLatch;

    public static final String logTag = "WalletBasicInfoJSInterface";

    public static final int timeoutMillis = 1000;

    public static final String TRUE_VALUE = "1";

    /**
     * Written by the payable-card callbacks and read by isBankcardAdded once its latch opens or
     * its wait is interrupted.
     */
    public boolean bankcardAdded = false;

    /**
     * Holds the latest nearby search answer; fetchAddressList clears it and then fills it, and
     * buildAddressListJson reads it, so they must run in that order.
     */
    public NearbySearchResponse nearbySearchResponse;

    /**
     * Set by the location permission callback before it releases the latch, so code after await
     * sees the answer to the current request.
     */
    public boolean locationPermitted = false;

    public WalletBasicInfoJSInterface(Activity activity, WebView webViewParams) {
        super(activity, webViewParams);
    }

    @Override
    public String getJSInterfaceName() {
        return "walletBasicInfoJSInterface";
    }

    /**
     * Waits for the permission answer, then polls the location manager for a formatted address and
     * returns the address parts as JSON; it returns "{}" when permission is denied or GPS is off.
     */
    @JavascriptInterface
    public String getAddress() {
        LogC.infoWithFlag(logTag, "getAddress", false);
        if (!JSWhiteListUtil.hasLocationAccess(getUrl())) {
            return "invalid access, plean add this url to js access whitelist";
        }
        // A new latch for each call; the lambda below reads the static field when it fires, so it
        // counts down whichever latch the field holds at that moment.
        locationLatch = new CountDownLatch(1);
        final WalletHmsLocationManager walletHmsLocationManager = WalletHmsLocationManager.getInstance();
        PermissionsManager.getInstance().requestPermissions(grantResults -> {
            // 0 is PackageManager.PERMISSION_GRANTED, and only the first result (fine location)
            // decides; a grant also starts the location refresh that fills the address fields
            // polled below.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                walletHmsLocationManager.refreshLocation(WalletBasicInfoJSInterface.this.getAttachedActivity(), WalletBasicInfoJSInterface.logTag, true);
                WalletBasicInfoJSInterface.this.locationPermitted = true;
            } else {
                WalletBasicInfoJSInterface.this.locationPermitted = false;
            }
            CountDownLatch latch = WalletBasicInfoJSInterface.locationLatch;
            if (latch != null) {
                latch.countDown();
            }
        }, getAttachedActivity(), "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        JSONObject jSONObject = new JSONObject();
        try {
            // This wait has no timeout, so the call stays blocked until the permission callback
            // runs.
            locationLatch.await();
            if (!this.locationPermitted) {
                return jSONObject.toString();
            }
            if (!WalletLocationUtil.isGpsEnabled()) {
                // With GPS off, the settings screen opens and an empty object is returned; the
                // page has to call again after the user turns GPS on.
                GPSSwitchManager.getInstance(getAttachedActivity()).openLocationSettings(getAttachedActivity());
                return jSONObject.toString();
            }
            // 100 tries of 50 ms wait at most about 5 seconds for the refreshed address; the
            // fields are read afterwards even if the address is still empty.
            int retries = 100;
            while (TextUtils.isEmpty(walletHmsLocationManager.getFormatAddress2().trim()) && retries > 0) {
                Thread.sleep(50L);
                LogC.debug(logTag, "Waiting for address!");
                retries--;
            }
            String formatAddress2 = walletHmsLocationManager.getFormatAddress2();
            String adminArea2 = walletHmsLocationManager.getAdminArea2();
            String subAdminArea2 = walletHmsLocationManager.getSubAdminArea2();
            String tertiaryAdminArea2 = walletHmsLocationManager.getTertiaryAdminArea2();
            String thoroughfare2 = walletHmsLocationManager.getThoroughfare2();
            String adminCode2 = walletHmsLocationManager.getAdminCode2();
            // Maps manager fields to page keys: admin area becomes province, sub-admin area city,
            // tertiary area district, thoroughfare town.
            jSONObject.put("address", formatAddress2);
            jSONObject.put("province", adminArea2);
            jSONObject.put("cityCode", walletHmsLocationManager.getCityCode2());
            jSONObject.put("city", subAdminArea2);
            jSONObject.put("district", tertiaryAdminArea2);
            jSONObject.put("town", thoroughfare2);
            jSONObject.put("latitude", walletHmsLocationManager.getLatitude());
            jSONObject.put("longitude", walletHmsLocationManager.getLongitude());
            jSONObject.put("adCode", adminCode2);
            if (TextUtils.isEmpty(formatAddress2)) {
                LogC.infoWithFlag(logTag, "address is no data", false);
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(logTag, "getLocation JSONException ", false);
        } catch (InterruptedException e) {
            LogC.errorWithFlagRaw(logTag, "getLocation InterruptedException ", false);
        }
        return jSONObject.toString();
    }

    @JavascriptInterface
    public String getAddressList(String query, String filter) {
        LogC.infoWithFlag(logTag, "getAddressList", false);
        if (!JSWhiteListUtil.hasLocationAccess(getUrl())) {
            return "invalid access, plean add this url to js access whitelist";
        }
        locationLatch = new CountDownLatch(1);
        WalletHmsLocationManager walletHmsLocationManager = WalletHmsLocationManager.getInstance();
        requestLocationPermission(locationLatch);
        // Only 3 tries of 50 ms, so at most about 150 ms is spent waiting for an address before
        // the search starts.
        int retries = 3;
        try {
            locationLatch.await();
            if (!this.locationPermitted) {
                return "";
            }
            if (!WalletLocationUtil.isGpsEnabled()) {
                GPSSwitchManager.getInstance(getAttachedActivity()).openLocationSettings(getAttachedActivity());
                return "";
            }
            while ((TextUtils.isEmpty(walletHmsLocationManager.getFormatAddress2()) || TextUtils.isEmpty(walletHmsLocationManager.getFormatAddress2().trim())) && retries > 0) {
                Thread.sleep(50L);
                retries--;
            }
        } catch (InterruptedException e) {
            LogC.errorWithFlagRaw(logTag, "getLocation InterruptedException ", false);
        }
        return fetchAddressList(query, filter);
    }

    @JavascriptInterface
    public boolean checkOwnerModel() {
        if (CheckOwnerUtil.showToastIfNotOwner(getApplication())) {
            LogC.infoWithFlag(logTag, "checkOwnerModel() : is not owner model", false);
            return false;
        }
        LogC.infoWithFlag(logTag, "checkOwnerModel() : is owner model", false);
        return true;
    }

    @JavascriptInterface
    public String getCplc() {
        if (!JSWhiteListUtil.hasGetCplcAccess(getUrl())) {
            return "invalid access, plean add this url to js access whitelist";
        }
        // Only whether the ESE API returned an empty value is logged, never the value itself.
        String cplc = ESEApiFactory.createESEApi(getApplication()).getCplc();
        LogC.infoWithFlag(logTag, "BasicJavaScriptInterface getCplc result is null " + TextUtils.isEmpty(cplc), false);
        return cplc;
    }

    @JavascriptInterface
    public String getDeviceBaseInfo() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("screenWidth", ScreenUtil.getScreenWidth(getApplication()));
            jSONObject.put("screenHeight", ScreenUtil.getScreenHeight(getApplication()));
            jSONObject.put("statusBarHeight", SystemBarUtils.getStatusBarHeight(getAttachedActivity()));
            jSONObject.put("screenDensity", ScreenUtil.getDensity(getAttachedActivity()));
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(logTag, "getDeviceBaseInfo JSONException ", false);
        }
        return jSONObject.toString();
    }

    @JavascriptInterface
    public int getEmuiVersion() {
        return BaseEnvironmentUtil.getEmuiSdkInt();
    }

    @JavascriptInterface
    public String getFullLanguage() {
        return LanguageUtil.getFullLanguage();
    }

    @JavascriptInterface
    public String getHostIp() {
        if (!JSWhiteListUtil.hasGetHostIpAccess(getUrl())) {
            return "invalid access, plean add this url to js access whitelist";
        }
        return SystemUtil.getHostIp();
    }

    @JavascriptInterface
    public String getLocation() {
        if (!JSWhiteListUtil.hasLocationAccess(getUrl())) {
            return "invalid access, plean add this url to js access whitelist";
        }
        JSONObject jSONObject = new JSONObject();
        try {
            String latitude = "" + WalletHmsLocationManager.getInstance().getLatitude();
            String longitude = "" + WalletHmsLocationManager.getInstance().getLongitude();
            jSONObject.put("latitude", latitude);
            jSONObject.put("longitude", longitude);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(logTag, "getLocation JSONException ", false);
        }
        return jSONObject.toString();
    }

    @JavascriptInterface
    public String getPersonalRecommendationSwitch() {
        if (!JSWhiteListUtil.hasRecommendationSwitchAccess(getUrl())) {
            return "invalid access, plean add this url to js access whitelist";
        }
        // Returns "1" or "0" from the stored switch; it is "0" when the switch was never saved.
        return UserCenterPreferences.getInstance(getApplication().getApplicationContext()).getBoolean("personalRecommendationSwitch", false) ? "1" : "0";
    }

    @JavascriptInterface
    public String getPhoneBrand() {
        return Build.MANUFACTURER;
    }

    @JavascriptInterface
    public String getPhoneCommuName() {
        String defaultPhoneModel = PhoneDeviceUtil.getDefaultPhoneModel();
        GetUserDevicesResponse userDevices = new WiseCloudVirtualCardServer(getApplication(), "").getUserDevices();
        // Any non-zero return code keeps the local model name as the answer.
        if (userDevices.returnCode != 0) {
            LogC.debug(logTag, "getPhoneType failed , errorCode is " + userDevices.returnCode);
            return defaultPhoneModel;
        }
        List<Device> devices = userDevices.getDevices();
        for (Device device : devices) {
            if (TextUtils.equals(device.getTerminal(), PhoneDeviceUtil.getDefaultPhoneModel())) {
                defaultPhoneModel = device.getTermiCommuName();
                break;
            }
        }
        return defaultPhoneModel;
    }

    @JavascriptInterface
    public String getPhoneType() {
        return PhoneDeviceUtil.getDefaultPhoneModel();
    }

    @JavascriptInterface
    public String getRiskToken() {
        LogC.info(logTag, "getRiskToken");
        if (!JSWhiteListUtil.hasRiskTokenAccess(getUrl())) {
            return "invalid access, plean add this url to js access whitelist";
        }
        return SafetyDetectMgr.getInstance().getRiskTokenSync();
    }

    @JavascriptInterface
    public String getVersionName() {
        return PackageUtil.getVersionName(getApplication());
    }

    @JavascriptInterface
    public boolean hasUDID() {
        // Reports only whether a UDID exists, never its value.
        return !TextUtils.isEmpty(PhoneDeviceUtil.getUdid(getApplication()));
    }

    @JavascriptInterface
    public boolean isAppInstalled(String packageName) {
        if (!JSWhiteListUtil.hasInstalledAppInfoAccess(getUrl())) {
            return false;
        }
        boolean installed = PackageUtil.isAppInstalled(getApplication(), packageName);
        LogC.infoWithFlag(logTag, "isAppInstalled isInstalled is " + installed, false);
        return installed;
    }

    @JavascriptInterface
    public boolean isBankcardAdded() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        Router.getCardInfoManager(getApplication()).queryPayableCards(new QueryPayableCardCallback() {
            @Override
            public void queryPayableCardCallback(List<CardListItem> list) {
                LogC.infoWithFlag(WalletBasicInfoJSInterface.logTag, "queryPayableCardCallback", false);
                // Reset in each callback so that a true from an earlier call does not carry over.
                WalletBasicInfoJSInterface.this.bankcardAdded = false;
                if (list != null) {
                    int index = 0;
                    while (true) {
                        if (index >= list.size()) {
                            break;
                        }
                        // Stops at the first item whose card group is 1; for example, groups [2,
                        // 1, 1] give true at index 1.
                        if (list.get(index).getCardGroup() == 1) {
                            WalletBasicInfoJSInterface.this.bankcardAdded = true;
                            break;
                        }
                        index++;
                    }
                }
                countDownLatch.countDown();
            }

            @Override
            public void queryPayableError(int errorCode) {
                LogC.infoWithFlag(WalletBasicInfoJSInterface.logTag, " queryPayableError", false);
                WalletBasicInfoJSInterface.this.bankcardAdded = false;
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.errorWithFlagRaw(logTag, "isBankcardAdded error ", false);
        }
        LogC.infoWithFlag(logTag, "isBankcardAdded isBankcardAdded is " + this.bankcardAdded, false);
        return this.bankcardAdded;
    }

    @JavascriptInterface
    public boolean isDarkTheme() {
        return BaseActionBarUtil.isDarkTheme(getApplication());
    }

    @JavascriptInterface
    public boolean isGpsLocationOpened() {
        return WalletLocationUtil.isGpsEnabled();
    }

    @JavascriptInterface
    public boolean isGpsLocationPermitted() {
        Context context = BaseCommonContext.getContext();
        if (BaseLibUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            return BaseLibUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
        }
        return false;
    }

    @JavascriptInterface
    public boolean isHisee() {
        return NfcUtil.isNfcDeviceSupported();
    }

    @JavascriptInterface
    public boolean isHonorTheme() {
        return WidgetBuilder.isHonor();
    }

    @JavascriptInterface
    public boolean isHuaweiCardActive() {
        if (getAttachedActivity() == null) {
            return false;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // The one-element array lets the lambda pass its result back to this frame.
        final Boolean[] results = new Boolean[1];
        Router.getBaseHuaweiCardManager(getApplication()).queryHuaweiCardStatus(getAttachedActivity(),
                status -> storeHuaweiCardActive(results, countDownLatch, status));
        boolean booleanValue = false;
        try {
            boolean await = countDownLatch.await(2L, TimeUnit.SECONDS);
            LogC.infoWithFlag(logTag, "isHuaweiCardActive isNotTimeout: " + await, false);
            // results[0] is read only when the latch opened in time, and the store method writes
            // it before counting down, so it is set here.
            if (await) {
                booleanValue = results[0].booleanValue();
            }
        } catch (InterruptedException e) {
            LogC.errorWithFlagRaw(logTag, "isHuaweiCardActive InterruptedException ", false);
        }
        LogC.infoWithFlag(logTag, "isHuaweiCardActive： " + booleanValue, false);
        return booleanValue;
    }

    @JavascriptInterface
    public boolean isHuaweiCardOpen() {
        if (getAttachedActivity() == null) {
            return false;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final Boolean[] results = new Boolean[1];
        Router.getBaseHuaweiCardManager(getApplication()).queryHuaweiCardStatus(getAttachedActivity(),
                status -> storeHuaweiCardOpen(results, countDownLatch, status));
        boolean booleanValue = false;
        try {
            boolean await = countDownLatch.await(2L, TimeUnit.SECONDS);
            LogC.infoWithFlag(logTag, "isHuaweiCardOpen isNotTimeout: " + await, false);
            if (await) {
                booleanValue = results[0].booleanValue();
            }
        } catch (InterruptedException e) {
            LogC.errorWithFlagRaw(logTag, "isHuaweiCardOpen InterruptedException ", false);
        }
        LogC.infoWithFlag(logTag, "isHuaweiCardOpen： " + booleanValue, false);
        return booleanValue;
    }

    @JavascriptInterface
    public boolean isHuaweiPayPhone() {
        return CommonUtil.isDeviceUnsupported();
    }

    @JavascriptInterface
    public boolean isHuaweiPhone() {
        return PhoneDeviceUtil.isHuawei();
    }

    @JavascriptInterface
    public boolean isOOBE() {
        return !RomUtil.isDeviceProvisioned();
    }

    @JavascriptInterface
    public boolean isPhoneRoot() {
        LogC.debugWithFlag(logTag, "isPhoneRoot", false);
        return ProductConfigUtil.isCustomProduct();
    }

    @JavascriptInterface
    public boolean isSupportHuaweiCard() {
        // True only when the device util reports another phone and the stored flag is "0"; an
        // unset flag defaults to "1", so it reads as unsupported.
        boolean supported = PhoneDeviceUtil.isOtherPhone() && "0".equalsIgnoreCase(NFCPreferences.getInstance(getApplication()).getString("isThirdPartyHuaweiCardSupport", TRUE_VALUE));
        LogC.infoWithFlag(logTag, "isSupportHuaweiCard " + supported, false);
        return supported;
    }

    @JavascriptInterface
    public boolean isSupportHuaweiPay() {
        boolean cardShown;
        boolean supported = false;
        // Always false outside the isChina2 check; inside it, the result is true when either show
        // preference is true.
        if (!AccountComonUtil.isChina2()) {
            return false;
        }
        if (!UserCenterCommonBasePreferences.getInstance(getApplication()).getBoolean(bankCardNoPayShowKey, false) && !UserCenterCommonBasePreferences.getInstance(getApplication()).getBoolean(bankCardShowKey, false)) {
            cardShown = false;
        } else {
            cardShown = true;
        }
        if (cardShown) {
            supported = true;
        }
        return supported;
    }

    @JavascriptInterface
    public boolean isSupportIntelligent() {
        boolean isCloudSwitchOn = IntelligentSwitchCardUtil.isCloudSwitchOn(getApplication());
        LogC.infoWithFlag(logTag, "isSupportIntelligent isCloudSwitchOn is " + isCloudSwitchOn, false);
        return isCloudSwitchOn;
    }

    @JavascriptInterface
    public boolean isSupportPPSDeeplink() {
        // True when the first package's version code is at least 40000000 or the second package is
        // installed; a missing first package does not block the second check.
        if (PackageUtil.getPackageVersionCode(getApplication(), "com.huawei.hwid") >= 40000000 || PackageUtil.isAppInstalled(getApplication(), "com.huawei.hms")) {
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public boolean isSupportThirdPartyPhone() {
        boolean isOtherPhone = PhoneDeviceUtil.isOtherPhone();
        LogC.infoWithFlag(logTag, "isSupportThirdPartyPhone " + isOtherPhone, false);
        return isOtherPhone;
    }

    @JavascriptInterface
    public boolean isTablet() {
        return UiUtil.isPad(getApplication());
    }

    /**
     * Calls the page's hasGPSLocationOpened function with the current GPS state. Without a WebView
     * it retries attempts 0 to 5, which gives six tries, with a 500 ms sleep before each retry.
     */
    public final void notifyGpsLocationOpened(int attempt) {
        if (attempt > 5) {
            return;
        }
        if (getAttachedWebView() != null) {
            final WebView attachedWebView = getAttachedWebView();
            // Built on the calling thread but loaded through post, because WebView calls have to
            // run on its UI thread.
            final String str = "javascript:hasGPSLocationOpened(" + WalletLocationUtil.isGpsEnabled() + ")";
            attachedWebView.post(() -> {
                attachedWebView.loadUrl(str);
                // The same URL is also passed to the analytics instrumentation hook.
                WebViewInstrumentation.loadUrl(attachedWebView, str);
            });
            return;
        }
        // No WebView attached yet: retry later on a worker thread
        ThreadPoolFactory.executeByType(10010, logTag, "openGPSCallback", () -> retryNotifyGpsLocationOpened(attempt));
    }

    @JavascriptInterface
    public void openGPSLocation() {
        LogC.infoWithFlag(logTag, "openGPSLocation", false);
        if (JSWhiteListUtil.hasLocationAccess(getUrl()) && !WalletLocationUtil.isGpsEnabled()) {
            // 8963 is the request code used for the location settings screen
            ActivityResultNotifier.getInstance().registerObserver(activityResultMsg -> {
                if (activityResultMsg.getRequestCode() != 8963) {
                    return false;
                }
                WalletBasicInfoJSInterface.this.notifyGpsLocationOpened(0);
                return true;
            });
            GPSSwitchManager.getInstance(getAttachedActivity()).startLocationSettings(getAttachedActivity(), 8963);
        }
    }

    @JavascriptInterface
    public void requestCameraAndVideoPermission(boolean needRecordAudio) {
        final Activity attachedActivity = getAttachedActivity();
        if (attachedActivity == null) {
            LogC.errorWithFlagRaw(logTag, "requestCameraAndVideoPermission but activity is null", false);
            return;
        }
        final WebView attachedWebView = getAttachedWebView();
        if (attachedWebView == null) {
            LogC.errorWithFlag(logTag, "requestCameraAndVideoPermission WebView is none", false);
        } else if (!JSWhiteListUtil.hasRequestCameraPermissionAccess(getUrl())) {
            final String str = "This page can not request camera and record audio permission";
            LogC.errorWithFlagRaw(logTag, "This page can not request camera and record audio permission", false);
            attachedWebView.post(() -> WalletBasicInfoJSInterface.logJsError(attachedWebView, str));
        } else {
            final RequestPermissionJsCallback requestPermissionJsCallback = new RequestPermissionJsCallback(attachedWebView, "requestCameraPermissionResult");
            // Whether that callback exists is reported asynchronously, so the request continues in
            // the lambda.
            requestPermissionJsCallback.checkCallbackDefinition(callbackDefined ->
                    WalletBasicInfoJSInterface.requestCameraPermissions(requestPermissionJsCallback, attachedActivity, needRecordAudio, callbackDefined));
        }
    }

    @JavascriptInterface
    public String searchPositionInSpecArea(String query, String cityValue, String pageSize, String pageIndex, String countryCode) {
        try {
            if (!JSWhiteListUtil.hasSearchPositionAccess(getUrl())) {
                return "invalid access, plean add this url to js access whitelist";
            }
            String labelByValue = new AddressUtil(getApplication()).getLabelByValue(cityValue);
            SearchByTextRequest searchByTextRequest = new SearchByTextRequest(query);
            searchByTextRequest.setCityCode(labelByValue);
            // Either Integer.parseInt failing jumps straight to the catch, and no search is made.
            searchByTextRequest.setPageIndex(Integer.parseInt(pageIndex));
            searchByTextRequest.setPageSize(Integer.parseInt(pageSize));
            searchByTextRequest.setCountryCode(countryCode);
            SearchByTextResponse searchByTextSync = SiteManager.getInstance().searchByTextSync(logTag, searchByTextRequest);
            // A null response is not logged and goes to the JSON converter as it is.
            if (searchByTextSync != null) {
                LogC.infoWithFlag(logTag, "result: " + "0".equals(searchByTextSync.getReturnCode()), false);
            }
            return ObjectToJson.toJsonValue(searchByTextSync);
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(logTag, "searchPositionInSpecArea meet NumberFormatException", false);
            return "";
        }
    }

    @JavascriptInterface
    public boolean supportCapacity(int businessType) {
        boolean result;
        boolean isSupportNfc = NFCFragmentUtil.isSupportNfc(getApplication());
        boolean isDeviceUnsupported = CommonUtil.isDeviceUnsupported();
        boolean isSupportHuaweiPay = CupServiceInitCheckerBase.isSupportHuaweiPay(getApplication());
        LogC.infoWithFlag(logTag, "supportCapacity isSupportNFC " + isSupportNfc + " isHuaweiPayPhone  " + isDeviceUnsupported + " isSupportHuaweiPay " + isSupportHuaweiPay, false);
        SupportBusinessManager supportBusinessManager = SupportBusinessManager.getInstance(getApplication());
        if (businessType == 0) {
            LogC.infoWithFlag(logTag, "supportCapacity, HUAWEI_PAY is supported in cloud : " + supportBusinessManager.isCachedFlagSupported("Offline_Bank_Card"), false);
            // Type 0 needs all four: NFC, the device-unsupported flag true, the pay check true and
            // the Offline_Bank_Card cloud flag on.
            if (!isSupportNfc || !isDeviceUnsupported || !isSupportHuaweiPay || !supportBusinessManager.isCachedFlagSupported("Offline_Bank_Card")) {
                result = false;
            } else {
                result = true;
            }
            LogC.infoWithFlag(logTag, "supportCapacity, check HUAWEI_PAY business result is " + result, false);
        } else if (businessType == 1) {
            LogC.info(logTag, "supportCapacity, HCE is supported in cloud :" + supportBusinessManager.isHcePaySupported());
            // Type 1 is true with NFC and the device flag false, or with NFC and the flag true
            // when the pay check and the cloud flag are both false; for example NFC, flag and pay
            // check all true gives false.
            if (isSupportNfc && !isDeviceUnsupported) {
                result = true;
            } else if (isSupportNfc && isDeviceUnsupported && !isSupportHuaweiPay && !supportBusinessManager.isCachedFlagSupported("Offline_Bank_Card")) {
                result = true;
            } else {
                result = false;
            }
            // The HCE cloud flag overrides both earlier branches: when it is off the answer is
            // false.
            if (!supportBusinessManager.isHcePaySupported()) {
                result = false;
            }
            LogC.infoWithFlag(logTag, "supportCapacity, check HCE business result is " + result, false);
        } else if (businessType != 2) {
            result = false;
            LogC.errorWithFlagRaw(logTag, "This business is illegal or not supported", false);
        } else {
            LogC.info(logTag, "supportCapacity, QR_CODE is supported in cloud :" + supportBusinessManager.isOverseaPayCodeSupported());
            // Type 2 is true only with no NFC, the device flag false and the oversea pay code flag
            // on.
            if (isSupportNfc || isDeviceUnsupported || !supportBusinessManager.isOverseaPayCodeSupported()) {
                result = false;
            } else {
                result = true;
            }
            LogC.infoWithFlag(logTag, "supportCapacity, check QR_CODE business result is " + result, false);
        }
        return result;
    }

    /**
     * Same grant logic as the inline request in getAddress, but it counts down the latch passed
     * in, which getAddressList supplies.
     */
    public final void requestLocationPermission(final CountDownLatch countDownLatch) {
        PermissionsManager.getInstance().requestPermissions(grantResults -> {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                WalletHmsLocationManager.getInstance().refreshLocation(WalletBasicInfoJSInterface.this.getAttachedActivity(), WalletBasicInfoJSInterface.logTag, true);
                WalletBasicInfoJSInterface.this.locationPermitted = true;
            } else {
                WalletBasicInfoJSInterface.this.locationPermitted = false;
            }
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
        }, getAttachedActivity(), "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    @JavascriptInterface
    public int getVersionCode() {
        return PackageUtil.getAppVersionCode(getApplication());
    }

    @JavascriptInterface
    public int getVersionCode(final String packageName) {
        if (!JSWhiteListUtil.hasInstalledAppInfoAccess(getUrl())) {
            return -1;
        }
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        if (!packageName.startsWith("com.huawei.") && !packageName.startsWith("com.vmall.") && !packageName.startsWith("com.hicloud.")) {
            return -1;
        }
        return PackageUtil.getPackageVersionCode(getApplication(), packageName);
    }

    /**
     * Searches near the manager's current coordinates and waits up to 5 seconds; a failure,
     * timeout or interruption leaves the stored response null, which gives "{}".
     */
    public final String fetchAddressList(String query, String filter) {
        NearbySearchRequest nearbySearchRequest = new NearbySearchRequest(WalletHmsLocationManager.getInstance().getLatitude(), WalletHmsLocationManager.getInstance().getLongitude());
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final NearbySearchResponse[] result = new NearbySearchResponse[1];
        SiteManager.getInstance().searchNearbyAsync("WalletBasicInfoJSInterface", nearbySearchRequest, new NearbySearchCallBack() {
            @Override
            public void onFailed() {
                result[0] = null;
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(NearbySearchResponse nearbySearchResponse) {
                result[0] = nearbySearchResponse;
                countDownLatch.countDown();
            }
        });
        // Cleared before the wait so that a late or failed search never returns the previous
        // call's places.
        this.nearbySearchResponse = null;
        try {
            boolean completed = countDownLatch.await(5L, TimeUnit.SECONDS);
            LogC.debug(logTag, "Wait result" + completed);
            if (completed) {
                this.nearbySearchResponse = result[0];
            }
        } catch (InterruptedException e) {
            LogC.errorWithFlagRaw(logTag, "getLocation InterruptedException ", false);
        }
        return buildAddressListJson();
    }

    /**
     * Turns each site into an object and stores the array under aroundAddressList as a JSON
     * string, not as a nested array; no response or no site list gives "{}".
     */
    public final String buildAddressListJson() {
        JSONObject jSONObject = new JSONObject();
        NearbySearchResponse nearbySearchResponse = this.nearbySearchResponse;
        if (nearbySearchResponse != null) {
            List<Site> siteList = nearbySearchResponse.getSiteList();
            if (siteList != null) {
                JSONArray jSONArray = new JSONArray();
                try {
                    for (Site site : siteList) {
                        JSONObject siteObject = new JSONObject();
                        siteObject.put("adName", site.getAddress().getTertiaryAdminArea());
                        siteObject.put("address", site.getFormatAddress());
                        siteObject.put("cityName", site.getAddress().getSubAdminArea());
                        // For example, lat 31.2 and lng 121.5 give "31.2,121.5".
                        siteObject.put("location", site.getCoordinate().getLat() + "," + site.getCoordinate().getLng());
                        siteObject.put("poiId", site.getSiteId());
                        siteObject.put("provinceName", site.getAddress().getAdminArea());
                        siteObject.put("name", site.getName());
                        siteObject.put("distance", site.getDistance());
                        jSONArray.put(siteObject);
                    }
                    jSONObject.put("aroundAddressList", jSONArray.toString());
                } catch (JSONException e) {
                    LogC.error(logTag, "getAddressAround JSONException");
                }
            }
        }
        return jSONObject.toString();
    }

    /**
     * Stops with a log when the page has not defined its callback; otherwise it requests the
     * camera, plus record audio when asked.
     */
    public static void requestCameraPermissions(RequestPermissionJsCallback requestPermissionJsCallback, Activity activity, boolean needRecordAudio, Boolean callbackDefined) {
        if (!callbackDefined.booleanValue()) {
            LogC.errorWithFlagRaw(logTag, "Callback function is not defined", false);
            return;
        }
        PermissionsManager.getInstance().requestPermissions(
                grantResults -> WalletBasicInfoJSInterface.handleCameraPermissionResult(requestPermissionJsCallback, grantResults),
                activity, needRecordAudio ? new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"} : new String[]{"android.permission.CAMERA"});
    }

    public static void handleCameraPermissionResult(RequestPermissionJsCallback requestPermissionJsCallback, int[] grantResults) {
        // Success only when the array is non-empty and every entry is granted (0); for example,
        // [0, -1] fails at index 1, and a null or empty array also fails.
        if (grantResults != null && grantResults.length > 0) {
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] != 0) {
                    requestPermissionJsCallback.onRequestPermissionsFail();
                    return;
                }
            }
            requestPermissionJsCallback.onRequestPermissionsSucess();
            return;
        }
        requestPermissionJsCallback.onRequestPermissionsFail();
    }

    public static void logJsError(WebView webView, String message) {
        // Writes the message to the page console by running a console.error call, with the message
        // placed inside single quotes as it is.
        webView.evaluateJavascript("javascript:console.error('" + message + "');", null);
    }

    public static void storeHuaweiCardActive(Boolean[] results, CountDownLatch countDownLatch, String status) {
        // Only the exact status "ACTIVE" counts; the latch is released after the result is stored,
        // so the waiter can read it.
        results[0] = Boolean.valueOf(!TextUtils.isEmpty(status) && "ACTIVE".equals(status));
        countDownLatch.countDown();
    }

    public static void storeHuaweiCardOpen(Boolean[] results, CountDownLatch countDownLatch, String status) {
        // Any non-empty status counts as open, and the result is stored before the latch is
        // released.
        results[0] = Boolean.valueOf(!TextUtils.isEmpty(status));
        countDownLatch.countDown();
    }

    /**
     * Runs on the worker thread, so the 500 ms sleep does not block the bridge; each pass raises
     * the attempt count by one until notifyGpsLocationOpened stops above 5.
     */
    public final void retryNotifyGpsLocationOpened(int attempt) {
        try {
            Thread.sleep(500L);
            notifyGpsLocationOpened(attempt + 1);
        } catch (InterruptedException e) {
            LogC.error(logTag, "OpenGPSCallback Error: InterruptedException");
        }
    }
}
