/*
 * Lists repayment records, one row per RepaymentRecords item. getView inflates or recycles a row,
 * caches its eight views in a ViewHolder, and calls bindRecord for a non-null record. bindRecord
 * shows either a month group header or a divider, depending on the record's selected flag. It then
 * fills the month, batch id, card, amount and time texts, and maps the order status string to a
 * status label and colour. setRecords swaps the backing list by reference and redraws.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.repayment.mode.RepaymentRecords;
import com.huawei.wallet.util.ElderModeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RepaymentRecordAdapter extends BaseAdapter {
    public static final String TAG = "RepaymentRecordAdapter";
    public Context context;
    public List<RepaymentRecords> records;

    /**
     * The empty list created first is overwritten by the argument straight away, so records can
     * end up null here; getCount then reports 0.
     */
    public RepaymentRecordAdapter(Context context, List<RepaymentRecords> records) {
        super();
        this.records = new ArrayList();
        this.context = context;
        this.records = records;
    }

    /**
     * Replaces the backing list (null allowed) and asks the list view to redraw.
     */
    public void setRecords(List<RepaymentRecords> records) {
        this.records = records;
        this.notifyDataSetChanged();
    }

    /**
     * Each branch below sets the affected views' visibility explicitly because rows are recycled
     * and would otherwise keep the previous record's state.
     */
    public final void bindRecord(RepaymentRecords record, ViewHolder holder) {
        // A selected record shows the month header and hides the divider line; an unselected one
        // does the reverse.
        if(record.isSelected()) {
            ViewHolder.getGroupLayout(holder).setVisibility(View.VISIBLE);
            ViewHolder.getLine(holder).setVisibility(View.GONE);
        }
        else {
            ViewHolder.getGroupLayout(holder).setVisibility(View.GONE);
            ViewHolder.getLine(holder).setVisibility(View.VISIBLE);
        }

        String yearPattern = "yyyy";
        String monthPattern = "MM";
        String yearMonthPattern = "yyyyMM";
        // Locale.US fixes the digits and symbols these formatters use whatever the device locale
        // is. New formatters are created on every bind, so no instance is shared between rows.
        SimpleDateFormat yearFormat = new SimpleDateFormat(yearPattern, Locale.US);
        SimpleDateFormat monthFormat = new SimpleDateFormat(monthPattern, Locale.US);
        SimpleDateFormat yearMonthFormat = new SimpleDateFormat(yearMonthPattern, Locale.US);
        // The record id is read with the yyyyMM format and converted twice by
        // PaychangeDateUtil.convertDateFormat, once to the yyyy pattern and once to MM. The two
        // results fill the month title's two arguments.
        ViewHolder.getGroup(holder).setText(this.context.getResources().getString(R.string.bankcard_creditcard_bill_item_desc_month_time, new Object[]{PaychangeDateUtil.getInstance().convertDateFormat(record.getRecordId(), yearMonthFormat, yearFormat), PaychangeDateUtil.getInstance().convertDateFormat(record.getRecordId(), yearMonthFormat, monthFormat)}));
        ViewHolder.getSum(holder).setText(record.getBatchId());
        ViewHolder.getBank(holder).setText(this.context.getResources().getString(R.string.paychange_credit_card_info, new Object[]{record.getCreditIssuerName(), record.getCreditCardNo()}));
        // The raw amount goes through PaychangeMoneyUtil.centsToYuan before filling the amount
        // string.
        ViewHolder.getAmount(holder).setText(this.context.getResources().getString(R.string.bankcard_creditcard_replayment_amount, new Object[]{PaychangeMoneyUtil.getInstance().centsToYuan(record.getAmount())}));
        ViewHolder.getTime(holder).setText(record.getCreateTime());
        // Status values are matched exactly and case-sensitively. TextUtils.equals accepts null,
        // so a null status falls through to the final branch instead of throwing.
        if(TextUtils.equals("SUCCESS", record.getOrderStatus())) {
            ViewHolder.getStatus(holder).setText(this.context.getResources().getString(R.string.paychange_loan_repayment_repay_success));
            ViewHolder.getStatus(holder).setTextColor(this.context.getResources().getColor(R.color.wallet_color_primary));
            // The success text and colour are set, and the status view is shown.
            ViewHolder.getStatus(holder).setVisibility(View.VISIBLE);
            return;
        }

        if(TextUtils.equals("FAIL", record.getOrderStatus())) {
            ViewHolder.getStatus(holder).setText(this.context.getResources().getString(R.string.paychange_loan_repayment_repay_fail));
            ViewHolder.getStatus(holder).setTextColor(this.context.getResources().getColor(R.color.wallet_functional_red));
            ViewHolder.getStatus(holder).setVisibility(View.VISIBLE);
            return;
        }

        // PROCESS rows get the secondary text colour instead of the primary or red colour used
        // above.
        if(TextUtils.equals("PROCESS", record.getOrderStatus())) {
            ViewHolder.getStatus(holder).setText(this.context.getResources().getString(R.string.paychange_finance_detail_out_bank));
            ViewHolder.getStatus(holder).setTextColor(this.context.getResources().getColor(R.color.emui_color_text_secondary));
            ViewHolder.getStatus(holder).setVisibility(View.VISIBLE);
            return;
        }

        // Any other status, including null or a lowercase variant, clears the text and removes the
        // status view from the layout.
        ViewHolder.getStatus(holder).setText("");
        ViewHolder.getStatus(holder).setVisibility(View.GONE);
    }

    @Override
    public int getCount() {
        return this.records == null ? 0 : this.records.size();
    }

    @Override
    public Object getItem(int position) {
        return this.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((long)position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        // A new row is inflated from the elder or normal layout, and its views are cached in a
        // ViewHolder set as the tag. A recycled row reads the holder back.
        if(convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(this.context).inflate((ElderModeUtil.isElderModeActive() ? R.layout.layout_repayment_record_list_item_elder : R.layout.layout_repayment_record_list_item), null);
            ViewHolder.setGroupLayout(holder, ((LinearLayout)itemView.findViewById(R.id.repayment_record_list_item_group_layout)));
            ViewHolder.setGroup(holder, ((TextView)itemView.findViewById(R.id.repayment_record_list_item_group)));
            ViewHolder.setSum(holder, ((TextView)itemView.findViewById(R.id.repayment_record_list_item_sum)));
            ViewHolder.setLine(holder, ((TextView)itemView.findViewById(R.id.repayment_record_list_item_line)));
            ViewHolder.setBank(holder, ((TextView)itemView.findViewById(R.id.repayment_record_list_item_bank)));
            ViewHolder.setTime(holder, ((TextView)itemView.findViewById(R.id.repayment_record_list_item_time)));
            ViewHolder.setAmount(holder, ((TextView)itemView.findViewById(R.id.repayment_record_list_item_amount)));
            ViewHolder.setStatus(holder, ((TextView)itemView.findViewById(R.id.repayment_record_list_item_status)));
            itemView.setTag(holder);
        }
        else {
            holder = ((ViewHolder)convertView.getTag());
            itemView = convertView;
        }

        // Binding happens only for a non-empty list and a non-null record. A null entry is logged,
        // and its row keeps whatever it showed before.
        if(this.records != null && !this.records.isEmpty()) {
            RepaymentRecords record = this.records.get(position);
            if(record != null) {
                this.bindRecord(record, holder);
            }
            else {
                LogPayChange.logWarn("RepaymentRecordAdapter", "getView,bindCardInfo is null.", false);
            }
        }

        return itemView;
    }

    /**
     * Caches one row's eight views. Static accessors read and write the fields, and each setter
     * returns the view it stored.
     */
    public static class ViewHolder {
        public LinearLayout groupLayout;
        public TextView group;
        public TextView sum;
        public TextView line;
        public TextView bank;
        public TextView time;
        public TextView amount;
        public TextView status;

        private ViewHolder() {
            super();
        }

        public static LinearLayout getGroupLayout(ViewHolder holder) {
            return holder.groupLayout;
        }

        public static LinearLayout setGroupLayout(ViewHolder holder, LinearLayout groupLayout) {
            holder.groupLayout = groupLayout;
            return groupLayout;
        }

        public static TextView getGroup(ViewHolder holder) {
            return holder.group;
        }

        public static TextView setGroup(ViewHolder holder, TextView group) {
            holder.group = group;
            return group;
        }

        public static TextView getSum(ViewHolder holder) {
            return holder.sum;
        }

        public static TextView setSum(ViewHolder holder, TextView sum) {
            holder.sum = sum;
            return sum;
        }

        public static TextView getLine(ViewHolder holder) {
            return holder.line;
        }

        public static TextView setLine(ViewHolder holder, TextView line) {
            holder.line = line;
            return line;
        }

        public static TextView getBank(ViewHolder holder) {
            return holder.bank;
        }

        public static TextView setBank(ViewHolder holder, TextView bank) {
            holder.bank = bank;
            return bank;
        }

        public static TextView getTime(ViewHolder holder) {
            return holder.time;
        }

        public static TextView setTime(ViewHolder holder, TextView time) {
            holder.time = time;
            return time;
        }

        public static TextView getAmount(ViewHolder holder) {
            return holder.amount;
        }

        public static TextView setAmount(ViewHolder holder, TextView amount) {
            holder.amount = amount;
            return amount;
        }

        public static TextView getStatus(ViewHolder holder) {
            return holder.status;
        }

        public static TextView setStatus(ViewHolder holder, TextView status) {
            holder.status = status;
            return status;
        }
    }
}
