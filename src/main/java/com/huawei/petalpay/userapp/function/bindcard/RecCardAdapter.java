/*
 * Adapts a list of promotion card details to recycler rows. Each row shows a sentence built from
 * the bank name, card type and masked number, plus the bank logo, and a divider under every row
 * except the last. The list is kept by reference, so changes the caller makes are seen on the next
 * bind.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.promotion.BaseRecyclerAdapter;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PromotionCardDetail;
import com.huawei.petalpay.userapp.function.trade.util.TradeUtil;

import java.util.List;

/**
 * 推荐关联卡片列表适配器
 */
public class RecCardAdapter extends BaseRecyclerAdapter<RecCardAdapter.ViewHolder> {
    private Context context;

    /**
     * May be null; getItemCount then reports 0, so no rows are bound.
     */
    private List<PromotionCardDetail> cardList;

    public RecCardAdapter(Context context, List<PromotionCardDetail> cardDetailList) {
        this.context = context;
        this.cardList = cardDetailList;
    }

    @NonNull
    @Override
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rec_card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (cardList != null) {
            return cardList.size();
        }
        return 0;
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, int position) {
        // The divider logic below runs even when the list is null.
        if (cardList != null) {
            bindCardItem(holder, cardList.get(position));
        }
        // With 3 cards, endIndex is 2: rows 0 and 1 show the divider, and row 2 hides it.
        int endIndex = getItemCount() - 1;
        View lineView = holder.lineView;
        lineView.setVisibility(position == endIndex ? View.GONE : View.VISIBLE);
    }

    private void bindCardItem(ViewHolder holder, PromotionCardDetail cardDetailData) {
        if (holder == null || cardDetailData == null) {
            LogPetalPay.error("RecCardAdapter", "setItemView, but holder or paymentType is null", false);
            return;
        }
        // The three parts are joined with no separator, and the result fills the
        // petalpay_rec_card_item string.
        String cardDesc = cardDetailData.getBankName() + TradeUtil.getCardTypeName(context, cardDetailData.getCardType())
                + TradeUtil.formatCardSuffix(cardDetailData.getCardNoMask());
        holder.titleView.setText(context.getString(R.string.petalpay_rec_card_item, cardDesc));
        // bank_default_logo is the fallback drawable passed to the image loader with the card's
        // logo URL.
        PetalPayGlideUtil.loadImage(context, cardDetailData.getLogoUrl(), holder.iconView, R.drawable.bank_default_logo);
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;
        private View lineView;
        private ImageView arrowView;

        /**
         * ViewHolder构造方法
         *
         * @param itemView itemView
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Every id must exist in rec_card_item, because bindItem uses lineView without a null
            // check.
            titleView = itemView.findViewById(R.id.rec_card_title);
            lineView = itemView.findViewById(R.id.rec_card_item_line);
            iconView = itemView.findViewById(R.id.rec_card_icon);
            arrowView = itemView.findViewById(R.id.rec_card_arrow);
        }
    }
}
