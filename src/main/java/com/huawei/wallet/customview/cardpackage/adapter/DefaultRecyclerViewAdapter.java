/*
 * Supplies a RecyclerView with card item views built from a list of CardViewBean entries, which
 * the adapter stores in reversed order. The constructor and refreshCards both clear the list and
 * refill it through addCardsReversed. getItemViewType turns the adapter-wide cardType into a view
 * type, and for cardType 2 it uses each card's own type; onCreateViewHolder then builds the
 * matching CardItemView subclass. onBindViewHolder passes the bean and placeholder to the view,
 * runs setup for some card types, then sets margins in setItemParams from screenWidth,
 * reverseOrder and tabletLayout. screenWidth changes only when onConfigurationChanged runs, so
 * views bound before that call keep the old width.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.cardview.AccessCardView;
import com.huawei.wallet.customview.cardpackage.cardview.BankCardView;
import com.huawei.wallet.customview.cardpackage.cardview.CardItemView;
import com.huawei.wallet.customview.cardpackage.cardview.DefaultCardView;
import com.huawei.wallet.customview.cardpackage.cardview.MovieCardView;
import com.huawei.wallet.customview.cardpackage.cardview.RideCodeCardView;
import com.huawei.wallet.customview.cardpackage.cardview.TicketCardView;
import com.huawei.wallet.customview.cardpackage.cardview.UpperLeftCardView;
import com.huawei.wallet.customview.cardpackage.cardview.VmallCouponView;
import com.huawei.wallet.customview.oversea.cardview.OverseaBoardingPassView;
import com.huawei.wallet.customview.oversea.cardview.OverseaCouponPassView;
import com.huawei.wallet.customview.oversea.cardview.OverseaTicketCardView;
import com.huawei.wallet.customview.oversea.cardview.OverseaTransitCardView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultRecyclerViewAdapter extends RecyclerView.Adapter<DefaultRecyclerViewAdapter.ViewHolder> {

    public static final int TYPE_BANK_CARD = 1;

    public static final int TYPE_MOVIE_CARD = 2;

    /**
     * Pixel width from UiUtil for the current config, read only by setItemParams; recomputed by
     * onConfigurationChanged.
     */
    public int screenWidth;

    public static final String TAG = "DefaultRecyclerViewAdapter";

    /**
     * Adapter-wide type that decides the view type in getItemViewType, the setup branch in
     * onBindViewHolder (0, 6, 4) and whether the uniform layout in setItemParams can apply.
     */
    public int cardType;

    /**
     * Only swaps which end of the list gets which margins in setItemParams; the order of cards is
     * not touched.
     */
    public boolean reverseOrder;

    public Context context;

    public List<CardViewBean> cards = new ArrayList();

    public Drawable placeholder;

    /**
     * Stays null until onConfigurationChanged and is passed as-is to the UiUtil width and
     * screen-status lookups.
     */
    public Configuration config = null;

    public View.OnClickListener clickListener;

    public boolean tabletLayout = false;

    public DefaultRecyclerViewAdapter(Context context, List<CardViewBean> cards, int type, Drawable placeholder, View.OnClickListener clickListener) {
        this.context = context;
        this.cards.clear();
        this.addCardsReversed(cards);
        this.cardType = type;
        this.placeholder = placeholder;
        this.clickListener = clickListener;
        // The width is first computed while config is still null; onConfigurationChanged
        // recomputes it later.
        this.screenWidth = UiUtil.getScreenWidthByConfig(this.context, this.config);
    }

    public boolean isReverse() {
        return this.reverseOrder;
    }

    @Override
    @NonNull
    public DefaultRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types 1, 7 and 10 share UpperLeftCardView, 0 gets BankCardView, and any unlisted
        // type falls back to DefaultCardView, for example 3, 4 or 6.
        CardItemView cardview;
        if (viewType == 0) {
            cardview = new BankCardView(this.context);
        } else if (viewType != 1 && viewType != 7 && viewType != 10) {
            if (viewType == 2) {
                cardview = new MovieCardView(this.context);
            } else if (viewType == 5) {
                // The one branch that builds its view from the parent's context instead of the
                // adapter's context, with corners set to 12.
                AccessCardView accessCardView = new AccessCardView(parent.getContext());
                accessCardView.setCornerSize(12.0F);
                cardview = accessCardView;
            } else if (viewType == 8) {
                cardview = new TicketCardView(this.context);
            } else if (viewType == 9) {
                cardview = new VmallCouponView(this.context);
            } else if (viewType == 1004) {
                cardview = new OverseaCouponPassView(this.context);
            } else if (viewType == 1005) {
                cardview = new OverseaBoardingPassView(this.context);
            } else if (viewType == 1006) {
                cardview = new OverseaTicketCardView(this.context);
            } else if (viewType == 1007) {
                cardview = new OverseaTransitCardView(this.context);
            } else if (viewType == 11) {
                cardview = new RideCodeCardView(this.context);
            } else {
                cardview = new DefaultCardView(this.context);
            }
        } else {
            cardview = new UpperLeftCardView(this.context);
        }

        // The ViewHolder constructor casts to CardItemView, which works because every branch above
        // creates a CardItemView.
        return new DefaultRecyclerViewAdapter.ViewHolder((View)cardview);
    }

    public void onConfigurationChanged(Configuration config) {
        this.config = config;
        this.screenWidth = UiUtil.getScreenWidthByConfig(this.context, config);
    }

    // Appends the given cards in reverse order.
    public final void addCardsReversed(List<CardViewBean> cardsOri) {
        // Null or empty input leaves the list unchanged.
        if (cardsOri != null) {
            if (cardsOri.size() > 0) {
                for(int i = cardsOri.size() - 1; i >= 0; --i) {
                    // The target index counts up from 0, so each insert lands right after the
                    // previous one: for [A,B,C], i=2 puts C at 0, i=1 puts B at 1 and i=0 puts A
                    // at 2, giving [C,B,A]. Because the index starts at 0 whatever the list
                    // already holds, older entries would end up after the new ones, so both
                    // callers clear first.
                    this.cards.add(cardsOri.size() - 1 - i, cardsOri.get(i));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.cards == null ? 0 : this.cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only cardType 2 looks at each card. Card type 1 becomes view type 8 (TicketCardView), 2
        // becomes 9 (VmallCouponView), 1004 to 1007 pass through to the oversea views, and
        // anything else falls back to 2 (MovieCardView). Every other cardType gives all rows the
        // same view type.
        if (this.cardType == 2) {
            int type = this.cards.get(position).getCardType();
            if (type == 1) {
                return 8;
            } else if (type == 2) {
                return 9;
            } else {
                return 1004 != type && 1005 != type && 1006 != type && 1007 != type ? this.cardType : this.cards.get(position).getCardType();
            }
        } else {
            return this.cardType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultRecyclerViewAdapter.ViewHolder holder, int position) {
        CardViewBean card = this.cards.get(position);
        holder.getCardView().setData(card, this.placeholder);
        // These casts hold because, for any cardType other than 2, getItemViewType returns
        // cardType itself: 0 creates a BankCardView, and 6 or 4 create a DefaultCardView.
        if (this.cardType == 0) {
            ((BankCardView)holder.getCardView()).setBankCardData();
        } else if (this.cardType == 6) {
            ((DefaultCardView)holder.getCardView()).setBankCardData();
        } else if (this.cardType == 4) {
            ((DefaultCardView)holder.getCardView()).setOneCardStatus();
        } else {
            LogC.info("DefaultRecyclerViewAdapter", "type" + this.cardType);
        }

        // Margins are recomputed on every bind because position, reverseOrder and screenWidth can
        // all differ between binds.
        this.setItemParams(holder, position);
        holder.getCardView().setImageListener(this.clickListener);
    }

    public final void setItemParams(@NonNull DefaultRecyclerViewAdapter.ViewHolder holder, int position) {
        int margin = this.context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start);
        int card_interval = this.context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_12);
        // Half the screen minus the start margin and half the interval. For example, width 1080,
        // margin 48 and interval 36 give 540 - 48 - 18 = 474.
        int marginLeft = this.screenWidth / 2 - margin - card_interval / 2;
        if (this.tabletLayout) {
            // Tablet case: (width - 2*margin - 16dp) / 2. With width 1600, margin 48 and 16dp = 32
            // px this gives (1600 - 96 - 32) / 2 = 736. The second argument alternates between 0
            // and 8dp with the parity of the position.
            marginLeft = (this.screenWidth - margin * 2 - UiUtil.dpToPx(this.context, 16.0F)) / 2;
            holder.getCardView().setImgParams(marginLeft, UiUtil.dpToPx(this.context, 8.0F) * (position % 2), 0, false);
        } else if (UiUtil.getScreenStatusByConfig2(this.context, this.config) == 1 && !AccountComonUtil.isTouristChina(this.context) && this.cardType != 0) {
            holder.getCardView().setImgParams(marginLeft, 0, 0, false);
        } else if (position == 0) {
            if (this.reverseOrder) {
                holder.getCardView().setImgParams(marginLeft, 0, margin, false);
            } else {
                holder.getCardView().setImgParams(marginLeft, margin, card_interval, false);
            }
        } else if (position == this.cards.size() - 1) {
            if (this.reverseOrder) {
                holder.getCardView().setImgParams(marginLeft, margin, card_interval, false);
            } else {
                holder.getCardView().setImgParams(marginLeft, 0, margin, false);
            }
        } else {
            holder.getCardView().setImgParams(marginLeft, 0, card_interval, false);
        }
    }

    /**
     * Replaces the whole list and redraws every row through notifyDataSetChanged.
     */
    public void refreshCards(List<CardViewBean> cards) {
        this.cards.clear();
        this.addCardsReversed(cards);
        this.notifyDataSetChanged();
    }

    /**
     * Nothing here notifies the adapter, so the new order only affects margins at the next bind;
     * the same holds for the two setters below.
     */
    public void setReverse(boolean revers) {
        this.reverseOrder = revers;
    }

    public void setTabletLayout(boolean tabletLayout) {
        this.tabletLayout = tabletLayout;
    }

    public void setImageListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holds the item view cast to CardItemView; any other View passed in throws
     * ClassCastException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardItemView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cardView = (CardItemView) itemView;
        }

        public CardItemView getCardView() {
            return this.cardView;
        }
    }
}
