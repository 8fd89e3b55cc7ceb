/*
 * Fills each row of a repayment plan timeline from a RepayPlanDetail. getView inflates a row or
 * reuses one. bindItem then sets the outstanding amount, discount, penalty, period label and
 * colour style, and hands off to bindAmounts for the date, the capital/interest breakdown and the
 * vertical connector image. Amounts are strings run through PaychangeMoneyUtil's centsToYuan and
 * formatThousands. The plans list and the amount field are shared by all rows; setPlans refreshes
 * the list, and setAmount does not. The first row's connector margin is finished later, in
 * adjustTopMargin, once the amount view has been measured.
 */
package com.huawei.wallet.business.paychange.function.loan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.loan.common.LoanUtil;
import com.huawei.wallet.business.paychange.function.loan.model.RepayPlanDetail;

import java.util.List;

public class LoanRepayPlanQueryAdapter extends BaseAdapter {
    public static final String TAG = "LoanRepayPlanQueryAdapter";

    public List<RepayPlanDetail> plans;

    public Context context;

    /**
     * Interest discount shown on the first row only, and only when isZeroAmount reports it as
     * non-zero.
     */
    public String amount;

    public LoanRepayPlanQueryAdapter(List<RepayPlanDetail> plans, Context context) {
        this.plans = plans;
        this.context = context;
    }

