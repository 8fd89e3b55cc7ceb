/*
 * Shows coupons that can be applied, each with a radio button and the same money, title and
 * validity fields as the other coupon lists. Selection is tracked two ways: by selectedPosition
 * and by selectedCouponId. On bind a position match wins, and an id match checks the row and
 * adopts its position. Each whole card gets the shared item click listener, with its bound
 * position stored as the view tag.
 */
package com.huawei.wallet.transportationcard.function.coupon.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.function.coupon.util.CouponUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class UsableCouponAdapter extends RecyclerView.Adapter<UsableCouponAdapter.ViewHolder> {
    public static final String TAG = "UsableCouponAdapter";
    public String moneyType;
    public Context context;
    public List<ServiceCouponInfo> couponInfoList = new ArrayList();
    /**
     * -1 means no row is selected by position.
     */
    public int selectedPosition = -1;
    /**
     * Empty means no selection by coupon id. TextUtils.isEmpty also treats null as empty.
     */
    public String selectedCouponId = "";
    public View.OnClickListener itemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.usable_coupon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceCouponInfo serviceCouponInfo = this.couponInfoList.get(position);
        // Example: selectedPosition -1 and selectedCouponId "A", with coupon id "A" at index 3.
        // Binding index 3 checks it and sets selectedPosition to 3, and later binds of index 3
        // take this first branch. Every other row is explicitly unchecked, so recycled radio
        // buttons do not keep a stale check.
        if (this.selectedPosition == position) {
            holder.checkRb.setChecked(true);
        } else if (!TextUtils.isEmpty(this.selectedCouponId)) {
            if (this.selectedCouponId.equals(serviceCouponInfo.getCouponId())) {
                holder.checkRb.setChecked(true);
                this.selectedPosition = position;
            } else {
                holder.checkRb.setChecked(false);
            }
        } else {
            holder.checkRb.setChecked(false);
        }
        // Fades the watermark in dark mode.
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            holder.waterPrintView.setAlpha(0.3f);
        }
        holder.faceValueTv.setText(MoneyUtils.getGroupedAmount(MoneyUtil.formatFenString(serviceCouponInfo.getFaceValue())));
        holder.minUseTv.setText(this.context.getString(R.string.transportation_usable_full_amount, this.moneyType + TransportMoneyUtil.getInstance().formatAmount(serviceCouponInfo.getMinPayment())));
        holder.couponInfoTv.setText(serviceCouponInfo.getCouponTitle());
        holder.couponInfoTv.setContentDescription(serviceCouponInfo.getCouponTitle() + " ");
        holder.validPeriodTv.setText(CouponUtil.buildValidPeriod(serviceCouponInfo));
        holder.validPeriodTv.setContentDescription(CouponUtil.buildValidTime(this.context, serviceCouponInfo));
        // The tag holds the bind-time position, and the listener set here is shared by all rows.
        // Rows bound before setOnItemClickListener keep a null listener until they are rebound.
        holder.itemView.setTag(Integer.valueOf(position));
        holder.itemView.setOnClickListener(this.itemClickListener);
    }

    public UsableCouponAdapter(Context context, List<ServiceCouponInfo> couponInfoList) {
        this.context = context;
        this.couponInfoList.addAll(couponInfoList);
        this.moneyType = context.getString(R.string.nfc_money_type);
    }

    /**
     * The new position is stored before the list swap and rebind, so the first bind already sees
     * it.
     */
    public void refreshCoupons(List<ServiceCouponInfo> couponInfoList, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.couponInfoList.clear();
        this.couponInfoList.addAll(couponInfoList);
        LogC.info(TAG, "refresh, couponInfoList:" + this.couponInfoList.size());
        notifyDataSetChanged();
    }

    /**
     * Causes no rebind. It affects rows only when they are next bound.
     */
    public void setSelectedCouponId(String selectedCouponId) {
        this.selectedCouponId = selectedCouponId;
    }

    public int getItemCount() {
        if (this.couponInfoList == null) {
            return 0;
        }
        return this.couponInfoList.size();
    }

    /**
     * Rebinds everything, so the previously checked row is cleared. selectedCouponId is left as it
     * was.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public static final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public TextView faceValueTv;
        public TextView minUseTv;
        public TextView couponInfoTv;
        public TextView validPeriodTv;
        public View waterPrintView;
        public RadioButton checkRb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.faceValueTv = (TextView) itemView.findViewById(R.id.faceValueTv);
            this.minUseTv = (TextView) itemView.findViewById(R.id.minUseTv);
            this.couponInfoTv = (TextView) itemView.findViewById(R.id.couponInfoTv);
            this.validPeriodTv = (TextView) itemView.findViewById(R.id.validPeriodTv);
            this.checkRb = (RadioButton) itemView.findViewById(R.id.checkRb);
            this.waterPrintView = itemView.findViewById(R.id.waterPrintView);
        }
    }
}
