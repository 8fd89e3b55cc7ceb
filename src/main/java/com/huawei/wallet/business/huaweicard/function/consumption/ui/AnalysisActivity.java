/*
 * Shows one card's spending analysis for a chosen month: a paged line chart with one page per
 * month, a pie chart with a list of spending by merchant type, and a ranked list of trades, plus a
 * month picker popup and an authorization prompt. The chosen month is held as selectIndex into
 * monthList. The pager shows months in reverse index order, and updateMonthRange turns the choice
 * into selectedMonth, startDate and endDate, which loadData sends to the AnalysisPresenter.
 * Presenter callbacks store their results and post a message to LocalHandler, whose handleMsg
 * refreshes the views. Switching cards, changing language and changing configuration rebuild or
 * redraw the month-dependent parts.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillDetailActivity;
import com.huawei.wallet.business.huaweicard.function.bill.ui.ConsumeBillRecordActivity;
import com.huawei.wallet.business.huaweicard.function.consumption.model.DailyConsumption;
import com.huawei.wallet.business.huaweicard.function.consumption.model.StatsDataByMerchantType;
import com.huawei.wallet.business.huaweicard.function.consumption.presenter.AnalysisPresenter;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.adapter.AnalysisRankAdapter;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.adapter.AnalysisSortAdapter;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.adapter.LineChartPagerAdapter;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.adapter.MonthSpinnerAdapter;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.inter.AnalysisViewInterface;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.view.ConsumptionPieChartView;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.view.LineChartPagerView;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.view.PieChartViewFixCover;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.SmallHcardViewPagerManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardSwitch;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.ListViewMaxShowItemUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.widget.ListViewAdaptWidth;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.view.LanguageChangeReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the presenter's view, the click listener for its own buttons, the month pager's page
 * listener and the card-switch callback. Most state is kept in public fields that the inner
 * listeners and handler read.
 */
public class AnalysisActivity extends BaseMvpActivity implements AnalysisViewInterface, View.OnClickListener, ViewPager.OnPageChangeListener, HuaweiCardSwitch {
    /**
     * Message codes handled in handleMsg; showNoRecords also posts MSG_AUTH_SUCCESS, and the
     * language listener posts MSG_MONTH_LIST_UPDATE using its literal value.
     */
    public static final int MSG_AUTH_SUCCESS = 610;

    public static final int MSG_MONTH_LIST_UPDATE = 426;

    public static final int MSG_PIE_CHART_UPDATE = 424;

    public static final int MSG_RANK_LIST_UPDATE = 425;

    public static final String TAG = "AnalysisActivity";

    public static final String BUNDLE_COLLECT_STATUS_KEY = "bundle_collect_status";

    public static final String BUNDLE_NOTICE_STATUS_KEY = "bundle_notice_status";

    public ArrayList<StatsDataByMerchantType> sortList;

    public ArrayList<TradeInfo> rankList;

    public NoSrollListView sortListView;

    public AnalysisSortAdapter sortAdapter;

    public ConsumptionPieChartView pieChartView;

    public PieChartViewFixCover pieChartContainer;

    /**
     * Index into monthList, not a pager position. The matching page is monthList.size() -
     * selectIndex - 1. It is restored in onCreate and saved in onSaveInstanceState.
     */
    public int selectIndex = 0;

    public TextView amountView;

    /**
     * Built lazily by showDropDownPopup and reused. onSwitchResult sets it to null so the next
     * open rebuilds it for the new card.
     */
    public PopupWindow datePopupWindow;

    /**
     * startDate and endDate bound the selected month for the line chart query; selectedMonth is
     * the month key sent to the presenter and to the type detail screen.
     */
    public String startDate;

    public String endDate;

    public String selectedMonth;

    public ScrollView analysisLayout;

    public ImageView pullImage;

    public LanguageChangeReceiver languageReceiver = null;

    /**
     * Posts presenter results back as messages. The no-argument Handler binds to the looper of the
     * thread that constructs the activity.
     */
    public LocalHandler handler = new LocalHandler(this);

    public List<String> monthList;

    public NoSrollListView rankListView;

    public AnalysisRankAdapter rankAdapter;

