/*
 * Binds a list of WalletCloneCardsEntity items to RecyclerView rows. Each row shows a card's
 * picture, name and description, an optional group title and active button, an expandable failure
 * reason for group 6, and a "more"/"pack up" row. Each row's state is reset from its entity on
 * every bind because holders are reused. The adapter never expands or collapses the list itself: a
 * tap on the more/pack-up row only hands the entity to the registered MoreOrPackupListener, and
 * any change to the list is left to that listener or the caller.
 */
package com.huawei.wallet.clone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

/**
 * clone add cards result adapter
 *
 */
public class WalletCloneAddCardsResultAdapter extends RecyclerView.Adapter<WalletCloneAddCardsResultAdapter.CardsViewHolder> {
    private static final String TAG = "CLONE_" + WalletCloneAddCardsResultAdapter.class.getSimpleName();
    private Context context;
    /**
     * The caller's list is kept as given, not copied. getItemCount treats null as empty, while
     * onBindViewHolder reads it directly.
     */
    private List<WalletCloneCardsEntity> cards;
    private MoreOrPackupListener moreOrPackupListener;

    /**
     * 构造方法
     * @param context 上下文
     * @param cards 卡片
     */
    public WalletCloneAddCardsResultAdapter(Context context, List<WalletCloneCardsEntity> cards) {
        this.context = context;
        this.cards = cards;
    }

