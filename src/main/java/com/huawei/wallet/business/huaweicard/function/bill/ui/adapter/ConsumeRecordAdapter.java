/*
 * Binds a list of TradeInfo records to rows of the bill_main_item layout for an Android list.
 * getView inflates or recycles a row, caches its views in a ViewHolder kept as the row's tag, then
 * writes the signed amount, time, description and an optional cash-back line. Each row's root
 * layout gets a click listener that hands the record at that position to the OnLayoutClickListener
 * given at construction. The adapter reads and appends to the list object the caller passes in, so
 * changes to that list show after notifyDataSetChanged.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.utils.BillAboutUtlis;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordAdapter extends BaseAdapter {
    /**
     * Overwritten by the constructor argument; getCount, getItem and getView all read it, so it
     * must not be null while the adapter is in use.
     */
    public List<TradeInfo> tradeInfos = new ArrayList<>();
    public Context context;
    /**
     * Called without a null check when a row is clicked, so it must be set before rows can be
     * tapped.
     */
    public OnLayoutClickListener clickListener;

    public interface OnLayoutClickListener {
        void onItemClick2(TradeInfo tradeInfo);
    }

    /**
     * Keeps the caller's list reference instead of copying it, so the caller's additions and
     * addTradeInfos land in one shared list.
     */
    public ConsumeRecordAdapter(Context context, OnLayoutClickListener callback, List<TradeInfo> tradeInfos) {
        this.context = context;
        this.clickListener = callback;
        this.tradeInfos = tradeInfos;
    }

    /**
     * Caches a row's six views so a recycled row skips the findViewById lookups; it is created
     * only in getView.
     */
    public static class ViewHolder {
        public TextView descText;
        public TextView amountText;
        public TextView timeText;
        public TextView cashBackText;
        public RelativeLayout rlLayout;
        public LinearLayout mainLayout;

        private ViewHolder() {
        }

        TextView getDescText() {
            return this.descText;
        }

        void setDescText(TextView textView) {
            this.descText = textView;
        }

        TextView getAmountText() {
            return this.amountText;
        }

        void setAmountText(TextView textView) {
            this.amountText = textView;
        }

        TextView getTimeText() {
            return this.timeText;
        }

        void setTimeText(TextView textView) {
            this.timeText = textView;
        }

        TextView getCashBackText() {
            return this.cashBackText;
        }

        void setCashBackText(TextView textView) {
            this.cashBackText = textView;
        }

        RelativeLayout getRootLayout() {
            return this.rlLayout;
        }

        void setRootLayout(RelativeLayout rootLayout) {
            this.rlLayout = rootLayout;
        }

        LinearLayout getMainLayout() {
            return this.mainLayout;
        }

        void setMainLayout(LinearLayout mainLayout) {
            this.mainLayout = mainLayout;
        }
    }

    @Override
    public TradeInfo getItem(int position) {
        return this.tradeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.tradeInfos.size();
    }

    /**
     * Appends in place to the shared list and asks the attached list to redraw; an empty list only
     * triggers the redraw.
     */
    public void addTradeInfos(List<TradeInfo> list) {
        this.tradeInfos.addAll(list);
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup group) {
        View contentView;
        ViewHolder holder;
        // Only a freshly inflated row runs the lookups; a recycled convertView must carry the
        // ViewHolder set as its tag here.
        if (convertView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(this.context).inflate(R.layout.bill_main_item, (ViewGroup) null);
            holder.setDescText((TextView) contentView.findViewById(R.id.hcard_bill_detail_desc));
            holder.setAmountText((TextView) contentView.findViewById(R.id.hcard_bill_detail_amount));
            holder.setTimeText((TextView) contentView.findViewById(R.id.hcard_bill_detail_time));
            holder.setCashBackText((TextView) contentView.findViewById(R.id.paychange_bill_detail_cash_back));
            holder.setRootLayout((RelativeLayout) contentView.findViewById(R.id.hcard_bill_detail_rl_layout));
            holder.setMainLayout((LinearLayout) contentView.findViewById(R.id.hcard_bill_main_layout));
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            contentView = convertView;
        }
        TradeInfo tradeInfo = this.tradeInfos.get(position);
        if (tradeInfo != null) {
            // For expenses the minus sign goes with the currency symbol, in swapped order for
            // right-to-left layouts, and the amount is formatted from its absolute value so no
            // sign is doubled; an expense of -1234 in a left-to-right layout shows "-¥" followed
            // by fenToYuan("1234").
            if (BillAboutUtlis.isExpense(tradeInfo)) {
                if (HuaweiCardUiUtil.isRtlLayout()) {
                    holder.getAmountText().setText("¥-" + HuaweiCardMoneyUtil.getInstance().fenToYuan("" + Math.abs(tradeInfo.getAmount())));
                } else {
                    holder.getAmountText().setText("-¥" + HuaweiCardMoneyUtil.getInstance().fenToYuan("" + Math.abs(tradeInfo.getAmount())));
                }
            } else {
                holder.getAmountText().setText("¥" + HuaweiCardMoneyUtil.getInstance().fenToYuan("" + Math.abs(tradeInfo.getAmount())));
            }
            holder.getTimeText().setText(tradeInfo.getCreateTime());
            holder.getDescText().setText(tradeInfo.getTradeDesc());
            holder.getRootLayout().setTag(Integer.valueOf(position));
            // Rebound on every bind, since a recycled row would otherwise report the position it
            // showed before.
            bindDoubleClick(holder, position);
            // Shown when getBackAmount is nonzero, with text built from getFixedBackAmount;
            // setting GONE otherwise matters because a recycled row may still have the line
            // visible.
            if (tradeInfo.getBackAmount() != 0) {
                holder.getCashBackText().setVisibility(View.VISIBLE);
                holder.getCashBackText().setText(this.context.getResources().getString(R.string.huaweicard_bill_detail_record_cash_back, HuaweiCardMoneyUtil.formatYuanFromInt(tradeInfo.getFixedBackAmount())));
                holder.getCashBackText().setTextColor(this.context.getResources().getColor(R.color.huaweicard_cashback_yellow));
            } else {
                holder.getCashBackText().setVisibility(View.GONE);
            }
        }
        // 0 is LinearLayout.SHOW_DIVIDER_NONE and 4 is SHOW_DIVIDER_END; with three records,
        // positions 0 and 1 draw an end divider and position 2 does not.
        if (position == this.tradeInfos.size() - 1) {
            holder.getMainLayout().setShowDividers(0);
        } else {
            holder.getMainLayout().setShowDividers(4);
        }
        return contentView;
    }

    /**
     * The position is fixed at bind time but the record is read from the list only at click time,
     * so the callback gets whatever sits at that index then.
     */
    public final void bindDoubleClick(final ViewHolder holder, final int position) {
        holder.getRootLayout().setOnClickListener(new DoubleClickListener() {
            @Override // com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener
            public void onSingleClick() {
                ConsumeRecordAdapter.this.clickListener.onItemClick2(ConsumeRecordAdapter.this.tradeInfos.get(position));
            }
        });
    }
}
