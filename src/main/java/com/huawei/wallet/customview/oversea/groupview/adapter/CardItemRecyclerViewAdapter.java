/*
 * Binds a list of CardViewBean items to card views in a RecyclerView, choosing the view class from
 * each bean's card type and sizing it from the screen width. getItemViewType returns the card
 * type, so onCreateViewHolder receives that type and builds the matching CardItemView.
 * onBindViewHolder then fills it, attaches the shared click listener and sets image width and
 * margins. Width and margins come from contentWidth and configuration, which start from a null
 * configuration and change only through updateConfiguration. The adapter keeps its own copy of the
 * card list, which setCardList replaces.
 */
package com.huawei.wallet.customview.oversea.groupview.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.cardview.AccessCardView;
import com.huawei.wallet.customview.cardpackage.cardview.CardItemView;
import com.huawei.wallet.customview.cardpackage.cardview.DefaultCardView;
import com.huawei.wallet.customview.cardpackage.cardview.MovieCardView;
import com.huawei.wallet.customview.cardpackage.cardview.TicketCardView;
import com.huawei.wallet.customview.cardpackage.cardview.UpperLeftCardView;
import com.huawei.wallet.customview.oversea.cardview.OverseaBoardingPassView;
import com.huawei.wallet.customview.oversea.cardview.OverseaCouponPassView;
import com.huawei.wallet.customview.oversea.cardview.OverseaGiftCardView;
import com.huawei.wallet.customview.oversea.cardview.OverseaLoyaltyCardView;
import com.huawei.wallet.customview.oversea.cardview.OverseaTicketCardView;
import com.huawei.wallet.customview.oversea.cardview.OverseaTransitCardView;
import com.huawei.wallet.customview.oversea.constants.OverseaCardType;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包列表展示
 */
public class CardItemRecyclerViewAdapter extends RecyclerView.Adapter<CardItemRecyclerViewAdapter.ViewHolder> {
    public static final int DEFAULT_VIEW_TYPE = 1;
    public static final String TAG = "CardItemRecyclerViewAdapter";
    /**
     * Adapter-owned list that setCardList clears and refills, so later changes to the caller's
     * list object do not show up here until setCardList runs again.
     */
    public List<CardViewBean> cardList = new ArrayList();
    /**
     * Usable width in pixels for all size math; first taken with a null configuration, then
     * refreshed by updateConfiguration.
     */
    public int contentWidth;
    public Context context;
    /**
     * Stays null until updateConfiguration runs; passed to the screen-status checks that pick
     * between layouts.
     */
    public Configuration configuration = null;

    /**
     * Handed to each card's setData on every bind; stays null unless assigned from outside.
     */
    public Drawable placeholderDrawable;

    public View.OnClickListener clickListener;

