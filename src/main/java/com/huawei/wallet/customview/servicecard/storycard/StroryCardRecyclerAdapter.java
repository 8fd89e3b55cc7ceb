/*
 * Binds the entries of a story card group to StroryCardView rows, using one view type for every
 * position. Each bind hands the same banner data, group title and click callback to the row.
 * StroryCardView.setData then chooses what to show from the bean and its position. The cards list
 * is the one StoryCardGroup owns, so entries it adds or clears show up in getItemCount and in
 * binds after a refresh.
 */
package com.huawei.wallet.customview.servicecard.storycard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;

import java.util.List;

public class StroryCardRecyclerAdapter extends RecyclerView.Adapter<StroryCardRecyclerAdapter.ViewHolder> {
    public List<BaseServiceCardBean> bannerCards;

    public CardBanner.ClickCallBack bannerClickCallBack;

    public int bannerInterval;

    public List<BaseServiceCardBean> cards;

    public StoryCardGroup.ClickCallBack clickCallBack;

    public Context context;

    public String groupTitle;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public StroryCardView cardView;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.cardView = (StroryCardView) view;
        }
    }

    public StroryCardRecyclerAdapter(Context context2, List<BaseServiceCardBean> cards, StoryCardGroup.ClickCallBack clickCallBack2) {
        this.cards = cards;
        this.context = context2;
        this.clickCallBack = clickCallBack2;
    }

    @Override
    public int getItemCount() {
        List<BaseServiceCardBean> list = this.cards;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        StoryCardBean storyCardBean;
        // Any entry that is not a StoryCardBean, including the null placeholders, is bound as a
        // null bean; setData shows that as the banner at position 0 and as the title at position
        // 1.
        if (this.cards.get(i) instanceof StoryCardBean) {
            storyCardBean = (StoryCardBean) this.cards.get(i);
        } else {
            storyCardBean = null;
        }
        // Passed to every row, although setData uses the banner values only at position 0 and the
        // title only at position 1.
        viewHolder.cardView.setBannerCardData(this.bannerCards, this.bannerInterval, this.bannerClickCallBack, this.groupTitle);
        viewHolder.cardView.setClickCallBack(this.clickCallBack);
        viewHolder.cardView.setData(storyCardBean, i);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(new StroryCardView(this.context));
    }

    /**
     * These setters store values without refreshing any rows; StoryCardGroup.updateLayout calls
     * notifyDataSetChanged after using them.
     */
    public void setBannerCards(List<BaseServiceCardBean> bannerCards) {
        this.bannerCards = bannerCards;
    }

    public void setBannerClickCallBack(CardBanner.ClickCallBack clickCallBack2) {
        this.bannerClickCallBack = clickCallBack2;
    }

    public void setBannerInterval(int bannerInterval) {
        this.bannerInterval = bannerInterval;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
