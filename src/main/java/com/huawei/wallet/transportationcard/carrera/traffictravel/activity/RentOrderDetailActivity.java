/*
 * Shows the details of one rental-fee order for a transport card. onCreate reads the launching
 * intent's extras. When the intent carries the rent-order action, fillFromIntentParams fills the
 * screen from those extras right away and also queries the card's rent orders; otherwise initData
 * fills it from the extras alone. The query answers through onRentOrdersResult, which finds the
 * order whose number equals orderNum and hands it to fillOrderDetail on the UI thread, or else
 * shows a not-exist dialog or the load-failure layout. initView must bind the view fields before
 * any fill method writes to them.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RentOrderItem;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Implements the rent-order callback and passes itself to RentEntrustUtils.queryRentOrders, so
 * every query started from this screen reports back to onRentOrdersResult.
 */
public class RentOrderDetailActivity extends BusBaseActivity implements QueryRentOrdersCallBack {
    public static final String TAG = "RentOrderDetailActivity";

    /**
     * Intent action that selects the query-backed path in onCreate; any other action, or none,
     * uses the extras-only path.
     */
    public static final String ACTION_RENT_ORDER_DETAIL = "com.huawei.nfc.intent.action.RENTORDERDETAIL";

    /**
     * Wrapper around the launch extras, set in parseIntentParams and read by both fill paths.
     */
    public SafeBundle intentParams;

    public LinearLayout rentInfoLayout;

    /**
     * True only when the launching intent's action equals ACTION_RENT_ORDER_DETAIL.
     */
    public boolean fromRentOrderAction;
    /**
     * Order number used to pick the matching item from query results; when it is empty,
     * onRentOrdersResult goes straight to the load-failure layout.
     */
    public String orderNum;
    /**
     * Card number for the rent-order query; when it is empty, neither launch nor a retry tap sends
     * a query.
     */
    public String logicCardNo;
    /**
     * Issuer whose currency unit prefixes the amount in fillOrderDetail; only fillFromIntentParams
     * sets it.
     */
    public String issuerId;

    /**
     * Application-wide context from BaseCommonContext, used for the currency lookups.
     */
    public Context context;

