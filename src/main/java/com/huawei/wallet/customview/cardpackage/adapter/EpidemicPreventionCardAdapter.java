/*
 * Feeds a list-style card container with epidemic prevention card views through the
 * getCount/getItem/getView contract of CardBaseAdapter. getView reuses a convertView only when its
 * tag holds an EpidemicPreventionCardViewHolder. Otherwise it creates and tags a new
 * EpidemicPreventionCardView, then binds the card at that position with the current clickListener
 * and screen status. setCards replaces the list and calls notifyDataSetChanged, while
 * setImageListener only reaches views bound afterwards.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.EpidemicPreventionCardViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.view.EpidemicPreventionCardView;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class EpidemicPreventionCardAdapter extends CardBaseAdapter {

    public static final String TAG = "EpidemicPreventionCardAdapter";

    public View.OnClickListener clickListener;

    public Context context;

    public List<CardViewBean> cards = new ArrayList<>();

    public EpidemicPreventionCardAdapter(Context context, List<CardViewBean> cards) {
        this.context = context;
        this.cards.clear();
        // The cards argument must not be null, because addAll on null throws NullPointerException;
        // setCards has the same rule.
        this.cards.addAll(cards);
    }

    @Override
    public int getCardWidth() {
        // Width depends on mConfiguration held by CardBaseAdapter, so it follows whatever
        // configuration that base class last stored.
        return UiUtil.getCardItemWidth(context, mConfiguration);
    }

    public void setCards(List<CardViewBean> cards) {
        this.cards.clear();
        this.cards.addAll(cards);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards == null ? null : cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a card when setCards reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EpidemicPreventionCardViewHolder holder = null;
        if (convertView == null) {
            EpidemicPreventionCardView cardView = new EpidemicPreventionCardView(context);
            convertView = cardView;
            holder = new EpidemicPreventionCardViewHolder(cardView);
            convertView.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof EpidemicPreventionCardViewHolder) {
                holder = (EpidemicPreventionCardViewHolder)tag;
            } else {
                LogC.infoWithFlag(TAG, "getView tag not instanceof EpCardItemViewHolder", false);
            }
        }
        // If the recycled view's tag was not a holder, no binding happens and convertView is
        // returned unchanged.
        if (holder != null) {
            EpidemicPreventionCardView cardView = holder.getView();
            CardViewBean card = cards.get(position);
            // The listener is read at bind time, so a later setImageListener reaches a view only
            // once it is bound again.
            cardView.setOnCardClickListener(card, clickListener);
            cardView.setScreenStatus(UiUtil.getScreenStatusFitPad(context));
            cardView.setItemView(card);
        } else {
            LogC.infoWithFlag(TAG, "holder is null", false);
        }

        return convertView;
    }

    @Override
    public void setImageListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
