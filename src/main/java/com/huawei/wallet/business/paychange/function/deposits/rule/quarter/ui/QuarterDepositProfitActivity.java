/*
 * Shows deposit earnings. onCreate binds the views and copies figures and the bank id from the
 * intent extras into the header texts. It then builds a two-page pager linked to a sub-tab strip
 * and queries the deposit account through DepositAccountQueryPresenter. The presenter answers
 * through showAccountInfo or showError. A signed result stores the next-income values in fields
 * and posts MSG_REFRESH_PROFIT, so the handler rewrites the payout amount and date. loadData
 * switches between normal content and a no-network panel, and tapping that panel retries the
 * query.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.uiutil.PaychangeUiUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositStrategy;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositData;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositAccountQueryPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositAccountQueryViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui.fragment.ExpectedIncomeFragment;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui.fragment.TotalIncomeFragment;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.business.paychange.function.finance.ui.adapter.MyPagerAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class QuarterDepositProfitActivity extends CommonBaseActivity implements DepositAccountQueryViewInterface, View.OnClickListener {
    /**
     * Intent int extra that picks which tab starts selected; when it is absent, INCOME_TAB_INDEX
     * is used.
     */
    public static final String BUNDLE_KEY_SELECT_INDEX = "bundle_key_select_index";
    public static final int EXPECTED_TAB_INDEX = 1;
    public static final int INCOME_TAB_INDEX = 0;
    /**
     * Message code sent by showAccountInfo and matched in the handler; any other code is only
     * logged.
     */
    public static final int MSG_REFRESH_PROFIT = 256;
    public static final String TAG = "QuarterDepositProfitActivity";
    /**
     * Screen distance in pixels between the pager top and the service text, measured after layout
     * and handed to both fragments.
     */
    private int contentVisibleHeight;
    private LinearLayout contentLayout;
    private TextView expectedProfitText;
    private TextView totalIncomeText;
    private HwTextView interestToPayText;
    private HwTextView recentIncomeDateText;
    private TextView serviceText;
    private LinearLayout networkFailLayout;
    private TextView noNetworkText;
    private HwButton setNetworkButton;
    private LinearLayout networkNormalLayout;
    private HwSubTabWidget subTabWidget;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private ExpectedIncomeFragment expectedIncomeFragment;
    private TotalIncomeFragment totalIncomeFragment;
    private List<Fragment> fragments = new LinkedList<>();
    /**
     * These defaults stay when the matching intent extra is missing or empty; an empty bankId
     * matches neither the CMBC nor the CMB branch.
     */
    private String profit = "0.00";
    private String bankId = "";
    /**
     * Set only by a signed account query result and read later by the handler when it refreshes
     * the header.
     */
    private String nextIncome;
    private String nextIncomeDate;
    private String gettableProfit;
    private DepositAccountQueryPresenter presenter;
    /**
     * Tab index from the intent, read once in setupTabs to click that tab.
     */
    private int selectIndex;

    private HwSubTab
        expectedTab = null; // 实例化一个SubTab(标签) ,参考接口文档："com.huawei.uikit.hwsubtab.widget.HwSubTab"。
    private HwSubTab incomeTab = null; // 实例化一个SubTab(标签) ,参考接口文档：
    // "com.huawei.uikit.hwsubtab.widget.HwSubTab"。

    /**
     * 切换标签选中状态 参考接口文档：
     * "com.huawei.uikit.hwsubtab.widget.HwSubTabListener"。
     */
    private HwSubTabListener tabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft) {
            // Moves the pager to the page given by tab.c(), so choosing a tab scrolls the pager;
            // the guard skips this while viewPager is unset.
            if (viewPager != null) {
                viewPager.setCurrentItem(tab.c());
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab tab, FragmentTransaction ft) {
        }

        @Override
        public void onSubTabReselected(HwSubTab tab, FragmentTransaction ft) {
        }
    };

    private void getIntentData() {
        SafeIntent intent = new SafeIntent(QuarterDepositProfitActivity.this.getIntent());
        selectIndex = intent.getIntExtra(BUNDLE_KEY_SELECT_INDEX, INCOME_TAB_INDEX);
        // Each block overwrites a view only when its extra is non-empty, so views keep their
        // layout text otherwise; initView must already have found these views.
        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyProfit"))) {
            profit = intent.getStringExtra("payChangeBundleKeyProfit");
            totalIncomeText.setText(PaychangeMoneyUtil.getInstance().formatThousands(profit));
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyGetAbleProfit"))) {
            gettableProfit = intent.getStringExtra("payChangeBundleKeyGetAbleProfit");
            expectedProfitText.setText(PaychangeMoneyUtil.getInstance().formatThousands(gettableProfit));
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyNextIncome"))) {
            // Shows the next payout with a yuan sign and thousands grouping.
            interestToPayText.setText("¥" + PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil
                .getInstance().formatThousands(intent.getStringExtra("payChangeBundleKeyNextIncome"))));
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyNextIncomeDate"))) {
            String date = intent.getStringExtra("payChangeBundleKeyNextIncomeDate");
            // Converts the date from yyyy-MM-dd to yyyy/MM/dd, passing the raw string as the last
            // argument for when it does not match.
            recentIncomeDateText
                .setText(ChartDataFormat.formatDateOrDefault(date, "yyyy-MM-dd", "yyyy/MM/dd", date));
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("bankId"))) {
            bankId = intent.getStringExtra("bankId");
        }
        if (bankId != null) {
            // Fills the bank name for the current bankId, including the empty default, into the
            // service footer text.
            serviceText.setText(BankTextFilterUtil.fillBankName(mContext, bankId,
                getString(R.string.paychange_deposit_interest_rate_bottom_service)));
        }
        // The extra content block is made visible only for bankId CMBC; for other banks it keeps
        // its layout visibility.
        if (TextUtils.equals(bankId, "CMBC")) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        networkFailLayout = findViewById(R.id.network_fail_layout);
        noNetworkText = findViewById(R.id.nfc_no_network_text);
        setNetworkButton = findViewById(R.id.set_network_button);
        networkNormalLayout = findViewById(R.id.network_normal_layout);
        expectedProfitText = findViewById(R.id.paychange_deposit_expected_profit);
        contentLayout = findViewById(R.id.aqdp_ll_content);
        View mainLl = findViewById(R.id.aqdp_ll_head);
        // Sizes the head area with ratio 0.3333f through the UI helper.
        PaychangeUiUtil.setViewHeightByRatio(mContext, mainLl, 0.3333f);
        totalIncomeText = findViewById(R.id.paychange_deposit_total_income);
        serviceText = findViewById(R.id.deposut_income_tv_service);
        subTabWidget = findViewById(R.id.cmbc_profit_income_sub_tab_view);
        viewPager = findViewById(R.id.paychange_cmbc_profit_viewpager);
        interestToPayText = findViewById(R.id.paychange_cmbc_deposit_interest_to_pay_tv);
        recentIncomeDateText = findViewById(R.id.paychange_cmbc_deposit_interest_recent_day_tv);
        noNetworkText.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
    }

    private void setListeners() {
        networkFailLayout.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        // Keeps the sub-tab strip in step with swipes: scroll offsets move its indicator, and a
        // settled page selects the matching tab and sends an analytics report with the position.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                subTabWidget.setSubTabScrollingOffsets(i, v);
            }

            @Override
            public void onPageSelected(int i) {
                subTabWidget.setSubTabSelected(i);
                PayChangeBiReportUtil.reportOpenBi(mContext, TAG, bankId,
                    "select position is " + i, "action_paychange_deposit_detail_tab_click");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void setupTabs() {
        // Only the exact id CMB gets the available-income title for the first tab; every other
        // bank, CMBC included, gets the plain income title.
        if (TextUtils.equals("CMB", bankId)) {
            incomeTab = subTabWidget.d0(getResources().getString(R.string.paychange_cmbc_deposit_avaiable_income_title),
                tabListener, INCOME_TAB_INDEX);
        } else {
            incomeTab = subTabWidget.d0(getResources().getString(R.string.paychange_cmbc_deposit_income_title),
                tabListener, INCOME_TAB_INDEX);
        }
        expectedTab = subTabWidget.d0(getResources().getString(R.string.paychange_cmbc_deposit_expected_title),
            tabListener, EXPECTED_TAB_INDEX);

        subTabWidget.g0();
        subTabWidget.r(incomeTab, INCOME_TAB_INDEX, true);
        subTabWidget.r(expectedTab, EXPECTED_TAB_INDEX, false);

        expectedIncomeFragment = new ExpectedIncomeFragment();
        totalIncomeFragment = new TotalIncomeFragment();
        // Both fragments get the whole intent extras bundle; with no extras they get no arguments.
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            expectedIncomeFragment.setArguments(bundle);
            totalIncomeFragment.setArguments(bundle);
        }
        //将Fragment放入List集
        fragments = new ArrayList<>();
        fragments.add(expectedIncomeFragment);
        fragments.add(totalIncomeFragment);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Clicking the tab view at selectIndex goes through the normal path, where tabListener
        // moves the pager. An index with no child, such as 2, is skipped and the default selection
        // stays. setListeners runs later, so this first selection sends no tab-click report.
        if (subTabWidget.getSubTabContentView().getChildAt(selectIndex) != null) {
            subTabWidget.getSubTabContentView().getChildAt(selectIndex).performClick();
        }

        // Measure the height between the pager and the service text once laid out
        serviceText.post(new Runnable() {
            @Override
            public void run() {
                // post defers this until after layout, when screen positions are valid. Only the
                // vertical coordinate, index 1, is compared: a pager top at 600 and a text top at
                // 1500 give 900, and abs keeps the result positive if the order is reversed.
                int[] contentArea = new int[2];
                int[] serviceArea = new int[2];
                viewPager.getLocationOnScreen(contentArea);
                serviceText.getLocationOnScreen(serviceArea);
                contentVisibleHeight = Math.abs(contentArea[1] - serviceArea[1]);
                LogPayChange.info(TAG, "contentVisibleHeight is " + contentVisibleHeight, false);
                totalIncomeFragment.setDisplayType(contentVisibleHeight);
                expectedIncomeFragment.setDisplayType(contentVisibleHeight);
            }
        });
    }

    /**
     * The null checks let this run even if the layout lacks either view.
     */
    private void setNetworkLayoutVisibility(int networkFailVisible, int networkNormalVisible) {
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkFailVisible);
        }
        if (networkNormalLayout != null) {
            networkNormalLayout.setVisibility(networkNormalVisible);
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Failures are only logged, so the header keeps the values taken from the intent.
        LogPayChange.info(TAG, "depositAccountQueryFail errorCode is " + code, false);
    }

    @Override
    public void showAccountInfo(DepositAccountQueryResponse depositModel) {
        LogPayChange.info(TAG, "depositAccountQuerySuccess", false);
        if (depositModel == null) {
            return;
        }
        // Every non-null response is saved for bankId before the sign status is checked; only
        // signStatus "1" updates the header.
        DepositStrategy.saveDepositData(mContext, depositModel, bankId);
        if ("1".equals(depositModel.getSignStatus())) {
            nextIncome = depositModel.getNextIncome();
            nextIncomeDate = depositModel.getNextIncomeDate();
            DepositStrategy.fillDepositData(depositModel, new DepositData());
            // The text update goes through the handler, so it runs on the thread that created the
            // activity, whatever thread the presenter calls back on.
            handler.sendEmptyMessage(MSG_REFRESH_PROFIT);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    public final void loadData() {
        // The presenter is created once and reused on later retries.
        if (presenter == null) {
            presenter = new DepositAccountQueryPresenter(this);
        }
        // There are three outcomes. Connected with a device id sends the query and shows normal
        // content and the footer right away, before any answer arrives. Connected without a device
        // id, or not connected at all, shows the no-network panel and hides the footer.
        if (NetworkUtil.isNetworkConnected(this)) {
            if (!TextUtils.isEmpty(PhoneDeviceUtil.getDeviceId(this))) {
                presenter.queryDepositAccount(PhoneDeviceUtil.getDeviceId(this));
                setNetworkLayoutVisibility(View.GONE, View.VISIBLE);
                serviceText.setVisibility(View.VISIBLE);
            } else {
                setNetworkLayoutVisibility(View.VISIBLE, View.GONE);
                serviceText.setVisibility(View.GONE);
                LogPayChange.error(TAG, "initData ,deviceId is empty.", false);
            }
        } else {
            LogPayChange.error(TAG, "initData ,isNetworkConnected is fail.", false);
            setNetworkLayoutVisibility(View.VISIBLE, View.GONE);
            serviceText.setVisibility(View.GONE);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The settings button only opens system network settings without reloading; tapping the
        // failure panel runs loadData again.
        if (R.id.set_network_button == view.getId()) {
            LogPayChange.info(TAG, "onClick set_network_button", false);
            BaseLibUtil.openNetworkSettings(getApplicationContext());
        } else if (R.id.network_fail_layout == view.getId()) {
            LogC.info(TAG, "onClick network_fail_layout");
            loadData();
        } else {
            LogC.info(TAG, "onClick other");
        }
        // Every click, matched or not, is passed to the click instrumentation after it is handled.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initView finds the views that getIntentData writes to, and getIntentData
        // sets the bankId and selectIndex that setupTabs reads. loadData uses serviceText, and
        // setListeners comes last so the initial tab click is not reported.
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.paychange_quarter_deposit_bg_emui11);
        setContentView(R.layout.activity_quarter_deposit_profit);
        showHead(R.string.paychange_deposit_income);
        initView();
        getIntentData();
        setupTabs();
        loadData();
        setListeners();
    }

    @Override
    public void onDestroy() {
        LogPayChange.info(TAG, "onDestroy", false);
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    /**
     * The no-argument constructor binds to the looper of the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_PROFIT:
                    // Reads the nextIncome and nextIncomeDate that showAccountInfo stored just
                    // before sending the message.
                    interestToPayText.setText("¥" + PaychangeMoneyUtil.getInstance().formatThousands(nextIncome));
                    recentIncomeDateText.setText(ChartDataFormat.formatDateOrDefault(nextIncomeDate,
                        "yyyy-MM-dd", "yyyy/MM/dd", nextIncomeDate));
                    break;
                default:
                    // Unknown message codes are only logged.
                    LogPayChange.info(TAG, " handle default msg.what is " + msg.what, false);
            }
        }
    };
}
