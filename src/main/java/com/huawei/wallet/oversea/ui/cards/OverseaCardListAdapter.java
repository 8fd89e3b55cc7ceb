/*
 * Drives a RecyclerView of cards from a list of CardViewBeanEx, using each card's type as its view
 * type. onCreateViewHolder turns type 3 into an add-card tile, a fixed set of types into card
 * rows, 100 into a footer and anything else into an empty view. onBindViewHolder follows the same
 * mapping and binds only the tile and the rows. Taps on bound views report their position to the
 * OnItemClickListener, and setCardList swaps the whole list and redraws every row.
 */
package com.huawei.wallet.oversea.ui.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.FooterViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.view.FooterView;

import java.util.List;

public class OverseaCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = ("Oversea_CardList_" + OverseaCardListAdapter.class.getSimpleName());
    /**
     * When this is null, taps on tiles and rows reach only the analytics hook.
     */
    public OnItemClickListener itemClickListener;
    public List<CardViewBeanEx> cardList;
    /**
     * Copied into each view at bind time. setScreenStatus2 does not notify, so rows already on
     * screen keep the old value until they are rebound.
     */
    public int screenStatus = 0;
    public Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    /**
     * A bare View for unknown types, so onCreateViewHolder always returns a holder;
     * onBindViewHolder returns early for these types.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View view) {
            super(view);
        }
    }

    public OverseaCardListAdapter(Context context2, List<CardViewBeanEx> cardList) {
        this.context = context2;
        this.cardList = cardList;
    }

    public List<CardViewBeanEx> getCardList() {
        return this.cardList;
    }

    /**
     * The instanceof check silently skips holders of another class. The click handler keeps the
     * position from this bind, and that position is what the listener receives.
     */
    public final void bindAddCardViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof OverseaAddCardViewHolder) {
            OverseaAddCardViewHolder overseaAddCardViewHolder = (OverseaAddCardViewHolder) viewHolder;
            CardViewBeanEx cardViewBeanEx = this.cardList.get(i);
            overseaAddCardViewHolder.getAddCardView().setScreenStatus(this.screenStatus);
            overseaAddCardViewHolder.getAddCardView().setViewValue(cardViewBeanEx);
            overseaAddCardViewHolder.getAddCardView().setOnItemClickListener(new View.OnClickListener() {

                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if (OverseaCardListAdapter.this.itemClickListener != null) {
                        OverseaCardListAdapter.this.itemClickListener.onItemClick(view, i);
                    }
                    ViewClickInstrumentation.clickOnView(view);

                }
            });
        }
    }

    public final void bindCardItemViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof OverseaCardItemViewHolder) {
            OverseaCardItemViewHolder overseaCardItemViewHolder = (OverseaCardItemViewHolder) viewHolder;
            CardViewBeanEx cardViewBeanEx = this.cardList.get(i);
            // Neither view's setViewValue reads screenStatus, so setting it after the values,
            // unlike the add tile above, changes nothing.
            overseaCardItemViewHolder.getCardItemView().setViewValue(cardViewBeanEx);
            overseaCardItemViewHolder.getCardItemView().setScreenStatus(this.screenStatus);
            overseaCardItemViewHolder.getCardItemView().setOnItemClickListener(new View.OnClickListener() {

                @Override
                @HAInstrumented
                public void onClick(View view) {
                    String str = OverseaCardListAdapter.TAG;
                    LogC.infoWithFlag(str, "initBankCardsViewHolder setOnItemClickListener position= " + i, false);

                    if (OverseaCardListAdapter.this.itemClickListener != null) {
                        OverseaCardListAdapter.this.itemClickListener.onItemClick(view, i);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        List<CardViewBeanEx> list = this.cardList;
        // A null list counts as empty. The other methods index cardList directly and rely on this
        // count to stay in range.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever items shift.
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        // Since the view type is the card type, onCreateViewHolder and onBindViewHolder must list
        // the same types, or a row could get an EmptyHolder that is never bound.
        return this.cardList.get(i).getCardType();
    }

    public void setCardList(List<CardViewBeanEx> list) {
        LogC.infoWithFlag(TAG, "setData", false);
        // The list is kept by reference, so changes made to it elsewhere show only after another
        // notify.
        this.cardList = list;
        notifyDataSetChanged();
    }

    public void setScreenStatus2(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int s = this.cardList.get(i).getCardType();
        String str = TAG;
        LogC.infoWithFlag(str, "----------onBindViewHolder-----------itemViewType========" + s, false);
        // For example, type 3 goes to the add tile, 17 or 26 goes to the card row, and 100 (the
        // footer) or 7 is logged and left unbound.
        if (s == 3) {
            bindAddCardViewHolder(viewHolder, i);
        } else {
            if (s != 17 && s != 29 && s != 32) {
                switch (s) {
                    case 5:
                    case 6:
                    case 10:
                    case 11:
                    case 14:
                    case 15:
                    case 24:
                    case 25:
                    case 26:
                        break;
                    default:
                        LogC.infoWithFlag(str, "onBindViewHolder itemViewType = " + s, false);
                        return;
                }
            }
            bindCardItemViewHolder(viewHolder, i);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LogC.infoWithFlag(TAG, "----------onCreateViewHolder-----------viewType========" + i, false);
        if (i == 3) {
            return new OverseaAddCardViewHolder(new OverseaAddCardView(this.context, viewGroup));
        }
        // Types 17, 29 and 32 are checked first. Together with 5, 6, 10, 11, 14, 15, 24, 25 and 26
        // below, they form the same set that onBindViewHolder sends to bindCardItemViewHolder.
        if (i == 17 || i == 29 || i == 32) {
            return new OverseaCardItemViewHolder(new OverseaCardItemView(this.context));
        }
        if (i == 100) {
            return new FooterViewHolder(new FooterView(this.context));
        }
        if (!(i == 5 || i == 6 || i == 10 || i == 11 || i == 14 || i == 15)) {
            switch (i) {
                case 24:
                case 25:
                case 26:
                    break;
                default:
                    return new EmptyHolder(new View(this.context));
            }
        }
        return new OverseaCardItemViewHolder(new OverseaCardItemView(this.context));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
