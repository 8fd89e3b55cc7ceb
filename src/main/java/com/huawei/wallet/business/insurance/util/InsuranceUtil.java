/*
 * Routes insurance entry requests to the insurance home, the all-policy screen, a product-detail
 * web view or an H5 page, and builds service URLs. Incoming request maps are screened by
 * isParamIllegal and isParamOversize. putRequestExtras then copies a fixed sequence of keys into a
 * SafeIntent, stopping at the first invalid one. InsuranceBackPressedListener reuses
 * putRequestExtras to rebuild the home screen's intent when a product page is closed.
 * goToWebViewActivity defers the product lookup to the web view's URL callback, and smaller
 * helpers cover list casting, product maps, version checks, toasts and drawable tinting.
 */
package com.huawei.wallet.business.insurance.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.base.module.webview.inter.OnBackPressedFinishListener;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.business.insurance.bi.BusinessBiUtil;
import com.huawei.wallet.business.insurance.entity.InsuranceProductEntity;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.ProductInfo;
import com.huawei.wallet.business.insurance.presenter.impl.InsuranceProductDetailPresenterImp;
import com.huawei.wallet.business.insurance.presenter.inter.InsuranceProductDetailPresenterInterface;
import com.huawei.wallet.business.insurance.script.InsuranceJavaScriptInterface;
import com.huawei.wallet.business.insurance.ui.InsuranceAllPolicyActivity;
import com.huawei.wallet.business.insurance.ui.InsuranceHomeActivity;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtilApi;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InsuranceUtil {
    public static final String TAG = InsuranceUtil.class.getSimpleName();

    /**
     * buildServerUrl cuts this suffix off when the configured address already ends with it and
     * then appends it, so the result holds exactly one copy.
     */
    public static final String SERVICE_PATH = "/WiseCloudFintechComService/app/v1";

    /**
     * Length limit in characters applied by isParamOversize: a value of 100 characters passes and
     * one of 101 fails.
     */
    public static final int MAX_PARAM_LENGTH = 100;

    /**
     * 将合法的请求参数放入 intent，遇到非法参数即停止
     *
     * @param safeIntent safeIntent
     * @param requestMap requestMap
     */
    public static void putRequestExtras(SafeIntent safeIntent, Map<String, String> requestMap) {
        // Keys are checked in a fixed order and the method returns at the first invalid one, so
        // every later key is left out even if it is valid. Example: an illegal source keeps
        // activityCode but drops source, mainChannel and every key after it. A missing key counts
        // as legal, so its null value is still put as an extra.
        if (isParamIllegal(requestMap.get("activityCode"))) {
            return;
        }
        safeIntent.putExtra("activityCode", requestMap.get("activityCode"));

        if (isParamIllegal(requestMap.get("source"))) {
            return;
        }
        safeIntent.putExtra("source", requestMap.get("source"));

        if (isParamIllegal(requestMap.get("mainChannel"))) {
            return;
        }
        safeIntent.putExtra("mainChannel", requestMap.get("mainChannel"));

        if (isParamIllegal(requestMap.get("subChannel"))) {
            return;
        }
        safeIntent.putExtra("subChannel", requestMap.get("subChannel"));

        // extend and productId are only length-checked, so any characters are allowed in them as
        // long as they fit MAX_PARAM_LENGTH.
        if (isParamOversize(requestMap.get("extend"))) {
            return;
        }
        safeIntent.putExtra("extend", requestMap.get("extend"));

        if (isParamOversize(requestMap.get("productId"))) {
            return;
        }
        safeIntent.putExtra("productId", requestMap.get("productId"));

        if (isParamIllegal(requestMap.get("productChannel"))) {
            return;
        }
        safeIntent.putExtra("productChannel", requestMap.get("productChannel"));

        if (isParamIllegal(requestMap.get("promotionSource"))) {
            return;
        }
        safeIntent.putExtra("promotionSource", requestMap.get("promotionSource"));
    }

    /**
     * @param list      object to cast
     * @param classtype element type
     * @param <T>  element type
     * @return List<T>, or null if the object is not a list
     */
    public static <T> List<T> castList(Object list, Class<T> classtype) {
        List<T> result = new ArrayList<T>();
        // Non-list input gives null rather than an empty list; each element goes through
        // Class.cast, which throws ClassCastException on a non-matching element and lets null
        // elements through.
        if (list instanceof List) {
            for (Object o : (List<?>) list) {
                result.add(classtype.cast(o));
            }
            return result;
        }
        return null;
    }

    /**
     * @param infoList product info list
     * @return Map<String, InsuranceProductEntity>
     */
    public static Map<String, InsuranceProductEntity> toProductMap(List<ProductInfo> infoList) {
        Map<String, InsuranceProductEntity> productMap = new HashMap<>();
        // Keyed by product id; when two entries share an id the later one replaces the earlier
        // one. Each ProductInfo is stored as an InsuranceProductEntity.
        if (!infoList.isEmpty()) {
            for (int i = 0; i < infoList.size(); i++) {
                productMap.put(infoList.get(i).getProductId(), infoList.get(i));
            }
        }
        return productMap;
    }

    /**
     * @param commander request path
     * @param configName server address module name
     * @return String
     */
    public static String buildServerUrl(String commander, String configName) {

        String serverAddress = AddressNameMgr.getAddress(BaseCommonContext.getInstance().getContext(), configName);

        // Example: with a configured address ending in SERVICE_PATH and commander "/x", the suffix
        // is cut, then SERVICE_PATH, "/x" and "?clientVersion=" plus the app's version code are
        // appended. An address without the suffix simply gets them appended.
        if (!TextUtils.isEmpty(serverAddress) && serverAddress.endsWith(SERVICE_PATH)) {
            serverAddress =
                    serverAddress.substring(0, serverAddress.length() - SERVICE_PATH.length());
        }
        serverAddress = serverAddress + SERVICE_PATH + commander
                + "?clientVersion=" + PackageUtil.getVersionCode(BaseCommonContext.getAppContext());

        LogInsurance.logDebug(TAG, "commander = " + commander + " module = " + configName

                + " serverAddress = " + serverAddress, false);
        return serverAddress;
    }

    /**
     * @param context      c
     * @param requestMap - map <string,string>
     */
    public static void goToWebViewActivity(Context context, Map<String, String> requestMap) {
        LogInsurance.logInfo(TAG, "goToWebViewActivity", null, false);

        String productIdParams = requestMap.get("productId");
        // All three product parameters are checked before anything is launched; a missing
        // parameter passes here and is handled later in getUrlWithActivity.
        if (isParamIllegal(productIdParams)) {
            return;
        }

        String productId = productIdParams;

        String productChannelParams = requestMap.get("productChannel");
        if (isParamIllegal(productChannelParams)) {
            return;
        }
        String productChannel = productChannelParams;

        String promotionSourceParams = requestMap.get("promotionSource");
        if (isParamIllegal(promotionSourceParams)) {
            return;
        }
        String promotionSource = promotionSourceParams;

        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.addJsInterface(new InsuranceJavaScriptInterface());
        // The page URL is not known at launch; the web view asks for it through
        // getUrlWithActivity, which fetches product details through the presenter and builds the
        // URL at that point.
        intentData.setGetUrlInterface(new IGetUrlInterface() {
            @Override
            public String getUrl() {
                // getUrl always gives an empty string, so the page URL comes only from
                // getUrlWithActivity.
                return "";
            }

            @Override
            public String getUrlWithActivity(final BaseActivity activity) {
                InsuranceProductDetailPresenterInterface insuProPresent =
                        new InsuranceProductDetailPresenterImp(
                                BaseCommonContext.getAppContext());
                // Without a channel or product id there is nothing to look up, so an empty URL is
                // returned; a missing promotionSource does not block the lookup.
                if (TextUtils.isEmpty(productChannel) || TextUtils.isEmpty(productId)) {
                    LogInsurance.logError(TAG, "goToWebViewActivity, product parameters not complete", null, false);
                    return "";
                }

                final InsuranceProductEntity entity =
                        insuProPresent.getProductDetail(productChannel, productId, promotionSource);
                String url = entity.getUrl();
                // A non-empty success address is appended directly to the product URL, with no
                // separator added.
                if (!TextUtils.isEmpty(entity.getSuccessAddress())) {
                    url = url + entity.getSuccessAddress();
                }
                // The activity title is taken from the product name and set through
                // UIUtil.runOnUiThread so the view change happens on the UI thread.
                UIUtil.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                activity.setTitle(entity.getName());
                            }
                        });
                return url;
            }
        });

        intentData.setCanGoBack(true);
        intentData.setShowBackArrow(true);
        intentData.setDicName("BankCard_Insurance");

        // Only requests for which needBackFinish is true get a back handler that reopens the
        // insurance home.
        if (needBackFinish(requestMap)) {
            intentData.setBackPressedFinishListener(new InsuranceBackPressedListener(requestMap));
        }

        intentData.setShowHintWhenOpenThirdH5(true);

        WalletWebViewActivity.launchWalletWebView(context, intentData);
        // The product open is reported with the three product parameters after the launch call.
        BusinessBiUtil.reportOpenProduct(productId, productChannel, promotionSource);
    }

    public static boolean needBackFinish(Map<String, String> requestMap) {
        String inMainChannel = requestMap.get("mainChannel");
        String inSubChannel = requestMap.get("subChannel");
        // Returns true when mainChannel is anything other than "wallet", including missing, or
        // when subChannel is "push". Example: mainChannel "wallet" with subChannel "home" gives
        // false; mainChannel "wallet" with subChannel "push" gives true.
        if (!"wallet".equals(inMainChannel) || "push".equals(inSubChannel)) {
            return true;
        }
        return false;
    }

    /**
     * @param context      c
     * @param requestMap - map <string,string>
     * @return true if the MHW version was checked
     */
    public static boolean jumpIfMhwVersionSatisfied(Context context, Map<String, String> requestMap) {
        // A false result means no MHWVersion was given, or the device is offline and a no-network
        // tip was shown. True means the versions were compared and either the scheme was opened or
        // an upgrade toast was shown.
        String mhwVersion = requestMap.get("MHWVersion");
        if (TextUtils.isEmpty(mhwVersion)) {
            return false;
        }

        if (!NetworkUtil.isNetworkConnected(context)) {
            BaseLibUtil.showNoNetworkTip(context);
            return false;
        }
        PackageUtilApi walletPackageUtil = WalletPackageUtil.getInstance();
        int currentMhwVersion = walletPackageUtil.getPackageVersionCode(context, "com.huawei.phoneservice");
        // The installed version code of the package named in the call is compared with MHWVersion
        // as parsed by StringUtil.toInt; equal versions count as satisfied.
        boolean isMHWVersionSatisfied = currentMhwVersion >= StringUtil.toInt(mhwVersion);

        LinkedHashMap<String, String> analyticsMap = new LinkedHashMap<>();
        analyticsMap.put("event_id", "isMHWVersionSatisfied");
        analyticsMap.put("event_result", isMHWVersionSatisfied + "");
        // The outcome of the comparison is reported as an analytics event before either branch
        // runs.
        WalletHiAnalytics.onEvent(0, "isMHWVersionSatisfied", analyticsMap);
        if (isMHWVersionSatisfied) {
            JumpClickManager jumpClickManager = new JumpClickManager();
            JumpClickBean clickBean = new JumpClickBean();
            String scheme = requestMap.get("scheme");
            clickBean.setScheme(scheme);
            // The scheme from the request map is opened through JumpClickManager; the context is
            // cast to Activity, so this path needs an Activity context.
            jumpClickManager.startJumpActivity((Activity) context, clickBean);
            return true;
        } else {
            String toast = ResourceUtil.getString("bankcard_insurance_upload_mhw_toast");
            ToastManager.showToastText(context, toast);
            return true;
        }
    }

    public static boolean isParamIllegal(String param) {
        // Null is treated as legal so that optional keys do not block processing.
        if (param == null) {
            return false;
        }
        if (isParamOversize(param)) {
            return true;
        }
        // Only ASCII letters, digits and underscores pass, and the empty string matches too.
        // Example: "abc_1" passes and "abc-1" fails.
        if (!param.matches("[0-9A-Za-z_]*")) {
            LogInsurance.logInfo(TAG, " isParamIllegal, param Contains IllegalCharacter", null, false);
            return true;
        }
        return false;
    }

    public static boolean isParamOversize(String param) {
        if (param == null) {
            return false;
        }
        if (param.length() > MAX_PARAM_LENGTH) {
            LogInsurance.logInfo(TAG, " isParamIllegal, param is oversize, " + "paramLengthLimit = " + MAX_PARAM_LENGTH + ", paramLength = " + param.length(), null,

                    false);
            return true;
        }
        return false;
    }

    /**
     * isVersionNeedUpgrade
     *
     * @param context context
     * @param minVersion minVersion
     * @return true if the current version is lower than minVersion
     */
    public static boolean isVersionNeedUpgrade(Context context, String minVersion) {
        int currentVersion = PackageUtil.getVersionCode(context);
        LogInsurance.logInfo(TAG, "isVersionNeedUpgrade versionCode : " + currentVersion, null, false);
        try {
            // A minVersion that is not an integer is logged and treated as needing no upgrade.
            // Example: current version 50 with minVersion "60" returns true; minVersion "abc"
            // returns false.
            if (currentVersion < Integer.parseInt(minVersion)) {
                return true;
            }
        } catch (NumberFormatException e) {
            LogInsurance.logInfo(TAG, "isVersionNeedUpgrade NumberFormatException ", null, false);
        }
        return false;
    }

    /**
     * 从第三方跳转全部保单页
     *
     * @param mContext       mContext
     * @param requestMap     请求参数
     */
    public static void jumpToAllPolicyFromThirdInvoke(Context mContext, Map<String, String> requestMap) {
        if (mContext == null) {
            LogInsurance.logError(TAG, " jumpToAllPolicyActivityFromThirdInvoke, mContext is null ", null, false);
            return;
        }
        // The request map is not read here, so the all-policy screen opens with no extras.
        SafeIntent safeIntent = new SafeIntent(new Intent(mContext, InsuranceAllPolicyActivity.class));

        SafeStartActivityUtil.startContextActivity(mContext, safeIntent);
    }

    /**
     * 从第三方跳转保险首页
     *
     * @param mContext       mContext
     * @param requestMap     包括渠道、活动code,跳转源信息，动线扩展字段
     */
    public static void jumpToInsuranceFromThirdInvoke(Context mContext, Map<String, String> requestMap) {
        if (mContext == null) {
            LogInsurance.logError(TAG, " jumpToInsuranceActivityFromThirdInvoke, mContext is null ", null, false);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent(mContext, InsuranceHomeActivity.class));
        // A null map opens the home screen with no extras; otherwise only the keys accepted by
        // putRequestExtras are attached.
        if (requestMap != null) {
            putRequestExtras(safeIntent, requestMap);
        }

        SafeStartActivityUtil.startContextActivity(mContext, safeIntent);
    }

    /**
     * 根据传入map中【url】参数是否空决定拉起juheH5 or 保险主页
     *
     * @param context   context
     * @param requestMap 保险所需参数、可有url参数使用来拉起juhe H5
     */
    public static void jumpFromThirdInvoke(Context context, Map<String, String> requestMap) {
        String juheH5Url = null;
        if (requestMap != null) {
            juheH5Url = requestMap.get("url");

        }
        // A non-empty url key wins over every other key: the H5 page opens and the insurance home
        // is not launched. A null map or a missing url opens the home screen.
        if (!TextUtils.isEmpty(juheH5Url)) {
            jumpToJuheH5FromThirdInvoke(context, requestMap);
            return;
        }
        jumpToInsuranceFromThirdInvoke(context, requestMap);

    }

    /**
     * 跳转到juhe H5页面
     *
     * @param mContext   mContext
     * @param requestMap 包含 url 参数
     */
    public static void jumpToJuheH5FromThirdInvoke(Context mContext, Map<String, String> requestMap) {
        if (mContext == null) {
            LogInsurance.logError(TAG, " jumpToJuheH5FromThirdInvoke, mContext is null ", null, false);
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        // The page is shown full screen with no H5 title or title bar, and the token, account and
        // insurance script interfaces are all attached.
        intentData.setShowH5Title(false);
        intentData.setbFullScreen(true);
        intentData.setShowH5TitleBar(false);
        intentData.addJsInterface(new WalletTokenInfoJsInterface());
        intentData.addJsInterface(new WalletAccountInfoJsInterface());
        intentData.addJsInterface(new InsuranceJavaScriptInterface());
        intentData.setUrl(requestMap.get("url"));
        WalletWebViewActivity.launchWalletWebView(mContext, intentData);
    }

    /**
     * jumpToWebActivity
     *
     * @param context    context
     * @param intentData intentData
     */
    public static void jumpToWebActivity(Context context, WalletWebViewIntentData intentData) {
        if (context == null) {
            LogInsurance.logError(TAG, "jumpToWebActivity mContext is null ", null, false);
            return;
        }
        if (intentData == null) {
            LogInsurance.logError(TAG, "jumpToWebActivity intentData is null", null, false);
            return;
        }
        LogInsurance.logInfo(TAG, "jumpToWebActivity", null, false);
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    /**
     * jumpToWebActivity
     *
     * @param mContext  context
     * @param title     title
     * @param url       url
     * @param showHint  whether to show a hint when opening a third-party H5 page
     */
    public static void jumpToWebActivityWithTitle(Context mContext, String title, String url, boolean showHint) {
        if (mContext == null) {
            LogInsurance.logError(TAG, " jumpToWebActivity mContext is null ", null, false);
            return;
        }
        LogInsurance.logInfo(TAG, "jumpToWebActivity", null, false);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.addJsInterface(new InsuranceJavaScriptInterface());
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        intentData.setShowBackArrow(true);
        intentData.setDicName("BankCard_Insurance");
        // showHint sets whether a hint is shown when a third-party H5 page is opened.
        intentData.setShowHintWhenOpenThirdH5(showHint);
        WalletWebViewActivity.launchWalletWebView(mContext, intentData);
    }

    /**
     * @param context      c
     * @param requestMap - map <string,string>
     */
    public static void jumpToWebActivityFromThirdInvoke(Context context, Map<String, String> requestMap) {
        if (context == null) {
            LogInsurance.logError(TAG, " jumpToWebActivityFromThirdInvoke Context is null ", null, false);
            return;
        }
        // Validation and launch happen inside goToWebViewActivity; the daily-active event below is
        // reported whether or not that method returned early on an illegal parameter.
        goToWebViewActivity(context, requestMap);
        LinkedHashMap<String, String> analyticsMap = new LinkedHashMap<>();
        analyticsMap.put("source", requestMap.get("source"));
        WalletReportUtil.reportEvent("insur_daily_active_user", analyticsMap);
    }

    /**
     * show ThirdParty Tips
     */
    public static void showThirdPartyTips() {
        // Uses the context held by BaseCommonContext, so no caller context is needed.
        Context mContext = BaseCommonContext.getInstance().getContext();
        ToastManager.showToast(mContext, ResourceUtil.getWalletStringId(mContext, "hw_life_third_party_tips"));
    }

    /**
     * showThirdPartyTipsOnMain
     */
    public static void showThirdPartyTipsOnMain() {
        // Posts showThirdPartyTips to the UI thread so the toast can be requested from any thread.
        UIUtil.runOnUiThread(InsuranceUtil::showThirdPartyTips);
    }

    /**
     * tintDrawable
     *
     * @param ori   ori
     * @param color color
     * @return Drawable
     */
    public static Drawable tintDrawable(Drawable ori, ColorStateList color) {
        Drawable drawable = null;
        if (ori == null || color == null) {
            LogInsurance.logDebug(TAG, "tintDrawable, drawable or color is null", false);
            return null;
        }
        drawable = ori;
        // The tint is applied to the wrapped drawable, so callers must use the returned drawable
        // rather than ori; a null drawable or color returns null.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, color);
        return wrappedDrawable;
    }

    /**
     * Back handler for product pages that needBackFinish selects: it closes the web view and opens
     * the insurance home with the original request extras.
     */
    public static class InsuranceBackPressedListener implements OnBackPressedFinishListener {

        /**
         * activity code 和 渠道
         */
        public Map<String, String> params;

        private InsuranceBackPressedListener(Map<String, String> params) {
            this.params = params;
        }

        @Override
        public void onBackPressedFinish(WalletWebViewActivity activity) {
            LogInsurance.logInfo(TAG, "InsuranceBackPressedListener onBackPressedFinish", null, false);
            // The web view is finished before the home screen starts, and the extras go through
            // the same putRequestExtras checks as a direct entry.
            activity.finish();
            SafeIntent safeIntent = new SafeIntent(new Intent(activity, InsuranceHomeActivity.class));
            if (params != null) {
                putRequestExtras(safeIntent, params);
            }

            SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        }
    }
}
