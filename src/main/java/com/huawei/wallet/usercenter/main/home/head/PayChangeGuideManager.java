/*
 * Shows a coach-mark overlay over the balance item in the home header until it is dismissed. It is
 * one instance per process: a caller hands over the overlay layout and an optional bottom view
 * with setCoinGuideLayout, and turns the guide on or off with setHomeFragmentShow. initCoinGuide
 * checks a stored preference, that flag and the balance item's visibility. If they all pass, it
 * puts a copy of the item over the original's screen position and clears the header background.
 * Tapping the copy or the "known" view calls resetCoinGuide, which restores the header, hides the
 * overlay and stores false, so later calls keep it hidden. setMonirInfo keeps the copy's balance
 * text in step with the real item.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.huawei.pay.util.Util;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mainpageview.bean.TopItemInfo;
import com.huawei.wallet.customview.mainpageview.view.WalletTopContentContainsView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;

public class PayChangeGuideManager {
    /**
     * view tag of the pay change top item.
     */
    public static final int CHANGE_VIEW_TAG = 256;
    /**
     * Optional; when set, the "known" view is raised above it.
     */
    private View bottomView;
    /**
     * Null until setCoinGuideLayout runs; until then initCoinGuide returns without doing anything.
     */
    private RelativeLayout coinGuideLayout;
    private boolean homeFragmentShow = true;
    /**
     * The copy shown in the overlay; null until the guide has been built once, so setMonirInfo
     * skips it before then.
     */
    private TopItemInfo coinGuideItem;
    private Context context;
    private static final Object lock = new Object();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PayChangeGuideManager instance;

    public static PayChangeGuideManager getInstance(Context context) {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    // Keeps the application context rather than the caller's, so the singleton
                    // does not keep a passed Activity alive.
                    instance = new PayChangeGuideManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private PayChangeGuideManager(Context context) {
        this.context = context;
    }

    public void setCoinGuideLayout(RelativeLayout coinGuideLayout, View bottomView) {
        this.coinGuideLayout = coinGuideLayout;
        this.bottomView = bottomView;
    }

    public void setHomeFragmentShow(boolean isHomeFragmentShow) {
        homeFragmentShow = isHomeFragmentShow;
    }

    /**
     * init coin guide
     *
     * @param activity       context
     * @param topView        WalletTopContentContainsView
     * @param bgPicManager   HomeHeadBgPicManager
     * @param isHomeFragment isHomeFragment
     */
    public void initCoinGuide(final Activity activity, final WalletTopContentContainsView topView,
                              final HomeHeadBgPicManager bgPicManager, boolean isHomeFragment) {
        if (null == coinGuideLayout) {
            LogC.w("PayChangeGuideManager", "coinGuideLayout is null", false);
            return;
        }
        // The preference defaults to false, so the guide stays hidden unless it was stored as
        // true.
        if (!NFCPreferences.getInstance(context).getBoolean("whether_show_coin_guide", false)
                || !homeFragmentShow) {
            LogC.i("PayChangeGuideManager", "coin guide had showed or HomeFragmentShow is " + homeFragmentShow,
                    false);
            coinGuideLayout.setVisibility(View.GONE);
            return;
        }
        // Finds the balance item by the tag that HomeHeadViewManager gave it.
        final TopItemInfo changeItemInfo = topView.getViewByTag(CHANGE_VIEW_TAG);
        if (null == changeItemInfo || changeItemInfo.getVisibility() != View.VISIBLE) {
            LogC.i("PayChangeGuideManager", "change is not visible,not show guide", false);
            coinGuideLayout.setVisibility(View.GONE);
            return;
        }
        View topImgView = changeItemInfo.getTopImgView();
        int[] location = new int[2];
        // The position is taken in screen coordinates, and the overlay margins below are computed
        // from it.
        topImgView.getLocationOnScreen(location);
        int viewWidth = topImgView.getMeasuredWidth();
        int viewHeight = topImgView.getMeasuredHeight();
        RelativeLayout coinLayout = coinGuideLayout.findViewById(R.id.lcg_rl_coin);
        // Removes the previous copy so repeated calls do not stack icons.
        if (coinLayout.getChildCount() != 0) {
            coinLayout.removeAllViews();
        }
        // Tapping the copy first dismisses the guide and then forwards the tap to the original
        // item's listener, so it acts like the real item.
        coinGuideItem = copyItemInfo(changeItemInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogC.i("PayChangeGuideManager", "coin guide click ,item click", false);
                resetCoinGuide(activity, topView);
                if (null != changeItemInfo.getClickListener()) {
                    changeItemInfo.getClickListener().onClick(v);
                }
            }
        }, isHomeFragment);
        coinGuideItem.setTextColors(Color.parseColor("#000000"), Color.parseColor("#80000000"));
        coinGuideItem.setVisibility(View.VISIBLE);
        // The icon is added as a square whose side is the original's height.
        coinLayout.addView(coinGuideItem.getTopImgView(), new LayoutParams(viewHeight, viewHeight));

        LogC.i("PayChangeGuideManager", "initCoinGuide locations.x is " + location[0] + " locations.y is "
                + location[1] + " width is " + viewWidth + " height is " + viewHeight, false);
        ImageView iv_notice = coinGuideLayout.findViewById(R.id.lcg_iv_notice);
        View iv_known = coinGuideLayout.findViewById(R.id.lcg_iv_known);
        LayoutParams layoutParams = (LayoutParams) coinLayout.getLayoutParams();
        // The container wraps the square icon plus its padding; for example, padding of 10 on each
        // side and a height of 48 give 68.
        layoutParams.width = coinLayout.getPaddingLeft() + viewHeight + coinLayout.getPaddingRight();
        layoutParams.height = coinLayout.getPaddingTop() + viewHeight + coinLayout.getPaddingBottom();
        // Subtracting the top padding puts the icon, not the container, at the original's screen
        // y.
        layoutParams.topMargin = Math.abs(location[1]) - coinLayout.getPaddingTop();
        if (RtlUtil.isRtlLayout()) {
            iv_notice.setImageResource(R.drawable.coin_guide_notice_rtl);
            // Centers the square of side h over a view of width w; for example x 100, top padding
            // 10, h 48, w 40 gives 100 - 10 - 4 = 86.
            layoutParams.setMarginEnd(Math.abs(location[0]) - coinLayout.getPaddingTop() - (viewHeight - viewWidth) / 2);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            iv_notice.setImageResource(R.drawable.coin_guide_notice);
            layoutParams.setMarginStart(Math.abs(location[0]) - coinLayout.getPaddingTop() - (viewHeight - viewWidth) / 2);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        LayoutParams noticeLayoutParams = (LayoutParams) iv_notice.getLayoutParams();
        // The notice image starts at the vertical middle of the item: y plus half the height.
        noticeLayoutParams.topMargin = Math.abs(location[1]) + viewHeight / 2;

        if (null != bottomView) {
            LayoutParams knownLayoutParams = (LayoutParams) iv_known.getLayoutParams();
            int marginBottom = 0;
            if (bottomView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                marginBottom = ((RelativeLayout.LayoutParams) bottomView.getLayoutParams()).bottomMargin;
            }
            // Raises "known" above the bottom view: its measured height plus 24 dp plus its bottom
            // margin; for example 150 px + 72 px (24 dp at density 3) + 0 = 222.
            int bottomMrginSum = bottomView.getMeasuredHeight() + Util.dip2px(context, 24f) + marginBottom;
            knownLayoutParams.bottomMargin = bottomMrginSum;
        }

        coinGuideLayout.requestLayout();
        iv_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogC.i("PayChangeGuideManager", "coin guide click", false);
                resetCoinGuide(activity, topView);
                // After dismissal the header background picture is loaded again.
                bgPicManager.loadData();
            }
        });

        // The header background is cleared while the guide shows, and resetCoinGuide restores it
        // to 255.
        topView.setBackGroundAlpha(0);
        //start dark-light theme guide
        if (!BaseActionBarUtil.getDarkTheme(context)) {
            topView.setTopTextAndFuntionNormal(activity);
        } else {
            topView.setTopTextAndFuntionInfo(activity);
        }

        coinGuideLayout.setVisibility(View.VISIBLE);
    }

    /**
     * setMonirInfo
     *
     * @param notifyBalance balance value
     */
    public void setMonirInfo(String notifyBalance) {
        if (null != coinGuideItem) {
            coinGuideItem.setMinorText(notifyBalance);
        } else {
            LogC.i("PayChangeGuideManager", "mTopItemInfo is null", false);
        }
    }

    private TopItemInfo copyItemInfo(TopItemInfo topItemInfo, View.OnClickListener listener, boolean isHomeFragment) {
        TopItemInfo copyItemInfo;
        // The copy takes the minor text string when there is one, and otherwise the minor text
        // resource.
        if (!TextUtils.isEmpty(topItemInfo.getMinorText())) {
            copyItemInfo = new TopItemInfo(context, topItemInfo.getIconRes(), topItemInfo.getMainTextRes(),
                    topItemInfo.getMinorText(), topItemInfo.getVisibility(), listener, isHomeFragment);
        } else {
            copyItemInfo = new TopItemInfo(context, topItemInfo.getIconRes(), topItemInfo.getMainTextRes(),
                    topItemInfo.getMinorTextRes(), topItemInfo.getVisibility(), listener, isHomeFragment);
        }
        copyItemInfo.setTipsText(topItemInfo.getTipsText());
        copyItemInfo.setBackgroundRes(topItemInfo.getBackgroundRes());
        copyItemInfo.setViewTag(topItemInfo.getViewTag());
        return copyItemInfo;
    }

    private void resetCoinGuide(Activity activity, WalletTopContentContainsView topView) {
        topView.setBackGroundAlpha(255);
        // Restores the text style that matches the header's current background.
        if (topView.getShowWhiteRes()) {
            topView.setTopTextAndFuntionInfo(activity);
        } else {
            topView.setTopTextAndFuntionNormal(activity);
        }
        coinGuideLayout.setVisibility(View.GONE);
        // Storing false makes every later initCoinGuide call hide the overlay.
        NFCPreferences.getInstance(context).putBoolean("whether_show_coin_guide", false);
    }

}
