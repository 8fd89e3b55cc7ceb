/*
 * Sets up a restricted WebView for the membership pages and exposes two JavaScript bridges, but
 * only when the page URL is HTTPS. It reports progress, load completion, timeouts and errors by
 * sending WebViewHandler message codes to the given handler. The constructor configures the view
 * at once: general settings first, then the security settings, then the bridges. For receipt
 * QR-code URLs of service type "1" or "2", it fetches parameters asynchronously and POSTs them
 * instead of doing a plain load. Through the bridges, pages fetch transaction and account ids from
 * the pass server and trigger invoice monitoring, sharing and title lookup.
 */
package com.huawei.wallet.pass.membership.airline.ui.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.pay.ui.setting.ShareDialogActivity;
import com.huawei.pay.util.ShareUtil;
import com.huawei.wallet.base.module.webview.SafeDownloadListener;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.common.logic.PassOperateManager;
import com.huawei.wallet.pass.common.logic.invoice.ReceiptTitleManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.server.passserver.PassServer;
import com.huawei.wallet.pass.common.server.request.AddPassRequest;
import com.huawei.wallet.pass.common.server.request.QueryPassRequest;
import com.huawei.wallet.pass.common.server.response.AddPassResponse;
import com.huawei.wallet.pass.common.server.response.QueryPassResponse;
import com.huawei.wallet.pass.common.storage.sp.PassPreferences;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.QueryNuoNuoParamManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanParamsInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WebViewManager {
    public static final String TAG = "WebViewManager";

    public static final String STATE_OFF = "0";

    public static final String STATE_ON = "1";

    public static final String BAIWANG_REGISTER_URL_KEY = "baiwang.register.url";

    public static final int REQUEST_SHARE_CODE = 10000;

    /**
     * Last value passed to setProgress, which also forwards it to the activity through the
     * handler.
     */
    public int progress;

    /**
     * Receives every status message; the codes sent here must match the cases in
     * WebViewHandler.handleMessage.
     */
    public Handler handler;

    /**
     * Page URL given at construction. It decides whether the bridges are added and is compared
     * with redirects in loadUrlWithRedirect.
     */
    public String url;

    public Context context;

    public SafeWebView webView;

    public ErrorStateManager errorStateManager = null;

    /**
     * Names of the bridges actually added, so removeJsInterfaces removes exactly those; it stays
     * empty when the URL was not HTTPS.
     */
    public List<String> jsInterfaceNames = new ArrayList<String>();

    /**
     * Written by the page through the isFinish bridge or by setFinishFlag, and read back with
     * getFinishFlag.
     */
    public boolean finishFlag = false;

    /**
     * Holds at most one pending timeout timer, because startTimer cancels the previous one before
     * creating another.
     */
    public Timer timer;

    /**
     * Assigned by reloadWithNuoNuo and read by NuoNuoParamCallback when the parameters arrive.
     */
    public ReceiptScanManager scanManager;

    /**
     * Must be set through setScanParams before the page calls setresult, since monitor
     * registration reads its service type, pass id and token.
     */
    public ReceiptScanParamsInfo scanParams;

    public PassInfo passInfo;

    /**
     * Fields are assigned before initWebView runs because it reads webView, url and context.
     */
    public WebViewManager(Context context, String url, SafeWebView webView, Handler handler) {
        this.webView = webView;
        this.url = url;
        this.context = context;
        this.handler = handler;
        this.errorStateManager = new ErrorStateManager(context);
        initWebView();
    }

    /**
     * Registers the invoice monitor with the pass id and token from scanParams. If the dictionary
     * URL is already cached in preferences, it registers at once. Otherwise it asks CfgUrlManager
     * to fetch the entry and registers in the callback with the returned URL, so registration may
     * happen after this method returns.
     */
    public final void registerBaiwangMonitor() {
        String baiwangRegisterUrl = CfgUrlManager.getInstance(context).queryDicItemFromSp(BAIWANG_REGISTER_URL_KEY);
        if (!TextUtils.isEmpty(baiwangRegisterUrl)) {
            LogC.infoWithFlag(TAG, "baiwang Url in sp is not null.", false);
            ConnPassServer connPassServer = new ConnPassServer(context);
            connPassServer.registerMonitor(baiwangRegisterUrl, "hwpass.baiwang.wallet.pass.invoice",
                    scanParams.getPassId(), scanParams.getToken(), "hw", null);
        } else {
            CfgUrlManager.getInstance(context).queryDicItem(BAIWANG_REGISTER_URL_KEY, new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String serverUrl) {
                    LogC.infoWithFlag(TAG, "get baiwang Url success.", false);
                    ConnPassServer connPassServer = new ConnPassServer(context);
                    connPassServer.registerMonitor(serverUrl, "hwpass.baiwang.wallet.pass.invoice",
                            scanParams.getPassId(), scanParams.getToken(), "hw", null);
                }
            });
        }
    }

    /**
     * Sends the query to the pass server and returns the first pass's third-party user id. It
     * returns an empty string when the call throws, when the return code is non-zero, or when no
     * pass comes back.
     */
    public final String queryPassUserId(QueryPassRequest queryReq) {

        String userIdStr = "";
        LogC.infoWithFlag(TAG, "queryPassFromServer start", false);
        try {
            PassServer server = new PassServer(context, "VirtualCard");
            QueryPassResponse queryResponse = server.queryPass(queryReq);
            userIdStr = extractUserId(queryResponse);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "queryPassFromServer RuntimeException ", false);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "queryPassFromServer Exception ", false);
        }
        return userIdStr;
    }

    /**
     * cancel stops the timer's thread and purge drops cancelled tasks; a cancelled Timer cannot
     * schedule again, which is why startTimer always builds a fresh one.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Builds the POST body as a query-style string. Type "1" with token "t" and source id "u"
     * gives "&token=t&appUserId=u"; type "2" gives
     * "&isvAppKey=<sourceKey>&isvAccessToken=t&isvAppUserId=u". Any other type, or an empty token
     * or source id, returns null, which postUrlData treats as nothing to post.
     */
    public byte[] buildPostData(ReceiptScanParamsInfo data) {
        byte[] postByteData = null;
        if (STATE_ON.equals(data.getServiceType())) {
            if (!TextUtils.isEmpty(data.getSourceId()) && !TextUtils.isEmpty(data.getToken())) {
                String param = "&token=" + data.getToken() + "&appUserId=" + data.getSourceId();
                postByteData = encodeUtf8Bytes(param);
            }
        } else if ("2".equals(data.getServiceType())) {
            if (!TextUtils.isEmpty(data.getSourceId()) && !TextUtils.isEmpty(data.getToken())) {
                String param = "&isvAppKey=" + data.getSourceKey() + "&isvAccessToken=" + data.getToken()
                        + "&isvAppUserId=" + data.getSourceId();
                postByteData = encodeUtf8Bytes(param);
            }
        }
        return postByteData;
    }

    /**
     * The int is boxed into msg.obj as an Integer, the only payload type the handler's
     * MSG_PROGRESS case accepts.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        Message msg = Message.obtain();
        msg.obj = this.progress;
        msg.what = WebViewHandler.MSG_PROGRESS;
        handler.sendMessage(msg);
    }

    /**
     * Only service type "3" with a non-empty pass id leads to registration; every other case does
     * nothing.
     */
    public final void checkAndRegisterMonitor() {
        if (scanParams.getServiceType().equals("3") && !TextUtils.isEmpty(scanParams.getPassId())) {
            registerBaiwangMonitor();
        }
    }

    /**
     * Removes only the names recorded by addJsBridges; nothing happens when the view is null or no
     * bridge was added.
     */
    public void removeJsInterfaces() {
        if (webView != null && jsInterfaceNames.size() > 0) {
            Iterator iterator = jsInterfaceNames.iterator();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                webView.removeJavascriptInterface(name);
                LogC.infoWithFlag(TAG, "JavaScript " + name + " is removed", false);
            }
        }
    }

    /**
     * Disables password saving, caching, and file and content access, and removes bridge names the
     * platform may inject by itself.
     */
    @TargetApi(16)
    public void configureSecureSettings() {
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // 禁止webview使用contentProvider的数据
        webView.getSettings().setAllowContentAccess(false);
        // 移除该JS接口防止远程代码执行
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    public void setFinishFlag(boolean finishFlag) {
        this.finishFlag = finishFlag;
    }

    /**
     * Sends the flag as a Boolean in msg.obj, and the handler passes the message to the activity's
     * setIsLoadError; finishFlag itself is not changed here.
     */
    public void notifyFinishFlag(boolean isFinish) {
        Message msg = Message.obtain();
        msg.obj = isFinish;
        msg.what = WebViewHandler.MSG_RESULT_REFRESH;
        handler.sendMessage(msg);
    }

    /**
     * Progress drops to 0 and the pending timeout is cancelled, so MSG_TIMEOUT_CHECK won't fire
     * for this load; then MSG_DATA_LOADED reaches the activity's onPageFinished.
     */
    public void resetProgressAndNotify() {
        setProgress(0);
        cancelTimer();
        handler.sendEmptyMessage(WebViewHandler.MSG_DATA_LOADED);
    }

    /**
     * Only a MemberShipWebViewActivity context can take the QR-code path. A new ReceiptScanManager
     * is stored in scanManager because NuoNuoParamCallback reads it later. Type "1" or "2" fetches
     * parameters and POSTs them; any other type, or any other context, falls back to a plain load
     * of the URL.
     */
    public final void reloadWithNuoNuo(String url) {
        if (context instanceof MemberShipWebViewActivity) {
            MemberShipWebViewActivity activity = (MemberShipWebViewActivity) context;
            ReceiptScanManager scanManager = new ReceiptScanManager(activity);
            this.scanManager = scanManager;
            String type = scanManager.resolveReceiptServiceType(url);
            if ("1".equals(type) || "2".equals(type)) {
                LogC.infoWithFlag(TAG, "nuonuo: process reload qrcode ", false);
                loadNuoNuoQrcode(activity, type, url);
            } else {
                LogC.infoWithFlag(TAG, "nuonuo: not nuonuo url,normal reload ", false);
                webView.loadUrl(url);
                WebViewInstrumentation.loadUrl(webView, url);
            }
        } else {
            LogC.infoWithFlag(TAG, "nuonuo: context cannot be parsed to activity,normal reload ", false);
            webView.loadUrl(url);
            WebViewInstrumentation.loadUrl(webView, url);
        }
    }

    public void setScanParams(ReceiptScanParamsInfo scanParams) {
        this.scanParams = scanParams;
    }

    /**
     * Anything that isn't a PassInfo, null included, clears the stored pass, so the bridge getters
     * then fall back to server calls.
     */
    public void setPassInfo(Serializable passInfo) {
        LogC.infoWithFlag(TAG, "setSerializablePassInfo start", false);
        if (passInfo instanceof PassInfo) {
            this.passInfo = (PassInfo) passInfo;
            LogC.infoWithFlag(TAG, "setSerializablePassInfo is instanceof PassInfo", false);
        } else {
            LogC.errorWithFlagRaw(TAG, "setSerializablePassInfo is null", false);
            this.passInfo = null;
        }
    }

    /**
     * The view passed in must be a ProgressBar, or the cast throws.
     */
    public void bindProgressBar(View progressBar) {
        webView.setWebChromeClient((new WebViewWebChromeClient((ProgressBar) progressBar)));
    }

    /**
     * The client receives the URL passed here, not the url field, together with this manager and
     * the context.
     */
    public void bindWebViewClient(String url) {
        webView.setWebViewClient(new WebViewMemberShipClient(url, this, context));
    }

    // 添加js的接口
    public void addJsBridges() {
        // JavaScript is enabled for every page, but the bridges are attached only when the
        // constructor URL is non-empty and HTTPS.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (!TextUtils.isEmpty(url) && URLUtil.isHttpsUrl(url)) {
            LogC.infoWithFlag(TAG, "addJSInterface can add JS interface", false);
            webView.addJavascriptInterface(new MemberShipJavaScriptInterface(context), "hiWalletShareAPI");
            webView.addJavascriptInterface(new ReceiptTitleJavaScriptInterface(context), "fp");
            jsInterfaceNames.add("hiWalletShareAPI");
            jsInterfaceNames.add("fp");
        } else {
            LogC.errorWithFlagRaw(TAG, "addJSInterface can't add JS interface, mUrl is empty or "
                    + "mUrl is not https ", false);
        }
    }

    public int getProgress() {
        return this.progress;
    }

    public boolean getFinishFlag() {
        return this.finishFlag;
    }

    /**
     * Asks the pass server to add a pass of type "1100" from source 2 for the card id, and returns
     * its transaction id. It returns "" on an exception or a failed response, and a non-zero
     * return code also shows the network error through MSG_RELOAD.
     */
    public final String requestTransactionId(Context context, String cardId) {
        String transactionId = "";
        LogC.infoWithFlag(TAG, "getLocalTransactionId start", false);
        AddPassRequest addPassRequest = new AddPassRequest();
        addPassRequest.setPassSource(2);
        addPassRequest.setPassType("1100");
        addPassRequest.setCardId(cardId);
        addPassRequest.setCardNo(null);
        addPassRequest.setCardName(null);
        try {
            PassServer server = new PassServer(context, "VirtualCard");
            AddPassResponse response = server.addPass(addPassRequest);
            transactionId = extractTransactionId(response);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "getLocalTransactionId RuntimeException ", false);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "getLocalTransactionId Exception ", false);
        }
        return transactionId;
    }

    /**
     * Queries up to 50 passes of type "1100" with the given card name, with a fixed timestamp
     * string placed in the card-number field. It returns the first result's third-party user id,
     * or "".
     */
    public String queryUserAccountId(String cardName) {
        LogC.infoWithFlag(TAG, "getLocalUserAccountId start", false);
        QueryPassRequest queryReq = new QueryPassRequest();
        queryReq.setPageSize(50);
        queryReq.setPassType("1100");
        queryReq.setCardName(cardName);
        String timestamp = "1970-01-01 00:00:00";
        queryReq.setCardNo(timestamp);
        // 从已有航司pass卡中查询userAccountId
        return queryPassUserId(queryReq);
    }

    public PassInfo getPassInfo() {
        return this.passInfo;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the null result is not expected in
     * practice.
     */
    public final byte[] encodeUtf8Bytes(String data) {
        byte[] postByteData = null;
        try {
            postByteData = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.errorWithFlagRaw(TAG, "Failed to get postByteData", false);
        }
        return postByteData;
    }

    public ErrorStateManager getErrorStateManager() {
        return errorStateManager;
    }

    /**
     * With return code 0 and at least one pass, it returns that first pass's userId3rd, which may
     * itself be empty; every other case gives "".
     */
    public final String extractUserId(QueryPassResponse queryPassResponse) {
        LogC.infoWithFlag(TAG, "handQueryPassResponse start", false);
        if (queryPassResponse != null) {
            int errorCode = queryPassResponse.getReturnCode();
            if (errorCode == 0) {
                List<PassInfo> passInfos = queryPassResponse.getPassInfos();
                if (passInfos != null && passInfos.size() > 0) {
                    LogC.infoWithFlag(TAG, "handQueryPassResponse getUserId3rd isEmpty ? " + TextUtils.isEmpty(
                            passInfos.get(0).getUserId3rd()), true);
                    return passInfos.get(0).getUserId3rd();
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "handQueryPassResponse getUserId is error ,"
                        + "errorCode is " + errorCode, false);
            }
        }
        LogC.infoWithFlag(TAG, "handQueryPassResponse queryPassResponse == null", false);
        return "";
    }

    /**
     * A null response returns "" without notifying the handler; only a non-zero return code sends
     * MSG_RELOAD.
     */
    public final String extractTransactionId(AddPassResponse addPassResponse) {
        LogC.infoWithFlag(TAG, "handleAddPassResponse start", false);
        if (addPassResponse != null) {
            int errorCode = addPassResponse.getReturnCode();
            if (errorCode == 0) {
                LogC.infoWithFlag(TAG, " handleAddPassResponse transactionId is Empty ? " + TextUtils.isEmpty(
                        addPassResponse.getTransactionId()), true);
                return addPassResponse.getTransactionId();
            } else {
                LogC.errorWithFlagRaw(TAG, "handleAddPassResponse getTransactionId is"
                        + " error ,errorCode is " + errorCode, false);
                handler.sendEmptyMessage(WebViewHandler.MSG_RELOAD);
            }
        }
        return "";
    }

    /**
     * One-shot: after 15000 ms the task sends MSG_TIMEOUT_CHECK, so the activity's
     * dealViewOvertime runs unless cancelTimer or resetProgressAndNotify ran first.
     */
    public void startTimer() {
        cancelTimer();
        try {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(WebViewHandler.MSG_TIMEOUT_CHECK);
                }
            };
            timer.schedule(task, 15000);
        } catch (IllegalStateException exception) {
            LogC.error(TAG, "initTimer IllegalStateException");
        }
    }

    public final void initWebView() {
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        String origUA = webView.getSettings().getUserAgentString();
        // Appends a fixed suffix and keeps the view's original user-agent string in front of it.
        webView.getSettings().setUserAgentString(origUA + "WALLETKIT/1.0 HUAWEIPAY");
        SafeDownloadListener downloadListener = new SafeDownloadListener(context);
        webView.setDownloadListener(downloadListener);
        LogC.infoWithFlag(TAG,
                "defaultTextEncodingName = " + webView.getSettings().getDefaultTextEncodingName(), false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // A text zoom of 100 percent overrides any scaling the view would otherwise apply to page
        // text.
        webView.getSettings().setTextZoom(100);

        // disable save password
        webView.getSettings().setSavePassword(false);

        // disable access file
        configureSecureSettings();
        // Runs after configureSecureSettings, so its default cache mode replaces the no-cache mode
        // set there, and JavaScript ends up enabled.
        addJsBridges();
    }

    /**
     * Requires an exact match on the scan action; null or empty returns false.
     */
    public boolean isReceiptScanAction(String action) {
        return !TextUtils.isEmpty(action) && action.equals("com.huawei.wallet.action_scan_receipt_qrcode");
    }

    /**
     * STATE_ON doubles as service type "1" here; null parameters return false.
     */
    public boolean isNuoNuoType(ReceiptScanParamsInfo paramsInfo) {
        boolean result = paramsInfo != null && (STATE_ON.equals(paramsInfo.getServiceType())
                || "2".equals(paramsInfo.getServiceType()));
        return result;
    }

    /**
     * Asynchronous: the callback POSTs to url only after the parameters arrive and the scan
     * manager judges them ready.
     */
    public final void loadNuoNuoQrcode(final Activity activity, String paramType, final String url) {
        QueryNuoNuoParamManager paramManager = new QueryNuoNuoParamManager(context, paramType);
        paramManager.queryNuoNuoParams(new NuoNuoParamCallback(this, paramType, activity, url));
    }

    /**
     * Builds a query PassInfo holding only type "1100" and the current account's user id, and asks
     * PassOperateManager, bound to the application context, to refresh those passes from the
     * server.
     */
    public void onRefreshFinished() {
        LogC.infoWithFlag(TAG, "onFinihRefreash ", false);
        PassInfo paramInfo = new PassInfo();
        paramInfo.setPassType("1100");
        paramInfo.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
        PassOperateManager operateManager = PassOperateManager.getInstance(context.getApplicationContext());
        operateManager.refreshPassInfoFromServer(paramInfo);
    }

    /**
     * A null view or a null body skips the load without any message.
     */
    public void postUrlData(String url, byte[] postData) {
        if (webView != null && postData != null) {
            LogC.infoWithFlag(TAG, "post load url ", false);
            webView.postUrl(url, postData);
        }
    }

    /**
     * Example: with url "A" and nothing saved, redirect "B" saves "B" and loads B normally. A
     * later redirect "A" matches url and finds "B" saved, so reloadWithNuoNuo runs with "B". The
     * value is written only while the preference is empty, so the first saved redirect wins.
     */
    public void loadUrlWithRedirect(String redirectUrl) {
        LogC.infoWithFlag(TAG, "nuonuo processing load ", false);
        // qrcode记录
        if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(
                PassPreferences.getInstance(context).getString("receipt_qrcode_url_redirect", null))) {
            LogC.infoWithFlag(TAG, "nuonuo: qrcode`s redirect url saved ", false);
            PassPreferences.getInstance(context).putString("receipt_qrcode_url_redirect", redirectUrl);
        }
        // 有缓存且url相同重载二维码url
        if (url.equals(redirectUrl) && !TextUtils.isEmpty(
                PassPreferences.getInstance(context).getString("receipt_qrcode_url_redirect", null))) {
            LogC.infoWithFlag(TAG, "nuonuo: qrcode`s redirect url regained ", false);
            reloadWithNuoNuo(PassPreferences.getInstance(context).getString("receipt_qrcode_url_redirect", null));
        } else {
            LogC.infoWithFlag(TAG, "nuonuo: not reload qrcode url,normal reload ", false);
            webView.loadUrl(redirectUrl);
            WebViewInstrumentation.loadUrl(webView, redirectUrl);
        }
    }

    public class MemberShipJavaScriptInterface {

        public Context context;

        public MemberShipJavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Prefers the stored pass's transaction id; otherwise requestTransactionId adds a pass on
         * the server, and its id or "" goes back to the page.
         */
        @JavascriptInterface
        public String getTransactionId(String cardId) {
            LogC.infoWithFlag(TAG, "getTransactionId start", false);
            // 从pass信息获取transactionId
            if (getPassInfo() != null && !TextUtils.isEmpty(getPassInfo().getTransactionId())) {
                LogC.infoWithFlag(TAG, " getTransactionId passinfo isEmpty? " + TextUtils.isEmpty(
                        getPassInfo().getTransactionId()), true);
                LogC.infoWithFlag(TAG, "getTransactionId getResult from pass info", false);
                return getPassInfo().getTransactionId();
            }
            // 从本地获取transactionId
            LogC.infoWithFlag(TAG, "getTransactionId getResult from local user AccountId", false);
            return requestTransactionId(context, cardId);
        }

        /**
         * Uses the same order as getTransactionId: the stored userId3rd first, then the server
         * query by card name.
         */
        @JavascriptInterface
        public String getUserAccountId(String cardName) {
            LogC.infoWithFlag(TAG, "getUserAccountId start", false);
            // 从pass信息获取userAccountId
            if (getPassInfo() != null && !TextUtils.isEmpty(getPassInfo().getUserId3rd())) {
                LogC.infoWithFlag(TAG, " getUserAccountId passinfo getUserId3rd isEmpty? " + TextUtils.isEmpty(
                        getPassInfo().getUserId3rd()), true);
                LogC.infoWithFlag(TAG, "getUserAccountId getResult from pass info", false);
                return getPassInfo().getUserId3rd();
            }
            // 从本地获取userAccountId
            LogC.infoWithFlag(TAG, "getUserAccountId getResult from local user AccountId", false);
            return queryUserAccountId(cardName);
        }

        /**
         * Writes finishFlag directly; no handler message is sent.
         */
        @JavascriptInterface
        public void isFinish(boolean isFinish) {
            LogC.infoWithFlag(TAG, " JS isFinish() ，isFinish is " + isFinish, true);
            finishFlag = isFinish;
        }
    }

    /**
     * Pages reach it as "fp"; it serves receipt titles and pass ids, handles the page's result and
     * starts sharing.
     */
    public class ReceiptTitleJavaScriptInterface {
        public Context ctx;

        public ReceiptTitleJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public String chooseInvoiceTitle(String optype) {
            ReceiptTitleManager manager = new ReceiptTitleManager();
            return manager.getReceiptTitlesJson(ctx, optype);
        }

        /**
         * The id is the current time in milliseconds as a decimal string, so two calls in the same
         * millisecond return the same value.
         */
        @JavascriptInterface
        public String getpassid() {
            String passid = String.valueOf(System.currentTimeMillis());
            return passid;
        }

        /**
         * Only "0" calls checkAndRegisterMonitor, which still needs service type "3" and a pass
         * id.
         */
        @JavascriptInterface
        public void setresult(String result) {
            LogC.infoWithFlag(TAG, " open receipt result " + result, false);
            if (result.equals("0")) {
                checkAndRegisterMonitor();
            }
        }

        /**
         * If either share app the helper checks for is installed, the in-app dialog opens with
         * REQUEST_SHARE_CODE and no transition animation, but only when ctx is an Activity;
         * otherwise nothing happens. With neither app installed, the system share sheet is used.
         */
        @JavascriptInterface
        public void sharePassUrl(String cover, String text, String url) {
            if (ShareUtil.isWechatInstalled(ctx) || ShareUtil.isWeiboInstalled(ctx)) {
                if (ctx instanceof Activity) {
                    Activity activity = (Activity) ctx;
                    ShareDialogActivity.startShareDialogWithText(activity, cover, text, url,
                            REQUEST_SHARE_CODE);
                    activity.overridePendingTransition(0, 0);
                }
            } else {
                ShareUtil.shareTextToSystem(ctx, cover, text, url);
            }
        }
    }
}
