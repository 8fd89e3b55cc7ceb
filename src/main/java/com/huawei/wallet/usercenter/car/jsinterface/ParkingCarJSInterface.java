/*
 * Connects a parking and car-service web page to native wallet features through methods the page
 * calls from JavaScript. Most calls first get the attached activity and return quietly when there
 * is none, then start a native screen, record collected personal data, or read account and
 * preference state. The driver-licence upload runs as a chain: startUpLoadDriverLicense loads pass
 * data with a callback kept in passDataCallback, handlePassData compares that data with the page's
 * plate, owner and colour through checkLicense, and then either reports the result back to the
 * page through onDriverUploadSuccess or opens the add-licence screen. Dictionary-backed pages are
 * fetched on a pool thread and opened on the UI thread.
 */
package com.huawei.wallet.usercenter.car.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.protocol.WalletCommonManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.driving.ui.DrivingAddActivity;
import com.huawei.wallet.driving.ui.DrivingEditorActivity;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.ui.balance.ThirdInvokeActivity;
import com.huawei.wallet.usercenter.car.ParkingCarConstants;
import com.huawei.wallet.usercenter.car.jump.tothird.MetaService;
import com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity;
import com.huawei.wallet.util.realname.RealNameModeBean;
import com.huawei.wallet.util.realname.RealNameUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.EnvironmentUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.walletmain.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ParkingCarJSInterface extends BaseJSInterface {
    public static final String CLIENT_VERSION_KEY = "clientVersion";
    public static final String EQUALS_SIGN = "=";
    /**
     * Always appended as the first query parameter by buildOrderListUrl.
     */
    public static final String HIDE_RETURN_PARAM = "hideReturn=true";
    public static final String QUERY_SEPARATOR = "&";
    public static final String QUERY_START = "?";
    public static final String TAG = "ParkingCarJSInterface";
    /**
     * Kept so that handlePassData can hand the same callback to loadPassList after the first load
     * returns.
     */
    public IPassDataCallback passDataCallback;
    /**
     * Held only in memory for the life of this instance; it is null until the page saves a status.
     */
    public String pageStatus;

    public ParkingCarJSInterface(Activity activity, WebView activityWebView) {
        super(activity, activityWebView);
    }

    /**
     * Saved with the collected order record, so the order page can later be reopened with this
     * bridge and the token and account bridges registered.
     */
    @NonNull
    public static List<String> getJsInterfaceClassNames() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(ParkingCarJSInterface.class.getName());
        arrayList.add(WalletTokenInfoJsInterface.class.getName());
        arrayList.add(WalletAccountInfoJsInterface.class.getName());
        return arrayList;
    }

    public ParkingCarJSInterface() {
    }

    /**
     * Result of matching a stored driving licence against the page's data. typeMatched starts
     * true, so a licence without a "type" field counts as a colour match.
     */
    public static class LicenseCheckResult {
        public boolean hasOcrChange;
        public boolean ownerMatched;
        public boolean plateMatched;
        public boolean typeMatched = true;

        public static boolean hasPlateMatched(LicenseCheckResult result) {
            return result.plateMatched;
        }

        /**
         * Each static updater stores the flag and returns it, so a caller can set and test in one
         * expression.
         */
        public static boolean updatePlateMatched(LicenseCheckResult result, boolean matched) {
            result.plateMatched = matched;
            return matched;
        }

        public static boolean updateOwnerMatched(LicenseCheckResult result, boolean matched) {
            result.ownerMatched = matched;
            return matched;
        }

        public static boolean updateHasOcrChange(LicenseCheckResult result, boolean changed) {
            result.hasOcrChange = changed;
            return changed;
        }

        public static boolean updateTypeMatched(LicenseCheckResult result, boolean matched) {
            result.typeMatched = matched;
            return matched;
        }

        public boolean isHasOcrChange() {
            return this.hasOcrChange;
        }

        public boolean isOwnerMatched() {
            return this.ownerMatched;
        }

        public boolean isTypeMatched() {
            return this.typeMatched;
        }

        public boolean isPlateMatched() {
            return this.plateMatched;
        }

        public void setHasOcrChange(boolean hasOcrChange) {
            this.hasOcrChange = hasOcrChange;
        }

        public void setOwnerMatched(boolean ownerMatched) {
            this.ownerMatched = ownerMatched;
        }

        public void setTypeMatched(boolean typeMatched) {
            this.typeMatched = typeMatched;
        }

        public void setPlateMatched(boolean plateMatched) {
            this.plateMatched = plateMatched;
        }

        // Format: ownerMatched_notOcrChanged_plateAndTypeMatched
        @Override
        @NonNull
        public String toString() {
            // For example, owner matched, no OCR change, plate matched and colour matched gives
            // "true_true_true"; with a plate mismatch the last part becomes false.
            return this.ownerMatched + "_" + (!this.hasOcrChange) + "_" + (this.plateMatched && this.typeMatched);
        }
    }

    @Override // com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface
    public String getJSInterfaceName() {
        return TAG;
    }

    @JavascriptInterface
    public boolean isYoungAccount() {
        return AccountComonUtil.isYoungAccount();
    }

    @JavascriptInterface
    public boolean isChildAccount() {
        return AccountComonUtil.isChildAccount();
    }

    /**
     * Returns an empty string in every failure case: the current page URL is not on the JS
     * whitelist, there is no activity, or the TA reports a system error.
     */
    @JavascriptInterface
    public String signWithDeviceCert(String data) {
        if (!JSWhiteListUtil.isUrlInWhiteList(getUrl())) {
            LogC.info(TAG, "can not sign with device cert, return", false);
            return "";
        }
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity == null) {
            LogC.info(TAG, "activity is null.");
            return "";
        }
        try {
            return WalletTaManager.getOrInitInstance(attachedActivity.getBaseContext()).getSignature(data);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(TAG, "sign failed.");
            return "";
        }
    }

    /**
     * True when any one of the three stored flags is set; each flag defaults to false when it is
     * absent.
     */
    @JavascriptInterface
    public boolean isSupportDriving() {
        BaseSharedPreferences preferences = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext());
        boolean isSupport = false;
        if (preferences.getBoolean("is_support_driving_show", false) || preferences.getBoolean("driving_card_show", false) || preferences.getBoolean("is_driving_show", false)) {
            isSupport = true;
        }
        LogC.debug(TAG, "isSupportDriving " + isSupport);
        return isSupport;
    }

    /**
     * The URL is first normalised by buildOrderListUrl, and nothing is recorded when that yields
     * an empty string, which includes an empty or null input.
     */
    @JavascriptInterface
    public void collectOrderData(String orderListUrl) {
        LogC.info(TAG, "start report order list");
        String buildOrderListUrl = buildOrderListUrl(orderListUrl);
        if (StringUtil.isEmpty(buildOrderListUrl)) {
            return;
        }
        // Stored as a jump-type entry (content type 2, link type 3) that points at the rebuilt
        // order URL, is tied to the PARKING_CAR dictionary and is not offered in guest mode.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(CollectedPersonalInfoConstant.Group.TRADING_INFO.getValue()).type(CollectedPersonalInfoConstant.Type.TRADING_RECORD.getValue()).purpose(BaseCommonContext.getContext().getString(R.string.hw_wallet_parking_collect_personal_data)).scene(BaseCommonContext.getContext().getString(R.string.hw_wallet_parking_collect_personal_data)).content(new CollectedPersonalContent().contentType(2).data(new CollectedPersonalJumpContent().linkType(3).linkUrl(buildOrderListUrl).linkName(BaseCommonContext.getContext().getString(R.string.hw_wallet_parking_order)).jsInterfaceClassNames(getJsInterfaceClassNames()).isExtendService(true).dicName(ParkingCarConstants.PARKING_CAR_DIC_NAME).supportGuestMode(false))));
    }

    /**
     * Records the plate as a key/value entry (content type 3) in the vehicle-data group, with the
     * plate-number string as its label.
     */
    @JavascriptInterface
    public void collectPlateNo(String plateNo) {
        LogC.info(TAG, "start report plateNo");
        String string = BaseCommonContext.getContext().getString(R.string.hw_wallet_personal_vehicle_plate_number);
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(CollectedPersonalInfoConstant.Group.VEHICLE_DATA.getValue()).type(CollectedPersonalInfoConstant.Type.VEHICLE_PLATE_NUMBER.getValue()).purpose(BaseCommonContext.getContext().getString(R.string.hw_wallet_parking_collect_personal_data)).scene(BaseCommonContext.getContext().getString(R.string.hw_wallet_parking_collect_personal_data)).content(new CollectedPersonalContent().contentType(3).data(new CollectedPersonalAggregationContent().key(string).value(plateNo))));
    }

    /**
     * Same record as collectPlateNo; only the purpose and scene text differ, marking the
     * parking-assistant flow.
     */
    @JavascriptInterface
    public void collectPlateNoForAssistOpen(String plateNo) {
        LogC.info(TAG, "start report plateNo for parking assistant");
        String string = BaseCommonContext.getContext().getString(R.string.hw_wallet_personal_vehicle_plate_number);
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(CollectedPersonalInfoConstant.Group.VEHICLE_DATA.getValue()).type(CollectedPersonalInfoConstant.Type.VEHICLE_PLATE_NUMBER.getValue()).purpose(BaseCommonContext.getContext().getString(R.string.hw_wallet_parking_collect_personal_name_purpose)).scene(BaseCommonContext.getContext().getString(R.string.hw_wallet_parking_collect_personal_name_purpose)).content(new CollectedPersonalContent().contentType(3).data(new CollectedPersonalAggregationContent().key(string).value(plateNo))));
    }

    @JavascriptInterface
    public void jumpToUserProtocol() {
        LogC.info(TAG, "jump to user protocol.");
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity == null) {
            LogC.error(TAG, "jump to user protocol activity is null.");
        } else {
            // Dispatched to the pool because openDicPage does a blocking dictionary fetch before
            // it switches to the UI thread.
            ThreadPoolFactory.executeByType(10010, TAG, "jump_user_protocol", () -> openUserProtocolPage(attachedActivity));
        }
    }

    /**
     * Despite its name, this asks the common wallet manager to close the wallet page on the
     * attached activity; nothing happens when the manager cannot be resolved.
     */
    @JavascriptInterface
    public void jumpToHelp() {
        LogC.info(TAG, "jumpToHelp start");
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity == null) {
            LogC.error(TAG, "jumpToHelp activity is null");
            return;
        }
        WalletCommonManagerApi walletCommonManager = Router.getWalletCommonManager(BaseJs.getApplication());
        if (walletCommonManager != null) {
            walletCommonManager.closeWalletPage(attachedActivity);
        } else {
            LogC.info(TAG, "jumpToHelp managerApi is null");
        }
    }

    @JavascriptInterface
    public void jumpToCustomHelp() {
        LogC.info(TAG, "jumpToHelp start");
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity == null) {
            LogC.error(TAG, "jumpToHelp activity is null");
        } else {
            // Runs on a pool thread for the same reason as jumpToUserProtocol.
            ThreadPoolFactory.executeByType(10010, TAG, "jump_help", () -> openHelpPage(attachedActivity));
        }
    }

    /**
     * Returns false only when the HMS version check is requested and fails; otherwise it starts
     * real-name verification with request code 1000 and returns true once the launch has been
     * requested.
     */
    @JavascriptInterface
    public boolean startRealNameVerify(boolean checkHmsVersion) {
        Activity attachedActivity = getAttachedActivity();
        if (checkHmsVersion && !RealNameUtil.isHmsVersionSupported(attachedActivity)) {
            LogC.info(TAG, "not support realname verify.");
            return false;
        }
        RealNameModeBean realNameModeBean = new RealNameModeBean(false, false, true, false, false, true);
        realNameModeBean.setShowGuide(true);
        RealNameUtil.getInstance().startRealNameActivity(attachedActivity, realNameModeBean, 1000);
        return true;
    }

    @JavascriptInterface
    public void startUpLoadDriverLicense(final String plateNo, final String realName, final String plateColor) {
        final Activity attachedActivity = getAttachedActivity();
        if (attachedActivity == null) {
            LogC.info(TAG, "start upload driver license failed.");
            return;
        }
        // The root block is skipped in debug mode, and it applies only when the product config
        // demands a root check.
        if (ProductConfigUtil.isRootCheckRequired() && EnvironmentUtil.isRootDevice() && !LogUtil.isDebugMode()) {
            LogC.info(TAG, "root phone can't upload.");
            ToastManager.showToastText(attachedActivity.getBaseContext(), "ROOT手机无法上传行驶证");
            return;
        }
        // The pass data is requested by the single id "licens_driving".
        ArrayList arrayList = new ArrayList();
        arrayList.add("licens_driving");
        final IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        // The lambda captures the page's plate, name and colour so that the asynchronous result
        // can be compared with them later.
        IPassDataCallback iPassDataCallback = passDataList -> onPassDataLoaded(plateNo, realName, plateColor, attachedActivity, iPassManagerImpl, passDataList);
        this.passDataCallback = iPassDataCallback;
        iPassManagerImpl.loadPassDataByIds(arrayList, iPassDataCallback);
    }

    /**
     * A null status is rejected and leaves any earlier value in place; any other string, including
     * an empty one, replaces it.
     */
    @JavascriptInterface
    public boolean savePageStatus(String status) {
        if (status == null) {
            LogC.error(TAG, "save value is null");
            return false;
        }
        this.pageStatus = status;
        LogC.debug(TAG, "setPageStatus value:" + status);
        return true;
    }

    @JavascriptInterface
    public String getPageStatus() {
        LogC.info(TAG, "getPageStatusValue");
        return this.pageStatus;
    }

    @JavascriptInterface
    public void jumpMetaService(String bundleName, String moduleName, String abilityName, String data) {
        LogC.info(TAG, "start jump meta service.");
        final Activity attachedActivity = getAttachedActivity();
        if (attachedActivity == null) {
            return;
        }
        // The notify dialog is keyed by the target bundle name, and the ability is launched only
        // from the dialog callback when the user agrees.
        final MetaService metaService = new MetaService.Builder().withBundleName(bundleName).withModuleName(moduleName).withAbility(abilityName).withData(data).build();
        String appName = ActivityUtil.getAppName(attachedActivity.getApplicationContext(), metaService.getBundleName());
        ActivityUtil.judgeAndShowNotifyDialog(attachedActivity, metaService.getBundleName(), appName, false, agreed -> onMetaServiceDialogResult(metaService, attachedActivity, agreed));
    }

    public final void openHelpPage(Activity activity) {
        openDicPage(activity, ParkingCarConstants.PARKING_HELP_DIC_NAME, activity.getString(R.string.hw_wallet_parking_guider));
    }

    @JavascriptInterface
    public void jumpToCardPackage(String tabPosition) {
        LogC.info(TAG, "jumpToCardPackage to card package");
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity == null) {
            LogC.error(TAG, "jumpToCardPackage activity is null");
            return;
        }
        // The tab position is passed through as the raw string from the page; CardPackageActivity
        // decides how to read it.
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("tab_position", tabPosition);
        safeIntent.setClass(attachedActivity.getBaseContext(), CardPackageActivity.class);
        SafeStartActivityUtil.startContextActivity(attachedActivity.getBaseContext(), safeIntent);
    }

    @JavascriptInterface
    public void jumpDeepLink(String deepLink) {
        LogC.info(TAG, "start jump deeplink.");
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity == null) {
            LogC.info(TAG, "attached activity is null");
        } else if (!isCarServiceUrl(deepLink)) {
        } else {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setData(Uri.parse(deepLink));
            // Valid links are routed through ThirdInvokeActivity, which receives the deep link as
            // its intent data.
            safeIntent.setClass(attachedActivity, ThirdInvokeActivity.class);
            SafeStartActivityUtil.startActivity(attachedActivity, safeIntent);
        }
    }

    /**
     * This is a substring test, so the action may appear anywhere in the URL; null or empty input
     * gives false.
     */
    public boolean isCarServiceUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        return url.contains(ParkingCarConstants.CAR_SERVICE_ACTION);
    }

    public final void openUserProtocolPage(Activity activity) {
        openDicPage(activity, ParkingCarConstants.PARKING_USER_PROTOCOL_DIC_NAME, activity.getString(R.string.user_protocol));
    }

    /**
     * Fetches the dictionary entry for dicKey under the PARKING_CAR group synchronously, then
     * posts only the web view launch to the UI thread; the fetched value is used as the page URL.
     */
    public final void openDicPage(final Activity activity, String dicKey, final String title) {
        final String dicDataSync = GetDicUtil.getDicDataSync(dicKey, ParkingCarConstants.PARKING_CAR_DIC_NAME);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openPrivacyWebView(activity, dicDataSync, title);
            }
        });
    }

    public static void onMetaServiceDialogResult(MetaService metaService, Activity activity, boolean agreed) {
        if (agreed) {
            LogC.info(TAG, "user agree.");
            metaService.launchAbility(activity);
        }
    }

    /**
     * Entry point of the pass callback; it forwards the loaded list unchanged.
     */
    public final void onPassDataLoaded(String plateNo, String realName, String plateColor, Activity activity, IPassManagerImpl iPassManagerImpl, List passDataList) {
        handlePassData(plateNo, realName, plateColor, activity, iPassManagerImpl, passDataList);
    }

    public final void handlePassData(String plateNo, String realName, String plateColor, Activity activity, IPassManagerImpl iPassManagerImpl, List<IPassData> passDataList) {
        // The stored callback is given to loadPassList before the loaded data is inspected.
        iPassManagerImpl.loadPassList(this.passDataCallback);
        // No pass data means there is no stored licence, so the user is sent straight to the
        // add-licence screen with the page's values prefilled.
        if (passDataList == null) {
            jumpToDrivingAdd(activity, plateNo, realName, plateColor);
            return;
        }
        LogC.info(TAG, "getDrivingFromPassSDK : getPassData success ", false);
        LicenseCheckResult checkLicense = checkLicense(plateNo, realName, plateColor, passDataList);
        // Only a plate match counts as success here; owner, OCR and colour results are passed to
        // the page to judge.
        if (LicenseCheckResult.hasPlateMatched(checkLicense)) {
            uploadLicenseResult(checkLicense);
        } else {
            jumpToDrivingAdd(activity, plateNo, realName, plateColor);
        }
    }

    /**
     * WebView calls must run on the WebView's own thread, so the notification is posted to it
     * instead of being made from the callback thread.
     */
    public final void uploadLicenseResult(final LicenseCheckResult licenseCheckResult) {
        final WebView attachedWebView = getAttachedWebView();
        if (attachedWebView == null) {
            LogC.info(TAG, "upload license webView not exits.");
        } else {
            attachedWebView.post(() -> notifyDriverUploadSuccess(attachedWebView, licenseCheckResult));
        }
    }

    /**
     * Scans each licence pass and sets a flag for each of the plateNO, owner, hasOcrChange and
     * type fields it finds. The scan stops at the first pass whose plate matches. When no plate
     * matches, later passes overwrite the flags, so the result shows the last licence read. An
     * empty list gives all flags false except typeMatched.
     */
    public final LicenseCheckResult checkLicense(String plateNo, String owner, String plateColor, List<IPassData> passDataList) {
        LicenseCheckResult licenseCheckResult = new LicenseCheckResult();
        for (IPassData passData : passDataList) {
            OCRPassDataInfo dataInfo = DealPassUtil.getLicenseDataInfoFromPass(passData, "hwpass.com.huawei.pass.driving");
            if (dataInfo != null) {
                for (OCRPassDataFieldInfo fieldInfo : dataInfo.getFields().getCommonFields()) {
                    if (TextUtils.equals("plateNO", fieldInfo.getKey())) {
                        LicenseCheckResult.updatePlateMatched(licenseCheckResult, TextUtils.equals(plateNo, fieldInfo.getValue()));
                    }
                    if (TextUtils.equals("owner", fieldInfo.getKey())) {
                        LicenseCheckResult.updateOwnerMatched(licenseCheckResult, TextUtils.equals(owner, fieldInfo.getValue()));
                    }
                    if (TextUtils.equals("hasOcrChange", fieldInfo.getKey())) {
                        // Only the exact string "true" counts as an OCR change.
                        LicenseCheckResult.updateHasOcrChange(licenseCheckResult, TextUtils.equals("true", fieldInfo.getValue()));
                    }
                    if (TextUtils.equals("type", fieldInfo.getKey())) {
                        // The plate colour from the page is checked against the licence's vehicle
                        // type by DrivingEditorActivity's matching rule.
                        LicenseCheckResult.updateTypeMatched(licenseCheckResult, DrivingEditorActivity.isPlateColorMatched(plateColor, fieldInfo.getValue()));
                    }
                }
                if (LicenseCheckResult.hasPlateMatched(licenseCheckResult)) {
                    break;
                }
            }
        }
        return licenseCheckResult;
    }

    public final void notifyDriverUploadSuccess(WebView webView, LicenseCheckResult licenseCheckResult) {
        webView.getSettings().setJavaScriptEnabled(true);
        // The result string is placed inside single quotes as the argument of the page's
        // onDriverUploadSuccess handler.
        getAttachedWebView().evaluateJavascript("javascript:onDriverUploadSuccess('" + licenseCheckResult.toString() + "')", value -> onEvaluateResult(value));
    }

    public static void onEvaluateResult(String value) {
        // The script result is not used.
    }

    public static void openPrivacyWebView(Activity activity, String url, String title) {
        PrivacyAndUserAgreementWebViewActivity.launch(activity.getBaseContext(), url, title, 0);
    }

    public final String buildOrderListUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            LogC.info(TAG, "empty orderList url");
            // Null or empty input is returned unchanged, and collectOrderData then skips the
            // record.
            return url;
        }
        URI originUri = URI.create(url);
        if (originUri == null) {
            LogC.info(TAG, "invalid orderList url.");
            return "";
        }
        try {
            URI uri = new URI(originUri.getScheme(), originUri.getHost(), originUri.getPath(), originUri.getFragment());
            StringBuilder sb = new StringBuilder();
            sb.append(uri);
            sb.append(QUERY_START);
            sb.append(HIDE_RETURN_PARAM);
            String query = originUri.getQuery();
            if (StringUtil.isEmpty(query)) {
                return sb.toString();
            }
            // Only the clientVersion parameter is carried over from the original query.
            for (String param : query.split(QUERY_SEPARATOR)) {
                String[] pair = param.split(EQUALS_SIGN);
                // Parameters split on "=" must have exactly two parts, so "clientVersion=" (one
                // part) or "clientVersion=a=b" (three parts) is not copied.
                if (pair.length == 2 && CLIENT_VERSION_KEY.equals(pair[0])) {
                    sb.append(QUERY_SEPARATOR);
                    sb.append(param);
                }
            }
            return sb.toString();
        } catch (URISyntaxException e) {
            LogC.info(TAG, "invalid old orderList url.");
            // On a syntax error the original URL is returned as it was, without the hideReturn
            // parameter.
            return url;
        }
    }

    /**
     * Opens the add-licence screen prefilled with the page's plate, name and colour, using request
     * code 2000 so the activity can receive its result.
     */
    public final void jumpToDrivingAdd(Activity activity, String plateNo, String realName, String plateColor) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("plateNo", plateNo);
        safeIntent.putExtra("realName", realName);
        safeIntent.putExtra("plateColor", plateColor);
        safeIntent.setClass(activity.getBaseContext(), DrivingAddActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent, 2000);
    }
}
