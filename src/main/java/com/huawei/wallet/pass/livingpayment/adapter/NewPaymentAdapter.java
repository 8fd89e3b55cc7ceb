package com.huawei.wallet.pass.livingpayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.payment.PaymentServiceCardBean;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.pass.R;

import java.util.List;

/**
 * Shows service cards as a grid of image and title, using one holder type for every item. Only
 * items that are PaymentServiceCardBean instances are filled in. A tap reports that card's type to
 * the listener set through setOnItemClickListener. The list given to the constructor is held as
 * is, so the item count follows it directly.
 */
public class NewPaymentAdapter extends RecyclerView.Adapter {
    private List<BaseServiceCardBean> cards;
    private Context context;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String cardType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public NewPaymentAdapter(Context context, List<BaseServiceCardBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.item_grid_payment, parent, false);
        return new GridViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Items of any other BaseServiceCardBean subtype are left unbound.
        if (!(this.cards.get(position) instanceof PaymentServiceCardBean)) {
            return;
        }
        final PaymentServiceCardBean card = (PaymentServiceCardBean) this.cards.get(position);
        if (card == null || !(holder instanceof GridViewHolder)) {
            return;
        }
        // If the image cannot be loaded, the customview library's empty-card drawable is shown
        // instead.
        RequestOptions requestOptions = new RequestOptions().error(com.huawei.wallet.customview.R.drawable.card_empty_default_image);
        HwGlideUtil.loadImage(this.context, card.getPicUrl(), ((GridViewHolder) holder).imageView, requestOptions);
        ((GridViewHolder) holder).titleView.setText(card.getTitle());
        // The listener is read at tap time; with none set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewPaymentAdapter.this.itemClickListener != null) {
                    NewPaymentAdapter.this.itemClickListener.onItemClick(card.getCardType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        GridViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv_item_payment);
            this.titleView = (TextView) view.findViewById(R.id.tv_item_payment);
        }
    }
}
