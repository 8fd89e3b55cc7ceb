/*
 * Hosts the PrivaTra web page used to open a blue code account, in a window marked secure. Launch
 * data from the intent sets the title and which web fragment to load. One of three areas is shown
 * at a time: the web container, a load-failed layout, or a no-network view, and the last two retry
 * the load. When opened from BlueAccountVerifyActivity (matched by source class name), closing may
 * first ask the user to verify and then opens BlueAccountAddResultActivity, and destruction
 * broadcasts a data refresh. A local broadcast receiver exists only between onResume and onPause;
 * webFlowActive is set from outside, cleared on finish and read by isResumeAllowed.
 */
package com.huawei.wallet.business.privatra.impl.view.impl;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.setting.QueryFailedLayout;
import com.huawei.pay.ui.setting.WebViewNetErrorView;
import com.huawei.platform.MultiWindowModeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraWebViewIntentData;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraLanguageUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraUtil;
import com.huawei.wallet.business.privatra.impl.view.base.PrivaTraBaseActivity;
import com.huawei.wallet.business.privatra.impl.view.inter.PrivaTraVerifyCallback;
import com.huawei.wallet.business.privatra.impl.view.webview.PrivaTraWebViewBroadcastReceiver;
import com.huawei.wallet.business.privatra.impl.view.webview.PrivaTraWebViewUtil;
import com.huawei.wallet.business.privatra.impl.view.widget.CustomizedTitleBar;
import com.huawei.wallet.business.financialcommon.api.util.StatusBarUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.HwSecureScreen;

import java.io.Serializable;

/**
 * 蓝码开通帐户网页页面
 *
 */
public class BlueAccountWebViewActivity extends PrivaTraBaseActivity {
    /**
     * Local broadcast action for changed card data. This page sends it on destroy when opened from
     * verification; BlueAccountVerifyActivity sends it after loading cards.
     */
    public static final String ACTION_REFRESH_PRIVATRA_DATA = "NOTIFY_REFRESH_PRIVATRA_DATA";
    public static final String TAG = "BlueAccountWebViewActivity";
    /**
     * Must hold a PrivaTraWebViewIntentData. Anything else makes onCreate finish at once.
     */
    public static final String KEY_INTENT_DATA = "privatra_web_view_intent_data_key";

    public QueryFailedLayout loadFailLayout;

    public WebViewNetErrorView netErrorView;

    public FrameLayout webViewContainer;

    public CustomizedTitleBar titleBar;

    public BroadcastReceiver webViewReceiver;

    /**
     * Null until initData succeeds. onCreate stops before any view setup if it stays null, so code
     * that can still run afterwards, finish and onDestroy, must tolerate null.
     */
    public PrivaTraWebViewIntentData intentData;

    /**
     * Cleared by finish and set through setWebFlowActive by callers outside this class.
     */
    public boolean webFlowActive = false;

    /**
     * Accepts the extra only if it is a PrivaTraWebViewIntentData. A missing extra and one of
     * another type both return false and leave intentData unchanged.
     */
    private boolean initData() {
        Serializable serializableExtra = new SafeIntent(getIntent()).getSerializableExtra(KEY_INTENT_DATA);
        PrivaTraWebViewIntentData privaTraWebViewIntentData = serializableExtra instanceof PrivaTraWebViewIntentData ? (PrivaTraWebViewIntentData) serializableExtra : null;
        if (privaTraWebViewIntentData == null) {
            LogC.error(TAG, "initData data == null");
            return false;
        }
        intentData = privaTraWebViewIntentData;
        return true;
    }

    /**
     * Non-translucent status bar whose icon darkness follows dark mode; it also hides the base
     * activity's header.
     */
    private void initStatusBar() {
        StatusBarUtil.setStatusBarTranslucent(this, false);
        StatusBarUtil.setStatusBarDarkIcon(this, BaseActionBarUtil.isDarkMode(this));
        hideHead();
    }

