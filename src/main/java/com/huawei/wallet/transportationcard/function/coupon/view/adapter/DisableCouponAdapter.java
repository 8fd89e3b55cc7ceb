/*
 * RecyclerView adapter for coupons that cannot be used. Each row shows the face value, the minimum
 * spend with a currency prefix, the title, a subtitle folded to one line and the valid period. The
 * adapter keeps its own list, filled in the constructor. refreshCoupons replaces that list and
 * redraws every row.
 */
package com.huawei.wallet.transportationcard.function.coupon.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;
import com.huawei.wallet.transportationcard.function.coupon.util.CouponUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 不可用优惠券 适配器
 */
public class DisableCouponAdapter extends RecyclerView.Adapter<DisableCouponAdapter.ViewHolder> {
    public static final String logTag = "DisableCouponAdapter";

    public static final int viewType = 1;

    public Context context;

    /**
     * Currency prefix read once from resources and placed before the minimum-payment amount.
     */
    public String moneyType;

    public List<ServiceCouponInfo> coupons = new ArrayList<>();

    /**
     * Copies the given list into its own, so a null list fails at addAll. Later changes to the
     * caller's list show only after refreshCoupons.
     */
    public DisableCouponAdapter(Context context, List<ServiceCouponInfo> coupons) {
        this.context = context;
        this.coupons.addAll(coupons);
        moneyType = context.getString(R.string.nfc_money_type);
    }

    @Override
    public DisableCouponAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.disable_coupon_item, parent, false);
        return new DisableCouponAdapter.ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(DisableCouponAdapter.ViewHolder holder, int position) {
        ServiceCouponInfo info = coupons.get(position);

        // The raw face value goes through MoneyUtil.formatFenString and is then grouped for
        // display.
        String faceValue = MoneyUtils.getGroupedAmount(MoneyUtil.formatFenString(info.getFaceValue()));
        holder.faceValueText.setText(faceValue);

        // The formatted minimum payment, prefixed with moneyType, fills the placeholder of the
        // "full amount" template.
        String amount = context.getString(R.string.transportation_usable_full_amount,
                moneyType + TransportMoneyUtil.getInstance().formatMoney(info.getMinPayment()));
        holder.minUseText.setText(amount);

        holder.couponExtraText.setFoldContentBold();

        // In dark theme the subtitle gets the coupon text color and the watermark is dimmed to 30%
        // opacity.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            holder.couponExtraText.setFoldContentColor(context.getResources().getColor(R.color.traffic_coupon_text_color));
            holder.waterPrintView.setAlpha(0.3f);
        }

        holder.couponInfoText.setText(info.getCouponTitle());
        holder.couponInfoText.setContentDescription(info.getCouponTitle() + " ");

        if (info.getCouponSubTitle() != null) {
            // Line breaks become full-width commas so the subtitle reads as one line in the fold
            // view, which starts at one line.
            holder.couponExtraText.setFoldContent(info.getCouponSubTitle().replaceAll("\n", "，"), null);

        } else {
            // Sets empty text when there is no subtitle, so a recycled row does not keep an
            // earlier coupon's subtitle.
            holder.couponExtraText.setFoldContent("", null);
        }

        holder.validPeriodText.setText(CouponUtil.buildValidPeriod(info));
        holder.validPeriodText.setContentDescription(CouponUtil.buildValidTime(context, info));

        // The row's position is stored as its tag so click handlers can recover its index.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Replaces the contents instead of appending, logs the new count and redraws all rows.
     */
    public void refreshCoupons(List<ServiceCouponInfo> couponInfoList) {
        coupons.clear();
        coupons.addAll(couponInfoList);
        LogC.info(logTag, "refresh, couponInfoList:" + coupons.size());
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once and limits the fold text to one line by default.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 金额
         */
        public TextView faceValueText;

        /**
         * 满多少可用
         */
        public TextView minUseText;

        /**
         * 名称
         */
        public TextView couponInfoText;

        /**
         * 有效时间
         */
        public TextView validPeriodText;

        /**
         * 扩展文字（溢出折叠）
         */
        public FoldTextView couponExtraText;

        public View waterPrintView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            faceValueText = itemView.findViewById(R.id.faceValueTv);
            minUseText = itemView.findViewById(R.id.minUseTv);
            couponInfoText = itemView.findViewById(R.id.couponInfoTv);
            validPeriodText = itemView.findViewById(R.id.validPeriodTv);
            couponExtraText = itemView.findViewById(R.id.couponExtraTv);
            waterPrintView = itemView.findViewById(R.id.waterPrintView);
            couponExtraText.setDefaultLines(1);
        }
    }
}
