/*
 * Pager adapter that shows one prebuilt top view per wallet card in a detail ViewPager. setData
 * copies the card list, and rebuildViews picks a view class from the pass group that PassUtil
 * reports for each card's pass type. Column padding is then applied and the pager is told to
 * refresh. Pages come from the views list, not the cards, and views are created in rebuildViews
 * rather than in instantiateItem, which only attaches them.
 */
package com.huawei.wallet.pass.ticket.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDetailDataViewController;
import com.huawei.wallet.pass.ticket.common.ui.view.OverseaBoardingTicketBasicView;
import com.huawei.wallet.pass.ticket.common.ui.view.OverseaEventTicketBasicView;
import com.huawei.wallet.pass.ticket.common.ui.view.OverseaTransitTicketBasicView;
import com.huawei.wallet.pass.ticket.common.ui.view.TicketPassStyle2BaseTopView;
import com.huawei.wallet.pass.ticket.common.ui.view.TicketPassStyle3BaseTopView;
import com.huawei.wallet.pass.ticket.coupon.ui.OverseaCouponBasicView;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketPassDetailPagerAdapter extends PagerAdapter {

    public static final String TAG = "TicketPassDetailPagerAdapter";

    /**
     * Copy of the list last given to setData; it is cleared and refilled on every call.
     */
    public List<CardViewBean> cardBeans = new ArrayList<>();

    /**
     * Page views rebuilt from cardBeans by rebuildViews; each is added to and removed from the
     * pager container as its page comes and goes.
     */
    public List<View> views = new ArrayList<>();

    public Activity activity;

    public TicketPassDetailPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    private View getItemView(ViewGroup container, int position) {
        LogC.info(TAG, "getItemView position : " + position);
        // position must be below views.size(), which is the count getCount reports to the pager.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    /**
     * rebuild top view list
     */
    private void rebuildViews() {
        // Each bean adds at most one view, since a pass group matches only one branch.
        // Coupon_reduction beans and other ticket_exhibition types add an empty placeholder page,
        // so views stay at the same index as cardBeans; unmatched groups add none.
        views.clear();
        for (CardViewBean bean : cardBeans) {
            String cardPassType = bean.getCardPassType();
            // The pass group decides the view class, and within ticket_exhibition the exact pass
            // type then picks the view style.
            String passGroup = PassUtil.getPassGroup(activity, cardPassType);
            LogC.debug(TAG, "resetViews passType # passGroup : " + cardPassType + "#" + passGroup);
            if ("ticket_exhibition".equals(passGroup)) {
                if ("hwpass.huawei.membercenter.pass.ticket".equals(cardPassType)) {
                    TicketPassStyle2BaseTopView ticketPassBasicTopView = new TicketPassStyle2BaseTopView(activity);
                    TicketPassDetailDataViewController.setMemberCenterViewData(activity, ticketPassBasicTopView, bean);
                    views.add(ticketPassBasicTopView);
                } else if ("hwpass.huawei.alliance.ticket".equals(cardPassType)
                        || "hwpass.huawei.ticket.pass.developersticket".equals(cardPassType)) {
                    TicketPassStyle3BaseTopView ticketPassBasicTopView = new TicketPassStyle3BaseTopView(activity);
                    TicketPassDetailDataViewController.setDevelopViewData(activity, ticketPassBasicTopView, bean);
                    views.add(ticketPassBasicTopView);
                } else {
                    LogC.info(TAG, "resetViews other group");
                    views.add(new View(activity));
                }
            }

            // continue skips the remaining group checks for this bean once its placeholder page is
            // added.
            if ("coupon_reduction".equals(passGroup)) {
                LogC.info(TAG, "resetViews vmall coupon no detail continue");
                views.add(new View(activity));
                continue;
            }

            // Scenic spot passes use the same event ticket view as ticket_event_oversea passes.
            if ("ticket_scenicspot".equals(passGroup)) {
                OverseaEventTicketBasicView overseaEventTicketBasicView = new OverseaEventTicketBasicView(activity);
                overseaEventTicketBasicView.setEventTicketData(bean);
                views.add(overseaEventTicketBasicView);
            }

            if ("coupon_offers_oversea".equals(passGroup)) {
                OverseaCouponBasicView overseaCouponBasicView = new OverseaCouponBasicView(activity);
                overseaCouponBasicView.setCouponData(bean);
                views.add(overseaCouponBasicView);
            }

            if ("ticket_boardingpass_oversea".equals(passGroup)) {
                OverseaBoardingTicketBasicView overseaBoardingTicketBasicView = new OverseaBoardingTicketBasicView(
                        activity);
                overseaBoardingTicketBasicView.setBoardingTicketData(bean);
                views.add(overseaBoardingTicketBasicView);
            }

            if ("ticket_transit_oversea".equals(passGroup)) {
                OverseaTransitTicketBasicView overseaTransitTicketBasicView = new OverseaTransitTicketBasicView(
                        activity);
                overseaTransitTicketBasicView.setTransitTicketData(bean);
                views.add(overseaTransitTicketBasicView);
            }

            if ("ticket_event_oversea".equals(passGroup)) {
                OverseaEventTicketBasicView overseaEventTicketBasicView = new OverseaEventTicketBasicView(activity);
                overseaEventTicketBasicView.setEventTicketData(bean);
                views.add(overseaEventTicketBasicView);
            }
        }
        // Padding is applied here because every view was just created without it.
        applyColumnPadding();
    }

    /**
     * apply column padding to views
     */
    public void applyColumnPadding() {
        // Each side gets 16 dp of padding on a twelve-column layout, half that on eight columns
        // and none otherwise; if dpToPx gives 45 px, eight columns get 22 px per side, because
        // integer division drops the remainder.
        HwColumnSystem hwColumnSystem = new HwColumnSystem(activity, 3);
        int horizontalPadding = UiUtil.dpToPx(activity, 16.0f);
        boolean isTwelveColumnLayout = UiUtil.isTwelveColumnLayout(hwColumnSystem);
        boolean isEightColumnLayout = UiUtil.isEightColumnLayout(hwColumnSystem);
        for (View view : views) {
            if (isTwelveColumnLayout) {
                view.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            } else if (isEightColumnLayout) {
                view.setPadding(horizontalPadding / 2, 0, horizontalPadding / 2, 0);
            } else {
                view.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * get top view list
     *
     * @return top view list
     */
    public List<View> getViews() {
        return views;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in views and can be attached again by instantiateItem.
        container.removeView((View) object);
    }

    /**
     * update data
     *
     * @param cardViewBeans card bean list
     */
    public void setData(List<CardViewBean> cardViewBeans) {
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // pager; a null list just empties it.
        cardBeans.clear();
        if (cardViewBeans != null) {
            cardBeans.addAll(cardViewBeans);
        }
        LogC.info(TAG, "setData cardViewBeans size : " + cardBeans.size());
        // Views are rebuilt before notifyDataSetChanged, so getCount already reports the new page
        // count when the pager asks.
        rebuildViews();
        notifyDataSetChanged();
    }

    /**
     * get pager count
     *
     * @return count
     */
    @Override
    public int getCount() {
        // Counts views, not cardBeans, so a card whose pass group builds no view adds no page.
        return views == null ? 0 : views.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager treat every existing page as gone on each
        // notifyDataSetChanged, so all pages are recreated from the new views list.
        return POSITION_NONE;
    }

    /**
     * instantiate card item
     *
     * @param container container
     * @param position  index
     * @return item view
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return getItemView(container, position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so a reference comparison is
        // enough.
        return view == object;
    }
}