    public TextView rankEmptyView;

    public TextView monthSpinnerText;

    public MonthSpinnerAdapter monthAdapter;

    public LineChartPagerAdapter lineChartAdapter;

    /**
     * One chart page per entry of monthList, in pager order, so page p shows month
     * monthList.get(size - p - 1).
     */
    public List<LineChartPagerView> lineChartViews;

    public ConstraintLayout authLayout;

    public LinearLayout networkFailLayout;

    /**
     * A value of 0 keeps loadData from querying and makes initIntentData show the authorization
     * layout. It is set to 1 once MSG_AUTH_SUCCESS is handled.
     */
    public int authStatus;

    public AnalysisPresenter presenter;

    public int noticeStatus;

    public String cardId;

    public ViewPager viewPager;

    public View viewPagerInclude;

    public ImageView authImage;

    /**
     * Does nothing while authorization is missing. When offline it shows the network-failure
     * layout through showLoading. Otherwise it reveals the content and runs the type and rank
     * queries for selectedMonth. The line chart query for the current page runs only when the
     * caller asks for it, because onPageSelected has already queried that page itself.
     */
    private void loadData(boolean needLineChartUpdate) {
        if (this.authStatus == 0) {
            LogHuaweiCard.info(TAG, "initData curAuthStatus:" + this.authStatus, false);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            showLoading();
            return;
        }
        showAnalysisContent();
        if (needLineChartUpdate && !this.monthList.isEmpty()) {
            // Converts selectIndex to a page. With 6 months and selectIndex 0 this is page 5; with
            // selectIndex 5 it is page 0.
            LineChartPagerView curLineView = this.lineChartViews.get(this.monthList.size() - this.selectIndex - 1);
            curLineView.queryMonthConsumption(this.cardId, this.startDate, this.endDate);
        }
        this.presenter.queryConsumptionForType(this.cardId, this.selectedMonth);
        this.presenter.queryConsumptionForRank(this.cardId, this.selectedMonth);
    }

