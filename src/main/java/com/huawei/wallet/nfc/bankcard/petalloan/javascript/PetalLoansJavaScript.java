/*
 * Exposes native wallet functions to the loan web pages shown in a SafeWebView, as methods that
 * page JavaScript calls through the Android JavaScript bridge. Many calls first look up the web
 * view's current URL in JSWhiteListUtil, and refuse or send an error result when that URL lacks
 * the needed access. The work goes to task classes or a thread pool, and results come back in one
 * of two ways. Either the bridge thread blocks on a CountDownLatch until the task's callback fills
 * a one-entry map and then returns it, or invokeJsCallback later runs a named JavaScript function
 * on the web view's thread. Shared state is the page-hidden and main-page flags, which
 * setStatusBar reads, and the one active SMS observer.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.secure.android.common.util.EncodeUtil;
import com.huawei.wallet.bankcard.token2onecard.util.BankCardSmsUtils;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicInfoJSInterface;
import com.huawei.wallet.base.module.webview.util.H5DataManager;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.PersonalDialogUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.task.CameraImageTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.ChooseImageTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.CustomerServiceTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.ICertificateTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.LoanAuthCodeTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.LoanPayPassWordCheckTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.LoanToCoinTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.LoansIdentifyOCRTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.LoansInfoTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.LoansGarraDorTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.LoansOpenAppTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.LoansRiskInfoTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.LoansScanCardTask;
import com.huawei.wallet.nfc.bankcard.petalloan.task.QueryOccupationDataTask;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.PetalLoansNoWhiteListCheckActivity;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.PetalLoansProtocolActivity;
import com.huawei.wallet.nfc.bankcard.petalloan.util.PetalLoanUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.ui.selectadress.callback.AddressDataCallBack;
import com.huawei.wallet.ui.selectadress.entity.LoanProvince;
import com.huawei.wallet.ui.selectadress.task.QueryAdressDataTask;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the activity and web view it was built with. The web view supplies the URL for every
 * access check and receives the asynchronous results sent by invokeJsCallback.
 */
public class PetalLoansJavaScript {
    public static final String TAG = "PetalLoansJavaScript";
    /**
     * Used to start screens, as the context for tasks, and as the target of finishWebView.
     * setStatusBar and openApplication handle null, but most other methods use it directly, so it
     * must be set before the page calls them.
     */
    public Activity activity;
    /**
     * The page sets this with setIsLoanMainPage, and native code reads it through
     * getIsLoanMainPage. setStatusBar also reads it for the landscape tablet and foldable case. It
     * stays false until the page sets it.
     */
    public boolean loanMainPage;
    /**
     * Starts true, and only native code can change it, through setPageHidden; the page can only
     * read it. While it is true in a light theme, setStatusBar ignores light requests.
     */
    public boolean pageHidden;
    /**
     * The SMS observer currently registered, or null. registerSmsObserver replaces it, and both
     * unRegisterSmsObserver and a matching message clear it.
     */
    public BankCardSmsUtils smsUtils;
    public SafeWebView webView;

    /**
     * Both flags start in their initial state: page hidden and not the main page. So in a light
     * theme, light status bar requests are ignored until native code calls setPageHidden(false).
     */
    public PetalLoansJavaScript(Activity activity, SafeWebView safeWebView) {
        this.pageHidden = true;
        this.loanMainPage = false;
        this.activity = activity;
        this.webView = safeWebView;
    }

    /**
     * Returns the value stored under the current user's id for the given key, or "" when the
     * current URL lacks wallet-info access. Keys get the same petalloan_ prefix that saveH5Data
     * adds, so a value saved as "token" is read from "petalloan_token" whether the page passes
     * "token" or "petalloan_token". Null or empty keys are passed through without the prefix.
     */
    @JavascriptInterface
    public String getEncryptData(String str) {
        LogC.i(TAG, "getEncryptData ", false);
        if (!JSWhiteListUtil.hasWalletInfoAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            LogC.e(TAG, "getEncryptData no permission ", false);
            return "";
        }
        String str2 = (TextUtils.isEmpty(str) || str.startsWith("petalloan_")) ? str : "petalloan_" + str;
        String data = H5DataManager.getInstance(BaseCommonContext.getContext()).getData(AccountManager.getInstance().getUserId(), str2);
        LogC.i(TAG, "getEncryptData end", false);
        return data;
    }

    @JavascriptInterface
    public boolean getPageHidden() {
        LogC.i(TAG, "getPageHidden enter, isPageHidden is " + this.pageHidden, false);
        return this.pageHidden;
    }

    /**
     * Not annotated for the bridge, so only native code can change the flag that getPageHidden and
     * setStatusBar read.
     */
    public void setPageHidden(boolean pageHidden) {
        this.pageHidden = pageHidden;
    }

    /**
     * Not annotated for the bridge; native code reads here the flag that the page sets with
     * setIsLoanMainPage.
     */
    public boolean getIsLoanMainPage() {
        LogC.i(TAG, "getIsLoanMainPage enter, isLoanMainPage is " + this.loanMainPage, false);
        return this.loanMainPage;
    }

