/*
 * Shows a guide web page for a transit-card issuer and, once the page loads, offers a button that
 * opens or downloads the issuer's app. onCreate reads the intent extras and finishes if a required
 * one is missing; otherwise it binds the views, installs the web listener, hides the button and
 * starts loading. The web listener shows or hides the button depending on whether an error arrived
 * during the current page load. On resume after a pause the button is shown again, and the
 * activity finishes when the TA manager finds no card for the issuer.
 */
package com.huawei.nfc.carrera.ui.bus.removecard;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 深度引导界面
 *
 */
public class GuideWebViewActivity extends NFCBaseActivity implements View.OnClickListener
{
    /**
     * Also the key for the repeat-click check in onClick.
     */
    public static final String TAG = GuideWebViewActivity.class.getSimpleName();

    /**
     * webview
     */
    public H5ContainerView webView;

    /**
     * open button
     */
    public Button openButton;

    /**
     * url
     */
    public String url;

    /**
     * title
     */
    public String title;

    /**
     * issuerInfo
     */
    public IssuerInfoItem issuerInfo;

    /**
     * issuerId
     */
    public String issuerId;

    /**
     * 三方应用的包名
     */
    public String issuerAppPackage;

    /**
     * 三方应用的市场id
     */
    public String issuerAppMarketId;

    /**
     * 三方应用的名称
     */
    public String issuerAppName;

    /**
     * Optional; passed to AppOpenOrDownHelper and not checked by initParams.
     */
    public String deleteUrl;

    /**
     * 应用打开/下载助手
     */
    public AppOpenOrDownHelper appOpenHelper;

    public long startTime;

