/*
 * Binds a list of credit card repayment orders to list rows, reusing inflated rows through a view
 * holder stored in each row's tag. Each row shows the card name, amount, day and month of creation
 * and a status label. Rows not flagged as monthly items also show a month header with year, month
 * and total amount. An optional bottom text set through isShowBottom appears only under the last
 * row. Taps on a row's content, and on the header of the first row, go to the OnButtonClickLitener
 * given to the constructor, along with the row's position.
 */
package com.huawei.wallet.bankcard.creditrepay.function.orderquery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.mode.CreditCardOrderInfo;
import com.huawei.wallet.customview.click.WalletClickListener;

import java.util.List;
import java.util.Locale;

public class CreditCardOrderListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Held by reference without copying; count, items and positions all read this list, so changes
     * to it appear once the list view redraws.
     */
    private List<CreditCardOrderInfo> creditCardOrders;

    /**
     * Null hides the tip under the last row; any non-null value, even an empty one, shows it.
     */
    private String bottomText;

    /**
     * May be null, in which case taps are ignored.
     */
    private OnButtonClickLitener buttonClickListener;

    public CreditCardOrderListAdapter(Context context, List<CreditCardOrderInfo> creditCardOrders, OnButtonClickLitener buttonClickListener) {
        this.context = context;
        this.creditCardOrders = creditCardOrders;
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Only stores the text; nothing redraws here, so it appears after the list view next binds the
     * last row.
     */
    public void isShowBottom(String strInfo) {
        bottomText = strInfo;
    }

    public int getCount() {
        return creditCardOrders.size();
    }

    public Object getItem(int i) {
        return creditCardOrders.get(i);
    }

    /**
     * The position doubles as the id, so ids shift whenever the list changes.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the holder caches its looked-up
        // views so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_credit_card_order, null);
            viewHolder.topDivider = convertView
                    .findViewById(R.id.vw_top);
            viewHolder.topContentLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_top_content);
            viewHolder.arrowImage= (ImageView) convertView
                    .findViewById(R.id.iv_orderdata_down);
            viewHolder.orderDateText = (TextView) convertView
                    .findViewById(R.id.tv_order_date);
            viewHolder.totalAmountText = (TextView) convertView
                    .findViewById(R.id.tv_total_amount);
            viewHolder.issuerNameText = (TextView) convertView
                    .findViewById(R.id.tv_issuer_name);
            viewHolder.amountText = (TextView) convertView
                    .findViewById(R.id.tv_amount);
            viewHolder.createTimeText = (TextView) convertView
                    .findViewById(R.id.tv_create_time);
            viewHolder.orderStatusText = (TextView) convertView
                    .findViewById(R.id.tv_order_status);
            viewHolder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_content);
            viewHolder.dateLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_date);
            viewHolder.moreTipText = (TextView) convertView
                    .findViewById(R.id.tv_more_tip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every branch sets visibility because a recycled row keeps whatever state its previous
        // position left. For example, with five orders only position 4 shows the tip.
        if (null != bottomText && position == creditCardOrders.size() - 1) {
            viewHolder.moreTipText.setVisibility(View.VISIBLE);
            viewHolder.moreTipText.setText(bottomText);
        } else {
            viewHolder.moreTipText.setVisibility(View.GONE);
        }

        CreditCardOrderInfo creditCardOrderInfo = creditCardOrders.get(position);
        // A null entry skips all binding, so a recycled row keeps its previous contents and
        // listeners.
        if (creditCardOrderInfo != null) {
            // Monthly items hide the month header and its divider; other items show a header with
            // year, month and total.
            if (creditCardOrderInfo.isMonthlyItem()) {
                viewHolder.topContentLayout.setVisibility(View.GONE);
                viewHolder.topDivider.setVisibility(View.GONE);
            } else {
                viewHolder.topContentLayout.setVisibility(View.VISIBLE);
                // Only the first header shows the arrow and hides the divider above it; later
                // headers show the divider instead.
                if (position == 0) {
                    viewHolder.arrowImage.setVisibility(View.VISIBLE);
                    viewHolder.topDivider.setVisibility(View.GONE);
                } else {
                    viewHolder.arrowImage.setVisibility(View.GONE);
                    viewHolder.topDivider.setVisibility(View.VISIBLE);
                }
                // The create time is read with the pattern yyyy-MM-dd HH:mm:ss. The month is
                // parsed to an int so the leading zero drops, and a month of 03 is shown as 3.
                String orderMonth = DateUtil.getDateInfo(creditCardOrderInfo
                        .getOrderCreateTime(), "yyyy-MM-dd HH:mm:ss",
                        "MM");
                int month = Integer.parseInt(orderMonth);
                String orderYear = DateUtil.getDateInfo(creditCardOrderInfo
                        .getOrderCreateTime(), "yyyy-MM-dd HH:mm:ss",
                        "yyyy");
                viewHolder.orderDateText.setText(String.format(Locale.ENGLISH,
                        context
                                .getResources()
                                .getString(
                                        R.string.bankcard_creditcard_bill_item_desc_month_time),
                        orderYear, String.valueOf(month)));
                viewHolder.totalAmountText.setText(String.format(Locale.ENGLISH,
                        context
                                .getResources()
                                .getString(
                                        R.string.bankcard_creditcard_bill_item_desc_amount),
                        creditCardOrderInfo.getTotalAmount()));
            }

            viewHolder.issuerNameText.setText(creditCardOrderInfo
                    .getCreditcard());
            viewHolder.amountText.setText(String.format(Locale.ENGLISH,
                    context
                            .getResources()
                            .getString(
                                    R.string.bankcard_creditcard_replayment_amount),
                    creditCardOrderInfo.getAmount()));
            // Month and day are read separately from the same create time and each parsed to an
            // int, so 03 and 05 become 3 and 5 in the time text.
            String createTime = DateUtil.getDateInfo(creditCardOrderInfo
                    .getOrderCreateTime(), "yyyy-MM-dd HH:mm:ss",
                    "MM");
            int month = Integer.parseInt(createTime);
            createTime = DateUtil.getDateInfo(creditCardOrderInfo
                    .getOrderCreateTime(), "yyyy-MM-dd HH:mm:ss",
                    "dd");
            int day = Integer.parseInt(createTime);
            viewHolder.createTimeText.setText(String.format(Locale.ENGLISH,
                    context
                            .getResources()
                            .getString(
                                    R.string.bankcard_creditcard_bill_item_desc_time),
                    String.valueOf(month), String.valueOf(day)));
            // Status "1" means in repayment, "2" succeeded and "3" failed. Any other value clears
            // the status text.
            if ("1".equals(creditCardOrders.get(position).getOrderStatus())) {
                viewHolder.orderStatusText
                        .setText(R.string.bankcard_creditcard_in_repayment);
            } else if ("2".equals(creditCardOrders.get(position).getOrderStatus())) {
                viewHolder.orderStatusText
                        .setText(R.string.bankcard_creditcard_repayment_succeed);
            } else if ("3".equals(creditCardOrders.get(position).getOrderStatus())) {
                viewHolder.orderStatusText
                        .setText(R.string.bankcard_creditcard_repayment_failed);
            } else {
                viewHolder.orderStatusText.setText("");
            }
            // Listeners are rebound on every bind so that a reused row reports its current
            // position, not the one it was first created for.
            bindClickListeners(viewHolder, position);
        }
        return convertView;
    }

    private void bindClickListeners(final ViewHolder holder, final int index) {
        holder.contentLayout.setOnClickListener(new WalletClickListener(context) {

            @Override
            public void onViewClick(View v) {
                if (buttonClickListener != null)
                    buttonClickListener.onButtonClick(holder.contentLayout,
                            index);
            }

            @Override
            public String getTag() {
                return null;
            }

        });

        // Only the first row's header is clickable; other rows clear any listener a recycled first
        // row may have left on it.
        if (index == 0) {
            holder.dateLayout.setOnClickListener(new WalletClickListener(context) {

                @Override
                public void onViewClick(View v) {
                    if (buttonClickListener != null)
                        buttonClickListener.onButtonClick(holder.dateLayout, index);
                }

                @Override
                public String getTag() {
                    return null;
                }

            });
        } else {
            holder.dateLayout.setOnClickListener(null);
        }

    }

    /**
     * Caches one row's child views; one instance is kept in each inflated row's tag.
     */
    static class ViewHolder {
        private View topDivider;
        private LinearLayout topContentLayout;
        private TextView orderDateText;
        private ImageView arrowImage;
        private TextView totalAmountText;
        private TextView issuerNameText;
        private TextView amountText;
        private TextView createTimeText;
        private TextView orderStatusText;
        private LinearLayout contentLayout;
        private LinearLayout  dateLayout ;
        private TextView moreTipText;
    }

    /**
     * Receives the tapped view (the content area, or the first row's date header) and the row
     * position.
     */
    public interface OnButtonClickLitener {
        void onButtonClick(View view, int index);
    }
}
