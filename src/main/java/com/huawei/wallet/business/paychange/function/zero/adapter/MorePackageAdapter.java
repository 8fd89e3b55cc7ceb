/*
 * Lists the shipments of one precharge order as rows and opens a logistics page when a row is
 * tapped. getView inflates or reuses a row, and ViewHolder.bind looks up that shipment's
 * logistics, status and products through ZeroVmallUtil by shipment number in the order's detail
 * info. Each ViewHolder registers the adapter itself as the row's click listener. bind stores the
 * shipment under R.id.TAG so that onClick can read it back. onClick opens the logistics page only
 * when that shipment has at least one logistics log entry.
 */
package com.huawei.wallet.business.paychange.function.zero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.model.OrderLogistics;
import com.huawei.wallet.business.paychange.function.zero.model.OrderShipment;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.model.ShipProduct;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroVmallUtil;

import java.util.ArrayList;

/**
 * More package adapter
 */
public class MorePackageAdapter extends BaseAdapter implements View.OnClickListener {

    public static final String TAG = "MorePackageAdapter";
    public Context context;
    /**
     * Shipments shown one per row; a null or empty list makes getCount report zero rows.
     */
    public ArrayList<OrderShipment> shipments;
    /**
     * Order whose detail info is searched for each shipment's logistics, status and products, and
     * which is passed on to the logistics page.
     */
    public PrechargeOrder order;

    /**
     * Constructor
     *
     * @param context   context
     * @param shipments shipments
     * @param order     Prechargeorder
     */
    public MorePackageAdapter(Context context, ArrayList<OrderShipment> shipments, PrechargeOrder order) {
        this.context = context;
        this.shipments = shipments;
        this.order = order;
    }

    @Override
    public int getCount() {
        return Util.isListEmpty(shipments) ? 0 : shipments.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no bounds or null check, so it relies on position being below getCount.
        return shipments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell shipments apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view that has no ViewHolder tag is handled like a missing view, and a fresh
        // row is inflated for it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_package, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rebinding on every call is needed because a recycled row still shows the previous
        // shipment's data and carries its tag.
        viewHolder.bind(context, position);
        return convertView;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // A repeated tap on the same view id is ignored, but the click is still reported to
        // analytics before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogPayChange.logDebugPair(TAG, "is fast click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        // The tag is set by ViewHolder.bind; any other value, including null, skips navigation but
        // still reports the click.
        Object object = v.getTag(R.id.TAG);
        if (object instanceof OrderShipment) {
            OrderShipment shipment = (OrderShipment) object;
            OrderLogistics logistics = ZeroVmallUtil.getOrderLogistics(shipment.getShipmentNumber(),
                ZeroVmallUtil.getOrderDetailInfo(order));
            // Navigation needs logistics with a non-empty log list; a null lookup or an empty log
            // only writes a warning.
            if (logistics == null || Util.isListEmpty(logistics.getOrderLogisticsLogs())) {
                LogPayChange.logWarn(TAG, "No logistics data", false);
            } else {
                ZeroVmallUtil.jumpToLogisticsPage(context, order, shipment.getShipmentNumber());
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * class ViewHolder
     */
    public class ViewHolder {

        public View itemView;
        public HwTextView statusView;
        public HwTextView expressView;
        public HwTextView signTimeView;
        public HwTextView productNameView;
        public HwTextView logisticsNumbersView;
        public HwImageView nodeView;

        public ViewHolder(View view) {
            itemView = view;
            statusView = itemView.findViewById(R.id.tv_package_status);
            expressView = itemView.findViewById(R.id.tv_express);
            signTimeView = itemView.findViewById(R.id.tv_sign_time);
            productNameView = itemView.findViewById(R.id.tv_product_name);
            logisticsNumbersView = itemView.findViewById(R.id.tv_logistics_numbers);
            nodeView = itemView.findViewById(R.id.iv_node);
            // Because one listener serves every row, the tapped shipment is known only through the
            // tag that bind sets.
            itemView.setOnClickListener(MorePackageAdapter.this);
        }

        public void bind(Context context, int position) {
            OrderShipment orderShipment = shipments.get(position);
            // Overwritten on each rebind so that a recycled row's tag always matches the shipment
            // it currently shows.
            itemView.setTag(R.id.TAG, orderShipment);
            OrderLogistics logistics = ZeroVmallUtil.getOrderLogistics(orderShipment.getShipmentNumber(), ZeroVmallUtil.getOrderDetailInfo(order));
            // The express name and the tracking number are shown only as a pair: a missing
            // logistics record or either empty string hides both views.
            if (logistics == null || TextUtils.isEmpty(logistics.getLogisticsName()) || TextUtils.isEmpty(logistics.getLogisticsNumbers())) {
                expressView.setVisibility(View.GONE);
                logisticsNumbersView.setVisibility(View.GONE);
            } else {
                expressView.setText(logistics.getLogisticsName());
                logisticsNumbersView.setText(logistics.getLogisticsNumbers());
                // Visibility is restored explicitly because a recycled row may have had these
                // views hidden for an earlier shipment.
                expressView.setVisibility(View.VISIBLE);
                logisticsNumbersView.setVisibility(View.VISIBLE);
            }
            // This one status value drives both the status text and the node icon below.
            int shipmentStatus = ZeroVmallUtil.getShipmentStatus(orderShipment.getShipmentNumber(), ZeroVmallUtil.getOrderDetailInfo(order));
            statusView.setText(ZeroVmallUtil.getOrderLogisticsLogStatus(context, shipmentStatus));
            ArrayList<ShipProduct> products = ZeroVmallUtil.getShipProductList(orderShipment.getShipmentNumber(), ZeroVmallUtil.getOrderDetailInfo(order));
            productNameView.setText(ZeroVmallUtil.getProductNames(products, order));
            // logistics may still be null here, in the hidden case above, and is passed on
            // unchanged.
            String signTime = ZeroVmallUtil.getSignDate(logistics);
            signTimeView.setText(signTime);
            // statuses 30, 31 and 40 get the completed node icon
            if (30 == shipmentStatus || 31 == shipmentStatus
                || 40 == shipmentStatus) {
                nodeView.setImageResource(R.drawable.complted_iconimg_stepview);
            } else {
                nodeView.setImageResource(R.drawable.ic_zerobuy_logistics_uncomplete);
            }
        }
    }
}
