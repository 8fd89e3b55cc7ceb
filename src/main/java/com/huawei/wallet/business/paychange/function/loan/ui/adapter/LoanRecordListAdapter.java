/*
 * Binds a list of LoanRecord objects to the rows of an AdapterView, one inflated
 * loan_record_list_item per record. getView maps each record's numeric status and repayment-method
 * strings to string resources through two lookup arrays, and converts cent amounts to yuan for
 * display. It then attaches two click listeners that carry the loan number and the adapter's bank
 * id to either the repayment-history screen or the repayment-plan screen. The record list is
 * shared state: setRecords swaps it and triggers a redraw, and every row read goes through it by
 * position.
 */
package com.huawei.wallet.business.paychange.function.loan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.loan.common.LoanUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;
import com.huawei.wallet.business.paychange.function.loan.ui.LoanRepayPlanQueryActivity;
import com.huawei.wallet.business.paychange.function.loan.ui.RepayHistoryRecordActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

/**
 * Row views are recycled through ViewHolder tags, so every getView call must overwrite whatever
 * the previous record left in a reused row.
 */
public class LoanRecordListAdapter extends BaseAdapter {
    public static final String TAG = "LoanRecordListAdapter";

    public Context context;
    public List<LoanRecord> records;

    /**
     * Lookup for repayment-method codes: code n in 1..3 selects element n-1, so "2" shows
     * payment_method_1; any other code leaves the method text blank.
     */
    public Integer[] paymentMethodNames = {
            R.string.paychange_loan_repayment_payment_method_0,
            R.string.paychange_loan_repayment_payment_method_1,
            R.string.paychange_loan_repayment_payment_method_2
    };

    /**
     * Lookup for repay-status codes 1..4, read at index code-1: 1 shows record_type2, 2 shows
     * record_type3, 3 shows record_type1 and 4 shows the idcard_image_check string.
     */
    public Integer[] recordTypeNames = {
            R.string.paychange_loan_record_type2,
            R.string.paychange_loan_record_type3,
            R.string.paychange_loan_record_type1,
            R.string.paychange_manage_idcard_image_check
    };

    /**
     * Passed unchanged to every click listener created in getView, so all rows open their target
     * screens with the same bank id.
     */
    public String mBankId;

    public LoanRecordListAdapter(Context context, List<LoanRecord> records, String bankId) {
        this.context = context;
        this.records = records;
        this.mBankId = bankId;
    }


    /**
     * Replaces the backing list reference instead of copying into it, then calls
     * notifyDataSetChanged so the widget re-queries getCount and getView.
     */
    public void setRecords(List<LoanRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The list must be non-null from construction on; a null list makes this throw
        // NullPointerException.
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id is not tied to a particular record and changes
        // when setRecords reorders the list.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LogPayChange.logWarn(TAG, "getView", false);
        ViewHolder holder;
        // A null view means no recycled row is available: inflate a new one and cache its seven
        // TextViews in a ViewHolder stored as the view's tag, so later reuse skips the
        // findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.loan_record_list_item, null);
            holder.setStatus((TextView) view.findViewById(R.id.payment_apply_status));
            holder.setRemainCap((TextView) view.findViewById(R.id.paychange_loan_repayment_no_repay));
            holder.setDateRange((TextView) view.findViewById(R.id.paychange_loan_detail_date));
            holder.setRepayMethod((TextView) view.findViewById(R.id.paychange_loan_repay_method));
            holder.setHistory((TextView) view.findViewById(R.id.paychange_loan_repayment_history));
            holder.setAmount((TextView) view.findViewById(R.id.payment_apply_amount));
            holder.setDetail((TextView) view.findViewById(R.id.paychange_loan_repayment_detail));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Blank the five data fields first because a recycled row still shows the previous record;
        // the history and detail fields are not cleared since they only receive new listeners
        // below.
        holder.getStatus().setText("");
        holder.getAmount().setText("");
        holder.getRemainCap().setText("");
        holder.getDateRange().setText("");
        holder.getRepayMethod().setText("");
        // A non-numeric status or repayment method jumps to the catch. Fields set before that point
        // keep their values; the rest stay blank.
        try {
            int repayStatus = Integer.parseInt(records.get(i).getRepayStatus());
            // Statuses outside 1..recordTypeNames.length skip every data field, so a status of "0"
            // or "5" leaves the row with only the blank text set above.
            if ((repayStatus > 0) && (repayStatus < recordTypeNames.length + 1)) {// 数组越界
                Integer recordTypeNameId;
                recordTypeNameId = recordTypeNames[repayStatus - 1];
                // Status 3, shown as record_type1, gets wallet_color_8; every other in-range
                // status uses the gray description color.
                if (3 == repayStatus) {
                    holder.getStatus().setTextColor(context.getResources().getColor(R.color.wallet_color_8));
                } else {
                    holder.getStatus().setTextColor(context.getResources().getColor(R.color.paychange_common_desc_gray));
                }
                holder.getStatus().setText(recordTypeNameId);
                // Amounts arrive in cents; centsToYuan converts them and formatThousands groups
                // the digits. The loan amount is shown without a currency sign, while the
                // remaining capital below gets a ¥ prefix.
                holder.getAmount().setText(PaychangeMoneyUtil.getInstance().formatThousands(
                        PaychangeMoneyUtil.getInstance().centsToYuan(records.get(i).getLoanAmount())));
                holder.getRemainCap().setText("\u00A5" + PaychangeMoneyUtil.getInstance().formatThousands(
                        PaychangeMoneyUtil.getInstance().centsToYuan(records.get(i).getRemainCapAmount())));
                // Start and end dates are each passed through LoanUtil.normalizeDate and joined
                // with a hyphen.
                holder.getDateRange().setText(LoanUtil.normalizeDate(records.get(i).getRepayStartDate())
                        + "-" + LoanUtil.normalizeDate(records.get(i).getRepayEndDate()));
                // An empty or null method string skips parsing, so a missing method leaves the
                // field blank without reaching the catch.
                if (!TextUtils.isEmpty(records.get(i).getRepaymentMethod())) {
                    int repaymentMethod = Integer.parseInt(records.get(i).getRepaymentMethod());
                    if ((repaymentMethod > 0) && (repaymentMethod < paymentMethodNames.length + 1)) {// 数组越界
                        Integer recordMethodId = paymentMethodNames[repaymentMethod - 1];
                        holder.getRepayMethod().setText(recordMethodId);
                    }
                }
            }
        } catch (NumberFormatException e) {
            LogPayChange.logWarn(TAG, "NumberFormatException is error", false);
        }
        // 点击还款历史
        holder.getHistory().setOnClickListener(new LoanHistoryClickListener(context, records.get(i).getLoanNo(), mBankId));
        // 点击查看还款计划
        holder.getDetail().setOnClickListener(new LoanPlanClickListener(context, records.get(i).getLoanNo(),
                records.get(i).getRepaymentMethod(), records.get(i).getRepayStatus(), mBankId));
        // The listeners are attached after the try block, so every row gets history and plan links
        // even when its status or method could not be parsed.
        return view;
    }


