/*
 * Controls a top recommendation card on the recharge screen. It fills the card from goods-matching
 * results and slides a container down by 42 dp, or back, as the user drags at the top of a scroll
 * view. onGoodsLoaded converts the goods to RechargeTopAdBean, reports exposure of the first one
 * and posts showTopAd, which shows or hides the card. handleTouch turns down and move events into
 * a vertical delta. handleScroll and the up arrow call animateToState, which moves the container
 * between state 1 and state 2 and locks the scroll view's touches until the next down event.
 */
package com.huawei.wallet.usercenter.recharge;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mainpageview.view.NewWalletHomeNestedScrollView;
import com.huawei.wallet.customview.recharge.RechargeTopAdBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeTopAdManager
{
    public static final long DOUBLE_CLICK_INTERVAL = 800L;
    
    public static final String DOUBLE_CLICK_KEY = "recharge_double_click_more_service";
    
    public static final int SLIDE_OFFSET_DP = 42;
    
    public static final String TAG = "RechargeTopAdManager";
    
    public static final String TOP_AD_KEY = "wallet_recharge_top_ad";
    
    public static final int MIN_OFFSET_DP = 36;
    
    /**
     * Minimum drag, in the pixel units MotionEvent coordinates use, before handleScroll changes
     * state.
     */
    public static final int SCROLL_THRESHOLD = 20;
    
    public static final int ANIMATION_DURATION_MS = 250;
    
    /**
     * Installed on the scroll view by setTouchEnabled. Returning true consumes the touch, so the
     * scroll view ignores touches while touchEnabled is false.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            return !touchEnabled;
        }
    };
    
    public Activity activity;
    
    public HwAdvancedCardView cardView;
    
    public LinearLayout container;
    
    public int deltaX;
    
    public int deltaY;
    
    /**
     * Position of the last ACTION_DOWN; each move delta is measured from here, not from the
     * previous move.
     */
    public int downX;
    
    public int downY;
    
    /**
     * 1 means the container is shifted down by 42 dp and 2 means its translationY is 0. It starts
     * at 2, so the first qualifying downward drag at the top moves it to 1.
     */
    public int state = 2;
    
    public RechargeTopAdBean topAdBean;
    
    public RechargeTopAdView topAdView;
    
    public boolean touchEnabled = true;
    
    public NewWalletHomeNestedScrollView scrollView;
    
    public RechargeTopAdManager(Activity activity,
        HwAdvancedCardView cardView,
        RechargeTopAdView topAdView,
        NewWalletHomeNestedScrollView scrollView,
        LinearLayout container)
    {
        this.activity = activity;
        this.cardView = cardView;
        this.topAdView = topAdView;
        this.scrollView = scrollView;
        // 2 is View.OVER_SCROLL_NEVER.
        scrollView.setOverScrollMode(2);
        this.container = container;
        this.topAdView.setOnItemClickListener(
            new RechargeTopAdView.OnItemClickListener()
            {
                @Override
                public void onItemClick(RechargeTopAdBean rechargeTopAdBean)
                {
                    // The ad is rebuilt as a BaseServiceCardBean so RechargeUtil can open it like
                    // a service card, with both redirect and sub-redirect set to the web address.
                    // The click report is sent only when a jump is attempted, not for a dropped
                    // repeat tap.
                    if (WalletDoubleClickUtil.isDoubleClick(DOUBLE_CLICK_KEY,
                        DOUBLE_CLICK_INTERVAL))
                    {
                        LogC.errorWithOption(TAG,
                            "dealTopAdBean isDoubleClick, return",
                            false);
                    }
                    else
                    {
                        BaseServiceCardBean recommendGoodsBean =
                            new BaseServiceCardBean();
                        recommendGoodsBean.setDicName(
                            rechargeTopAdBean.getDicName());
                        recommendGoodsBean.setServiceCardId(
                            rechargeTopAdBean.getServiceCardId());
                        recommendGoodsBean.setStyleIdentifier(
                            rechargeTopAdBean.getStyleIdentifier());
                        recommendGoodsBean.setRedirectName(
                            rechargeTopAdBean.getWebTitle());
                        recommendGoodsBean.setRedirectUrl(
                            rechargeTopAdBean.getWebAddressUrl());
                        recommendGoodsBean.setSubRedirectUrl(
                            rechargeTopAdBean.getWebAddressUrl());
                        RechargeUtil.jumpFromServiceCard(activity,
                            recommendGoodsBean);
                        RecommendGoodsReportUtil.reportEvent("RECOM_CLICK",
                            rechargeTopAdBean);
                    }
                }
            });
        this.topAdView.setOnUpArrowClickListener(
            new RechargeTopAdView.OnClickUpArrowListener()
            {
                @Override
                public void onUpArrowClick()
                {
                    // Uses the same DOUBLE_CLICK_KEY as the item click, so both taps go through
                    // one repeat check.
                    if (WalletDoubleClickUtil.isDoubleClick(DOUBLE_CLICK_KEY,
                        DOUBLE_CLICK_INTERVAL))
                    {
                        LogC.errorWithOption(TAG,
                            "onUpClick isDoubleClick, return",
                            false);
                    }
                    else
                    {
                        animateToState(2, Boolean.TRUE);
                    }
                }
            });
        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) this.cardView.getLayoutParams();
        // A negative bottom margin of 78 dp on the card pulls the following content up under it.
        layoutParams.bottomMargin = UiUtil.dipToPx(this.activity, -78.0F);
        this.cardView.setLayoutParams(layoutParams);
    }
    
    /**
     * Returns at once when already in the requested state, so repeated move events do not restart
     * the animation. State 1 animates translationY from 0 to 42 dp and state 2 from 42 dp to 0.
     * Touches are locked first and stay locked until handleTouch sees the next ACTION_DOWN. state
     * and the ad view's status change immediately, not when the animation ends; isAnim selects 250
     * or 0 as the duration.
     */
    public final void animateToState(int currentState, Boolean isAnim)
    {
        if (currentState == this.state)
        {
            return;
        }
        float slideOffset = 0.0F;
        float slideOffsetEnd = UiUtil.dipToPx(this.activity, 42.0F);
        if (currentState == 1)
        {
            slideOffsetEnd = UiUtil.dipToPx(this.activity, 42.0F);
        }
        if (currentState == 2)
        {
            slideOffset = UiUtil.dipToPx(this.activity, 42.0F);
            slideOffsetEnd = 0.0F;
        }
        setTouchEnabled(false);
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(container,
            "translationY",
            new float[] {slideOffset, slideOffsetEnd});
        translateAnimation.start();
        topAdView.setTopViewVisibleStatus(currentState);
        state = currentState;
        translateAnimation.setDuration(isAnim.booleanValue() ? 250L : 0L);
    }
    
    /**
     * The listener reads touchEnabled on every event, so flipping the flag is what locks or
     * unlocks the scroll view.
     */
    public final void setTouchEnabled(boolean isEnabled)
    {
        touchEnabled = isEnabled;
        scrollView.setOnTouchListener(touchListener);
    }
    
    public final void showTopAdOnUi(List<RechargeTopAdBean> topAdBeans)
    {
        activity.runOnUiThread(() -> showTopAd(topAdBeans));
    }
    
    /**
     * A null or empty goods list becomes an empty bean list, which showTopAd turns into a hidden
     * card. Exposure is reported only for the first bean, the one showTopAd displays; the UI work
     * is posted to the UI thread.
     */
    public final void handleGoodsData(List<GoodsMatchInfo> goodsMatchInfos)
    {
        List<RechargeTopAdBean> topAdBeans = new ArrayList<>();
        if (!ListUtils.isEmpty(goodsMatchInfos))
        {
            topAdBeans = RecommendGoodsUtil.convertGoods("WALLET_RECHARGE_TOPADVIEW",
                goodsMatchInfos,
                RechargeTopAdBean.class);
        }
        if (!ListUtils.isEmpty(topAdBeans)) {
            RecommendGoodsReportUtil.reportExposure(topAdView, topAdBeans.get(0));
        }
        showTopAdOnUi(topAdBeans);
    }
    
    /**
     * 展示顶部商品
     *
     * @param topAdBeans topAd
     */
    public final void showTopAd(List<RechargeTopAdBean> topAdBeans)
    {
        // Only the first bean is shown and kept in topAdBean; any others are ignored.
        if (ListUtils.isEmpty(topAdBeans))
        {
            cardView.setVisibility(View.GONE);
            LogC.errorWithOption(TAG, "topAdBeans is empty", false);
            return;
        }

        topAdBean = topAdBeans.get(0);

        cardView.setVisibility(View.VISIBLE);
        topAdView.setTopAdBean(topAdBean);
    }
    
    /**
     * 获取顶部广告数据
     *
     * @param goodsMatchInfos data
     */
    public void onGoodsLoaded(List<GoodsMatchInfo> goodsMatchInfos)
    {
        LogC.infoWithOption(TAG, "loadTopAdData callSuccess", false);
        handleGoodsData(goodsMatchInfos);
    }
    
    /**
     * 处理滑动事件
     *
     * @param motionEvent event
     */
    public void handleTouch(MotionEvent motionEvent)
    {
        // 0 is ACTION_DOWN and 2 is ACTION_MOVE; other actions are ignored. A move counts only
        // when |deltaY| > |deltaX| and the card is visible. Example: down at (100, 200) and a move
        // to (110, 230) give deltaY 30 and deltaX 10, so 30 goes to handleScroll.
        int action = motionEvent.getAction();
        if (action != 0)
        {
            if (action == 2)
            {
                int newY = (int) motionEvent.getY();
                int newX = (int) motionEvent.getX();
                deltaY = newY - downY;
                deltaX = newX - downX;
                
                boolean isScrollVertical = Math.abs(deltaY) > Math.abs(deltaX);
                if (isScrollVertical && isCardVisible())
                {
                    handleScroll(this.deltaY);
                }
            }
        }
        else
        {
            downY = (int) motionEvent.getY();
            downX = (int) motionEvent.getX();
            // A down event is the only place where the lock set by animateToState is released.
            if (!touchEnabled)
            {
                setTouchEnabled(true);
            }
        }
    }
    
    /**
     * 配置变化
     *
     * @param newConfig newConfig
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Forwarded to the ad view; the null branch only logs.
        if (topAdView != null)
        {
            topAdView.onConfigurationChanged(newConfig);
            return;
        }
        LogC.errorWithOption(TAG, "mTopAdView, return", false);
    }
    
    public final boolean isCardVisible()
    {
        return cardView.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Acts only when the scroll view is at its very top (scrollY 0); a null scroll view counts as
     * not at top. A downward drag over 20 px moves from 2 to 1, and an upward drag over 20 px
     * moves from 1 to 2. Drags within ±20 px, or in the other state, change nothing. Example:
     * deltaY 30 in state 2 moves to state 1; deltaY -15 in state 1 is ignored.
     */
    public void handleScroll(int deltaY)
    {
        boolean atTop = false;
        if (scrollView != null
            && scrollView.getScrollY() == 0)
        {
            atTop = true;
        }
        
        if (atTop)
        {
            if (deltaY > SCROLL_THRESHOLD)
            {
                if (state == 2)
                {
                    animateToState(1, Boolean.TRUE);
                }
            }
            else if (deltaY < -SCROLL_THRESHOLD)
            {
                if (state == 1)
                {
                    animateToState(2, Boolean.TRUE);
                }
            }
        }
    }
}