    /**
     * Replaces the rows and calls notifyDataSetChanged so the visible rows are bound again.
     */
    public void setPlans(List<RepayPlanDetail> plans) {
        this.plans = plans;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value without refreshing, so a new discount shows only when rows are next
     * bound, for example by setPlans.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LogPayChange.logInfo(TAG, "getView", false);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.repay_plan_item, null);
            holder.period = view.findViewById(R.id.repay_plan_record_item_period);
            holder.amount = view.findViewById(R.id.repay_plan_record_item_amount);
            holder.time = view.findViewById(R.id.repay_plan_record_item_time);
            holder.desc = view.findViewById(R.id.repay_plan_record_item_desc);
            holder.depositImage = view.findViewById(R.id.deposit_record_item_image);
            holder.pointImage = view.findViewById(R.id.repay_plan_record_item_image_point);
            holder.interestDiscount = view.findViewById(R.id.interest_discount);
            holder.penaltyInterest = view.findViewById(R.id.repay_plan_item_penalty_interest);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindItem(position, holder);
        return view;
    }

    /**
     * Computes rest as total minus repaid, parsed as ints. An empty repaid total counts as "0",
     * and a value that fails to parse leaves rest at 0. For total 10000 and repaid 4000, rest is
     * 6000 and is shown with ¥ in primary style unless the status is 2.
     */
    public final void bindItem(final int position, ViewHolder holder) {
        String totalAmount = plans.get(position).getTotalAmount();
        String repayAmount;
        if (TextUtils.isEmpty(plans.get(position).getRepayTotalAmount())) {
            repayAmount = "0";
        } else {
            repayAmount = plans.get(position).getRepayTotalAmount();
        }
        int restAmount = 0;
        try {
            restAmount = Integer.parseInt(totalAmount) - Integer.parseInt(repayAmount);
        } catch (NumberFormatException e) {
            LogPayChange.logException(TAG, "initItemView NumberFormatException", false);
        }
        // Discount line only on position 0; every other row hides it so recycled rows do not carry
        // it over.
        if (position == 0 && !PaychangeMoneyUtil.getInstance().isZeroAmount(amount)) {
            holder.interestDiscount.setVisibility(View.VISIBLE);
            String discount = PaychangeMoneyUtil.getInstance().formatThousands(
                    PaychangeMoneyUtil.getInstance().centsToYuan(amount));
            holder.interestDiscount.setText(
                    context.getString(R.string.paychange_loan_interest_discount, discount));
        } else {
            holder.interestDiscount.setVisibility(View.GONE);
        }
        String penaltyInterest = plans.get(position).getOverDueInterestAmount();
        // The penalty line is hidden when the value is empty or exactly "0"; any other text,
        // including "0.00", shows it with the penalty label prefix.
        if (TextUtils.isEmpty(penaltyInterest) || TextUtils.equals(penaltyInterest, "0")) {
            holder.penaltyInterest.setVisibility(View.GONE);
        } else {
            holder.penaltyInterest.setVisibility(View.VISIBLE);
            holder.penaltyInterest.setText(
                    context.getResources().getString(R.string.paychange_loan_repay_plan_penalty_interest)
                            + PaychangeMoneyUtil.getInstance().formatThousands(
                                    PaychangeMoneyUtil.getInstance().centsToYuan(penaltyInterest)));
        }
        // Rows not in status 2 whose rest is non-negative show the remaining amount in primary
        // style. Status 2 goes to showRepaidStatus in gray, and so does a repaid total above the
        // total, for example 5000 against 6000, which gives rest -1000.
        if (!"2".equals(plans.get(position).getStatus()) && restAmount >= 0) {
            holder.amount.setText(
                    "¥" + PaychangeMoneyUtil.getInstance().formatThousands(
                            PaychangeMoneyUtil.getInstance().centsToYuan(restAmount + "")));
            applyPrimaryStyle(holder);
        } else {
            showRepaidStatus(holder, PaychangeMoneyUtil.getInstance().centsToYuan(restAmount + ""));
        }
        // repayIndex "-1" gets its own label and forces gray style after the amount styling above,
        // replacing primary colours; other values fill the period template with the index.
        if ("-1".equals(plans.get(position).getRepayIndex())) {
            holder.period.setText(context.getString(R.string.paychange_repay_record_type1_new));
            applyGrayStyle(holder);
        } else {
            holder.period.setText(
                    context.getString(R.string.paychange_repay_plan_peroid, plans.get(position).getRepayIndex()));
        }
        bindAmounts(position, holder);
    }

    /**
     * Sets the date and the capital/interest line, then sizes the connector image. Status 2 shows
     * the full capital and interest amounts, while other statuses show what subtract returns after
     * removing the repaid capital and repaid interest.
     */
    public final void bindAmounts(final int position, ViewHolder holder) {
        holder.time.setText(LoanUtil.normalizeDate(plans.get(position).getRepayDate()));
        String capitalAmount;
        String interestAmount;
        if ("2".equals(plans.get(position).getStatus())) {
            capitalAmount = PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance()
                    .centsToYuan(plans.get(position).getCapitalAmount()));
            interestAmount = PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance()
                    .centsToYuan(plans.get(position).getInterestAmount()));
        } else {
            capitalAmount = PaychangeMoneyUtil.getInstance().formatThousands(
                    PaychangeMoneyUtil.getInstance().centsToYuan(
                            PaychangeMoneyUtil.getInstance().subtract(plans.get(position).getCapitalAmount(),
                                    plans.get(position).getRepayCapitalAmount(), true)));
            interestAmount = PaychangeMoneyUtil.getInstance().formatThousands(
                    PaychangeMoneyUtil.getInstance().centsToYuan(
                            PaychangeMoneyUtil.getInstance().subtract(plans.get(position).getInterestAmount(),
                                    plans.get(position).getRepayInterestAmount(), true)));
        }
        holder.desc.setText(
                context.getResources().getString(R.string.paychange_repay_plan_amount_detail, capitalAmount,
                        interestAmount));
        // A MATCH_PARENT height makes the image span the whole row unless the last-row case below
        // changes it.
        if (holder.depositImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.depositImage
                    .getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // The first row starts the connector 8 dp down, then posts adjustTopMargin so the
            // margin becomes half the amount view's measured height after layout; for an amount
            // view 48 px tall the margin ends at 24 px.
            if (position == 0) {
                layoutParams.topMargin = UiUtil.dpToPx(context, 8.0F);
                holder.amount.post(new Runnable() {
                    @Override
                    public void run() {
                        adjustTopMargin(layoutParams, holder);
                    }
                });
            } else {
                layoutParams.topMargin = 0;
            }
            // The last row keeps only an 8 dp stub with no top margin, overriding the MATCH_PARENT
            // height and any first-row margin set above.
            if (plans.size() - 1 == position) {
                layoutParams.topMargin = 0;
                layoutParams.height = UiUtil.dpToPx(context, 8.0F);
                holder.depositImage.setLayoutParams(layoutParams);
            }
            holder.depositImage.setLayoutParams(layoutParams);
        }
        // A single-row list hides the connector; its posted margin adjustment still runs but
        // changes nothing visible.
        if (plans.size() - 1 == 0) {
            holder.depositImage.setVisibility(View.GONE);
        } else {
            holder.depositImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gray text colour for all texts and a gray tint on both images; used for repaid rows and for
     * repayIndex -1 rows.
     */
    public final void applyGrayStyle(ViewHolder holder) {
        holder.amount.setTextColor(
                context.getResources().getColor(R.color.wallet_color_gray_7));
        holder.time.setTextColor(
                context.getResources().getColor(R.color.wallet_color_gray_7));
        holder.period.setTextColor(
                context.getResources().getColor(R.color.wallet_color_gray_7));
        holder.desc.setTextColor(
                context.getResources().getColor(R.color.wallet_color_gray_7));
        holder.depositImage.setColorFilter(
                context.getResources().getColor(R.color.wallet_color_gray_7));
        holder.pointImage.setColorFilter(
                context.getResources().getColor(R.color.wallet_color_gray_7));
        holder.penaltyInterest.setTextColor(
                context.getResources().getColor(R.color.wallet_color_gray_7));
    }

    /**
     * Resets the colours that applyGrayStyle may have left on a recycled row, including clearing
     * the point image's tint.
     */
    public final void applyPrimaryStyle(ViewHolder holder) {
        holder.amount.setTextColor(
                context.getResources().getColor(R.color.wallet_color_primary));
        holder.time.setTextColor(
                context.getResources().getColor(R.color.emui_color_secondary));
        holder.period.setTextColor(
                context.getResources().getColor(R.color.wallet_color_primary));
        holder.desc.setTextColor(
                context.getResources().getColor(R.color.emui_color_secondary));
        holder.penaltyInterest.setTextColor(
                context.getResources().getColor(R.color.emui_color_secondary));
        holder.depositImage.setColorFilter(context.getResources().getColor(R.color.wallet_black));
        holder.pointImage.clearColorFilter();
    }

    /**
     * Shows the given amount, without a ¥ prefix, followed by the paychange_loan_record_type3
     * label in parentheses, and applies gray style.
     */
    public final void showRepaidStatus(ViewHolder holder, String amout) {
        holder.amount.setText(
                PaychangeMoneyUtil.getInstance().formatThousands(amout) + "("
                        + context.getResources().getString(R.string.paychange_loan_record_type3) + ")");
        applyGrayStyle(holder);
    }

    /**
     * Row child views, kept as the row's tag so lookups happen only when a row is inflated.
     */
    public static class ViewHolder {
        public TextView period;

        public TextView time;

        public TextView amount;

        public TextView desc;

        public ImageView depositImage;

        public ImageView pointImage;

        public TextView interestDiscount;

        public TextView penaltyInterest;

        private ViewHolder() {}
    }

    /**
     * Runs from the Runnable posted on the amount view, after measurement, so getMeasuredHeight
     * holds the laid-out height; the same params object is set again so that the new margin takes
     * effect.
     */
    public static void adjustTopMargin(final RelativeLayout.LayoutParams layoutParams, final ViewHolder holder) {
        layoutParams.topMargin = holder.amount.getMeasuredHeight() / 2;
        holder.depositImage.setLayoutParams(layoutParams);
        LogPayChange.logMessage("height is " + holder.amount.getMeasuredHeight(), false);
    }
}
