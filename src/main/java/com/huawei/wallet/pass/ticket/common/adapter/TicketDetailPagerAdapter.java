/*
 * Pages event tickets in a ViewPager, with one TicketOverSeaViewCard per EventTicketBean, each
 * filling the width and wrapping its height. The card views are built in the constructor and again
 * in setData, which swaps the ticket list, rebuilds and then notifies the pager. getCount follows
 * cardViews, so the page count matches the prebuilt views. instantiateItem and destroyItem only
 * attach and detach those cached views.
 */
package com.huawei.wallet.pass.ticket.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.common.model.EventTicketBean;
import com.huawei.wallet.pass.ticket.common.ui.view.TicketOverSeaViewCard;

import java.util.ArrayList;
import java.util.List;

public class TicketDetailPagerAdapter extends PagerAdapter {
    public static final String TAG = "TicketDetailPagerAdapter";
    public Activity activity;
    public List<View> cardViews = new ArrayList<>();
    /**
     * The ticket list is held by reference, not copied.
     */
    public List<EventTicketBean> eventTickets;

    public TicketDetailPagerAdapter(Activity act, List<EventTicketBean> tickets) {
        this.eventTickets = tickets;
        this.activity = act;
        buildCards();
    }

    private View getItemView(ViewGroup container, int position) {
        LogC.info(TAG, "getItemView : start");
        View cardView = this.cardViews.get(position);
        container.addView(cardView);
        return cardView;
    }

    public List<View> getCardViews() {
        return this.cardViews;
    }

    public final void buildCards() {
        // A null list clears the cards, which gives zero pages.
        if (this.eventTickets != null) {
            this.cardViews.clear();
            for (EventTicketBean eventTicketBean : this.eventTickets) {
                TicketOverSeaViewCard mTicketCard = new TicketOverSeaViewCard(this.activity);
                mTicketCard.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mTicketCard.setData(eventTicketBean);
                this.cardViews.add(mTicketCard);
            }
            return;
        }
        this.cardViews.clear();
    }

    /**
     * Any list is accepted, null included; null yields no pages.
     */
    public void setData(List<EventTicketBean> tickets) {
        this.eventTickets = tickets;
        buildCards();
        notifyDataSetChanged();
    }

    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return getItemView(container, position);
    }

    public int getCount() {
        return this.cardViews == null ? 0 : this.cardViews.size();
    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * -2 is POSITION_NONE, so notifyDataSetChanged makes the pager drop all current pages and
     * instantiate them again from the rebuilt cardViews.
     */
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }
}
