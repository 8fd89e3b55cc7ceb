/*
 * Exposes methods to the JavaScript of wallet web pages for one card ID, naming itself
 * JS_INTERFACE_NAME through getJSInterfaceName. Calls from a page do one of four things: post
 * EventBus events for native code to handle, read or write per-card values in shared preferences,
 * report activation step results to analytics, or drive the hosting activity and web view. The
 * last group closes the page, opens a new whitelisted page that reuses this same interface, or
 * requests camera permission. Methods marked @JavascriptInterface run on the WebView's JavaScript
 * bridge thread, so UI work is posted to the activity or the web view.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.event.CarPaymentEvent;
import com.huawei.wallet.business.huaweicard.base.event.SelectResultEvent;
import com.huawei.wallet.business.huaweicard.base.util.ActiveCacheManager;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.WebViewPermissionUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.WebRtcExceptionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * JS回调接口
 */
public class HuaweiCardJsInterface extends BaseJSInterface {

    public static final String LOG_TAG = "HuaweiCardJsInterface";

    public static final String JS_INTERFACE_NAME = "HuaweiCardJsInterface";

    /**
     * Error codes sent when an activation step fails, one per step: active sign, face interview
     * and bank OCR.
     */
    public static final String ERROR_CODE_ACTIVE_SIGN = "E01021591";

    public static final String ERROR_CODE_FACE_INTERVIEW = "E01021592";

    public static final String ERROR_CODE_BANK_OCR = "E01021593";

    public static final int MAX_RETRY_COUNT = 10;

    private static final long serialVersionUID = -6807194545527900744L;

    /**
     * Card whose preference values, analytics data and URL interception these calls use.
     */
    public final String cardId;

    public HuaweiCardJsInterface(String cardId) {
        this.cardId = cardId;
    }

    /**
     * 关闭银行校验页面
     */
    @JavascriptInterface
    public boolean closeTheBankVerifyWebPage() {
        // Returns false when no activity is attached, so the page can tell that nothing was
        // closed.
        if (getAttachedActivity() == null) {
            return false;
        }
        getAttachedActivity().finish();
        LogHuaweiCard.info(LOG_TAG, "h5 call func finish the activity", false);
        return true;
    }

    @JavascriptInterface
    public void configCameraAttribute(boolean attribute) {
        LogHuaweiCard.info(LOG_TAG, "enter configCameraAttribute,param is " + attribute, false);
        // Only posts the flag; subscribers act on it.
        EventBus.getDefault().post(new CarPaymentEvent(attribute));
    }

    /**
     * H5进入webRtc核心页面时调用，检查设备是否支持webRtc
     */
    @JavascriptInterface
    public void enterTheWebRtcCorePage() {
        LogHuaweiCard.info(LOG_TAG, "enter the webRtc core page", false);
        Context context = BaseCommonContext.a();
        if (context == null) {
            LogHuaweiCard.info(LOG_TAG, "the context should not be empty!", false);
            return;
        }

        // A stored "true" flag, read with "false" as the default, marks the device as lacking
        // WebRTC support and leads to an exception event; in every other case nothing is posted.
        String errorFlag = FinancialSpUtil.getInstance(context).getStringValue("web_rtc_error_flag", "false");
        if (!TextUtils.isEmpty(errorFlag) && "true".equals(errorFlag)) {
            //此设备不支持webRtc
            LogHuaweiCard.info(LOG_TAG, "from the sp cache,the web rtc is not support in this device", false);
            EventBus.getDefault().post(new WebRtcExceptionEvent("webRtc error", "web_rtc_channel_sp_cache"));
        }
    }

    @Override
    public String getJSInterfaceName() {
        return JS_INTERFACE_NAME;
    }

    /**
     * H5页回传推广授权选择结果
     *
     * @param value value
     */
    @JavascriptInterface
    public void getSelectResult(boolean value) {
        LogHuaweiCard.info(LOG_TAG, "getSelectResult isSelect is " + value, false);
        // Stored per card so setSelectResult can return the same choice later, then broadcast to
        // subscribers.
        HuaweiCardSPUtil.getInstance(BaseCommonContext.a()).putBooleanMultiBank("huawei_authorize_promotion", value, cardId);
        EventBus.getDefault().post(new SelectResultEvent(value));
    }

    /**
     * 获取卡年费详情H5页面的信息
     *
     * @return String
     */
    @JavascriptInterface
    public String getSubCardAnnualFeeInfo() {
        LogHuaweiCard.info(LOG_TAG, "enter rewardAnnualFeeDetail url", false);
        // Returns the decrypted per-card value, with an empty string as the default.
        return HuaweiCardSPUtil.getInstance(BaseJs.getApplication())
            .getDecryptedStringMultiBank("sub_card_annual_fee_detail", "", cardId);
    }

