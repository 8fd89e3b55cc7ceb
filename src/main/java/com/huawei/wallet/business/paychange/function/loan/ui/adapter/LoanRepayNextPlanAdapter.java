/*
 * Shows upcoming repayment installments, one payment_progress_display_item row per
 * NextRepayDetails entry. getView writes the period as current/total and four cent amounts
 * converted to yuan with a ¥ prefix. It then picks the label set from the isOverdue flag given at
 * construction: overdue rows hide the repayment method and use overdue labels, while normal rows
 * show the method looked up in paymentMethodNames. Rows are recycled through ViewHolder tags, and
 * the details list is read by position on every call.
 */
package com.huawei.wallet.business.paychange.function.loan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.loan.model.NextRepayDetails;

import java.util.List;

public class LoanRepayNextPlanAdapter extends BaseAdapter {
    public static final String TAG = "LoanRepayNextPlanAdapter";
    public Context context;
    public List<NextRepayDetails> details;
    /**
     * Chooses the label set and method visibility for every row at once; it is read on each
     * getView, so a change only affects rows bound afterwards.
     */
    public boolean isOverdue;

    /**
     * Method code n in 1..3 selects element n-1, the same mapping as the loan record adapter uses.
     */
    public Integer[] paymentMethodNames = {
            R.string.paychange_loan_repayment_payment_method_0,
            R.string.paychange_loan_repayment_payment_method_1,
            R.string.paychange_loan_repayment_payment_method_2

    };

    /**
     * The argument order differs from LoanRecordListAdapter: the list comes first, then the
     * context.
     */
    public LoanRepayNextPlanAdapter(List<NextRepayDetails> details, Context context, boolean isOverdue) {
        this.details = details;
        this.context = context;
        this.isOverdue = isOverdue;
    }

    @Override
    public int getCount() {
        // details must be non-null; a null list throws NullPointerException here.
        return details.size();
    }

    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than particular entries.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LogPayChange.logWarn(TAG, "getView:", false);
        ViewHolder holder;
        // Without a recycled view, inflate a new row and cache its nine TextViews in the tag; the
        // repay-method title is not cached and is looked up by id on each overdue bind.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.payment_progress_display_item, null);
            holder.setNextRepayAmount((TextView) view.findViewById(R.id.payment_need_repay_amount));
            holder.setPeriod((TextView) view.findViewById(R.id.payment_need_repay_perord));
            holder.setTotalAmount((TextView) view.findViewById(R.id.payment_need_repay_total_amount));
            holder.setCapitalAmount((TextView) view.findViewById(R.id.paychange_repay_capital_amount));
            holder.setInterestAmount((TextView) view.findViewById(R.id.paychange_repay_interest_amount));
            holder.setRepayMethod((TextView) view.findViewById(R.id.paychange_loan_repay_method));
            holder.setTotalLabel((TextView) view.findViewById(R.id.payment_need_repay_tile));
            holder.setCapitalLabel((TextView) view.findViewById(R.id.paychange_repay_capital_amount_tile));
            holder.setInterestLabel((TextView) view.findViewById(R.id.paychange_repay_interest_amount_tile));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Leading zeros of the total period count are stripped by the regex ^0*, so next period 3
        // and total "012" render as 3/12, and an all-zero total becomes empty. The joined text
        // fills the placeholder of paychange_loan_repayment_stage.
        holder.getPeriod().setText(context.getString(R.string.paychange_loan_repayment_stage,
                details.get(position).getNextPerord() + "/" + details.get(position).getRepayPeroid().replaceFirst("^0*", "")));
        // 当期应还金额
        holder.getNextRepayAmount().setText("\u00A5" +
                PaychangeMoneyUtil.getInstance().centsToYuan(details.get(position).getNextRepayAmount()));
        // 应还总额
        holder.getTotalAmount().setText("\u00A5" +
                PaychangeMoneyUtil.getInstance().centsToYuan(details.get(position).getRepayTotalAmount()));
        // 本金
        holder.getCapitalAmount().setText("\u00A5" +
                PaychangeMoneyUtil.getInstance().centsToYuan(details.get(position).getRepayCapitalAmount()));
        // 利息
        holder.getInterestAmount().setText("\u00A5" +
                PaychangeMoneyUtil.getInstance().centsToYuan(details.get(position).getRepayInterestAmount()));

