/*
 * Shows the delivery details of one precharge order: its carrier and tracking number, the
 * consignee's name, phone and address, and a timeline of logistics log entries. onCreate binds the
 * views first and then reads the intent; only an intent with both a PrechargeOrder and a non-empty
 * shipment number gets past initIntent. showLogisticLogView derives the order detail, and
 * loadLogistics picks the shipment's logistics record from it. Each section is hidden when its
 * data is missing. The copy button copies whatever tracking number loadLogistics last put on
 * screen.
 */
package com.huawei.wallet.business.paychange.function.zero.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.adapter.OrderLogisticsLogAdapter;
import com.huawei.wallet.business.paychange.function.zero.model.OrderDetailInfo;
import com.huawei.wallet.business.paychange.function.zero.model.OrderLogistics;
import com.huawei.wallet.business.paychange.function.zero.model.OrderLogisticsLog;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroVmallUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZeroOrderLogisticsActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ZeroOrderLogisticsActivity";
    public RelativeLayout deliveryLayout;
    public TextView copyView;
    public RelativeLayout consigneeLayout;
    public TextView nameView;
    public TextView mobileView;
    public TextView addressView;
    public HwAdvancedCardView cardView;
    public String shipmentNumber;
    /**
     * Starts as an empty list so the emptiness check in showLogisticLogView works even when no
     * logistics record is found; loadLogistics replaces it with the record's own list.
     */
    public List<OrderLogisticsLog> logisticsLogs = new ArrayList<>();
    public OrderLogisticsLogAdapter logisticsLogAdapter = null;
    public TextView logisticsNameView = null;
    public TextView logisticsNumbersView = null;
    public NoSrollListView logisticsLogListView = null;
    public PrechargeOrder prechargeOrder = null;
    public OrderDetailInfo orderDetailInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logistics);
        setTitle(R.string.paychange_zero_logistics_title);
        // Views must be bound before initIntent, because a valid intent leads straight into
        // showLogisticLogView, which writes to these fields.
        initView();
        initIntent();
    }

    private void initIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Parcelable objectExtra = safeIntent.getParcelableExtra("prechargeOrder");
        String stringExtra = safeIntent.getStringExtra("shipmentNumber");
        // Stored before validation; if the check fails the activity finishes, so the value is
        // never used.
        this.shipmentNumber = stringExtra;
        if ((objectExtra instanceof PrechargeOrder) && !TextUtils.isEmpty(stringExtra)) {
            this.prechargeOrder = (PrechargeOrder) objectExtra;
            showLogisticLogView();
            return;
        }
        LogPayChange.info(TAG, "initIntent param is illegal finish", false);
        finish();
    }

    private void initView() {
        this.deliveryLayout = (RelativeLayout) findViewById(R.id.layout_delivery);
        this.logisticsNameView = (TextView) findViewById(R.id.tv_logistics_name);
        this.logisticsNumbersView = (TextView) findViewById(R.id.tv_logistics_numbers);
        this.copyView = (TextView) findViewById(R.id.tv_copy);
        this.copyView.setOnClickListener(this);
        this.consigneeLayout = (RelativeLayout) findViewById(R.id.layout_consignee_info);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.mobileView = (TextView) findViewById(R.id.tv_mobile);
        this.addressView = (TextView) findViewById(R.id.tv_address);
        this.cardView = (HwAdvancedCardView) findViewById(R.id.card_view);
        this.logisticsLogListView = (NoSrollListView) findViewById(R.id.listview);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (R.id.tv_copy == view.getId()) {
            // Copies the text currently displayed rather than re-reading the model, so it copies
            // exactly what the user sees; when loadLogistics found no record that text was never
            // set and its layout is hidden.
            ZeroVmallUtil.copyData(this, this.mContext, this.logisticsNumbersView.getText().toString());
        }
        // Runs for every click, whether or not it hit the copy button.
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showLogisticLogView() {
        if (this.prechargeOrder == null) {
            LogPayChange.debug(TAG, "preShowLogisticLogView prechargeOrder null", false);
            finish();
            return;
        }
        LogPayChange.info(TAG, "showLogisticLogView", false);
        // Must run before loadLogistics, which looks up the shipment inside this detail.
        this.orderDetailInfo = ZeroVmallUtil.getOrderDetailInfo(this.prechargeOrder);
        loadLogistics();
        if (this.orderDetailInfo == null || this.orderDetailInfo.getDelivery() == null) {
            this.consigneeLayout.setVisibility(View.GONE);
        } else {
            this.consigneeLayout.setVisibility(View.VISIBLE);
            this.nameView.setText(this.orderDetailInfo.getDelivery().getConsignee());
            this.mobileView.setText(this.orderDetailInfo.getDelivery().getMobile());
            // Province, city and street are joined with no separator; for example "P", "C" and "12
            // Road" are shown as "PC12 Road".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.orderDetailInfo.getDelivery().getProvince());
            stringBuilder.append(this.orderDetailInfo.getDelivery().getCity());
            stringBuilder.append(this.orderDetailInfo.getDelivery().getAddress());
            this.addressView.setText(stringBuilder.toString());
        }
        // With no log entries the whole timeline card is hidden, but the carrier and consignee
        // sections set above stay as they are.
        if (Util.isEmpty(this.logisticsLogs)) {
            this.cardView.setVisibility(View.GONE);
            return;
        }
        // Sorts the list in place, before it reaches the adapter, so the timeline rows appear in
        // comparator order.
        Collections.sort(this.logisticsLogs, ZeroVmallUtil.LOG_TIME_COMPARATOR);
        // The adapter also gets a shipment status derived from the same shipment number and order
        // detail, in addition to the log entries.
        this.logisticsLogAdapter = new OrderLogisticsLogAdapter(this.mContext, this.logisticsLogs, ZeroVmallUtil.getShipmentStatus(this.shipmentNumber, this.orderDetailInfo));
        this.logisticsLogListView.setAdapter(this.logisticsLogAdapter);
        this.cardView.setVisibility(View.VISIBLE);
    }

    public final void loadLogistics() {
        // Returns null when no logistics record matches; the delivery section is then hidden and
        // logisticsLogs keeps its earlier value.
        OrderLogistics orderLogistics = ZeroVmallUtil.getOrderLogistics(this.shipmentNumber, this.orderDetailInfo);
        if (orderLogistics != null) {
            this.logisticsLogs = orderLogistics.getOrderLogisticsLogs();
            this.logisticsNameView.setText(orderLogistics.getLogisticsName());
            this.logisticsNumbersView.setText(orderLogistics.getLogisticsNumbers());
            this.deliveryLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.deliveryLayout.setVisibility(View.GONE);
    }
}
