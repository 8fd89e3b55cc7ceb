/*
 * Shows the risk assessment as a web page inside an H5 container. On create it finds the views,
 * reads the page address from the "fundRiskAssessmentUrl" extra, and loads it with a JavaScript
 * bridge named "hiPayChangeJavaScript", a URL provider and a whitelist dictionary name. It then
 * wires the buttons. An empty address shows the network error view, whose refresh button hides
 * that view and reloads after 200 ms on the main thread, while the network callbacks toggle a
 * separate no-network panel whose button opens the system network settings.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.setting.WebViewNetErrorView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.BaseFriendPermissionActivity;
import com.huawei.wallet.business.paychange.function.finance.common.HiPayChangeJavaScript;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 风险测评 H5 页面
 */
public class RiskAssessmentWebActivity extends BaseFriendPermissionActivity implements View.OnClickListener {
    public static final String TAG = RiskAssessmentWebActivity.class.getSimpleName();

    /**
     * Delay in milliseconds between hiding the error view and reloading the page.
     */
    public static final int RELOAD_DELAY_MS = 200;

    public static final int REQUEST_CODE_RISK = 811;

    public String riskAssessmentUrl = "";

    public H5ContainerView webContainer;

    public LinearLayout noNetLayout;

    public WebViewNetErrorView netErrorView;

    public HwButton setNetworkBtn;

    /**
     * Gives the anonymous URL provider the field's value at the time of each call, so the provider
     * sees a later change to the address.
     */
    public static String getRiskAssessmentUrl(RiskAssessmentWebActivity activity) {
        return activity.riskAssessmentUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_assessment_web);

        // initView must run first, because initData loads into webContainer and initListeners
        // attaches to the buttons that initView looks up.
        initView();
        initData();
        initListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(this.getIntent());
        Bundle bundle = intent.getExtras();
        // With no extras at all, nothing is loaded and no error view appears; with extras but no
        // address, loadRiskWeb takes the empty-address path.
        if (bundle == null) {
            LogPayChange.info(TAG, "getIntentData bundle is null.", false);
            return;
        }

        riskAssessmentUrl = intent.getStringExtra("fundRiskAssessmentUrl");
        loadRiskWeb();
    }

    private void initView() {
        showHead(R.string.paychange_finance_risk_head);
        webContainer = findViewById(R.id.risk_assessment_webview);

        noNetLayout = findViewById(R.id.risk_assessment_no_net);
        netErrorView = findViewById(com.huawei.base.R.id.no_net_layout);
        setNetworkBtn = findViewById(R.id.set_network_button);
    }

    private void initListeners() {
        setNetworkBtn.setOnClickListener(this);
        netErrorView.setNetRefreshButtonClickListener(v -> {
            onNetRefreshClick(v);
        });
    }

    @HAInstrumented
    private void onNetRefreshClick(View v) {
        netErrorView.setVisibility(View.GONE);

        // A new main-looper Handler is made on each click; the error view is hidden at once and
        // the page reloads 200 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(this::reloadWebPage, RELOAD_DELAY_MS);
        ViewClickInstrumentation.clickOnView(v);
    }

    private void loadRiskWeb() {
        // An empty address stops here, before anything is registered on the container.
        if (StringUtil.isEmpty(this.riskAssessmentUrl, true)) {
            handleEmptyUrl();
            return;
        }

        webContainer.setUrl(riskAssessmentUrl);
        // The bridge and URL provider are registered before load(), which comes last after all
        // container settings.
        webContainer.getWebView().addJavascriptInterface(new HiPayChangeJavaScript(this), "hiPayChangeJavaScript");

        webContainer.setGetUrlInterface(new IGetUrlInterface() {
            @Override
            public String getUrl() {
                return getRiskAssessmentUrl(RiskAssessmentWebActivity.this);
            }
        });

        webContainer.setUrlWhiteListDicName("paychange_business_url");
        webContainer.load();
    }

    /**
     * Without a URL there is no page to load: the error view is shown in place of the page.
     */
    public final void handleEmptyUrl() {
        LogPayChange.error(TAG, "loadRiskWeb url is empty.", false);
        netErrorView.setVisibility(View.VISIBLE);
    }

    public final void openNetworkSettings() {
        BaseLibUtil.jumpToNetworkSettings(this);
    }

    public final void reloadWebPage() {
        webContainer.load();
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // The no-network panel follows only these two callbacks and is independent of the error
        // view used for an empty address.
        noNetLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        noNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Only the network-settings button reaches this listener; the refresh button has its own
        // lambda.
        if (v.getId() == R.id.set_network_button) {
            openNetworkSettings();
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
