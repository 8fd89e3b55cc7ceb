/*
 * Shows an issuer's introduction web page with an open button and a scrolling notice bar for one
 * transit card. onCreate checks the launch extras, starts a traffic card info query, attaches the
 * web listener and then loads the page with the issuerId appended. The open button stays hidden
 * until a page load finishes without error. A card info reply leads to a stop-service status
 * query; its answer sets bindingInProgress, changes whether the button is enabled and, when true,
 * requests card notices. Tapping the button hands the issuer package, market id and jump URL to
 * AppOpenOrDownHelper. Tapping the notice bar opens the current notice's link and reports an
 * analytics event.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.widget.AutoScrollTextView;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class Jump3rdAppIntroActivity extends NFCBaseActivity implements View.OnClickListener,
    QueryTrafficCardInfoCallback, QueryCardNoticeCallback {

    public static final String TAG33 = "Jump3rdAppIntroActivity";

    /**
     * The last non-empty notice list received. The notice bar click indexes it with the scroller's
     * current position.
     */
    public List<CardNotice> noticeList;

    public Button openButton;

    public H5ContainerView webContainer;

    public String url;

    public String issuerAppMarketId;

    public String issuerAppPkg;

    public String issuerAppName;

    public String jumpUrl;

    public String issuerId;

    public String title;

    public RelativeLayout noticeLayout;

    public AutoScrollTextView noticeTextView;

    public AppOpenOrDownHelper appOpenHelper;

    public CardInfoManagerApi cardInfoManager;

    /**
     * Set in onPause and cleared in onResume, where it causes the button to be shown again after
     * the user returns.
     */
    public boolean hasPaused = false;

    /**
     * Mirrors the latest stop-service status. While it is true, showLoadSuccess leaves the
     * button's enabled state alone, so a page load cannot re-enable it.
     */
    public boolean bindingInProgress = false;

    /**
     * Returns false, which makes onCreate finish, when the intent is null, reading the bundle
     * throws, or StringUtil.isEmpty reports the required values as empty. The required values are
     * url, app package, market id, app name and issuer id; jumpUrl and title may be absent.
     */
    private boolean initParams() {
        Intent intent = getIntent();
        if (intent == null) {
            LogC.e(TAG33, "initParams, intent == null");
            return false;
        }
        Bundle data = new SafeIntent(intent).getExtras();
        try {
            parseBundle(data);
        } catch (RuntimeException e) {
            LogC.j(TAG33, "parse bundle failed", false);
            finish();
            return false;
        }
        if (StringUtil.isEmpty(true, url, issuerAppPkg, issuerAppMarketId, issuerAppName, issuerId)) {
            LogC.e(TAG33, "initParams, illegal params");
            return false;
        }
        // Application-context manager kept for the later notice query made from applyLoadingState.
        cardInfoManager = LogicApiFactory.createCardInfoManagerApi(getApplicationContext());
        return true;
    }

    /**
     * Static bridges that the anonymous web listener uses to reach the activity's load-state
     * methods.
     */
    public static void handlePageLoaded(Jump3rdAppIntroActivity activity) {
        activity.showLoadSuccess();
    }

    public static void handlePageError(Jump3rdAppIntroActivity activity) {
        activity.showLoadFailed();
    }

    /**
     * Receives the stop-service status. True records a binding in progress, asks cardInfoManager
     * for this issuer's notices with this activity as callback, and disables the button. False
     * clears the flag and enables the button. The button change goes through UIUtil.runOnUIThread,
     * whichever thread delivered the status.
     */
    private void applyLoadingState(Boolean loading) {
        if (loading) {
            bindingInProgress = true;
            this.cardInfoManager.queryCardNotice(issuerId, "2", this);
        } else {
            bindingInProgress = false;
        }

        UIUtil.runOnUIThread(() -> setOpenButtonEnabled(loading));
    }

    private void loadUrl(String url) {
        webContainer.setUrl(url);
        webContainer.G();
    }
    /**
     * loadFailed lets onPageFinished tell a clean load from one that reported an error. It is
     * reset on every page start, so a later successful load shows the button again. If
     * onPageFinished follows an error, handlePageError runs a second time, which only hides the
     * button again.
     */
    private void initListener() {
        webContainer.setSafeWebViewListener(new SafeWebViewListenerAdapter() {
            public boolean loadFailed = false;

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                loadFailed = false;
            }

            @Override
            public void onPageFinished(String url) {
                LogC.k(TAG33, "onPageFinished.");
                if (!loadFailed) {
                    handlePageLoaded(Jump3rdAppIntroActivity.this);
                } else {
                    handlePageError(Jump3rdAppIntroActivity.this);
                }
            }

            @Override
            public void onReceivedNetworkError(int errorCode, String description,
                String failingUrl) {
                loadFailed = true;
                handlePageError(Jump3rdAppIntroActivity.this);

            }

            @Override
            public void onReceivedOtherError(int errorCode, String description) {
                loadFailed = true;
                handlePageError(Jump3rdAppIntroActivity.this);
            }
        });
    }

    /**
     * Relies on title from initParams. It registers this activity as the click listener of both
     * the notice bar and the open button, and both clicks are dispatched in onClick.
     */
    private void initView() {
        showTitleText(title);

        noticeLayout = (RelativeLayout) findViewById(R.id.opencard_notice);
        noticeLayout.setOnClickListener(this);

        noticeTextView = (AutoScrollTextView) noticeLayout.findViewById(R.id.astv_notice_content);

        webContainer = (H5ContainerView) findViewById(R.id.buscard_guide_webview);

        openButton = (Button) findViewById(R.id.open_button);
        openButton.setOnClickListener(this);
        UiUtil.setButtonHeightAndMinWidth(this, openButton);
    }

    /**
     * Copies each known key only when it is present, so missing keys leave their fields null. A
     * null bundle leaves all of them unset, and initParams then rejects the launch.
     */
    public final void parseBundle(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("intent_bundle_url")) {
                url = bundle.getString("intent_bundle_url");
            }
            if (bundle.containsKey("intent_bundle_issuer_app_marketid")) {
                issuerAppMarketId = bundle.getString("intent_bundle_issuer_app_marketid");
            }
            if (bundle.containsKey("intent_bundle_issuer_app_pkg")) {
                issuerAppPkg = bundle.getString("intent_bundle_issuer_app_pkg");
            }
            if (bundle.containsKey("intent_bundle_issuer_app_name")) {
                issuerAppName = bundle.getString("intent_bundle_issuer_app_name");
            }
            if (bundle.containsKey("jump_url")) {
                jumpUrl = bundle.getString("jump_url");
            }
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("issuerId")) {
                issuerId = bundle.getString("issuerId");
            }
        }
    }

    /**
     * The parameter is the in-progress flag, so passing true disables the button.
     */
    public final void setOpenButtonEnabled(Boolean bindingInProgress) {
        openButton.setEnabled(!bindingInProgress);
    }

    /**
     * Ignores a non-zero code or missing issuer info. Otherwise it asks for the stop-service
     * status of the card's issuer and feeds the answer into applyLoadingState.
     */
    @Override
    public void onTrafficCardInfo(int retCode, TrafficCardInfo cardInfo) {

        if (retCode != 0 || cardInfo == null || cardInfo.getIssuerInfo() == null) {
            return;
        }
        new TransStopServiceManager()
            .queryStatusFor1(cardInfo.getIssuerInfo().getIssuerId(),
                loading -> applyLoadingState(loading));
    }

    public final void showLoadFailed() {
        LogC.a(TAG33, "load failed");
        openButton.setVisibility(View.GONE);
    }

    /**
     * Also called from onResume after a pause, so the button becomes visible there whatever the
     * earlier load outcome was.
     */
    public final void showLoadSuccess() {
        LogC.k(TAG33, "load success");
        openButton.setVisibility(View.VISIBLE);
        openButton.setText(getString(R.string.transportation_webview_open_card_button));
        if (!bindingInProgress) {
            openButton.setEnabled(true);
        }
    }

    /**
     * Hides and disables the button while the page loads; only showLoadSuccess reveals it again.
     */
    public final void showLoading() {
        LogC.a(TAG33, "loadingProgress");
        openButton.setVisibility(View.GONE);
        openButton.setEnabled(false);
    }

    /**
     * The helper is built on first use and then reused. A third-party tip toast appears before
     * every isAppInstalled call on it.
     */
    public final void openOrDownloadIssuerApp() {
        if (this.appOpenHelper == null) {
            this.appOpenHelper = new AppOpenOrDownHelper(this, issuerAppPkg,
                issuerAppMarketId, jumpUrl);
        }
        ToastManager.showToastText(this,
            getString(ResourceUtil.getStringId(this, "hw_life_third_party_tips")));

        this.appOpenHelper.isAppInstalled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nfc_buscard_guide_layout);
        if (!initParams()) {
            LogC.e(TAG33, "initParams failed");
            finish();
            return;
        }
        initView();
        // This manager, tied to the activity, issues the card info query whose reply arrives in
        // onTrafficCardInfo.
        CardInfoManagerApi cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(this);
        cardInfoManagerApi.queryTrafficCardInfo(issuerId, 1, this);
        initListener();
        // The button is hidden before loading starts, so it appears only once the listener reports
        // a finished load.
        showLoading();
        // The issuer id is joined with "&", so the page receives it as an extra query parameter
        // after whatever url already holds.
        loadUrl(url + "&issuerId=" + issuerId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        hasPaused = true;
        LogC.k(TAG33, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.k(TAG33, "onResume hasPaused " + hasPaused);
        if (hasPaused) {
            showLoadSuccess();
            hasPaused = false;
        }
    }

    @Override
    public void onCardNotices(List<CardNotice> cardNotices) {
        // Late replies are dropped once the activity is finishing, so they never touch views of a
        // closing screen.
        if (isFinishing()) {
            LogC.k(TAG33, "dismissQueryCardNoticeCallbackProgress, activity is finishing");
            return;
        }

        // An empty reply, judged by ListUtils.b, hides the bar. Otherwise the list is stored for
        // click handling and the scroller is started on it.
        if (ListUtils.b(cardNotices)) {
            noticeLayout.setVisibility(View.GONE);
            return;
        }
        LogC.k(TAG33, "noticeList size : " + cardNotices.size());
        noticeLayout.setVisibility(View.VISIBLE);
        noticeList = cardNotices;
        noticeTextView.setData(noticeList);
        noticeTextView.start();

    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // A click that WalletDoubleClickUtil reports as repeated is dropped. The analytics click
        // hook is still called on that path and on the normal path.
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG33)) {
            LogC.k(TAG33, " whetherClick twice or more");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (R.id.open_button == v.getId()) {
            openOrDownloadIssuerApp();
        } else if (R.id.opencard_notice == v.getId()) {
            // The scroller's current position picks the tapped notice and indexes noticeList
            // directly.
            int currentId = noticeTextView.getCurrentPosition();
            // The web view opens only when both title and click URL of the current notice pass
            // StringUtil.isEmpty. The analytics event is sent in every case.
            if (noticeList != null
                && !StringUtil.isEmpty(noticeList.get(currentId).getTitle(), true)
                && !StringUtil.isEmpty(noticeList.get(currentId).getClickUrl(), true)) {
                WalletWebViewIntentData intentData = new WalletWebViewIntentData();
                intentData.setUrl(noticeList.get(currentId).getClickUrl());
                intentData.setTitle(noticeList.get(currentId).getTitle());
                intentData.setShowHintWhenOpenThirdH5(true);
                WalletWebViewActivity.launchWalletWebView(this, intentData);
            }
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(this,
                "Transportation_Function_Bind_Card_BindCard_Announce", issuerId);
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
