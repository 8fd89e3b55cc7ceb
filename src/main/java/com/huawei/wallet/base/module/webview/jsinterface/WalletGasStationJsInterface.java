/*
 * JavaScript bridge for a refuelling web page: it returns location through a callback the page
 * names, computes distances, stores and reads phone numbers and page selections, reports device
 * details, checks for map apps, and opens the card swipe or help screen. Several methods first
 * require an attached activity and view, then check the page URL against a JSWhiteListUtil list.
 * getLocation stores callbackName and resets isFirstLocation. It then either answers at once with
 * defaults or starts a WalletHmsLocationManager request, and both of that request's callbacks end
 * in callBackMsg. sendLocationResult alone calls the page, and it also records masked coordinates
 * as collected personal info.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.WalletCommonManagerApi;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.PhoneNumberUtil;
import com.huawei.wallet.util.RefuelCashbackUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps location state per instance (callbackName, isFirstLocation, invalidCoordinateThreshold),
 * so each bridge instance answers only the request its own getLocation last set up.
 */
public class WalletGasStationJsInterface extends BaseJSInterface {
    private static final long serialVersionUID = -8160738096980832066L;
    /**
     * TAG
     */
    public static final String TAG = "WalletGasStationJsInterface";

    /**
     * KEY_AUTH_NUMBER, KEY for saving phone number
     */
    public static final String KEY_AUTH_NUMBER = "key_auth_number";

    /**
     * Preference key under which saveSelectParam writes the page's selection string and from which
     * getSelectParam reads it back.
     */
    public static final String KEY_SELECT_PARAM = "select_param";

    /**
     * 默认纬度
     */
    public static final double DEFAULT_LATITUDE = 39.92;

    /**
     * 默认经度
     */
    public static final double DEFAULT_LONGITUDE = 116.46;

    /**
     * 无法判断地图安装情况（页面状态或白名单校验未通过）
     */
    public static final String MAP_APP_UNKNOWN = "0";

    /**
     * 安装了高德地图
     */
    public static final String MAP_APP_GAODE = "1";

    /**
     * 安装了百度地图
     */
    public static final String MAP_APP_BAIDU = "2";

    /**
     * 没有安装高德或百度
     */
    public static final String MAP_APP_NONE = "3";

    /**
     * Returned by getSignType when SignUtil reports the old scheme. This is tested before
     * SIGN_TYPE_NEW.
     */
    public static final String SIGN_TYPE_OLD = "OLD";

    public static final String SIGN_TYPE_NEW = "NEW";

    /**
     * 判断是否是首次定位，以判断是否需要将定位数据回给页面
     */
    public boolean isFirstLocation = true;

    /**
     * 非法坐标判定阈值
     */
    public double invalidCoordinateThreshold = 0;

    /**
     * 定位成功、失败或无权限后的callBack方法，由h5开发者提供
     */
    public String callbackName;

    public WalletGasStationJsInterface() {
    }

