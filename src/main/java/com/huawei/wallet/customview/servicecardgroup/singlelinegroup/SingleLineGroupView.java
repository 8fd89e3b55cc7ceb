/*
 * Lays out a group of single-line service cards whose shape depends on the screen status reported
 * by UiUtil. createContentView picks the shared RLI layout when the status is 1 and its own layout
 * otherwise, then setViewScale sizes cards to the screen width with a fixed 152:86 width-to-height
 * ratio. setServiceCardGroupData either builds one horizontally scrolling row of cards itself
 * (status 1) or leaves card binding to the parent class. The last non-empty data list is kept so
 * that onConfigurationChanged can inflate fresh content and bind it again.
 */
package com.huawei.wallet.customview.servicecardgroup.singlelinegroup;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.singleline.SingleLineCardView;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.servicecardgroup.tiangroup.RliHorizontalScrollView;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SingleLineGroupView
 */
public class SingleLineGroupView extends AbstractServiceCardGroupView implements View.OnClickListener {
    public static final String TAG = "SingleLineGroupView";

    public static final int DEFAULT_STYLE = 2;
    public static final int TODO_STYLE = 3;
    /**
     * Width and height of the reference card; a card's height is its width * BASE_HEIGHT /
     * BASE_WIDTH.
     */
    public static final int BASE_WIDTH = 152;
    public static final int BASE_HEIGHT = 86;

    public LinearLayout upLayout;
    public View rootView;
    public int groupStyle = DEFAULT_STYLE;
    /**
     * Starts empty and is replaced only by non-empty lists in setServiceCardGroupData;
     * onConfigurationChanged replays it after rebuilding.
     */
    public List<BaseServiceCardBean> dataList = new ArrayList<>();

    /**
     * SingleLineGroupView
     *
     * @param context context
     */
    public SingleLineGroupView(Context context) {
        this(context, null);
    }

    /**
     * SingleLineGroupView
     *
     * @param context context
     * @param attrs   attrs
     */
    public SingleLineGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * SingleLineGroupView
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public SingleLineGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 计算通栏卡片尺寸
     *
     * @param base base
     * @param height height
     * @param width widht
     * @return int
     */
    private int scaleValue(int base, int height, int width) {
        // Multiplies before dividing so truncation happens once: scaleValue(216, 152, 86) = 18576
        // / 152 = 122. Callers pass BASE_WIDTH as height and BASE_HEIGHT as width, which yields
        // the card height for a card width.
        return base * width / height;
    }