    public CardItemRecyclerViewAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.contentWidth = UiUtil.getScreenWidthByConfig(context, null);
        this.clickListener = listener;
    }

    /**
     * 获取卡片左右边距
     *
     * @return 间距
     */
    public final int getVerticalMargin() {
        // Status 1 centres the card, so the margin is half the space left beside it. With
        // contentWidth 1000, margin_l 48 and an 8dp gap of 24 on a non-column layout,
        // getImageWidth gives (1000 - 96 - 24) / 2 = 440 and this returns (1000 - 440) / 2 = 280.
        // Any other status uses the fixed margin_l.
        if (UiUtil.getScreenStatusByConfig2(context, configuration) == 1) {
            return (contentWidth - getImageWidth()) / 2;
        } else {
            return (int) context.getResources().getDimension(R.dimen.margin_l);
        }
    }

    /**
     * 计算卡片图片宽度
     *
     * @return 图片宽度
     */
    public final int getImageWidth() {
        int imageMargin = (int) context.getResources().getDimension(R.dimen.margin_l);
        int space = (int) context.getResources().getDimension(R.dimen.common_margin_8dp);
        // A new column system is built on each call, and onBindViewHolder calls this for every
        // bind, so the result follows the current window. The twelve- and eight-column layouts win
        // over the screen status. Status 1 then halves the width left after both margins and one
        // gap, and anything else takes the full width less both margins.
        HwColumnSystem columnSystem = new HwColumnSystem(context, OverseaCardType.COLUMN_COUNT);
        if (UiUtil.isTwelveColumnLayout(columnSystem)) {
            return UiUtil.getGridColumnGap(context) * 5 + 4 * UiUtil.getPixelsFor16dp(context);
        } else if (UiUtil.isEightColumnLayout(columnSystem)) {
            return UiUtil.getSmallGridColumnGap(context) * 4 + 3 * UiUtil.getPixelsFor12dp(context);
        } else if (UiUtil.getScreenStatusByConfig2(context, configuration) == 1) {
            return (contentWidth - imageMargin * 2 - space) / 2;
        } else {
            return contentWidth - imageMargin * 2;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the bean's card type from getItemViewType. Types 2, 8, 7, 1 and 5 use shared
        // card package views and 1002 to 1007 use oversea views. Any other value, including 0, 4,
        // 6, 501 and 506, gets a DefaultCardView, which the casts in onBindViewHolder for types 0,
        // 4 and 6 rely on.
        CardItemView cardItemView;
        if (viewType == 2) {
            cardItemView = new MovieCardView(context);
        } else if (viewType == 8) {
            cardItemView = new TicketCardView(context);
        } else if (viewType == 7 || viewType == DEFAULT_VIEW_TYPE) {
            cardItemView = new UpperLeftCardView(context);
        } else if (viewType == 5) {
            // Only this view is built with the parent's context rather than the adapter's.
            cardItemView = new AccessCardView(parent.getContext());
        } else if (viewType == OverseaCardType.LOYALTY_CARD_TYPE) {
            cardItemView = new OverseaLoyaltyCardView(context);
        } else if (viewType == OverseaCardType.GIFT_CARD_TYPE) {
            cardItemView = new OverseaGiftCardView(context);
        } else if (viewType == OverseaCardType.COUPON_CARD_TYPE) {
            cardItemView = new OverseaCouponPassView(context);
        } else if (viewType == OverseaCardType.BOARDING_PASS_CARD_TYPE) {
            cardItemView = new OverseaBoardingPassView(context);
        } else if (viewType == OverseaCardType.TICKET_CARD_TYPE) {
            cardItemView = new OverseaTicketCardView(context);
        } else if (viewType == OverseaCardType.TRANSIT_CARD_TYPE) {
            cardItemView = new OverseaTransitCardView(context);
        } else {
            cardItemView = new DefaultCardView(context);
        }

        ViewHolder holder = new ViewHolder(cardItemView);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the raw card type makes the RecyclerView pool and reuse holders per card type,
        // so a bound view always matches its bean's kind.
        return cardList.get(position).getCardType();
    }

    /**
     * Configuration变化方法
     *
     * @param configuration Configuration
     */
    public void updateConfiguration(Configuration configuration) {
        // Call before setCardList so the rebinds that follow use the new width;
        // OverseasCardGroupView keeps that order.
        this.configuration = configuration;
        this.contentWidth = UiUtil.getScreenWidthByConfig(context, configuration);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CardViewBean cardBean = cardList.get(position);
        holder.cardView.setData(cardBean, placeholderDrawable);
        // The casts hold because types 0, 4 and 6 all fall through to DefaultCardView when the
        // holder is created.
        if (cardBean.getCardType() == 4) {
            ((DefaultCardView) holder.cardView).setOneCardStatus();
        } else if (cardBean.getCardType() == 0 || cardBean.getCardType() == 6) {
            ((DefaultCardView) holder.cardView).setOneCardStatus();
        } else {
            LogC.info(TAG, "type" + cardBean.getCardType());
        }
        holder.cardView.setImageListener(this.clickListener);
        // These default sizes apply first; the branches below override them for the grid and
        // horizontal cases.
        int imageMargin = getVerticalMargin();
        int width = getImageWidth();
        holder.cardView.setImgParams(width, imageMargin, imageMargin, false);
        // Phone layouts that are not status 1, and every case where isChina2 is false, stop here;
        // only a pad or status-1 screen with isChina2 true goes on to the horizontal sizing.
        // Inside, the two-column grid case is pad or status 1 with isChina2 false, while plain
        // phone layouts keep the defaults set above. Example grid width at density 3 with
        // contentWidth 1080: (1080 - 72 * 2 - 48) / 2 = 444.
        if ((!UiUtil.isPad(context) && UiUtil.getScreenStatusByConfig2(context, configuration) != 1)
                || !AccountComonUtil.isChina2()) {
            if ((UiUtil.isPad(context) || UiUtil.getScreenStatusByConfig2(context, configuration) == 1)
                    && !AccountComonUtil.isChina2()) {
                // Pad模式，左右边距为24dp，中间间隔16dp，除以2是计算每张卡的宽度
                width = (contentWidth - UiUtil.dpToPx(context, 24.0F) * 2 - UiUtil.dpToPx(context, 16.0F)) / 2;
                // position % 2：偶数位置左边距为0，奇数位置左边距为8dp
                holder.cardView.setImgParams(width, position % 2 * UiUtil.dpToPx(context, 8.0F), 0, false);
            }
            return;
        }
        // Horizontal list, where each card takes about half the width. With contentWidth 1080,
        // imgStart 48 and imgBetween 36, width = 540 - 48 - 18 = 474. The first card gets imgStart
        // then imgBetween, the last gets 0 then imgStart, and the rest get 0 then imgBetween; a
        // one-item list takes the first-position branch.
        int imgStart = (int) context.getResources().getDimension(R.dimen.wallet_dimens_max_start);
        int imgBetween = (int) context.getResources().getDimension(R.dimen.dim_margin_12);
        // 图片宽度 = （整个布局宽度 - 首尾边距 - item间距） / 2
        width = contentWidth / 2 - imgStart - imgBetween / 2;
        if (position == 0) {
            // 第一个位置
            holder.cardView.setImgParams(width, imgStart, imgBetween, false);
        } else if (position == cardList.size() - 1) {
            // 最后一个位置
            holder.cardView.setImgParams(width, 0, imgStart, false);
        } else {
            holder.cardView.setImgParams(width, 0, imgBetween, false);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list reference instead of throwing.
        return cardList == null ? 0 : cardList.size();
    }

    /**
     * 设置数据
     *
     * @param cardList 卡片数据
     */
    public void setCardList(List<CardViewBean> cardList) {
        // The argument must be a list other than this adapter's own cardList, because clearing
        // first would empty it; a null argument makes addAll throw. notifyDataSetChanged then
        // rebinds every visible item.
        this.cardList.clear();
        this.cardList.addAll(cardList);
        notifyDataSetChanged();
    }

    public void setImageListener(View.OnClickListener listener) {
        // Only affects holders bound after this call, since onBindViewHolder attaches the listener
        // at bind time.
        this.clickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an item's id changes when it moves.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardItemView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Every view built by onCreateViewHolder is a CardItemView, so cardView is set for
            // those holders; for any other view it stays null.
            if (itemView instanceof CardItemView) {
                this.cardView = (CardItemView) itemView;
            }
        }
    }
}
