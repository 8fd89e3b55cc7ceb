/*
 * Shows instalment plans as a grid of selectable cells and tracks which cell is selected. The
 * constructor measures one cell so callers can read its height through getItemHeight. getView
 * reuses or inflates a cell, paints the selected or normal background based on mSelectedPosition,
 * and hands the plan to bindItem. bindItem fills the amount, period, rates, discount and best-plan
 * label. setData swaps the list and keeps the selection in range where it can, falling back to a
 * plan tagged "1". setSelectedPosition only stores the index, so the new background shows on the
 * next getView.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;

public class RepayInstalmentPlanAdapter extends BaseAdapter {
    public Context mContext;
    public List<RepayInstalmentInfo> mInstalmentList;
    /**
     * Height of one cell, measured once in the constructor; it does not change when the data does.
     */
    public final int mItemHeight;

    @Override
    public RepayInstalmentInfo getItem(int position) {
        return this.mInstalmentList.get(position);
    }

    public int getItemHeight() {
        return this.mItemHeight;
    }

    /**
     * Index of the highlighted cell. It starts at 0 and getView compares every position against
     * it.
     */
    public int mSelectedPosition;

    /**
     * Holds one cell's views and lives in the cell's tag, where getView checks it with instanceof
     * before reuse. Each static setter stores a field and returns the value.
     */
    public static class ViewHolder {
        public TextView annualRate;
        public TextView bestPlan;
        public TextView capitalAmount;
        public ConstraintLayout layout;
        public TextView discount;
        public TextView interestMonthRate;
        public TextView interestRate;
        public TextView period;

        private ViewHolder() {
        }

        public static ConstraintLayout getLayout(ViewHolder target) {
            return target.layout;
        }

        public static ConstraintLayout setLayout(ViewHolder target, ConstraintLayout value) {
            target.layout = value;
            return value;
        }

        public static TextView getCapitalAmount(ViewHolder target) {
            return target.capitalAmount;
        }

        public static TextView setCapitalAmount(ViewHolder target, TextView value) {
            target.capitalAmount = value;
            return value;
        }

        public static TextView getPeriod(ViewHolder target) {
            return target.period;
        }

        public static TextView setPeriod(ViewHolder target, TextView value) {
            target.period = value;
            return value;
        }

        public static TextView getInterestMonthRate(ViewHolder target) {
            return target.interestMonthRate;
        }

        public static TextView setInterestMonthRate(ViewHolder target, TextView value) {
            target.interestMonthRate = value;
            return value;
        }

        public static TextView getInterestRate(ViewHolder target) {
            return target.interestRate;
        }

        public static TextView setInterestRate(ViewHolder target, TextView value) {
            target.interestRate = value;
            return value;
        }

        public static TextView getAnnualRate(ViewHolder target) {
            return target.annualRate;
        }

        public static TextView setAnnualRate(ViewHolder target, TextView value) {
            target.annualRate = value;
            return value;
        }

        public static TextView getBestPlan(ViewHolder target) {
            return target.bestPlan;
        }

        public static TextView setBestPlan(ViewHolder target, TextView value) {
            target.bestPlan = value;
            return value;
        }

        public static TextView getDiscount(ViewHolder target) {
            return target.discount;
        }

        public static TextView setDiscount(ViewHolder target, TextView value) {
            target.discount = value;
            return value;
        }
    }

    public RepayInstalmentPlanAdapter(Context context, List<RepayInstalmentInfo> instalmentList) {
        this.mSelectedPosition = 0;
        this.mContext = context;
        this.mInstalmentList = instalmentList;
        // Measure one item up front so callers can size the grid
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.grid_item_repay_instalment, null);
        // measure(0, 0) passes an UNSPECIFIED spec of size 0 on both axes, so the cell reports its
        // natural height. Because the layout is inflated without a parent, its root layout params
        // are not applied.
        view.measure(0, 0);
        this.mItemHeight = view.getMeasuredHeight();
    }

    /**
     * Does nothing for a null plan. Each rate string is parsed and re-formatted through
     * NumberUtils before a percent sign is added.
     */
    public final void bindItem(View view, ViewHolder holder, RepayInstalmentInfo info) {
        if (info != null) {
            Resources res = view.getResources();
            String cycleTotalAmount = info.getCycleTotalAmount();
            ViewHolder.getCapitalAmount(holder).setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(cycleTotalAmount));
            ViewHolder.getPeriod(holder).setText(res.getString(R.string.huaweicard_repay_instalment_tip_amount_period, info.getRepayPeriod()));
            // In right-to-left layouts the percent sign is put before the number instead of after
            // it.
            String annualRate = UiUtil.isRtlLayoutDefault() ? "%" + NumberUtils.formatNumber(NumberUtils.parseNumber(info.getAnnualRate())) : NumberUtils.formatNumber(NumberUtils.parseNumber(info.getAnnualRate())) + "%";
            ViewHolder.getAnnualRate(holder).setText(res.getString(R.string.huaweicard_repay_instalment_interest_tip_conversion_annual_rate_new, annualRate));
            String originalRate = info.getOriginalMonthRate();
            // The original month rate is shown only when present; otherwise its view is removed
            // from the layout.
            if (!TextUtils.isEmpty(originalRate)) {
                originalRate = NumberUtils.formatNumber(NumberUtils.parseNumber(originalRate));
                ViewHolder.getInterestMonthRate(holder).setVisibility(View.VISIBLE);
                ViewHolder.getInterestMonthRate(holder).setText(originalRate + "%");
                // Strike through the original rate
                ViewHolder.getInterestMonthRate(holder).setPaintFlags(ViewHolder.getInterestMonthRate(holder).getPaintFlags() | 16);
            } else {
                ViewHolder.getInterestMonthRate(holder).setVisibility(View.GONE);
            }
            String value = NumberUtils.formatNumber(NumberUtils.parseNumber(info.getMonthRate()));
            // Reset to black on every bind, because a recycled cell may still carry the red colour
            // from a discounted plan.
            ViewHolder.getInterestRate(holder).setTextColor(res.getColor(R.color.wallet_black));
            ViewHolder.getInterestRate(holder).setText(value + "%");
            // Hidden by default. A discount strictly between 0 and 1, such as 0.8, shows the
            // discount text, built by filling the %1$s placeholder, and turns the current rate
            // red. A discount of 0 or of 1 and above instead hides the original rate. A null
            // discount leaves both views as set above.
            ViewHolder.getDiscount(holder).setVisibility(View.GONE);
            if (info.getInstalmentDiscount() != null) {
                if (info.getInstalmentDiscount() > 0.0d && info.getInstalmentDiscount() < 1.0d) {
                    ViewHolder.getDiscount(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getInterestRate(holder).setTextColor(res.getColor(R.color.wallet_functional_red));
                    ViewHolder.getDiscount(holder).setText(res.getString(R.string.huaweicard_discount).replace("%1$s", HuaweiCardMoneyUtil.formatInstallmentDiscount(info.getInstalmentDiscount().doubleValue())));
                } else {
                    ViewHolder.getInterestMonthRate(holder).setVisibility(View.GONE);
                }
            }
            List<String> tag = info.getTag();
            // A plan is marked best when its tags contain "1"; INVISIBLE keeps the label's space
            // in the cell.
            if (tag == null || tag.isEmpty() || !tag.contains("1")) {
                ViewHolder.getBestPlan(holder).setVisibility(View.INVISIBLE);
            } else {
                ViewHolder.getBestPlan(holder).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only stores the index; the backgrounds change when the cells are next drawn, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
    }

    /**
     * isEmpty is called on the new list, so it must not be null. An empty list resets the
     * selection to 0, and a selection that still falls inside the new list is kept.
     */
    public void setData(List<RepayInstalmentInfo> instalmentList) {
        this.mInstalmentList = instalmentList;
        if (this.mInstalmentList.isEmpty()) {
            this.mSelectedPosition = 0;
            notifyDataSetChanged();
            return;
        } else if (this.mSelectedPosition < this.mInstalmentList.size()) {
            notifyDataSetChanged();
            return;
        } else {
            // Selection is out of range: fall back to the plan tagged "1"
            for (int i = 0; i < this.mInstalmentList.size(); i++) {
                // The loop does not stop at a match, so the last tagged plan wins. With 4 plans, a
                // selection of 5, and tag "1" on plans 1 and 3, the selection becomes 3. If no
                // plan is tagged, the selection is not changed.
                List<String> tag = this.mInstalmentList.get(i).getTag();
                if (tag != null && !tag.isEmpty() && tag.contains("1")) {
                    this.mSelectedPosition = i;
                }
            }
            notifyDataSetChanged();
            return;
        }
    }

    @Override
    public int getCount() {
        return this.mInstalmentList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if its tag holds this adapter's ViewHolder; any other
        // view is replaced by a freshly inflated cell.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.grid_item_repay_instalment, null);
            ViewHolder.setLayout(holder, (ConstraintLayout) convertView.findViewById(R.id.item_cl_repay_instalment));
            ViewHolder.setCapitalAmount(holder, (TextView) convertView.findViewById(R.id.item_repay_instalment_amount_capital));
            ViewHolder.setPeriod(holder, (TextView) convertView.findViewById(R.id.item_repay_instalment_amount_period));
            ViewHolder.setInterestMonthRate(holder, (TextView) convertView.findViewById(R.id.item_repay_instalment_amount_interest_month_rate));
            ViewHolder.setInterestRate(holder, (TextView) convertView.findViewById(R.id.item_repay_instalment_amount_interest_rate));
            ViewHolder.setAnnualRate(holder, (TextView) convertView.findViewById(R.id.item_repay_instalment_annual_rate));
            ViewHolder.setBestPlan(holder, (TextView) convertView.findViewById(R.id.item_repay_instalment_best_plan));
            ViewHolder.setDiscount(holder, (TextView) convertView.findViewById(R.id.item_repay_instalment_tv_discount));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is set on every call, so a recycled cell drops an old highlight.
        if (position == this.mSelectedPosition) {
            ViewHolder.getLayout(holder).setBackgroundResource(R.drawable.shape_instalment_select);
        } else {
            ViewHolder.getLayout(holder).setBackgroundResource(R.drawable.shape_instalment_normal);
        }
        RepayInstalmentInfo info = this.mInstalmentList.get(position);
        if (info != null) {
            bindItem(convertView, holder, info);
        }
        return convertView;
    }

    public int getSelectedPosition() {
        return this.mSelectedPosition;
    }
}
