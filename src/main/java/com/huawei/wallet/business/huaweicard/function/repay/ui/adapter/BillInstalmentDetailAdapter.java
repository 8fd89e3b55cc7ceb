/*
 * Binds the RepaymentPeriod entries of one instalment plan into rows, inflating
 * bill_instalment_detail_item_new and reusing it through a ViewHolder stored as the view tag.
 * getView fills the amount, date, period label and interest text. It picks gray or primary styling
 * from highlightedPeriod and currentPeriodNum, and hides the record view on the last row.
 * updateData replaces the list and the highlight mode together, then asks the list view to redraw.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepaymentPeriod;

import java.util.List;

public class BillInstalmentDetailAdapter extends BaseAdapter {
    /**
     * These alpha values equal the literals that applyGrayStyle (0.4) and applyPrimaryStyle (1.0)
     * set on the point image.
     */
    public static final float DISABLED_ALPHA = 0.4f;
    public static final float ENABLED_ALPHA = 1.0f;
    public Context context;
    /**
     * Period number compared with each row's getPeriodNum when highlightedPeriod is 1; it is set
     * only in the constructor.
     */
    public int currentPeriodNum;
    public List<RepaymentPeriod> periods;
    /**
     * Highlight mode: 0 grays every row, 1 highlights only the row matching currentPeriodNum, and
     * any other value is logged and leaves the row's earlier colors. It starts at 0 and changes
     * only through updateData.
     */
    public int highlightedPeriod = 0;

    public static class ViewHolder {
        public TextView amountText;
        public TextView dateText;
        public TextView descText;
        public TextView periodText;
        public View recordView;
        public HwImageView pointImage;

        private ViewHolder() {
        }
    }

    public BillInstalmentDetailAdapter(Context context, int currentPeriodNum, List<RepaymentPeriod> periods) {
        this.context = context;
        this.currentPeriodNum = currentPeriodNum;
        this.periods = periods;
    }

    @Override
    public int getCount() {
        return this.periods.size();
    }

    @Override
    public RepaymentPeriod getItem(int i) {
        return this.periods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view2 = LayoutInflater.from(this.context).inflate(R.layout.bill_instalment_detail_item_new, null);
            viewHolder.amountText = (TextView) view2.findViewById(R.id.instalment_plan_record_item_amount);
            viewHolder.dateText = (TextView) view2.findViewById(R.id.instalment_plan_record_item_time);
            viewHolder.periodText = (TextView) view2.findViewById(R.id.instalment_plan_record_item_period);
            viewHolder.descText = (TextView) view2.findViewById(R.id.instalment_plan_record_item_desc);
            viewHolder.recordView = view2.findViewById(R.id.instalment_record_item_view);
            viewHolder.pointImage = (HwImageView) view2.findViewById(R.id.repay_plan_record_item_image_point);
            view2.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            view2 = view;
        }
        // A recycled view whose tag holds no ViewHolder is returned without being bound.
        if (viewHolder == null) {
            return view2;
        }
        RepaymentPeriod repaymentPeriod = this.periods.get(i);
        // Example: mode 1 with currentPeriodNum 3 over periods 1 to 6 makes only the period-3 row
        // primary, with its point fully opaque; the rest are gray with the point at 0.4. The error
        // branch restyles nothing, so a recycled row keeps whatever style it last had.
        int i2 = this.highlightedPeriod;
        if (i2 == 0) {
            applyGrayStyle(viewHolder);
        } else if (1 == i2) {
            if (this.currentPeriodNum == repaymentPeriod.getPeriodNum()) {
                applyPrimaryStyle(viewHolder);
            } else {
                applyGrayStyle(viewHolder);
            }
        } else {
            LogHuaweiCard.error("BillInstalmentDetailAdapter", "status error", false);
        }
        viewHolder.amountText.setText(HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(repaymentPeriod.getAmount() + ""));
        viewHolder.dateText.setText(repaymentPeriod.getRepayDate());
        // The plural form and the formatted number both come from the row's period number.
        viewHolder.periodText.setText(this.context.getResources().getQuantityString(R.plurals.huaweicard_bill_instalment_period_all, repaymentPeriod.getPeriodNum(), Integer.valueOf(repaymentPeriod.getPeriodNum())));
        viewHolder.descText.setText(this.context.getString(R.string.huaweicard_bill_instalment_handlin_interest, HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(repaymentPeriod.getInterestAmount() + "")));
        // Runs on every bind because a recycled row can move between the last position and the
        // others.
        updateDividerVisibility(viewHolder, i);
        return view2;
    }

    public final void updateDividerVisibility(ViewHolder viewHolder, int i) {
        // Only the last index hides recordView; with three periods, index 2 hides it and indexes 0
        // and 1 show it.
        if (this.periods.size() - 1 == i) {
            viewHolder.recordView.setVisibility(View.GONE);
        } else {
            viewHolder.recordView.setVisibility(View.VISIBLE);
        }
    }

    public final void applyGrayStyle(ViewHolder viewHolder) {
        viewHolder.amountText.setTextColor(this.context.getResources().getColor(R.color.wallet_color_gray_6));
        viewHolder.dateText.setTextColor(this.context.getResources().getColor(R.color.wallet_color_gray_6));
        viewHolder.periodText.setTextColor(this.context.getResources().getColor(R.color.wallet_color_gray_6));
        viewHolder.descText.setTextColor(this.context.getResources().getColor(R.color.wallet_color_gray_6));
        viewHolder.pointImage.setAlpha(0.4f);
    }

    /**
     * Amount and period take wallet_color_primary, while date and description take
     * emui_color_secondary, unlike the single gray used by applyGrayStyle.
     */
    public final void applyPrimaryStyle(ViewHolder viewHolder) {
        viewHolder.amountText.setTextColor(this.context.getResources().getColor(R.color.wallet_color_primary));
        viewHolder.dateText.setTextColor(this.context.getResources().getColor(R.color.emui_color_secondary));
        viewHolder.periodText.setTextColor(this.context.getResources().getColor(R.color.wallet_color_primary));
        viewHolder.descText.setTextColor(this.context.getResources().getColor(R.color.emui_color_secondary));
        viewHolder.pointImage.setAlpha(1.0f);
    }

    /**
     * Both fields are set before notifyDataSetChanged so the redraw sees the new list and mode
     * together; the list reference is stored, not copied.
     */
    public void updateData(List<RepaymentPeriod> list, int i) {
        this.periods = list;
        this.highlightedPeriod = i;
        notifyDataSetChanged();
    }
}