    /**
     * Caches one row's TextViews; the private constructor limits creation to the enclosing
     * adapter. Each setter stores its argument and returns it.
     */
    public static class ViewHolder {
        public TextView status;

        private ViewHolder() {}

        public TextView getStatus() {
            return status;
        }

        public TextView setStatus(TextView status) {
            this.status = status;
            return status;
        }

        public TextView remainCap;

        public TextView getRemainCap() {
            return remainCap;
        }

        public TextView setRemainCap(TextView remainCap) {
            this.remainCap = remainCap;
            return remainCap;
        }

        public TextView dateRange;

        public TextView getDateRange() {
            return dateRange;
        }

        public TextView setDateRange(TextView dateRange) {
            this.dateRange = dateRange;
            return dateRange;
        }

        public TextView repayMethod;

        public TextView getRepayMethod() {
            return repayMethod;
        }

        public TextView setRepayMethod(TextView repayMethod) {
            this.repayMethod = repayMethod;
            return repayMethod;
        }

        public TextView history;

        public TextView getHistory() {
            return history;
        }

        public TextView setHistory(TextView history) {
            this.history = history;
            return history;
        }

        public TextView amount;

        public TextView getAmount() {
            return amount;
        }

        public TextView setAmount(TextView amount) {
            this.amount = amount;
            return amount;
        }

        public TextView detail;

        public TextView getDetail() {
            return detail;
        }

        public TextView setDetail(TextView detail) {
            this.detail = detail;
            return detail;
        }
    }

    /**
     * Captures the context, loan number and bank id when the row is bound, so a click opens the
     * history of the record that was shown at bind time.
     */
    public static class LoanHistoryClickListener extends DoubleClickListener {
        public Context context;
        public String loanNo;
        public String bankId;

        public LoanHistoryClickListener(Context pContext, String pLoanNo, String pBankId) {
            this.context = pContext;
            this.loanNo = pLoanNo;
            this.bankId = pBankId;
        }

        @Override
        public void onValidClick() {
            LogPayChange.logWarn(TAG, "onClick do loanApply", false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("loan_repay_loanNo", loanNo);
            intent.setClass(context, RepayHistoryRecordActivity.class);
            intent.putExtra("bankId", bankId);
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }

    /**
     * Carries the raw repayment-method and repay-status strings exactly as stored on the record,
     * so values the adapter could not parse still reach the plan screen unchanged.
     */
    public static class LoanPlanClickListener extends DoubleClickListener {
        public Context context;
        public String loanNo;
        public String repaymentMethod;
        public String repaymentStatus;
        public String bankId;

        public LoanPlanClickListener(Context pContext, String pLoanNo, String pRepaymentMethod, String pRepaymentStatus, String pBankId) {
            this.context = pContext;
            this.loanNo = pLoanNo;
            this.repaymentMethod = pRepaymentMethod;
            this.repaymentStatus = pRepaymentStatus;
            this.bankId = pBankId;
        }

        @Override
        public void onValidClick() {
            LogPayChange.logWarn(TAG, "onClick do LoanRepayPlanQuery", false);
            Intent intent = new SafeIntent(new Intent());
            Bundle bundle = new Bundle();
            bundle.putString("repaymentMethod", repaymentMethod);
            bundle.putString("loan_repay_loanNo", loanNo);
            bundle.putString("repaymentStatus", repaymentStatus);
            bundle.putString("bankId", bankId);
            intent.putExtras(bundle);
            intent.setClass(context, LoanRepayPlanQueryActivity.class);
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }
}