    /**
     * A card width is computed for every status, but only status 1 (the row container) and status
     * 2 (the first two cards) apply it to the inflated layout.
     */
    private void setViewScale(View view) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "view is null.", false);
            return;
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int margin24 = getResources().getDimensionPixelSize(R.dimen.dim_margin_24);
        int margin8 = getResources().getDimensionPixelSize(R.dimen.dim_margin_8);

        int cardWidth = 0;

        // 待办服务卡
        if (groupStyle == TODO_STYLE) {
            LogC.infoWithFlag(TAG, "this type is TODO.", false);
            return;
        }

        // 按照书架卡布局
        if (UiUtil.getScreenStatus(context) == 1) {
            LogC.infoWithFlag(TAG, "this is OPEN_STATUS", false);
            // Four cards per screen: e.g. a 1080 px width with 72 px side margins and 24 px gaps
            // gives (1080 - 144 - 72) / 4 = 216 px.
            cardWidth = (displayMetrics.widthPixels - margin24 * 2 - margin8 * 3) / 4;
            upLayout = view.findViewById(R.id.tian_up_layout);
            LinearLayout.LayoutParams upHorizontalLayout = (LinearLayout.LayoutParams) upLayout.getLayoutParams();
            // The row is four cards plus three gaps plus an extra 24 dp; its height uses the same
            // 152:86 ratio as a card.
            upHorizontalLayout.width = cardWidth * 4 + margin8 * 3 + UiUtil.dpToPx(context, 24);
            upHorizontalLayout.height = scaleValue(cardWidth, BASE_WIDTH, BASE_HEIGHT);
            upLayout.setLayoutParams(upHorizontalLayout);

            // 按照金刚位卡布局
        } else {
            LogC.infoWithFlag(TAG, "this is CLOSE_STATUS", false);
            if (UiUtil.isPad(context)) {
                LogC.infoWithFlag(TAG, "this is pad", false);
                cardWidth = (displayMetrics.widthPixels - margin24 * 2 - margin8 * 3) / 4;
            } else {
                LogC.infoWithFlag(TAG, "this is phone", false);
                // Phones fit two cards with one gap: with the same example values (1080 - 72 - 72
                // - 24) / 2 = 456 px wide and 456 * 86 / 152 = 258 px high.
                cardWidth = (displayMetrics.widthPixels - margin24 - margin24 - margin8) / 2;
            }
        }

        // Only status 2 resizes the first two cards; the third card and its spacer are hidden so
        // the row shows exactly two. Any other status leaves these cards as inflated.
        if (UiUtil.getScreenStatus(context) == 2) {
            SingleLineCardView exchangeRateCard = view.findViewById(R.id.item_0);
            SingleLineCardView fingerPrintCard = view.findViewById(R.id.item_1);
            SingleLineCardView voucherCard = view.findViewById(R.id.item_2);

            View item3Spacing = view.findViewById(R.id.item_2_spacing);

            LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) exchangeRateCard.getLayoutParams();
            leftLayoutParams.width = cardWidth;
            leftLayoutParams.height = scaleValue(cardWidth, BASE_WIDTH, BASE_HEIGHT);
            exchangeRateCard.setLayoutParams(leftLayoutParams);

            LinearLayout.LayoutParams middleLayoutParams = (LinearLayout.LayoutParams) fingerPrintCard.getLayoutParams();
            middleLayoutParams.width = cardWidth;
            middleLayoutParams.height = scaleValue(cardWidth, BASE_WIDTH, BASE_HEIGHT);
            fingerPrintCard.setLayoutParams(middleLayoutParams);

            exchangeRateCard.setVisibility(VISIBLE);
            fingerPrintCard.setVisibility(VISIBLE);
            voucherCard.setVisibility(GONE);
            item3Spacing.setVisibility(GONE);
        }
    }

    @Override
    public View createContentView(Context context) {
        int screenStatus = UiUtil.getScreenStatus(context);
        // RLI样式
        if (screenStatus == 1) {
            rootView = View.inflate(context, R.layout.tian_group_rli_layout, null);
            // 书架上样式
        } else {
            rootView = View.inflate(context, R.layout.single_line_group_layout, null);
        }
        setViewScale(rootView);

        // titleView和subTitleView
        subTitleView = rootView.findViewById(R.id.goods_card_head_text);
        // Both candidate layouts must contain the head text and more-text ids, or these lookups
        // return null and setText throws.
        subTitleView.setText(subTitleResId);
        titleView = rootView.findViewById(R.id.arrow_more_text);
        titleView.setText(titleResId);
        return rootView;
    }

    @Override
    public void initAttributes(AttributeSet attributeSet, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.GoodsCardViewGroupAttrs, defStyle, 0);
        try {
            // Defaults apply when an attribute is absent: style 2 and both arrow flags false; both
            // text ids fall back to the same string resource.
            groupStyle = typedArray.getInt(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupStyle, DEFAULT_STYLE);
            alwaysShowMoreWhenOverflow = typedArray.getBoolean(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsShowArrow, false);
            alwaysShowMore = typedArray.getBoolean(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsAlwaysShowArrow, false);
            subTitleResId = typedArray.getResourceId(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupTitle, R.string.card_type);
            titleResId = typedArray.getResourceId(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupMoreText, R.string.card_type);

            LogC.infoWithFlag(TAG, "isShowArrow is " + alwaysShowMoreWhenOverflow + "cardGroupTitleId is " + subTitleResId + "cardGroupStyle is " + groupStyle,
                    false);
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
        return groupStyle == TODO_STYLE ? 3 : 2;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.infoWithFlag(TAG, "SingleLineGroupView onConfigurationChanged", false);
        // Rebuilds the whole content for the new screen state: all children are dropped,
        // initContentView creates fresh views, and the saved list is bound again; an empty saved
        // list ends with the group hidden.
        if (dataList != null) {
            this.removeAllViews();
            addView(initContentView());
            setServiceCardGroupData(dataList);
        }
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> data) {
        // Null or empty input hides the whole group and returns before dataList is touched, so the
        // previous data survives for the next rebuild.
        if (data == null || data.isEmpty()) {
            this.setVisibility(View.GONE);
            LogC.infoWithFlag(TAG, "dataList is null, and view will be gone", false);
            return;
        }
        dataList = data;
        this.setVisibility(View.VISIBLE);
        // Card views and beans from an earlier call are cleared before either branch rebuilds
        // them.
        serviceCardViews.clear();
        serviceCardBeans.clear();
        serviceCardBeans.addAll(data);

        // 按照 rli 方式处理
        if (UiUtil.getScreenStatus(context) == 1) {

            // Looked up in the current root view; if the content container is missing, the method
            // returns with serviceCardBeans already refilled but no card views built.
            LinearLayout upContentLayout = rootView.findViewById(R.id.rli_tian_up_content);
            RliHorizontalScrollView upScrollView = rootView.findViewById(R.id.rli_tian_up_layout);
            View moreArrowLayout = this.findViewById(R.id.arrow_more_layout);

            if (upContentLayout == null) {
                return;
            }
            upContentLayout.removeAllViews();
            // The more arrow is hidden in this row style whatever the card count.
            moreArrowLayout.setVisibility(GONE);

            //数据小于等于4条，禁止滚动
            if (data.size() > 0 && data.size() <= 4) {
                // Scrolling is locked when all cards fit in the four-card width and unlocked for
                // five or more; data is never empty here, so one branch always runs.
                upScrollView.setAllowScroll(false);
            } else if (data.size() > 4) {
                upScrollView.setAllowScroll(true);
            }

            int cardWidth = 0;
            int cardHeight = 0;
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int margin24 = getResources().getDimensionPixelSize(R.dimen.dim_margin_24);
            int margin8 = getResources().getDimensionPixelSize(R.dimen.dim_margin_8);

            // 按一屏四张卡计算宽度
            cardWidth = (displayMetrics.widthPixels - margin24 * 2 - margin8 * 3) / 4;
            // Every card gets the same fixed size as in setViewScale, e.g. 216 x 122 px with the
            // example values.
            cardHeight = scaleValue(cardWidth, BASE_WIDTH, BASE_HEIGHT);
            for (int i = 0; i < data.size(); i++) {
                LinearLayout.LayoutParams aspParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
                SingleLineCardView singleLineCardView = new SingleLineCardView(context);
                View divideTwoV = new View(context);
                // An 8 dp square spacer follows each card, including the last one.
                divideTwoV.setLayoutParams(new LinearLayout.LayoutParams(UiUtil.dpToPx(context, 8), UiUtil.dpToPx(context, 8)));
                singleLineCardView.setLayoutParams(aspParams);
                singleLineCardView.setOnClickListener(this);
                singleLineCardView.setCardData(data.get(i));
                serviceCardViews.add(singleLineCardView);
                // Ids are resolved by name as item_0, item_1 and so on, the same names
                // setViewScale looks up.
                singleLineCardView.setId(getResourceIdByName(context, "item_" + i));
                upContentLayout.addView(singleLineCardView);
                upContentLayout.addView(divideTwoV);
            }
        } else {
            // 按照非 rli 方式处理
            super.setServiceCardGroupData(data);
        }
    }
}