    @JavascriptInterface
    public boolean isCameraEnabled() {
        // Checked against the application context, so the result reflects the app-wide permission
        // state.
        return PermissionsManager.getInstance().isPermissionGranted(BaseJs.getApplication(), "android.permission.CAMERA");
    }

    @JavascriptInterface
    public void openWindow(String targetUrl) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogHuaweiCard.warn(LOG_TAG, "Activity is gone", false);
            return;
        }

        // The calling page and the target must both pass the open-window whitelist; if either
        // fails, the error is written to the page's console and no page opens.
        String originalUrl = getUrl();
        if (!JSWhiteListUtil.hasOpenWindowAccess(originalUrl)) {
            LogHuaweiCard.error(LOG_TAG, "Original web url is not in white list", false);
            postJsError(getAttachedWebView(), "Original web url is not in white list");
            return;
        }

        if (!JSWhiteListUtil.hasOpenWindowAccess(targetUrl)) {
            LogHuaweiCard.error(LOG_TAG, "Target url is not in white list", false);
            postJsError(getAttachedWebView(), "Target url is not in white list");
            return;
        }

        Context context = BaseCommonContext.a();
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(targetUrl);
        // The new page gets this same instance, so it shares the card ID and can call these
        // methods too.
        data.addJsInterface(this);
        data.setShowBackArrow(true);
        data.setbFullScreen(false);
        data.setShowTitle(true);
        data.setCanGoBack(true);
        data.setTitle(context.getString(R.string.huaweicard_opencard_title));
        data.setUrlInterceptInterface(new HwcCommonUrlIntercept(cardId));
        // Launched with the application context rather than the calling activity.
        WalletWebViewActivity.launchWalletWebView(context, data);
        String bankName = HuaweiCardUiUtil.getBankNameBody(context, cardId);
        // The toast is posted to the UI thread because this method runs on the JavaScript bridge
        // thread.
        activity.runOnUiThread(() -> showGoingToBankToast(activity, context, bankName));
    }

    /**
     * report active sign result
     *
     * @param errorMsg error message
     */
    @JavascriptInterface
    public void reportActiveSign(String errorMsg) {
        // A null or empty errorMsg reports success with status 0. Any text reports status -1 with
        // this step's error code and clears the cached passed time and step name for the card.
        String errorCode = "";
        String resultStatus = String.valueOf(0);
        if (!TextUtils.isEmpty(errorMsg)) {
            LogHuaweiCard.error(LOG_TAG, "HuaweiCard Active sign Step failed. ", false);
            errorCode = ERROR_CODE_ACTIVE_SIGN;
            resultStatus = "-1";

            Context context = BaseCommonContext.a();
            if (context != null) {
                ActiveCacheManager.getInstance()
                    .savePassedTime(context, cardId, "");
                ActiveCacheManager.getInstance()
                    .saveStepName(context, cardId, "");
            }
        }
        LogHuaweiCard.info(LOG_TAG, "HuaweiCard Active sign Step. ", false);
        // The report is sent in both cases; a null message is concatenated as "null".
        DevOpsBiUtil.reportBiAsync("HuaweiCard_003", "HuaweiCard_003005", String.valueOf(0),
            "HuaweiCard Active sign Step：" + errorMsg, errorCode, resultStatus, new BiExtendData(cardId, null));
    }

    /**
     * report active bank OCR result
     *
     * @param errorMsg error message
     */
    @JavascriptInterface
    public void reportBankOCR(String errorMsg) {
        // Same flow as reportActiveSign, with the bank OCR step code and error code.
        String errorCode = "";
        String resultStatus = String.valueOf(0);
        if (!TextUtils.isEmpty(errorMsg)) {
            LogHuaweiCard.error(LOG_TAG, "HuaweiCard bank OCR Step failed. ", false);
            errorCode = ERROR_CODE_BANK_OCR;
            resultStatus = "-1";

            Context context = BaseCommonContext.a();
            if (context != null){
                ActiveCacheManager.getInstance()
                    .savePassedTime(context, cardId, "");
                ActiveCacheManager.getInstance()
                    .saveStepName(context, cardId, "");
            }
        }
        LogHuaweiCard.info(LOG_TAG, "HuaweiCard bank OCR Step. ", false);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_003", "HuaweiCard_003002", String.valueOf(0),
            "HuaweiCard bank OCR Step：" + errorMsg, errorCode, resultStatus, new BiExtendData(cardId, null));
    }

    /**
     * report active face interview result
     *
     * @param errorMsg error message
     */
    @JavascriptInterface
    public void reportFaceInterview(String errorMsg) {
        // Same flow as reportActiveSign, with the face interview step code and error code.
        String errorCode = "";
        String resultStatus = String.valueOf(0);
        if (!TextUtils.isEmpty(errorMsg)) {
            LogHuaweiCard.error(LOG_TAG, "HuaweiCard Face interview Step failed. ", false);
            errorCode = ERROR_CODE_FACE_INTERVIEW;
            resultStatus = "-1";

            Context context = BaseCommonContext.a();
            if (context != null){
                ActiveCacheManager.getInstance()
                    .savePassedTime(context, cardId, "");
                ActiveCacheManager.getInstance()
                    .saveStepName(context, cardId, "");
            }
        }
        LogHuaweiCard.info(LOG_TAG, "HuaweiCard Face interview Step. ", false);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_003", "HuaweiCard_003006", String.valueOf(0),
            "HuaweiCard Face interview Step：" + errorMsg, errorCode, resultStatus, new BiExtendData(cardId, null));
    }

    @JavascriptInterface
    public void requestCameraPermission() {
        // Casting null yields null, so the check below still covers a missing activity.
        WalletWebViewActivity activity = (WalletWebViewActivity) getAttachedActivity();
        if (activity == null) {
            LogHuaweiCard.warn(LOG_TAG, "Activity is gone", false);
            return;
        }

        SafeWebView webView = (SafeWebView) getAttachedWebView();
        if (webView == null) {
            LogHuaweiCard.warn(LOG_TAG, "WebView is none", false);
            return;
        }

        WebViewPermissionUtil.RequestCameraPermissionJsCallback callBack = new WebViewPermissionUtil.RequestCameraPermissionJsCallback(
            webView);

        // Only whitelisted pages may request the camera; any other page gets a console error
        // instead.
        String url = getUrl();
        if (!JSWhiteListUtil.hasRequestCameraPermissionAccess(url)) {
            LogHuaweiCard.error(LOG_TAG, "This page can not request camera permission", false);
            postJsError(webView, "This page can not request camera permission");
            return;
        }

        // Continues in onCameraPermissionChecked with whether the page defines the callback
        // function.
        callBack.checkCallbackDefinition(
            hasCallback -> onCameraPermissionChecked(callBack, activity, webView, url, hasCallback));
    }

    @JavascriptInterface
    public boolean setSelectResult() {
        // Reads the per-card value that getSelectResult stored, or false when none is stored.
        return HuaweiCardSPUtil.getInstance(BaseCommonContext.a()).getBooleanMultiBank("huawei_authorize_promotion", Boolean.FALSE, cardId);
    }

    public final void onCameraPermissionChecked(WebViewPermissionUtil.RequestCameraPermissionJsCallback callBack,
        WalletWebViewActivity activity, SafeWebView webView, String url, Boolean hasCallback) {
        // Without a page callback there is nothing to notify, so no permission is requested.
        if (!hasCallback) {
            LogHuaweiCard.error(LOG_TAG, "Callback function is not defined", false);
            return;
        }

        // An already granted permission reports success at once; otherwise the util asks the user
        // and reports through the callback.
        if (isCameraEnabled()) {
            LogHuaweiCard.info(LOG_TAG, "Camera permission is granted", false);
            callBack.onRequestPermissionsSucess();
        } else {
            WebViewPermissionUtil.requestCameraPermission(activity, webView, cardId, url, callBack);
        }
    }

    public final void postJsError(WebView webView, String msg) {
        if (webView == null) {
            LogHuaweiCard.warn(LOG_TAG, "WebView is none", false);
            return;
        }

        // Posted to the web view's thread because evaluateJavascript must run on the UI thread.
        webView.post(() -> logJsError(webView, msg));
    }

    public static void logJsError(WebView webView, String msg) {
        // Wraps the message in a console.error call inside single quotes; every caller in this
        // class passes a fixed message.
        String jsMethod = "javascript:console.error('" + msg + "');";
        webView.evaluateJavascript(jsMethod, null);
    }

    public static void showGoingToBankToast(Activity activity, Context context, String bankName) {
        // Formats the bank name into the going-to-bank string and shows it as a long toast after
        // the new page is launched.
        Toast.makeText(activity, context.getString(R.string.going_to_the_page_of_bank, bankName), Toast.LENGTH_LONG).show();
    }
}
