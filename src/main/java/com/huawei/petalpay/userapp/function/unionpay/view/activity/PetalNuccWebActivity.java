/*
 * Shows a web page for adding a bank card and watches each navigation to decide whether to stay on
 * the page, pass the link to another app, or finish with a result code. init runs four steps in
 * order: it sets up the web view and its clients, reads the launching intent, fills the title and
 * promotion area, and checks the start URL. The two marker URLs in mUrlArr are read from a bundled
 * JSON asset on a worker thread. The page is loaded on the UI thread only after that read.
 * mCloseWebApp is shared by the web view client and onBackPressed; it lets back step out of a page
 * that UriUtil.e rejected instead of opening the leave dialog.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.impl.common.util.AssetsReadUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionBindModel;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionHelper;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPayUrlBean;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.bi.webview.IWebViewClassification;
import com.huawei.petalpay.usercommon.base.bi.webview.WebViewClientMonitorDecorator;
import com.huawei.petalpay.usercommon.base.bi.webview.WebViewMonitorData;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.webview.PetalSafeWebView;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.secure.android.common.webview.UriUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PetalNuccWebActivity extends BaseUserAppActivity implements IWebViewClassification {
    /**
     * Any one of these characters in url_body makes isInvalidUrlBody reject it; for example, a
     * body containing "<" or "/" is rejected. The backslash is escaped twice, once for Java and
     * once for the regex.
     */
    private static final String REGEX_BIND_CARD_URL_PAY = "[&()'.:;',/\\\\//<>?]";
    private static final String TAG = "PetalNuccWebActivity";
    private static final String COLOR_OF_BIND_CARD = "PetalPaySelectCardTypeActivity.union.pay";
    /**
     * Request id shared by showContinueBindDialog and onAlertDialogNegativeClick, so the
     * negative-button handler knows which dialog it is answering.
     */
    private static final int DIALOG_WHETHER_CONTINUE_BIND_CARD = 1030;

    private PetalSafeWebView webView;
    private PromotionBindModel mPromotionBindModel;
    private IBasePromotion mBasePromotion;
    private LinearLayout mPromotionLayout;
    private TextView preCouponAmountView;
    private TextView payAmountView;
    /**
     * Set to true by the web view client when a URL accepted by UrlUtil.g fails UriUtil.e against
     * mUrlArr; cleared when a matching URL loads or when back is used.
     */
    private boolean mCloseWebApp = false;

    /**
     * Slot 0 holds the asset bean's getUrl and slot 1 its getUrlNucc; both stay null until
     * loadUnionPayUrlFromAssets runs, and they stay null if parsing fails.
     */
    private String[] mUrlArr = new String[2];
    private String mUrl;
    private String mAction;

    private int mBindCardScene;

    /**
     * The order matters: checkUrlAndLoad uses webView from initWebView, and initTitleAndContent
     * reads the scene and promotion data set by parseIntent.
     */
    @Override
    public void init() {
        initWebView();
        parseIntent();
        initTitleAndContent();
        checkUrlAndLoad();
    }

    /**
     * Web view client that keeps navigation inside the union pay urls.
     */
    public static class MyWebViewClient extends WebViewClient {
        /**
         * A weak reference keeps the client from holding a finished activity alive, so each
         * callback checks for null first.
         */
        private Reference<PetalNuccWebActivity> reference;

        public MyWebViewClient(PetalNuccWebActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            PetalNuccWebActivity activity = reference.get();
            if (null == activity) {
                return;
            }

            // The super call runs only when UriUtil.e matches; otherwise the flag is set and the
            // super call is skipped. A URL that only UrlUtil.f accepts is reported, and under the
            // bind-card action it is handed to another app with ACTION_VIEW in a new task.
            if (UrlUtil.g(url)) {
                if (UriUtil.e(url, activity.mUrlArr)) {
                    activity.mCloseWebApp = false;
                    super.onPageStarted(view, url, favicon);
                } else {
                    activity.mCloseWebApp = true;
                }
            } else if (UrlUtil.f(url)) {
                reportInvalidUrl(activity, url);
                if (TextUtils.equals(activity.mAction, COLOR_OF_BIND_CARD)) {
                    Intent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SafeStartActivityUtil.startActivity(activity, intent);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PetalNuccWebActivity activity = reference.get();
            if (null == activity) {
                // Returning true stops the load once the activity is gone.
                return true;
            }
            if (UrlUtil.g(url)) {
                if (UriUtil.e(url, activity.mUrlArr)) {
                    // contains is a substring test, so either marker anywhere in the URL ends the
                    // page with RESULT_OK before the URL loads.
                    boolean urlHttpStartOrBindStart = url.contains(activity.mUrlArr[0]);
                    boolean urlHttpNuccStart = url.contains(activity.mUrlArr[1]);
                    if (urlHttpStartOrBindStart || urlHttpNuccStart) {
                        finishPage(activity, Activity.RESULT_OK);
                        return true;
                    } else {
                        // A closeWebview URL under the bind-card action finishes with result code
                        // 11 instead of RESULT_OK.
                        if (url.contains("closeWebview") && TextUtils.equals(activity.mAction, COLOR_OF_BIND_CARD)) {
                            LogPetalPay.info(TAG, "PetalNuccWebActivity, CloseWebApp is true.", false);
                            finishPage(activity, 11);
                            return true;
                        }
                        activity.mCloseWebApp = false;
                    }
                } else {
                    activity.mCloseWebApp = true;
                }
                // Only URLs accepted by UrlUtil.g that hit no marker reach here, and the super
                // call decides whether they load.
                return super.shouldOverrideUrlLoading(view, url);
            } else if (UrlUtil.f(url)) {
                reportInvalidUrl(activity, url);
                if (TextUtils.equals(activity.mAction, COLOR_OF_BIND_CARD)) {
                    Intent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SafeStartActivityUtil.startActivity(activity, intent);
                }
            }
            // Every other URL, including those only UrlUtil.f accepts, is kept out of this web
            // view.
            return true;
        }

        /**
         * The parameter carries any code, not only RESULT_OK; for example, the closeWebview branch
         * passes 11.
         */
        private void finishPage(PetalNuccWebActivity activity, int resultOK) {
            activity.finishWithResult(resultOK);
            activity.finish();
        }
    }

    /**
     * Static, so the static nested clients can report through the activity they hold.
     */
    private static void reportInvalidUrl(PetalNuccWebActivity activity, String url) {
        activity.reportNonHttpsUrl(url);
    }

    /**
     * Chrome client that closes the page and tracks loading progress.
     */
    public static class MyWebChromeClient extends WebChromeClient {
        private Reference<PetalNuccWebActivity> mReference;

        public MyWebChromeClient(PetalNuccWebActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        /**
         * A page-initiated window close counts as a cancel, so the caller gets RESULT_CANCELED.
         */
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            PetalNuccWebActivity activity = mReference.get();

            if (null == activity) {
                LogPetalPay.error(TAG, "onCloseWindow activity is null.");
                return;
            }

            activity.finishWithResult(Activity.RESULT_CANCELED);
            activity.finish();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            PetalNuccWebActivity activity = mReference.get();
            // Only PetalSafeWebView exposes the progress bar that updateProgress drives.
            if (null == activity || !(view instanceof PetalSafeWebView)) {
                LogPetalPay.error(TAG, "onProgressChanged activity or webView error.");
                return;
            }
            activity.updateProgress((PetalSafeWebView) view, newProgress);
        }
    }

    /**
     * updateProgress
     *
     * @param webView the webView
     * @param newProgress the new progress
     */
    public void updateProgress(PetalSafeWebView webView, int newProgress) {
        if (webView == null || webView.mProgressBar == null) {
            LogPetalPay.error(TAG, "updateProgress, webView error", false);
            return;
        }
        // At 100 the bar is hidden; any other value shows it, for example 40 shows the bar at 40.
        if (newProgress == 100) {
            webView.mProgressBar.setVisibility(View.GONE);
        } else {
            webView.mProgressBar.setVisibility(View.VISIBLE);
            webView.setProgressbarProgress(newProgress);
        }
    }

    /**
     * Sets the result without finishing; each caller calls finish right after.
     */
    public void finishWithResult(int resCode) {
        setResult(resCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //任务栏x图标
        setHeadImgViewLeft(R.drawable.ic_close_normal_x, R.drawable.ic_close_white_x, v -> {
            showContinueBindDialog();
            ViewClickInstrumentation.clickOnView(v);
        });
    }

    @Override
    public void onAlertDialogNegativeClick(int id) {
        super.onAlertDialogNegativeClick(id);
        // The negative button of the continue-binding dialog means leave, reported as result code
        // 4; other dialog ids get only the super behaviour.
        if (id == DIALOG_WHETHER_CONTINUE_BIND_CARD) {
            finishWithResult(4);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back undoes one page only after a rejected URL, then clears the flag, so the next back
        // press opens the leave dialog.
        if (mCloseWebApp && webView != null && webView.canGoBack()) {
            webView.goBack();
            mCloseWebApp = false;
            return;
        }
        showContinueBindDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nucc_bind_card;
    }

    private void parseIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        mAction = intent.getAction();
        mUrl = intent.getStringExtra("url");
        // A missing scene defaults to 0, which gives the plain add-card title in
        // initTitleAndContent.
        mBindCardScene = intent.getIntExtra("bind_card_scene", 0);
        mBindCardInfo = BindCardHelper.getBindRequestKey(intent);
        // mBindCardInfo is read from the intent only to look up this promotion model.
        mPromotionBindModel = BindCardHelper.getPromotionModel(mBindCardInfo);
        SafeBundle bundle = new SafeBundle(intent.getExtras());
        mBasePromotion = PromotionHelper.getSelectedPromotion(bundle);
    }

    private void bindViews() {
        mPromotionLayout = findViewById(R.id.mkt_promotion_rec);
        preCouponAmountView = findViewById(R.id.petalpay_pre_coupon_amount);
        payAmountView = findViewById(R.id.petalpay_pay_amount);
        showPromotion(mBasePromotion);
    }

    private void showPromotion(IBasePromotion basePromotion) {
        // Amounts are shown only when the model has trade order info; the order amount is passed
        // with a 12sp text size.
        if (null != mPromotionBindModel && null != mPromotionBindModel.getTradeOrderInfo()) {
            long orderAmount = mPromotionBindModel.getTradeOrderInfo().getOrderAmount();
            PromotionHelper.showAmountWithSize(basePromotion, preCouponAmountView, payAmountView, orderAmount,
                    getContext().getResources().getDimensionPixelSize(R.dimen.text_size_12sp));
        }

        // 强制不显示活动内容
        View hiddenView;
        // With no promotion the whole layout is hidden; otherwise the title is filled in and only
        // mkt_info_select is hidden.
        if (null == basePromotion) {
            hiddenView = mPromotionLayout;
        } else {
            PromotionHelper.showPromotionTitle(basePromotion, mPromotionLayout);
            hiddenView = mPromotionLayout.findViewById(R.id.mkt_info_select);
        }
        hiddenView.setVisibility(View.GONE);
    }

    private void initTitleAndContent() {
        // Scene 1 shows the pay title, the pay tip and the promotion views; any other value shows
        // only the add-card title.
        if (mBindCardScene == 1) {
            setTitle(getString(R.string.petalpay_add_card_pay));
            findViewById(R.id.pay_tip_layout).setVisibility(View.VISIBLE);
            bindViews();
        } else {
            setTitle(getString(R.string.petalpay_add_card_title));
        }
    }

    private void loadPageByAction() {
        if (TextUtils.equals(mAction, COLOR_OF_BIND_CARD)) {
            webView.loadUrl(mUrl);
            WebViewInstrumentation.loadUrl(webView, mUrl);
        } else {
            loadNkPayUrl();
        }
    }

    private void checkUrlAndLoad() {
        // A URL that UrlUtil.g rejects is reported and the page closes with RESULT_CANCELED before
        // anything loads.
        if (UrlUtil.g(mUrl)) {
            loadNkUnionPayUrl();
        } else {
            reportNonHttpsUrl(mUrl);
            LogPetalPay.error(TAG, "mUrl is null or startWith not https.");
            finishWithResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void loadNkUnionPayUrl() {
        LogPetalPay.info(TAG, "loadNKUnionPayUrl");
        // Reading the asset runs on a worker thread; the load is then posted back to the UI
        // thread.
        ThreadPoolManagerUtils.execute(TAG, "loadNKUnionPayUrl", () -> loadUnionPayUrlFromAssets());
    }

    private void loadUnionPayUrlFromAssets() {
        String file2String = AssetsReadUtil.file2String(this, "union_pay_url.json");
        file2String = PetalUtil.jsonSanitize(file2String);
        try {
            PetalUnionPayUrlBean unionPayUrlbean = (new Gson()).fromJson(file2String, PetalUnionPayUrlBean.class);
            // A null bean or a parse error leaves both marker slots null, and the page still
            // loads.
            if (null != unionPayUrlbean) {
                mUrlArr[0] = unionPayUrlbean.getUrl();
                mUrlArr[1] = unionPayUrlbean.getUrlNucc();
            }
        } catch (JsonSyntaxException e) {
            LogPetalPay.error(TAG, "loadNKUnionPayUrl Json is error", false);
        } catch (JsonIOException e) {
            LogPetalPay.error(TAG, "loadNKUnionPayUrl Json is error", false);
        } catch (IllegalArgumentException e) {
            LogPetalPay.error(TAG, "loadNKUnionPayUrl Json is error", false);
        }
        // loadPageByAction touches the web view, so it must run on the UI thread, and it runs
        // whether or not parsing succeeded.
        runOnUiThread(() -> {
            loadPageByAction();
        });
    }

    /**
     * Sends a monitoring record tagged with getIdentifier and result notHttps for the given URL.
     */
    private void reportNonHttpsUrl(String url) {
        WebViewMonitorData webViewMonitorData = new WebViewMonitorData();
        webViewMonitorData.setSource(getIdentifier());
        webViewMonitorData.setCurrentUrl(url);
        webViewMonitorData.setResult("notHttps");
        webViewMonitorData.setDesc("url not https");
        DevOpsBiUtil.reportWebViewData(this, webViewMonitorData);
    }

    @Override
    public String getIdentifier() {
        return "PetalPay_nucc";
    }

    private void initWebView() {
        webView = findViewById(R.id.nucc_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new MyWebChromeClient(this));
        // The monitor decorator wraps MyWebViewClient, so navigation callbacks are seen by the
        // monitor and by the activity's own checks.
        webView.setWebViewClient(new WebViewClientMonitorDecorator(new MyWebViewClient(this)));
    }

    private void loadNkPayUrl() {
        String urlBody = (new SafeIntent(getIntent())).getStringExtra("url_body");
        // A body with any character from REGEX_BIND_CARD_URL_PAY closes the page as cancelled; an
        // empty or missing body passes and is still posted.
        if (isInvalidUrlBody(urlBody)) {
            LogPetalPay.error(TAG, "loadNKPayUrl urlBody invalid.", false);
            finishWithResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        String html = buildPostHtml(mUrl, urlBody);
        // A null encoding argument makes the web view treat the data as plain text rather than
        // base64.
        webView.loadData(html, "text/html; charset=UTF-8", null);
    }

    /**
     * Builds a page whose onload handler submits a hidden form. The form POSTs params as the field
     * epccGwMsg to postUrl, form-urlencoded, so the web view issues a POST instead of a GET.
     */
    private String buildPostHtml(String postUrl, String params) {
        return "<html><body OnLoad=\"OnLoadEvent();\">" + "<form name=\"form_name\" method=\"post\" enctype=\""
                + "application/x-www-form-urlencoded" + "\" action=\"" + postUrl + "\">" + "<input type=\"text\" "
                + "style=\"visibility:hidden\" name=\"epccGwMsg\" value='" + params + "'/>" + "</form>"
                + "<script>function OnLoadEvent() {document.form_name.submit();}</script></body></html>";
    }

    private boolean isInvalidUrlBody(String urlBody) {
        // An empty or null body counts as valid here.
        if (TextUtils.isEmpty(urlBody)) {
            return false;
        }
        Pattern pattern = Pattern.compile(REGEX_BIND_CARD_URL_PAY);
        Matcher matcher = pattern.matcher(urlBody);
        return matcher.find();
    }

    /**
     * Request key read from the intent in parseIntent and used only to get mPromotionBindModel.
     */
    private String mBindCardInfo;

    /**
     * Both the close icon and back route here; the negative button is handled in
     * onAlertDialogNegativeClick under DIALOG_WHETHER_CONTINUE_BIND_CARD.
     */
    private void showContinueBindDialog() {
        showDialogTip(DIALOG_WHETHER_CONTINUE_BIND_CARD, "",
                getResources().getString(R.string.petalpay_whether_continue_bind_card),
                getResources().getString(R.string.petalpay_continue_bind_card),
                getResources().getString(R.string.petalpay_input_card_retention_cancle), false);
    }

}