    @JavascriptInterface
    public void setIsLoanMainPage(boolean loanMainPage) {
        this.loanMainPage = loanMainPage;
    }

    @JavascriptInterface
    public boolean isDarkTheme() {
        return BaseActionBarUtil.isDarkTheme(BaseCommonContext.getContext());
    }

    /**
     * Switches the status bar between the "light_status_bar" style and the style used for any
     * other value. Two cases skip the switch: a light theme while the page is flagged hidden, and
     * the main loan page in landscape on a tablet or a fully unfolded foldable. Both skips apply
     * only to light requests, so any other request goes through whenever the activity, window and
     * decor view exist.
     */
    @RequiresApi(api = 23)
    @JavascriptInterface
    public void setStatusBar(String str) {
        LogC.i(TAG, "setStatusBar: " + this.pageHidden, false);
        if (!ThemeUtil.isDarkTheme(BaseCommonContext.getContext()) && this.pageHidden && "light_status_bar".equals(str)) {
            return;
        }
        final Activity activity = this.activity;
        if (activity == null) {
            LogC.i(TAG, "handleStatusBarByPage but activity is null", false);
            return;
        }
        boolean isFoldableDisplayModeFull = UiUtil.isFoldableDisplayModeFull();
        boolean isPad = UiUtil.isPad(activity);
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
        boolean z = this.activity.getResources().getConfiguration().orientation == 2;
        boolean z2 = this.loanMainPage;
        if (z2 && (isPad || isFoldableDisplayModeFull) && z && "light_status_bar".equals(str)) {
            return;
        }
        final Window window = activity.getWindow();
        if (window == null) {
            LogC.i(TAG, "handleStatusBarByPage but window is null", false);
            return;
        }
        final View decorView = window.getDecorView();
        if (decorView == null) {
            LogC.i(TAG, "handleStatusBarByPage but decorView is null", false);
        } else {
            // View flags are changed on the UI thread, while bridge methods run on a background
            // thread, so the change is posted there.
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PetalLoansJavaScript.applyStatusBarStyle(str, decorView);
                }
            });
        }
    }

    /**
     * Only the 8192 bit changes. "light_status_bar" clears it, because the mask -8193 keeps every
     * other bit, and any other value, null included, sets it. Example: visibility 9216 (8192 +
     * 1024) with "light_status_bar" becomes 1024, and 1024 with "dark" becomes 9216.
     */
    public static void applyStatusBarStyle(String str, View view) {
        boolean equals = "light_status_bar".equals(str);
        int systemUiVisibility = view.getSystemUiVisibility();
        // 8192 is the light status bar flag of the system UI visibility
        view.setSystemUiVisibility(equals ? systemUiVisibility & (-8193) : systemUiVisibility | 8192);
        LogC.i(TAG, "setSystemUiVisibility end: " + str, false);
    }

    /**
     * A page without pay-password access gets an error result with code 1 sent to the callback
     * named by str2. Otherwise LoanPayPassWordCheckTask runs on str, and onPayPassWordResult
     * passes its result string to that same callback unchanged.
     */
    @JavascriptInterface
    public void checkPayPassWord(String str, final String str2) {
        if (!JSWhiteListUtil.hasLoanCheckPayPwAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            LogC.e(TAG, "params no permission ", false);
            invokeJsCallback(str2, new PetalLoansJsCallBack(this.webView, null).callResult("'checkPayPassWord'", 1, "checkPayPassWord is not in white list"));
            return;
        }
        new LoanPayPassWordCheckTask(new PetalLoansJsCallBack(this.webView, str3 -> onPayPassWordResult(str2, str3)), this.activity).execute(str);
    }

    public final void onPayPassWordResult(String str, String str2) {
        invokeJsCallback(str, str2);
        LogC.i(TAG, "checkPayPassWord", false);
    }

    /**
     * Closes the hosting activity when one is set; the message is only logged.
     */
    @JavascriptInterface
    public void finishWebView(String str) {
        LogC.i(TAG, "finishWebView , msg is " + str, false);
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public boolean isHasPayPassWord() {
        return PetalLoanUtil.hasPayPassword(this.activity);
    }

    /**
     * Opens URL str2 in WalletWebViewActivity under the business name "wallet_mall". It does
     * nothing without wallet-info access or when the URL is empty. An empty title str leaves the
     * intent data's title unset.
     */
    @JavascriptInterface
    public void jumpToWalletWebViewActivity(String str, String str2) {
        if (!JSWhiteListUtil.hasWalletInfoAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            LogC.i(TAG, "jumpToWalletWebViewActivity no permission", false);
            return;
        }
        if (TextUtils.isEmpty(str2)) {
            LogC.i(TAG, "jumpToWalletWebViewActivity url is empty", false);
            return;
        }
        LogC.i(TAG, "jumpToWalletWebViewActivity", false);
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(str2);
        if (!TextUtils.isEmpty(str)) {
            walletWebViewIntentData.setTitle(str);
        }
        walletWebViewIntentData.setBizName("wallet_mall");
        WalletWebViewActivity.start(this.activity, walletWebViewIntentData);
    }

    /**
     * Opens PetalLoansProtocolActivity with the name and URL as the "protocol_name" and
     * "protocol_url" extras. The intent is built from the application context and started through
     * SafeStartActivityUtil with the activity.
     */
    @JavascriptInterface
    public void loanProtocolRead(String str, String str2) {
        LogC.i(TAG, "loanProtocolRead ", false);
        Intent intent = new Intent(this.activity.getApplicationContext(), PetalLoansProtocolActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("protocol_name", str);
        bundle.putString("protocol_url", str2);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(this.activity, new SafeIntent(intent));
    }

    /**
     * Requires wallet-info access for the calling page, then opens
     * PetalLoansNoWhiteListCheckActivity with the same two extras that loanProtocolRead uses.
     */
    @JavascriptInterface
    public void jumpWebViewActivityWithoutCheckWhiteList(String str, String str2) {
        if (!JSWhiteListUtil.hasWalletInfoAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            LogC.i(TAG, "jumpWebViewActivityWithoutCheckWhiteList no permission", false);
            return;
        }
        Intent intent = new Intent(this.activity.getApplicationContext(), PetalLoansNoWhiteListCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("protocol_name", str);
        bundle.putString("protocol_url", str2);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(this.activity, new SafeIntent(intent));
        LogC.i(TAG, "jumpWebViewActivityWithoutCheckWhiteList", false);
    }

    /**
     * Watches incoming SMS for a message that contains the keywords in str, and sends it to the
     * callback named str2. An empty keyword, or a page without wallet-info access, gets an error
     * result with code 1 instead. Any earlier observer is unregistered first, so at most one is
     * active and an earlier page callback stops receiving messages.
     */
    @JavascriptInterface
    public void registerSmsObserver(String str, final String str2) {
        LogC.i(TAG, "registerSmsObserver start", false);
        if (TextUtils.isEmpty(str)) {
            LogC.i(TAG, "registerSmsObserver keyWord is empty", false);
            invokeJsCallback(str2, new PetalLoansJsCallBack(this.webView, null).callResult("'registerSmsObserver'", 1, "keyWord is null"));
        } else if (!JSWhiteListUtil.hasWalletInfoAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            LogC.i(TAG, "registerSmsObserver params no permission ", false);
            invokeJsCallback(str2, new PetalLoansJsCallBack(this.webView, null).callResult("'registerSmsObserver'", 1, "getSmsCode is not in white list"));
        } else {
            final String str3 = str;
            unRegisterSmsObserver();
            BankCardSmsUtils bankCardSmsUtils = new BankCardSmsUtils(this.activity, (str4, str5) -> onSmsReceived(str3, str2, str4, str5), new Handler());
            this.smsUtils = bankCardSmsUtils;
            bankCardSmsUtils.registerSmsObserver();
        }
    }

    /**
     * str4 is both the text tested against the keywords and the text sent to the page. Gson turns
     * it into a quoted JSON string literal, so it can stand as the JavaScript call's argument:
     * text abc 123 becomes "abc 123" with quotes and any needed escapes. The first match removes
     * the observer, so later messages are not delivered. Non-matching messages leave it
     * registered.
     */
    public final void onSmsReceived(String str, String str2, String str3, String str4) {
        if (PetalLoanUtil.containsAllKeywords(str, str4)) {
            LogC.i(TAG, "is target, notify h5 deal this sms", false);
            invokeJsCallback(str2, new Gson().toJson(str4));
            unRegisterSmsObserver();
            return;
        }
        LogC.i(TAG, "sms body is not target", false);
    }

    /**
     * Does nothing when no observer is held. Otherwise it unregisters the observer and drops the
     * reference, so a second call does nothing.
     */
    @JavascriptInterface
    public void unRegisterSmsObserver() {
        BankCardSmsUtils bankCardSmsUtils = this.smsUtils;
        if (bankCardSmsUtils != null) {
            bankCardSmsUtils.unregisterSmsObserver();
            this.smsUtils = null;
        }
    }

    /**
     * Runs CustomerServiceTask only for pages with customer-phone access. Nothing goes back to the
     * page in either case, because the task's callback only logs.
     */
    @JavascriptInterface
    public void operationCustomerService(String str) {
        if (!JSWhiteListUtil.hasLoanCustomerPhoneAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            LogC.e(TAG, "operationCustomerService no permission ", false);
        } else {
            new CustomerServiceTask(new PetalLoansJsCallBack(this.webView, str2 -> onCustomerServiceResult(str2)), this.activity).execute(str);
        }
    }

    public static void onCustomerServiceResult(String str) {
        LogC.i(TAG, "operationCustomerService", false);
    }

    /**
     * Follows the same pattern as checkPayPassWord, gated on jump-to-coin access: LoanToCoinTask's
     * result, or an error with code 1, goes to the callback named str2 through notifyJumpToCoin.
     */
    @JavascriptInterface
    public void jumpToCoin(String str, final String str2) {
        if (!JSWhiteListUtil.hasLoanJumpToCoinAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            LogC.e(TAG, "params no permission ", false);
            invokeJsCallback(str2, new PetalLoansJsCallBack(this.webView, null).callResult("'jumpToCoin'", 1, "jumpToCoin is not in white list"));
            return;
        }
        new LoanToCoinTask(new PetalLoansJsCallBack(this.webView, str3 -> notifyJumpToCoin(str2, str3)), this.activity).execute(str);
    }

    public final void notifyJumpToCoin(String str, String str2) {
        invokeJsCallback(str, str2);
        LogC.i(TAG, "jumpToCoin", false);
    }

    /**
     * Records one collected-personal-info entry with group i, type i2, purpose str, scene str2 and
     * content type 2, built from the JSON in str3. linkType, linkName and linkUrl are each copied
     * only when present. The mode flags are fixed: child, guest and extended service off, old-age
     * mode on. Empty str3 records nothing. Malformed JSON, or a linkType that cannot be read as an
     * int, throws JSONException, which is logged and also records nothing.
     */
    @JavascriptInterface
    public void reportUserDataSupportJump(int i, int i2, String str, String str2, String str3) {
        if (TextUtils.isEmpty(str3)) {
            return;
        }
        CollectedPersonalJumpContent collectedPersonalJumpContent = new CollectedPersonalJumpContent();
        try {
            JSONObject jSONObject = new JSONObject(str3);
            if (jSONObject.has("linkType")) {
                LogC.d(TAG, "reportUserDataSupportJump: " + jSONObject.getInt("linkType"), false);
                collectedPersonalJumpContent.linkType(jSONObject.getInt("linkType"));
            }
            if (jSONObject.has("linkName")) {
                LogC.d(TAG, "reportUserDataSupportJump: " + jSONObject.getString("linkName"), false);
                collectedPersonalJumpContent.linkName(jSONObject.getString("linkName"));
            }
            if (jSONObject.has("linkUrl")) {
                LogC.d(TAG, "reportUserDataSupportJump: " + jSONObject.getString("linkUrl"), false);
                collectedPersonalJumpContent.linkUrl(jSONObject.getString("linkUrl"));
            }
            CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(i).type(i2).purpose(str).scene(str2).content(new CollectedPersonalContent().contentType(2).data(collectedPersonalJumpContent.supportChildMode(false).supportGuestMode(false).supportOldAgeMode(true).isExtendService(false))));
        } catch (JSONException unused) {
            LogC.eRaw(TAG, "reportUserDataSupportJump JSONException", false);
        }
    }

    /**
     * Records the same kind of entry with content type 3, its data built from the "dataList" array
     * in str3. Each object in the array passes its key and value to the one aggregation object, in
     * array order. Both are read with optString, so a missing one becomes "". A missing dataList,
     * or an element that is not an object, throws JSONException, so nothing is recorded.
     */
    @JavascriptInterface
    public void reportUserDataSupportView(int i, int i2, String str, String str2, String str3) {
        if (TextUtils.isEmpty(str3)) {
            return;
        }
        CollectedPersonalAggregationContent collectedPersonalAggregationContent = new CollectedPersonalAggregationContent();
        try {
            JSONArray jSONArray = new JSONObject(str3).getJSONArray("dataList");
            for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i3);
                if (jSONObject != null) {
                    collectedPersonalAggregationContent.key(jSONObject.optString("key"));
                    collectedPersonalAggregationContent.value(jSONObject.optString("value"));
                    LogC.d(TAG, "reportUserDataSupportView: " + jSONObject.optString("key"), false);
                    LogC.d(TAG, "reportUserDataSupportView: " + jSONObject.optString("value"), false);
                }
            }
            CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(i).type(i2).purpose(str).scene(str2).content(new CollectedPersonalContent().contentType(3).data(collectedPersonalAggregationContent)));
        } catch (JSONException unused) {
            LogC.eRaw(TAG, "reportUserDataSupportView JSONException", false);
        }
    }

    /**
     * Records an entry of content type 1 with no data attached; there is no payload to parse.
     */
    @JavascriptInterface
    public void reportUserDataNotSupportView(int i, int i2, String str, String str2) {
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(i).type(i2).purpose(str).scene(str2).content(new CollectedPersonalContent().contentType(1)));
    }

    /**
     * Returns true once the launch intent for package str has been handed to
     * SafeStartActivityUtil. It returns false when the activity is null, the package name is
     * empty, the page lacks open-app access, or the package has no launch intent. A missing access
     * is also reported as event action_wallet_js_open_app with result 1.
     */
    @JavascriptInterface
    public boolean openApplication(String str) {
        LogC.i(TAG, "openApplication enter", false);
        if (this.activity != null && !TextUtils.isEmpty(str)) {
            if (!JSWhiteListUtil.hasOpenAppAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
                HashMap hashMap = new HashMap();
                hashMap.put("event_result", Integer.toString(1));
                hashMap.put("event_result_des", "can not openApplication");
                PetalLoanUtil.reportEventWithOptions("action_wallet_js_open_app", hashMap, false);
                return false;
            }
            Intent launchIntentForPackage = this.activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(str);
            if (launchIntentForPackage == null) {
                LogC.eRaw(TAG, "openApplication error, launchIntent is null", false);
                return false;
            }
            // The intent is pinned to that package and given FLAG_ACTIVITY_NEW_TASK, which Android
            // requires when an activity is started from the application context rather than from
            // an activity.
            launchIntentForPackage.setPackage(str);
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(this.activity.getApplicationContext(), launchIntentForPackage);
            return true;
        }
        LogC.i(TAG, "openApplication error, pkgName is " + str, false);
        return false;
    }

    /**
     * Posts to the web view's thread and runs LoansOpenAppTask there with no callback. So the page
     * gets no result, and the call returns before the task runs.
     */
    @JavascriptInterface
    public void openApp(String str) {
        LogC.i(TAG, "openApp start", false);
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                PetalLoansJavaScript.this.runOpenApp(str);
            }
        });
    }

    public final void runOpenApp(String str) {
        new LoansOpenAppTask(null, this.activity).execute(str);
        LogC.i(TAG, "openApp end", false);
    }

    /**
     * Builds a new WalletBasicInfoJSInterface bound to the same activity and web view on every
     * call, and delegates the permission request to it.
     */
    @JavascriptInterface
    public void requestCameraPermission(boolean z) {
        new WalletBasicInfoJSInterface(this.activity, this.webView).requestCameraAndVideoPermission(z);
    }

    /**
     * Checks wallet-info access on the bridge thread, then stores the value on a pool thread. The
     * call therefore returns before the write, and a getEncryptData made right after may not see
     * the value yet. Denied calls are only logged.
     */
    @JavascriptInterface
    public void saveData(final String str, final String str2) {
        LogC.i(TAG, "saveData key", false);
        if (!JSWhiteListUtil.hasWalletInfoAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            LogC.e(TAG, "saveData no permission ", false);
        } else {
            ThreadPoolFactory.executeByType(10020, TAG, "saveData", new Runnable() {
                @Override
                public void run() {
                    PetalLoansJavaScript.saveH5Data(str, str2);
                }
            });
        }
    }

    /**
     * Prefixes the key as getEncryptData does: "limit" becomes "petalloan_limit", while
     * "petalloan_limit", null and "" stay as they are. The value is stored under the current
     * user's id.
     */
    public static void saveH5Data(String str, String str2) {
        String str3 = (TextUtils.isEmpty(str) || str.startsWith("petalloan_")) ? str : "petalloan_" + str;
        H5DataManager.getInstance(BaseCommonContext.getContext()).saveData(AccountManager.getInstance().getUserId(), str3, str2);
    }

    /**
     * Returns the auth code synchronously. LoanAuthCodeTask is started on a pool thread, and the
     * bridge thread waits up to five seconds on a latch that putAuthCodeResult releases after
     * writing into the map. If the wait ends by timeout or interruption before the callback, the
     * map has no "result" entry and null is returned. Pages without wallet-info access get "" and
     * an action_wallet_js_request_auth_code event with result 1.
     */
    @JavascriptInterface
    public String requestAuthCode(final String str) {
        LogC.i(TAG, "requestAuthCode enter", false);
        if (!JSWhiteListUtil.hasWalletInfoAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            HashMap hashMap = new HashMap();
            hashMap.put("event_result", Integer.toString(1));
            hashMap.put("event_result_des", "can not requestAuthCode");
            PetalLoanUtil.reportEventWithOptions("action_wallet_js_request_auth_code", hashMap, false);
            return "";
        }
        final HashMap hashMap2 = new HashMap();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final LoanAuthCodeTask loanAuthCodeTask = new LoanAuthCodeTask(new PetalLoansJsCallBack(this.webView, str2 -> putAuthCodeResult(hashMap2, countDownLatch, str2)), this.activity);
        ThreadPoolFactory.executeByType(10010, TAG, "LoanAuthCodeTask", new Runnable() {
            @Override
            public void run() {
                PetalLoansJavaScript.runAuthCodeTask(loanAuthCodeTask, str);
            }
        });
        try {
            LogC.i(TAG, "requestAuthCode await: " + countDownLatch.await(5L, TimeUnit.SECONDS), false);
        } catch (InterruptedException unused) {
            LogC.e(TAG, "InterruptedException", false);
        }
        LogC.i(TAG, "requestAuthCode end", false);
        return (String) hashMap2.get("result");
    }

    /**
     * The entry is written before countDown. Actions before countDown are visible to a thread that
     * returns from await, so requestAuthCode reads the stored result.
     */
    public static void putAuthCodeResult(Map map, CountDownLatch countDownLatch, String str) {
        map.put("result", str);
        countDownLatch.countDown();
    }

    public static void runAuthCodeTask(LoanAuthCodeTask loanAuthCodeTask, String str) {
        loanAuthCodeTask.execute(str);
    }

    /**
     * Starts LoansScanCardTask from the bridge thread and then waits with no time limit until its
     * callback fills the map. The page's JavaScript stays blocked until the task reports. An
     * interrupt ends the wait early and returns whatever the map holds, which is null if nothing
     * has arrived.
     */
    @JavascriptInterface
    public String scanCardInfo(String str) {
        LogC.i(TAG, "scanCardInfo start", false);
        final HashMap hashMap = new HashMap();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new LoansScanCardTask(new PetalLoansJsCallBack(this.webView, str2 -> putScanCardResult(hashMap, countDownLatch, str2)), this.activity).execute(str);
        try {
            countDownLatch.await();
        } catch (InterruptedException unused) {
            LogC.e(TAG, "InterruptedException", false);
        }
        LogC.i(TAG, "scanCardInfo end", false);
        return (String) hashMap.get("result");
    }

    /**
     * Writes the result before releasing the latch, so scanCardInfo finds it once its wait ends.
     */
    public static void putScanCardResult(Map map, CountDownLatch countDownLatch, String str) {
        map.put("result", str);
        countDownLatch.countDown();
    }

    /**
     * Records start and finish steps for process Wallet_114 around a blocking LoansInfoTask call
     * that has no time limit. Without wallet-info access it reports
     * action_wallet_js_get_wallet_info with result 1 and returns the error text directly rather
     * than through a callback. In that case no finish step is recorded.
     */
    @JavascriptInterface
    public String getWalletInfo(String str) {
        LogC.i(TAG, "getWalletInfo start", false);
        WalletProcessAnalysisUtil.recordProcessStep("Wallet_114", "get_wallet_info_start", false);
        if (!JSWhiteListUtil.hasWalletInfoAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            HashMap hashMap = new HashMap();
            hashMap.put("event_result", Integer.toString(1));
            hashMap.put("event_result_des", "can not get wallet info");
            PetalLoanUtil.reportEventWithOptions("action_wallet_js_get_wallet_info", hashMap, false);
            return new PetalLoansJsCallBack(this.webView, null).callResult("'getWalletInfo'", 1, "url is not in white list");
        }
        final HashMap hashMap2 = new HashMap();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new LoansInfoTask(new PetalLoansJsCallBack(this.webView, str2 -> putWalletInfoResult(hashMap2, countDownLatch, str2)), this.activity, this.webView).execute(str);
        try {
            countDownLatch.await();
        } catch (InterruptedException unused) {
            LogC.e(TAG, "InterruptedException", false);
        }
        LogC.i(TAG, "getWalletInfo end", false);
        WalletProcessAnalysisUtil.recordProcessStep("Wallet_114", "get_wallet_info_finish", false);
        return (String) hashMap2.get("result");
    }

    /**
     * Stores the task's result before counting down, for getWalletInfo to return after its wait.
     */
    public static void putWalletInfoResult(Map map, CountDownLatch countDownLatch, String str) {
        map.put("result", str);
        countDownLatch.countDown();
    }

    @JavascriptInterface
    public boolean getIsDisplayModeGlobalFull() {
        return UiUtil.isFoldableDisplayModeFull();
    }

    /**
     * Uses the same blocking pattern with LoansRiskInfoTask, gated on risk-info access. A denied
     * page gets the error text back as the return value, and no event is reported.
     */
    @JavascriptInterface
    public String getRiskInfo(String str) {
        LogC.i(TAG, "getRiskInfo start", false);
        if (!JSWhiteListUtil.hasRiskInfoAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            return new PetalLoansJsCallBack(this.webView, null).callResult("'getRiskInfo'", 1, "url is not in white list");
        }
        final HashMap hashMap = new HashMap();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new LoansRiskInfoTask(new PetalLoansJsCallBack(this.webView, str2 -> putRiskInfoResult(hashMap, countDownLatch, str2)), this.activity).execute(str);
        try {
            countDownLatch.await();
        } catch (InterruptedException unused) {
            LogC.e(TAG, "InterruptedException", false);
        }
        LogC.i(TAG, "getRiskInfo end", false);
        return (String) hashMap.get("result");
    }

    /**
     * Same write-then-release order as the other result helpers, here for getRiskInfo.
     */
    public static void putRiskInfoResult(Map map, CountDownLatch countDownLatch, String str) {
        map.put("result", str);
        countDownLatch.countDown();
    }

    /**
     * Works asynchronously. ICertificateTask's result goes to the callback named str2 through
     * onCardInfoCallback. A page without certificate card-info access gets an error result with
     * code 1 on that callback instead.
     */
    @JavascriptInterface
    public void callCardIfoOperation(String str, final String str2) {
        LogC.i(TAG, "callCardIfoOperation", false);
        if (!JSWhiteListUtil.hasCardInfoFromCertificateAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            invokeJsCallback(str2, new PetalLoansJsCallBack(this.webView, null).callResult("'callCardIfoOperation'", 1, "url is not in white list"));
            return;
        }
        LogC.i(TAG, "callCardIfoOperation start", false);
        new ICertificateTask(new PetalLoansJsCallBack(this.webView, str3 -> onCardInfoCallback(str2, str3)), this.activity).execute(str);
    }

    public final void onCardInfoCallback(String str, String str2) {
        invokeJsCallback(str, str2);
        LogC.i(TAG, "callCardIfoOperation ent", false);
    }

    /**
     * Blocks like scanCardInfo, with no time limit, until LoansIdentifyOCRTask's callback stores
     * the result that is returned.
     */
    @JavascriptInterface
    public String callOcr(String str) {
        LogC.i(TAG, "callOcr start", false);
        final HashMap hashMap = new HashMap();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new LoansIdentifyOCRTask(new PetalLoansJsCallBack(this.webView, str2 -> putOcrResult(hashMap, countDownLatch, str2)), this.activity).execute(str);
        try {
            countDownLatch.await();
        } catch (InterruptedException unused) {
            LogC.e(TAG, "InterruptedException", false);
        }
        LogC.i(TAG, "callOcr end", false);
        return (String) hashMap.get("result");
    }

    public static void putOcrResult(Map map, CountDownLatch countDownLatch, String str) {
        map.put("result", str);
        countDownLatch.countDown();
    }

    /**
     * Blocks the same way until LoansGarraDorTask's callback stores its result through
     * putGarraDorResult.
     */
    @JavascriptInterface
    public String callGarraDor(String str) {
        LogC.i(TAG, "callGarraDor start", false);
        final HashMap hashMap = new HashMap();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new LoansGarraDorTask(new PetalLoansJsCallBack(this.webView, str2 -> putGarraDorResult(hashMap, countDownLatch, str2)), this.activity).execute(str);
        try {
            countDownLatch.await();
        } catch (InterruptedException unused) {
            LogC.e(TAG, "InterruptedException", false);
        }
        LogC.i(TAG, "callGarraDor end", false);
        return (String) hashMap.get("result");
    }

    /**
     * The page passes no callback name here, so errors go to the fixed function
     * "cameraImageCallBack". Allowed calls start CameraImageTask with no callback and a null
     * argument, so this method itself sends nothing back on success.
     */
    @JavascriptInterface
    public void callCamera() {
        if (!JSWhiteListUtil.hasChoosePicAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            invokeJsCallback("cameraImageCallBack", new PetalLoansJsCallBack(this.webView, null).callResult("'callCamera'", 1, "url is not in white list"));
        } else {
            new CameraImageTask(null, this.activity).execute(null);
        }
    }

    /**
     * Stores the result and then releases callGarraDor's wait, in that order.
     */
    public static void putGarraDorResult(Map map, CountDownLatch countDownLatch, String str) {
        map.put("result", str);
        countDownLatch.countDown();
    }

    /**
     * Gated on choose-picture access. ChooseImageTask's result, or an error with code 1, goes to
     * the callback named str2; onImageChosen delivers the success case.
     */
    @JavascriptInterface
    public void chooseImg(String str, final String str2) {
        if (!JSWhiteListUtil.hasChoosePicAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.webView))) {
            invokeJsCallback(str2, new PetalLoansJsCallBack(this.webView, null).callResult("'chooseImg'", 1, "url is not in white list"));
            return;
        }
        LogC.i(TAG, "chooseImg start", false);
        new ChooseImageTask(new PetalLoansJsCallBack(this.webView, str3 -> onImageChosen(str2, str3)), this.activity).execute(str);
    }

    public final void onImageChosen(String str, String str2) {
        invokeJsCallback(str, str2);
        LogC.i(TAG, "chooseImg end", false);
    }

    /**
     * Runs the JavaScript function named str with str2 as its argument, by loading a javascript:
     * URL. str passes through EncodeUtil.l first. str2 is placed as written, so it must already be
     * a valid JavaScript expression, such as the JSON text that callResult and Gson produce.
     * Example: if the name comes through unchanged, name cb and payload {"code":0} give
     * javascript:cb({"code":0}).
     */
    public void invokeJsCallback(final String str, final String str2) {
        // A WebView is driven from its own thread, and bridge calls and task callbacks can arrive
        // on other threads, so the load is posted to it.
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                SafeWebView safeWebView = PetalLoansJavaScript.this.webView;
                String str3 = "javascript:" + EncodeUtil.l(str) + "(" + str2 + ")";
                safeWebView.loadUrl(str3);
                WebViewInstrumentation.loadUrl(safeWebView, str3);
            }
        });
    }

    /**
     * Adds the page's step to the Wallet_114 process record, the same process that getWalletInfo
     * marks.
     */
    @JavascriptInterface
    public void stepProcessReport(String str) {
        WalletProcessAnalysisUtil.recordProcess("Wallet_114", str);
    }

    @JavascriptInterface
    public void finishProcessReport(String str) {
        PetalLoanUtil.reportProcess(str);
    }

    /**
     * Moves the work to a pool thread only when called on the UI thread. Bridge calls arrive on a
     * background thread, so they run reportVocData inline.
     */
    @JavascriptInterface
    public void reportVoc(String str, String str2, String str3) {
        LogC.i(TAG, "reportVoc type is " + str, false);
        if (UIUtil.isOnUiThread()) {
            ThreadPoolFactory.executeByType(10020, TAG, "reportVoc", new Runnable() {
                @Override
                public void run() {
                    PetalLoansJavaScript.this.runReportVoc(str, str2, str3);
                }
            });
        } else {
            reportVocData(str, str2, str3);
        }
    }

    public final void runReportVoc(String str, String str2, String str3) {
        reportVocData(str, str2, str3);
    }

    /**
     * Drops empty data and data longer than 2048 characters. Type "1" parses the data as a JSON
     * object and reports an operation event. The event id is the scene_id value, or Petalloan_null
     * when scene_id is absent or empty, and the event carries each key with its value as text, in
     * the order keys() gives; malformed JSON is logged and dropped. Any other type sends the data
     * as an immediate log named by str2, cut to 100 characters, and sends nothing when str2 is
     * empty.
     */
    public final void reportVocData(String str, String str2, String str3) {
        String str4;
        if (TextUtils.isEmpty(str3)) {
            LogC.e(TAG, "reportVoc reportData is empty", false);
            return;
        }
        if (str3.length() <= 2048) {
            if (TextUtils.equals(str, "1")) {
                try {
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    JSONObject jSONObject = new JSONObject(str3);
                    Iterator<String> keys = jSONObject.keys();
                    String str5 = "Petalloan_null";
                    while (keys.hasNext()) {
                        String next = keys.next();
                        Object obj = jSONObject.get(next);
                        // Example: {"scene_id":"loan_home","step":3} gives event id loan_home and
                        // the map {scene_id=loan_home, step=3}.
                        if (TextUtils.equals("scene_id", next) && obj != null && obj.toString().length() > 0) {
                            str5 = obj.toString();
                        }
                        if (TextUtils.isEmpty(next)) {
                            str4 = "";
                        } else {
                            str4 = obj.toString();
                        }
                        linkedHashMap.put(next, str4);
                    }
                    WalletHiAnalytics.reportOperationEvent(0, str5, linkedHashMap);
                    return;
                } catch (JSONException unused) {
                    LogC.error(TAG, "reportVoc JSONException");
                    return;
                }
            }
            if (!TextUtils.isEmpty(str2)) {
                // Example: a 150-character name keeps only its first 100 characters, and a name of
                // 100 or fewer is unchanged.
                if (str2.length() > 100) {
                    str2 = str2.substring(0, 100);
                }
                BaseHianalyticsUtil.reportLogImmediately(str2, str3);
                return;
            }
            return;
        }
        LogC.e(TAG, "reportVoc reportData length is out of size", false);
    }

    /**
     * Runs QueryOccupationDataTask on a pool thread and passes its result string, unchanged, to
     * the JavaScript callback named str.
     */
    @JavascriptInterface
    public void getOccupationData(final String str) {
        ThreadPoolFactory.executeByType(10010, TAG, "getOccupationData", new QueryOccupationDataTask(this.activity, new QueryOccupationDataTask.OccupationDataCallBack() {
            @Override
            public void onResult(String str2) {
                PetalLoansJavaScript.this.invokeJsCallback(str, str2);
            }
        }));
    }

    /**
     * Loads the province list with QueryAdressDataTask on a pool thread. It sends the list to the
     * callback named str as JSON text built by PetalLoanUtil.listToJsonStr.
     */
    @JavascriptInterface
    public void getLoanProvince(final String str) {
        ThreadPoolFactory.executeByType(10010, TAG, "getLoanProvince", new QueryAdressDataTask(this.activity.getApplication(), null, null, new AddressDataCallBack() {
            @Override
            public void onDataCallBack(List<LoanProvince> list) {
                PetalLoansJavaScript.this.invokeJsCallback(str, PetalLoanUtil.listToJsonStr(list));
            }
        }, null));
    }

    /**
     * Reads the "switch_hw_ad_key" setting, passing true as the default, and logs the value before
     * returning it.
     */
    @JavascriptInterface
    public boolean getIsHwAdSwitchCheck() {
        boolean adSwitch = PersonalDialogUtil.getAdSwitch("switch_hw_ad_key", true);
        LogC.i(TAG, "get HwAd Switch Status is " + adSwitch, false);
        return adSwitch;
    }
}
