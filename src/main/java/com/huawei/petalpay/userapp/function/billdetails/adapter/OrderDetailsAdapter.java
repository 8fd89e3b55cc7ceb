/*
 * Shows the bills of one order as RecyclerView rows, each with a merchant name, a product name and
 * an amount line. onCreateViewHolder picks the elder-mode or normal row layout, and
 * onBindViewHolder fills a row from billList by position. It formats the amount as CNY and appends
 * a refund status when PetalPayBillUtil returns one. billList is the shared state: the constructor
 * sets it, updateData replaces it only with a non-empty list, and getItemCount reads its size.
 */
package com.huawei.petalpay.userapp.function.billdetails.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.billdetails.util.PetalPayBillUtil;
import com.huawei.petalpay.userapp.function.withhold.been.BillInfo;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.walletapi.util.CurrencyUtil;

import java.util.List;

/**
 * 订单信息页面Adapter
 *
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder> {
    private final Context context;

    private List<BillInfo> billList;

    public OrderDetailsAdapter(Context context, List<BillInfo> billList) {
        this.context = context;
        this.billList = billList;
    }

    /**
     * 数据更新方法
     *
     */
    public void updateData(List<BillInfo> list) {
        // A null or empty list is logged and ignored, so the previous bills stay in place. A
        // non-empty list only swaps the stored reference.
        if (CollectionUtil.isEmpty(list)) {
            LogPetalPay.info("OrderDetailsAdapter", "updateData,but list is null.", false);
            return;
        }
        this.billList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 判断当前是否为适老化版本
        int resID;
        // The mode is read each time a holder is created, so a change of mode affects only holders
        // created after it.
        if (UITool.isElderMode()) {
            resID = R.layout.activity_order_detail_info_elder;
        } else {
            resID = R.layout.activity_order_detail_info;
        }
        View view = LayoutInflater.from(context).inflate(resID, parent, false);
        return new ViewHolder(view);
    }

    private String formatAmount2(String amount) {
        // Works in two steps: PetalPayMoneyUtil formats the raw amount, then CurrencyUtil wraps
        // the result with the CNY currency. The currency is fixed whatever the bill holds.
        String money = PetalPayMoneyUtil.getInstance().formatAmount(amount);
        return CurrencyUtil.obtainCurrencyAmount(context, money, "CNY");
    }

    private void setViewColor(TextView view, int resId) {
        // Without a context no color is applied, and the view keeps its current text color.
        if (context == null) {
            LogPetalPay.error("OrderDetailsAdapter", "setViewColor ,mContext is null.", false);
            return;
        }
        view.setTextColor(context.getResources().getColor(resId));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 获取钱包流水条目详情信息
        BillInfo orderDetailsInfo = CollectionUtil.get(billList, position);

        // A missing entry is logged and the row is left unchanged, including its divider state.
        if (orderDetailsInfo == null) {
            LogPetalPay.error("OrderDetailsAdapter", "onBindViewHolder ,but detailsInfo is null.", false);
            return;
        }
        // 商家名称
        ViewHolder.getMercNameView(holder).setText(orderDetailsInfo.getMercName());
        // 产品名称
        ViewHolder.getProductView(holder).setText(orderDetailsInfo.getProductName());
        // 金额
        String orderAmount = formatAmount2(orderDetailsInfo.getOrderAmount());
        // An empty result means the bill has no refund text. Otherwise a formatted amount X with
        // status S is shown as "X (S)" in the theme color instead of the normal text color.
        String refundStatusText =
            PetalPayBillUtil.getRefundStatusText(context, orderDetailsInfo.getRefundStatus(),
                orderDetailsInfo.getRefundPaymentAmountSum());
        if (TextUtils.isEmpty(refundStatusText)) {
            ViewHolder.getAmountView(holder).setText(orderAmount);
            setViewColor(ViewHolder.getAmountView(holder), R.color.text_no_input_color_primary);
        } else {
            StringBuilder amountAndRefundStatusStr = new StringBuilder(orderAmount).append(" (")
                .append(refundStatusText).append(")");
            ViewHolder.getAmountView(holder).setText(amountAndRefundStatusStr.toString());
            setViewColor(ViewHolder.getAmountView(holder), R.color.wallet_revision_theme_color);
        }
        // Only the last row hides its divider. With three bills, position 2 hides it and positions
        // 0 and 1 show it. Both branches set visibility because holders are recycled between
        // positions.
        if (position == billList.size() - 1) {
            ViewHolder.getLineView(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getLineView(holder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is CollectionUtil.size of the current list.
        return CollectionUtil.size(billList);
    }

    @Override
    public long getItemId(int position) {
        // The adapter position is used as the item id.
        return position;
    }

    /**
     * Adapter对象的ViewHolder
     *
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // 商家名称
        private final TextView mercNameView;

        // 交易金额
        private final TextView amountView;

        // 交易描述
        private final TextView productView;

        // 分隔线
        private final View dividerLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The four views are looked up once per holder, and the static getters pass them to
            // onBindViewHolder.
            mercNameView = itemView.findViewById(R.id.petalpay_merc_name_tv);
            amountView = itemView.findViewById(R.id.petalpay_payment_amount_tv);
            productView = itemView.findViewById(R.id.petalpay_product_des_tv);
            dividerLine = itemView.findViewById(R.id.bill_listview_line);
        }

        public static TextView getMercNameView(OrderDetailsAdapter.ViewHolder that) {
            return that.mercNameView;
        }

        public static TextView getProductView(OrderDetailsAdapter.ViewHolder that) {
            return that.productView;
        }

        public static TextView getAmountView(OrderDetailsAdapter.ViewHolder that) {
            return that.amountView;
        }

        public static View getLineView(OrderDetailsAdapter.ViewHolder that) {
            return that.dividerLine;
        }
    }
}
