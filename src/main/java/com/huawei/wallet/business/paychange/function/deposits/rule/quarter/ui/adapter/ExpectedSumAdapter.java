/*
 * Lists expected-income summary entries, each row showing an interest amount, a date and a
 * plus-signed expected income. Rows are inflated from one layout and cached through a ViewHolder
 * tag. The first position is treated as a header: its record image first gets a fixed 8 dp top
 * margin, which adjustTopMargin, posted to the date text's queue, then replaces with half of that
 * text's measured height. Other rows reset the margin to zero.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ExpectedIncomeSum;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;

import java.util.ArrayList;
import java.util.List;

public class ExpectedSumAdapter extends BaseAdapter {
    public static final int VIEW_TYPE_HEADER = 0;

    public static final int VIEW_TYPE_ITEM = 1;

    public Context context;

    /**
     * Must be non-null, since getCount reads its size; setSums swaps it by reference.
     */
    public List<ExpectedIncomeSum> sums = new ArrayList<>(1);

    public ExpectedSumAdapter(Context context, List<ExpectedIncomeSum> sums) {
        this.context = context;
        this.sums = sums;
    }

    public void setSums(List<ExpectedIncomeSum> list) {
        this.sums = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sums.size();
    }

    @Override
    public ExpectedIncomeSum getItem(int position) {
        return sums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position 0 reports the header type and every later position the item type; getView
     * separately checks position 0 for the margin handling.
     */
    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        }
        else {
            holder = new ViewHolder();
            // Inflating against the parent without attaching lets the row take layout params
            // suited to the list view.
            view = LayoutInflater.from(context).inflate(R.layout.deposit_expire_record_item, parent, false);
            holder.amountText = (TextView) view.findViewById(R.id.paychange_deposit_interest_amount);
            holder.dateText = (TextView) view.findViewById(R.id.tvAcceptTime);
            holder.incomeText = (TextView) view.findViewById(R.id.paychange_deposit_income);
            holder.recordImage = (ImageView) view.findViewById(R.id.deposit_record_item_image);
            view.setTag(holder);
        }
        ExpectedIncomeSum sum = getItem(position);
        // These two fixed texts are overwritten further down by the formatted amounts.
        holder.amountText.setText(context.getResources().getString(R.string.paychange_deposit_yesterday_balance));
        holder.incomeText.setText(context.getResources().getString(R.string.paychange_cmbc_deposit_expect_income));
        // A margin is set in both branches because a recycled view may last have served as the
        // header row.
        if (position == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.recordImage.getLayoutParams();
            layoutParams.topMargin = UiUtil.convertDpToPx(context, 8.0F);
            // Posted rather than run now because a freshly inflated dateText has not been measured
            // yet, so its measured height would read 0; the 8 dp value covers the frames until the
            // posted call runs.
            holder.dateText.post(() -> adjustTopMargin(holder));
        }
        else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.recordImage.getLayoutParams();
            // Clears any header margin left on a recycled view.
            layoutParams.topMargin = 0;
        }
        holder.amountText.setText(PaychangeMoneyUtil.getInstance()
            .formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(sum.getInterestAmount())));
        holder.dateText.setText(ChartDataFormat.formatDate(sum.getStaDate(), "yyyy-MM-dd", "yyyy/MM/dd"));
        // The expected income gets a leading plus sign after the centsToYuan and formatThousands
        // steps.
        holder.incomeText
            .setText("+" + PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(sum.getExpectedIncome())));
        return view;
    }

    /**
     * Offsets the image by half the date text's height: a measured height of 48 px gives a top
     * margin of 24 px, and integer division drops the remainder, so 49 also gives 24.
     * setLayoutParams is called so the change leads to a new layout pass.
     */
    public static void adjustTopMargin(ViewHolder holder) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.recordImage.getLayoutParams();
        params.topMargin = holder.dateText.getMeasuredHeight() / 2;
        holder.recordImage.setLayoutParams(params);
        LogPayChange.info("height is " + holder.dateText.getMeasuredHeight(), false);
    }

    public static class ViewHolder {
        public ImageView recordImage;

        public TextView amountText;

        public TextView incomeText;

        public TextView dateText;

        private ViewHolder() {}
    }
}
