/*
 * Fills each row of a loan repayment list from a LoanRecord. getView inflates a row or reuses one,
 * attaches two click listeners built from that record, and then sets the status, amounts, date and
 * method. bindStatus turns the numeric repayment status into visibility, colours and a label. It
 * calls buildRepayDate to count the days to the next due day for the countdown text. The records
 * list, the currentTime string and bankId are shared by all rows, while each nested listener
 * copies its row's values at bind time and opens the repay screen for a result through the held
 * Activity, or the plan query screen through the Context.
 */
package com.huawei.wallet.business.paychange.function.loan.ui.adapter;

import android.app.Activity;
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
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.loan.common.LoanUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;
import com.huawei.wallet.business.paychange.function.loan.ui.LoanRepayApplyActivity;
import com.huawei.wallet.business.paychange.function.loan.ui.LoanRepayPlanQueryActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LoanRepayPlanApplyAdapter extends BaseAdapter {
    public static final String TAG = "LoanRepayPlanApplyAdapter";

    /**
     * Backing rows that getCount, getItem and each binder index directly by position, so the list
     * must be non-null and every position passed in must exist in it.
     */
    public List<LoanRecord> records;

    public Context context;

    public String bankId;

    public Activity activity;

    /**
     * Reference time string used three ways: compared as text to each record's repay start date in
     * bindStatus, parsed as yyyy-MM in buildRepayDate, and passed as the start point of the day
     * count.
     */
    public String currentTime;

    /**
     * Labels for repayment method codes 1 to 3, where code n reads element n-1; any other code
     * leaves the row's previous method text in place.
     */
    public Integer[] paymentMethodNames = {R.string.paychange_loan_repayment_payment_method_0,
            R.string.paychange_loan_repayment_payment_method_1, R.string.paychange_loan_repayment_payment_method_2};

    /**
     * Labels for repayment status codes 1 to 4, read at code-1, so code 1 shows
     * paychange_loan_record_type2 and code 3 shows paychange_loan_record_type1.
     */
    public Integer[] recordTypeNames = {R.string.paychange_loan_record_type2, R.string.paychange_loan_record_type3,
            R.string.paychange_loan_record_type1, R.string.paychange_manage_idcard_image_check};

    public LoanRepayPlanApplyAdapter(List<LoanRecord> records, Context context, String currentTime, Activity activity,
            String bankId) {
        this.records = records;
        this.context = context;
        this.currentTime = currentTime;
        this.activity = activity;
        this.bankId = bankId;
    }

    /**
     * Builds the due date as a yyyy-MM month from the device clock plus "-" and the record's
     * repayment day. When startDate and currentTime fall in the same yyyy-MM month, the clock
     * month is moved forward by one; otherwise the current clock month is kept. If either string
     * fails to parse, the failure is logged, that side stays null and the no-advance branch is
     * taken. With repayment day 15 and matching months, the result is the following month's
     * yyyy-MM followed by -15.
     */
    public final String buildRepayDate(String startDate, int position) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.US);
        Date startDateTmp = null;
        Date endDateTmp = null;
        try {
            startDateTmp = sf.parse(startDate);
        } catch (ParseException e) {
            LogPayChange.logError(TAG, "parse startDate error", false);
        }
        try {
            endDateTmp = sf.parse(currentTime);
        } catch (ParseException e) {
            LogPayChange.logError(TAG, "parse mTime error", false);
        }
        // Formatting both parsed values again reduces them to yyyy-MM, so only year and month take
        // part in the comparison below.
        String startDateFormat = startDateTmp == null ? null : sf.format(startDateTmp);
        String currentTimeFormat = endDateTmp == null ? null : sf.format(endDateTmp);
        // The month comes from the system clock, not from currentTime; only the choice between
        // adding 0 and adding 1 depends on the parsed strings.
        Calendar calendar = Calendar.getInstance();
        if (startDateFormat != null && TextUtils.equals(startDateFormat, currentTimeFormat)) {
            calendar.add(Calendar.MONTH, 1);
        } else {
            calendar.add(Calendar.MONTH, 0);
        }
        String targetDate = sf.format(calendar.getTime());
        return targetDate + "-" + records.get(position).getRepaymentDay();
    }

    /**
     * Sets row visibility, clickability, status colours and status text from the record's
     * repayStatus code. Parsing comes first, so a non-numeric code is logged before any view
     * changes, and a recycled row keeps the status visuals of its earlier record.
     */
    public final void bindStatus(final ViewHolder holder, final int position) {
        try {
            int index = Integer.parseInt(records.get(position).getRepayStatus());
            // Status 2 hides the repay button, the detail link and its title and makes both
            // controls unclickable; every other code shows and enables them again, which a
            // recycled row needs.
            if (2 == index) {
                holder.repayButton.setVisibility(View.GONE);
                holder.detail.setVisibility(View.GONE);
                holder.detailTitle.setVisibility(View.GONE);
                holder.repayButton.setClickable(false);
                holder.detail.setClickable(false);
            } else {
                holder.repayButton.setVisibility(View.VISIBLE);
                holder.detail.setVisibility(View.VISIBLE);
                holder.detailTitle.setVisibility(View.VISIBLE);
                holder.repayButton.setClickable(true);
                holder.detail.setClickable(true);
            }
            // Only codes 1 to 4 change colours, the tip and the text; any other number keeps the
            // visibility set above but leaves the status label and tip as recycled.
            if (index > 0 && index < (recordTypeNames.length + 1)) {
                Integer recordName = recordTypeNames[index - 1];
                if (3 == index) {
                    holder.status.setTextColor(context.getResources().getColor(R.color.wallet_color_8));
                    holder.status.setBackground(context.getResources().getDrawable(
                            R.drawable.repayment_record_warnning_background));
                } else {
                    holder.status.setTextColor(
                            context.getResources().getColor(R.color.paychange_common_desc_gray));
                    holder.status.setBackground(
                            context.getResources().getDrawable(R.drawable.repayment_record_background));
                }
                String repaymentStartDate = records.get(position).getRepayStartDate();
                // An exact text match between the start date and currentTime disables the repay
                // button and shows the tip, overriding the enable done just above.
                if (TextUtils.equals(repaymentStartDate, currentTime)) {
                    holder.repayButton.setClickable(false);
                    holder.tips.setVisibility(View.VISIBLE);
                } else {
                    holder.tips.setVisibility(View.GONE);
                }
                // Day count from currentTime to the built due date; it is computed for codes 1 to
                // 4, but only status 1 uses it below.
                Integer between = PaychangeDateUtil.getInstance().getDaysBetweenStrings(currentTime,
                        buildRepayDate(repaymentStartDate, position));
                // Status 1 within 0 to 10 days switches to warning colours and a countdown: 0 days
                // shows the status_zero string, and 5 days picks the plural form for 5 and fills
                // in 5. Outside that window, or for any other code, the mapped label is shown
                // (status 3 still keeps its warning colours).
                if (1 == index && between >= 0 && between <= 10) {
                    holder.status.setTextColor(
                            context.getResources().getColor(R.color.wallet_color_8));
                    holder.status.setBackground(context.getResources().getDrawable(
                            R.drawable.repayment_record_warnning_background));
                    if (between == 0) {
                        holder.status.setText(
                                context.getResources().getString(R.string.paychange_loan_apply_repay_status_zero));
                    } else {
                        holder.status.setText(
                                context.getResources().getQuantityString(R.plurals.loan_repay_list_status_deadline,
                                        between, between));
                    }
                } else {
                    holder.status.setText(recordName);
                }
            }
        } catch (NumberFormatException e) {
            LogPayChange.logException(TAG, "NumberFormatException ", false);
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LogPayChange.logInfo(TAG, "getView", false);
        ViewHolder holder;
        // A null view is inflated and its children are cached in a ViewHolder tag; a recycled view
        // reuses that tag, so the setters below must reset whatever an earlier record left.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.payment_plan_apply_item, null);
            holder.status = view.findViewById(R.id.payment_apply_status);
            holder.repayButton = view.findViewById(R.id.paychange_loan_repay_bt);
            holder.remainAmount = view.findViewById(R.id.paychange_loan_repayment_no_repay);
            holder.date = view.findViewById(R.id.paychange_loan_detail_date);
            holder.method = view.findViewById(R.id.paychange_loan_repay_method);
            holder.detail = view.findViewById(R.id.paychange_loan_repayment_detail);
            holder.detailTitle = view.findViewById(R.id.paychange_loan_repayment_detail_title);
            holder.amount = view.findViewById(R.id.payment_apply_amount);
            holder.tips = view.findViewById(R.id.paychange_loan_repay_tips_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Listeners are rebuilt on each bind, so a recycled row acts on its current record and not
        // on the one it was first made for.
        holder.repayButton.setOnClickListener(
                new LoanApplyClickListener(this.context, records.get(position).getRepayStatus(), records.get(position)
                        .getLoanNo(), activity, bankId));
        holder.detail.setOnClickListener(
                new LoanDetailClickListener(context, records.get(position).getLoanNo(), records.get(position)
                        .getRepaymentMethod(), records.get(position).getRepayStatus(), bankId));
        bindStatus(holder, position);
        // Loan amount and remaining capital both go through centsToYuan and then formatThousands;
        // only the remaining amount gets the ¥ prefix.
        holder.amount.setText(PaychangeMoneyUtil.getInstance().formatThousands(
                PaychangeMoneyUtil.getInstance().centsToYuan(records.get(position).getLoanAmount())));
        holder.remainAmount.setText(
                "¥" + PaychangeMoneyUtil.getInstance().formatThousands(
                        PaychangeMoneyUtil.getInstance().centsToYuan(records.get(position).getRemainCapAmount())));
        holder.date.setText(
                LoanUtil.normalizeDate(records.get(position).getRepayStartDate()) + "-"
                        + LoanUtil.normalizeDate(records.get(position).getRepayEndDate()));
        // Method codes 1 to 3 choose a label; a non-numeric code is logged and, like an
        // out-of-range code, leaves the method text unchanged.
        try {
            int index = Integer.parseInt(records.get(position).getRepaymentMethod());
            if (index > 0 && index < (paymentMethodNames.length + 1)) {
                Integer key = paymentMethodNames[index - 1];
                holder.method.setText(key);
            }
        }catch (NumberFormatException e) {
            LogPayChange.logException(TAG, "NumberFormatException", false);
        }
        return view;
    }

    /**
     * Row child views, stored as the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    public static class ViewHolder {
        public TextView date;

        public TextView method;

        public TextView amount;

        public TextView detail;

        public TextView detailTitle;

        public HwButton repayButton;

        public TextView status;

        public TextView remainAmount;

        public TextView tips;

        private ViewHolder() {}
    }

    /**
     * Repay button handler whose status, loan number and bankId are copied when the row binds;
     * DoubleClickListener decides which clicks reach onValidClick.
     */
    public static class LoanApplyClickListener extends DoubleClickListener {
        public Context context;

        public String repayStatus;

        public String loanNo;

        public Activity activity;

        public String bankId;

        public LoanApplyClickListener(Context context, String repayStatus, String loanNo, Activity activity,
                String bankId) {
            this.context = context;
            this.repayStatus = repayStatus;
            this.loanNo = loanNo;
            this.activity = activity;
            this.bankId = bankId;
        }

        @Override
        public void onValidClick() {
            LogPayChange.logInfo(TAG, "onClick do loanApply", false);
            Intent loanApplyIntent = new SafeIntent(new Intent());
            loanApplyIntent.putExtra("loan_repay_status", repayStatus);
            loanApplyIntent.putExtra("loan_repay_loanNo", loanNo);
            loanApplyIntent.putExtra("bankId", bankId);
            loanApplyIntent.setClass(context, LoanRepayApplyActivity.class);
            // Started for a result through the held Activity with request code 3003, so the
            // outcome goes back to that Activity and not to this adapter.
            SafeStartActivityUtil.startActivityForResult(activity, loanApplyIntent, 3003);
        }
    }

    /**
     * Detail link handler: it passes the loan number, method, status and bankId as Bundle extras
     * and starts the plan query screen through the Context without asking for a result.
     */
    public static class LoanDetailClickListener extends DoubleClickListener {
        public Context context;

        public String loanNo;

        public String repayStatus;

        public String repaymentMethod;

        public String bankId;

        public LoanDetailClickListener(Context context, String loanNo, String repaymentMethod, String repayStatus,
                String bankId) {
            this.context = context;
            this.loanNo = loanNo;
            this.repaymentMethod = repaymentMethod;
            this.repayStatus = repayStatus;
            this.bankId = bankId;
        }

        @Override
        public void onValidClick() {
            LogPayChange.logInfo(TAG, "onClick do LoanRepayPlanQuery", false);
            Intent intent = new SafeIntent(new Intent());
            Bundle bundle = new Bundle();
            bundle.putString("repaymentMethod", repaymentMethod);
            bundle.putString("loan_repay_loanNo", loanNo);
            bundle.putString("repaymentStatus", repayStatus);
            bundle.putString("bankId", bankId);
            intent.putExtras(bundle);
            intent.setClass(context, LoanRepayPlanQueryActivity.class);
            SafeStartActivityUtil.startActivity(context, intent);
        }
    }
}
