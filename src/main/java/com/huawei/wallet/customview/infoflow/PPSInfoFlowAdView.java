/*
 * Shows a horizontal row of native ads from an InfoFlowBean, with a divider and a menu button that
 * opens a feedback popup. setViewValue stores the bean, then fillAdList picks limits by device
 * type and orientation. addAds copies a prefix of either the main or the sub ad list into adList
 * and tells the adapter which layout mode to use. The adapter then receives adList. adList is also
 * read by the menu click and by feedbackListener, which close its first ad and forward the result
 * to the callback and position stored by setInfoFlowFeedbacCallBack.
 */
package com.huawei.wallet.customview.infoflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.commonview.NonScrollLinearLayoutManager;
import com.huawei.wallet.customview.infoflow.adapter.PPSAppAdAdapter;
import com.huawei.wallet.customview.infoflow.bean.InfoFlowBean;
import com.huawei.wallet.customview.infoflow.util.InfoFlowPopWindow;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告填充view
 */
public class PPSInfoFlowAdView extends LinearLayout {
    public static final String TAG = "PPSInfoFlowAdView";

    /**
     * Main-ad count used on a pad or in landscape.
     */
    public static final int MAX_AD_COUNT = 4;

    /**
     * Main-ad count on a phone in portrait, and sub-ad count on a pad or in landscape.
     */
    public static final int MIN_AD_COUNT = 2;

    /**
     * Sub-ad count on a phone in portrait.
     */
    public static final int MIN_SUB_AD_COUNT = 1;

    public Context context;

    public RecyclerView recyclerView;

    public PPSAppAdAdapter adapter;

    public LinearLayoutManager layoutManager;

    public RelativeLayout menuLayout;

    public SpaceItemDecoration itemDecoration;

    public View dividerView;

    /**
     * Rebuilt by fillAdList and handed to the adapter; feedback handling only ever touches element
     * 0.
     */
    public List<INativeAd> adList = new ArrayList<>();

    public InfoFlowFeedbackCallBack feedbackCallBack;

    public InfoFlowBean infoFlowBean;

    /**
     * Passed back unchanged to the feedback callback so the caller can tell which card was
     * dismissed.
     */
    public int feedbackPosition;

    public PPSInfoFlowAdView(Context context) {
        this(context, null);
    }

