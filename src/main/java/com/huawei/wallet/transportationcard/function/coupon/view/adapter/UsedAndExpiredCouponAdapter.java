/*
 * Lists used or expired coupons, each showing face value, minimum spend, validity period, title
 * and a folded subtitle. fragmentTag decides which tips text appears under the last card. The
 * constructor copies the list and refreshCoupons replaces it and rebinds everything.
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
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;
import com.huawei.wallet.transportationcard.function.coupon.util.CouponUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class UsedAndExpiredCouponAdapter extends RecyclerView.Adapter<UsedAndExpiredCouponAdapter.ViewHolder> {
    public static final String TAG = "UsedAndExpiredCouponAdapter";
    public static final int ITEM_TYPE = 1;
    public Context context;
    public List<ServiceCouponInfo> couponInfoList = new ArrayList();
    /**
     * Compared with "ExpiredCouponFragment" to pick the expired tips. Any other value, including
     * null, gives the used tips.
     */
    public String fragmentTag;
    public String moneyType;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.used_expired_coupon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceCouponInfo serviceCouponInfo = this.couponInfoList.get(position);
        holder.faceValueTv.setText(MoneyUtils.getGroupedAmount(MoneyUtil.formatFenString(serviceCouponInfo.getFaceValue())));
        // The currency prefix and the formatted minimum payment fill the single argument of the
        // usable-amount string.
        holder.minUseTv.setText(this.context.getString(R.string.transportation_usable_full_amount, this.moneyType + TransportMoneyUtil.getInstance().formatAmount(serviceCouponInfo.getMinPayment())));
        holder.validPeriodTv.setText(CouponUtil.buildValidPeriod(serviceCouponInfo));
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            // The coupon text colour is set only in dark mode. Otherwise the layout's colour
            // stays.
            holder.couponExtraTv.setFoldContentColor(this.context.getResources().getColor(R.color.traffic_coupon_text_color));
        }
        holder.couponInfoTv.setText(serviceCouponInfo.getCouponTitle());
        // A null subtitle gives empty fold content. Newlines become full-width commas so the
        // folded line reads as one sentence.
        if (serviceCouponInfo.getCouponSubTitle() != null) {
            holder.couponExtraTv.setFoldContent(serviceCouponInfo.getCouponSubTitle().replaceAll("\n", "，"), null);
        } else {
            holder.couponExtraTv.setFoldContent("", null);
        }
        // The tips line is only shown below the last coupon
        if (position == this.couponInfoList.size() - 1) {
            holder.tipsTv.setVisibility(View.VISIBLE);
            // Example: with five coupons, only position 4 shows tips. The else branch hides tips
            // on any recycled holder bound to positions 0 to 3.
            if ("ExpiredCouponFragment".equals(this.fragmentTag)) {
                holder.tipsTv.setText(this.context.getString(R.string.transportation_expired_coupon_tips));
            } else {
                holder.tipsTv.setText(this.context.getString(R.string.transportation_used_coupon_tips));
            }
        } else {
            holder.tipsTv.setVisibility(View.GONE);
        }
        // The tag records the bind-time position of the card.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    /**
     * ArrayList.addAll throws NullPointerException if list is null.
     */
    public UsedAndExpiredCouponAdapter(Context context, List<ServiceCouponInfo> list, String fragmentTag) {
        this.context = context;
        this.couponInfoList.addAll(list);
        this.fragmentTag = fragmentTag;
        this.moneyType = context.getString(R.string.nfc_money_type);
    }

    /**
     * A null list also throws NullPointerException here, after the old contents are already
     * cleared.
     */
    public void refreshCoupons(List<ServiceCouponInfo> list) {
        this.couponInfoList.clear();
        this.couponInfoList.addAll(list);
        LogC.info(TAG, "refresh, couponInfoList:" + this.couponInfoList.size());
        notifyDataSetChanged();
    }

    /**
     * The list field is public and not final, so this guard returns 0 if it was set to null.
     */
    public int getItemCount() {
        if (this.couponInfoList == null) {
            return 0;
        }
        return this.couponInfoList.size();
    }

    public static final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public TextView faceValueTv;
        public TextView minUseTv;
        public TextView couponInfoTv;
        public TextView validPeriodTv;
        public FoldTextView couponExtraTv;
        public HwTextView tipsTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.faceValueTv = (TextView) itemView.findViewById(R.id.faceValueTv);
            this.minUseTv = (TextView) itemView.findViewById(R.id.minUseTv);
            this.couponInfoTv = (TextView) itemView.findViewById(R.id.couponInfoTv);
            this.validPeriodTv = (TextView) itemView.findViewById(R.id.validPeriodTv);
            this.couponExtraTv = (FoldTextView) itemView.findViewById(R.id.couponExtraTv);
            this.tipsTv = (HwTextView) itemView.findViewById(R.id.tv_tips);
            // The subtitle starts folded to one line.
            this.couponExtraTv.setDefaultLines(1);
        }
    }
}