    /**
     * Set in onPause and consumed in onResume to show the open button again once the activity
     * returns to the foreground.
     */
    public boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_buscard_guide_layout);
        // On failure the method returns before initView, so webView and openButton stay null and
        // nothing else may run.
        if (!initParams()) {
            LogC.error(TAG, "initParams failed");
            finish();
            return;
        }

        initView();
        initListener();

        // showLoading runs before loadUrl so the button stays hidden until onPageFinished reports
        // success.
        showLoading();
        loadUrl(url);
    }

    /**
     * issuerInfo is looked up before the bundle is parsed and may be null; this only skips the
     * card check in onResume. url, package, market id and app name are required, while title and
     * deleteUrl are optional. A RuntimeException while reading the bundle also ends the activity.
     */
    private boolean initParams()
    {
        Intent intent = getIntent();
        if (intent == null) {
            LogC.error(TAG, "initParams, intent == null");
            return false;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        Bundle bundle = safeIntent.getExtras();
        issuerId = safeIntent.getStringExtra("traffic_card_issuerId");
        issuerInfo = WalletCardInfoDBManager.getInstance(this).getIssuerInfo(issuerId);

        /**
         * parse bundle
         */
        try {
            if (bundle != null) {
                if (bundle.containsKey("intent_bundle_url")) {
                    url = TransportCommonUtil
                            .formatUrl(bundle.getString("intent_bundle_url"));
                }

                if (bundle.containsKey("title")) {
                    title = bundle.getString("title");
                }

                if (bundle.containsKey("intent_bundle_issuer_app_pkg")) {
                    issuerAppPackage = bundle.getString("intent_bundle_issuer_app_pkg");
                }

                if (bundle.containsKey("intent_bundle_issuer_app_marketid")) {
                    issuerAppMarketId = bundle.getString("intent_bundle_issuer_app_marketid");
                }

                if (bundle.containsKey("intent_bundle_issuer_app_name")) {
                    issuerAppName = bundle.getString("intent_bundle_issuer_app_name");
                }

                if (bundle.containsKey("jump_delete_url")) {
                    deleteUrl = bundle.getString("jump_delete_url");
                }
            }

        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "parse bundle failed", false);
            finish();
            return false;
        }

        /**
         * check params
         */
        if (StringUtil.isEmpty(url, true)
                || StringUtil.isEmpty(issuerAppPackage, true)
                || StringUtil.isEmpty(issuerAppMarketId, true)
                || StringUtil.isEmpty(issuerAppName, true)) {
            LogC.error(TAG, "initParams, illegal params");
            return false;
        }

        return true;
    }

    private void loadUrl(String webUrl)
    {
        webView.setUrl(webUrl);
        webView.load();
    }

    private void showLoadFailed()
    {
        LogC.debug(TAG, "loadWebviewFailed");
        openButton.setVisibility(View.GONE);
    }

    private void showLoadSuccess()
    {
        LogC.debug(TAG, "loadWebviewSuccess");
        openButton.setVisibility(View.VISIBLE);
        openButton.setText(getString(R.string.transportation_webview_delete_card_button));
        openButton.setEnabled(true);
    }

    private void showLoading()
    {
        LogC.debug(TAG, "loadingProgress");
        openButton.setVisibility(View.GONE);
        openButton.setEnabled(false);
    }


    /**
     * The helper is created on the first tap and reused, so later taps keep the package, market id
     * and deleteUrl from the first one; the card-type flag is set again before each start.
     */
    private void openOrDownloadApp()
    {
        if (appOpenHelper == null) {
            appOpenHelper = new AppOpenOrDownHelper(this, issuerAppPackage, issuerAppMarketId, deleteUrl);
        }

        appOpenHelper.setCardTypeFive((IssuerInfoUtils.isCardTypeFiveById(this, issuerId)));
        appOpenHelper.start();
    }

    /**
     * hasError is reset when a page starts. Any error sets it and hides the button at once, and
     * onPageFinished then chooses between showing and hiding from the flag. A load with an error
     * therefore ends hidden even when onPageFinished comes after the error, and a clean reload
     * enables the button again.
     */
    private void initListener()
    {
        webView.setSafeWebViewListener(new SafeWebViewListenerAdapter()
        {
            private boolean hasError = false;

            @Override
            public void onPageFinished(String s)
            {
                LogC.info(TAG, "onPageFinished.");
                if (!hasError) {
                    onWebLoadSuccess(GuideWebViewActivity.this);
                } else {
                    onWebLoadFailed(GuideWebViewActivity.this);
                }
            }

            @Override
            public void onPageStarted(String s, Bitmap bitmap)
            {
                hasError = false;
            }

            @Override
            public void onReceivedNetworkError(int i, String s, String s1)
            {
                hasError = true;
                onWebLoadFailed(GuideWebViewActivity.this);
            }

            @Override
            public void onReceivedOtherError(int errorCode, String s)
            {
                hasError = true;
                onWebLoadFailed(GuideWebViewActivity.this);
            }
        });
    }

    public static void onWebLoadSuccess(GuideWebViewActivity activity)
    {
        activity.showLoadSuccess();
    }

    public static void onWebLoadFailed(GuideWebViewActivity activity)
    {
        activity.showLoadFailed();
    }

    /**
     * Must run before initListener and showLoading, which use webView and openButton; title may be
     * null when the extra was absent.
     */
    private void initView()
    {
        showTitleText(title);
        webView = (H5ContainerView) findViewById(R.id.buscard_guide_webview);

        openButton = (Button) this.findViewById(R.id.open_button);
        openButton.setOnClickListener(this);

        UiUtil.setButtonHeightAndMinWidth(this, openButton);
    }

    /**
     * A repeated tap inside the double-click window is only logged and instrumented. Otherwise a
     * tap on open_button starts the open-or-download flow.
     */
    @Override
    @HAInstrumented
    public void onClick(View v)
    {
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogC.info(TAG, " whetherClick twice or more");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (R.id.open_button == v.getId()) {
            openOrDownloadApp();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Button sizing is applied again after a configuration change that the activity handles
        // without being recreated.
        UiUtil.setButtonHeightAndMinWidth(this, openButton);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LogC.info(TAG, "onResume hasPaused " + paused);

        // Resuming after a pause makes the button visible and enabled even if the last load had
        // failed.
        if (paused) {
            showLoadSuccess();
            paused = false;
        }

        // Without issuerInfo the card check below is skipped.
        if (null == issuerInfo) {
            return;
        }

        // On each resume the activity finishes if no card is found for this issuer id.
        if (WalletTaManager.getOrInitInstance(this).queryCardByWalletId(issuerInfo.getIssuerId())
                == null) {
            finish();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        paused = true;
        LogC.info(TAG, "onPause");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
