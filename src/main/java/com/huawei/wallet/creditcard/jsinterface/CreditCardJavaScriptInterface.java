/*
 * Exposes credit-card functions to a page shown in the wallet WebView, under the interface name
 * creditCardJavaScriptInterface. The auth-code query, card list, token, search-history and menu
 * methods first check the page URL with JSWhiteListUtil; when the URL is refused they return an
 * empty or false value. An auth-code query stores the bank URL, open ID, bank code, toast text and
 * transaction number in fields and hands a request to CreditCardAuthenticationPresenter. When a
 * code arrives, it builds a redirect from those fields and opens it in a new wallet WebView.
 * Card-support and opened-card results are pushed back by running page functions on the UI thread.
 */
package com.huawei.wallet.creditcard.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.pay.logic.account.FinancialAccessTokenManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.creditcard.presenter.CreditCardAuthenticationPresenter;
import com.huawei.wallet.creditcard.request.AuthCodeRequest;
import com.huawei.wallet.creditcard.request.QueryMyCreditCardListRequest;
import com.huawei.wallet.creditcard.response.QueryMyCreditCardListResponse;
import com.huawei.wallet.creditcard.task.CreditCardServer;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * The fields below carry state from an auth-code query to its later callback. If a second query
 * runs before the first code arrives, it overwrites them, and the redirect uses the newer values.
 */
public class CreditCardJavaScriptInterface extends BaseJSInterface implements CreditCardJSView.AuthCode {
    public static final String TAG = "CreditCardJavaScriptInterface";

    /**
     * SharedPreferences file name. Entries inside it are keyed by the account user ID, with one
     * history string per user.
     */
    public static final String SEARCH_HISTORY_SP = "credit_card_search_history_sp";

    /**
     * This field and the three below are replaced only by non-empty values, so a call that leaves
     * one blank keeps the value from an earlier query.
     */
    public String toastContent;

    public String openId;

    public String bankUrl;

    public String bankCode;

    /**
     * Unlike the other fields, this one is replaced on every permitted query, either by the page's
     * value or by a newly generated ID.
     */
    public String transNo;

    /**
     * Code passed to every error dialog this class shows.
     */
    public static final int ERROR_CODE = 100;

    @Override
    public String getJSInterfaceName() {
        return "creditCardJavaScriptInterface";
    }

    @JavascriptInterface
    public void creditCardAuthenticationQuery(final String openId, final String bankCode, final String bankUrl) {
        // The shorter overloads pass null for the missing arguments. Null is treated like an empty
        // string below, so earlier toast text is kept and a transaction number is generated.
        creditCardAuthenticationQuery(openId, bankCode, bankUrl, null);
    }

    @JavascriptInterface
    public void creditCardAuthenticationQuery(final String openId, final String bankCode, final String bankUrl,
            final String toastContent) {
        creditCardAuthenticationQuery(openId, bankCode, bankUrl, toastContent, null);
    }

    @JavascriptInterface
    public void creditCardAuthenticationQuery(final String openId, final String bankCode, final String bankUrl,
            final String toastContent, final String transNo) {
        // The URL is checked before any field is touched, so a refused page changes nothing and
        // triggers no query.
        if (!JSWhiteListUtil.hasApplyCreditCardAccess(getUrl())) {
            LogC.error(TAG, "Do not allow query auth code");
            return;
        }
        if (!TextUtils.isEmpty(openId)) {
            this.openId = openId;
        }

        if (!TextUtils.isEmpty(bankUrl)) {
            this.bankUrl = bankUrl;
        }

        if (!TextUtils.isEmpty(bankCode)) {
            this.bankCode = bankCode;
        }

        if (!TextUtils.isEmpty(toastContent)) {
            this.toastContent = toastContent;
        }

        // Example: if the page passes "" or null, generateTransNo() supplies a fresh ID, and that
        // ID is what the bank redirect later carries.
        if (!TextUtils.isEmpty(transNo)) {
            LogC.debug(TAG, "Using H5 Transaction Number");
            this.transNo = transNo;
        } else {
            LogC.debug(TAG, "Generated Transaction Number");
            this.transNo = generateTransNo();
        }

        // The request uses the call's arguments, not the fields, so a blank openId is sent blank
        // even while an older one is kept for the redirect.
        CreditCardAuthenticationPresenter presenter = new CreditCardAuthenticationPresenter(this);
        AuthCodeRequest request = new AuthCodeRequest();
        request.setOpenId(openId);
        request.setBankCode(bankCode);
        // The presenter was given this object as its AuthCode view, and the two callbacks below
        // handle its result.
        presenter.queryAuthCodeInBackground(request);
    }

