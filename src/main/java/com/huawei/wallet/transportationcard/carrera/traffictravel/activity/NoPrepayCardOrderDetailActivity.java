/*
 * Shows the detail page for one ride charged to a no-prepay transport card: what was paid, any
 * discount, the merchant, the order number and a step-by-step deduction progress. onCreate reads
 * the order fields from the launching intent. If either record ID is present, it first queries the
 * records in the background and overwrites those fields from the second entry of the processed
 * result. In both cases initData then chooses one of three row layouts from stopPayFlag,
 * transRecordId and the ride amount, fills the texts and finally draws the progress steps. The
 * formatted amount fields are written before the progress steps read them, so that order must be
 * kept.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.widget.RefundStatusImageView;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.NoPrepayCardQueryRecordRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ApplyElderModeUtil;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardQueryRecordRequest;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TransactionsRecordUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 非预付卡订单详情页
 */
public class NoPrepayCardOrderDetailActivity extends BusBaseActivity {
    /**
     * Value of stopPayFlag meaning the order is being processed; initData and updateProgressViews
     * compare against the literal 2 rather than this constant.
     */
    public static final int STOP_PAY_FLAG_ORDER_PROCESSED = 2;

    public static final String TAG = NoPrepayCardOrderDetailActivity.class.getSimpleName();

    public LinearLayout orderDetailLayout;

    public ImageView resultImageView;

    public HwTextView resultTitleView;

    public HwTextView rechargeSymbolView;

    public HwTextView rechargeMoneyView;

    public HwTextView topTipView;

    public HwTextView stationNameView;

    public HwTextView deviceNameView;

    public HwTextView paymentModeView;

    public HwTextView rideMoneyView;

    public HwTextView discountMoneyView;

    public LinearLayout discountMoneyLayout;

    public HwTextView paidMoneyView;

    public HwTextView merchantNameView;

    public HwTextView orderNumberView;

    public HwTextView rideTimeView;

    public RelativeLayout noticeLayout;

    public LinearLayout paymentModeLayout;

    public LinearLayout discountMoneyContainer;

    public LinearLayout paidMoneyLayout;

    public LinearLayout merchantNameLayout;

    public LinearLayout deviceNameLayout;

    public LinearLayout rideTimeLayout;

    public LinearLayout rideMoneyLayout;

    public HwAdvancedCardView deductionProgressView;

    public LinearLayout rechargeProgressLayout;

    public LinearLayout orderNumberLayout;

    public LinearLayout copyLayout;

    public String issuerId;

    public String cardNo;

    public String transRecordId;

    public String rideMoney;

    public String stationName;

    public String deviceName;

    public String discountAmount;

    public String rechargeMoney;

    /**
     * Default shown in the payment progress title when no recharge amount arrives, because
     * initData only replaces it when rechargeMoney is non-empty.
     */
    public String paidAmount = "0";

    public String cpName;

    public String orderNo;

    public String transactionTime;

    public String rechargeFinishedTime;

    public String paymentFinishedTime;

    /**
     * 2 selects the processed layout and progress; any other value, including the 0 that a missing
     * extra or an unparsable query value gives, falls through to the other branches.
     */
    public int stopPayFlag;

    public String updateTime;

    /**
     * Only the intent can set this to true; loadTransactionDetail forces it to false, so in
     * hideDetailsLayout queried records always take the not-in-station branch.
     */
    public boolean isInStation;

    public Context context;

    /**
     * 查询到的乘车记录
     */
    public List<Transactions> rideRecords = new ArrayList();

    /**
     * When this or transRecordId2 is non-empty, onCreate queries both IDs instead of trusting the
     * intent's detail fields.
     */
    public String transRecordId1;

    public String transRecordId2;

    /**
     * Stays empty when rideMoney is empty, so the ride amount row then shows only the currency
     * symbol.
     */
    public String rideMoneyFormatted = "";

    /**
     * Compared with the exact string "0" to decide whether the discount row and the discount
     * wording in the payment step appear; an empty discountAmount keeps this default and so hides
     * the discount.
     */
    public String discountFormatted = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails only when there is no intent or no extras, and the activity closes before any
        // layout is inflated.
        if (!parseIntentParams()) {
            LogTransUtil.logError(TAG, "initParams failed!");
            finish();
            return;
        }

