/*
 * Binds service coupons to the same item layout as the unclaimed list. Each card shows face value,
 * minimum spend, validity period, title and a foldable subtitle. The constructor copies the list
 * and refreshCoupons replaces it wholesale. Taps on each card's button go to the CardAddListener
 * set through setCardAddListener, and the button's tag carries the bound ServiceCouponInfo.
 */
package com.huawei.wallet.transportationcard.function.coupon.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardAddListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;
import com.huawei.wallet.transportationcard.function.coupon.util.CouponUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class UnuseCouponAdapter extends RecyclerView.Adapter<UnuseCouponAdapter.ViewHolder> {
    public static final String TAG = "UnuseCouponAdapter";
    public static final int ITEM_TYPE = 1;
    public Context context;
    public String moneyType;
    public CardAddListener listener;
    /**
     * Starts empty and is filled by copying, so later changes to the caller's list do not affect
     * the adapter.
     */
    public List<ServiceCouponInfo> couponInfoList = new ArrayList();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.unuse_coupon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceCouponInfo serviceCouponInfo = this.couponInfoList.get(position);
        holder.faceValueTv.setText(MoneyUtils.getGroupedAmount(MoneyUtil.formatFenString(serviceCouponInfo.getFaceValue())));
        // The currency prefix and the formatted minimum payment are joined into one argument of
        // the usable-amount string.
        holder.minUseTv.setText(this.context.getString(R.string.transportation_usable_full_amount, this.moneyType + TransportMoneyUtil.getInstance().formatAmount(serviceCouponInfo.getMinPayment())));
        holder.validPeriodTv.setText(CouponUtil.buildValidPeriod(serviceCouponInfo));
        // The screen-reader text for the period comes from a separate builder and can differ from
        // the visible text.
        holder.validPeriodTv.setContentDescription(CouponUtil.buildValidTime(this.context, serviceCouponInfo));
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            // The secondary colour is set only in dark mode. Otherwise the fold colour from the
            // layout stays.
            holder.couponExtraTv.setFoldContentColor(this.context.getResources().getColor(R.color.traffic_text_color_secondary_no_dark));
        }
        holder.couponInfoTv.setText(serviceCouponInfo.getCouponTitle());
        holder.couponInfoTv.setContentDescription(serviceCouponInfo.getCouponTitle() + " ");
        // A null subtitle gives empty fold content. The 13 dp text size is applied only when a
        // subtitle exists.
        if (serviceCouponInfo.getCouponSubTitle() != null) {
            holder.couponExtraTv.setFoldContent(serviceCouponInfo.getCouponSubTitle().replaceAll("\n", "，"), null);
            holder.couponExtraTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            holder.couponExtraTv.setFoldContent("", null);
        }
        // setCardAddListener must be called before binding. Rows bound while the listener is null
        // get no click handling until they are bound again, for example by refreshCoupons.
        if (this.listener != null) {
            holder.toUseBtn.setOnClickListener(this.listener);
            holder.toUseBtn.setTag(serviceCouponInfo);
        }
    }

    /**
     * ArrayList.addAll throws NullPointerException for a null list.
     */
    public UnuseCouponAdapter(Context context, List<ServiceCouponInfo> couponInfoList) {
        this.context = context;
        this.couponInfoList.addAll(couponInfoList);
        this.moneyType = context.getString(R.string.nfc_money_type);
    }

    /**
     * The log records only the new count. notifyDataSetChanged rebinds every visible row.
     */
    public void refreshCoupons(List<ServiceCouponInfo> couponInfoList) {
        this.couponInfoList.clear();
        this.couponInfoList.addAll(couponInfoList);
        LogC.info(TAG, "refresh, couponInfoList:" + this.couponInfoList.size());
        notifyDataSetChanged();
    }

    public void setCardAddListener(CardAddListener listener) {
        this.listener = listener;
    }

    /**
     * The list field is public and not final, so this null guard returns 0 if it was set to null.
     */
    public int getItemCount() {
        if (this.couponInfoList == null) {
            return 0;
        }
        return this.couponInfoList.size();
    }

    public static final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public TextView minUseTv;
        public TextView faceValueTv;
        public TextView validPeriodTv;
        public TextView couponInfoTv;
        public FoldTextView couponExtraTv;
        public Button toUseBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.faceValueTv = (TextView) itemView.findViewById(R.id.faceValueTv);
            this.minUseTv = (TextView) itemView.findViewById(R.id.minUseTv);
            this.couponInfoTv = (TextView) itemView.findViewById(R.id.couponInfoTv);
            this.validPeriodTv = (TextView) itemView.findViewById(R.id.validPeriodTv);
            this.couponExtraTv = (FoldTextView) itemView.findViewById(R.id.couponExtraTv);
            // The subtitle starts folded to one line.
            this.couponExtraTv.setDefaultLines(1);
            this.toUseBtn = (Button) itemView.findViewById(R.id.toUseBtn);
        }
    }
}
