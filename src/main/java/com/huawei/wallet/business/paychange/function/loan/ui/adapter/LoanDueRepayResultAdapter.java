/*
 * Shows the outcome of repaying several due loans, one row per NextRepayDetails, with the total
 * repaid amount, the loan number and a status line. The status text is the same for every row and
 * is chosen by the repaySuccess flag given to the constructor. Rows are inflated once and reused
 * through a ViewHolder stored in the view tag.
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

import java.util.ArrayList;
import java.util.List;

public class LoanDueRepayResultAdapter extends BaseAdapter {
    public static final String TAG = "LoanDueRepayResultAdapter";
    public Context context;
    public boolean repaySuccess;
    /**
     * The constructor stores the caller's list by reference, so later changes to it show on the
     * next refresh.
     */
    public List<NextRepayDetails> results;

    public static class ViewHolder {
        public TextView amountText;
        public TextView loanNoText;
        public TextView statusText;

        private ViewHolder() {
        }
    }

    public LoanDueRepayResultAdapter(ArrayList<NextRepayDetails> results, Context context, boolean repaySuccess) {
        this.results = results;
        this.context = context;
        this.repaySuccess = repaySuccess;
    }

    public int getCount() {
        return this.results.size();
    }

    public Object getItem(int position) {
        return this.results.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LogPayChange.info(TAG, "getView:", false);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.due_apply_result_item, (ViewGroup) null);
            holder.amountText = (TextView) convertView.findViewById(R.id.loan_replay_amount);
            holder.loanNoText = (TextView) convertView.findViewById(R.id.loan_replay_loan);
            holder.statusText = (TextView) convertView.findViewById(R.id.loan_replay_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The total is in cents and is converted to yuan, grouped by thousands and placed into the
        // record-amount format string.
        holder.amountText.setText(this.context.getResources().getString(R.string.paychange_loan_record_amount, PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.results.get(position).getRepayTotalAmount()))));
        holder.loanNoText.setText(this.results.get(position).getLoanNo());
        // True shows the repay-success text and false shows the due-clear text, identically on
        // every row.
        if (this.repaySuccess) {
            holder.statusText.setText(this.context.getResources().getString(R.string.paychange_loan_repayment_repay_success));
        } else {
            holder.statusText.setText(this.context.getResources().getString(R.string.paychange_loan_repay_due_clear));
        }
        return convertView;
    }
}
