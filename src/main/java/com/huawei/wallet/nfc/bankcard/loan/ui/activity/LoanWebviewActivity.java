/*
 * Hosts a loan web page in a WebView and connects the page to native features through a JavaScript
 * bridge. onCreate builds the views, then the listeners and handler, then reads the intent extras
 * and loads the URL with a channel query parameter added. Results from the camera, contact picker,
 * OCR, GarraDor and location all end in callJsCallback, which runs a named JavaScript function
 * with a JSON argument. A LocalHandler serializes the loan-list and refresh messages onto the
 * handler thread. The back key and the home arrow both run an asynchronous whitelist query that
 * decides whether to go back in history or finish.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.activity;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.LoanCompanyItem;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.WebViewNetErrorView;
import com.huawei.pay.util.dalravex.DalraVexHelperImpl;
import com.huawei.pay.util.dalravex.GarraDorResultCallBack;
import com.huawei.pay.util.dalravex.OcrResultCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.financialcommon.api.util.TempStorageUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.jssdk.JsClientApi;
import com.huawei.wallet.jssdk.service.hms.HmsCoreApi;
import com.huawei.wallet.nfc.bankcard.loan.task.callback.LoanListCallBack;
import com.huawei.wallet.nfc.bankcard.loan.ui.util.LoanAPI;
import com.huawei.wallet.nfc.bankcard.loan.ui.util.LoanListDataUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.Arrays;

public class LoanWebviewActivity extends BaseActivity {
    public static final String EXTRA_WEBVIEW_CHANNEL = "webview_channel";
    public static final String EXTRA_WEBVIEW_TITLE = "webview_title";
    public static final String EXTRA_WEBVIEW_URL = "webview_url";
    /**
     * Delay before a refresh message reloads the page; onNetRefreshClick passes the same value as
     * a literal.
     */
    public static final int REFRESH_DELAY_MILLIS = 200;
    public static final String LOG_TAG = "LoanWebviewActivity ";
    /**
     * Request codes 2 and 3 below match the literals that onActivityResult checks.
     */
    public static final int REQUEST_INTENT_RESULT = 3;
    public static final int REQUEST_TAKE_PHOTO = 2;
    public static final String TYPE_IMAGE = "image";
    public static final int MSG_LOAD_LOAN_LIST = 1;

    /**
     * Message code that handleLocalMessage treats as "reload the current URL"; code 1 carries a
     * loaded loan list.
     */
    public static final int MSG_REFRESH_WEBVIEW = 101;
    public static final String FACE_RESULT_PATH = "faceResult";
    public static final String REAL_NAME_RESULT_PATH = "realNameResult";

    public LoanAPI loanAPI = new LoanAPI(this);
    public String url;
    public String title;
    public String channel;
    public String jsApi;
    public H5ContainerView h5ContainerView;
    public WebViewNetErrorView netErrorView;
    public HiWalletJavaScript hiWalletJavaScript;
    /**
     * Stored with a "file:" prefix by createCaptureIntent and stripped again by
     * handleTakePhotoResult, so the two must agree on that format.
     */
    public String cameraPhotoPath = null;
    /**
     * Shared by the photo, OCR, GarraDor and location results, so a newer request replaces the
     * callback of an earlier one; contact results use intentCallBackName instead.
     */
    public String callBackName;
    public String intentCallBackName;
    /**
     * Reset to false whenever a URL is loaded and set to true only later, when the asynchronous
     * dictionary query matches, so it can briefly be false for a listed URL.
     */
    public boolean urlWhiteListed = false;
    public DalraVexHelperImpl ocrHelper = null;
    public OCRBaseCallBack ocrCallBack = new OCRBaseCallBack();
    public GarraDorResultBaseCallBack garraDorCallBack = new GarraDorResultBaseCallBack();
    public List<LoanCompanyItem> loanCompanyItems = new ArrayList<>();
    public LocalHandler localHandler;
    public LoanListDataUtil loanListDataUtil;
    /**
     * Forwards the loaded list to localHandler as message 1 instead of handling it here, so the
     * reload runs on the handler's thread; the int argument is ignored.
     */
    public LoanListCallBack loanListCallBack = new LoanListCallBack() {
        @Override
        public void onLoanListLoaded(int i, List<LoanCompanyItem> list) {
            Message obtain = Message.obtain();
            obtain.obj = list;
            obtain.what = 1;
            LoanWebviewActivity.this.localHandler.sendMessage(obtain);
        }
    };

    static {
        // Runs once when the class loads, so the HmsCoreApi bridge is registered before initData
        // calls JsClientApi.createApi.
        JsClientApi.registerJsApi(HmsCoreApi.class);
    }

    /**
     * Each back action queries the whitelist dictionary again; the returned string is wrapped as a
     * one-element list before matching, and the decision is made only in the callback.
     */
    private void handleBackPress() {
        CfgUrlManager.getInstance(this).queryDicItem("bankcard.url.pinganwhitelist", new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String str) {
                // A whitelisted page that left the whitelist or reached a result page closes the activity
                if (!LoanWebviewActivity.this.urlWhiteListed || UrlLoadWhiteListUtil.isUrlInWhiteList(LoanWebviewActivity.this.h5ContainerView.getWebView().getUrl(), Arrays.asList(str), LoanWebviewActivity.LOG_TAG)) {
                    if (!LoanWebviewActivity.this.urlWhiteListed || !UrlLoadWhiteListUtil.isUrlInWhiteList(LoanWebviewActivity.this.h5ContainerView.getWebView().getUrl(), Arrays.asList(str), LoanWebviewActivity.LOG_TAG) || (!LoanWebviewActivity.this.h5ContainerView.getWebView().getUrl().contains(LoanWebviewActivity.FACE_RESULT_PATH) && !LoanWebviewActivity.this.h5ContainerView.getWebView().getUrl().contains(LoanWebviewActivity.REAL_NAME_RESULT_PATH))) {
                        UIUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Goes back only when history exists and the page is not the start
                                // URL; at the start URL the activity finishes instead, so the user
                                // does not step back past the entry page.
                                if (LoanWebviewActivity.this.h5ContainerView.getWebView().canGoBack()) {
                                    LogC.infoWithFlag(LoanWebviewActivity.LOG_TAG, "webview.canGoBack() == true", false);
                                    if (!TextUtils.equals(LoanWebviewActivity.this.url, LoanWebviewActivity.this.h5ContainerView.getWebView().getUrl())) {
                                        LogC.infoWithFlag(LoanWebviewActivity.LOG_TAG, "equals == true", false);
                                        LoanWebviewActivity.this.h5ContainerView.getWebView().goBack();
                                        return;
                                    }
                                }
                                LoanWebviewActivity.this.finish();
                            }
                        });
                    } else {
                        LoanWebviewActivity.this.finish();
                    }
                } else {
                    LoanWebviewActivity.this.finish();
                }
            }
        });
    }

    /**
     * Requires initView and initListeners to have run first: it uses h5ContainerView and passes
     * localHandler into HiWalletJavaScript.
     */
    private void initData() {
        BaseBundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "bundle is null.", false);
            // Without extras there is no URL to load, so the activity closes at once.
            finish();
            return;
        }
        this.url = extras.getString("webview_url");
        // The channel defaults to "list". Example: url "pay/loan" becomes "pay/loan?channel=list",
        // while "pay/loan?x=1" becomes "pay/loan?x=1&channel=list".
        this.channel = extras.getString(EXTRA_WEBVIEW_CHANNEL, "list");
        if (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.channel)) {
            if (this.url.indexOf("?") != -1) {
                this.url += "&channel=" + this.channel;
            } else {
                this.url += "?channel=" + this.channel;
            }
        }
        // Falls back to the application name when the caller gives no title.
        this.title = extras.getString(EXTRA_WEBVIEW_TITLE, getResources().getString(R.string.app_name));
        showHead(this.title);
        loadWhiteListConfig();
        // The OCR helper is a shared instance, so this activity registers its own callbacks here
        // and onDestroy must remove them.
        this.ocrHelper = DalraVexHelperImpl.getInstance();
        this.ocrHelper.setActivity(this);
        this.ocrHelper.addOcrCallBack(this.ocrCallBack);
        this.ocrHelper.addGarraDorCallBack(this.garraDorCallBack);
        this.jsApi = JsClientApi.createApi(this.h5ContainerView.getWebView());
        this.hiWalletJavaScript = new HiWalletJavaScript(this, this.loanAPI, this.localHandler);
        this.h5ContainerView.getWebView().addJavascriptInterface(this.hiWalletJavaScript, "hiWalletJavaScript");
        this.h5ContainerView.setUrlWhiteListDicName("BankCard_Loan");
        this.h5ContainerView.setUrl(this.url);
        this.h5ContainerView.load();
    }

    /**
     * Cache mode 2 is WebSettings.LOAD_NO_CACHE, so pages are always fetched from the network, and
     * DOM storage is enabled for the page scripts.
     */
    private void initView() {
        setContentView(R.layout.activity_loan_webview_layout);
        this.h5ContainerView = (H5ContainerView) findViewById(R.id.h5_container_view);
        this.h5ContainerView.getWebView().getSettings().setCacheMode(2);
        this.h5ContainerView.getWebView().getSettings().setDomStorageEnabled(true);
        this.netErrorView = (WebViewNetErrorView) this.h5ContainerView.findViewById(R.id.no_net_layout);
    }

    /**
     * Compares this.url as it is when the query answers, not when it is called; an empty
     * dictionary result leaves the flag false.
     */
    public final void loadWhiteListConfig() {
        this.urlWhiteListed = false;
        CfgUrlManager.getInstance(this).queryDicItem("bankcard.url.pinganwhitelist", new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String str) {
                if (!TextUtils.isEmpty(str) && UrlLoadWhiteListUtil.isUrlInWhiteList(LoanWebviewActivity.this.url, Arrays.asList(str), LoanWebviewActivity.LOG_TAG)) {
                    LoanWebviewActivity.this.urlWhiteListed = true;
                }
            }
        });
    }

    /**
     * Picks the list item whose product id equals the company id held by the JavaScript bridge,
     * then takes that item's URL, JS API scope and reserved data. If nothing matches, the current
     * url is kept.
     */
    public final void reloadWithLoanList() {
        List<LoanCompanyItem> list = this.loanCompanyItems;
        if (!(list == null || list.isEmpty())) {
            int i = 0;
            while (true) {
                if (i >= this.loanCompanyItems.size()) {
                    break;
                } else if (TextUtils.equals(this.hiWalletJavaScript.getCompanyId(), this.loanCompanyItems.get(i).getProdId())) {
                    this.url = this.loanCompanyItems.get(i).getUrl();
                    this.hiWalletJavaScript.setPermissionList(this.loanCompanyItems.get(i).getJsApiScope());
                    this.hiWalletJavaScript.setReserved(this.loanCompanyItems.get(i).getReserved());
                    break;
                } else {
                    i++;
                }
            }
        }
        // The channel is appended to whichever URL was chosen above, with the same "?" or "&" rule
        // as initData.
        if (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.channel)) {
            if (this.url.indexOf("?") != -1) {
                this.url += "&channel=" + this.channel;
            } else {
                this.url += "?channel=" + this.channel;
            }
        }
        // The whitelist flag is reset and re-queried because the URL may have changed.
        loadWhiteListConfig();
        this.h5ContainerView.setUrl(this.url);
        this.h5ContainerView.load();
    }

    /**
     * A missing intent or missing data URI still answers the page, with "(null)" as the argument.
     */
    public final void handleIntentResult(Intent intent) {
        JSONObject jSONObject;
        if (intent == null || intent.getData() == null) {
            callJsCallback(this.intentCallBackName, null);
            return;
        }
        jSONObject = LoanWebViewActivityUtil.getSelectedContactJson(intent, this);
        callJsCallback(this.intentCallBackName, jSONObject);
    }

    /**
     * The JSON is joined into the argument by string concatenation, so a null object becomes the
     * text "(null)" and an empty one becomes "({})".
     */
    public void callJsCallback(String str, JSONObject jSONObject) {
        SafeWebView webView = this.h5ContainerView.getWebView();
        LogC.infoWithFlag(LOG_TAG, "jsCallBack:callBackName:" + str, false);
        WalletWebViewActivityUtil.callJsFunction(webView, str, "(" + jSONObject + ")");
    }

    @HAInstrumented
    public final void onNetRefreshClick(View view) {
        this.netErrorView.setVisibility(View.GONE);
        // Without a URL there is nothing to reload, so the loan list is fetched again and its
        // arrival reloads the page through message 1.
        if (TextUtils.isEmpty(this.url)) {
            queryLoanData();
        } else {
            this.localHandler.sendEmptyMessageDelayed(101, 200L);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A result of -1 is Activity.RESULT_OK. Success with no stored path still calls back, but with
     * an empty object, while a cancel sends null.
     */
    public final void handleTakePhotoResult(int i) {
        JSONObject jSONObject = new JSONObject();
        if (-1 == i) {
            LogC.infoWithFlag(LOG_TAG, " takePhoto success ", false);
            if (!TextUtils.isEmpty(this.cameraPhotoPath)) {
                if (this.cameraPhotoPath.startsWith("file:")) {
                    String str = this.cameraPhotoPath;
                    // Strips the 5-character "file:" prefix, for example "file:/data/p.jpg"
                    // becomes "/data/p.jpg", so it can be read as a plain file path.
                    this.cameraPhotoPath = str.substring(5, str.length());
                }
                String b = LoanWebViewActivityUtil.compressImageToBase64(this.cameraPhotoPath);
                try {
                    jSONObject.put("photoWithBase64", b);
                } catch (JSONException e) {
                    LogC.errorWithFlagRaw(LOG_TAG, " photoResult JSONException ", false);
                }
                // The temporary directory is cleared once the image is encoded, so the photo file
                // does not stay on disk.
                TempStorageUtil.deleteTempFilesDirPath(TempStorageUtil.getTempFilesDirPath(this));
            } else {
                LogC.errorWithFlagRaw(LOG_TAG, "mCameraPhotoPath==null", false);
            }
        } else {
            LogC.infoWithFlag(LOG_TAG, " takePhoto cancel ", false);
            jSONObject = null;
        }
        callJsCallback(this.callBackName, jSONObject);
    }

    public final void queryLoanData() {
        LogC.infoWithFlag(LOG_TAG, "start to query Loan data", false);
        // Each query creates a new LoanListDataUtil; the result arrives through loanListCallBack.
        this.loanListDataUtil = new LoanListDataUtil(getApplicationContext(), this.loanListCallBack, false);
        this.loanListDataUtil.getLoanCompanyItems();
    }

    public final void reportAnalytics(String str, String str2) {
        // Takes the host of the current url, so url must be non-null and parse as a URI, or
        // URI.create throws.
        NfcHianalyticsUtil.reportOcrOrGarraDorEvent(this, URI.create(this.url).getHost(), str2, str);
    }

    public class GarraDorResultBaseCallBack implements GarraDorResultCallBack {
        private GarraDorResultBaseCallBack() {
        }

        @Override
        public void onGarraDorFailed(String str, String str2) {
            LogC.errorWithFlagRaw(LoanWebviewActivity.LOG_TAG, "callGarraDor: fail", false);
            // A failure sends "false" with empty result fields and the two error strings; a
            // success sends the two result strings and empty error fields.
            JSONObject f = LoanWebViewActivityUtil.getGarraDorJson("false", "", "", str, str2);
            LoanWebviewActivity loanWebviewActivity = LoanWebviewActivity.this;
            loanWebviewActivity.callJsCallback(loanWebviewActivity.callBackName, f);
            LoanWebviewActivity.this.reportAnalytics("live_detect_identify_fail", "live detect fail");
        }

        @Override
        public void onGarraDorSuccess(String str, String str2) {
            LogC.errorWithFlagRaw(LoanWebviewActivity.LOG_TAG, "callGarraDor: success", false);
            JSONObject f = LoanWebViewActivityUtil.getGarraDorJson("true", str, str2, "", "");
            LoanWebviewActivity loanWebviewActivity = LoanWebviewActivity.this;
            loanWebviewActivity.callJsCallback(loanWebviewActivity.callBackName, f);
            LoanWebviewActivity.this.reportAnalytics("live_detect_identify_success", "live detect success");
        }

        /**
         * A cancel only logs, so the page's callback is not called for it.
         */
        @Override
        public void onGarraDorCanceled() {
            LogC.errorWithFlagRaw(LoanWebviewActivity.LOG_TAG, "callGarraDor: onDetectCanceled", false);
        }
    }

    public class OCRBaseCallBack implements OcrResultCallBack {
        private OCRBaseCallBack() {
        }

        @Override
        public void onOcrRecSuccess(boolean z, String str, String str2, EXIDCardResult eXIDCardResult) {
            LogC.errorWithFlagRaw(LoanWebviewActivity.LOG_TAG, "callOcr: success", false);
            JSONObject g = LoanWebViewActivityUtil.getOCRJson("true", str, str2, "");
            LoanWebviewActivity loanWebviewActivity = LoanWebviewActivity.this;
            loanWebviewActivity.callJsCallback(loanWebviewActivity.callBackName, g);
            LoanWebviewActivity.this.reportAnalytics("ocr_identify_success", "ocr success");
        }

        @Override
        public void onOcrRecFailed(String str) {
            LogC.errorWithFlagRaw(LoanWebviewActivity.LOG_TAG, "callOcr: fail", false);
            JSONObject g = LoanWebViewActivityUtil.getOCRJson("false", "", "", str);
            LoanWebviewActivity loanWebviewActivity = LoanWebviewActivity.this;
            loanWebviewActivity.callJsCallback(loanWebviewActivity.callBackName, g);
            LoanWebviewActivity.this.reportAnalytics("ocr_identify_fail", str);
        }

        @Override
        public void onOcrRecCanceled() {
            LogC.errorWithFlagRaw(LoanWebviewActivity.LOG_TAG, "callOcr: cancel", false);
        }
    }

    /**
     * Clears earlier temp files and the stored path first. The type string is matched by
     * substring, so any type containing "image" opens the camera for a photo, and anything else
     * opens video capture. Returns null when no app can handle the intent.
     */
    public Intent createCaptureIntent(String str) {
        TempStorageUtil.deleteTempFilesDirPath(TempStorageUtil.getTempFilesDirPath(this));
        SafeIntent safeIntent = new SafeIntent(new Intent());
        this.cameraPhotoPath = null;
        if (str.contains("image")) {
            safeIntent.setAction("android.media.action.IMAGE_CAPTURE");
            File createMediaFile = CodeStandardUtil.createMediaFile(this, Boolean.FALSE);
            if (safeIntent.resolveActivity(getPackageManager()) == null) {
                return null;
            }
            if (createMediaFile != null) {
                String str2 = "";
                try {
                    str2 = createMediaFile.getCanonicalPath();
                } catch (IOException unused) {
                }
                if (!TextUtils.isEmpty(str2)) {
                    this.cameraPhotoPath = "file:" + str2;
                } else {
                    try {
                        this.cameraPhotoPath = "file:" + createMediaFile.getCanonicalPath();
                    } catch (IOException unused2) {
                        this.cameraPhotoPath = "";
                    }
                }
                safeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // "output" is the MediaStore extra for the capture destination; the FileProvider
                // URI lets the camera app write into this app's file without a raw file path.
                safeIntent.putExtra("output", FileProvider.getUriForFile(this, "com.huawei.wallet.fileprovider", createMediaFile));
            } else {
                LogC.errorWithFlagRaw(LOG_TAG, " photoFile==null", false);
            }
        } else {
            // Video capture sets no output file and no cameraPhotoPath, so only the photo path is
            // prepared by this method.
            safeIntent.setAction("android.media.action.VIDEO_CAPTURE");
            if (safeIntent.resolveActivity(getPackageManager()) == null) {
                return null;
            }
        }
        return safeIntent;
    }

    public String getWebviewTitle() {
        return this.title;
    }

    public WebView getLoanWebView() {
        return this.h5ContainerView.getWebView();
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a
     * finished activity alive; onDestroy also clears the queue.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<LoanWebviewActivity> activityRef;

        public LocalHandler(LoanWebviewActivity loanWebviewActivity) {
            this.activityRef = new WeakReference<>(loanWebviewActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LoanWebviewActivity loanWebviewActivity = this.activityRef.get();
            if (loanWebviewActivity == null) {
                LogC.errorWithFlagRaw(LoanWebviewActivity.LOG_TAG, "activity is null", false);
            } else {
                loanWebviewActivity.handleLocalMessage(message);
            }
        }
    }

    /**
     * Codes: 1 stores the loan list and reloads, 101 reloads the page, 1000 only logs the start of
     * location, 1001 sends latitude, longitude and city to callBackName. Any other code is logged
     * and ignored.
     */
    public final void handleLocalMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            if (i != 101) {
                if (i != 1000) {
                    if (i != 1001) {
                        LogC.errorWithFlag(LOG_TAG, " msg.what not exist", false);
                        return;
                    }
                    WalletHmsLocationManager instance = WalletHmsLocationManager.getInstance();
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("latitude", instance.getLatitude());
                        jSONObject.put("longitude", instance.getLongitude());
                        jSONObject.put("city", instance.getCity());
                    } catch (JSONException unused) {
                        LogC.errorWithFlagRaw(LOG_TAG, " Hide JSONException while handleMessage", false);
                        // If building the JSON fails, the page still gets a callback, with
                        // "(null)".
                        jSONObject = null;
                    }
                    callJsCallback(this.callBackName, jSONObject);
                    LogC.infoWithFlag(LOG_TAG, " location end ", false);
                    return;
                }
                LogC.infoWithFlag(LOG_TAG, " location start ", false);
            } else if (this.h5ContainerView != null) {
                this.h5ContainerView.load();
            }
        } else {
            Object obj = message.obj;
            // A non-list payload keeps the old list, but the reload still runs.
            if (obj != null && obj instanceof List) {
                this.loanCompanyItems = (List) obj;
            }
            reloadWithLoanList();
        }
    }

    public final void initListeners() {
        // The handler is created during onCreate on the main thread, so it is bound to that
        // thread's looper.
        this.localHandler = new LocalHandler(this);
        this.h5ContainerView.setSafeWebViewListener(new SafeWebViewListenerAdapter() {
            public static final String HIMARKET_SCHEME = "himarket://";

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                LogC.infoWithFlag(LoanWebviewActivity.LOG_TAG, "MyWebViewClient shouldOverrideUrlLoading.", false);
                if (str == null || !str.startsWith(HIMARKET_SCHEME)) {
                    return super.shouldOverrideUrlLoading(webView, str);
                }
                String str2 = str.substring(11);
                LogC.infoWithFlag(LoanWebviewActivity.LOG_TAG, "appID = " + str2, false);
                new AppOpenOrDownHelper(LoanWebviewActivity.this, LoanWebviewActivity.LOG_TAG, str2).openOrDownload();
                return true;
            }
        });
        this.netErrorView.setNetRefreshButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoanWebviewActivity.this.onNetRefreshClick(view);
            }
        });
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Every result goes to the WebView's file-upload handling first; codes 2 and 3 then get
        // the photo or contact handling.
        this.h5ContainerView.getWebView().handleFileUploadResult(i, i2, intent);
        if (i == 2) {
            handleTakePhotoResult(i2);
        }
        if (i == 3) {
            handleIntentResult(intent);
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!UiUtil.isFoldableDisplayModeFull()) {
            setRequestedOrientation(1);
        }

        // The order matters: views must exist before listeners attach to them, and localHandler
        // must exist before initData passes it to the bridge.
        initView();
        initListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        // Tears down in reverse of setup: the JS interface, the JS API, then the shared OCR
        // helper's callbacks, so the shared instance no longer calls into this activity.
        if (this.h5ContainerView.getWebView() != null) {
            this.h5ContainerView.getWebView().removeJavascriptInterface("hiWalletJavaScript");
        }
        JsClientApi.destroyApi(this.jsApi);
        DalraVexHelperImpl dalraVexHelperImpl = this.ocrHelper;
        if (dalraVexHelperImpl != null) {
            dalraVexHelperImpl.clearOcrCallBacks();
            this.ocrHelper.clearGarraDorCallBacks();
            this.ocrHelper.release();
        }
        Handler handler = this.localHandler;
        if (handler != null) {
            // Removes pending list and refresh messages so none run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        HiWalletJavaScript hiWalletJavaScript2 = this.hiWalletJavaScript;
        if (hiWalletJavaScript2 != null) {
            hiWalletJavaScript2.clearActivity();
        }
        LoanAPI loanAPI2 = this.loanAPI;
        if (loanAPI2 != null) {
            loanAPI2.detachContext();
        }
        // Clears any leftover capture files, for example a photo that was taken but never
        // processed.
        TempStorageUtil.deleteTempFilesDirPath(TempStorageUtil.getTempFilesDirPath(getApplicationContext()));
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        handleBackPress();
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
    }
}
