/*
 * Builds the full-width card group in two shapes chosen by device: an RLI row layout for pads and
 * for foldables whose screen status is open, and a two-row layout for phones and closed foldables.
 * createContentView inflates the chosen layout and calls setViewScale, which sizes the rows from
 * the window width through calculateItemWidth and updateUpLayout using a 152:102 card ratio.
 * setServiceCardGroupData builds a horizontally scrolling row of cards itself when the device is
 * open or a pad, and otherwise hands binding to the parent class. The configuration from the
 * latest onConfigurationChanged is stored and fed to the status checks in setViewScale and
 * setServiceCardGroupData, and that method rebuilds the content and binds the saved list again.
 */
package com.huawei.wallet.customview.servicecardgroup.tiangroup;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.columnscomplex.DoubleColumnsComplexCardView;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * TianGroupView 通栏模式
 */
public class TianGroupView extends AbstractServiceCardGroupView implements View.OnClickListener {
    public static final String TAG = "TianGroupView";
    public static final int BASE_WIDTH = 152;
    /**
     * Reference card width and height; every row and card height is width * 102 / 152.
     */
    public static final int BASE_HEIGHT = 102;
    public LinearLayout upLayout;
    public LinearLayout downLayout;
    public List<BaseServiceCardBean> dataList = new ArrayList<>();
    /**
     * Stays null until the first onConfigurationChanged, which stores the new configuration here
     * before rebuilding so the open-state checks see it.
     */
    public Configuration configuration = null;

    public View rootView;

    /**
     * TianGroupView
     *
     * @param context context
     */
    public TianGroupView(Context context) {
        this(context, null);
    }

    /**
     * TianGroupView
     *
     * @param context content
     * @param attrs   attrs
     */
    public TianGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * TianGroupView
     *
     * @param context      Context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public TianGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 计算通栏卡片尺寸
     *
     * @param base   base
     * @param height height
     * @param width  width
     * @return int
     */
    private int scaleValue(int base, int height, int width) {
        // E.g. scaleValue(228, 152, 102) = 23256 / 152 = 153, the height of a 228 px wide card.
        return base * width / height;
    }

