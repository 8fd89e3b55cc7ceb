/*
 * Lists the payment methods available for auto-recharge as radio-button rows, turning each method
 * key into a display name, a logo and a visible or hidden union logo. The selection is set from
 * outside through setSelectedPosition, which rebinds all rows so that only the row at
 * selectedPosition is checked. Every row stores its position as a tag and uses the one listener
 * given to setOnItemClickListener. The row layout depends on elder mode and the current font
 * scale.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.R;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;

public class AutoRechargePayMethodAdapter
    extends RecyclerView.Adapter<com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.AutoRechargePayMethodAdapter.ViewHolder> {
    /**
     * -1 leaves every radio button unchecked until a position is selected.
     */
    public int selectedPosition = -1;

    public Context context;

    public List<String> payMethods;

    public View.OnClickListener itemClickListener;

    public AutoRechargePayMethodAdapter(Context context, List<String> payMethods) {
        this.context = context;
        this.payMethods = payMethods;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Both branches set the checked state explicitly because a recycled holder keeps whatever
        // state it had from its previous position.
        if (this.selectedPosition == position) {
            viewHolder.checkRadioButton.setChecked(true);
        } else {
            viewHolder.checkRadioButton.setChecked(false);
        }
        String payMethod = this.payMethods.get(position);
        // Only the keys "wechat" and "huaweipayonline" are handled; any other key sets no name,
        // logo or union-logo visibility in this method.
        if ("wechat".equals(payMethod)) {
            viewHolder.payMethodNameView.setText(R.string.huaweipay_wechat_pay);
            viewHolder.logoView.setBackgroundResource(com.huawei.wallet.transportationcard.R.drawable.ic_weichat_pay_new);
            // The union logo is hidden for WeChat here and made visible for Huawei Pay below, so
            // each branch sets it either way.
            viewHolder.unionLogoView.setVisibility(View.GONE);
        }
        if ("huaweipayonline".equals(payMethod)) {
            // The name is a literal string rather than a string resource.
            viewHolder.payMethodNameView.setText("Huawei Pay");
            viewHolder.logoView.setBackgroundResource(com.huawei.wallet.transportationcard.R.drawable.ic_huawei_pay_new);
            viewHolder.unionLogoView.setVisibility(View.VISIBLE);
        }
        // The position tag lets the shared listener find the tapped method.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this.itemClickListener);
    }

    @Override
    public com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.AutoRechargePayMethodAdapter.ViewHolder onCreateViewHolder(
        ViewGroup parent, int viewType) {
        // The elder layout is used only when elder mode is active and the font scale is at least
        // 2.0; for example, elder mode at scale 1.75 still gets the regular layout.
        View view = (!ElderModeUtil.isElderModeActive() 
            || !(ElderModeUtil.getCurrentFontScale() >= 2.0F)) 
            ? LayoutInflater.from(this.context).inflate(com.huawei.wallet.transportationcard.R.layout.auto_recharge_pay_method_item, parent, false) 
            : LayoutInflater.from(this.context).inflate(com.huawei.wallet.transportationcard.R.layout.auto_recharge_pay_method_item_elder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.payMethods == null ? 0 : this.payMethods.size();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * logo图标后的
         */
        public ImageView unionLogoView;

        /**
         * 支付方式图标
         */
        public ImageView logoView;

        /**
         * pay method name show view
         */
        public HwTextView payMethodNameView;

        /**
         * 指示按钮是否选中
         */
        public HwRadioButton checkRadioButton;

        /**
         * The views are looked up once, when the holder is created, and reused for every position
         * bound to this holder.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.logoView = itemView.findViewById(com.huawei.wallet.transportationcard.R.id.payMethodLogoIv);
            this.payMethodNameView = (HwTextView) itemView.findViewById(com.huawei.wallet.transportationcard.R.id.payMethodNameIv);
            this.unionLogoView = itemView.findViewById(com.huawei.wallet.transportationcard.R.id.unionLogoIv);
            this.checkRadioButton = itemView.findViewById(com.huawei.wallet.transportationcard.R.id.checkRb);
        }
    }
}