    public ScrollView mainContentView;//租还详情界面
    public View loadFailLayout;//租还详情信息查询失败界面
    public TextView payChannelText;//支付方式
    public TextView orderMoneyText, rentAmountText;//实付款和租金
    public TextView merchantNameText;//服务商
    public TextView rechargeTypeText;//充值类型
    public TextView expireTimeText;//服务期限
    public TextView rechargeTimeText;//充值时间
    public TextView orderNumberText;//订单号
    /**
     * Looked up in both fill paths, but the listener differs: onRetryClick on the query path and
     * onRefreshClick on the extras path, two methods with the same body.
     */
    public Button refreshButton;//重新刷新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_order_detail);
        setTitle(getString(R.string.transportation_ridecode_trade_detail_title));
        context = BaseCommonContext.getContext();
        // A missing intent or missing extras finishes the activity and returns before any view is
        // looked up or filled.
        if (!parseIntentParams()) {
            LogC.e(TAG, "RentOrderDetailActivity, initParams failed!");
            finish();
            return;
        }
        init();
        // Runs before either fill method, because both write into the TextViews that initView
        // binds.
        initView();
        if (fromRentOrderAction) {
            fillFromIntentParams();
        } else {
            initData();
        }
    }


    /**
     * 通过查询租还信息接口，获取到租还详情所有的字段，填充到界面。
     */
    public final void fillOrderDetail(RentOrderItem rentOrderItem) {
        // 支付方式
        if (TextUtils.equals(rentOrderItem.getPayChannel(), "hwpay")) {
            // The "hwpay" channel code shows a localized label; any other channel value is shown
            // as received.
            payChannelText.setText(getString(R.string.hwpay_petal_pay));
        } else {
            payChannelText.setText(rentOrderItem.getPayChannel());
        }

        // 支付金额
        String rangeNumber = "";
        // The integer rent amount is turned into text and formatted, then the currency unit is
        // prepended. A unit of "¥" and a formatted "10.00" give "¥10.00", which both the
        // paid-amount and rent-amount views show.
        if (!StringUtil.isEmpty(Integer.toString(rentOrderItem.getStdRentAmt()))) {
            rangeNumber = TransportMoneyUtil.getInstance().formatAmount(Integer.toString(rentOrderItem.getStdRentAmt()));
        }
        String currencyUnit = IssuerInfoUtils.getCurrencyInfo(context, issuerId).getCurrencyUnit();
        rangeNumber = currencyUnit + rangeNumber;
        orderMoneyText.setText(rangeNumber);
        rentAmountText.setText(rangeNumber);

        // 服务商
        merchantNameText.setText(rentOrderItem.getCpName());
        // 充值类型
        rechargeTypeText.setText(getString(R.string.transportation_rent_fee));

        // 服务期限
        String expireTimeRange;
        // Begin and end dates are expected as yyyyMMdd. Each one that parses is rewritten as
        // yyyy/MM/dd and each one that does not is shown unchanged. The two are then joined with
        // "-", giving yyyy/MM/dd-yyyy/MM/dd when both parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String início_time = rentOrderItem.getBeginDate();
        String end_time = rentOrderItem.getEndDate();
        if (TransportDateUtil.isValidDate(início_time, simpleDateFormat)) {
            início_time = TransportDateUtil.convertFormat(início_time, "yyyyMMdd", "yyyy/MM/dd");
        }
        if (TransportDateUtil.isValidDate(end_time, simpleDateFormat)) {
            end_time = TransportDateUtil.convertFormat(end_time, "yyyyMMdd", "yyyy/MM/dd");
        }
        expireTimeRange = início_time + "-" + end_time;
        expireTimeText.setText(expireTimeRange);

        // 充值时间
        String rechargeTime = rentOrderItem.getOrderFinishedTime();
        // The finish time is reformatted only when it parses as yyyy-MM-dd HH:mm:ss; otherwise the
        // raw string is shown.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (TransportDateUtil.isValidDate(rechargeTime, simpleDateFormat1)) {
            rechargeTime = TransportDateUtil.convertFormat(rechargeTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss");
        }
        rechargeTimeText.setText(rechargeTime);

        // 订单号
        orderNumberText.setText(rentOrderItem.getOrderNo());

        // Shows the details and hides the failure layout, which undoes an earlier showLoadFailed
        // after a successful retry.
        mainContentView.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
    }

    /**
     * Extras-only path that sends no query. It reads payChannel, rechargeMoney, issuerId, cpName,
     * rentServiceTime, rentRechargeTime and orderNo, and shows service period and recharge time
     * exactly as passed, without reformatting dates.
     */
    private void initData() {
        if (TextUtils.equals(intentParams.getString("payChannel"), "hwpay")) {
            payChannelText.setText(getString(R.string.hwpay_petal_pay));
        } else {
            payChannelText.setText(intentParams.getString("payChannel"));
        }

        String rangeNumber = "";
        // An absent or empty rechargeMoney leaves only the currency unit in the two amount views.
        if (!StringUtil.isEmpty(intentParams.getString("rechargeMoney"))) {
            rangeNumber = TransportMoneyUtil.getInstance().formatAmount(String.valueOf(intentParams.getString("rechargeMoney")));
        }
        // The currency comes from the issuerId extra here, because the issuerId field is only set
        // on the query path.
        String currencyUnit = IssuerInfoUtils.getCurrencyInfo(context, intentParams.getString("issuerId")).getCurrencyUnit();
        rangeNumber = currencyUnit + rangeNumber;
        orderMoneyText.setText(rangeNumber);
        rentAmountText.setText(rangeNumber);

        merchantNameText.setText(intentParams.getString("cpName"));
        rechargeTypeText.setText(getString(R.string.transportation_rent_fee));
        expireTimeText.setText(intentParams.getString("rentServiceTime"));
        rechargeTimeText.setText(intentParams.getString("rentRechargeTime"));
        orderNumberText.setText(intentParams.getString("orderNo"));

        refreshButton = (Button) findViewById(R.id.refresh_btn_layout);
        refreshButton.setText(com.huawei.nfc.R.string.nfc_retry);
        refreshButton.setOnClickListener(this::onRefreshClick);
    }

    private void initView() {
        mainContentView = (ScrollView) findViewById(R.id.mainContent);
        loadFailLayout = findViewById(R.id.loadFailLayout);
        payChannelText = (TextView) findViewById(R.id.tv_payment_mode);
        orderMoneyText = (TextView) findViewById(R.id.tv_order_money);
        merchantNameText = (TextView) findViewById(R.id.tv_merchant_name);
        rechargeTypeText = (TextView) findViewById(R.id.tv_recharge_type);
        expireTimeText = (TextView) findViewById(R.id.tv_expire_time);
        rechargeTimeText = (TextView) findViewById(R.id.tv_rent_recharge_time);
        orderNumberText = (TextView) findViewById(R.id.tv_order_number);
        rentAmountText = (TextView) findViewById(R.id.tv_rent_amount);
    }

    /**
     * Returns false when there is no intent or it has no extras. The action check runs first, so
     * fromRentOrderAction can be set even when this returns false, and onCreate then finishes
     * anyway.
     */
    private boolean parseIntentParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        if (ACTION_RENT_ORDER_DETAIL.equals(safeIntent.getAction())) {
            fromRentOrderAction = true;
        }

        Bundle bundle = safeIntent.getExtras();
        // The bundle is wrapped before the null check, so intentParams is non-null afterwards; the
        // return value is what tells onCreate whether extras were present.
        intentParams = new SafeBundle(bundle);

        return bundle != null;
    }

    /**
     * Query path. It stores orderNum, logicCardNo and issuerId, shows progress and starts the
     * query, then fills the screen from the extras so it has content while the query runs. A
     * matching result later overwrites these views through fillOrderDetail.
     */
    public final void fillFromIntentParams() {
        orderNum = intentParams.getString("orderNum");
        logicCardNo = intentParams.getString("logicCardNo");
        issuerId = intentParams.getString("issuerId");
        showProgress("");
        if (!TextUtils.isEmpty(logicCardNo)) {
            RentEntrustUtils.queryRentOrders(logicCardNo, this);
        }

        if (TextUtils.equals(intentParams.getString("payChannel"), "hwpay")) {
            payChannelText.setText(getString(R.string.hwpay_petal_pay));
        } else {
            payChannelText.setText(intentParams.getString("payChannel"));
        }

        String rangeNumber = "";
        if (!StringUtil.isEmpty(intentParams.getString("rechargeMoney"))) {
            rangeNumber = TransportMoneyUtil.getInstance().formatAmount(String.valueOf(intentParams.getString("rechargeMoney")));
        }
        String currencyUnit = IssuerInfoUtils.getCurrencyInfo(context, intentParams.getString("issuerId")).getCurrencyUnit();
        rangeNumber = currencyUnit + rangeNumber;
        orderMoneyText.setText(rangeNumber);
        rentAmountText.setText(rangeNumber);

        merchantNameText.setText(intentParams.getString("cpName"));
        rechargeTypeText.setText(getString(R.string.transportation_rent_fee));
        expireTimeText.setText(intentParams.getString("rentServiceTime"));
        rechargeTimeText.setText(intentParams.getString("rentRechargeTime"));
        orderNumberText.setText(intentParams.getString("orderNo"));

        refreshButton = (Button) findViewById(R.id.refresh_btn_layout);
        refreshButton.setText(com.huawei.nfc.R.string.nfc_retry);
        // A retry re-sends the query with the stored card number, and its result again arrives in
        // onRentOrdersResult.
        refreshButton.setOnClickListener(this::onRetryClick);

    }

    /**
     * Reports the tap through ViewClickInstrumentation after any query is started.
     */
    @HAInstrumented
    private void onRefreshClick(View v) {
        if (!TextUtils.isEmpty(logicCardNo)) {
            showProgress("");
            RentEntrustUtils.queryRentOrders(logicCardNo, this);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onRetryClick(View v) {
        if (!TextUtils.isEmpty(logicCardNo)) {
            showProgress("");
            RentEntrustUtils.queryRentOrders(logicCardNo, this);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onRentOrdersResult(int resultCode, List<RentOrderItem> rentOrderItemList) {
        // The progress indicator is dismissed before any branch, so every outcome ends the loading
        // state.
        cancelProgress();
        RentOrderItem targetRentOrderItem = null;
        if (resultCode == 0
                && !TextUtils.isEmpty(orderNum)) {
            if (ListUtils.isEmpty(rentOrderItemList)) {
                runOnUiThread(this::showCardNotExistDialog);
                return;
            }
            // Linear search that stops at the first match, so when two items share an order number
            // the earlier one is shown.
            for (RentOrderItem rentOrderItem : rentOrderItemList) {
                if (TextUtils.equals(rentOrderItem.getOrderNo(), orderNum)) {
                    targetRentOrderItem = rentOrderItem;
                    break;
                }
            }
            if (targetRentOrderItem != null) {
                // networkRefresh successful
                RentOrderItem finalTargetRentOrderItem = targetRentOrderItem;
                runOnUiThread(() -> fillOrderDetailOnUi(finalTargetRentOrderItem));
                return;
            }
        }
        runOnUiThread(this::showLoadFailed);
    }

    public final void fillOrderDetailOnUi(RentOrderItem rentOrderItem) {
        fillOrderDetail(rentOrderItem);
    }

    public final void showCardNotExistDialog() {
        // Hides the details before the dialog; the dialog's button closes it and finishes the
        // activity.
        mainContentView.setVisibility(View.GONE);
        String title = getString(R.string.transportation_card_not_exist);
        String notice = getString(R.string.transportation_know_notice);
        HwDialogUtil.showFinishingMessageDialog(this, title, notice, this::onNotExistDialogClick);
    }

    @HAInstrumented
    public final void onNotExistDialogClick(DialogInterface dialog, int which) {
        // Dismisses the dialog before finishing, then reports the click.
        dialog.dismiss();
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void showLoadFailed() {
        // Failure state: hides the details and shows the layout that holds the retry button.
        mainContentView.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
    }

}