    @JavascriptInterface
    public String queryMyCreditCardList() {
        // Every failure path returns the JSON empty array "[]", so the page always gets a parsable
        // result.
        if (!JSWhiteListUtil.hasApplyCreditCardAccess(getUrl())) {
            LogC.error(TAG, "Do not allow get CPLC");
            return "[]";
        }
        // The CPLC is only read from the secure element when the device condition holds
        String deviceCplc = "";
        if (CommonUtil.isDeviceUnsupported()) {
            deviceCplc = OmaUtil.getCplc(BaseCommonContext.getContext());
        }
        CreditCardServer creditcardServer = new CreditCardServer(BaseCommonContext.getContext());
        QueryMyCreditCardListRequest queryMyCreditCardListRequest = new QueryMyCreditCardListRequest();
        queryMyCreditCardListRequest.setCplc(deviceCplc);
        // The response is returned directly, so the page's call waits on the JavaScript bridge
        // thread until the server answers.
        QueryMyCreditCardListResponse creditCardListRes = creditcardServer.queryMyCreditCardList(
                queryMyCreditCardListRequest);
        if (creditCardListRes == null) {
            LogC.info(TAG, "no response");
            showToastResource(R.string.wb_system_busy);
            return "[]";
        } else if (creditCardListRes.returnCode != 0) {
            // Both a null response and a non-zero returnCode show a dialog. The server's own
            // message is used only when errorInfo exists and its message is non-empty; otherwise
            // the generic busy text appears.
            if (creditCardListRes.getErrorInfo() == null
                    || StringUtil.isEmpty(creditCardListRes.getErrorInfo().getErrorMessage())) {
                showToastResource(R.string.wb_system_busy);
            } else {
                showToast(creditCardListRes.getErrorInfo().getErrorMessage());
            }
            LogC.error(TAG, "queryMyCreditCardList error:" + creditCardListRes.returnCode);
            return "[]";
        }
        Gson gson = new Gson();
        // A successful response with no list also yields "[]"; otherwise Gson serializes the card
        // list.
        if (creditCardListRes.getCreditCards() == null) {
            return "[]";
        }
        return gson.toJson(creditCardListRes.getCreditCards());
    }

    @JavascriptInterface
    public String getSecurityAccessToken() {
        return getSecurityAccessToken(false);
    }

    /**
     * The no-argument overload passes false. The token is requested for the page's own URL, and an
     * empty string tells the page it was refused.
     */
    @JavascriptInterface
    public String getSecurityAccessToken(boolean isForce) {
        if (!JSWhiteListUtil.hasApplyCreditCardAccess(getUrl())) {
            LogC.error(TAG, "Do not allow get Access Token " + isForce);
            return "";
        }
        LogC.info(TAG, "getSecurityAccessToken ;thread name=" + Thread.currentThread().getName() + " isForce is "
                + isForce);

        return FinancialAccessTokenManager.getInstance3().getAccessTokenForUrl(getUrl(), isForce);
    }

    @JavascriptInterface
    public String getSearchHistory() {
        if (!JSWhiteListUtil.hasApplyCreditCardAccess(getUrl())) {
            LogC.error(TAG, "Do not allow get search history");
            return "";
        }
        BaseSharedPreferences searchHistoryPrefereces = new BaseSharedPreferences(SEARCH_HISTORY_SP);
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        // History is keyed by the current user's ID, so switching accounts shows a different
        // history. With no stored entry the page receives null, while a refused page receives an
        // empty string.
        return searchHistoryPrefereces.getString(userId, null);
    }

