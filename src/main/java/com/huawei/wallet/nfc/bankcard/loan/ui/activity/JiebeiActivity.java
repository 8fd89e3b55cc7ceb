/*
 * Shows a loan web page in an H5 container and hands off to the inside-operation service when the
 * page navigates to an alipays link. On create it reads the title, URL, channel and company ID
 * from the intent. dealSourceUrl then adds query parameters and loads the page: the account uid
 * only for configured hosts, and the channel. If url is empty when the no-network refresh button
 * is pressed, the loan company list is fetched; its callback posts to mHandler so
 * dealRequestResult can pick this company's URL and rerun dealSourceUrl. An alipays link calls
 * requestAuthSignParam, which fetches an auth URL and a biz URL off the UI thread and starts the
 * action in dealWithUrl. isStartAction allows one launch until onResume or a known result code
 * re-arms it.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alipay.android.phone.inside.api.model.jiebei.JiebeiModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.huawei.nfc.carrera.server.card.model.LoanCompanyItem;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.pay.ui.setting.WebViewNetErrorView;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.loan.task.callback.LoanListCallBack;
import com.huawei.wallet.nfc.bankcard.loan.ui.request.GetInsideAuthUrlRequest;
import com.huawei.wallet.nfc.bankcard.loan.ui.util.LoanListDataUtil;
import com.huawei.wallet.nfc.bankcard.loan.ui.util.LoanWhiteListUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.GetDicsUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JiebeiActivity extends NFCBaseActivity {
    /**
     * Named result codes; dealWithUrl compares the same values: 4000 and 4002 show a toast, 8000
     * only re-arms the launch.
     */
    private static final String ALIPAY_IS_LOW = "4002";
    private static final String AUTH_FAILED = "8000";
    private static final int GET_SERVICE_DATA = 1;
    private static final String NO_ALIPAY = "4000";
    private static final String SHA_256 = "sha-256";
    private static final String TAG = "JiebeiActivity";
    private static final String URL_FORMAT = "alipays";
    private static final String WEB_PAY_WHITE_LIST_DIC_NAME = "loanWhiteUrlList";
    private static final String WEB_PAY_WHITE_LIST_DIC_TYPE = "sysinfor";
    /**
     * Set in dealWithUrl to the last non-empty bankcard.url.biz config value; starts empty.
     */
    private String BIZ_URL = "";
    private String channel;
    private String companyId;
    private H5ContainerView h5ContainerView;
    /**
     * True lets the next alipays link start the auth flow. It is cleared on launch and set again
     * by onResume and by result codes 4000, 4002 and 8000.
     */
    private boolean isStartAction = true;
    /**
     * Replaced only when the loan list message carries a List.
     */
    private List<LoanCompanyItem> loanCompanyItemList = new ArrayList();
    private LoanListDataUtil loanListDataUtil;
    @SuppressLint({"HandlerLeak"})
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A null or non-List payload keeps the previous list, but dealRequestResult
                    // still runs, so the page is loaded either way.
                    if (msg.obj != null && (msg.obj instanceof List)) {
                        JiebeiActivity.this.loanCompanyItemList = (List) msg.obj;
                    }
                    JiebeiActivity.this.dealRequestResult();
                    return;
                default:
                    LogC.w(JiebeiActivity.TAG, " msg.what not exist", false);
                    return;
            }
        }
    };
    /**
     * Forwards the list through mHandler rather than touching fields directly, so the update and
     * dealRequestResult run on the handler's thread. The result code is ignored.
     */
    private LoanListCallBack callBack = new LoanListCallBack() {
        public void onLoanListLoaded(int result, List<LoanCompanyItem> companyItemList) {
            Message msg = Message.obtain();
            msg.obj = companyItemList;
            msg.what = 1;
            JiebeiActivity.this.mHandler.sendMessage(msg);
        }
    };
    /**
     * Page address: taken from the intent, possibly replaced from the company list, then extended
     * with query parameters in dealSourceUrl.
     */
    private String url;
    private WebViewNetErrorView noNetLayout;

    private void initView() {
        setContentView(R.layout.activity_jiebei_layout);
        UiUtil.adapterRing(findViewById(R.id.root));
        this.h5ContainerView = (H5ContainerView) findViewById(R.id.h5_container_view);
        // The error view is looked up inside the container, not in the activity root.
        this.noNetLayout = (WebViewNetErrorView) this.h5ContainerView.findViewById(R.id.no_net_layout);
    }

    private void initListener() {
        this.h5ContainerView.setSafeWebViewListener(new SafeWebViewListenerAdapter() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the first alipays link per resume starts the Alipay authorization flow
                if (url == null || !url.startsWith(JiebeiActivity.URL_FORMAT) || !JiebeiActivity.this.isStartAction) {
                    // Returning false lets the web view load every other URL itself.
                    return false;
                }
                // Cleared before the request, so further alipays links during the network call do
                // not start a second flow.
                JiebeiActivity.this.isStartAction = false;
                JiebeiActivity.this.requestAuthSignParam();
                return true;
            }
        });
        this.noNetLayout.setNetRefreshButtonClickListener(v -> onNoNetRefreshClick(v));
    }

    private void onNoNetRefreshClick(View v) {
        this.noNetLayout.setVisibility(View.GONE);
        // With no URL there is nothing to reload, so the company list is fetched to find one.
        // Otherwise the page reloads after 200 ms on the main looper.
        if (TextUtils.isEmpty(this.url)) {
            queryFromServer();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> loadH5Data(), 200L);
        }
    }

    private void loadH5Data() {
        this.h5ContainerView.loadData();
    }

    private void initData() {
        LogC.i(TAG, "initParams.", false);
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        // A missing extras bundle closes the activity before any field is set.
        if (bundle == null) {
            LogC.e(TAG, "bundle is null.", false);
            finish();
            return;
        }
        initHead(bundle.getString("webview_title"));
        this.url = bundle.getString("webview_url");
        this.channel = bundle.getString("webview_channel");
        this.companyId = bundle.getString("company_id");
        // The container gets its URL whitelist through this lambda.
        this.h5ContainerView.setGetUrlWhiteListInterface(() -> getWhiteUrlList());
        // Runs even when webview_url is absent, in which case null is passed to setUrl.
        dealSourceUrl();
    }

    private void initHead(String title) {
        LogC.i(TAG, "initHead.", false);
        if (!TextUtils.isEmpty(title)) {
            showTitleText(title);
        } else {
            showTitleText(getResources().getString(R.string.app_name));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is the portrait orientation constant.
        setRequestedOrientation(1);
        // initListener needs the views from initView, and initData may finish the activity or
        // start loading, so it comes last.
        initView();
        initListener();
        initData();
    }

    public void onResume() {
        // Re-arms the launch each time the activity returns to the foreground.
        this.isStartAction = true;
        super.onResume();
    }

    private void requestAuthSignParam() {
        // The server call and the config lookup run on a pool thread rather than the UI thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                GetInsideAuthUrlRequest getInsideAuthUrlRequest = new GetInsideAuthUrlRequest();
                // All fields are non-empty, so createDataStr includes each one, with noTimestamp
                // sent as the string "false".
                getInsideAuthUrlRequest.setContent("aliJiebei");
                getInsideAuthUrlRequest.setSignType("RSA256");
                getInsideAuthUrlRequest.setNoTimestamp(Boolean.valueOf(false));
                getInsideAuthUrlRequest.setScene("QR");
                getInsideAuthUrlRequest.setHwIndex("Alipay");
                // The URL may be null or empty; dealWithUrl then starts the action without setting
                // the model's URLs.
                final String finalUrl = new BankCardServer(JiebeiActivity.this.getApplicationContext()).getInsideAuthUrl(getInsideAuthUrlRequest).getUrl();
                // finalUrl is captured by the callback, and dealWithUrl runs on whichever thread
                // delivers the config result.
                CfgUrlManager.getInstance(JiebeiActivity.this).queryDicItem("bankcard.url.biz", new QueryCfgUrlDicCallback() {
                    public void onQueryCfgUrlDicsFinish(String resultUrl) {
                        JiebeiActivity.this.dealWithUrl(resultUrl, finalUrl);
                    }
                });
            }
        });
    }

    private void dealWithUrl(String resultUrl, String finalUrl) {
        // Does nothing if the biz config lookup returned empty.
        if (!TextUtils.isEmpty(resultUrl)) {
            this.BIZ_URL = resultUrl;
            JiebeiModel jiebeiModel = new JiebeiModel();
            // The model gets the auth URL, the biz URL and the third-party flag only when finalUrl
            // is non-empty. startAction is called with the model either way.
            if (!TextUtils.isEmpty(finalUrl) && !TextUtils.isEmpty(this.BIZ_URL)) {
                jiebeiModel.setAuthURL(finalUrl);
                jiebeiModel.setBizURL(this.BIZ_URL);
                jiebeiModel.setThirdPartyApp(true);
            }
            try {
                // If a RunInMainThreadException is thrown, it is only logged, and neither the
                // preference reset nor the result handling happens.
                final OperationResult operationResult = InsideOperationService.getInstance().startAction(this, jiebeiModel);
                NFCPreferences.getInstance(this).putBoolean("key_is_re_login_jiebei", false);
                LogC.i(TAG, " KEY_IS_RE_LOGIN_JIEBEI reset", false);
                // Result handling changes isStartAction and shows toasts, so it is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (operationResult != null && operationResult.getCode() != null) {
                            // Any code other than 4000, 4002 or 8000, and a null result, leaves
                            // isStartAction false until the next onResume.
                            if (operationResult.getCode().getValue().equals("4000")) {
                                JiebeiActivity.this.isStartAction = true;
                                ToastManager.show(JiebeiActivity.this, JiebeiActivity.this.getString(R.string.bankcard_jiebei_no_alipay));
                            } else if (operationResult.getCode().getValue().equals("4002")) {
                                JiebeiActivity.this.isStartAction = true;
                                ToastManager.show(JiebeiActivity.this, JiebeiActivity.this.getString(R.string.bankcard_jiebei_low_alipay));
                            } else if (operationResult.getCode().getValue().equals("8000")) {
                                JiebeiActivity.this.isStartAction = true;
                            } else {
                                LogC.e(JiebeiActivity.TAG, "dealWithUrl unknow branch");
                            }
                        }
                    }
                });
            } catch (InsideOperationService.RunInMainThreadException e) {
                LogC.i(TAG, "Hide InsideOperationService.RunInMainThreadException while onQueryCfgUrlDicsFinish", true);
            }
        }
    }

    // Returns the lowercase hex SHA-256 digest of the account id
    private String accountIdSha(String accountId) {
        // A null or empty account yields an empty string, so the uid parameter is then empty.
        if (TextUtils.isEmpty(accountId)) {
            return "";
        }
        try {
            StringBuilder hexString = new StringBuilder();
            // Starts empty, so a failed UTF-8 encoding yields an empty hex string instead of an
            // exception.
            byte[] encryptStrBytes = new byte[0];
            try {
                encryptStrBytes = MessageDigest.getInstance(SHA_256).digest(accountId.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                LogC.e(TAG, "accountIdSha: getBytes error", false);
            }
            for (byte b : encryptStrBytes) {
                // Masking with 255 maps the signed byte to 0..255, and a single digit gets a
                // leading zero: byte -16 gives f0, and byte 10 gives 0a. A 32-byte digest
                // therefore always becomes 64 characters.
                String tmp = Integer.toHexString(b & 255);
                if (tmp.length() == 1) {
                    hexString.append("0").append(tmp);
                } else {
                    hexString.append(tmp);
                }
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e2) {
            LogC.e(TAG, "Hide NoSuchAlgorithmException while accountIdSha", false);
            return "";
        }
    }

    private List<String> getWhiteUrlList() {
        // Reads the loanWhiteUrlList entry of dictionary type sysinfor. Arrays.asList returns a
        // fixed-size list.
        return Arrays.asList(LoanWhiteListUtil.getWhiteUrlList(GetDicsUtil.getDicsDataFormServer(WEB_PAY_WHITE_LIST_DIC_TYPE, WEB_PAY_WHITE_LIST_DIC_NAME)));
    }

    private void queryFromServer() {
        LogC.i(TAG, "start to query Loan data", false);
        // A new LoanListDataUtil is made per query; its result comes back through callBack and
        // mHandler.
        this.loanListDataUtil = new LoanListDataUtil(this, this.callBack, null);
        this.loanListDataUtil.getLoanCompanyItems();
    }

    private void dealRequestResult() {
        // The first company whose prodId equals companyId wins. With no match or an empty list,
        // url is unchanged, yet dealSourceUrl still loads it.
        if (this.loanCompanyItemList != null && !this.loanCompanyItemList.isEmpty()) {
            int len = this.loanCompanyItemList.size();
            for (int i = 0; i < len; i++) {
                if (TextUtils.equals(this.companyId, this.loanCompanyItemList.get(i).getProdId())) {
                    this.url = this.loanCompanyItemList.get(i).getUrl();
                    break;
                }
            }
        }
        dealSourceUrl();
    }

    private void dealSourceUrl() {
        CfgUrlManager.getInstance(this).queryDicItem("bankcard.url.jiebei", new QueryCfgUrlDicCallback() {
            public void onQueryCfgUrlDicsFinish(String result) {
                if (!TextUtils.isEmpty(JiebeiActivity.this.url)) {
                    String separator = JiebeiActivity.this.url.contains("?") ? "&" : "?";
                    // Only a host matching the bankcard.url.jiebei config value gets the hashed
                    // account uid; other hosts get just the channel.
                    if (UriUtil.isUrlHostInWhitelist(JiebeiActivity.this.url, new String[]{result})) {
                        JiebeiActivity.this.url = JiebeiActivity.this.url + separator + "uid=" + JiebeiActivity.this.accountIdSha(AccountManager.getInstance().getAccountId());
                        JiebeiActivity.this.url = JiebeiActivity.this.url + "&channel=" + JiebeiActivity.this.channel;
                    } else {
                        JiebeiActivity.this.url = JiebeiActivity.this.url + separator + "channel=" + JiebeiActivity.this.channel;
                    }
                }
                // runOnUiThread keeps setUrl and loadData on the UI thread whichever thread
                // delivers the config callback.
                JiebeiActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        JiebeiActivity.this.h5ContainerView.setUrl(JiebeiActivity.this.url);
                        JiebeiActivity.this.h5ContainerView.loadData();
                    }
                });
            }
        });
    }
}
