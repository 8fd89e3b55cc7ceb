/*
 * Shows each sub-transaction of a combined order as one row in a RecyclerView. The constructor
 * loads the list from the cache using the given key and sorts it by serial number, and that sorted
 * list then drives every row. Each row shows an "order N" label taken from its position, the
 * payment amount formatted with its currency, and the merchant short name. The row layout is
 * chosen from elder mode when the holder is created. Views are looked up once in bindHolder and
 * cached on the holder, so binding only sets their values.
 */
package com.huawei.petalpay.checkout.pay.view.combined;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.CurrencyUtil2;
import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedSubTransactionOrder;
import com.huawei.petalpay.AmountConvertUtil2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.ViewUtil2;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 子订单详情列表展示
 *
 */
public class SubOrderDetailAdapter extends RecyclerView.Adapter<SubOrderDetailAdapter.ViewHolder> {
    private static final String TAG = "SubOrderDetailAdapter";
    /**
     * Assigned once in the constructor after sorting and never reassigned, so row positions stay
     * in serial order.
     */
    private final List<CombinedSubTransactionOrder> mSubTransOrderList;
    private final Context mContext;

    /**
     * 构造方法
     *
     * @param context 用于获取资源及inflate
     * @param cacheKey 合单缓存key值
     */
    public SubOrderDetailAdapter(Context context, String cacheKey) {
        mContext = context;
        List<CombinedSubTransactionOrder> orderList
                = InnerParamsUtil.getCombinedTransactionOrderList(cacheKey);
        // Sorts in place in ascending serial order, so positions follow serial numbers: serials 3,
        // 1, 2 are shown as the rows for serials 1, 2, 3.
        Collections.sort(orderList, new SubTransOrderCompare());
        mSubTransOrderList = orderList;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so RecyclerView asks for no bindings.
        if (ListUtil.isNotEmpty(mSubTransOrderList)) {
            return mSubTransOrderList.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public SubOrderDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Both layouts are used with the same holder, so each must contain every id that
        // bindHolder looks up.
        if (ViewUtil2.isElderMode()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.sub_order_detail_item_elder,
                    parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.sub_order_detail_item, parent, false);
        }
        SubOrderDetailAdapter.ViewHolder viewHolder = new SubOrderDetailAdapter.ViewHolder(view);
        // The views are looked up here once per holder, so recycled holders reuse them when bound
        // again.
        bindHolder(view, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubOrderDetailAdapter.ViewHolder holder, int position) {
        if (ListUtil.isNullOrEmpty(mSubTransOrderList) || mContext == null) {
            LogUtil3.logError(TAG, "onBindViewHolder but mSubTransOrderList is empty or mContext is null", false);
            return;
        }
        // The label number is position plus one, so the first row reads as order 1.
        String orderName = mContext.getString(R.string.petalpay_sub_order_detail_order_name, position + 1);
        holder.orderName.setText(orderName);
        // Only the last row hides its separator: with 3 items, position 2 gets GONE and positions
        // 0 and 1 get VISIBLE.
        if (position == getItemCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // 禁止重复点击
        holder.payAmountLayout.setClickable(false);
        holder.mercNameLayout.setClickable(false);
        CombinedSubTransactionOrder combinedSubTransactionOrder = mSubTransOrderList.get(position);
        if (combinedSubTransactionOrder == null) {
            LogUtil3.logError(TAG, "onBindViewHolder but combinedSubTransactionOrder is null", false);
            return;
        }

        // 处理金额币种信息
        String currencyArea = combinedSubTransactionOrder.getCurrency();
        // The raw payment amount is scaled by AmountConvertUtil2 before CurrencyUtil2 combines it
        // with the currency text.
        String payAmount = AmountConvertUtil2.convertDivHundred(combinedSubTransactionOrder.getPaymentAmount());
        String normalPayText = CurrencyUtil2.formatNormalPayText(mContext, payAmount, currencyArea);
        holder.payAmount.setText(normalPayText);

        // 处理商户信息
        String mercName = combinedSubTransactionOrder.getMercShortName();
        holder.mercName.setText(mercName);
    }

    /**
     * Caches each row view on the holder; a null view or holder only logs, and the holder fields
     * stay unset.
     */
    private void bindHolder(View view, SubOrderDetailAdapter.ViewHolder holder) {
        if (view == null || holder == null) {
            LogUtil3.logError(TAG, "bindHolder but view or holder is null", false);
            return;
        }
        holder.orderName = view.findViewById(R.id.order_detail_order_name);
        holder.payAmountLayout = view.findViewById(R.id.order_detail_amount_layout);
        holder.payAmount = view.findViewById(R.id.order_detail_amount);
        holder.mercNameLayout = view.findViewById(R.id.order_detail_merc_name_layout);
        holder.mercName = view.findViewById(R.id.order_detail_merc_name);
        holder.lineView = view.findViewById(R.id.order_detail_item_line);
    }

    /**
     * 子交易单排序
     */
    public static class SubTransOrderCompare implements Comparator<CombinedSubTransactionOrder>, Serializable {
        /**
         * SerialVersionUID
         */
        private static final long serialVersionUID = 3174787293327168468L;

        /**
         * The private constructor means only this adapter can create the comparator.
         */
        private SubTransOrderCompare() {
        }

        @Override
        public int compare(CombinedSubTransactionOrder lhs, CombinedSubTransactionOrder rhs) {
            // A null on either side compares as equal, so the comparison never dereferences a null
            // order.
            if (lhs == null || rhs == null) {
                return 0;
            }
            // A negative result puts lhs first, e.g. serial 1 against serial 3 gives -2, so the
            // order is ascending by serial number.
            return lhs.getSerialNo() - rhs.getSerialNo();
        }
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 订单名称（订单1、订单2、订单3...）
         */
        public TextView orderName;

        /**
         * 支付金额字段（显示币种+金额）
         */
        public TextView payAmount;

        /**
         * 商户名称字段（显示商户简称）
         */
        public TextView mercName;

        /**
         * 每个子交易单的分割线
         */
        public View lineView;

        /**
         * 金额所在的容器，用于处理子交易单点击事件防抖
         */
        public View payAmountLayout;

        /**
         * 商户名称所在的容器，用于处理子交易单点击事件防抖
         */
        public View mercNameLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
