/*
 * Shows a fund introduction page. The fund name, yields and page URL arrive as intent extras from
 * FundDetailActivity, along with optional annual and million yield chart lists. One chart view is
 * shared by two sub tabs, and the tab listener redraws it from the list the selected tab stands
 * for, starting with the annual data. The page URL is loaded into an H5 container only when a
 * network is connected, and the container is hidden if loading reports an error.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.base.module.webview.ISafeWebViewListener;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceChartData;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceLineChartView;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;

public class FundInfoIntroActivity extends CommonBaseActivity {
    public static final String TAG = "FundInfoIntroActivity";


    public static final String ANNUAL_YIELD_INFOS_KEY = "AnnualYieldInfos";

    public static final String MILLION_YIELD_INFOS_KEY = "MillionYieldInfos";

    /**
     * Tab positions. The listener compares the selected tab only against TAB_INDEX_ANNUAL, so any
     * other position draws the million data.
     */
    public static final int TAB_INDEX_MILLION = 1;

    public static final int TAB_INDEX_ANNUAL = 0;

    public String fundName;

    public String annualYield;

    public String millionYield;

    public String pageUrl;

    public H5ContainerView webContainer;

    public TextView fundNameView;

    public TextView sevenDayAnnualYieldView;

    public TextView millionYieldView;

    public FinanceLineChartView fundChart;

    public List<FinanceChartData> annualYieldData;

    public List<FinanceChartData> millionYieldData;

    public HwSubTab annualYieldTab = null;

    public HwSubTab millionYieldTab = null;

    public HwSubTabWidget subTabWidget;

    public LocalWebViewListener webViewListener = new LocalWebViewListener();

    /**
     * Returns false from shouldOverrideUrlLoading for every URL and ignores page start, finish and
     * title; both error callbacks hide the web container.
     */
    public class LocalWebViewListener implements ISafeWebViewListener {
        private LocalWebViewListener() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(String url, Bitmap icon) {
        }

        @Override
        public void onPageFinished(String url) {
        }

        @Override
        public void onReceiveTitle(String title) {
        }

        @Override
        public void onReceivedNetworkError(int errorCode, String description, String failingUrl) {
            LogPayChange.error(TAG, "onReceivedError1", false);
            FundInfoIntroActivity.this.webContainer.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedOtherError(int requestCode, String url) {
            FundInfoIntroActivity.this.webContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike FundDetailActivity, no defaults are given, so any missing key leaves its field null.
     * The chart lists are absent when the detail page had no chart data yet, and
     * getParcelableArrayList then returns null.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogPayChange.info(TAG, "bundle is null", false);
            return;
        }
        fundName = bundle.getString("fundFundName");
        annualYield = bundle.getString("fundAnnualYield");
        millionYield = bundle.getString("fundMillionYield");
        pageUrl = bundle.getString("fundPageUrl");
        annualYieldData = bundle.getParcelableArrayList(ANNUAL_YIELD_INFOS_KEY);
        millionYieldData = bundle.getParcelableArrayList(MILLION_YIELD_INFOS_KEY);
    }

    private void initView() {
        fundNameView = findViewById(R.id.fundinfo_fund_name);
        sevenDayAnnualYieldView = findViewById(R.id.fund_sevenday_annual_yield);

        millionYieldView = findViewById(R.id.fundinfo_million_yield);
        fundChart = findViewById(R.id.fundinfo_chart);
        webContainer = findViewById(R.id.fundinfo_webview);
        subTabWidget = findViewById(R.id.finance_fund_info_sub_tab_view);
        // The web content is set up only when pageUrl is non-null and the device is online at
        // creation time; otherwise the container is left as the layout declares it.
        if (pageUrl != null && NetworkUtil.isNetworkConnected(this)) {
            webContainer.setVisibility(View.VISIBLE);
            webContainer.setSafeWebViewListener(webViewListener);
            webContainer.setUrlWhiteListDicName("paychange_business_url");
            webContainer.setUrl(pageUrl);
            webContainer.setTextZoom(100);
            webContainer.load();
        }
        // Both tabs share subTabListener, which is already set because field initializers run
        // before onCreate, even though its declaration comes later in the class.
        annualYieldTab = subTabWidget.d0(getResources().getString(R.string.paychange_fund_annual_yield_info), subTabListener, TAB_INDEX_ANNUAL);
        millionYieldTab = subTabWidget.d0(getResources().getString(R.string.paychange_fund_million_yield_info), subTabListener, TAB_INDEX_MILLION);
        subTabWidget.g0();
        subTabWidget.r(annualYieldTab, TAB_INDEX_ANNUAL, true);
        subTabWidget.r(millionYieldTab, TAB_INDEX_MILLION, false);
        fundNameView.setText(fundName);
        sevenDayAnnualYieldView.setText(PaychangeNumberUtil.formatMinorUnits(annualYield, true));
        millionYieldView.setText(millionYield);
        // The chart starts with the annual data, drawn with the same arguments the listener uses
        // for the annual tab.
        ChartDataFormat.setLineChartData(annualYieldData, fundChart, 3.0F, 1, 5);
    }

    public HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft) {
            // Each switch redraws the shared chart, passes true to setMarkerviewAttr for annual
            // data and false for million data, and then clears any highlight left from the
            // previous data set.
            if (tab.c() == TAB_INDEX_ANNUAL) {
                ChartDataFormat.setLineChartData(annualYieldData, fundChart, 3.0F, 1, 5);
                fundChart.setMarkerviewAttr(null, true);
                fundChart.resetHighlight();
            } else {
                ChartDataFormat.setMillionYieldData(millionYieldData, fundChart, 0.8F, 0.25F, 5);
                fundChart.setMarkerviewAttr(null, false);
                fundChart.resetHighlight();
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab tab, FragmentTransaction ft) {
        }

        @Override
        public void onSubTabReselected(HwSubTab tab, FragmentTransaction ft) {
        }
    };

    /**
     * initData must run before initView, which reads pageUrl, the texts and the annual list.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ElderModeUtil.isElderModeActive() ? R.layout.finance_fund_info_intro_layout_elder : R.layout.finance_fund_info_intro_layout);
        showHead(getString(R.string.paychange_fund_introduction));
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        // After the base teardown, both listener references are dropped and the chart highlight is
        // cleared. Each tab gets j(null), the web container's listener is detached, and every one
        // of those view fields is then nulled.
        super.onDestroy();
        subTabListener = null;
        webViewListener = null;
        if (fundChart != null) {
            fundChart.resetHighlight();
            fundChart = null;
        }
        if (annualYieldTab != null) {
            annualYieldTab.j(null);
            annualYieldTab = null;
        }
        if (millionYieldTab != null) {
            millionYieldTab.j(null);
            millionYieldTab = null;
        }
        if (webContainer != null) {
            webContainer.setSafeWebViewListener(null);
            webContainer = null;
        }
    }
}
