/*
 * Fills a list view with received-income detail rows, or with a themed placeholder when the
 * no-data flag is on. The caller supplies the list, the placeholder height and the flag; getView
 * reads them on each draw and reuses child views cached in a ViewHolder tag. In data mode each row
 * shows the income date reformatted to yyyy/MM/dd, the income passed through centsToYuan and
 * formatThousands and wrapped in the incoming-amount resource string, and a fixed arrival
 * description.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositIncomeDetail;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class TotalIncomeAdapter extends BaseAdapter {
    public Context context;

    /**
     * Must be non-null: getCount and getView index it directly, and setIncomes swaps it by
     * reference without copying.
     */
    public List<DepositIncomeDetail> incomes = new ArrayList<>();

    /**
     * When true, each row draws the placeholder instead of data; the row count is still
     * incomes.size(), so an empty list draws nothing.
     */
    public boolean showNoData;

    /**
     * Placeholder height in pixels, used by getView only when it is at least 100 dp in pixels.
     */
    public int noDataHeight;

    public TotalIncomeAdapter(Context context, List<DepositIncomeDetail> incomes) {
        this.context = context;
        this.incomes = incomes;
    }

    public void setIncomes(List<DepositIncomeDetail> list) {
        this.incomes = list;
        notifyDataSetChanged();
    }

    public void setNoDataHeight(int height) {
        this.noDataHeight = height;
        notifyDataSetChanged();
    }

    /**
     * Does not trigger a redraw; the new mode appears once setIncomes, setNoDataHeight or some
     * other notify redraws the list.
     */
    public void setShowNoData(boolean isShow) {
        showNoData = isShow;
    }

    @Override
    public int getCount() {
        return incomes.size();
    }

    @Override
    public DepositIncomeDetail getItem(int position) {
        return incomes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the tagged holder when a recycled view is given, then fills either the placeholder or
     * the income fields depending on showNoData.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // A fresh row is inflated without a parent, and its six child views are looked up once
        // into the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.total_income_item, null);
            ViewHolder.setContentLayout(holder, (LinearLayout) view.findViewById(R.id.content_layout));
            ViewHolder.setNoDataLayout(holder, (LinearLayout) view.findViewById(R.id.paychange_no_data));
            ViewHolder.setNoDataImage(holder, (ImageView) view.findViewById(R.id.finance_bill_detail_no));
            ViewHolder.setAmountText(holder, (TextView) view.findViewById(R.id.paychange_total_income_amount));
            ViewHolder.setTimeText(holder, (TextView) view.findViewById(R.id.paychange_total_income_time));
            ViewHolder.setDescText(holder, (TextView) view.findViewById(R.id.paychange_total_income_desc));
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        if (showNoData) {
            // -1 is passed as the tint in dark theme and -16777216 otherwise.
            if (BaseActionBarUtil.isDarkTheme(context)) {
                GlideUtils.tintImageView(ViewHolder.getNoDataImage(holder), -1);
            }
            else {
                GlideUtils.tintImageView(ViewHolder.getNoDataImage(holder), -16777216);
            }
            ViewHolder.getContentLayout(holder).setVisibility(View.GONE);
            ViewHolder.getNoDataLayout(holder).setVisibility(View.VISIBLE);
            // The given height is applied only if it is at least 100 dp in pixels; a smaller value
            // leaves the layout's height, or the height set on an earlier use of a recycled row,
            // unchanged.
            if (noDataHeight >= Util.dpToPx(context, 100.0F)) {
                ViewHolder.getNoDataLayout(holder).getLayoutParams().height = noDataHeight;
            }
        }
        else {
            ViewHolder.getContentLayout(holder).setVisibility(View.VISIBLE);
            ViewHolder.getNoDataLayout(holder).setVisibility(View.GONE);
            // Every field below is written on each call with no empty-string check, so a recycled
            // row never keeps the previous row's date, amount or description.
            DepositIncomeDetail info = incomes.get(position);
            // The date is reformatted from yyyy-MM-dd to yyyy/MM/dd by ChartDataFormat.formatDate.
            ViewHolder.getTimeText(holder).setText(ChartDataFormat
                .formatDate(info.getIncomeDate(), "yyyy-MM-dd", "yyyy/MM/dd"));
            String income = PaychangeMoneyUtil.getInstance().centsToYuan(info.getIncome());
            String show = PaychangeMoneyUtil.getInstance().formatThousands(income);
            // Always labelled as incoming, so getAmountLabel takes its IN branch here.
            ViewHolder.getAmountText(holder).setText(getAmountLabel("IN", show));
            ViewHolder.getDescText(holder).setText(R.string.paychange_finance_detail_income_arrive);
        }
        return view;
    }

    /**
     * Picks the incoming template for exactly "IN" and the outgoing one for any other value,
     * including null, and inserts amount as the format argument.
     */
    public final String getAmountLabel(String inOrOut, String amount) {
        if (TextUtils.equals(inOrOut, "IN")) {
            return context.getString(R.string.paychange_bill_info_ammount_in_new, amount);
        }
        return context.getString(R.string.paychange_bill_info_ammount_out_new, amount);
    }

    /**
     * Caches the row's child views; each static setter stores a view and returns it, and each
     * getter reads it back.
     */
    public static class ViewHolder {
        public LinearLayout contentLayout;

        public LinearLayout noDataLayout;

        public ImageView noDataImage;

        public TextView amountText;

        public TextView timeText;

        public TextView descText;

        private ViewHolder() {}

        public static LinearLayout getContentLayout(ViewHolder holder) {
            return holder.contentLayout;
        }

        public static LinearLayout setContentLayout(ViewHolder holder, LinearLayout layout) {
            holder.contentLayout = layout;
            return layout;
        }

        public static LinearLayout getNoDataLayout(ViewHolder holder) {
            return holder.noDataLayout;
        }

        public static LinearLayout setNoDataLayout(ViewHolder holder, LinearLayout layout) {
            holder.noDataLayout = layout;
            return layout;
        }

        public static TextView getAmountText(ViewHolder holder) {
            return holder.amountText;
        }

        public static TextView setAmountText(ViewHolder holder, TextView view) {
            holder.amountText = view;
            return view;
        }

        public static ImageView getNoDataImage(ViewHolder holder) {
            return holder.noDataImage;
        }

        public static ImageView setNoDataImage(ViewHolder holder, ImageView image) {
            holder.noDataImage = image;
            return image;
        }

        public static TextView getTimeText(ViewHolder holder) {
            return holder.timeText;
        }

        public static TextView setTimeText(ViewHolder holder, TextView view) {
            holder.timeText = view;
            return view;
        }

        public static TextView getDescText(ViewHolder holder) {
            return holder.descText;
        }

        public static TextView setDescText(ViewHolder holder, TextView view) {
            holder.descText = view;
            return view;
        }
    }
}
