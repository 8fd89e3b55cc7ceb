/*
 * Pages boarding tickets in a ViewPager, with one prebuilt OverseaBoardingTicketBasicView per
 * CardViewBean. The constructor only copies the cards. The page views are created by setData,
 * which rebuilds itemViews and then notifies the pager, so pages must not be instantiated before
 * setData has run. instantiateItem attaches the cached view for a position and destroyItem
 * detaches it, so swiping reuses the same views instead of recreating them.
 */
package com.huawei.wallet.pass.ticket.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.ticket.common.ui.view.OverseaBoardingTicketBasicView;

import java.util.ArrayList;
import java.util.List;

public class OverSeaBoardingTicketDetailPagerAdapter extends PagerAdapter {
    public static final String TAG = "OVS_LTC_TAG_OverSeaBoardingTicketDetailPagerAdapter";
    public Activity activity;
    public List<CardViewBean> cardList = new ArrayList<>();
    public List<View> itemViews = new ArrayList<>();

    public OverSeaBoardingTicketDetailPagerAdapter(Activity act, List<CardViewBean> list) {
        this.activity = act;
        this.cardList.clear();
        // The cards are copied into the adapter's own list, and a null list leaves the adapter
        // empty.
        if (list != null) {
            this.cardList.addAll(list);
        }
    }

    private void buildItemViews() {
        this.itemViews.clear();
        for (CardViewBean cardViewBean : this.cardList) {
            OverseaBoardingTicketBasicView overseaBoardingTicketBasicView = new OverseaBoardingTicketBasicView(this.activity);
            overseaBoardingTicketBasicView.setBoardingTicketData(cardViewBean);
            this.itemViews.add(overseaBoardingTicketBasicView);
        }
    }

    /**
     * Position must be below itemViews.size(); the cached view itself is the page object that
     * isViewFromObject compares by identity.
     */
    public final View getItemView(ViewGroup container, int position) {
        LogC.info(TAG, "Boarding getItemView, position = " + position);
        View itemView = this.itemViews.get(position);
        container.addView(itemView);
        return itemView;
    }

    public List<View> getItemViews() {
        return this.itemViews;
    }

    /**
     * The list must be non-null, because ArrayList.addAll throws NullPointerException on null.
     * Views are rebuilt before notifying, so the pager finds the new pages.
     */
    public void setData(List<CardViewBean> list) {
        this.cardList.clear();
        this.cardList.addAll(list);
        buildItemViews();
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
        return this.cardList == null ? 0 : this.cardList.size();
    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager drops every
     * current page and instantiates them again from the rebuilt itemViews.
     */
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }
}