    /**
     * 构造方法
     *
     * @param activity 定位所需activity
     * @param webView H5页面Webview
     */
    public WalletGasStationJsInterface(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @Override
    public String getJSInterfaceName() {
        return "walletGasStationJsInterface";
    }

    /**
     * 收集定位方位的隐私信息
     *
     * @param longitude 经度
     * @param latitude 纬度
     */
    public static void collectLocationInfo(Context context, double longitude, double latitude) {
        // The zero test compares text: 0.0 gives "0.0" and returns early, while 0.001 gives
        // "0.001" and is still recorded. If either coordinate is zero, nothing at all is recorded.
        if (context == null || "0.0".equals(String.valueOf(longitude)) || "0.0".equals(String.valueOf(latitude))) {
            LogC.info(TAG, "context is null or longitude == 0.0 or latitude == 0.0, return");
            return;
        }
        // Only the integer part of each coordinate is kept, and the fraction is masked. The int
        // cast truncates toward zero, so longitude 116.46 becomes "116.******" and -33.87 becomes
        // "-33.******".
        CollectedPersonalContent content = new CollectedPersonalContent()
            .contentType(3)
            .data(new CollectedPersonalAggregationContent()
                .key(context.getString(R.string.personal_info_collect_Longitude))
                .value((int) longitude + ".******")
                .key(context.getString(R.string.personal_info_collect_Latitude))
                .value((int) latitude + ".******"));
        // Scene and purpose both use the same refuel string resource. Group and type come from the
        // constant enums for app data and fine location.
        CollectedPersonalInfoBean collectedPersonalInfoBean = new CollectedPersonalInfoBean()
            .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
            .type(CollectedPersonalInfoConstant.Type.APP_FINE_LOCATION.getValue())
            .scene(context.getString(R.string.refuel_propose_name))
            .purpose(context.getString(R.string.refuel_propose_name))
            .content(content);
        // This runs on the thread that called sendLocationResult. Because the page call is only
        // posted, this insert does not wait for the page to be called.
        CollectedPersonalInfoOperator.getInstance().insertData(collectedPersonalInfoBean);
    }

    /**
     * 通过H5页面回调js方法，wallet后台返回定位数据，定位成功、失败或无权限均需回调
     *
     * @param longitude 经度
     * @param latitude 纬度
     * @param status 状态
     * @param currentProvince 所在省份
     */
    public final void sendLocationResult(WebView webView, double longitude, double latitude, int status, String currentProvince) {
        // All values are stored as strings, so the page receives numbers as text: status 1 becomes
        // "1" and 116.46 becomes "116.46". A null province leaves that key out, because
        // JSONObject.put with a null value removes the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode", "" + status);
            jsonObject.put("longitude", longitude + "");
            jsonObject.put("latitude", latitude + "");
            jsonObject.put("province", currentProvince);
        } catch (JSONException e) {
            // A failure here is only logged, and the page is still called with whatever keys were
            // put before the failure.
            LogC.warn(TAG, TAG + " " + "callBackMsg" + " " + "JSONException", false);
        }
        final WebView wb = webView;
        // WebView methods must run on the UI thread, so the page call is posted there. This lets
        // location callbacks arriving on other threads use this method.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder executeEvent = new StringBuilder("javascript:");
                // For a callback named onLoc in the no-permission case, this builds
                // javascript:onLoc('{"resultCode":"1","longitude":"116.46","latitude":"39.92","province":""}').
                // callbackName is read when the task runs, so a getLocation call that changes it
                // before then redirects this result.
                executeEvent.append(callbackName).append("('").append(jsonObject).append("')");
                String executeUrl = executeEvent.toString();
                wb.loadUrl(executeUrl);
                WebViewInstrumentation.loadUrl(wb, executeUrl);
            }
        });
        // The record is written even for default coordinates, so a no-permission answer is logged
        // as "116.******" and "39.******".
        collectLocationInfo(BaseCommonContext.getContext(), longitude, latitude);
    }

    /**
     * Returns true only when none of the listed location permissions is granted, so any single
     * grant counts as having permission. Background location joins the check only above API 28,
     * because that permission exists from API 29.
     */
    private static boolean lacksLocationPermission() {
        LogC.info(TAG, "checkLocationPermission");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return !BaseLibUtil.hasPermission(BaseCommonContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                && !BaseLibUtil.hasPermission(BaseCommonContext.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return !BaseLibUtil.hasPermission(BaseCommonContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            && !BaseLibUtil.hasPermission(BaseCommonContext.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
            && !BaseLibUtil.hasPermission(BaseCommonContext.getContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * 获取位置信息，无定位权限时返回默认坐标
     *
     * @param callbackName 回调函数名
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void getLocation(String callbackName) {
        if (getAttachedActivity() == null) {
            LogC.e(TAG, "getLocation activity is null");
            return;
        }
        WebView webView = getAttachedWebView();
        if (webView == null) {
            LogC.warn(TAG, "getLocation webView is null", false);
            return;
        }
        // Access is gated by hasLocationAccess on the page URL. A rejected page gets no callback
        // at all, unlike the no-permission case.
        String exclusiveSecretKey = JSWhiteListUtil.getWebViewUrl(webView);
        boolean isIncludeInnerUrls = JSWhiteListUtil.hasLocationAccess(exclusiveSecretKey);
        if (!isIncludeInnerUrls) {
            LogC.e(TAG, "invalid access, plean add this url to js access whitelist");
            return;
        }
        // Stored so sendLocationResult can name this function in the javascript: URL. Resetting
        // the flag lets the next callBackMsg answer this request.
        this.callbackName = callbackName;
        isFirstLocation = true;
        // Without permission, the page is answered at once with default coordinates and status 1.
        // The flag is then cleared, so no later callBackMsg sends a second result.
        if (lacksLocationPermission()) {
            sendLocationResult(webView,
                WalletGasStationJsInterface.DEFAULT_LONGITUDE,
                WalletGasStationJsInterface.DEFAULT_LATITUDE,
                1,
                "");
            isFirstLocation = false;
            return;
        }
        // Both failure and success end in callBackMsg, which reads the manager's stored
        // coordinates rather than anything passed to the callback. A failed fix therefore still
        // gets exactly one answer.
        WalletHmsLocationManager.getInstance().requestLocation(getAttachedActivity(), TAG, false, new WalletLocationCallBack() {
            @Override
            public void onFail(int code) {
                WalletGasStationJsInterface.this.callBackMsg();
                LogC.e(TAG, "requestLocation fail code = " + code);
            }

            @Override
            public void onSuccess() {
                WalletGasStationJsInterface.this.callBackMsg();
                LogC.info(TAG, "requestLocation success");
            }
        });
    }

    /**
     * 当定位成功或失败时，回调函数callBackMsg(),获取定位信息;
     */
    public final void callBackMsg() {
        WebView webView = getAttachedWebView();
        if (webView == null) {
            LogC.warn(TAG, "callBackMsg webView is null", false);
            return;
        }
        LogC.info(TAG, "callBackMsg is run");
        // Only the first call after getLocation answers the page. Repeat updates and the second of
        // two callbacks are dropped until getLocation resets the flag.
        if (!isFirstLocation) {
            LogC.info(TAG, "is not firstLocation");
            return;
        }
        int status = 0;
        double longitude = WalletHmsLocationManager.getInstance().getLongitude();
        double latitude = WalletHmsLocationManager.getInstance().getLatitude();
        String currentProvince = WalletHmsLocationManager.getInstance().getProvince();
        // A reading counts as invalid only when both coordinates are at or below
        // invalidCoordinateThreshold. With the threshold at 0, (0.0, 0.0) becomes (116.46, 39.92)
        // with status 1, while (-70.5, 40.1) is kept because latitude is above 0. A kept reading
        // is sent with status 0.
        if (longitude <= invalidCoordinateThreshold && latitude <= invalidCoordinateThreshold) {
            longitude = DEFAULT_LONGITUDE;
            latitude = DEFAULT_LATITUDE;
            status = 1;
        }
        sendLocationResult(webView, longitude, latitude, status, currentProvince);
        // Cleared after sending, so later callbacks for the same request return early.
        isFirstLocation = false;
    }

    /**
     * 计算两点间距离
     *
     * @param lat1 起始点纬度
     * @param lng1 起始点经度
     * @param lat2 结束点纬度
     * @param lng2 结束点经度
     * @return 两点间距离，单位M
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String computeDistance(String lat1, String lng1, String lat2, String lng2) {
        LogC.info(TAG, "computeDistance is run");
        if (getAttachedActivity() == null) {
            LogC.e(TAG, "computeDistance activity is null");
            return "";
        }
        if (getAttachedWebView() == null) {
            LogC.warn(TAG, "computeDistance webView is null", false);
            return "";
        }
        // All four strings must be non-empty. They are parsed with Double.valueOf, so "39.9"
        // parses while "abc" or "1,5" throws NumberFormatException. No whitelist check is made
        // here.
        if (TextUtils.isEmpty(lat1) || TextUtils.isEmpty(lng1) || TextUtils.isEmpty(lat2) || TextUtils.isEmpty(lng2)) {
            LogC.e(TAG, "computeDistance params is illegal");
            return "";
        }
        // The result of calculateDistance is multiplied by 1000 and returned as double text, so
        // 1.25 becomes "1250.0".
        try {
            // Each point is passed as latitude then longitude, the same order as the page's lat1,
            // lng1, lat2, lng2.
            double distance = WalletHmsLocationManager.calculateDistance(Double.valueOf(lat1).doubleValue(),
                Double.valueOf(lng1).doubleValue(),
                Double.valueOf(lat2).doubleValue(),
                Double.valueOf(lng2).doubleValue());
            // 单位m
            return distance * 1000 + "";
        } catch (NumberFormatException exception) {
            LogC.e(TAG, "computeDistance NumberFormatException");
        } catch (IllegalArgumentException exception) {
            // IllegalArgumentException is the supertype of NumberFormatException, so Java requires
            // this catch to come after the one above. It handles any other argument error raised
            // during the computation.
            LogC.e(TAG, "results is null or has length < 1");
        }
        // Every failure path returns an empty string, which the page reads as no distance.
        return "";
    }

    /**
     * h5向Wallet获取输入手机号码是非是本机号码
     *
     * @return 本机号码/空
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getLocalNumber() {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.warn(TAG, "getLocalNumber activity is null", false);
            return "";
        }

        WebView webView = getAttachedWebView();
        if (webView == null) {
            LogC.warn(TAG, "getLocalNumber webView is null", false);
            return "";
        }

        String exclusiveSecretKey = JSWhiteListUtil.getWebViewUrl(webView);
        // Phone data is gated by its own list, hasSecurityPhoneAccess, separate from the location
        // and general JS lists.
        boolean isIncludeInnerUrls = JSWhiteListUtil.hasSecurityPhoneAccess(exclusiveSecretKey);
        if (!isIncludeInnerUrls) {
            LogC.e(TAG, "getLocalNumber no right to get phoneNumber");
            return "";
        }

        // An empty string from any earlier check means there was no activity, no view or no
        // permission; it does not mean the number is absent.
        return PhoneNumberUtil.getLocalNumber(activity);
    }

    /**
     * 保存授权过的号码
     *
     * @param number 手机号码
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void saveAuthNumber(String number) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.e(TAG, "saveAuthNumber activity is null");
            return;
        }

        WebView webView = getAttachedWebView();
        if (webView == null) {
            LogC.warn(TAG, "saveAuthNumber webView is null", false);
            return;
        }

        String exclusiveSecretKey = JSWhiteListUtil.getWebViewUrl(webView);
        boolean isIncludeInnerUrls = JSWhiteListUtil.hasSecurityPhoneAccess(exclusiveSecretKey);
        if (!isIncludeInnerUrls) {
            LogC.e(TAG, "saveAuthNumber no right to get phoneNumber");
            return;
        }

        // A null or empty number is ignored, and any number saved earlier stays in place.
        if (TextUtils.isEmpty(number)) {
            LogC.e(TAG, "saveAuthNumber number is null");
            return;
        }

        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(activity);
        // Only the AES-GCM ciphertext reaches preferences, and each save overwrites the value
        // under KEY_AUTH_NUMBER.
        String encryptedNumber = AesGcm.encrypt(number,
            CommonAegisAESManager.getInstance().getKey());
        userCenterPreferences.putString(KEY_AUTH_NUMBER, encryptedNumber);
    }

    /**
     * 返回授权过的手机号码
     *
     * @return 手机号码/空
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getAuthNumber() {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.e(TAG, "getAuthNumber activity is null");
            return "";
        }

        WebView webView = getAttachedWebView();
        if (webView == null) {
            LogC.warn(TAG, "getAuthNumber webView is null", false);
            return "";
        }

        String exclusiveSecretKey = JSWhiteListUtil.getWebViewUrl(webView);
        boolean isIncludeInnerUrls = JSWhiteListUtil.hasSecurityPhoneAccess(exclusiveSecretKey);
        if (!isIncludeInnerUrls) {
            LogC.e(TAG, "getAuthNumber no right to get phoneNumber");
            return "";
        }

        // Reading back and decrypting is left to PhoneNumberUtil. This method only adds the
        // activity, view and phone-list checks.
        return PhoneNumberUtil.getDecryptedAuthNumber(activity);
    }

    /**
     * 获取上报环境参数：版本号 机型 厂商 是否华为机
     *
     * @return 环境参数
     */
    @JavascriptInterface
    public String getReportParam() {
        LogC.info(TAG, "getReportParam is run");
        if (getAttachedActivity() == null) {
            LogC.e(TAG, "getReportParam activity is null");
            return "";
        }
        if (getAttachedWebView() == null) {
            LogC.warn(TAG, "getReportParam webView is null", false);
            return "";
        }
        // This check uses getUrl and the general hasJsAccessPermission list, not the per-feature
        // lists used for location and phone data.
        if (!JSWhiteListUtil.hasJsAccessPermission(getUrl())) {
            LogC.e(TAG, "invalid access, plean add this url to js access whitelist");
            return "";
        }
        // clientVersion carries the numeric version code as text, so code 1203 is sent as "1203".
        int clientVersion = PackageUtil.getVersionCode(BaseCommonContext.getContext());
        String verName = String.valueOf(clientVersion);
        String model = PhoneDeviceUtil.getDeviceModel();
        String manufacturer = Build.MANUFACTURER;
        // Sent as the text "true" or "false".
        String isHuaweiPayPhone = String.valueOf(PhoneDeviceUtil.isHuaweiPayPhone());
        JSONObject reportParamJsonObject = new JSONObject();
        try {
            reportParamJsonObject.put("clientVersion", verName);
            reportParamJsonObject.put("model", model);
            // The manufacturer string is sent under the key "product".
            reportParamJsonObject.put("product", manufacturer);
            reportParamJsonObject.put("isHuaweiPayPhone", isHuaweiPayPhone);
        } catch (JSONException e) {
            // On a JSON error, the partly filled object is still returned.
            LogC.info(TAG, "JSONException getReportParam");
        }
        return reportParamJsonObject.toString();
    }

    /**
     * 根据势能通道productId拉起刷卡页进行零钱卡开卡
     *
     * @param productId 势能通道productId
     */
    @JavascriptInterface
    public void pullUpSwipeCardPage(String productId) {
        // A null or empty productId stops here. Every other check happens in jumpToSwipeActivity.
        if (TextUtils.isEmpty(productId)) {
            LogC.warn(TAG, "pullUpSwipeCardPage, productId is null", false);
            return;
        }

        jumpToSwipeActivity(productId);
    }

    /**
     * Finds the card with the given product id among those WalletCardInfoManagerUtil lists for
     * this activity, then starts the swipe flow for it. Each missing piece just logs and returns.
     */
    public final void jumpToSwipeActivity(String productId) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.warn(TAG, "pullUpSwipeCardActivity, activity is null", false);
            return;
        }
        List<BaseCardInfo> baseCardInfoList = WalletCardInfoManagerUtil.getCardList(activity);
        if (ListUtils.isEmpty(baseCardInfoList)) {
            LogC.e(TAG, "jumpToSwipeActivity, baseCardInfoList is null");
            return;
        }
        BaseCardInfo baseCardInfo = null;
        // Takes the first non-null card whose product id matches and ignores any later duplicates.
        for (BaseCardInfo card : baseCardInfoList) {
            if (card != null && TextUtils.equals(productId, card.getProductId())) {
                baseCardInfo = card;
                break;
            }
        }
        if (baseCardInfo == null) {
            LogC.e(TAG, "jumpToSwipeActivity, no card matches productId");
            return;
        }
        // No component is set here. Only SwipeCardProcessUtil.addOnStackTopKey, the flag and the
        // extras shape the intent before SafeStartActivityUtil starts it.
        Intent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.addOnStackTopKey(activity, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jump_src", "card_detail");
        intent.putExtra("issuer_id", baseCardInfo.getIssuerId());
        // Concatenation turns the card group into text, so group 2 is sent as "2".
        intent.putExtra("card_group", baseCardInfo.getCardGroup() + "");
        intent.putExtra("target_transaction_card_aid", baseCardInfo.getAid());
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 判断是否安装了高德地图或百度地图
     *
     * @return 状态码
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String isInstallGaoDeMapApp() {
        LogC.info(TAG, "isInstallGaoDeMapApp is run");
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.e(TAG, "isInstallGaoDeMapApp activity is null");
            return MAP_APP_UNKNOWN;
        }
        if (getAttachedWebView() == null) {
            LogC.warn(TAG, "isInstallGaoDeMapApp webView is null", false);
            return MAP_APP_UNKNOWN;
        }
        if (!JSWhiteListUtil.hasJsAccessPermission(getUrl())) {
            LogC.e(TAG, "invalid access, plean add this url to js access whitelist");
            return MAP_APP_UNKNOWN;
        }
        // The first package is checked first, so with both apps installed the result is
        // MAP_APP_GAODE. "0" means a check failed before any lookup was made.
        if (PackageUtil.isAppInstalled(activity, "com.autonavi.minimap")) {
            return MAP_APP_GAODE;
        } else if (PackageUtil.isAppInstalled(activity, "com.baidu.BaiduMap")) {
            return MAP_APP_BAIDU;
        } else {
            return MAP_APP_NONE;
        }
    }

    /**
     * 保存选择内容
     *
     * @param selectParam key - value
     */
    @JavascriptInterface
    public void saveSelectParam(String selectParam) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.e(TAG, "saveSelectParam activity is null");
            return;
        }
        // The string is stored as given and replaces any earlier selection. Only the attached
        // activity is checked before writing.
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(activity);
        userCenterPreferences.putString(KEY_SELECT_PARAM, selectParam);
    }

    /**
     * 返回保存的选择内容
     *
     * @return key - value
     */
    @JavascriptInterface
    public String getSelectParam() {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.e(TAG, "getSelectParam activity is null");
            return "";
        }
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(activity);
        // Returns "" both when nothing was saved and when there is no activity, so the page cannot
        // tell these two cases apart.
        return userCenterPreferences.getString(KEY_SELECT_PARAM, "");
    }

    /**
     * 获取签名方式
     *
     * @return OLD、NEW或空
     */
    @JavascriptInterface
    public String getSignType() {
        // Old is tested first, so if SignUtil reports both schemes the result is OLD. An empty
        // string means neither scheme was reported.
        if (SignUtil.isOldSign(BaseCommonContext.getContext())) {
            return SIGN_TYPE_OLD;
        } else if (SignUtil.isNewSign(BaseCommonContext.getContext())) {
            return SIGN_TYPE_NEW;
        } else {
            return "";
        }
    }

    /**
     * 获取支管易返现类型
     *
     * @return 支管易返现类型
     */
    @JavascriptInterface
    public String getCashType() {
        // Passed through unchanged from RefuelCashbackUtil, with no activity or URL check.
        return RefuelCashbackUtil.getCashType();
    }

    /**
     * 跳转帮助与反馈页面
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void jumpToHelp() {
        LogC.info(TAG, "jumpToHelp start");
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.e(TAG, "jumpToHelp activity is null");
            return;
        }
        // The manager is resolved through Router from the application rather than from the
        // activity. A null result is only logged.
        WalletCommonManagerApi managerApi = Router.getWalletCommonManagerApi(BaseJs.getApplication());
        if (managerApi != null) {
            managerApi.jumpToHelp(activity);
        } else {
            LogC.info(TAG, "jumpToHelp managerApi is null");
        }
    }

    /**
     * 查询当前支管易零钱卡开通情况
     * 返回的Json给开发者通知是否开通零钱卡，匹配的产品productId
     *
     * @return 当前开卡情况
     */
    @JavascriptInterface
    public String judgeRefuelCashbackJumpLogic() {
        // Created first so that every exit returns JSON text. With no activity, that text is "{}".
        JSONObject jsonObject = new JSONObject();
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.warn(TAG, "judgeRefuelCashbackJumpLogic, activity is null", false);
            return jsonObject.toString();
        }
        List<String> cardProductIdList = RefuelCashbackUtil.getRefuelCashbackCardProductIds(activity);
        List<BaseCardInfo> baseCardInfoList = WalletCardInfoManagerUtil.getCardList(activity);
        try {
            // If there are no cashback product ids or no cards, the answer is
            // {"cashCardIsOpen":false,"matchProductId":""}.
            if (ListUtils.isEmpty(cardProductIdList)) {
                fillRefuelCashbackJson(jsonObject, false, null);
                LogC.e(TAG, "cardProductIdList is null, jsonStr：" );
                return jsonObject.toString();
            }
            if (ListUtils.isEmpty(baseCardInfoList)) {
                fillRefuelCashbackJson(jsonObject, false, null);
                LogC.e(TAG, "baseCardInfoList is null, jsonStr：" );
                return jsonObject.toString();
            }
            boolean cardIsOpen = false;
            String matchedCardProductId = "";
            // Every product id is compared with every card without breaking out, so the last
            // matching id in cardProductIdList order wins. With ids [A, B] and cards for both, the
            // answer reports B. Empty ids never match.
            for (int i = 0; i < cardProductIdList.size(); i++) {
                String cardProductId = cardProductIdList.get(i);
                for (BaseCardInfo card : baseCardInfoList) {
                    if (!TextUtils.isEmpty(cardProductId) && card != null
                        && TextUtils.equals(cardProductId, card.getProductId())) {
                        cardIsOpen = true;
                        matchedCardProductId = cardProductId;
                    }
                }
            }
            fillRefuelCashbackJson(jsonObject, cardIsOpen,  matchedCardProductId);
            LogC.info(TAG, "parse json success, jsonStr：" );
            return jsonObject.toString();
        } catch (JSONException exception) {
            LogC.e(TAG, "judgeRefuelCashbackJumpLogic parse json error");
            return jsonObject.toString();
        }
    }

    /**
     * Writes both keys the page reads. A null or empty id becomes "", so matchProductId is present
     * whenever this method runs.
     */
    public final void fillRefuelCashbackJson(JSONObject jsonObject, boolean cardIsOpen,  String matchedCardProductId)
        throws JSONException {
        if (cardIsOpen) {
            jsonObject.put("cashCardIsOpen", true);
        } else {
            jsonObject.put("cashCardIsOpen", false);
        }

        jsonObject.put("matchProductId", TextUtils.isEmpty(matchedCardProductId) ? "" : matchedCardProductId);
    }
}
