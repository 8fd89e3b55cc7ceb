/*
 * Lists the periods of a repayment plan, one row per RepaymentPlan, showing the period number, the
 * date, and the total, principal and interest amounts. getView reuses or inflates a row, picks the
 * number badge for the dark or light theme, and calls bindPlan. bindPlan fills the row only once
 * setInstalmentInfo has supplied an instalment info. For bank code "CGB" the amounts come from
 * that instalment info instead of from each plan.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepaymentPlan;
import com.huawei.wallet.customview.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class RepayPlanAdapter extends BaseAdapter {
    public String bankCode;
    public Context context;
    public RepayInstalmentInfo instalmentInfo;
    public List<RepaymentPlan> plans;

    /**
     * Rows stay unfilled while instalmentInfo is null. The period number is one-based, so position
     * 0 shows "1", and the plan's date string is read with the pattern yyyyMMdd.
     */
    public final void bindPlan(ViewHolder holder, RepaymentPlan plan, int position) {
        if (this.instalmentInfo != null) {
            holder.periodNum.setText(String.valueOf(position + 1));
            holder.periodDate.setText(HuaweiCardDateUtil.formatAndroidDate(this.context, "yyyyMMdd", plan.getRepaymentDate(), 65556));
            holder.repayHandlingTitle.setText(R.string.huaweicard_repay_main_tip_interest);
            // For "CGB" every period shows the amounts of the instalment info
            if (TextUtils.equals(this.bankCode, "CGB")) {
                bindAmounts(holder, this.instalmentInfo.getCycleTotalAmount(), this.instalmentInfo.getCycleCapitalAmount(), this.instalmentInfo.getCycleInterestAmount());
            } else {
                bindAmounts(holder, plan.getCycleTotalAmount(), plan.getCycleCapitalAmount(), plan.getCycleInterestAmount());
            }
        }
    }

    public void setPlans(List<RepaymentPlan> plans) {
        this.plans = plans;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value without refreshing the list, so it takes effect on the next bind, for
     * example after setPlans.
     */
    public void setInstalmentInfo(RepayInstalmentInfo instalmentInfo) {
        this.instalmentInfo = instalmentInfo;
    }

    /**
     * Every amount string goes through the same currency formatter before it is displayed.
     */
    public final void bindAmounts(ViewHolder holder, String totalAmount, String capitalAmount, String interestAmount) {
        holder.repayAmount.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(totalAmount));
        holder.repayPrincipal.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(capitalAmount));
        holder.repayHandling.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(interestAmount));
    }

    /**
     * A null plan list becomes an empty one, so getCount returns 0.
     */
    public RepayPlanAdapter(Context context, List<RepaymentPlan> plans, String bankCode) {
        this.context = context;
        if (plans == null) {
            this.plans = new ArrayList<>();
        } else {
            this.plans = plans;
        }
        this.bankCode = bankCode;
    }

    @Override
    public int getCount() {
        return this.plans.size();
    }

    @Override
    public Object getItem(int position) {
        return this.plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_repay_plan_period, null);
            holder.periodNum = (HwTextView) convertView.findViewById(R.id.tv_period_num);
            holder.periodDate = (HwTextView) convertView.findViewById(R.id.tv_period_date);
            holder.repayAmount = (HwTextView) convertView.findViewById(R.id.tv_repay_amount);
            holder.repayPrincipal = (HwTextView) convertView.findViewById(R.id.tv_repay_principal);
            holder.repayHandling = (HwTextView) convertView.findViewById(R.id.tv_repay_handling);
            holder.repayHandlingTitle = (HwTextView) convertView.findViewById(R.id.tv_repay_handling_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The badge background is chosen on every bind, so a recycled row follows the current
        // theme.
        if (ThemeUtil.isDarkTheme(this.context)) {
            holder.periodNum.setBackground(this.context.getResources().getDrawable(R.drawable.shape_circle_number_bg_dark_them));
        } else {
            holder.periodNum.setBackground(this.context.getResources().getDrawable(R.drawable.shape_circle_number_bg));
        }
        bindPlan(holder, this.plans.get(position), position);
        return convertView;
    }

    public static class ViewHolder {
        public HwTextView periodNum;
        public HwTextView periodDate;
        public HwTextView repayAmount;
        public HwTextView repayPrincipal;
        public HwTextView repayHandling;
        public HwTextView repayHandlingTitle;

        private ViewHolder() {
        }
    }
}