        // 还款方式
        if (isOverdue) {
            // Overdue rows hide both the method value and its title view and switch the three
            // labels to overdue wording.
            holder.getRepayMethod().setVisibility(View.GONE);
            view.findViewById(R.id.paychange_loan_repay_method_tile).setVisibility(View.GONE);
            holder.getTotalLabel().setText(R.string.paychange_loan_repayment_overdue_total_new);
            holder.getCapitalLabel().setText(R.string.paychange_loan_repayment_overdue_capital_amount);
            holder.getInterestLabel().setText(R.string.paychange_loan_repayment_overdue_interest_amount);
        } else {
            // Normal rows set the regular total, capital and interest labels before the method
            // lookup.
            holder.getTotalLabel().setText(R.string.paychange_loan_repay_play_need);
            holder.getCapitalLabel().setText(R.string.paychange_loan_repay_capital_amount);
            holder.getInterestLabel().setText(R.string.paychange_loan_repay_interest_amount);
            try {
                // The method view becomes visible only after the string parses; a non-numeric or
                // null code jumps to the catch before that, and a parsed code outside 1..3 leaves
                // the text as it was.
                int repaymentMethod = Integer.parseInt(details.get(position).getRepaymentMethod());
                holder.getRepayMethod().setVisibility(View.VISIBLE);
                if ((repaymentMethod > 0) && (repaymentMethod < paymentMethodNames.length + 1)) {
                    Integer methodId = paymentMethodNames[repaymentMethod - 1];
                    holder.getRepayMethod().setText(methodId);
                }
            } catch (NumberFormatException e) {
                LogPayChange.logDebug(TAG, "NumberFormatException", false);
            }
        }
        return view;
    }

    /**
     * Caches one row's nine TextViews; the private constructor limits creation to the enclosing
     * adapter, and each setter stores its argument and returns it.
     */
    public static class ViewHolder {
        public TextView nextRepayAmount;

        private ViewHolder() {}

        public TextView getNextRepayAmount() {
            return nextRepayAmount;
        }

        public TextView setNextRepayAmount(TextView nextRepayAmount) {
            this.nextRepayAmount = nextRepayAmount;
            return nextRepayAmount;
        }

        public TextView period;

        public TextView getPeriod() {
            return period;
        }

        public TextView setPeriod(TextView period) {
            this.period = period;
            return period;
        }

        public TextView totalAmount;

        public TextView getTotalAmount() {
            return totalAmount;
        }

        public TextView setTotalAmount(TextView totalAmount) {
            this.totalAmount = totalAmount;
            return totalAmount;
        }

        public TextView capitalAmount;

        public TextView getCapitalAmount() {
            return capitalAmount;
        }

        public TextView setCapitalAmount(TextView capitalAmount) {
            this.capitalAmount = capitalAmount;
            return capitalAmount;
        }

        public TextView interestAmount;

        public TextView getInterestAmount() {
            return interestAmount;
        }

        public TextView setInterestAmount(TextView interestAmount) {
            this.interestAmount = interestAmount;
            return interestAmount;
        }

        public TextView repayMethod;

        public TextView getRepayMethod() {
            return repayMethod;
        }

        public TextView setRepayMethod(TextView repayMethod) {
            this.repayMethod = repayMethod;
            return repayMethod;
        }

        public TextView totalLabel;

        public TextView getTotalLabel() {
            return totalLabel;
        }

        public TextView setTotalLabel(TextView totalLabel) {
            this.totalLabel = totalLabel;
            return totalLabel;
        }

        public TextView capitalLabel;

        public TextView getCapitalLabel() {
            return capitalLabel;
        }

        public TextView setCapitalLabel(TextView capitalLabel) {
            this.capitalLabel = capitalLabel;
            return capitalLabel;
        }

        public TextView interestLabel;

        public TextView getInterestLabel() {
            return interestLabel;
        }

        public TextView setInterestLabel(TextView interestLabel) {
            this.interestLabel = interestLabel;
            return interestLabel;
        }
    }
}
