/*
 * Shows one supplementary card's credit limit and its spending records for a chosen month.
 * initView binds the views, and initData then loads the card background, builds the title and asks
 * limitPresenter for the limit. It also builds the month list and selects the first month, which
 * asks billPresenter for that month's bills. The presenters report back through
 * showAmountQueryResult/Failed and showBillQueryResult/Failed, which store results in fields and
 * post view updates with runOnUiThread. Picking a month in the popup re-runs selectMonth, and
 * tapping the empty-records area repeats loadBills with the current startDate and endDate.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillDetailActivity;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.ConsumeRecordAdapter;
import com.huawei.wallet.business.huaweicard.function.bill.ui.view.BillListView;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.adapter.MonthSpinnerAdapter;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardBillPresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardLimitPresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreditlimitRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreditlimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardApply;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardManage;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.ListViewMaxShowItemUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.ListViewAdaptWidth;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SubCard consume records activity
 *
 */
public class SubCardConsumeRecordsActivity extends BaseMvpActivity implements
        SubCardManage.SubCardAmountQueryView, SubCardApply.SubCardBillView,
        ConsumeRecordAdapter.OnLayoutClickListener {
    /**
     * Used as the log tag and returned by getPrefixTag.
     */
    public static final String TAG = "SubCardConsumeRecordsActivity";

    /**
     * Kept as a String because it fills the format argument of the tip text.
     */
    public static final String RECORD_TIP_COUNT = "12";
    /**
     * Card width used only on large screens in updateCardLayoutSize; the height is half of it, so
     * 328dp wide gives 164dp tall.
     */
    public static final int CARD_WIDTH_DP = 328;
    /**
     * Same value as ViewGroup.LayoutParams.MATCH_PARENT, assigned to the card width outside the
     * large-screen case.
     */
    public static final int MATCH_PARENT = -1;

    /**
     * Created in addPresenters; initData and loadBills check for null and skip their queries if
     * the presenter does not exist yet.
     */
    public SubCardLimitPresenter limitPresenter;
    public SubCardBillPresenter billPresenter;

    public LinearLayout progressBarLayout;
    public LinearLayout emptyRecordsLayout;
    public HwTextView emptyRecordsText;
    public HwTextView tipText;
    public TextView monthText;
    public ConstraintLayout subCardLayout;
    public HwTextView subCardNameText;
    public HwTextView limitText;
    public HwTextView amountText;
    public HwTextView monthConsumeText;
    public HwTextView cashbackText;
    public HwTextView totalText;
    public ProgressBar limitProgress;
    public ImageView searchImage;
    public BillListView billListView;

    /**
     * Labels shown in the month popup; selectedMonthIndex points into this list and selectMonth
     * converts an entry with parseBillMonth.
     */
    public List<String> monthList;
    /**
     * Query range for loadBills; both stay null until selectMonth runs, which does not happen when
     * monthList is empty.
     */
    public String startDate;
    public String endDate;
    public String selectedMonth;
    /**
     * Starts at 0, so the first month in monthList is queried on entry.
     */
    public int selectedMonthIndex = 0;
    /**
     * Replaced by the response list on success and cleared on failure; showBillData decides
     * between the list and the empty view from this field alone.
     */
    public List<TradeInfo> tradeInfos = new ArrayList<>();
    public PopupWindow datePopWindow;
    public MonthSpinnerAdapter monthSpinnerAdapter;
    /**
     * Raw limit strings from the limit response, formatted for display later; the failure path and
     * the empty-bill path overwrite creditLimit with "0".
     */
    public String creditLimit;
    public String validCreditLimit;
    public ConsumeRecordAdapter consumeRecordAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(getString(R.string.huaweicard_limit_consume));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_consume_records;
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    /**
     * Binds every view field; the click listener on the empty-records area lets onClick retry the
     * bill query.
     */
    private void initView() {
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        emptyRecordsLayout = findViewById(R.id.empty_consume_records_layout);
        emptyRecordsText = findViewById(R.id.empty_consume_records_text);
        tipText = findViewById(R.id.tv_tip);
        monthText = findViewById(R.id.tv_month);
        subCardLayout = findViewById(R.id.cl_subcard);
        subCardNameText = findViewById(R.id.tv_subcard_name);
        limitText = findViewById(R.id.tv_subcard_limit);
        amountText = findViewById(R.id.tv_subcard_amount);
        monthConsumeText = findViewById(R.id.tv_subcard_month_consume);
        cashbackText = findViewById(R.id.tv_subcard_cashback);
        totalText = findViewById(R.id.tv_subcard_total);
        limitProgress = findViewById(R.id.pb_subcard_limit);
        searchImage = findViewById(R.id.iv_search);
        billListView = findViewById(R.id.lv_bill_list);

        emptyRecordsLayout.setOnClickListener(this);
    }

    private void initData() {
        // DiskCacheStrategy.DATA caches the downloaded source data on disk; the drawable becomes
        // the card background only once Glide reports it ready.
        Glide.with(getContext())
                .load(HuaweiCardCloudRes.subcardBakImage)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        subCardLayout.setBackground(resource);
                    }
                });
        // Produces text of the form "<title> <bank name>·<sub-card label>(<last four digits>)" for
        // the bank id passed in the intent.
        String titleText = getResources().getString(R.string.huaweicard_title) + " "
                + HuaweiCardUiUtil.getBankName(getContext(), getIntentBankId()) + "·"
                + getResources().getString(R.string.huaweicard_detail_subcard) + "("
                + HuaweiCardUiUtil.getCardLast4(getContext(), getIntentBankId()) + ")";
        subCardNameText.setText(titleText);

        tipText.setText(getString(R.string.huaweicard_consume_records_tip, RECORD_TIP_COUNT));

        // The limit query runs only if addPresenters has already created the presenter; the
        // literal "2" is passed to the request unchanged.
        if (limitPresenter != null) {
            HcardSupplementCreditlimitRequest request = new HcardSupplementCreditlimitRequest(getIntentBankId(), "2");
            limitPresenter.querySubCardLimit(request, getIntentBankId());
        }

        // The month list must be loaded before the adapter is built and before selectMonth reads
        // from it.
        loadMonthList();
        monthSpinnerAdapter = new MonthSpinnerAdapter(this, monthList);

        monthText.setOnClickListener(this);
        // mutate() gives this drawable its own state, so the color filter does not tint other
        // users of the same resource.
        Drawable spinDrawable = getResources().getDrawable(R.drawable.ic_huaweicard_spinner).mutate();
        if (BaseActionBarUtil.isNightMode(this)) {
            spinDrawable.setColorFilter(getResources().getColor(R.color.emui_color_text_primary_dark), PorterDuff.Mode.SRC_ATOP);
        } else {
            spinDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
        // minimum size first or it would not show.
        spinDrawable.setBounds(0, 0, spinDrawable.getMinimumWidth(), spinDrawable.getMinimumHeight());
        // Places the spinner arrow on the left in right-to-left layouts and on the right
        // otherwise.
        if (RtlUtil.isRtl()) {
            monthText.setCompoundDrawables(spinDrawable, null, null, null);
        } else {
            monthText.setCompoundDrawables(null, null, spinDrawable, null);
        }
        // With an empty month list nothing is selected and no bill query is sent.
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(monthList)) {
            monthText.setText(monthList.get(selectedMonthIndex));
            selectMonth(selectedMonthIndex);
        }
    }

    /**
     * Turns the label at position into a month value, then builds the range: a month value M gives
     * startDate M followed by "01", and endDate comes from getLastDayOfMonth on that start date.
     */
    private void selectMonth(int position) {
        selectedMonth = HuaweiCardDateUtil.parseBillMonth(SubCardConsumeRecordsActivity.this,
                monthList.get(position));
        startDate = selectedMonth + "01";
        endDate = HuaweiCardDateUtil.getLastDayOfMonth(startDate);
        LogHuaweiCard.info(TAG, "setOnItemSelectedListener selectMonth:"
                + selectedMonth + ",startDate:" + startDate + ",endDate:" + endDate, false);

        // The dates must be set before loadBills, because the query reads startDate and endDate.
        loadBills();

        runOnUiThread(() -> setMonthText(position));
    }

    /**
     * Shows the month label at position; called through runOnUiThread after a month is selected.
     */
    public final void setMonthText(int position) {
        monthText.setText(monthList.get(position));
    }

    /**
     * The null checks keep existing presenters, so calling this again reuses them instead of
     * replacing them.
     */
    @Override
    public void addPresenters() {
        if (limitPresenter == null) {
            limitPresenter = new SubCardLimitPresenter(this, this);
        }
        if (billPresenter == null) {
            billPresenter = new SubCardBillPresenter(this, this);
        }
        addPresenter(limitPresenter);
        addPresenter(billPresenter);
    }

    /**
     * A null response is ignored and the old values stay. Both limit strings go through
     * fenToYuanIntegerString and are parsed to ints for the progress bar, while the raw strings
     * are kept for the text views.
     */
    @Override
    public void showAmountQueryResult(HcardSupplementCreditlimitQueryResponse response) {
        if (response == null) {
            return;
        }
        creditLimit = response.getCreditLimit();
        validCreditLimit = response.getValidCreditLimit();
        int limit = NumberUtils.parseInt(HuaweiCardMoneyUtil.getInstance().fenToYuanIntegerString(creditLimit));
        int amount = NumberUtils.parseInt(HuaweiCardMoneyUtil.getInstance().fenToYuanIntegerString(validCreditLimit));
        runOnUiThread(() -> updateLimitProgress(limit, amount));
    }

    /**
     * Setting both limits to "0" makes showZeroAmounts write "0" into the limit, monthly spending
     * and cashback views and into the amount template.
     */
    @Override
    public void showAmountQueryFailed(String errorCode) {
        LogHuaweiCard.info(TAG, "subCardAmountQueryFail", false);
        creditLimit = "0";
        validCreditLimit = "0";
        runOnUiThread(this::showZeroAmounts);
    }

    /**
     * The response is read without a null check; its trade list replaces tradeInfos before the UI
     * update is posted.
     */
    @Override
    public void showBillQueryResult(HcardSupplementBillQueryResponse response) {
        LogHuaweiCard.info(TAG, "subCardBillQuerySuccess.", false);
        tradeInfos = response.getTradeInfos();
        showBills(response);
    }

    /**
     * Clearing the list forces showBillData into its empty branch, which never reads the null
     * response passed here.
     */
    @Override
    public void showBillQueryFailed(String errorCode) {
        LogHuaweiCard.info(TAG, "subCardBillQuery Fail.", false);
        if (tradeInfos != null) {
            tradeInfos.clear();
        }
        showBills(null);
    }

    /**
     * Handles the two listeners set up in initView and initData: the empty-records area retries
     * the bill query and the month text toggles the popup.
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.empty_consume_records_layout) {
            LogHuaweiCard.info(TAG, "onClick empty records layout", false);
            loadBills();
        } else if (viewId == R.id.tv_month) {
            LogHuaweiCard.info(TAG, "onClick tv_month", false);
            toggleDatePopWindow(view);
        } else {
            LogHuaweiCard.info(TAG, "other click event", false);
        }
        // Runs for every click, whichever branch was taken.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Reads the activation time stored for this bank id, with "" as the default when it is absent,
     * and builds the selectable months from it.
     */
    private void loadMonthList() {
        String activeTime = HuaweiCardSPUtil.getInstance(this).getString(
                "huawei_active_time", "", getIntentBankId());
        monthList = HuaweiCardDateUtil.getBillMonthList(this, activeTime);
    }

    /**
     * Builds the month popup once; toggleDatePopWindow keeps and reuses the returned window.
     */
    private PopupWindow createDatePopWindow() {
        View layout = getLayoutInflater().inflate(R.layout.layout_analysis_date_pop, null);
        if (ThemeUtil.isDarkTheme(this)) {
            layout.setBackgroundResource(com.huawei.wallet.customview.R.drawable.shape_common_shadow_dark);
        } else {
            layout.setBackgroundResource(com.huawei.wallet.customview.R.drawable.shape_common_shadow_white);
        }

        ListViewAdaptWidth listView = layout.findViewById(R.id.item_list);

        // Creates the adapter here only if initData did not already create it.
        if (monthSpinnerAdapter == null) {
            monthSpinnerAdapter = new MonthSpinnerAdapter(mContext, monthList);
        }
        listView.setAdapter(monthSpinnerAdapter);
        // Limits the visible list height to seven rows, so longer month lists scroll.
        ListViewMaxShowItemUtil.setMaxShowItems(listView, 7);

        final PopupWindow popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a background drawable are set together so that a touch
        // outside the popup dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();

        // Picking a row stores its index, reloads bills for that month and closes the popup.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @HAInstrumented
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                LogHuaweiCard.debug(TAG, "onItemSelected DATE_MENU:  position:" + position, false);
                selectedMonthIndex = position;
                selectMonth(selectedMonthIndex);
                popupWindow.dismiss();
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        return popupWindow;
    }

    /**
     * A second tap on the month text while the popup is open closes it instead of showing it
     * again.
     */
    private void toggleDatePopWindow(View view) {
        LogHuaweiCard.info(TAG, "showBankPopWindow", false);
        if (datePopWindow != null && datePopWindow.isShowing()) {
            datePopWindow.dismiss();
            LogHuaweiCard.info(TAG, "showBankPopWindow dismiss", false);
            return;
        }
        if (datePopWindow == null) {
            LogHuaweiCard.info(TAG, "showBankPopWindow init", false);
            datePopWindow = createDatePopWindow();
        }
        LogHuaweiCard.info(TAG, "showBankPopWindow showAsDropDown", false);
        // Shows the popup below the month text, shifted 20dp to the left.
        datePopWindow.showAsDropDown(view, -UiUtil.dp2px(this, 20), 0);
    }

    /**
     * Writes creditLimit directly as text, so it shows zeros only when the failure path has just
     * set it to "0".
     */
    public final void showZeroAmounts() {
        limitText.setText(creditLimit);
        monthConsumeText.setText(creditLimit);
        cashbackText.setText(creditLimit);
        amountText.setText(getString(R.string.huaweicard_subcard_limit, creditLimit));
    }

    /**
     * limitText shows the formatted validCreditLimit and amountText shows the formatted
     * creditLimit. Progress is capped at the maximum: with limit 5000 and amount 6000 it shows
     * 5000, and with amount 3000 it shows 3000.
     */
    public final void updateLimitProgress(int limit, int amount) {
        limitText.setText(HuaweiCardMoneyUtil.getInstance().formatLimit(validCreditLimit));
        amountText.setText(getString(R.string.huaweicard_subcard_limit, String.valueOf(HuaweiCardMoneyUtil.getInstance().formatLimit(creditLimit))));
        limitProgress.setMax(limit);
        if (amount <= limit) {
            limitProgress.setProgress(amount);
        } else {
            limitProgress.setProgress(limit);
        }
    }

    /**
     * Shows the spinner before querying; when called from the empty-records area it uses the last
     * selected range, and with no presenter the spinner stays visible.
     */
    public final void loadBills() {
        runOnUiThread(this::showProgress);
        if (billPresenter != null) {
            billPresenter.querySubCardBill(getIntentBankId(), startDate, endDate, null);
        }
    }

    public final void showProgress() {
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Show the bills
     */
    public final void showBills(HcardSupplementBillQueryResponse response) {
        runOnUiThread(() -> showBillData(response));
    }

    /**
     * Hides the spinner and picks a branch from tradeInfos. The empty branch shows the empty view
     * and zeros and sets creditLimit to "0". The other branch reads the response totals and builds
     * a new adapter on each call.
     */
    public final void showBillData(HcardSupplementBillQueryResponse response) {
        progressBarLayout.setVisibility(View.GONE);
        if (tradeInfos == null || tradeInfos.isEmpty()) {
            LogHuaweiCard.info(TAG, "subCardBillQuery Empty.", false);
            emptyRecordsLayout.setVisibility(View.VISIBLE);
            billListView.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            creditLimit = "0";
            monthConsumeText.setText("0");
            cashbackText.setText(creditLimit);
        } else {
            // The total amount is formatted by fenToYuanFormatted and the total cashback by
            // formatCashThousandNoSymbol.
            monthConsumeText.setText(HuaweiCardMoneyUtil.getInstance().fenToYuanFormatted(String.valueOf(response.getTotalAmt()), true));
            cashbackText.setText(HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(String.valueOf(response.getTotalCashBack())));

            LogHuaweiCard.info(TAG, "subCardBillQuery list.", false);
            consumeRecordAdapter = new ConsumeRecordAdapter(this, this, tradeInfos);
            billListView.setAdapter(consumeRecordAdapter);
            emptyRecordsLayout.setVisibility(View.GONE);
            billListView.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores taps that come too quickly after the last one, then opens BillDetailActivity with
     * the record's fields as string extras; mDesc and mTransName both carry the trade description.
     */
    @Override
    public void onItemClick2(TradeInfo tradeInfo) {
        LogHuaweiCard.info(TAG, "callBackBillData.", false);
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.debug(TAG, "setOnItemClickListener, too fast", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, BillDetailActivity.class);
        intent.putExtra("mDesc", tradeInfo.getTradeDesc());
        intent.putExtra("mAmount", tradeInfo.getAmount());
        intent.putExtra("mPayChannel", tradeInfo.getTradeChannel());
        intent.putExtra("mPayTime", tradeInfo.getCreateTime());
        intent.putExtra("mCashBack", String.valueOf(tradeInfo.getFixedBackAmount()));
        intent.putExtra("mTransNo", tradeInfo.getTransactionNo());
        intent.putExtra("mTransName", tradeInfo.getTradeDesc());
        startActivity(intent);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Card size depends on the screen state, so it is recalculated after configuration changes and
     * on every resume.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateCardLayoutSize();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCardLayoutSize();
    }

    /**
     * On a large screen with screen type 1 the card is 328dp wide and half as tall; otherwise it
     * fills the parent width and wraps its content. The null check covers calls before initView
     * has bound the card layout.
     */
    public final void updateCardLayoutSize() {
        if (subCardLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = subCardLayout.getLayoutParams();
        if (WalletPhoneStateUtil.isLargeScreen() && UiUtil.getScreenType(this) == 1) {
            layoutParams.width = UiUtil.dp2px(mContext, CARD_WIDTH_DP);
            layoutParams.height = layoutParams.width / 2;
        } else {
            layoutParams.width = MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        subCardLayout.setLayoutParams(layoutParams);
    }
}
