/*
 * Feeds a list view with expected-income rows, or with a placeholder when the caller turns the
 * no-data flag on. Callers hand in the list through the constructor or setIncomes, and may set a
 * placeholder height and the flag; getView reads these shared fields on every draw. Each row is
 * inflated once, its child views are cached in a ViewHolder kept as the view's tag, and later
 * draws reuse it. In data mode a row shows an interest amount, a date range and an expected
 * income, each built from the model's strings through the money and date helpers.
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
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ExpectedIncomeInfos;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpectedIncomeAdapter extends BaseAdapter {
    public Context context;

    /**
     * Must be non-null: getCount and getView index it directly, and the constructor's argument
     * replaces this initial empty list.
     */
    public List<ExpectedIncomeInfos> incomes = new ArrayList<>();

    /**
     * When true, every row draws the placeholder instead of its income data; the row count is
     * still incomes.size(), so an empty list draws no placeholder at all.
     */
    public boolean showNoData;

    /**
     * Placeholder height in pixels; getView applies it only once it reaches 100 dp in pixels.
     */
    public int noDataHeight;

    public ExpectedIncomeAdapter(Context context, List<ExpectedIncomeInfos> incomes) {
        this.context = context;
        this.incomes = incomes;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, then asks the list view to
     * redraw.
     */
    public void setIncomes(List<ExpectedIncomeInfos> list) {
        this.incomes = list;
        notifyDataSetChanged();
    }

    public void setNoDataHeight(int height) {
        this.noDataHeight = height;
        notifyDataSetChanged();
    }

    /**
     * Unlike the other setters this does not call notifyDataSetChanged, so the new mode appears
     * only on the next redraw, such as the one setIncomes or setNoDataHeight triggers.
     */
    public void setShowNoData(boolean isShow) {
        showNoData = isShow;
    }

    @Override
    public int getCount() {
        return incomes.size();
    }

    @Override
    public ExpectedIncomeInfos getItem(int position) {
        return incomes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a row, then fills it in one of two modes chosen by showNoData; the fields
     * are read fresh on each call, so toggling the flag also changes rows already on screen once
     * they redraw.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // With no recycled view, the row is inflated without a parent and each child lookup is
        // cached in a new holder stored as the tag, so reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_expected_income_item, null);
            ViewHolder.setContentLayout(holder, (LinearLayout) view.findViewById(R.id.content_layout));
            ViewHolder.setNoDataLayout(holder, (LinearLayout) view.findViewById(R.id.paychange_no_data));
            ViewHolder.setNoDataImage(holder, (ImageView) view.findViewById(R.id.finance_bill_detail_no));
            ViewHolder.setInterestText(holder, (TextView) view.findViewById(R.id.deposit_quarter_expected_amount));
            ViewHolder.setTimeText(holder, (TextView) view.findViewById(R.id.deposit_quarter_time));
            ViewHolder.setIncomeText(holder, (TextView) view.findViewById(R.id.deposit_quarter_expected_income));
            view.setTag(holder);
        }
        else {
            // A recycled view always carries the holder that was attached when it was inflated in
            // the branch above.
            holder = (ViewHolder) view.getTag();
        }
        if (showNoData) {
            // The placeholder image tint follows the theme: -1 is passed in dark theme and
            // -16777216 otherwise.
            if (BaseActionBarUtil.isDarkTheme(context)) {
                GlideUtils.tintImageView(ViewHolder.getNoDataImage(holder), -1);
            }
            else {
                GlideUtils.tintImageView(ViewHolder.getNoDataImage(holder), -16777216);
            }
            ViewHolder.getContentLayout(holder).setVisibility(View.GONE);
            ViewHolder.getNoDataLayout(holder).setVisibility(View.VISIBLE);
            // Smaller heights are ignored and the layout keeps its own height; for example where
            // 100 dp is 300 px, a height of 250 leaves the placeholder unchanged while 400 resizes
            // it. A recycled row keeps whatever height it was given before.
            if (noDataHeight >= Util.dpToPx(context, 100.0F)) {
                ViewHolder.getNoDataLayout(holder).getLayoutParams().height = noDataHeight;
            }
        }
        else {
            ViewHolder.getContentLayout(holder).setVisibility(View.VISIBLE);
            ViewHolder.getNoDataLayout(holder).setVisibility(View.GONE);
            // Each field below is written only when its source string is non-empty, so on a
            // recycled row an empty field leaves the previous row's text in place.
            ExpectedIncomeInfos info = incomes.get(position);
            if (!TextUtils.isEmpty(info.getInterestAmount())) {
                // The raw interest string goes through centsToYuan and then formatThousands, and
                // the result is inserted into a resource string with a leading space.
                String value = PaychangeMoneyUtil.getInstance().centsToYuan(info.getInterestAmount());
                String show = PaychangeMoneyUtil.getInstance().formatThousands(value);
                ViewHolder.getInterestText(holder).setText(context.getResources().getString(
                    R.string.paychange_cmbc_deposit_interest_balance, " " + show));
            }
            if (!TextUtils.isEmpty(info.getStartDate()) && !TextUtils.isEmpty(info.getEndDate())) {
                // Both dates are reformatted from yyyy-MM-dd to yyyy/MM/dd, with the raw value
                // passed as the default, and the two results are joined with a hyphen.
                String startDate = ChartDataFormat
                    .formatDateOrDefault(info.getStartDate(), "yyyy-MM-dd", "yyyy/MM/dd", info.getStartDate());
                String endDate = ChartDataFormat
                    .formatDateOrDefault(info.getEndDate(), "yyyy-MM-dd", "yyyy/MM/dd", info.getEndDate());
                ViewHolder.getTimeText(holder).setText(startDate + "-" + endDate);
            }
            if (!TextUtils.isEmpty(info.getExpectedIncome())) {
                String income = PaychangeMoneyUtil.getInstance().centsToYuan(info.getExpectedIncome());
                String incomeShow = PaychangeMoneyUtil.getInstance().formatThousands(income);
                ViewHolder.getIncomeText(holder).setText('\u00a5' + incomeShow);
            }
        }
        return view;
    }

    /**
     * Holds the child views found once at inflation; the static get/set pairs read and write its
     * fields, and each setter returns the value it stored.
     */
    public static class ViewHolder {
        public LinearLayout contentLayout;

        public LinearLayout noDataLayout;

        public ImageView noDataImage;

        public TextView interestText;

        public TextView timeText;

        public TextView incomeText;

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

        public static TextView getInterestText(ViewHolder holder) {
            return holder.interestText;
        }

        public static TextView setInterestText(ViewHolder holder, TextView view) {
            holder.interestText = view;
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

        public static TextView getIncomeText(ViewHolder holder) {
            return holder.incomeText;
        }

        public static TextView setIncomeText(ViewHolder holder, TextView view) {
            holder.incomeText = view;
            return view;
        }
    }

}
