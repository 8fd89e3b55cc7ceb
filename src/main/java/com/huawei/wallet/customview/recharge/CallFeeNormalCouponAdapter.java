/*
 * Shows recharge coupons as selectable rows in a RecyclerView. setDataList copies the given
 * coupons into the adapter's own list and refreshes it. onBindViewHolder then sets each
 * ItemHolder's amount, threshold, title, expiry, selection and enabled state from its
 * MatchedCouponBean. Amounts are stored in hundredths of the displayed unit and are formatted by
 * getCouponAmount or getCouponAmountOfPoint. Taps on enabled rows go to the OnItemClickListener
 * given to setOnItemClickListener, and the adapter itself never changes a coupon's checked state.
 */
package com.huawei.wallet.customview.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.TimeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CallFeeNormalCouponAdapter extends RecyclerView.Adapter<CallFeeNormalCouponAdapter.ItemHolder> {
    private static final String TAG = "CallFeeCouponAdapter";

    private static final int PRODUCT_CREDIT_TYPE = 1;

    private static final int PRODUCT_DATA_TYPE = 2;

    private static final String COUPON_TYPE = "VOUCHER";
    private Context mContext;

    private List<MatchedCouponBean> callFeeCouponBeanList = new ArrayList<>();

    private OnItemClickListener mItemClickListener;

    public CallFeeNormalCouponAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_call_fee_coupon_item, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        MatchedCouponBean itemBean = callFeeCouponBeanList.get(position);
        holder.tvAmount.setText(getCouponAmountOfPoint(itemBean.getAmount()));
        // The threshold text is built from tradeOrderAmount. A value of 0 or below means the
        // coupon has no minimum, so the no-threshold string is shown instead.
        String minAmount = getCouponAmount(itemBean.getTradeOrderAmount());
        if (itemBean.getTradeOrderAmount() > 0) {
            holder.tvFullAvailable.setText(mContext.getResources().getString(R.string.wc_recharge_coupon_full_available, minAmount));
        } else {
            holder.tvFullAvailable.setText(mContext.getResources().getString(R.string.wc_recharge_coupon_no_threshold));
        }
        String amountString = getCouponAmount(itemBean.getAmount());
        String titleString = "";
        // The title is chosen by rechargeProductType, not couponType. A value of 1 gives the
        // call-fee title, 2 gives the flow title, and any other value, such as 0, gives the
        // general title.
        if (itemBean.getRechargeProductType() == PRODUCT_CREDIT_TYPE) {
            titleString = mContext.getResources().getString(R.string.wc_recharge_call_feee_coupon, amountString);
        } else if (itemBean.getRechargeProductType() == PRODUCT_DATA_TYPE) {
            titleString = mContext.getResources().getString(R.string.wc_recharge_flow_coupon, amountString);
        } else {
            titleString = mContext.getResources().getString(R.string.wc_recharge_general_coupon, amountString);
        }
        // VOUCHER 类型的券显示限制提示
        if (itemBean.getExchangeRule() != null && TextUtils.equals(itemBean.getExchangeRule().getCouponType(), COUPON_TYPE)) {
            holder.tvLimit.setVisibility(View.VISIBLE);
        } else {
            holder.tvLimit.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(titleString);
        holder.tvDate.setText(mContext.getResources().getString(R.string.wc_recharge_coupon_expiration_time, TimeUtil.getUtcYear(itemBean.getExpirationTime())));
        // Both the selection and the enabled branches set the view explicitly because rows are
        // recycled, so a holder must not keep state left over from an earlier coupon.
        if (itemBean.isChecked()) {
            holder.ivChoose.setSelected(true);
        } else {
            holder.ivChoose.setSelected(false);
        }
        if (itemBean.isEnabled()) {
            holder.itemView.setAlpha(1f);
            holder.itemView.setEnabled(true);
            // The lambda captures this bind's itemBean, so a click reports the coupon shown at
            // bind time. The listener field is read at click time, so a listener set later still
            // receives the click.
            holder.itemView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(itemBean);
                }
                ViewClickInstrumentation.clickOnView(v);
            });
        } else {
            // Disabled rows are dimmed to 60% opacity and disabled so that they do not react to
            // taps.
            holder.itemView.setAlpha(0.6f);
            holder.itemView.setEnabled(false);
        }

    }

    /**
     * Converts an amount in hundredths to a compact string. For example, 1000 gives "10" through
     * the whole-number branch, while 1050 becomes 10.50 after scaling and then "10.5" once
     * trailing zeros are stripped.
     */
    public String getCouponAmount(double amount) {
        if (amount % 100 == 0) {
            return String.valueOf(((new BigDecimal(amount / 100)).intValue()));
        } else {
            return (new BigDecimal(amount / 100)).setScale(2, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros().toPlainString();
        }
    }

    /**
     * Always keeps two decimals: 1000 gives "10.00" and 1050 gives "10.50".
     */
    public String getCouponAmountOfPoint(double amount) {
        return (new BigDecimal(amount / 100)).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    @Override
    public int getItemCount() {
        return callFeeCouponBeanList.size();
    }

    /**
     * Copies the elements into the adapter-owned list, so later changes to the caller's list are
     * not seen. itemBeanList must not be null, because addAll is called on it directly.
     */
    public void setDataList(List<MatchedCouponBean> itemBeanList) {
        callFeeCouponBeanList.clear();
        callFeeCouponBeanList.addAll(itemBeanList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mItemClickListener = clickListener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        private HwTextView tvAmount;

        private HwTextView tvFullAvailable;

        private HwTextView tvTitle;

        private HwTextView tvDate;

        private HwTextView tvLimit;

        private HwImageView ivChoose;

        public ItemHolder(View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvFullAvailable = itemView.findViewById(R.id.tv_full_available);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvLimit = itemView.findViewById(R.id.tv_limit);
            ivChoose = itemView.findViewById(R.id.iv_choose);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(MatchedCouponBean itemBean);
    }
}
