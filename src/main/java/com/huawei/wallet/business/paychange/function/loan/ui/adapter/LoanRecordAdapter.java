/*
 * Builds the rows of the loan record list from a list of LoanRecord items. For each row it shows a
 * status label chosen by repay status code, an amount formatted from cents, and a date range. It
 * uses the view holder pattern and hides the divider under the last row. refreshData swaps in a
 * new list and asks the list view to redraw.
 */
package com.huawei.wallet.business.paychange.function.loan.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.loan.common.LoanUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanRecordAdapter extends BaseAdapter {
    private List<LoanRecord> records = new ArrayList<>();

    private Context context;

    /**
     * Set on every getView call to the holder of the row being bound, so it only ever points at
     * the row currently being filled.
     */
    private ViewHolder holder;

    /**
     * Keeps the caller's list by reference, so later changes to that list show up at the next
     * redraw; a null list would make getCount throw.
     */
    public LoanRecordAdapter(Context context, List<LoanRecord> loanRecords) {
        this.context = context;
        records = loanRecords;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is free for reuse, so a row is inflated and its child
        // views are looked up once and stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_record_item, null);
            holder.statusText = (TextView) convertView.findViewById(R.id.loan_record_status);
            holder.amountText = (TextView) convertView.findViewById(R.id.loan_record_amount);
            holder.timeText = (TextView) convertView.findViewById(R.id.loan_record_start_end_time);
            holder.dividerLayout = (LinearLayout) convertView.findViewById(R.id.loan_record_layout);
            // The layout's original divider is kept so that a reused row whose divider was removed
            // as the last row can get it back.
            holder.divider = holder.dividerLayout.getDividerDrawable();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Status codes "1" to "4" each pick their own label; "3" is the only one drawn in
        // emui_color_8, and any other value, empty or null included, gets the "others" label and
        // is logged.
        if (!TextUtils.isEmpty(records.get(position).getRepayStatus())
                && "1".equals(records.get(position).getRepayStatus())) {
            holder.statusText.setText(context.getResources().getString(R.string.paychange_loan_record_type2));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
        } else if (!TextUtils.isEmpty(records.get(position).getRepayStatus())
                && "2".equals(records.get(position).getRepayStatus())) {
            holder.statusText.setText(context.getResources().getString(R.string.paychange_loan_record_type3));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
        } else if (!TextUtils.isEmpty(records.get(position).getRepayStatus())
                && "3".equals(records.get(position).getRepayStatus())) {
            holder.statusText.setText(context.getResources().getString(R.string.paychange_loan_record_type1));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.emui_color_8));
        } else if (!TextUtils.isEmpty(records.get(position).getRepayStatus())
                && "4".equals(records.get(position).getRepayStatus())) {
            holder.statusText.setText(context.getResources().getString(R.string.paychange_manage_idcard_image_check));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
        } else {
            LogPayChange.info("LoanRecordAdapter", "other loan status", false);
            holder.statusText.setText(context.getResources().getString(R.string.paychange_bill_item_desc_others));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
        }
        // In dark theme the status text's compound drawables are tinted with -1, which as an ARGB
        // int is opaque white.
        if (BaseActionBarUtil.getDarkTheme(context)) {
            ColorStateList colorStateList = ColorStateList.valueOf(-1);
            // setCompoundDrawableTintList exists only from API 23 (M), so on older devices the
            // tint is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.statusText.setCompoundDrawableTintList(colorStateList);
            }
        }
        // The record amount is in cents: it is turned into yuan, given thousands separators,
        // prefixed with the yuan sign and placed into the amount format string.
        holder.amountText.setText(context.getResources()
                .getString(R.string.paychange_loan_record_amount, "¥" + PaychangeMoneyUtil.getInstance()
                        .formatThousands(
                                PaychangeMoneyUtil.getInstance().centsToYuan(records.get(position).getLoanAmount()))));
        String startTime = LoanUtil.normalizeDate(records.get(position).getRepayStartDate());
        String endTime = LoanUtil.normalizeDate(records.get(position).getRepayEndDate());
        String time = startTime + "-" + endTime;
        // A status "4" row shows only its start date, not a range.
        if ("4".equals(records.get(position).getRepayStatus())) {
            time = startTime;
        }
        holder.timeText.setText(time);
        // The last row drops its divider; every other row gets the saved one back, because a
        // recycled view may have been the last row before.
        if (records.size() >= 1 && position == records.size() - 1) {
            holder.dividerLayout.setDividerDrawable(null);
        } else {
            holder.dividerLayout.setDividerDrawable(holder.divider);
        }
        return convertView;
    }

    /**
     * Replaces the list reference and not its contents, so callers that build a new list must pass
     * it here before the adapter will show it.
     */
    public void refreshData(List<LoanRecord> loanRecords) {
        records = loanRecords;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        private TextView statusText;

        private TextView amountText;

        private TextView timeText;

        private LinearLayout dividerLayout;

        private Drawable divider;

        private ViewHolder() {
        }
    }
}
