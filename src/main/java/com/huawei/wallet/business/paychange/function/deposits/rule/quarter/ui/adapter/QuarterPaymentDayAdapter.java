/*
 * Draws a row of payment days in which the day matching a chosen date is highlighted together with
 * its amount. days holds day strings that are compared with the selected date after it is
 * reformatted to MM-dd; setSelection stores that date and amount and redraws. For each view
 * getView either shows the amount and label and resizes the day text, or hides them and restores
 * the day text's original height, which the holder captured at inflation. Both branches set every
 * property they change, so a recycled view never keeps the other state.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;

import java.util.ArrayList;
import java.util.List;

public class QuarterPaymentDayAdapter extends BaseAdapter {
    public static final String TAG = "QuarterPaymentDayAdapter";

    public Context context;

    /**
     * Never null after construction: a null constructor argument is replaced with an empty list.
     */
    public List<String> days;

    /**
     * Expected in yyyy-MM-dd form; only its month and day take part in matching.
     */
    public String selectedDate;

    public String selectedAmount;

    public QuarterPaymentDayAdapter(Context context, List<String> days) {
        this.context = context;
        this.days = days == null ? new ArrayList<>() : days;
    }

    /**
     * Reformats selectedDate to MM-dd and compares it null-safely with day, so the days entries
     * must use MM-dd form; an entry matches whenever month and day agree, whatever the year of
     * selectedDate.
     */
    public final boolean isSelectedDay(String day) {
        String monthDay = ChartDataFormat.formatDate(selectedDate, "yyyy-MM-dd", "MM-dd");
        return TextUtils.equals(monthDay, day);
    }

    /**
     * Clears and refills the existing list instead of replacing it, so a list passed to the
     * constructor is changed too; a null list leaves the days as they were but still triggers a
     * redraw.
     */
    public void setDays(List<String> list) {
        if (list != null) {
            this.days.clear();
            this.days.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The amount is kept as the raw string and converted only when the matching day is drawn.
     */
    public void setSelection(String date, String amount) {
        this.selectedDate = date;
        this.selectedAmount = amount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public String getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_item_quarter_rate_regular, null);
            ViewHolder.setAmountText(holder, (TextView) view.findViewById(R.id.licrr_tv_money));
            ViewHolder.setDayText(holder, (TextView) view.findViewById(R.id.licrr_tv_date));
            ViewHolder.setLabelText(holder, (TextView) view.findViewById(R.id.licrr_tv_label));
            // Captured before any selected-state change so unselected rows can later restore the
            // layout's own height; it is read only here, on fresh inflation.
            holder.dayHeight = ViewHolder.getDayText(holder).getLayoutParams().height;
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        String day = days.get(position);
        ViewHolder.getDayText(holder).setText(day);
        // Every property touched in one branch is also set in the other, so a recycled row
        // switching state ends fully in the new state.
        if (isSelectedDay(day)) {
            ViewHolder.getAmountText(holder).setText('\u00a5'
                + PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance()
                .centsToYuan(selectedAmount)));
            ViewHolder.getAmountText(holder).setVisibility(View.VISIBLE);
            ViewHolder.getLabelText(holder).setVisibility(View.VISIBLE);
            ViewHolder.getDayText(holder).setEnabled(true);
            // The selected day text is forced to 20 dp high with no top margin, and setTextColor
            // is given -1.
            ViewHolder.getDayText(holder).getLayoutParams().height = UiUtil.convertDpToPx(context, 20.0F);
            ((LinearLayout.LayoutParams) ViewHolder.getDayText(holder).getLayoutParams()).topMargin = 0;
            ViewHolder.getDayText(holder).setTextColor(-1);
        }
        else {
            // INVISIBLE rather than GONE keeps space for the amount and label, so unselected days
            // stay aligned with the selected one.
            ViewHolder.getAmountText(holder).setVisibility(View.INVISIBLE);
            ViewHolder.getLabelText(holder).setVisibility(View.INVISIBLE);
            ViewHolder.getDayText(holder).setEnabled(false);
            // Restores the height captured at inflation together with a 2 dp top margin.
            ViewHolder.getDayText(holder).getLayoutParams().height = holder.dayHeight;
            ((LinearLayout.LayoutParams) ViewHolder.getDayText(holder).getLayoutParams())
                .topMargin = UiUtil.convertDpToPx(context, 2.0F);
            ViewHolder.getDayText(holder).setTextColor(context.getResources()
                .getColor(R.color.wallet_color_primary));
        }
        return view;
    }

    public static class ViewHolder {
        public TextView amountText;

        public TextView dayText;

        public TextView labelText;

        private int dayHeight;

        private ViewHolder() {}

        public static TextView getAmountText(ViewHolder holder) {
            return holder.amountText;
        }

        public static TextView setAmountText(ViewHolder holder, TextView view) {
            holder.amountText = view;
            return view;
        }

        public static TextView getDayText(ViewHolder holder) {
            return holder.dayText;
        }

        public static TextView setDayText(ViewHolder holder, TextView view) {
            holder.dayText = view;
            return view;
        }

        public static TextView getLabelText(ViewHolder holder) {
            return holder.labelText;
        }

        public static TextView setLabelText(ViewHolder holder, TextView view) {
            holder.labelText = view;
            return view;
        }
    }
}
