/*
 * Bridges a WebView recharge page to native wallet features. The page can read phone numbers and
 * contact data, open native screens, launch payments, change a setting, and have SMS codes filled
 * in. Most phone-number methods first check the page's current URL against a whitelist and return
 * an empty value or do nothing when the check fails. Native code fills inputPhoneNumber,
 * contactName and orderNo through plain setters, and the page reads them through the h5 getters.
 * For autofill, autoGetSmsCode stores the WebView and the JavaScript callback name, fetches an SMS
 * template on a pool thread and starts reading. SmsAutoMatchSuccessCallBack later checks the URL
 * again and calls that JavaScript function on the UI thread.
 */
package com.huawei.wallet.usercenter.recharge.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.sms.iface.IReadSmsCodeCallBack;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.EncodeUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.financialcommon.api.sms.SmsTemplate;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;
import com.huawei.wallet.util.ContactUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class TrafficRechargeJavaScriptInterface extends BaseJSInterface {
    public static final String SMS_CODE_TEMPLATE_KEY = "SmsCodeTemplate";
    public static final String TAG = "TrafficRechargeJavaScriptInterface";
    public String contactName;
    public String inputPhoneNumber;
    public String orderNo;
    /**
     * Scratch value that the page writes and reads back; it lasts as long as this interface
     * object.
     */
    public String phoneNumberStorage;
    /**
     * Set by autoGetSmsCode; a later call replaces it, so codes go to the most recently named
     * function.
     */
    public String smsCallbackName;
    /**
     * Stays null until autoGetSmsCode gets past its whitelist check; the SMS callback reads it on
     * other threads.
     */
    public WebView webView;
    /**
     * Created on the first autoGetSmsCode call that gets past its checks, and reused after that.
     */
    public AutoFillSmsCodeHelper autoFillSmsCodeHelper;

    @Override
    public String getJSInterfaceName() {
        return "trafficRechargeJavaScriptInterface";
    }

    public TrafficRechargeJavaScriptInterface() {
    }

    public TrafficRechargeJavaScriptInterface(Activity activity, WebView webView2) {
        super(activity, webView2);
    }

    /**
     * The code may arrive on any thread. The page now shown is checked off the UI thread, since the
     * URL read blocks on it; delivery is then posted to the UI thread because WebView calls must
     * run there.
     */
    public class SmsAutoMatchSuccessCallBack implements IReadSmsCodeCallBack {
        private SmsAutoMatchSuccessCallBack() {
        }

        @Override
        public void onSmsCodeRead(final String verifyCode) {
            ThreadPoolFactory.executeByType(10010, TAG, "loadSmsCode", new WalletRunnable() {
                @Override
                public void run() {
                    // The URL is read when the code arrives, not when reading began, so a code is
                    // dropped if the page has since moved to a URL without phone access.
                    if (!JSWhiteListUtil.hasSecurityPhoneAccess(JSWhiteListUtil.getWebViewCurrentUrl(TrafficRechargeJavaScriptInterface.this.webView))) {
                        return;
                    }
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SmsAutoMatchSuccessCallBack.this.loadSmsCodeIntoPage(verifyCode);
                        }
                    });
                }
            });
        }

        private void loadSmsCodeIntoPage(String smsCode) {
            LogC.infoWithFlag(TrafficRechargeJavaScriptInterface.TAG, "SmsAutoMatchSuccessCallBack.", false);
            // A null code is ignored and the page callback is not called.
            if (smsCode != null) {
                // The result has the shape javascript:<name>('<code>'), with the name and the code
                // each passed through EncodeUtil.l before being placed inside the quotes.
                String jsToAPP = "javascript:" + EncodeUtil.l(TrafficRechargeJavaScriptInterface.this.smsCallbackName) + "('" + EncodeUtil.l(smsCode) + "')";
                WebView webView = TrafficRechargeJavaScriptInterface.this.webView;
                webView.loadUrl(jsToAPP);
                WebViewInstrumentation.loadUrl(webView, jsToAPP);
                // Once a code has been handed over, content URL access is turned off in this
                // WebView's settings.
                TrafficRechargeJavaScriptInterface.this.webView.getSettings().setAllowContentAccess(false);
            }
        }
    }

    @JavascriptInterface
    public String getTelecomPhoneNumberFromSim() {
        LogC.infoWithFlag(TAG, "getLocalNumber begin.", false);
        // Returns an empty string rather than null both when no activity is attached and when the
        // page lacks phone access.
        Activity mActivity = getAttachedActivity();
        if (mActivity == null) {
            LogC.errorWithFlagRaw(TAG, "getLocalNumber mActivity is null", false);
            return "";
        } else if (!JSWhiteListUtil.hasSecurityPhoneAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
            LogC.errorWithFlagRaw(TAG, "getLocalNumber no right to get phoneNumber", false);
            return "";
        } else {
            return RechargeUtil.getTelecomPhoneNumber();
        }
    }

    @JavascriptInterface
    public String getSpecialChannel() {
        LogC.infoWithFlag(TAG, "getSpecialChannel begin.", false);
        if (getAttachedActivity() == null) {
            LogC.errorWithFlagRaw(TAG, "getSpecialChannel mActivity is null", false);
            return "";
        }
        Gson gson = new Gson();
        // The page receives JSON text built by Gson, not an object.
        return gson.toJson(RechargeCenterDataUtil.getSpecialChannel());
    }

    @JavascriptInterface
    public String getPhoneManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Not exposed to JavaScript; the page reaches this value through h5SetInputPhoneNumber and
     * h5GetInputPhoneNumber, and both check phone access.
     */
    public void setInputPhoneNumber(String inputPhoneNumber2) {
        this.inputPhoneNumber = inputPhoneNumber2;
    }

    public String getInputPhoneNumber() {
        return this.inputPhoneNumber;
    }

    /**
     * The page reads this through h5GetContactName, which checks contacts access rather than phone
     * access.
     */
    public void setContactName(String contactName2) {
        this.contactName = contactName2;
    }

    public String getContactName() {
        return this.contactName;
    }

    /**
     * The page reads this only through h5GetOrderNo.
     */
    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo2) {
        this.orderNo = orderNo2;
    }

    @JavascriptInterface
    public String getPhoneNumberTemporaryStorage() {
        // A page without access gets an empty string; an allowed page gets null until a value has
        // been stored.
        if (!JSWhiteListUtil.hasSecurityPhoneAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
            return "";
        }
        return this.phoneNumberStorage;
    }

    @JavascriptInterface
    public void setPhoneNumberTemporaryStorage(String phoneNumber) {
        // A write from a page without phone access leaves the stored value unchanged.
        if (!JSWhiteListUtil.hasSecurityPhoneAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
            return;
        }
        this.phoneNumberStorage = phoneNumber;
    }

    @JavascriptInterface
    public String getPhoneNumber() {
        LogC.infoWithFlag(TAG, "getLocalNumber begin.", false);
        Activity activity = getAttachedActivity();
        // This empty string is the result on every failure path below.
        String phoneNumber = "";
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "getLocalNumber mActivity is null", false);
            return phoneNumber;
        } else if (!JSWhiteListUtil.hasSecurityPhoneAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
            LogC.errorWithFlagRaw(TAG, "getLocalNumber no right to get phoneNumber", false);
            return phoneNumber;
        } else {
            String phoneNumber2 = RiskControlUtil.getRegisteredPhoneNum();
            // A masked registered number falls back to the number read from the SIM.
            if (TextUtils.isEmpty(phoneNumber2) || phoneNumber2.contains("*")) {
                phoneNumber2 = RiskControlUtil.getSimPhoneNum(activity);
            }
            // If the SIM number is also empty or contains an asterisk, the page gets an empty
            // string; for example, a registered value like 12***89 with an empty SIM number yields
            // "".
            if (TextUtils.isEmpty(phoneNumber2) || phoneNumber2.contains("*")) {
                return phoneNumber;
            }
            return phoneNumber2;
        }
    }

    @JavascriptInterface
    public String getSignType() {
        // Unlike the other getters, this returns null rather than an empty string when no activity
        // is attached.
        Context context = getAttachedActivity();
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "getSignType activity is null", false);
            return null;
        }
        return RechargeUtil.getSignType(context.getApplicationContext());
    }

    @JavascriptInterface
    public void closePage() {
        LogC.infoWithFlag(TAG, "closePage", false);
        Activity mActivity = getAttachedActivity();
        if (mActivity != null) {
            // With no attached activity, closing is a no-op.
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void gotoRechargeRecordActivity() {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "gotoRechargeRecordActivity activity is null", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        // The screen is named by explicit package and class, and no extras are added.
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.usercenter.recharge.RechargeRecordActivity");
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @JavascriptInterface
    public void gotoRechargeRechargeDetailsActivity(String orderNo2) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "gotoRechargeRechargeDetailsActivity activity is null", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.usercenter.recharge.RechargeDetailsActivity");
        intent.putExtra("orderNo", orderNo2);
        // The order number from the page goes through unchanged, together with a fixed source of
        // rechargeRecord.
        intent.putExtra("source", "rechargeRecord");
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @JavascriptInterface
    public void startHuaweiPay(String huaweiPayInfo) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "startPetalPay activity is null", false);
        } else {
            // The payment info string goes unchanged to the wallet manager obtained through
            // Router, and nothing is returned to the page.
            Router.getWalletCommonManager(activity).startHuaweiPay(activity, huaweiPayInfo);
        }
    }

    @JavascriptInterface
    public void startHarmonyPay(String orderinfo) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "startHarmonyPay activity is null", false);
        } else {
            Router.getWalletCommonManager(activity).startHarmonyPay(activity, orderinfo);
        }
    }

    @JavascriptInterface
    public void startHarmonyPayH5(String orderinfo, String returnUrl) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "startHarmonyPay activity is null", false);
        } else {
            // The return URL is forwarded together with the order info.
            Router.getWalletCommonManager(activity).startHarmonyPayH5(activity, orderinfo, returnUrl);
        }
    }

    @JavascriptInterface
    public String isShowMeNumber() {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "isShowMeNumber activity is null", false);
            // The result is the text "true" or "false", so with no activity the page reads
            // "false".
            return String.valueOf(false);
        }
        return String.valueOf(RechargeCenterDataUtil.isHistoryShowMe());
    }

    @JavascriptInterface
    public void setShowMeNumber(String isShow) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "isShowMeNumber activity is null", false);
        } else {
            // Boolean.parseBoolean ignores case and maps everything else, null included, to false:
            // "TRUE" stores true, "yes" stores false.
            RechargeCenterDataUtil.setHistoryShowMe(Boolean.parseBoolean(isShow));
        }
    }

    @JavascriptInterface
    public void jumpToHelp() {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "jumpToHelp activity is null", false);
        } else {
            RechargeUtil.openJumpActivity(activity);
        }
    }

    @JavascriptInterface
    public String getCashType() {
        return RechargeCenterDataUtil.getCashType();
    }

    @JavascriptInterface
    public void openH5(String h5Params) {
        Activity activity = getAttachedActivity();
        // Null or empty parameters end the call before parsing.
        if (activity == null || TextUtils.isEmpty(h5Params)) {
            LogC.errorWithFlagRaw(TAG, "queryGoodsInfo activity is null", false);
            return;
        }
        // The JSON text becomes a BaseServiceCardBean that RechargeUtil.jumpFromServiceCard uses;
        // text Gson cannot parse makes it throw.
        RechargeUtil.jumpFromServiceCard(activity, new Gson().fromJson(h5Params, BaseServiceCardBean.class));
    }

    @JavascriptInterface
    public String queryGoodsInfo(String mobileNumber, String province, String carrier) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "queryGoodsInfo activity is null", false);
            return null;
        } else if (!JSWhiteListUtil.hasSecurityPhoneAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
            LogC.errorWithFlagRaw(TAG, "queryGoodsInfo no right", false);
            return null;
        } else {
            // A new manager is built on every call and gets province and carrier before the
            // single-number query, so that query sees them.
            RecommendGoodsManager manager = new RecommendGoodsManager(activity);
            manager.setProvinceAndCarrier(province, carrier);
            // The page gets the query result as JSON text, or null when either check fails.
            return new Gson().toJson(manager.queryRecommendGoodsSingle(mobileNumber));
        }
    }

    @JavascriptInterface
    public String h5GetContactName() {
        // Checks contacts access rather than phone access, and returns an empty string when that
        // check fails.
        if (!JSWhiteListUtil.hasGetContactsAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
            LogC.infoWithFlag(TAG, "h5GetInputName,not in whitelist.", false);
            return "";
        }
        String name = getContactName();
        return name;
    }

    @JavascriptInterface
    public String h5GetInputPhoneNumber() {
        if (!JSWhiteListUtil.hasSecurityPhoneAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
            return "";
        }
        return getInputPhoneNumber();
    }

    @JavascriptInterface
    public void h5SetInputPhoneNumber(String phoneNumber) {
        // A rejected page's number is ignored, so the stored input number keeps its earlier value.
        if (!JSWhiteListUtil.hasSecurityPhoneAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
            return;
        }
        setInputPhoneNumber(phoneNumber);
    }

    @JavascriptInterface
    public String h5GetOrderNo() {
        if (!JSWhiteListUtil.hasSecurityPhoneAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
            return "";
        }
        return getOrderNo();
    }

    @JavascriptInterface
    public void openContactPage() {
        // Only pages with contacts access can open the picker; the attached activity and the value
        // 10002 go to ContactUtil.newJumpToContact.
        if (!JSWhiteListUtil.hasGetContactsAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
            LogC.infoWithFlag(TAG, "openContactPage,not in whitelist.", false);
            return;
        }
        ContactUtil.newJumpToContact(getAttachedActivity(), 10002);
    }

    @JavascriptInterface
    public void autoGetSmsCode(String callbackName, String smsCodeKey) {
        if (!JSWhiteListUtil.hasSecurityPhoneAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
            LogC.errorWithFlagRaw(TAG, "autoGetSmsCode no right to get smsCode", false);
            return;
        }
        // Kept in the field so SmsAutoMatchSuccessCallBack, which runs later on other threads, can
        // reach the page.
        this.webView = getAttachedWebView();
        if (this.webView == null) {
            LogC.errorWithFlagRaw(TAG, "callBackMsg webView is null", false);
            return;
        }
        Activity activity = getAttachedActivity();
        // The helper below gets the activity itself, not this weak reference.
        final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        if (weakActivity.get() == null) {
            LogC.errorWithFlagRaw(TAG, "autoFillSmsCode,activity is null.", false);
            return;
        }
        this.smsCallbackName = callbackName;
        // The key gets a recharge_ prefix: a smsCodeKey of pay looks up recharge_pay in the
        // SmsCodeTemplate dictionary.
        final String smsKey = "recharge_" + smsCodeKey;
        // Later calls reuse the first helper and its callback; only the verify rule set below
        // changes per call.
        if (this.autoFillSmsCodeHelper == null) {
            this.autoFillSmsCodeHelper = new AutoFillSmsCodeHelper(weakActivity.get(), new SmsAutoMatchSuccessCallBack());
        }
        // The SMS template is fetched off the main thread before reading starts.
        ThreadPoolFactory.executeByType(10010, TAG, "autoFillSmsCode", new WalletRunnable() {
            @Override
            public void run() {
                String smsTemplate = GetDicUtil.getDicDataSync("SmsCodeTemplate", smsKey);
                // With no template for the key, nothing reads SMS and only the key is logged.
                if (!StringUtil.isEmpty(smsTemplate, true)) {
                    if (TrafficRechargeJavaScriptInterface.this.autoFillSmsCodeHelper != null) {
                        // The rule is set before readSmsIfPermitted so that reading matches
                        // against this page's template.
                        TrafficRechargeJavaScriptInterface.this.autoFillSmsCodeHelper.setVerifyRule(new SmsTemplate(smsTemplate));
                        TrafficRechargeJavaScriptInterface.this.autoFillSmsCodeHelper.readSmsIfPermitted();
                        return;
                    }
                    return;
                }
                LogC.infoWithFlag(TrafficRechargeJavaScriptInterface.TAG, "autoFillSmsCode,not has smsCodeKey " + smsKey, false);
            }
        });
    }
}