        this.context = this;
        setContentView(R.layout.activity_nopreypay_order_detail);
        setTitle(getString(R.string.transportation_ridecode_trade_detail_title));

        initView();

        // The query path is asynchronous: initData runs later from onRecordsLoaded, and only if
        // the query returns usable records.
        if (!TextUtils.isEmpty(this.transRecordId1) || !TextUtils.isEmpty(this.transRecordId2)) {
            queryRecords();
        } else {
            initData();
        }
    }

    /**
     * Copies every extra into the fields; missing keys simply leave null strings, 0 or false, so
     * the return value reports only a missing intent or bundle.
     */
    private boolean parseIntentParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        Bundle bundle = new SafeIntent(intent).getExtras();
        if (bundle == null) {
            return false;
        }
        SafeBundle safeBundle = new SafeBundle(bundle);

        this.issuerId = safeBundle.getString("traffic_card_issuerId");

        // Read from the raw bundle, unlike the other extras, which go through SafeBundle.
        this.cardNo = bundle.getString("cardNo");

        this.transRecordId = safeBundle.getString("transRecordId");
        this.rideMoney = safeBundle.getString("rideMoney");
        this.stationName = safeBundle.getString("stationName");
        this.deviceName = safeBundle.getString("deviceName");

        this.discountAmount = safeBundle.getString("discountMoney");
        this.rechargeMoney = safeBundle.getString("rechargeMoney");
        this.cpName = safeBundle.getString("cpName");
        this.orderNo = safeBundle.getString("orderNo");
        this.transactionTime = safeBundle.getString("transactionTime");
        this.rechargeFinishedTime = safeBundle.getString("rechargeFinishedTime");
        this.paymentFinishedTime = safeBundle.getString("paymentFinishedTime");
        this.stopPayFlag = safeBundle.getInt("stopPayFlag");
        this.updateTime = safeBundle.getString("updateTime");
        this.isInStation = safeBundle.getBoolean("isInStation");

        this.transRecordId1 = safeBundle.getString("transRecordId1");
        this.transRecordId2 = safeBundle.getString("transRecordId2");

        return true;
    }

    private void initView() {
        this.orderDetailLayout = findViewById(R.id.order_detail_layout);
        this.resultImageView = findViewById(R.id.img_result);
        this.resultTitleView = findViewById(R.id.result_title);
        this.rechargeSymbolView = findViewById(R.id.tv_recharge_symbol);
        this.rechargeMoneyView = findViewById(R.id.tv_recharge_money);
        this.stationNameView = findViewById(R.id.tv_station_name);
        this.topTipView = findViewById(R.id.tv_top_tip);
        this.deviceNameView = findViewById(R.id.tv_device_name);
        this.paymentModeView = findViewById(R.id.tv_payment_mode);
        this.rideMoneyView = findViewById(R.id.tv_ride_money);
        this.discountMoneyView = findViewById(R.id.tv_discount_money);
        this.discountMoneyLayout = findViewById(R.id.ll_discount_money);
        this.paidMoneyView = findViewById(R.id.tv_paid_money);
        this.merchantNameView = findViewById(R.id.tv_merchant_name);
        this.orderNumberView = findViewById(R.id.tv_order_number);

        findViewById(R.id.tv_copy).setOnClickListener(v -> {
            onCopyClick(this, v);
        });

        this.noticeLayout = findViewById(R.id.rl_notice);
        TextView noticeContentView = noticeLayout.findViewById(R.id.tv_notice_content);
        noticeContentView.setText(getString(R.string.transportation_noprepay_delayed_deduction_tip));

        this.paymentModeLayout = findViewById(R.id.ll_payment_mode);
        // Same view ID as discountMoneyLayout, so both fields point to one row; the later
        // visibility call in initData therefore overrides the one from showNormalProgressLayout.
        this.discountMoneyContainer = findViewById(R.id.ll_discount_money);
        this.paidMoneyLayout = findViewById(R.id.ll_paid_money);
        this.merchantNameLayout = findViewById(R.id.ll_merchant_name);

        this.deviceNameLayout = findViewById(R.id.ll_device_name);

        this.rideTimeLayout = findViewById(R.id.ll_ride_time);
        this.rideTimeView = findViewById(R.id.tv_ride_time);
        this.rideMoneyLayout = findViewById(R.id.ll_ride_money);
        this.deductionProgressView = findViewById(R.id.deductionProgress_view);
        this.rechargeProgressLayout = findViewById(R.id.ll_recharge_progress);
        // Hidden until updateRechargeProgress shows it, so the processed path never shows the
        // recharge step.
        this.rechargeProgressLayout.setVisibility(View.GONE);
        this.orderNumberLayout = findViewById(R.id.ll_order_number);
        this.copyLayout = findViewById(R.id.layout_copy);

        // Must run after every row and value view above is bound, since it changes them directly.
        applyElderMode();

    }

    /**
     * 按两个交易记录ID查询乘车记录
     */
    private void queryRecords() {
        // The dialog is cancelled at the top of onRecordsLoaded, so it is dismissed on every
        // result path.
        showProgress(getString(R.string.nfc_loading), 500);
        NoPrepayCardQueryRecordRequest request = new NoPrepayCardQueryRecordRequest();
        request.setIssuerId(this.issuerId);
        request.setCardNo(this.cardNo);
        List<String> transRecordList = new ArrayList<>();
        // Both IDs are added whenever either one is non-empty, so the list always holds exactly
        // two entries, one of which may be null or empty.
        if (!TextUtils.isEmpty(this.transRecordId1) || !TextUtils.isEmpty(this.transRecordId2)) {
            transRecordList.add(this.transRecordId1);
            transRecordList.add(this.transRecordId2);
            request.setTransRecordIds(transRecordList);
        }

        // Asks for page 1 with a page size and limit of 100.
        request.setQueryFlag("0");
        request.setPageSize(100);
        request.setPageNum(1);
        request.setLimit(100);

        // The runnable reports back through handleQueryResult with a result code and the records.
        ThreadPoolFactory.executeByType(10010, TAG, "querySwipeRecord",
                new NoPrepayCardQueryRecordRunnable(request, this::handleQueryResult));
    }

    /**
     * The callback may arrive off the main thread, so the result is posted to the UI thread before
     * any view is touched.
     */
    private void handleQueryResult(int resultCode, List<Transactions> records) {
        UIUtil.runOnUiThread(() -> {
            onRecordsLoaded(resultCode, records);
        });

    }

    /**
     * A non-zero result code or an empty result closes the page, because there is nothing to show.
     */
    public final void onRecordsLoaded(int resultCode, List<Transactions> records) {
        cancelProgress();

        if (resultCode != 0) {
            LogTransUtil.logModuleError(TAG, "NoPrepayCard", "query swipe record fail");
            finish();
            return;
        }

        if (ListUtils.isEmpty(records)) {
            LogTransUtil.logModuleError(TAG, "NoPrepayCard", "record size is null");
            finish();
            return;
        }

        // Copies into the activity's own list before sorting, so the list from the callback is not
        // the one handed to the sort.
        this.rideRecords.clear();
        this.rideRecords.addAll(records);
        TransactionsRecordUtil.sortTransactions(this.rideRecords);
        // filterTransactions and insertMonthSummaries return new lists, which replace the field.
        this.rideRecords = TransactionsRecordUtil.filterTransactions(this.context, this.rideRecords);
        this.rideRecords = TransactionsRecordUtil.insertMonthSummaries(this.context, this.rideRecords);
        // loadTransactionDetail reads index 1, so at least two entries must remain after filtering
        // and month summaries are inserted; with 0 or 1 entries the page closes.
        if (ListUtils.isEmpty(this.rideRecords) || this.rideRecords.size() < 2) {
            LogTransUtil.logModuleError(TAG, "NoPrepayCard", "record size is null.");
            finish();
            return;
        }

        loadTransactionDetail();
        initData();
    }

    /**
     * 用查询结果中的第二条记录填充详情字段
     */
    private void loadTransactionDetail() {
        // The detail fields come from the second entry of the sorted, filtered and summarized
        // list, not from the first.
        Transactions transaction = this.rideRecords.get(1);

        this.transRecordId = transaction.getTransRecordId();
        this.rideMoney = transaction.getTransAmount();
        // The consume label is the fallback station name, used only when the record has no station
        // info.
        this.stationName = getString(R.string.nfc_bus_card_trade_details_consume);
        if (transaction.getStationInfo() != null) {
            this.stationName = transaction.getStationInfo().getStationName();
        }
        this.deviceName = transaction.getDeviceName();
        this.discountAmount = transaction.getDiscountAmt();
        this.rechargeMoney = transaction.getPayAmt();
        this.cpName = transaction.getCpName();
        this.orderNo = transaction.getRechargeOrderNo();
        this.transactionTime = transaction.getTransactionTime();
        this.rechargeFinishedTime = transaction.getRechargeFinishedTime();
        this.paymentFinishedTime = transaction.getPaymentFinishedTime();
        // An unparsable or missing flag becomes 0, which keeps the page out of the processed
        // branch.
        this.stopPayFlag = TransportNumberUtil.parseIntOrDefault(transaction.getStopPayFlag(), 0);
        this.updateTime = transaction.getUpdateTime();
        this.isInStation = false;

    }

    /**
     * 根据扣费状态刷新页面内容
     */
    private void initData() {
        // This is the only place the detail layout is made visible, so on the query path nothing
        // shows until the records load.
        this.orderDetailLayout.setVisibility(View.VISIBLE);

        // Example: flag 2 gives the processed layout; flag 0, transRecordId "r1" and rideMoney
        // "150" give the normal layout; an empty transRecordId or a ride amount that parses to 0
        // gives the reduced layout.
        if (this.stopPayFlag == 2) {
            showDelayedLayout();
        } else if (!TextUtils.isEmpty(this.transRecordId)
                && TransportNumberUtil.parseInt(this.rideMoney) != 0) {
            showNormalProgressLayout();
        } else {
            hideDetailsLayout();
        }

        // Its symbol is put before the ride, paid and discount amounts and in the separate symbol
        // view beside the large amount.
        CurrencyBean currencyBean = TransportCommonUtil.getCurrencyBean(this, issuerId);

        this.stationNameView.setText(this.stationName);

        updateDeviceName();
        this.paymentModeView.setText(getString(R.string.transportation_huawei_pay));

        if (!StringUtil.isEmpty(this.rideMoney)) {
            this.rideMoneyFormatted = TransportMoneyUtil.getInstance().formatMoney(this.rideMoney);
        }
        this.rideMoneyView.setText(currencyBean.getSymbol() + this.rideMoneyFormatted);

        if (!StringUtil.isEmpty(this.discountAmount)) {
            this.discountFormatted = TransportMoneyUtil.getInstance().formatMoney(this.discountAmount);
        }
        this.rechargeSymbolView.setText(currencyBean.getSymbol());
        // The large amount shows the formatted recharge amount when there is one and otherwise
        // falls back to the formatted ride amount; the paid row is only filled in the first case.
        if (!StringUtil.isEmpty(this.rechargeMoney)) {
            this.paidAmount = TransportMoneyUtil.getInstance().formatMoney(this.rechargeMoney);
            this.rechargeMoneyView.setText(this.paidAmount);

            this.paidMoneyView.setText(currencyBean.getSymbol()
                    + this.paidAmount);
        } else {
            this.rechargeMoneyView.setText(this.rideMoneyFormatted);
        }

        // Runs after the layout choice above, so a zero discount hides the row even in the normal
        // layout.
        if (!this.discountFormatted.equals("0")) {
            this.discountMoneyView.setText(currencyBean.getSymbol()
                    + this.discountFormatted);
            this.discountMoneyLayout.setVisibility(View.VISIBLE);
        } else {
            this.discountMoneyLayout.setVisibility(View.GONE);
        }

        this.merchantNameView.setText(this.cpName);
        this.orderNumberView.setText(this.orderNo);
        this.rideTimeView.setText(this.transactionTime);

        // The notice is hidden for processed orders, or when a ride time exists and
        // NoPrePayCardUtil finds it within half a day of the recharge finish time; an empty ride
        // time with flag 0 always shows it.
        if ((!TextUtils.isEmpty(this.transactionTime)
                && !NoPrePayCardUtil.isIntervalOverHalfDay(this.transactionTime, this.rechargeFinishedTime))
                || this.stopPayFlag == 2) {
            this.noticeLayout.setVisibility(View.GONE);
        } else {
            this.noticeLayout.setVisibility(View.VISIBLE);
        }

        // Must follow the formatting above, because the progress titles read rideMoneyFormatted,
        // paidAmount and discountFormatted.
        updateProgressViews();

        updateTopTip();
    }

    /**
     * A device name from the record always wins. Without one, a record with a transRecordId hides
     * the row; otherwise the name stored in WalletBigDataPreferences under "terminal_name_" plus
     * the phone's default model is used, and the row is hidden if that is empty.
     */
    public final void updateDeviceName() {
        if (!TextUtils.isEmpty(this.deviceName)) {
            this.deviceNameLayout.setVisibility(View.VISIBLE);
            this.deviceNameView.setText(this.deviceName);
        } else {
            if (!TextUtils.isEmpty(this.transRecordId)) {
                this.deviceNameLayout.setVisibility(View.GONE);
                return;
            }
            String phoneModel = PhoneDeviceUtil.getDefaultPhoneModel();
            String deviceNameDB = "terminal_name_" + phoneModel;
            WalletBigDataPreferences preferences = WalletBigDataPreferences.getInstance(this);
            String hostDeviceName = preferences.getString(deviceNameDB, "");
            if (TextUtils.isEmpty(hostDeviceName)) {
                this.deviceNameLayout.setVisibility(View.GONE);
            } else {
                this.deviceNameLayout.setVisibility(View.VISIBLE);
                this.deviceNameView.setText(hostDeviceName);
            }
        }
    }

    /**
     * 显示正常扣费的layout
     */
    public final void showNormalProgressLayout() {
        // Shows every payment detail row and the progress card, but hides the ride time row and
        // the result title.
        this.resultImageView.setVisibility(View.VISIBLE);
        this.resultTitleView.setVisibility(View.GONE);

        this.rideTimeLayout.setVisibility(View.GONE);
        this.rideMoneyLayout.setVisibility(View.VISIBLE);

        this.paymentModeLayout.setVisibility(View.VISIBLE);
        this.discountMoneyContainer.setVisibility(View.VISIBLE);
        this.paidMoneyLayout.setVisibility(View.VISIBLE);
        this.merchantNameLayout.setVisibility(View.VISIBLE);
        this.orderNumberLayout.setVisibility(View.VISIBLE);
        this.deductionProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示订单处理中的layout
     */
    public final void showDelayedLayout() {
        // Shows the ride amount and the progress card but hides the payment mode, discount, paid
        // amount, merchant and order number rows, since the deduction is still being processed.
        this.resultImageView.setVisibility(View.VISIBLE);

        this.rideTimeLayout.setVisibility(View.GONE);
        this.rideMoneyLayout.setVisibility(View.VISIBLE);
        this.resultTitleView.setVisibility(View.GONE);
        this.paymentModeLayout.setVisibility(View.GONE);
        this.discountMoneyContainer.setVisibility(View.GONE);
        this.paidMoneyLayout.setVisibility(View.GONE);
        this.merchantNameLayout.setVisibility(View.GONE);
        this.orderNumberLayout.setVisibility(View.GONE);
        this.deductionProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏支付详情和扣费进度
     */
    public final void hideDetailsLayout() {
        // In-station rides show the result image and ride time in place of the amount; otherwise
        // the amount row is shown without the image.
        if (this.isInStation) {
            this.resultImageView.setVisibility(View.VISIBLE);

            this.rideTimeLayout.setVisibility(View.VISIBLE);
            this.rideMoneyLayout.setVisibility(View.GONE);
        } else {
            this.resultImageView.setVisibility(View.GONE);

            this.rideTimeLayout.setVisibility(View.GONE);
            this.rideMoneyLayout.setVisibility(View.VISIBLE);
        }

        // The result title appears only for a non-zero ride amount, and the progress card and all
        // payment rows are always hidden here.
        if (TransportNumberUtil.parseInt(this.rideMoney) != 0) {
            this.resultTitleView.setVisibility(View.VISIBLE);
        } else {
            this.resultTitleView.setVisibility(View.GONE);
        }

        this.paymentModeLayout.setVisibility(View.GONE);
        this.discountMoneyContainer.setVisibility(View.GONE);
        this.paidMoneyLayout.setVisibility(View.GONE);
        this.merchantNameLayout.setVisibility(View.GONE);
        this.orderNumberLayout.setVisibility(View.GONE);
        this.deductionProgressView.setVisibility(View.GONE);
    }

    /**
     * Hides the tip when the issuer has no contact number. Otherwise it formats the number into
     * the tip string as clickable links; LinkMovementMethod is needed for those link spans to
     * respond to taps.
     */
    public final void updateTopTip() {
        String contactNum = BusCardUtils.getContactNumber(this.issuerId);

        if (TextUtils.isEmpty(contactNum)) {
            LogTransUtil.logError(TAG, "updateTopTip contactNum is null");
            this.topTipView.setVisibility(View.GONE);
            return;
        }

        this.topTipView.setVisibility(View.VISIBLE);
        this.topTipView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spanStr = AlignedTextUtils.toLinkSpannable(this,
                getString(R.string.transportation_noprepay_card_desc_top_tip, contactNum));
        this.topTipView.setText(spanStr);

    }

    /**
     * 适老化
     */
    public final void applyElderMode() {
        // Does nothing unless elder mode is active; this runs once from initView, before any data
        // is shown.
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }
        applyElderModeRow(this.deviceNameLayout, this.deviceNameView);
        applyElderModeRow(this.paymentModeLayout, this.paymentModeView);
        applyElderModeRow(this.rideTimeLayout, this.rideTimeView);
        applyElderModeRow(this.rideMoneyLayout, this.rideMoneyView);
        applyElderModeRow(this.discountMoneyLayout, this.discountMoneyView);
        applyElderModeRow(this.paidMoneyLayout, this.paidMoneyView);
        applyElderModeRow(this.merchantNameLayout, this.merchantNameView);
        // The order number row adjusts its copy layout rather than the number text, so the copy
        // control moves together with the number.
        applyElderModeRow(this.orderNumberLayout, this.copyLayout);
    }

    /**
     * Switches the row's children to a vertical stack and passes 2 as the second margin argument
     * to the value view, leaving the others null.
     */
    public final void applyElderModeRow(LinearLayout linearLayout, View valueView) {
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ApplyElderModeUtil.setViewMargins(valueView, null, 2, null, null);
    }

    /**
     * Static entry point wired from the copy button in initView; it copies first and then reports
     * the click to the analytics instrumentation.
     */
    @HAInstrumented
    public static void onCopyClick(NoPrepayCardOrderDetailActivity activity, View view) {
        activity.copyOrderNumber(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 复制订单号到剪贴板
     */
    public final void copyOrderNumber(View v) {
        // Repeated clicks on the same view ID are ignored, so a fast double tap copies only once.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            return;
        }

        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            // With no clipboard service nothing is copied and no toast appears.
            if (clipboardManager != null) {
                // Copies the displayed text, which initData set from orderNo.
                ClipData clipData = ClipData.newPlainText("copy", this.orderNumberView.getText());
                clipboardManager.setPrimaryClip(clipData);

                ToastManager.showToastText(this, getString(R.string.transportation_copy_success));
            }
        } catch (SecurityException ex) {
            LogTransUtil.logError(TAG, "Click on copy failed");
            ToastManager.showToastText(this, getString(R.string.transportation_copy_to_clipboard_failed));
        }
    }

    /**
     * The swipe step is always drawn. A processed order then reuses the payment slot for a single
     * processed step; any other order draws the payment and recharge steps.
     */
    public final void updateProgressViews() {
        updateSwipeProgress();

        if (this.stopPayFlag == 2) {
            updateProcessedProgress();
        } else {
            updatePaymentProgress();
            updateRechargeProgress();
        }
    }

    /**
     * 支付进度
     */
    public final void updatePaymentProgress() {
        RefundStatusImageView statusImageView = findViewById(R.id.payment_progress_img);
        HwTextView titleTextView = findViewById(R.id.payment_progress_title);
        HwTextView dateTextView = findViewById(R.id.payment_progress_data);

        // Type 1 goes with an unfinished step and type 3 with a finished step, as in the other
        // progress methods.
        if (TextUtils.isEmpty(this.paymentFinishedTime)) {
            statusImageView.setType(1);
            titleTextView.setText(getString(R.string.transportation_noprepay_card_deduction_progress_payment_unfinished));
            dateTextView.setVisibility(View.GONE);
        } else {
            statusImageView.setType(3);
            // Without a discount the title shows only the paid amount; with one it shows both the
            // paid amount and the discount.
            if (this.discountFormatted.equals("0")) {
                titleTextView.setText(getString(R.string.transportation_noprepay_card_deduction_progress_payment_finished_without_discount,
                        this.paidAmount));
            } else {
                titleTextView.setText(getString(R.string.transportation_noprepay_card_deduction_progress_payment_finished,
                        this.paidAmount, this.discountFormatted));
            }

            dateTextView.setText(TransactionsRecordUtil.formatDashedTime(this.paymentFinishedTime));
        }

        // The line is shown on steps that are followed by another step and hidden on the last step
        // drawn, so here it is on and in the recharge step it is off.
        statusImageView.setShowLine(true);
        statusImageView.postInvalidate();
    }

    public final void updateRechargeProgress() {
        RefundStatusImageView statusImageView = findViewById(R.id.recharge_progress_img);
        HwTextView titleTextView = findViewById(R.id.recharge_progress_title);
        HwTextView dateTextView = findViewById(R.id.recharge_progress_data);

        if (TextUtils.isEmpty(this.rechargeFinishedTime)) {
            statusImageView.setType(1);
            titleTextView.setText(getString(R.string.transportation_noprepay_card_deduction_progress_recharge_unfinished));
            dateTextView.setVisibility(View.GONE);
        } else {
            statusImageView.setType(3);
            titleTextView.setText(getString(R.string.transportation_noprepay_card_deduction_progress_recharge_finished));
            dateTextView.setText(TransactionsRecordUtil.formatDashedTime(this.rechargeFinishedTime));
        }

        statusImageView.setShowLine(false);
        statusImageView.postInvalidate();
        // This is the only place that makes the recharge step visible, after it is filled.
        this.rechargeProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 订单处理中，显示订单处理中
     */
    public final void updateProcessedProgress() {
        // Overwrites the payment step's views in place, so this must not be followed by
        // updatePaymentProgress on the same data.
        this.rechargeProgressLayout.setVisibility(View.GONE);

        TextView titleView = findViewById(R.id.payment_progress_title);
        TextView dataView = findViewById(R.id.payment_progress_data);
        RefundStatusImageView statusImageView = findViewById(R.id.payment_progress_img);
        titleView.setText(getString(R.string.transportation_noprepay_card_order_processed));
        // Shows the raw update time, unlike the payment and recharge steps, which format their
        // times with formatDashedTime.
        dataView.setText(this.updateTime);
        statusImageView.setType(3);
        statusImageView.setShowLine(false);
        statusImageView.postInvalidate();
    }

    public final void updateSwipeProgress() {
        TextView titleView = findViewById(R.id.transaction_progress_title);
        TextView dateView = findViewById(R.id.transaction_progress_data);
        RefundStatusImageView statusImageView = findViewById(R.id.transaction_progress_img);

        // Reads rideMoneyFormatted, which is empty when rideMoney was empty, and shows the ride
        // time without formatting it.
        titleView.setText(getString(R.string.transportation_noprepay_card_deduction_progress_swipe,
                this.rideMoneyFormatted));
        dateView.setText(this.transactionTime);
        statusImageView.setType(3);
        statusImageView.setShowLine(true);
        statusImageView.postInvalidate();
    }
}
