/*
 * Binds a list of physical card offers to RecyclerView rows, each showing a card face, a name and
 * a price. With more than one card the adapter reports an effectively endless item count and maps
 * every position back into the list with a modulo, so the cards repeat as the user scrolls;
 * getItem uses the same mapping. Rows whose face id is "000000" render through a CardGlView whose
 * height is set after layout, and other rows load an image by URL. The list is held by reference,
 * and setCardList swaps it and refreshes every row.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.ui.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.base.bi.widget.WalletImageViewWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.model.PhysicalCardInfo;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.util.List;

/**
 * 实体卡信息数据适配器类
 *
 */
public class EntityApplyAdapter extends RecyclerView.Adapter<EntityApplyAdapter.ViewHolder> {
    /**
     * Also passed as the request tag for each face image load.
     */
    public static final String TAG = "EntityApplyAdapter";
    public List<PhysicalCardInfo> cardList;

    /**
     * Keeps the caller's list by reference; a null list gives zero items.
     */
    public EntityApplyAdapter(List<PhysicalCardInfo> cardList) {
        this.cardList = cardList;
    }

    /**
     * Replaces the list reference and redraws all rows, since no finer change notification is
     * sent.
     */
    public void setCardList(List<PhysicalCardInfo> cardListList) {
        cardList = cardListList;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entity_apply_card, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Sets the card view height to its width times 195/312 in integer arithmetic, so a width of
     * 624 px gives 624 * 195 / 312 = 390 px. It is run from a posted runnable because the width is
     * only known once the view has been laid out.
     */
    public static void adjustCardHeight(@NonNull ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = ViewHolder.getCardView(holder).getLayoutParams();
        layoutParams.height = ViewHolder.getCardView(holder).getWidth() * 195 / 312;
        ViewHolder.getCardView(holder).setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions beyond the list wrap around: with three cards, position 7 maps to 7 % 3 = 1,
        // the second card. getItemCount returns 0 for an empty list, so this line is not reached
        // with size zero.
        PhysicalCardInfo info = cardList.get(position % cardList.size());

        // Only a face id of exactly "000000" selects the rendered card view; a null face info or
        // any other id falls back to the URL image. Each branch hides the other view because
        // holders are reused across rows.
        if (info.getCardFaceInfo() != null && "000000".equals(
                info.getCardFaceInfo().getBankCardFaceId())) {
            ViewHolder.getCardView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getImage(holder).setVisibility(View.GONE);
            ViewHolder.getCardView(holder).post(() -> adjustCardHeight(holder));
            CardSettings settings = new CardSettings();
            // The product id is built from the stored "huawei_card_type" value for this card's
            // bank, with "" when nothing is stored, plus the bank id.
            settings.setProductId(HuaweiCardUiUtil.getProductId(
                    HuaweiCardSPUtil.getInstance(ViewHolder.getCardView(holder).getContext()).getStringMultiBank(
                            "huawei_card_type", "", info.getBankId()), info.getBankId()));
            ViewHolder.getCardView(holder).setCardSettings(settings);
        } else {
            ViewHolder.getCardView(holder).setVisibility(View.GONE);
            ViewHolder.getImage(holder).setVisibility(View.VISIBLE);
            WalletImageLoader.loadImage(new WalletImageRequest(TAG, ViewHolder.getImage(holder).getContext(),
                    ViewHolder.getImage(holder)).setUrl(info.getCardFaceUrl()));
        }
        ViewHolder.getTitle(holder).setText(info.getName());
        ViewHolder.getPrice(holder).setText(
                HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(info.getPrice())));
        // A free card with a non-zero price shows the zero-money string as its price and the real
        // price struck through. A free card priced 0, or a paid card, shows only the formatted
        // price. setFlags replaces all paint flags, so anti-aliasing is set again with the
        // strike-through.
        if (info.isFree() && info.getPrice() != 0) {
            ViewHolder.getDiscountPrice(holder).setText(
                    HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(info.getPrice())));
            ViewHolder.getDiscountPrice(holder).getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ViewHolder.getPrice(holder).setText(
                    ViewHolder.getPrice(holder).getResources().getString(R.string.huaweicard_money_zero));
            ViewHolder.getDiscountPrice(holder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getPrice(holder).setText(
                    HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(info.getPrice())));
            ViewHolder.getDiscountPrice(holder).setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when no list is set; otherwise it applies the same wrap-around as
     * onBindViewHolder.
     */
    public PhysicalCardInfo getItem(int position) {
        if (cardList == null) {
            return null;
        }

        return cardList.get(position % cardList.size());
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null or empty list, and exactly one row for a single card.
        if (cardList == null || cardList.isEmpty()) {
            return 0;
        }

        if (cardList.size() == 1) {
            return cardList.size();
        }

        // several cards scroll endlessly
        return Integer.MAX_VALUE;
    }

    /**
     * Looks up the five row views once when the holder is created; the static getters return those
     * fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final WalletImageViewWithBi image;
        public final WalletTextViewWithBi title;
        public final WalletTextViewWithBi price;
        public final WalletTextViewWithBi discountPrice;
        public final CardGlView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.entity_apply_img);
            title = itemView.findViewById(R.id.entity_apply_title);
            price = itemView.findViewById(R.id.entity_apply_price);
            discountPrice = itemView.findViewById(R.id.entity_apply_price_discount);
            cardView = itemView.findViewById(R.id.entity_apply_card_img);
        }

        public static CardGlView getCardView(@NonNull ViewHolder holder) {
            return holder.cardView;
        }

        public static WalletImageViewWithBi getImage(@NonNull ViewHolder holder) {
            return holder.image;
        }

        public static WalletTextViewWithBi getTitle(@NonNull ViewHolder holder) {
            return holder.title;
        }

        public static WalletTextViewWithBi getPrice(@NonNull ViewHolder holder) {
            return holder.price;
        }

        public static WalletTextViewWithBi getDiscountPrice(@NonNull ViewHolder holder) {
            return holder.discountPrice;
        }
    }
}