    public PPSInfoFlowAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPSInfoFlowAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The inflated layout has no parent, so it is attached here as this layout's only child.
        addView(initView());
    }

    public final View initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pps_info_flow_ad_layout, null);
        recyclerView = view.findViewById(R.id.info_flow_ad_container);
        dividerView = view.findViewById(R.id.divider);

        //设置Adapter
        adapter = new PPSAppAdAdapter(context);
        recyclerView.setAdapter(adapter);

        //设置布局管理器
        layoutManager = new NonScrollLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        //设置装饰品
        initItemDecoration();

        // The menu button opens the popup; its listener relies on adList and feedbackListener,
        // which are filled in later.
        menuLayout = view.findViewById(R.id.item_menu);
        menuLayout.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View bottomView) {
                // With no ads there are no close keywords to show, so a tap does nothing except
                // the analytics report.
                if (!adList.isEmpty()) {
                    InfoFlowPopWindow.showFeedbackPopup(context, bottomView,
                            adList.get(0).getAdCloseKeyWords(), feedbackListener);
                }
                ViewClickInstrumentation.clickOnView(bottomView);
            }
        });

        return view;
    }

    /**
     * 初始化装饰品
     */
    public final void initItemDecoration() {
        // A 5 dp gap converted to pixels for the current screen density.
        int padding = UiUtil.dpToPx(context, 5.0F);
        itemDecoration = new SpaceItemDecoration(padding, 0, 0, 3);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Receives the popup's choice. Both paths report the close only on the first ad in adList,
     * then tell the registered callback that the card is dismissed.
     */
    public FeedbackCallBack feedbackListener = new FeedbackCallBack() {
        @Override
        public void onDislike() {
            adList.get(0).onAdClose(context, null);
            if (feedbackCallBack != null) {
                feedbackCallBack.onFeedback(infoFlowBean, true, feedbackPosition);
            }
        }

        @Override
        public void onDislikeWithReason(String reason) {
            // onAdClose takes a list of reasons, so the single chosen reason is wrapped in a
            // one-element list.
            List<String> reasonList = new ArrayList<>();
            reasonList.add(reason);
            adList.get(0).onAdClose(context, reasonList);
            if (feedbackCallBack != null) {
                feedbackCallBack.onFeedbackWithReason(reason, infoFlowBean, true, feedbackPosition);
            }
        }
    };

    /**
     * 分配广告
     */
    public final void fillAdList() {
        if (infoFlowBean == null) {
            LogC.e(TAG, "setDatas mInfoFlowBean is null");
            return;
        }
        // Cleared first so repeated setViewValue calls replace the shown ads instead of appending
        // to them.
        adList.clear();
        List<INativeAd> infoFlowAdList = infoFlowBean.getNativeAds();
        List<INativeAd> infoFlowSubAdList = infoFlowBean.getSubNativeAds();
        int screenStatus = UiUtil.getScreenStatusByConfig2(context, null);
        // A status of 1 is treated as landscape; any other value is laid out like a portrait
        // phone.
        boolean isLandscape = screenStatus == 1;
        if (UiUtil.isPad(context) || isLandscape) {
            addAds(infoFlowAdList, infoFlowSubAdList, MAX_AD_COUNT, MIN_AD_COUNT);
        } else {
            addAds(infoFlowAdList, infoFlowSubAdList, MIN_AD_COUNT, MIN_SUB_AD_COUNT);
        }
    }

    /**
     * 附加广告
     *
     * @param adsList 主广告
     * @param subAdsList 子广告
     * @param maxSize 限制主广告最大填充数
     * @param minSize 限制子广告最小填充数
     */
    public final void addAds(List<INativeAd> adsList, List<INativeAd> subAdsList, int maxSize, int minSize) {
        // Main ads win when there are at least maxSize of them; otherwise sub ads are used when
        // there are at least minSize. Only exactly that many are taken, never fewer, so a
        // shortfall leaves adList empty. On a pad with 3 main and 5 sub ads, 3 < 4, so the first 2
        // sub ads are shown with setLandscape(true). On a phone with the same lists, 3 ≥ 2, so the
        // first 2 main ads are shown with setLandscape(false).
        if (adsList == null) {
            if (subAdsList.size() >= minSize) {
                adList.addAll(subAdsList.subList(0, minSize));
                adapter.setLandscape(true);
            }
        } else if (subAdsList == null) {
            if (adsList.size() >= maxSize) {
                adList.addAll(adsList.subList(0, maxSize));
                adapter.setLandscape(false);
            }
        } else {
            if (adsList.size() >= maxSize) {
                adList.addAll(adsList.subList(0, maxSize));
                adapter.setLandscape(false);
            } else if (subAdsList.size() >= minSize) {
                adList.addAll(subAdsList.subList(0, minSize));
                adapter.setLandscape(true);
            } else {
                LogC.info(TAG, "phone ad count not enough");
            }
        }
    }

    /**
     * 设置分割线是否可见
     *
     * @param isVisible 若为true则显示分割线
     */
    public void setDividerVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        int visible = isVisible ? VISIBLE : GONE;
        dividerView.setVisibility(visible);
    }

    /**
     * 设置菜单按钮是否可见
     *
     * @param isVisible 若为true则菜单按钮不显示
     */
    public void setMenuVisible(boolean isVisible) {
        // The flag is inverted: true hides the menu button.
        int visible = isVisible ? GONE : VISIBLE;
        menuLayout.setVisibility(visible);
    }

    /**
     * 设置点击菜单按钮后的回调函数
     *
     * @param callBack 菜单点击后的回调
     * @param position 回调时带回的位置
     */
    public void setInfoFlowFeedbacCallBack(InfoFlowFeedbackCallBack callBack, int position) {
        this.feedbackCallBack = callBack;
        this.feedbackPosition = position;
    }


    /**
     * 设置UI内容
     *
     * @param infoFlowBean 卡片广告信息
     * @param isSpecialBackground 背景是否比较特殊
     */
    public void setViewValue(InfoFlowBean infoFlowBean, boolean isSpecialBackground) {
        if (infoFlowBean == null) {
            LogC.e(TAG, " infoFlowBean is null");
            return;
        }
        // The bean is stored before the emptiness check, so feedback uses the latest bean even if
        // no ads are refilled.
        this.infoFlowBean = infoFlowBean;
        // When both lists are empty, the method returns here, so adList and the adapter keep their
        // previous ads.
        if (ListUtils.isEmpty(infoFlowBean.getNativeAds())
                && ListUtils.isEmpty(infoFlowBean.getSubNativeAds())) {
            LogC.e(TAG, " infoFlowBean.getNativeAds() is null");
            return;
        }
        fillAdList();
        // The adapter receives the list only after fillAdList has refilled it and set the
        // landscape mode.
        adapter.setAds(adList);
        adapter.setCompact(isSpecialBackground);
    }


}
