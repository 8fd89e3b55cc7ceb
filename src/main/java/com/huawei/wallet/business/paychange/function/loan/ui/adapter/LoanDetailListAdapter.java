/*
 * Renders one row per LoanRecord: repayment status, loan amount and remaining principal converted
 * from cents, the repayment period and the repayment method. Status codes pick texts from
 * textRepayStatus and a color. For status 1, getView shows a countdown instead when the repayment
 * date from getRepayDate is zero to ten days after systemTime. systemTime comes from the server
 * response and is compared with record dates both as whole strings and by year-month.
 */
package com.huawei.wallet.business.paychange.function.loan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.loan.common.LoanUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LoanDetailListAdapter extends BaseAdapter {
    public static final String TAG = "LoanDetailListAdapter";
    public Context context;
    public List<LoanRecord> records;
    public String systemTime;
    /**
     * Indexed by status code minus one: code 1 shows record_type2, code 2 shows record_type3 and
     * code 3 shows record_type1.
     */
    public Integer[] textRepayStatus = {Integer.valueOf(R.string.paychange_loan_record_type2), Integer.valueOf(R.string.paychange_loan_record_type3), Integer.valueOf(R.string.paychange_loan_record_type1)};

    public static class ViewHolder {
        public TextView loanAmount;
        public TextView method;
        public TextView period;
        public TextView remainAmount;
        public TextView statusText;
        public TextView tipsView;

        private ViewHolder() {
        }
    }

    public LoanDetailListAdapter(List<LoanRecord> records, Context context, String systemTime) {
        this.records = records;
        this.context = context;
        this.systemTime = systemTime;
    }

    /**
     * Builds the next repayment date from the year-month of the device's current date, or of the
     * following month when repayStartDate falls in the same year-month as systemTime, then adds
     * '-' and the record's repayment day. For example, a same-month start with repayment day 15
     * gives next month's yyyy-MM followed by -15.
     */
    public final String getRepayDate(String reapayStartDate, int position) {
        Date startDate = null;
        // DateFormat.parse reads only the leading year and month, so longer date strings are
        // accepted and reduced to their month.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
        try {
            startDate = sdf.parse(reapayStartDate);
        } catch (ParseException e) {
            LogPayChange.warn(TAG, "parse startDate error", false);
        }
        Date systemDate = null;
        try {
            systemDate = sdf.parse(this.systemTime);
        } catch (ParseException e) {
            LogPayChange.warn(TAG, "parse systemTime error", false);
        }
        // Formatting the parsed dates back turns both into yyyy-MM, so the comparison ignores day
        // and time; a failed parse leaves null and selects the current-month branch.
        String startYearMonth = startDate == null ? null : sdf.format(startDate);
        String systemYearMonth = systemDate == null ? null : sdf.format(systemDate);
        // The base is the device clock, not systemTime; field 2 is Calendar.MONTH, and adding 0
        // keeps the current month.
        Calendar calendar = Calendar.getInstance();
        if (startYearMonth != null && TextUtils.equals(startYearMonth, systemYearMonth)) {
            calendar.add(2, 1);
        } else {
            calendar.add(2, 0);
        }
        return sdf.format(calendar.getTime()) + "-" + this.records.get(position).getRepaymentDay();
    }

    public int getCount() {
        return this.records.size();
    }

    public Object getItem(int position) {
        return this.records.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays 0 when the status is not numeric, which leads to the branch that blanks the status
        // text.
        int indexStatus = 0;
        ViewHolder holder;
        LogPayChange.info(TAG, "getView", false);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.record_detail_item, (ViewGroup) null);
            holder.statusText = (TextView) convertView.findViewById(R.id.payment_apply_status);
            holder.remainAmount = (TextView) convertView.findViewById(R.id.paychange_loan_repayment_no_repay);
            holder.period = (TextView) convertView.findViewById(R.id.paychange_loan_detail_date);
            holder.method = (TextView) convertView.findViewById(R.id.paychange_loan_repay_method);
            holder.loanAmount = (TextView) convertView.findViewById(R.id.payment_apply_amount);
            holder.tipsView = (TextView) convertView.findViewById(R.id.paychange_loan_repay_tips_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            indexStatus = Integer.parseInt(this.records.get(position).getRepayStatus());
        } catch (NumberFormatException e) {
            LogPayChange.info(TAG, "parse indexStatus NumberFormatException", false);
        }
        // Only statuses 1 to 3 set status text and color; other statuses clear the text and tip.
        if (indexStatus > 0 && indexStatus < this.textRepayStatus.length + 1) {
            Integer textId = this.textRepayStatus[indexStatus - 1];
            // Status 3 uses the highlight color and 1 and 2 use gray, though status 1 can be
            // recolored below.
            if (3 == indexStatus) {
                holder.statusText.setTextColor(this.context.getResources().getColor(R.color.wallet_color_8));
            } else {
                holder.statusText.setTextColor(this.context.getResources().getColor(R.color.paychange_common_desc_gray));
            }
            String repayStartDate = this.records.get(position).getRepayStartDate();
            // The tip shows only when the start date string equals systemTime exactly, not merely
            // when both fall in the same month.
            if (TextUtils.equals(repayStartDate, this.systemTime)) {
                holder.tipsView.setVisibility(View.VISIBLE);
            } else {
                holder.tipsView.setVisibility(View.GONE);
            }
            // Days from systemTime to the computed repayment date. For example, 4 with status 1
            // shows the deadline plural for 4 days in the highlight color, while 11 or a negative
            // value falls back to the plain status text.
            Integer remainDays = Integer.valueOf(PaychangeDateUtil.getInstance().getDaysBetweenStrings(this.systemTime, getRepayDate(repayStartDate, position)));
            if (1 == indexStatus && remainDays.intValue() >= 0 && remainDays.intValue() <= 10) {
                holder.statusText.setTextColor(this.context.getResources().getColor(R.color.wallet_color_8));
                if (remainDays.intValue() == 0) {
                    holder.statusText.setText(this.context.getResources().getString(R.string.paychange_loan_apply_repay_status_zero));
                } else {
                    holder.statusText.setText(this.context.getResources().getQuantityString(R.plurals.loan_repay_list_status_deadline, remainDays.intValue(), remainDays));
                }
            } else {
                holder.statusText.setText(textId.intValue());
            }
        } else {
            holder.statusText.setText("");
            holder.tipsView.setVisibility(View.GONE);
        }
        holder.loanAmount.setText(PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.records.get(position).getLoanAmount())));
        holder.remainAmount.setText(PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.records.get(position).getRemainCapAmount())));
        // The period is the normalized start date and the normalized end date joined by a dash.
        holder.period.setText(LoanUtil.normalizeDate(this.records.get(position).getRepayStartDate()) + "-" + LoanUtil.normalizeDate(this.records.get(position).getRepayEndDate()));
        int index = 0;
        try {
            index = Integer.parseInt(this.records.get(position).getRepaymentMethod());
        } catch (NumberFormatException e) {
            LogPayChange.info(TAG, "parse index NumberFormatException", false);
        }
        // Method codes 1 to 3 map to these three texts in order; any other code, including a
        // non-numeric one parsed as 0, leaves the method text as it was.
        Integer[] methods = {Integer.valueOf(R.string.paychange_loan_repayment_payment_method_0), Integer.valueOf(R.string.paychange_loan_repayment_payment_method_1), Integer.valueOf(R.string.paychange_loan_repayment_payment_method_two_des)};
        if (index > 0 && index < 4) {
            Integer methodTextId = methods[index - 1];
            holder.method.setText(methodTextId.intValue());
        }
        return convertView;
    }
}
