/*
 * Backs a ViewPager of ticket detail pages whose views are built ahead of time rather than per
 * swipe. setData copies the given CardViewBeans, resetViews builds a View for each bean chosen by
 * the pass group that PassUtil maps its card pass type to, and notifyDataSetChanged makes the
 * pager rebuild. instantiateItem adds the prebuilt view for a position to the container and
 * returns that same view as the page key. destroyItem only detaches it, so the view stays in the
 * list for reuse. The page count comes from cardViewBeans, while the page content comes from
 * ticketPassViews at the same index.
 */
package com.huawei.wallet.pass.ticket.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.oversea.view.detail.OverseaBoardingTicketBasicView;
import com.huawei.wallet.pass.oversea.view.detail.OverseaCouponBasicView;
import com.huawei.wallet.pass.oversea.view.detail.OverseaEventTicketBasicView;
import com.huawei.wallet.pass.oversea.view.detail.OverseaTransitTicketBasicView;
import com.huawei.wallet.pass.ticket.controller.TicketPassDetailDataViewController;
import com.huawei.wallet.pass.ticket.view.TicketPassStyle1BaseTopView;
import com.huawei.wallet.pass.ticket.view.TicketPassStyle2BaseTopView;
import com.huawei.wallet.pass.ticket.view.TicketPassStyle3BaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * description:票务详情页滑动的Adapter
 */
public class TicketPassDetailPagerAdapter extends PagerAdapter {
    private static final String TAG = TicketPassDetailPagerAdapter.class.getSimpleName();

    private Activity activity;

    /**
     * An adapter-owned list filled by copying, so later changes to the caller's list do not alter
     * the pages.
     */
    private List<CardViewBean> cardViewBeans = new ArrayList<>();

    /**
     * Rebuilt in full on each setData; views are kept across destroyItem and instantiateItem.
     */
    private List<View> ticketPassViews = new ArrayList<>();

    public TicketPassDetailPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list is treated as empty and gives zero pages.
     */
    public void setData(List<CardViewBean> cardViewBeans) {
        this.cardViewBeans.clear();
        if (cardViewBeans != null) {
            this.cardViewBeans.addAll(cardViewBeans);
        }
        LogC.i(TAG, "setData cardViewBeans size : " + this.cardViewBeans.size());
        // The views are rebuilt before notifyDataSetChanged so the pager finds the new views when
        // it re-instantiates pages.
        resetViews();
        notifyDataSetChanged();
    }

    private void resetViews() {
        // Old views are dropped first, so a view built for one data set never shows up in the
        // next.
        ticketPassViews.clear();
        for (CardViewBean cardViewBean : cardViewBeans) {
            String cardPassType = cardViewBean.getCardPassType();
            String passType = PassUtil.getPassTypeGroup(activity, cardPassType);
            LogC.d(TAG, "resetViews passType # passGroup : " + cardPassType + "#" + passType);
            // Group checks are separate ifs, not else-ifs; since a bean maps to a single group
            // string, at most one branch adds a view for it.
            if ("ticket_cinema".equals(passType)) {
                TicketPassStyle1BaseTopView ticketPassMTimeView = new TicketPassStyle1BaseTopView(activity);
                // The controller fills the view with the bean's data before it is stored, so
                // instantiateItem only has to attach it.
                TicketPassDetailDataViewController.setTicketPassMtimeViewData(activity, ticketPassMTimeView,
                    cardViewBean);
                ticketPassViews.add(ticketPassMTimeView);
            }
            if ("ticket_exhibition".equals(passType)) {
                // Within the exhibition group, only these card pass types get a detail view. Any
                // other type logs and gets an empty placeholder page.
                if ("hwpass.huawei.membercenter.pass.ticket".equals(cardPassType)) {
                    TicketPassStyle2BaseTopView ticketPassMemberView = new TicketPassStyle2BaseTopView(activity);
                    TicketPassDetailDataViewController.setTicketPassMemberCenterViewData(activity,
                        ticketPassMemberView, cardViewBean);
                    ticketPassViews.add(ticketPassMemberView);
                } else if ("hwpass.huawei.alliance.ticket".equals(cardPassType)
                    || "hwpass.huawei.ticket.pass.developersticket".equals(cardPassType)) {
                    TicketPassStyle3BaseTopView ticketPassDevelopView = new TicketPassStyle3BaseTopView(activity);
                    TicketPassDetailDataViewController.setTicketPassDevelopViewData(activity, ticketPassDevelopView,
                        cardViewBean);
                    ticketPassViews.add(ticketPassDevelopView);
                } else {
                    LogC.i(TAG, "resetViews other group");
                    ticketPassViews.add(new View(activity));
                }
            }
            // "coupon_reduction" gets no detail view, only an empty placeholder page. The continue
            // skips the remaining group checks.
            if ("coupon_reduction".equals(passType)) {
                LogC.i(TAG, "resetViews vmall coupon no detail continue");
                ticketPassViews.add(new View(activity));
                continue;
            }

            // Scenic-spot tickets reuse the same event ticket view as "ticket_event_oversea" and
            // are filled through the same setEventTicketData.
            if ("ticket_scenicspot".equals(passType)) {
                OverseaEventTicketBasicView ticketPassOverseaEventView = new OverseaEventTicketBasicView(activity);
                ticketPassOverseaEventView.setEventTicketData(cardViewBean);
                ticketPassViews.add(ticketPassOverseaEventView);
            }
            if ("coupon_offers_oversea".equals(passType)) {
                OverseaCouponBasicView overseaCouponView = new OverseaCouponBasicView(activity);
                overseaCouponView.setCouponData(cardViewBean);
                ticketPassViews.add(overseaCouponView);
            }
            if ("ticket_boardingpass_oversea".equals(passType)) {
                OverseaBoardingTicketBasicView overseaBoardingTicketView = new OverseaBoardingTicketBasicView(activity);
                overseaBoardingTicketView.setBoardingTicketData(cardViewBean);
                ticketPassViews.add(overseaBoardingTicketView);
            }
            if ("ticket_transit_oversea".equals(passType)) {
                OverseaTransitTicketBasicView overseaTransitTicketView = new OverseaTransitTicketBasicView(activity);
                overseaTransitTicketView.setTransitTicketData(cardViewBean);
                ticketPassViews.add(overseaTransitTicketView);
            }
            if ("ticket_event_oversea".equals(passType)) {
                OverseaEventTicketBasicView overseaEventTicketView = new OverseaEventTicketBasicView(activity);
                overseaEventTicketView.setEventTicketData(cardViewBean);
                ticketPassViews.add(overseaEventTicketView);
            }
        }
    }

    @Override
    public int getCount() {
        // The count follows the beans, not the built views, so position indexes ticketPassViews up
        // to this size.
        return cardViewBeans == null ? 0 : cardViewBeans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity match works because instantiateItem returns the page view itself as its key
        // object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return getItemView(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view from the container; the view stays in ticketPassViews and is
        // added back on the next instantiateItem.
        container.removeView((View) object);
    }

    private View getItemView(ViewGroup container, int position) {
        LogC.i(TAG, "getItemView position : " + position);
        // The position must be a valid index into ticketPassViews. The view must have no parent
        // here, which holds because destroyItem removes it before the pager asks for that page
        // again.
        View view = ticketPassViews.get(position);
        container.addView(view);
        return view;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter what the pages show.
     */
    public List<View> getTicketPassViewList() {
        return ticketPassViews;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page after
        // notifyDataSetChanged, which matches resetViews replacing all views at once.
        return POSITION_NONE;
    }
}