    private void setViewScale(View view) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "view is null.", false);
            return;
        }
        int width = UiUtil.getWindowMetrics(context).widthPixels;
        boolean isPad = UiUtil.isPad(context);
        // Open status is read with the stored configuration, so after a change the new state
        // decides the sizes.
        boolean isOpenStatus = (1 == UiUtil.getScreenStatusByConfig2(context, configuration));

        LogC.infoWithFlag(TAG, "isPad : " + isPad + " , isOpenState:" + isOpenStatus, false);
        if (isPad || isOpenStatus) {
            int tianCardsNums = 4;
            // pad横屏，通栏数量为6
            if (isPad && 1 == UiUtil.getPadOrientation(context)) {
                LogC.infoWithFlag(TAG, "pad land", false);
                // A pad in landscape (orientation 1) fits six cards per screen instead of four.
                tianCardsNums = 6;
            }
            int cardWidth = calculateItemWidth(width, tianCardsNums);
            // The extra 24 dp of row width is added only for open foldables, not for pads.
            updateUpLayout(cardWidth, tianCardsNums, !isPad);
        } else {
            LogC.infoWithFlag(TAG, "this is CLOSE_STATUS & this is phone", false);
            // Phone width loses twice the safe side distance before it is split between two cards.
            int padding = UiUtil.getSafeSideDistance() * 2;
            int cardNums = 2;
            int cardWidth = calculateItemWidth(width - padding, cardNums);
            updateUpLayout(cardWidth, cardNums, false);
            // updateUpLayout has just hidden the lower row, so it is shown again here and sized
            // like the upper one: two card widths plus one gap, with the same card height.
            if (downLayout != null) {
                int margin = getResources().getDimensionPixelSize(R.dimen.check_in_empty_text_margin_top);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) downLayout.getLayoutParams();
                layoutParams.width = cardWidth * cardNums + margin;
                layoutParams.height = scaleValue(cardWidth, BASE_WIDTH, BASE_HEIGHT);
                downLayout.setWeightSum(cardNums);
                downLayout.setVisibility(View.VISIBLE);
                downLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public View createContentView(Context context) {
        // Foldables choose by screen status, checked here without the stored configuration; pads
        // always get the RLI layout and other phones the two-row layout.
        if (WalletPhoneStateUtil.isFoldableDevice()) {
            // TAH/RLI打开状态 展示RLI样式
            if (1 == UiUtil.getScreenStatusByConfig2(this.context, null)) {
                LogC.info(TAG, "getServiceCardGroupRootView is TAH/RLI open");
                rootView = View.inflate(context, R.layout.tian_group_rli_layout, null);
            } else {
                // TAH/RLI关闭状态 展示柱卡样式
                LogC.info(TAG, "getServiceCardGroupRootView is TAH/RLI close");
                rootView = View.inflate(context, R.layout.tian_group_layout, null);
                // downLayout is assigned only for the two-row layout; the RLI paths leave the
                // field as it was.
                downLayout = rootView.findViewById(R.id.tian_down_layout);
            }
        } else if (UiUtil.isPad(context)) {
            // PAD 展示RLI样式
            LogC.info(TAG, "getServiceCardGroupRootView is pad orientation landscape");
            rootView = View.inflate(context, R.layout.tian_group_rli_layout, null);
        } else {
            // phone 展示柱卡样式
            LogC.info(TAG, "getServiceCardGroupRootView is phone");
            rootView = View.inflate(context, R.layout.tian_group_layout, null);
            downLayout = rootView.findViewById(R.id.tian_down_layout);
        }
        // upLayout must be set before setViewScale, which resizes it through updateUpLayout.
        upLayout = rootView.findViewById(R.id.tian_up_layout);
        setViewScale(rootView);

        // titleView和subTitleView
        subTitleView = rootView.findViewById(R.id.goods_card_head_text);
        subTitleView.setText(subTitleResId);
        titleView = rootView.findViewById(R.id.arrow_more_text);
        titleView.setText(titleResId);
        return rootView;
    }

    @Override
    public void updateTitleText() {
        // Re-applies the current title resource ids, e.g. after setCardGroupTitleId; views not yet
        // created are skipped.
        if (subTitleView != null) {
            subTitleView.setText(subTitleResId);
        }

        if (titleView != null) {
            titleView.setText(titleResId);
        }
    }

    @Override
    public void initAttributes(AttributeSet attributeSet, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.GoodsCardViewGroupAttrs, defStyle, 0);
        try {
            alwaysShowMoreWhenOverflow = typedArray.getBoolean(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsShowArrow, false);
            alwaysShowMore = typedArray.getBoolean(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsAlwaysShowArrow, false);
            subTitleResId = typedArray.getResourceId(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupTitle, R.string.card_type);
            titleResId = typedArray.getResourceId(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupMoreText, R.string.card_type);

            LogC.infoWithFlag(TAG, "cardGroupTitleId is " + subTitleResId + ", isShowArrow is " + alwaysShowMoreWhenOverflow, false);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public Integer getArrowViewId() {
        return R.id.arrow_more_layout;
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        // The default card count is four in every mode.
        return 4;
    }

    public final int calculateItemWidth(int parentWidth, int itemNum) {
        // Zero or negative counts return width 0 instead of dividing by zero.
        if (itemNum < 1) {
            LogC.error(TAG, "calItemWidth --- numItem: " + itemNum);
            return 0;
        }
        int totalMargin = (itemNum - 1)
                * getResources().getDimensionPixelSize(R.dimen.check_in_empty_text_margin_top);
        int totalPadding = 2 * getResources().getDimensionPixelSize(R.dimen.dim_margin_16);
        // Available width is the parent width minus a 16-margin on each side minus one gap between
        // each pair of cards; e.g. 1080 - 96 - 3 * 24 = 912 for four cards with 48 px margins and
        // 24 px gaps, giving 228 px each, with any remainder dropped.
        int totalAdjust = parentWidth - totalPadding - totalMargin;
        int cardWidth = totalAdjust / itemNum;
        return cardWidth;

    }

    public final void updateUpLayout(int itemWidth, int itemNum, boolean madePadding) {
        int margin = getResources().getDimensionPixelSize(R.dimen.check_in_empty_text_margin_top);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) upLayout.getLayoutParams();
        // Row width is the cards plus the gaps between them: 4 * 228 + 3 * 24 = 984 px with the
        // example values.
        layoutParams.width = itemWidth * itemNum + margin * (itemNum - 1);
        if (madePadding) {
            layoutParams.width += UiUtil.dpToPx(context, 24);
        }
        layoutParams.height = scaleValue(itemWidth, BASE_WIDTH, BASE_HEIGHT);
        upLayout.setLayoutParams(layoutParams);
        upLayout.setWeightSum(itemNum);
        // Hides the lower row on every call; the phone branch of setViewScale shows it again
        // afterwards.
        if (downLayout != null) {
            downLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.infoWithFlag(TAG, "TianGroupView onConfigurationChanged", false);
        // Stored before the rebuild so setViewScale and setServiceCardGroupData see the new state.
        configuration = newConfig;
        if (dataList != null && rootView != null) {
            // Only the root view is swapped, not other children; with no root view yet, nothing is
            // rebuilt.
            this.removeView(rootView);
            addView(initContentView());
            setServiceCardGroupData(dataList);
        }
    }

    public void setCardGroupTitleId(int cardGroupTitleId) {
        // Changes only the id; the shown text changes after updateTitleText or a rebuild.
        subTitleResId = cardGroupTitleId;
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> data) {
        // Null or empty input hides the group and keeps the previous dataList for later rebuilds.
        if (data == null || data.isEmpty()) {
            LogC.infoWithFlag(TAG, "dataList is null, and view will be gone", false);
            this.setVisibility(View.GONE);
            return;
        }
        dataList = data;
        this.setVisibility(View.VISIBLE);
        serviceCardViews.clear();
        serviceCardBeans.clear();
        serviceCardBeans.addAll(data);
        // The open state also uses the stored configuration.
        boolean rliStatus = WalletPhoneStateUtil.isOpenState(context, configuration);
        boolean isPad = UiUtil.isPad(context);
        LogC.info(TAG, "setServiceCardGroupData isOpenState : " + rliStatus + " , isPad :" + isPad);
        if (rliStatus || isPad) {
            LinearLayout upContentLayout = rootView.findViewById(R.id.rli_tian_up_content);
            RliHorizontalScrollView upScrollView = rootView.findViewById(R.id.rli_tian_up_layout);
            View moreArrowLayout = this.findViewById(R.id.arrow_more_layout);

            // Without the RLI content container, binding falls back to the parent class, after the
            // lists have been reset here.
            if (upContentLayout == null) {
                super.setServiceCardGroupData(data);
                return;
            }
            upContentLayout.removeAllViews();
            moreArrowLayout.setVisibility(GONE);

            //数据小于等于4条，禁止滚动
            if (data.size() > 0 && data.size() <= 4) {
                // Up to four cards the row cannot scroll; five or more may. Data is non-empty
                // here, so one branch always runs.
                upScrollView.setAllowScroll(false);
            } else if (data.size() > 4) {
                upScrollView.setAllowScroll(true);
            }
            int width = UiUtil.getWindowMetrics(context).widthPixels;
            int margin = getResources().getDimensionPixelSize(R.dimen.check_in_empty_text_margin_top);
            // Cards use the four-per-screen width, or six on a landscape pad, matching
            // setViewScale.
            int fixedCardWidth = calculateItemWidth(width, 4);
            if (isPad) {
                if (1 == UiUtil.getPadOrientation(context)) {
                    LogC.info(TAG, "setServiceCardGroupData---pad---land");
                    fixedCardWidth = calculateItemWidth(width, 6);
                }
            }
            int fixedCardHeight = scaleValue(fixedCardWidth, BASE_WIDTH, BASE_HEIGHT);
            for (int i = 0; i < data.size(); i++) {
                LinearLayout.LayoutParams aspParams = new LinearLayout.LayoutParams(fixedCardWidth, fixedCardHeight);
                DoubleColumnsComplexCardView doubleColumnsComplexRecyclerView = new DoubleColumnsComplexCardView(context);
                View divideTwoV = new View(context);
                // The spacer is a square of the same gap size used in the width math, added after
                // every card including the last.
                divideTwoV.setLayoutParams(new LinearLayout.LayoutParams(margin, margin));
                doubleColumnsComplexRecyclerView.setLayoutParams(aspParams);
                doubleColumnsComplexRecyclerView.setOnClickListener(this);
                doubleColumnsComplexRecyclerView.setCardData(data.get(i));
                serviceCardViews.add(doubleColumnsComplexRecyclerView);
                // Ids follow 100000000 * (i + 1) + i + 1: the first card gets 100000001, the
                // second 200000002.
                doubleColumnsComplexRecyclerView.setId(100000000 * (i + 1) + i + 1);
                upContentLayout.addView(doubleColumnsComplexRecyclerView);
                upContentLayout.addView(divideTwoV);
            }
        } else {
            super.setServiceCardGroupData(data);
        }
    }

    @Override
    public void setViewVisible(int cardNums) {
        // Parent visibility handling runs first; then the lower row, when present, is shown only
        // for more than two cards.
        super.setViewVisible(cardNums);
        if (downLayout != null) {
            if (cardNums <= 2) {
                LogC.infoWithFlag(TAG, "tianDownLayout is gone", false);
                downLayout.setVisibility(View.GONE);
            } else {
                LogC.infoWithFlag(TAG, "tianDownLayout is visible", false);
                downLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
