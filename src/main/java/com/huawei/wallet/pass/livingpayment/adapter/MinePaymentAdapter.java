/*
 * Shows a mixed list of section titles and payment entries. getItemViewType marks titles as type 0
 * and entries as type 1, and onCreateViewHolder and onBindViewHolder branch on that value to
 * inflate and fill the matching holder. A tap on a title's icon is passed, with the title text, to
 * the listener set through setOnMenuClickListener. A tap on any entry opens the same fast-app deep
 * link, whichever entry it is. The list given to the constructor is held, not copied, so changes
 * to it need a notify call.
 */
package com.huawei.wallet.pass.livingpayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.livingpayment.bean.MinePaymentItemBean;

import java.util.List;

public class MinePaymentAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Read at click time, so a listener set after binding still receives clicks; while it is null,
     * clicks are only logged.
     */
    private OnMenuClickListener mOnMenuClickListener;
    private List<MinePaymentItemBean> paymentItems;

    public interface OnMenuClickListener {
        void onClick(View view, String title);
    }

    public MinePaymentAdapter(Context context, List<MinePaymentItemBean> paymentItems) {
        this.context = context;
        this.paymentItems = paymentItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's isTitle flag alone picks the layout; the position must be within the list.
        return this.paymentItems.get(position).isTitle() ? 0 : 1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View rootView = LayoutInflater.from(this.context).inflate(R.layout.item_mine_payment_title_layout, parent, false);
            return new TitleViewHolder(rootView);
        }
        View rootView2 = LayoutInflater.from(this.context).inflate(R.layout.item_mine_payment_layout, parent, false);
        return new ViewHolder(rootView2);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final MinePaymentItemBean minePaymentItemBean = this.paymentItems.get(position);
        // The view type is checked again, together with an instanceof guard, so a holder of the
        // wrong class is skipped rather than cast.
        if (getItemViewType(position) == 0) {
            if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.titleView.setText(minePaymentItemBean.getTitle());
                // A fresh listener is set on every bind and captures this row's bean, so a
                // recycled holder reports the title it now shows.
                titleViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MinePaymentAdapter.this.mOnMenuClickListener != null) {
                            MinePaymentAdapter.this.mOnMenuClickListener.onClick(v, minePaymentItemBean.getTitle());
                        } else {
                            LogC.i("MinePaymentAdapter", "mOnMenuClickListener is null", false);
                        }
                    }
                });
                return;
            }
            return;
        }
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.icon.setImageResource(minePaymentItemBean.getResId());
            viewHolder.nameView.setText(minePaymentItemBean.getPaymentName());
            viewHolder.numberView.setText(minePaymentItemBean.getNumber());
            // The click-highlight background is set again on every bind, so recycled rows keep it.
            viewHolder.container.setBackgroundResource(R.drawable.huaweipay_select_item_click);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The deep link carries no data from the tapped item, so every entry opens the
                    // same target.
                    FastSDKEngine.LaunchOption launchOption = new FastSDKEngine.LaunchOption();
                    launchOption.setShortCutStrategy(0);
                    launchOption.setLatestNeed(false);
                    FastSDKEngine.launchFastAppByDeeplink(MinePaymentAdapter.this.context, "hwfastapp://com.ubaycn.yjf", launchOption);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Titles and entries both count, since they share one list.
        return this.paymentItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView icon;
        TextView nameView;
        TextView numberView;

        ViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.iv_payment);
            this.nameView = (TextView) view.findViewById(R.id.tv_payment_name);
            this.numberView = (TextView) view.findViewById(R.id.tv_payment_number);
            this.container = (LinearLayout) view.findViewById(R.id.ll_mine_payment);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        TitleViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.iconView = (ImageView) view.findViewById(R.id.iv_title);
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.mOnMenuClickListener = listener;
    }
}