    @JavascriptInterface
    public boolean setSearchHistory(final String searchHistory) {
        if (!JSWhiteListUtil.hasApplyCreditCardAccess(getUrl())) {
            LogC.error(TAG, "Do not allow set search history");
            return false;
        }
        BaseSharedPreferences searchHistoryPrefereces = new BaseSharedPreferences(SEARCH_HISTORY_SP);
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        // The page's string is stored as given and replaces the previous one for this user.
        searchHistoryPrefereces.putString(userId, searchHistory);
        return true;
    }

    @JavascriptInterface
    public void setBankCardTitle() {
        setTitleAsync(R.string.creditcard_bank_title);
    }

    @JavascriptInterface
    public void setMainTitle() {
        setTitleAsync(R.string.bankcard_credit_card);
    }

    @JavascriptInterface
    public void setApplyTitle() {
        setTitleAsync(R.string.bankcard_easy_application);
    }

    /**
     * Page calls do not arrive on the UI thread, so title changes are posted to it.
     */
    private void setTitleAsync(final int title) {
        UIUtil.runOnUiThread(() -> setHeadTitle(title));
    }

    public final void setHeadTitle(int title) {
        Activity attachedActivity = getAttachedActivity();
        // Only a BaseActivity host can show the header; any other host leaves the call without
        // effect.
        if (attachedActivity instanceof BaseActivity) {
            ((BaseActivity) attachedActivity).showHead(title);
        }
    }