    @NonNull
    @Override
    public CardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_clone_add_cards_result,
                parent, false);
        return new CardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CardsViewHolder holder, int position) {
        final WalletCloneCardsEntity entity = cards.get(position);
        setGroupTitle(holder, entity.getGroupTitleType(), entity.isHasShowGroupTitle());

        // Corners are rounded by 5 dp, converted to pixels for the current screen density, before
        // Glide loads the picture into the card image.
        RequestOptions options = RequestOptions.bitmapTransform(
                new RoundedCorners(UiUtil.dip2px(context, 5.0F))
        );
        Glide.with(context).load(entity.getPictureUrl()).apply(options).into(holder.cardImage);

        holder.cardName.setText(entity.getCardName());
        holder.cardDesc.setText(entity.getCardDesc());
        if (entity.isShowActive()) {
            holder.activeButton.setVisibility(View.VISIBLE);
        } else {
            holder.activeButton.setVisibility(View.GONE);
        }
        // 6: 添加失败分组
        if (6 == entity.getGroupTitleType()) {
            // Group 6 rows get the arrow and a collapsed failure reason on every bind, so a reused
            // holder never keeps a reason expanded from another card. Tapping the fail layout then
            // flips it.
            holder.failArrow.setVisibility(View.VISIBLE);
            holder.failReason.setText(entity.getCardFailReason());

            holder.failArrow.setImageResource(R.drawable.ic_public_down);
            holder.failReason.setVisibility(View.GONE);

            holder.addFailLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    toggleFailReason(holder);
                }
            });
        } else {
            // Rows outside group 6 hide both the arrow and the reason, undoing what a recycled
            // group 6 holder may have shown.
            holder.failArrow.setVisibility(View.GONE);
            holder.failReason.setVisibility(View.GONE);
        }

        setMoreOrPackup(holder, entity.getMoreOrPackup());
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps. The entity captured here is the one bound at this position.
        holder.moreOrPackupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (moreOrPackupListener != null) {
                    moreOrPackupListener.onMoreOrPackupClick(entity);
                }
            }
        });
    }

    /**
     * set groupTitle
     * @param holder holder
     * @param groupTitleType groupTitleType
     * @param hasShowGroupTitle hasShowGroupTitle
     */
    private void setGroupTitle(CardsViewHolder holder, int groupTitleType, boolean hasShowGroupTitle) {
        // The title shows only when the entity asks for it and its type is 4, 5 or 6. Any other
        // type, or hasShowGroupTitle false, hides it, so a reused holder never keeps a stale
        // title.
        if (4 == groupTitleType && hasShowGroupTitle) {
            holder.groupTitle.setVisibility(View.VISIBLE);
            holder.groupTitle.setText("");
        } else if (5 == groupTitleType && hasShowGroupTitle) {
            holder.groupTitle.setVisibility(View.VISIBLE);
            holder.groupTitle.setText("");
        } else if (6 == groupTitleType && hasShowGroupTitle) {
            holder.groupTitle.setVisibility(View.VISIBLE);
            holder.groupTitle.setText("");
        } else {
            holder.groupTitle.setVisibility(View.GONE);
        }
    }

    /**
     * set more or packup
     *
     * @param holder holder
     * @param moreOrPackup moreOrPackup
     */
    private void setMoreOrPackup(CardsViewHolder holder, int moreOrPackup) {
        // A value of 1 shows "more" with a down arrow, 2 shows "pack up" with an up arrow, and any
        // other value hides the whole row; for example, 0 or 3 hides it.
        if (1 == moreOrPackup) {
            holder.moreOrPackupLayout.setVisibility(View.VISIBLE);
            holder.arrowImage.setImageResource(R.drawable.ic_public_down);
            holder.moreOrPackupText.setText(context.getString(R.string.more));
        } else if (2 == moreOrPackup) {
            holder.moreOrPackupLayout.setVisibility(View.VISIBLE);
            holder.arrowImage.setImageResource(R.drawable.ic_public_up);
            holder.moreOrPackupText.setText(context.getString(R.string.wb_card_manage_pack_up));
        } else {
            holder.moreOrPackupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * toggle fail reason
     *
     * @param holder holder
     */
    private void toggleFailReason(CardsViewHolder holder) {
        // The reason's visibility is the only state, so each tap flips between hidden with a down
        // arrow and shown with an up arrow.
        if (holder.failReason.getVisibility() == View.VISIBLE) {
            holder.failReason.setVisibility(View.GONE);
            holder.failArrow.setImageResource(R.drawable.ic_public_down);
        } else {
            holder.failReason.setVisibility(View.VISIBLE);
            holder.failArrow.setImageResource(R.drawable.ic_public_up);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never binds against it.
        return cards == null ? 0 : cards.size();
    }

    /**
     * Caches the row's child views once per inflated layout, so binding does not search the view
     * tree each time.
     */
    static class CardsViewHolder extends RecyclerView.ViewHolder {
        private TextView groupTitle;
        private ImageView cardImage;
        private TextView cardName;
        private TextView cardDesc;
        private LinearLayout addFailLayout;
        private ImageView failArrow;
        private TextView failReason;
        private Button activeButton;

        private LinearLayout moreOrPackupLayout;
        private TextView moreOrPackupText;
        private ImageView arrowImage;

        public CardsViewHolder(@NonNull View itemView) {
            super(itemView);
            groupTitle = itemView.findViewById(R.id.tv_group_title);
            cardImage = itemView.findViewById(R.id.iv_card_img);
            cardName = itemView.findViewById(R.id.tv_card_name);
            cardDesc = itemView.findViewById(R.id.tv_card_desc);
            addFailLayout = itemView.findViewById(R.id.ll_add_fail);
            failArrow = itemView.findViewById(R.id.iv_fail_arrow);
            failReason = itemView.findViewById(R.id.tv_card_fail_reason);
            activeButton = itemView.findViewById(R.id.btn_active);
            moreOrPackupLayout = itemView.findViewById(R.id.ll_more_or_packup);
            moreOrPackupText = itemView.findViewById(R.id.tv_more_or_packup);
            arrowImage = itemView.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * Callback for taps on the more/pack-up row, receiving the entity of the tapped row.
     */
    public interface MoreOrPackupListener {
        /**
         * on more or packup click
         *
         * @param entity entity
         */
        void onMoreOrPackupClick(WalletCloneCardsEntity entity);
    }

    /**
     * set more or packup listener
     *
     * @param moreOrPackupListener moreOrPackupListener
     */
    public void setMoreOrPackUpListener(MoreOrPackupListener moreOrPackupListener) {
        // Replacing the listener affects rows already bound too, since their tap handlers read the
        // field when tapped.
        LogC.i(TAG, "setMoreOrPackUpListener", false);
        this.moreOrPackupListener = moreOrPackupListener;
    }
}
