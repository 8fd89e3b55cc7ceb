/*
 * Feeds a list view with trial instalment plans, one row per RepayInstalmentInfo, showing the
 * period count, an optional discount label, the annual rate with wording chosen by bankCode, and a
 * radio button. getView inflates or recycles a row and hands its ViewHolder to bindItem, which
 * fills it from the plan at that position. The checked row is the one whose position equals
 * selectedPosition. setSelectedPosition and setInfoList change that shared state and redraw the
 * rows through notifyDataSetChanged. The context is held weakly, and bindItem returns without
 * binding once it has been released.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TrialInstallmentPlanAdapter extends BaseAdapter {
    public static final String LOG_TAG = "TrialInstallmentPlanAdapter";

    /**
     * Chooses bank-specific text: "CITIC" and "CGB" get their own rate wording, and only "CITIC"
     * shows the struck-through original rate. Null or any other value falls to the generic
     * wording. Only the three-argument constructor sets it.
     */
    public String bankCode;

    public List<RepayInstalmentInfo> infoList;

    public WeakReference<Context> contextRef;

    /**
     * Position whose radio button is checked. It starts at 0, so the first row is checked until
     * setSelectedPosition is called. It is compared with the adapter position, not with an item.
     */
    public int selectedPosition;

    /**
     * Fills one row from a plan. Returns without touching the row if the context was released or
     * the plan is null.
     */
    public final void bindItem(ViewHolder holder, RepayInstalmentInfo repayInstalmentInfo, int position) {
        Context context = contextRef.get();
        if (context == null || repayInstalmentInfo == null) {
            LogHuaweiCard.warn(LOG_TAG, "context or cardInfo is null", false);
            return;
        }
        if (!TextUtils.isEmpty(repayInstalmentInfo.getRepayPeriod())) {
            holder.installmentNumber.setText(context.getString(R.string.huaweicard_repay_instalment_tip_amount_period,
                repayInstalmentInfo.getRepayPeriod()));
        }
        // A null discount leaves the label as getView left it, hidden. Only a fraction strictly
        // between 0 and 1, such as 0.8, is shown; 0, 1 and values outside that range hide it. The
        // "%1$s" placeholder is replaced by string substitution rather than by getString
        // formatting.
        if (repayInstalmentInfo.getInstalmentDiscount() != null) {
            if (repayInstalmentInfo.getInstalmentDiscount() > 0 && repayInstalmentInfo.getInstalmentDiscount() < 1) {
                holder.discountText.setVisibility(View.VISIBLE);
                holder.discountText.setText(context.getString(R.string.huaweicard_repayment_interest)
                    .replace("%1$s", HuaweiCardMoneyUtil.formatInstallmentDiscount(repayInstalmentInfo.getInstalmentDiscount())));
            } else {
                holder.discountText.setVisibility(View.GONE);
            }
        }
        String strOriginalRate = repayInstalmentInfo.getOriginalAnnualRate();
        // For CITIC the original rate is normalised through parseDecimal and formatDecimal,
        // suffixed with "%", and drawn struck through together with its title. The strike flag is
        // ORed onto the existing paint flags.
        if (!TextUtils.isEmpty(strOriginalRate) && TextUtils.equals(bankCode, "CITIC")) {
            strOriginalRate = NumberUtils.formatDecimal(NumberUtils.parseDecimal(strOriginalRate));
            holder.originalRateText.setVisibility(View.VISIBLE);
            holder.originalRateText.setText(strOriginalRate + "%");
            holder.originalRateText.setPaintFlags(holder.originalRateText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalRateTitle.setVisibility(View.VISIBLE);
            holder.originalRateTitle.setPaintFlags(holder.originalRateTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.originalRateText.setVisibility(View.GONE);
            holder.originalRateTitle.setVisibility(View.GONE);
        }
        // For CITIC and CGB the rate is filled in only when the plan carries repayment plans;
        // otherwise the string stays empty before "%" is appended.
        String strDiscountRate = "";
        if (repayInstalmentInfo.getRepaymentPlans() != null) {
            strDiscountRate = NumberUtils.formatDecimal(NumberUtils.parseDecimal(repayInstalmentInfo.getAnnualRate()));
        }

        if (TextUtils.equals(bankCode, "CITIC")) {
            holder.discountRateText.setText(context.getString(R.string.huaweicard_repayment_year_rate_simple_interest, strDiscountRate + "%"));
        } else if (TextUtils.equals(bankCode, "CGB")) {
            holder.discountRateText.setText(context.getString(R.string.huaweicard_repayment_approximate_converted_annualized_interest_rate, strDiscountRate + "%"));
        } else {
            // Other banks format the annual rate directly, without the repayment-plan check.
            holder.discountRateText.setText(context.getString(R.string.huaweicard_repayment_year_rate,
                    NumberUtils.formatDecimal(NumberUtils.parseDecimal(repayInstalmentInfo.getAnnualRate())) + "%"));
        }
        // Each bound row is explicitly checked or unchecked, so a recycled row does not keep
        // another row's check state.
        if (position == selectedPosition) {
            holder.chooseButton.setChecked(true);
        } else {
            holder.chooseButton.setChecked(false);
        }
    }

    /**
     * A null list is replaced by an empty one, so getCount and getItem never see null. bankCode
     * stays null here, which selects the generic rate wording.
     */
    public TrialInstallmentPlanAdapter(Context context, List<RepayInstalmentInfo> infoList) {
        contextRef = new WeakReference<>(context);
        if (infoList == null) {
            this.infoList = new ArrayList<>();
        } else {
            this.infoList = infoList;
        }
    }

    public TrialInstallmentPlanAdapter(Context context, List<RepayInstalmentInfo> infoList, String bankCode) {
        contextRef = new WeakReference<>(context);
        if (infoList == null) {
            this.infoList = new ArrayList<>();
        } else {
            this.infoList = infoList;
        }
        this.bankCode = bankCode;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the adapter keeps the caller's
     * list object itself and redraws.
     */
    public void setInfoList(List<RepayInstalmentInfo> infoList) {
        if (infoList != null) {
            this.infoList = infoList;
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws all rows, so the previously checked row is cleared and the new one is checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without a parent, and its looked-up views are cached in a
        // ViewHolder stored as the view's tag. Recycled rows get that holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            Context context = contextRef.get();
            if (context != null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_installment_number, null);
                holder.installmentNumber = convertView.findViewById(R.id.installment_number);
                holder.discountText = convertView.findViewById(R.id.tv_discounts);
                holder.discountRateText = convertView.findViewById(R.id.tv_discounts_rate);
                holder.originalRateText = convertView.findViewById(R.id.tv_original_rate);
                holder.originalRateTitle = convertView.findViewById(R.id.tv_original_rate_title);
                holder.chooseButton = convertView.findViewById(R.id.item_choose_btn);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden before binding because bindItem leaves the discount label untouched when the plan
        // has no discount.
        holder.discountText.setVisibility(View.GONE);
        bindItem(holder, infoList.get(position), position);
        return convertView;
    }

    public static class ViewHolder {
        public HwTextView installmentNumber;

        public HwTextView discountText;

        public HwTextView discountRateText;

        public HwTextView originalRateText;

        public HwTextView originalRateTitle;

        public RadioButton chooseButton;

        private ViewHolder() {}
    }
}
