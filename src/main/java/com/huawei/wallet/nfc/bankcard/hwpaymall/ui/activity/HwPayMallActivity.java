/*
 * Shows a grid of merchants and sends a tap to a web page or a merchant app. onCreate binds the
 * views and calls initData, which reports a page event, starts the load through HwMallListDataUtil
 * and shows the progress view. The load answers through onMallListResult, which stores the list
 * and posts a message so the handler refreshes the adapter and swaps the visible layout. An app
 * tap sets the packageName, appSignHash and appId fields, then checks install state and signature
 * before opening the app or its download. The vmall path also checks for payable bank cards and a
 * minimum version, showing dialogs whose button callbacks resume the flow from those same fields.
 */
package com.huawei.wallet.nfc.bankcard.hwpaymall.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.server.card.model.MerInfo;
import com.huawei.nfc.carrera.util.PackageSignatureUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.hwpaymall.task.callback.HwMallListCallBack;
import com.huawei.wallet.nfc.bankcard.hwpaymall.ui.adapter.CustomizeGridViewAdapter;
import com.huawei.wallet.nfc.bankcard.hwpaymall.ui.view.CustomizeGridView;
import com.huawei.wallet.nfc.bankcard.hwpaymall.util.HwMallListDataUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwPayMallActivity extends BaseActivity implements HwMallListCallBack,
        View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "HwPayMallActivity";

    public static final String ACTION_HUAWEIPAY_MALL =
            "com.huawei.wallet.action.huaweipay_mall";

    public static final String EVENT_HUAWEI_PAY_MALL = "huawei_pay_mall";
    public static final String EVENT_CONCRETE_MALL = "concrete_mall";
    public static final String SCHEME_TYPE = "2";
    public static final String SCHEME_ID = "10";
    public static final String MALL_CID_KEY = "cid";
    public static final String MALL_CID_VALUE = "96664";
    public static final String VMALL_PULL_UP_URL = "vmall://com.vmall.client/pullUpApp?launchExtra=";
    public static final String VMALL_INTENT_SUFFIX =
            "#Intent;launchFlags=0x4000000;action=android.intent.action.VIEW;package=com.vmall.client;end";
    public static final String MALL_TYPE_WEB = "1";
    public static final String MALL_TYPE_APP = "2";
    public static final String VMALL_KEYWORD = "vmall";
    /**
     * Compared part by part in judgeVmallVersionName. An installed version must have the same
     * number of dot-separated parts to pass.
     */
    public static final String MIN_VMALL_VERSION = "1.6.14.0";
    public static final String WALLET_CHOOSE_CARD_URL = "wallet://com.huawei.wallet/openwallet?action" +
            "=com.huawei.pay.intent.action.CHOOSECARD";
    public static final String THIRD_INVOKE_ACTIVITY = "com.huawei.wallet.ui.balance.ThirdInvokeActivity";
    /**
     * Message codes posted by onMallListResult; only MSG_NETWORK_FAIL gets its own layout.
     */
    public static final int MSG_MALL_LIST_OK = 10000;
    public static final int MSG_NETWORK_FAIL = 10001;
    public static final int MSG_LOAD_ERROR = 10002;
    /**
     * Result codes that tell the dialog button callbacks which dialog was answered.
     */
    public static final int DIALOG_ADD_CARD = 20000;
    public static final int DIALOG_DOWNLOAD_VMALL = 20001;

    public CustomizeGridView mallGridView;
    public LinearLayout progressBarLayout;
    public LinearLayout networkFailLayout;
    public HwButton setNetworkButton;
    public AccountInfo accountInfo;

    public String mallType;
    public String webUrl;
    public List<BaseCardInfo> bankCardList;

    public List<String> signHashList;
    public String packageName;
    public String appSignHash;
    public String appId;
    public AppOpenOrDownHelper appOpenHelper;

    public CustomizeGridViewAdapter gridAdapter;
    public HwMallListDataUtil dataUtil;
    /**
     * Starts empty and is replaced, not filled, by a successful load. onItemClick indexes into it,
     * so it must be the same list the grid shows.
     */
    public List<MerInfo> merchantList = new ArrayList<MerInfo>();

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that constructs
     * the activity, and list updates reach the adapter on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Network failure shows the retry layout. Success, load error and any other code
                // all show the grid, which is empty if no list arrived.
                case MSG_NETWORK_FAIL:
                    gridAdapter.setMerInfoList(merchantList);
                    updateViewVisibility(View.GONE, View.VISIBLE, View.GONE);
                    break;
                case MSG_MALL_LIST_OK:
                case MSG_LOAD_ERROR:
                default:
                    gridAdapter.setMerInfoList(merchantList);
                    updateViewVisibility(View.GONE, View.GONE, View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Arguments are ordered progress, network-failure, grid; any view not yet bound is skipped.
     */
    private void updateViewVisibility(int progressViewVisibility,
                                      int networkLayoutVisibility,
                                      int gridViewVisibility) {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(progressViewVisibility);
        }
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkLayoutVisibility);
        }
        if (mallGridView != null) {
            mallGridView.setVisibility(gridViewVisibility);
        }
    }

    /**
     * Runs on create and again when the network-failure layout is tapped, so each call makes a new
     * HwMallListDataUtil and restarts the load.
     */
    private void initData() {
        if (accountInfo != null) {
            reportHwPayMall(EVENT_HUAWEI_PAY_MALL, accountInfo.getUserId(), "");
        }
        dataUtil = new HwMallListDataUtil(mContext, this);
        dataUtil.loadMallList();
        // The progress view is shown after the load starts, and the handler's later message
        // replaces this state.
        updateViewVisibility(View.VISIBLE, View.GONE, View.GONE);
    }

    private void initView() {
        networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        progressBarLayout = (LinearLayout)findViewById(R.id.progress_bar_layout);
        setNetworkButton = (HwButton) findViewById(R.id.set_network_button);
        networkFailLayout.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        View noNetWrokTip = findViewById(R.id.no_network_tip);
        UiUtil.setViewMarginWhenVisible(this, networkFailLayout, noNetWrokTip, 0.3f);

        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        mallGridView = (CustomizeGridView) findViewById(R.id.hwmall_gridview);
        // The adapter starts on the empty merchantList, and later lists reach it through
        // setMerInfoList in the handler. The handler uses gridAdapter without a null check, so
        // this must run before any result arrives.
        gridAdapter = new CustomizeGridViewAdapter(mContext, merchantList);
        mallGridView.setAdapter(gridAdapter);
        mallGridView.setOnItemClickListener(this);
    }

    public final String buildVmallSchemeUrl() {
        LogC.infoWithFlag(TAG, " getSchemeUrl", false);
        // The params array holds one key/value map built from MALL_CID_KEY and MALL_CID_VALUE.
        // With id, type and an empty url this gives
        // {"id":"10","type":"2","url":"","params":[{"key":"cid","value":"96664"}]}.
        List<Map<String, String>> paramsList = new LinkedList<Map<String, String>>();
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("key", MALL_CID_KEY);
        paramsMap.put("value", MALL_CID_VALUE);
        paramsList.add(paramsMap);
        JSONObject paramsObj = new JSONObject();
        String schemeUrl = null;
        try {
            paramsObj.put("id", SCHEME_ID);
            paramsObj.put("type", SCHEME_TYPE);
            paramsObj.put("url", "");
            if (!paramsList.isEmpty()) {
                paramsObj.put("params", new JSONArray(paramsList));
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " getSchemeUrl json error", false);
        }
        String schemeUrlCode = paramsObj.toString();
        String encodeSchemeUrl = null;
        try {
            if (!TextUtils.isEmpty(schemeUrlCode)) {
                // The JSON text is URL-encoded as UTF-8, then placed between VMALL_PULL_UP_URL and
                // VMALL_INTENT_SUFFIX. If encoding yields nothing, the method returns null.
                encodeSchemeUrl = URLEncoder.encode(schemeUrlCode, StandardCharsets.UTF_8.name());
            }
        } catch (UnsupportedEncodingException e) {
            LogC.errorWithFlagRaw(TAG, " getSchemeUrl UnsupportedEncodingException:", false);
        }
        if (!TextUtils.isEmpty(encodeSchemeUrl)) {
            schemeUrl = VMALL_PULL_UP_URL + encodeSchemeUrl + VMALL_INTENT_SUFFIX;
        }
        return schemeUrl;
    }

    /**
     * Reads the packageName and appId fields set by startJumpApp. An installed app whose signature
     * matches appSignHash goes on to the version check; any other case goes to the download.
     */
    public final void judgeAppHashSign() {
        LogC.infoWithFlag(TAG, " judgeAppHashSign", false);
        //判断包名或签名是否和配置一致
        if (PackageUtil.isAppInstalled(mContext, packageName)) {
            if (checkAppHash()) {
                judgeVmallVersionCode();
            } else {
                jumpDownload(packageName, appId);
            }
        } else {
            jumpDownload(packageName, appId);
        }
    }

    /**
     * With no payable bank card, the add-card dialog is shown and the flow waits on its buttons.
     * Positive opens card selection, and negative continues with judgeAppHashSign.
     */
    public final void checkBankCardsThenJudge() {
        bankCardList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        if (bankCardList == null || bankCardList.isEmpty()) {
            //无卡提示
            showDialogTip(DIALOG_ADD_CARD, getString(R.string.huaweipay_note),
                    getString(R.string.bankcard_hwmall_addbankcard_tip), getString(R.string.smallchange_sure),
                    getString(R.string.nfc_cancel), false);
        } else {
            judgeAppHashSign();
        }
    }

    /**
     * A version at or above MIN_VMALL_VERSION opens the app home page. Otherwise a dialog with no
     * negative button is shown, and its positive click starts the download.
     */
    public final void judgeVmallVersionCode() {
        LogC.infoWithFlag(TAG, " judgeVmallVersionCode", false);
        String versionName = getAppVersionName(packageName);
        if (judgeVmallVersionName(versionName)) {
            jumpVmallAppHomePage();
        } else {
            showDialogTip(DIALOG_DOWNLOAD_VMALL, getString(R.string.huaweipay_note),
                    getString(R.string.bankcard_hwmall_downloadvmall_tip), getString(R.string.smallchange_sure),
                    "", false);
        }
    }

    public final boolean judgeVmallVersionName(String versionName) {
        LogC.infoWithFlag(TAG, " judgeVmallVersionName", false);
        if (TextUtils.isEmpty(versionName)) {
            LogC.infoWithFlag(TAG, " judgeVmallVersionName,currentVersion is null", false);
            return false;
        }

        String[] currentVersions = versionName.split("\\.");
        String[] minVersions = MIN_VMALL_VERSION.split("\\.");
        int size = currentVersions.length;
        if (size != minVersions.length) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (parseVersionNumber(currentVersions[i]) > parseVersionNumber(minVersions[i])) {
                return true;
            }
            if (parseVersionNumber(currentVersions[i]) < parseVersionNumber(minVersions[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Passes 0 as the fallback value to StringUtil.parseInt.
     */
    public final int parseVersionNumber(String version) {
        return StringUtil.parseInt(version, 0);
    }

    /**
     * The emptiness check reads the packageName field, while the helper gets the parameter. Every
     * caller in this class passes that field, so both are the same value here.
     */
    public final void jumpDownload(String packageName, String appId) {
        LogC.infoWithFlag(TAG, " jumpDownload", false);
        if (TextUtils.isEmpty(this.packageName) || TextUtils.isEmpty(appId)) {
            LogC.infoWithFlag(TAG, " jumpDownload mPackageName or appId is null", false);
            return;
        }
        appOpenHelper = new AppOpenOrDownHelper(this, packageName, appId);
        appOpenHelper.downloadApp();
    }

    /**
     * Same guard as jumpDownload, but on the parameter. It is called only after the installed
     * app's signature has matched.
     */
    public final void jumpAppOrAppMarket(String packageName, String appId) {
        LogC.infoWithFlag(TAG, " jumpAppOrAppMarket", false);
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appId)) {
            LogC.infoWithFlag(TAG, " jumpAppOrAppMarket mPackageName or appId is null", false);
            return;
        }
        appOpenHelper = new AppOpenOrDownHelper(this, packageName, appId);
        appOpenHelper.openAppOrMarket();
    }

    /**
     * Redirect to the HuaWei Wallet client, select the Card interface
     */
    public final void jumpToChooseCard() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        // An explicit component in the context's own package, plus the deep-link data, selects the
        // card-choosing screen.
        safeIntent.setClassName(mContext, THIRD_INVOKE_ACTIVITY);
        safeIntent.setAction(Intent.ACTION_VIEW);
        safeIntent.setData(Uri.parse(WALLET_CHOOSE_CARD_URL));
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
    }

    /**
     * Opens the VMall app home page
     */
    public final void jumpVmallAppHomePage() {
        LogC.infoWithFlag(TAG, " jumpVamllAppHomePage", false);
        SafeIntent safeIntentMall = new SafeIntent(new Intent());
        safeIntentMall.setAction(Intent.ACTION_VIEW);
        safeIntentMall.setPackage("com.vmall.client");
        String schemeUrl = buildVmallSchemeUrl();
        safeIntentMall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Nothing is started when buildVmallSchemeUrl returns null. The package set above limits
        // which app the VIEW intent can resolve to.
        if (!TextUtils.isEmpty(schemeUrl)) {
            safeIntentMall.setData(Uri.parse(schemeUrl));
            SafeStartActivityUtil.startContextActivity(mContext, safeIntentMall);
        }
    }

    //report mall event
    public final void reportHwPayMall(String eventId, String userId, String mallName) {
        LogC.infoWithFlag(TAG, "reportHwPayMall eventType:" + eventId, false);
        // Every event carries a millisecond timestamp under "timeStmp". Only the two known event
        // IDs add eventType and userId, and only EVENT_CONCRETE_MALL adds mallName, so an unknown
        // ID reports the timestamp alone.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("timeStmp", System.currentTimeMillis() + "");
        if (EVENT_HUAWEI_PAY_MALL.equals(eventId)) {
            linkedHashMap.put("eventType", eventId);
            linkedHashMap.put("userId", userId);
        } else if (EVENT_CONCRETE_MALL.equals(eventId)) {
            linkedHashMap.put("eventType", eventId);
            linkedHashMap.put("userId", userId);
            linkedHashMap.put("mallName", mallName);
        }
        HiServerEventUtil.reportEvent(this, 1000008L, linkedHashMap);
    }

    /**
     * Opens the merchant app or downloads it
     */
    public final void startJumpApp(MerInfo merInfo) {
        LogC.infoWithFlag(TAG, " startJumpApp", false);
        packageName = merInfo.getPackageName();
        appSignHash = merInfo.getAppHash();
        // appId is the last "/" segment of the redirect URL: a redirect of "a/b/C100" gives
        // "C100". String.split drops trailing empty strings, so "a/b/" gives "b".
        String[] urlList = new String[0];
        String redirectUrl = merInfo.getRedirectUrl();
        if (!TextUtils.isEmpty(redirectUrl)) {
            urlList = new String[redirectUrl.split("/").length];
        }
        if (urlList.length > 0) {
            urlList = redirectUrl.split("/");
        }
        if (urlList.length > 0) {
            appId = urlList[urlList.length - 1];
        }

        // All three values are required; if any is empty the tap does nothing.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appSignHash) || TextUtils.isEmpty(appId)) {
            return;
        }
        //判断当前跳转的app是否为vmall
        if (packageName.contains(VMALL_KEYWORD)) {
            // A package name containing "vmall" takes the bank-card and version route instead of a
            // direct open.
            checkBankCardsThenJudge();
        } else if (PackageUtil.isAppInstalled(mContext, packageName)) {
            //判断上架的签名和用户替换的签名是否一致
            if (checkAppHash()) {
                jumpAppOrAppMarket(packageName, appId);
            } else {
                jumpDownload(packageName, appId);
            }
        } else {
            jumpDownload(packageName, appId);
        }
    }

    public final void startJumpWeb(MerInfo merInfo) {
        LogC.infoWithFlag(TAG, " startJumpWeb", false);
        // An empty redirect URL does nothing. Otherwise the in-app web view opens with the
        // merchant name as title and back navigation enabled.
        webUrl = merInfo.getRedirectUrl();
        if (!TextUtils.isEmpty(webUrl)) {
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setUrl(webUrl);
            intentData.setTitle(merInfo.getMerName());
            intentData.setCanGoBack(true);
            intentData.setDicName("BankCard_CommonBusiness");
            WalletWebViewActivity.launchWalletWebView(this, intentData);
        }
    }

    /**
     * Callback for the mall list result
     */
    @Override
    public void onMallListResult(final int responseCode, final List<MerInfo> mallList) {
        LogC.infoWithFlag(TAG, " hwMallListResult responseCode：" + responseCode, false);
        // Code 0 is success, -1 is network failure, and any other code is a load error. A null
        // list on success keeps the previous merchantList, so the grid keeps its old entries.
        if (responseCode == 0) {
            if (mallList != null) {
                // merchantList is replaced before the message is sent, so the handler and
                // onItemClick both see the new list.
                merchantList = mallList;
            }
            handler.sendEmptyMessage(MSG_MALL_LIST_OK);
        } else if (responseCode == -1) {
            handler.sendEmptyMessage(MSG_NETWORK_FAIL);
        } else {
            handler.sendEmptyMessage(MSG_LOAD_ERROR);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int aResultCode) {
        super.onAlertDialogNegativeClick(aResultCode);
        // Declining to add a card still lets the user go on to the vmall app check.
        if (DIALOG_ADD_CARD == aResultCode) {
            judgeAppHashSign();
        } else {
            LogC.infoWithFlag(TAG, " onAlertDialogNegativeClick default", false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int aResultCode) {
        super.onAlertDialogPositiveClick(aResultCode);
        switch (aResultCode) {
            case DIALOG_ADD_CARD:
                jumpToChooseCard();
                break;
            case DIALOG_DOWNLOAD_VMALL:
                //downLoad the vmall App
                jumpDownload(packageName, appId);
                break;
            default:
                LogC.infoWithFlag(TAG, " onAlertDialogPositiveClick default", false);
                break;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the failure layout retries the load, while the button opens the system network
        // settings instead.
        if (id == R.id.network_fail_layout) {
            LogC.infoWithFlag(TAG, "onClick network_fail_layout", false);
            initData();
        } else if (id == R.id.set_network_button) {
            LogC.infoWithFlag(TAG, "onClick set_network_button", false);
            BaseLibUtil.openNetworkSettings(this.getApplicationContext());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(getString(R.string.bankcard_hwpaymall_title));
        setContentView(R.layout.activity_hw_pay_mall);
        com.huawei.wallet.customview.util.UiUtil.applyCurrentPadding(findViewById(R.id.root));
        // Account info is read before initData, which uses it for the page event. initView runs
        // first so the adapter exists before any result arrives.
        accountInfo = AccountManager.getInstance().getAccountInfo2();
        initView();
        initData();
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogC.infoWithFlag(TAG, " onItemClick position：" + position, false);
        MerInfo merInfo;
        if (position >= 0) {
            // position indexes merchantList, the list the adapter was last given.
            merInfo = merchantList.get(position);
            // A tap acts only when account info is present. Redirect type "1" opens a web page,
            // "2" opens an app, and any other type does nothing.
            if (null != accountInfo && null != merInfo) {
                if (!TextUtils.isEmpty(merInfo.getAppName())) {
                    reportHwPayMall(EVENT_CONCRETE_MALL, accountInfo.getUserId(), merInfo.getAppName());
                }
                mallType = merInfo.getRedirectType();
                if (!TextUtils.isEmpty(mallType)) {
                    if (MALL_TYPE_WEB.equals(mallType)) {
                        startJumpWeb(merInfo);
                    } else if (MALL_TYPE_APP.equals(mallType)) {
                        startJumpApp(merInfo);
                    }
                }
            }
        }
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The adapter's clearIcon runs on every stop; the adapter is null only if initView never
        // ran.
        if (gridAdapter != null) {
            gridAdapter.clearIcon();
        }
    }

    /**
     * Returns true only when appSignHash equals one of the installed package's signature hashes. A
     * certificate or algorithm error, a null or empty hash list, or an empty appSignHash all
     * return false.
     */
    public final boolean checkAppHash() {
        LogC.infoWithFlag(TAG, " checkAppHash", false);
        try {
            signHashList = new LinkedList<String>();
            signHashList = PackageSignatureUtil.getSignatureHashes(mContext, packageName);
        } catch (CertificateException e) {
            LogC.errorWithFlagRaw(TAG, "checkAppHash failed. CertificateException : ", false);
            return false;
        } catch (NoSuchAlgorithmException e) {
            LogC.errorWithFlagRaw(TAG, "checkAppHash failed. NoSuchAlgorithmException : ", false);
            return false;
        }
        if (!TextUtils.isEmpty(appSignHash) && signHashList != null && !signHashList.isEmpty()) {
            for (int i = 0; i < signHashList.size(); i++) {
                if (appSignHash.equals(signHashList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Queries the parameter's package when the packageName field is set, and the context's own
     * package when the field is empty. Returns null if the package is missing or the lookup
     * throws; that makes judgeVmallVersionName fail and leads to the download dialog.
     */
    public final String getAppVersionName(String packageName) {
        LogC.infoWithFlag(TAG, " getAppVersionCode", false);
        PackageManager manager = mContext.getPackageManager();
        String appVersionName = null;
        if (manager != null) {
            try {
                PackageInfo appInfo = manager.getPackageInfo(
                        TextUtils.isEmpty(this.packageName) ? mContext.getPackageName() : packageName, 0);
                if (appInfo != null) {
                    appVersionName = appInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogC.errorWithFlagRaw(TAG, " getAppVersionCode PackageManager.NameNotFoundException | RuntimeException", false);
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, " getAppVersionCode PackageManager.NameNotFoundException | RuntimeException", false);
            }
        }
        return appVersionName;
    }
}