    @HAInstrumented
    private void onRetryClick(View view) {
        loadWebPage();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onNetRefreshClick(View view) {
        loadWebPage();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onTitleBackClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * After each of these three methods, exactly one of the three areas is visible.
     */
    public final void showWebView() {
        webViewContainer.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    public final void showLoadFailed() {
        webViewContainer.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

    public final void showNoNetwork() {
        webViewContainer.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Also the retry action of both error views. The network is checked first, then the page type.
     * The fragment for that type replaces whatever the container held, so a retry does not stack
     * fragments. commitAllowingStateLoss lets the swap go through even after state was saved.
     * Example: offline shows the no-network view; online with a null page type shows the
     * load-failed view.
     */
    private void loadWebPage() {
        if (!NetworkUtil.isNetworkAvailable(BaseCommonContext.getContext())) {
            postNoNetwork();
            return;
        }

        PrivaTraLanguageUtil.init(getApplicationContext());

        if (intentData.getPageType() == null) {
            postLoadFailed();
            return;
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.web_view_container, PrivaTraWebViewUtil.createFragment(intentData.getPageType())).commitAllowingStateLoss();
        // The network is checked again before the container is revealed.
        showWebViewIfOnline();
    }

    private void initListener() {
        loadFailLayout.setRetryButtonOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BlueAccountWebViewActivity.this.onRetryClick(view);
            }
        });
        netErrorView.setNetRefreshButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BlueAccountWebViewActivity.this.onNetRefreshClick(view);
            }
        });
        titleBar.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BlueAccountWebViewActivity.this.onTitleBackClick(view);
            }
        });
    }

    private void initView() {
        loadFailLayout = (QueryFailedLayout) findViewById(R.id.load_fail_layout);
        netErrorView = (WebViewNetErrorView) findViewById(R.id.no_net_layout);
        webViewContainer = (FrameLayout) findViewById(R.id.web_view_container);

        titleBar = (CustomizedTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(intentData.getTitle());

        updateMultiWindowLayout(MultiWindowModeUtil.isActivityInMultiWindowMode());
    }

    /**
     * Null-safe because finish and onDestroy can run after initData failed and intentData was
     * never set.
     */
    public final boolean isFromVerifyActivity() {
        PrivaTraWebViewIntentData privaTraWebViewIntentData = intentData;
        if (privaTraWebViewIntentData == null) {
            return false;
        }
        return TextUtils.equals(privaTraWebViewIntentData.getSourceClassName(), BlueAccountVerifyActivity.class.getName());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (BaseActionBarUtil.isDarkMode(this)) {
            // Applies a fixed status bar colour in dark mode only.
            getWindow().setStatusBarColor(-436207616);
        }
        HwSecureScreen.setSecureScreen(getWindow(), true);
        setContentView(R.layout.privatra_webview_activity_layout);

        UiUtil.adaptRootView(findViewById(R.id.root));
        // 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, applied to the root view.
        ViewCompat.setImportantForAccessibility(findViewById(R.id.root), 2);
        // Without valid launch data the page closes before any view is looked up, because initView
        // reads the title from intentData.
        if (!initData()) {
            LogC.error(TAG, "checkDataValidate : data is not validate");
            finish();
            return;
        }
        setTitle(intentData.getTitle());
        initView();
        initListener();
        loadWebPage();
        initStatusBar();
    }

    @Override
    public void finish() {
        // The flag is cleared on every close attempt, including one that first waits for
        // verification.
        webFlowActive = false;
        if (!isFromVerifyActivity()) {
            super.finish();
            return;
        }

        // 从验证页进入且蓝码未解锁时，先验证再关闭
        if (!PrivaTraSdkOperator.getInstance(getApplicationContext()).isUnlocked()) {
            // On failure the page just closes; on success it closes and then opens the add result
            // page. Both call super.finish, so this override is not entered again.
            PrivaTraSdkOperator.getInstance(getApplicationContext()).startVerification(this, new PrivaTraVerifyCallback() {
                @Override
                public void onVerifyFailed() {
                    BlueAccountWebViewActivity.super.finish();
                    LogC.info("BlueAccountWebViewActivity", "onPayPassVerifyFail");
                }

                @Override
                public void onVerifySuccess() {
                    LogC.info("BlueAccountWebViewActivity", "onPayPassVerifySuccess");
                    BlueAccountWebViewActivity.super.finish();
                    BlueAccountAddResultActivity.start(BlueAccountWebViewActivity.this);
                }
            });
            return;
        }

        // Already unlocked: the result page starts at once, before this one closes.
        BlueAccountAddResultActivity.start(this);
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Only pages opened from verification tell others to refresh card data.
        if (isFromVerifyActivity()) {
            LocalBroadcastManager.getInstance(BaseCommonContext.getContext()).sendBroadcast(new Intent(ACTION_REFRESH_PRIVATRA_DATA));
        }
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean z, Configuration configuration) {
        super.onMultiWindowModeChanged(z, configuration);
        // Recomputes margins for the new window mode.
        updateMultiWindowLayout(z);
    }

    @Override
    public void onPause() {
        // The receiver is dropped on pause and a new one is built on resume, so web broadcasts
        // reach this page only while it is in the foreground.
        BroadcastReceiver broadcastReceiver = webViewReceiver;
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
            webViewReceiver = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check prevents a second registration if onResume runs without a matching
        // onPause.
        if (webViewReceiver == null) {
            webViewReceiver = new PrivaTraWebViewBroadcastReceiver(this);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(webViewReceiver, new IntentFilter(PrivaTraWebViewBroadcastReceiver.getActionName()));
        }
    }

    /**
     * Opened from the verify page, the card list is fetched again before the SDK is locked.
     */
    @Override
    public boolean needsCardRefresh() {
        return isFromVerifyPage();
    }

    /**
     * While the web flow runs, coming back to the page keeps the SDK unlocked.
     */
    @Override
    public boolean isResumeAllowed() {
        return isWebFlowActive();
    }

    public boolean isFromVerifyPage() {
        return isFromVerifyActivity();
    }

    public boolean isWebFlowActive() {
        return webFlowActive;
    }

    /**
     * runOnUiThread lets callers on any thread switch to the no-network view.
     */
    private void postNoNetwork() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BlueAccountWebViewActivity.this.showNoNetwork();
            }
        });
    }

    public void setWebFlowActive(boolean webFlowActive) {
        this.webFlowActive = webFlowActive;
    }

    /**
     * Looks up the layout on each call and lets PrivaTraUtil set its margins for the given
     * multi-window state. initView passes the current mode; onMultiWindowModeChanged passes the
     * new one.
     */
    public void updateMultiWindowLayout(boolean z) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.webActivityLayout);
        PrivaTraUtil.setLayoutMargin(this.mContext, z, linearLayout);
    }

    /**
     * Both outcomes are posted to the main thread.
     */
    public final void showWebViewIfOnline() {
        if (!NetworkUtil.isNetworkAvailable(BaseCommonContext.getContext())) {
            postNoNetwork();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    BlueAccountWebViewActivity.this.showWebView();
                }
            });
        }
    }

    /**
     * runOnUiThread lets callers on any thread switch to the load-failed view.
     */
    public final void postLoadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BlueAccountWebViewActivity.this.showLoadFailed();
            }
        });
    }

}
