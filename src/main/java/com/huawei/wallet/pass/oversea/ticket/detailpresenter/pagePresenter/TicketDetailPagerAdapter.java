/*
 * Feeds a ViewPager with one ticket card per EventTicketBean. buildCards creates every card view
 * up front and keeps them in viewList. instantiateItem attaches the stored view for a position and
 * destroyItem detaches it, so cards are built when the data is set, not each time a page is shown.
 * setData rebuilds all the cards, and because getItemPosition always answers POSITION_NONE, the
 * pager drops and re-attaches every page.
 */
package com.huawei.wallet.pass.oversea.ticket.detailpresenter.pagePresenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.oversea.ticket.model.EventTicketBean;
import com.huawei.wallet.pass.oversea.ticket.view.TicketOverSeaViewCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 类ViewPager数据的适配器
 *
 */
public class TicketDetailPagerAdapter extends PagerAdapter {
    private List<EventTicketBean> ticketBeans;

    private List<View> viewList = new ArrayList<View>();

    private String logTag = "TicketDetailPagerAdapter";

    private Activity activity;

    public TicketDetailPagerAdapter(Activity activity, List<EventTicketBean> ticketBeans) {
        this.activity = activity;
        this.ticketBeans = ticketBeans;
        buildCards();
    }

    public void setData(List<EventTicketBean> eventTicketBeans) {
        this.ticketBeans = eventTicketBeans;
        buildCards();
        notifyDataSetChanged();
    }

    /**
     * A null list leaves no cards, so getCount becomes 0. Otherwise the old views are cleared and
     * one new card, full width and wrapping its height, is made per bean, with duplicates
     * included.
     */
    private void buildCards() {
        if (ticketBeans != null) {
            viewList.clear();
            for (EventTicketBean ticket : ticketBeans) {
                TicketOverSeaViewCard ticketOverSeaViewCard = new TicketOverSeaViewCard(activity);
                ticketOverSeaViewCard.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ticketOverSeaViewCard.setData(ticket);
                viewList.add(ticketOverSeaViewCard);
            }
        } else {
            viewList.clear();
        }
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    /**
     * 移除页卡
     *
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

    }

    /**
     * 填充卡片
     *
     * @param container
     * @param position
     * @return
     */
    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return addItemView(container, position);
    }

    private View addItemView(ViewGroup container, int position) {
        LogC.i(logTag, "getItemView : start");
        // Hands back the same view object it adds, which is what isViewFromObject compares by
        // identity.
        View cardView = this.viewList.get(position);
        container.addView(cardView);
        return cardView;
    }

    /**
     * 判断页卡视图是否与对象对应
     *
     * @param view
     * @param object
     * @return
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public List<View> getViewList() {
        return viewList;
    }

    /**
     * 窗口数据发生改变后调用改方法，将数据重新加载
     *
     * @param object
     * @return
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the notifyDataSetChanged call in setData replace the
        // old card views with the rebuilt ones instead of keeping stale pages.
        return POSITION_NONE;
    }
}