    @JavascriptInterface
    public boolean setMenuVisibility(boolean isVisible) {
        if (!JSWhiteListUtil.hasApplyCreditCardAccess(getUrl())) {
            LogC.error(TAG, "Do not allow set menu");
            return false;
        }
        Activity attachedActivity = getAttachedActivity();
        // Returns true only when the host is a WalletWebViewActivity and the icon call was made.
        if (attachedActivity instanceof WalletWebViewActivity) {
            ((WalletWebViewActivity) attachedActivity).showEndIcon(isVisible);
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public void redirectToBankUrl(String url, String toast) {
        // Opens the URL in a separate wallet WebView that cannot go back and shows the page title.
        // It hides the back arrow and sharing, warns before a third-party page, and uses the toast
        // text as its custom message.
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        data.setShowH5Title(true);
        data.setShareEnable(false);
        data.setShowBackArrow(false);
        data.setCanGoBack(false);
        data.setShowHintWhenOpenThirdH5(true);
        data.setCustomToastContent(toast);
        WalletWebViewActivity.launchWalletWebView(BaseCommonContext.getContext(), data);
    }

    @JavascriptInterface
    public String generateTransNo() {
        // This is also callable by the page, so a page can create its own number and pass it back
        // as transNo.
        return WhiteCardUtils.generateRequestId();
    }

    @Override
    public void onAuthCodeFailed(final String errorMsg) {
        // The same text that is logged is shown to the user in a dialog.
        LogC.errorWithFlagRaw(TAG, "queryAuthCode fail: " + errorMsg, false);
        showToast(errorMsg);
    }

    @Override
    public void onAuthCodeReceived(final String authCode) {
        Activity activity = getAttachedActivity();
        // If the page's activity is gone, the code is dropped and no redirect happens.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> redirectWithAuthCode(authCode));
    }

    @JavascriptInterface
    public void getSupportHuaweiCard() {
        if (getAttachedActivity() == null) {
            return;
        }
        // The result is logged and then posted to the UI thread, where the page's getSupportResult
        // function receives 'true' or 'false' as a quoted string.
        FinancialRouter.getHuaweiCardManager(BaseJs.getApplication()).requestCardSupport(getAttachedActivity(),
                new HuaweiCardSupportCallBack() {
            @Override
            public void onSupportResult(boolean result) {
                LogC.infoWithFlag(CreditCardJavaScriptInterface.getTag(), "isSupportCard HuaweiCard: " + result, false);
                UIUtil.runOnUiThread(() -> notifySupportResult(result));
            }

            private void notifySupportResult(boolean isSupport) {
                // Both static helpers return getAttachedWebView(), so the view is read once for
                // the null test and again for use.
                if (CreditCardJavaScriptInterface.attachedWebViewFor(CreditCardJavaScriptInterface.this) != null) {
                    WebView webView = CreditCardJavaScriptInterface.attachedWebViewOf(CreditCardJavaScriptInterface.this);
                    String js = "javascript:getSupportResult('" + isSupport + "')";
                    webView.loadUrl(js);
                    WebViewInstrumentation.loadUrl(webView, js);
                }
            }

            // Only the first result is acted on; later support changes are ignored.
            @Override
            public void onSupportChanged(boolean result) {
                // No use
            }
        });
    }

    @JavascriptInterface
    public void getOpentHuaweiCard() {
        if (getAttachedActivity() == null) {
            return;
        }
        FinancialRouter.getHuaweiCardManager(BaseJs.getApplication()).queryOpenedHuaweiCard(getAttachedActivity(),
                this::onOpenHuaweiCardResult);

    }

    public final void onOpenHuaweiCardResult(String url) {
        // Whether a card is open is judged from the URL, so null or "" reports false to the page.
        boolean result = !TextUtils.isEmpty(url);
        LogC.infoWithFlag(CreditCardJavaScriptInterface.TAG, "isOpen HuaweiCard: " + result, false);
        UIUtil.runOnUiThread(() -> notifyOpenResult(result));
    }

    public final void notifyOpenResult(boolean isOpen) {
        if (getAttachedWebView() != null) {
            WebView webView = getAttachedWebView();
            // As with the support callback, getOpenResult receives 'true' or 'false' as a string,
            // not a boolean.
            String js = "javascript:getOpenResult('" + isOpen + "')";
            webView.loadUrl(js);
            WebViewInstrumentation.loadUrl(webView, js);
        }
    }

    public final void redirectWithAuthCode(final String authCode) {
        // An empty code leads to no redirect. Example: with bankUrl B, code 123 and transNo 9, the
        // page opens B&authCode=123&transNo=9&openId=…&bankCode=…. Values are joined as given
        // without encoding, and bankUrl must already hold a query for the & separators to form
        // parameters.
        if (!TextUtils.isEmpty(authCode)) {
            String nUrl = bankUrl + "&authCode=" + authCode + "&transNo=" + transNo + "&openId=" + openId + "&bankCode=" + bankCode;
            redirectToBankUrl(nUrl, toastContent);
        }
    }

    public void showToast(final String msg) {
        // When no activity is attached, no dialog is shown.
        final WalletWebViewActivity activity = (WalletWebViewActivity) getAttachedActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showErrorMessage(activity, msg));
        }
    }

    public void showToastResource(final int id) {
        // The text is resolved from the application context on the calling thread, then shown on
        // the UI thread.
        String msg = BaseCommonContext.getContext().getResources().getString(id);
        final WalletWebViewActivity activity = (WalletWebViewActivity) getAttachedActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showErrorMessageAlt(activity, msg));
        }
    }

    /**
     * Both helpers show the same dialog with ERROR_CODE, an OK label, an empty second label and a
     * final true argument.
     */
    public static void showErrorMessage(WalletWebViewActivity activity, String msg) {
        activity.showErrorMessage(ERROR_CODE, msg, activity.getString(R.string.nfc_ok), "", true);
    }

    public static void showErrorMessageAlt(WalletWebViewActivity activity, String msg) {
        activity.showErrorMessage(ERROR_CODE, msg, activity.getString(R.string.nfc_ok), "", true);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These two accessors let the anonymous callback reach the outer instance's attached WebView,
     * and both return the same view.
     */
    public static WebView attachedWebViewFor(CreditCardJavaScriptInterface jsInterface) {
        return jsInterface.getAttachedWebView();
    }

    public static WebView attachedWebViewOf(CreditCardJavaScriptInterface jsInterface) {
        return jsInterface.getAttachedWebView();
    }
}