    private void setItemClickListeners() {
        // Opens the bill detail screen for the tapped trade, passing its fields as extras, then
        // reports the click. A fast repeat tap is ignored apart from the instrumentation call,
        // which runs on both paths.
        this.rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long l) {
                if (NoDoubleClickUtils.isFastClick()) {
                    LogHuaweiCard.info(AnalysisActivity.TAG, "rankListView setOnItemClickListener, too fast", false);
                    ViewClickInstrumentation.clickOnListView(adapterView, v, pos);
                    return;
                }
                LogHuaweiCard.info(AnalysisActivity.TAG, "rankListView setOnItemClickListener, position:" + pos, false);
                SafeIntent intentBillDetail = new SafeIntent(new Intent());
                intentBillDetail.setClass(AnalysisActivity.this, BillDetailActivity.class);
                intentBillDetail.putExtra("mDesc", AnalysisActivity.this.rankList.get(pos).getTradeDesc());
                intentBillDetail.putExtra("mAmount", AnalysisActivity.this.rankList.get(pos).getAmount());
                intentBillDetail.putExtra("mPayChannel", AnalysisActivity.this.rankList.get(pos).getTradeChannel());
                intentBillDetail.putExtra("mPayTime", AnalysisActivity.this.rankList.get(pos).getCreateTime());
                // The cash-back amount is turned into a String by concatenation, so the extra is
                // always a String whatever type getBackAmount returns.
                intentBillDetail.putExtra("mCashBack", "" + AnalysisActivity.this.rankList.get(pos).getBackAmount());
                intentBillDetail.putExtra("mTransNo", AnalysisActivity.this.rankList.get(pos).getTransactionNo());
                intentBillDetail.putExtra("mTransName", AnalysisActivity.this.rankList.get(pos).getTradeDesc());
                AnalysisActivity.this.startActivity(intentBillDetail);
                BusinessBiUtil.reportAction(AnalysisActivity.this.getContext(), "action_huaweicard_click_rank", AnalysisActivity.this.cardId, null);
                DevOpsBiUtil.reportEvent("HuaweiCard_004", "HuaweiCard_004006", "0", "success", "", "1", new BiExtendData(AnalysisActivity.this.cardId, null));
                ViewClickInstrumentation.clickOnListView(adapterView, v, pos);
            }
        });
        // Opens the bill list for the tapped merchant type and the currently selected month, then
        // reports the type's label and number with the click event.
        this.sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long l) {
                if (NoDoubleClickUtils.isFastClick()) {
                    LogHuaweiCard.info(AnalysisActivity.TAG, "sortListView setOnItemClickListener, too fast", false);
                    ViewClickInstrumentation.clickOnListView(adapterView, v, pos);
                    return;
                }
                LogHuaweiCard.info(AnalysisActivity.TAG, "sortListView setOnItemClickListener, position:" + pos, false);
                SafeIntent billInstruction = new SafeIntent(new Intent());
                billInstruction.setClass(AnalysisActivity.this, ConsumeBillRecordActivity.class);
                billInstruction.putExtra("consumeTypeName", AnalysisActivity.this.sortList.get(pos).getMerchantTypeLabel());
                billInstruction.putExtra("consumeTypeUrl", AnalysisActivity.this.sortList.get(pos).getIconUrl());
                billInstruction.putExtra("consumeTime", AnalysisActivity.this.sortList.get(pos).getConsumptionTimes());
                billInstruction.putExtra("month", AnalysisActivity.this.selectedMonth);
                billInstruction.putExtra("merchantType", AnalysisActivity.this.sortList.get(pos).getMerchantType());
                AnalysisActivity.this.startActivity(billInstruction);
                LinkedHashMap<String, String> resMap = new LinkedHashMap<>();
                resMap.put("typeName", AnalysisActivity.this.sortList.get(pos).getMerchantTypeLabel());
                resMap.put("typeNo", AnalysisActivity.this.sortList.get(pos).getMerchantType());
                BusinessBiUtil.reportAction(AnalysisActivity.this.getContext(), "action_huaweicard_click_type", AnalysisActivity.this.cardId, resMap);
                DevOpsBiUtil.reportEvent("HuaweiCard_004", "HuaweiCard_004005", "0", "success", "", "1", new BiExtendData(AnalysisActivity.this.cardId, null));
                ViewClickInstrumentation.clickOnListView(adapterView, v, pos);
            }
        });
    }

    /**
     * Hides both the network-failure and authorization layouts so only the analysis content is
     * visible.
     */
    private void showAnalysisContent() {
        this.networkFailLayout.setVisibility(View.GONE);
        this.analysisLayout.setVisibility(View.VISIBLE);
        this.authLayout.setVisibility(View.GONE);
    }

    /**
     * Runs on the handler's thread. The cases use lists that showMerchantStats and showTradeList
     * have already replaced null with an empty list, so the isEmpty checks are always reached with
     * a list.
     */
    private void handleMsg(Message msg) {
        LogHuaweiCard.info(TAG, "handleMsg. what:" + msg.what, false);
        switch (msg.what) {
            case MSG_PIE_CHART_UPDATE /* 424 */:
                this.pieChartView.setData(this.sortList);
                this.sortAdapter.setStats(this.sortList);
                // The expand/collapse arrow is hidden when there are no merchant types to show.
                if (this.sortList.isEmpty()) {
                    this.pullImage.setVisibility(View.GONE);
                    return;
                } else {
                    this.pullImage.setVisibility(View.VISIBLE);
                    return;
                }
            case MSG_RANK_LIST_UPDATE /* 425 */:
                // An empty rank list swaps the list for the empty-state text instead of giving the
                // adapter an empty list.
                if (this.rankList.isEmpty()) {
                    this.rankListView.setVisibility(View.GONE);
                    this.rankEmptyView.setVisibility(View.VISIBLE);
                    return;
                }
                this.rankListView.setVisibility(View.VISIBLE);
                this.rankEmptyView.setVisibility(View.GONE);
                this.rankAdapter.setTrades(this.rankList);
                return;
            case MSG_MONTH_LIST_UPDATE /* 426 */:
                // Rebuilds the month labels from the card's stored activation time, for example
                // after a language change alters how the labels are formatted, and keeps
                // selectIndex as it is.
                String activeTime = HuaweiCardSPUtil.getInstance(this).getStringMultiBank("huawei_active_time", "", this.cardId);
                this.monthList = HuaweiCardDateUtil.getBillMonthList(this, activeTime);
                if (!this.monthList.isEmpty()) {
                    this.monthSpinnerText.setText(this.monthList.get(this.selectIndex));
                }
                MonthSpinnerAdapter monthSpinnerAdapter = this.monthAdapter;
                // The adapter may not exist yet if this message arrives before initView has
                // created it.
                if (monthSpinnerAdapter != null) {
                    monthSpinnerAdapter.setMonths(this.monthList);
                    return;
                }
                return;
            // Marks the card as authorized and starts a full load, including the line chart of the
            // current page.
            case MSG_AUTH_SUCCESS /* 610 */:
                this.authLayout.setVisibility(View.GONE);
                this.analysisLayout.setVisibility(View.VISIBLE);
                this.authStatus = 1;
                loadData(true);
                return;
            default:
                return;
        }
    }

    /**
     * Holds the activity only weakly so that queued messages do not keep a destroyed activity
     * alive. Messages that arrive after it is collected are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<AnalysisActivity> activityRef;

        public LocalHandler(AnalysisActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnalysisActivity activity = this.activityRef.get();
            if (activity == null) {
                LogHuaweiCard.warn("AnalysisActivity", "handleMessage activity is null.", false);
                return;
            }
            activity.handleMsg(msg);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        LogHuaweiCard.info(TAG, "viewpager onPageScrolled, position:" + i, false);
    }

    @Override
    public void onPageSelected(int position) {
        LogHuaweiCard.info(TAG, "viewpager onPageSelected, position:" + position, false);
        this.selectIndex = this.monthList.size() - position - 1;
        updateMonthRange(this.selectIndex);
        this.monthSpinnerText.setText(this.monthList.get(this.selectIndex));
        this.lineChartViews.get(position).queryMonthConsumption(this.cardId, this.startDate, this.endDate);
        loadData(false);
        BusinessBiUtil.reportAction(getContext(), "action_huaweicard_move_viewpager", this.cardId, null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogHuaweiCard.info(TAG, "viewpager onPageScrollStateChanged, state:" + state, false);
    }

    /**
     * Holds the activity weakly and posts a month-list refresh instead of touching the views
     * directly.
     */
    public static class LanguageChangeListener implements LanguageChangeReceiver.LanguageChangeListener {
        public WeakReference<AnalysisActivity> activityRef;

        public LanguageChangeListener(AnalysisActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLanguageChanged() {
            LogHuaweiCard.info(AnalysisActivity.TAG, "onLanguageChange", false);
            AnalysisActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.handler.sendEmptyMessage(426);
            }
        }
    }

    @Override
    public void showLoading() {
        this.networkFailLayout.setVisibility(View.VISIBLE);
        this.analysisLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDailyConsumption(ArrayList<DailyConsumption> arrayList) {
        LogHuaweiCard.info(TAG, "showLineChartData.", false);
    }

    @Override
    public void showMerchantStats(ArrayList<StatsDataByMerchantType> consumptionTypeInfos) {
        LogHuaweiCard.info(TAG, "showPieChartData.", false);
        this.sortList = consumptionTypeInfos;
        ArrayList<StatsDataByMerchantType> arrayList = this.sortList;
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        this.sortList = arrayList;
        this.handler.sendEmptyMessage(MSG_PIE_CHART_UPDATE);
    }

    @Override
    public void showTradeList(ArrayList<TradeInfo> arrayList) {
        LogHuaweiCard.info(TAG, "showRankListData.", false);
        this.rankList = arrayList;
        ArrayList<TradeInfo> arrayList2 = this.rankList;
        if (arrayList2 == null) {
            arrayList2 = new ArrayList<>();
        }
        this.rankList = arrayList2;
        this.handler.sendEmptyMessage(MSG_RANK_LIST_UPDATE);
    }

    @Override
    public void showNoRecords() {
        this.handler.sendEmptyMessage(610);
    }

    @Override
    public void showError(String errorMsg) {
        LogHuaweiCard.info(TAG, "showViewFail", false);
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(errorMsg)) {
            setSecureKeyboardInput(errorMsg);
        }
    }

    @Override
    public void addPresenters() {
        // Reuses an existing presenter so repeated calls register the same instance.
        if (this.presenter == null) {
            this.presenter = new AnalysisPresenter();
        }
        addPresenter(this.presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_analysis;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        showHead(R.string.huaweicard_consumption);
        initIntent();
        initView();
        registerLanguageReceiver();
        initIntentData();
        setItemClickListeners();
    }

    private void initIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Both statuses default to 1 when the extra is absent, so a missing collect status counts
        // as authorized.
        this.authStatus = safeIntent.getIntExtra(BUNDLE_COLLECT_STATUS_KEY, 1);
        this.noticeStatus = safeIntent.getIntExtra(BUNDLE_NOTICE_STATUS_KEY, 1);
        this.cardId = getIntentBankId();
    }

    private void initIntentData() {
        // The content and failure layouts are hidden here, and loadData then returns early because
        // authStatus is still 0.
        if (this.authStatus == 0) {
            this.authLayout.setVisibility(View.VISIBLE);
            this.networkFailLayout.setVisibility(View.GONE);
            this.analysisLayout.setVisibility(View.GONE);
        }
        loadData(true);
    }

    private void initView() {
        this.authLayout = (ConstraintLayout) findViewById(R.id.auth_analysis_layout);
        TextView collectView = (TextView) this.authLayout.findViewById(R.id.auth_analysis_content);
        collectView.setText(R.string.huaweicard_consumption_collect_content);
        Button getAuth = (Button) this.authLayout.findViewById(R.id.auth_analysis_btn);
        this.authLayout.findViewById(R.id.auth_analysis_btn_layout).setVisibility(View.VISIBLE);
        getAuth.setOnClickListener(this);
        this.analysisLayout = (ScrollView) findViewById(R.id.analysis_layout);
        this.networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        HwButton networkSetButton = (HwButton) this.networkFailLayout.findViewById(R.id.set_network_button);
        // The network settings button is at least half the screen width wide.
        networkSetButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        networkSetButton.setOnClickListener(this);
        this.networkFailLayout.setOnClickListener(this);
        this.pullImage = (ImageView) findViewById(R.id.analysis_consumption_pull);
        this.pullImage.setOnClickListener(this);
        if (ThemeUtil.isDarkTheme(this)) {
            // Tints the arrow opaque white (-1 is 0xFFFFFFFF) so it stays visible on a dark theme.
            this.pullImage.setColorFilter(-1);
        }
        loadMonthList();
        this.monthSpinnerText = (TextView) findViewById(R.id.analysis_spinner_txt);
        this.monthAdapter = new MonthSpinnerAdapter(this, this.monthList);
        this.monthSpinnerText.setOnClickListener(this);
        // mutate gives this view its own drawable state, so the tint below does not change other
        // users of the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_huaweicard_spinner).mutate();
        if (BaseActionBarUtil.isDarkMode(this)) {
            drawable.setColorFilter(getResources().getColor(R.color.emui_color_text_primary_dark), PorterDuff.Mode.SRC_ATOP);
        } else {
            // Opaque black (0xFF000000) in light mode.
            drawable.setColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP);
        }
        // setCompoundDrawables does not size the drawable itself, so explicit bounds are needed or
        // the arrow would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The arrow goes on the left in right-to-left layouts and on the right otherwise, so it
        // always follows the text in reading order.
        if (RtlUtil.isRtl()) {
            this.monthSpinnerText.setCompoundDrawables(drawable, null, null, null);
        } else {
            this.monthSpinnerText.setCompoundDrawables(null, null, drawable, null);
        }
        this.amountView = (TextView) findViewById(R.id.analysis_amount);
        initLineChartViews();
        this.viewPager = (ViewPager) findViewById(R.id.analysis_pager);
        this.viewPager.setPageMargin(UiUtil.convertDpToPxLegacy(this, 8.0f));
        this.lineChartAdapter = new LineChartPagerAdapter(this.lineChartViews);
        this.viewPager.setAdapter(this.lineChartAdapter);
        this.viewPager.addOnPageChangeListener(this);
        this.viewPager.requestFocus();
        // When there are no months, the spinner text, date range and pager position are left
        // unset.
        if (!this.monthList.isEmpty()) {
            this.monthSpinnerText.setText(this.monthList.get(this.selectIndex));
            updateMonthRange(this.selectIndex);
            // Moves the pager to the saved or default month. If the page changes, onPageSelected
            // also runs for it.
            this.viewPager.setCurrentItem(this.monthList.size() - this.selectIndex - 1);
        }
        this.sortList = new ArrayList<>();
        this.pieChartContainer = (PieChartViewFixCover) findViewById(R.id.analysis_pie_chart);
        if (DisplayUtil.isLargeScreen(this.mContext)) {
            ViewGroup.LayoutParams layoutParams = this.pieChartContainer.getLayoutParams();
            // Large screens get a fixed pie chart height of 158 dp.
            layoutParams.height = UiUtil.convertDpToPx(this.mContext, 158.0f);
            this.pieChartContainer.setLayoutParams(layoutParams);
        }
        this.pieChartView = new ConsumptionPieChartView(this, this.pieChartContainer);
        this.pieChartView.setData(this.sortList);
        // The sort adapter is given a list separate from the one passed to the pie chart. Both are
        // later replaced through setData and setStats in handleMsg.
        this.sortList = new ArrayList<>();
        this.sortListView = (NoSrollListView) findViewById(R.id.analysis_consumption_sort_list);
        this.sortAdapter = new AnalysisSortAdapter(this, this.sortList);
        this.sortListView.setAdapter(this.sortAdapter);
        this.rankList = new ArrayList<>();
        this.rankListView = (NoSrollListView) findViewById(R.id.analysis_consumption_rank_list);
        this.rankAdapter = new AnalysisRankAdapter(this, this.rankList);
        this.rankListView.setAdapter(this.rankAdapter);
        this.rankEmptyView = (TextView) findViewById(R.id.analysis_consumption_rank_empty);
        this.authImage = (ImageView) findViewById(R.id.auth_analysis_image);
        GlideUtils.loadImage(this, HuaweiCardCloudRes.authIcon, this.authImage);
        this.viewPagerInclude = findViewById(R.id.card_view_pager_include);
        // Passes this activity as its HuaweiCardSwitch, the interface whose onSwitchResult is
        // implemented below.
        new SmallHcardViewPagerManager(this, this.viewPagerInclude, this, this.cardId, true);
    }

    @Override
    public void onSwitchResult(String newCardId) {
        if (!TextUtils.equals(this.cardId, newCardId)) {
            this.selectIndex = 0;
        }
        this.cardId = newCardId;
        loadMonthList();
        this.datePopupWindow = null;
        this.monthAdapter.setMonths(this.monthList);
        initLineChartViews();
        this.lineChartAdapter.setPages(this.lineChartViews);
        if (!this.monthList.isEmpty()) {
            this.monthSpinnerText.setText(this.monthList.get(this.selectIndex));
            updateMonthRange(this.selectIndex);
            this.viewPager.setCurrentItem(this.monthList.size() - this.selectIndex - 1);
        }
        loadData(true);
    }

    public final void updateMonthRange(int position) {
        // Turns the displayed month label into the month key. Appending "01" makes startDate the
        // first day of that month, and endDate is derived from it. It throws if position is
        // outside monthList, so callers only use it when the list is not empty.
        this.selectedMonth = HuaweiCardDateUtil.parseBillMonth(this, this.monthList.get(position));
        this.startDate = this.selectedMonth + "01";
        this.endDate = HuaweiCardDateUtil.getLastDayOfMonth(this.startDate);
        LogHuaweiCard.info(TAG, "setOnItemSelectedListener selectMonth:" + this.selectedMonth + ",startDate:" + this.startDate + ",endDate:" + this.endDate, false);
    }

    public final void loadMonthList() {
        // The month list depends on the card's activation time stored under cardId, so cardId must
        // be set first.
        String activeTime = HuaweiCardSPUtil.getInstance(this).getStringMultiBank("huawei_active_time", "", this.cardId);
        this.monthList = HuaweiCardDateUtil.getBillMonthList(this, activeTime);
    }

    public final void initLineChartViews() {
        // Reuses the same list object, which the pager adapter also holds, and fills it with one
        // chart per month. Every page shares amountView for its total.
        if (this.lineChartViews == null) {
            this.lineChartViews = new ArrayList<>();
        }
        this.lineChartViews.clear();
        int monthSize = this.monthList.size();
        for (int idx = 0; idx < monthSize; idx++) {
            LineChartPagerView lineChartView = new LineChartPagerView(this, this.amountView);
            this.lineChartViews.add(lineChartView);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        LogHuaweiCard.info(TAG, "onHomeRetrunArrowClick", false);
        BusinessBiUtil.reportAction(getContext(), "action_huaweicard_leave_list", this.cardId, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogHuaweiCard.info(TAG, "onBackPressed", false);
        BusinessBiUtil.reportAction(getContext(), "action_huaweicard_leave_list", this.cardId, null);
    }

    public final PopupWindow createDatePopup() {
        // Builds the month picker: a themed background, the shared month adapter, at most 7
        // visible rows, and wrap-content size (-2).
        View popView = getLayoutInflater().inflate(R.layout.layout_analysis_date_pop, null);
        if (ThemeUtil.isDarkTheme(this)) {
            popView.setBackgroundResource(R.drawable.shape_common_shadow_dark);
        } else {
            popView.setBackgroundResource(R.drawable.shape_common_shadow_white);
        }
        ListViewAdaptWidth listView = (ListViewAdaptWidth) popView.findViewById(R.id.item_list);
        if (this.monthAdapter == null) {
            this.monthAdapter = new MonthSpinnerAdapter(this.mContext, this.monthList);
        }
        listView.setAdapter(this.monthAdapter);
        ListViewMaxShowItemUtil.setMaxShowItem(listView, 7);
        PopupWindow popupWindow = new PopupWindow(popView, -2, -2);
        // Being focusable, touchable outside and having a background drawable lets a tap outside
        // or the back key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // Choosing a month updates the selection and range and then moves the pager. When that
        // changes the page, onPageSelected sets the spinner text and reloads the data.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long l) {
                LogHuaweiCard.debug(AnalysisActivity.TAG, "onItemSelected DATE_MENU:  position:" + pos, false);
                AnalysisActivity.this.selectIndex = pos;
                AnalysisActivity.this.updateMonthRange(AnalysisActivity.this.selectIndex);
                BusinessBiUtil.reportAction(AnalysisActivity.this.getContext(), "action_huaweicard_select_time", AnalysisActivity.this.cardId, null);
                AnalysisActivity.this.viewPager.setCurrentItem(AnalysisActivity.this.monthList.size() - AnalysisActivity.this.selectIndex - 1);
                popupWindow.dismiss();
                ViewClickInstrumentation.clickOnListView(adapterView, v, pos);
            }
        });
        return popupWindow;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // For the auth button, z becomes true only when noticeStatus is 0. It is passed to
        // updateCollectStatus together with cardId.
        boolean z = true;
        if (v.getId() == R.id.network_fail_layout) {
            LogHuaweiCard.info(TAG, "onClick network_fail_layout", false);
            // A tap on the failure layout retries the full load.
            loadData(true);
        } else if (v.getId() == R.id.set_network_button) {
            LogHuaweiCard.info(TAG, "onClick set_network_button", false);
            BaseLibUtil.startNetworkSetting(this);
        } else if (v.getId() == R.id.analysis_consumption_pull) {
            LogHuaweiCard.info(TAG, "onClick analysis_consumption_pull", false);
            toggleSortList();
        } else if (v.getId() == R.id.auth_analysis_btn) {
            LogHuaweiCard.info(TAG, "onClick get Authorization curNoticeStatus " + this.noticeStatus, false);
            BusinessBiUtil.reportAction(getContext(), "action_huaweicard_auth_consumption", this.cardId, null);
            AnalysisPresenter analysisPresenter = this.presenter;
            String str = this.cardId;
            if (this.noticeStatus != 0) {
                z = false;
            }
            analysisPresenter.updateCollectStatus(str, z);
        } else if (v.getId() == R.id.analysis_spinner_txt) {
            LogHuaweiCard.info(TAG, "onClick analysis_spinner_txt", false);
            showDropDownPopup(v);
        } else {
            LogHuaweiCard.info(TAG, "other click event", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Toggles the merchant-type list and swaps the arrow icon, its spoken description and the
     * reported event to match.
     */
    public final void toggleSortList() {
        if (this.sortListView.getVisibility() == View.VISIBLE) {
            this.sortListView.setVisibility(View.GONE);
            this.pullImage.setImageResource(R.drawable.ic_huaweicard_pack_down);
            this.pullImage.setContentDescription(getString(R.string.huaweicard_down_img_read));
            BusinessBiUtil.reportAction(getContext(), "action_huaweicard_close_list", this.cardId, null);
            return;
        }
        this.sortListView.setVisibility(View.VISIBLE);
        this.pullImage.setImageResource(R.drawable.ic_huaweicard_pack_up);
        this.pullImage.setContentDescription(getString(R.string.huaweicard_up_img_read));
        BusinessBiUtil.reportAction(getContext(), "action_huaweicard_open_list", this.cardId, null);
    }

    public final void registerLanguageReceiver() {
        LogHuaweiCard.info(TAG, "registerLanguage", false);
        this.languageReceiver = new LanguageChangeReceiver();
        // The receiver is unregistered in onDestroy. The listener only holds the activity weakly.
        super.registerReceiver(this.languageReceiver, this.languageReceiver.createIntentFilter());
        this.languageReceiver.addListener(new LanguageChangeListener(this));
    }

    /**
     * Acts as a toggle: it creates the popup on first use and opens it 20 dp toward the start of
     * the anchor, or dismisses it if it is already showing.
     */
    public final void showDropDownPopup(View anchor) {
        LogHuaweiCard.info(TAG, "showBankPopWindow", false);
        PopupWindow popupWindow = this.datePopupWindow;
        if (popupWindow == null || !popupWindow.isShowing()) {
            if (this.datePopupWindow == null) {
                LogHuaweiCard.info(TAG, "showBankPopWindow init", false);
                this.datePopupWindow = createDatePopup();
            }
            LogHuaweiCard.info(TAG, "showBankPopWindow showAsDropDown", false);
            this.datePopupWindow.showAsDropDown(anchor, -UiUtil.convertDpToPx(this, 20.0f), 0);
            return;
        }
        this.datePopupWindow.dismiss();
        LogHuaweiCard.info(TAG, "showBankPopWindow dismiss", false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!this.lineChartViews.isEmpty() && this.viewPager != null) {
            LogHuaweiCard.info(TAG, "onConfigurationChanged. position:" + this.viewPager.getCurrentItem(), false);
            this.lineChartViews.get(this.viewPager.getCurrentItem()).refreshView();
        }
        ConsumptionPieChartView consumptionPieChartView = this.pieChartView;
        if (consumptionPieChartView != null) {
            consumptionPieChartView.setData(this.sortList);
        }
        this.lineChartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // Checks for a language change that happened while the activity was in the background,
        // before normal resume runs.
        this.languageReceiver.notifyListenersIfChanged();
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure flag and the saved selectIndex are applied before super.onCreate, so any
        // setup that super.onCreate performs sees the restored month.
        SecureKeyboardUtil.setSecureFlag(this);
        if (savedInstanceState != null) {
            this.selectIndex = savedInstanceState.getInt("selectIndex");
            LogHuaweiCard.info(TAG, "onCreate, selectIndex:" + this.selectIndex, false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (this.languageReceiver == null) {
            return;
        }
        LogHuaweiCard.info(TAG, "onDestroy languageChangeReceiver", false);
        unregisterReceiver(this.languageReceiver);
        this.languageReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHuaweiCard.info(TAG, "onSaveInstanceState, selectIndex:" + this.selectIndex, false);
        // Uses the same "selectIndex" key that onCreate reads back.
        outState.putInt("selectIndex", this.selectIndex);
    }
}
