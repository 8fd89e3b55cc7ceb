/*
 * Builds a service card group whose inflated content holds a left card and a right column, and
 * gives both the same width and height based on the screen width. createContentView inflates the
 * layout, sizes it through setViewScale, and fills the title and "more" text from the resource ids
 * and flags that initAttributes reads from XML attributes. onConfigurationChanged reruns the
 * sizing on the stored contentView, so sizing only takes effect once createContentView has set
 * that field.
 */
package com.huawei.wallet.customview.servicecardgroup.columnscomplexgroup;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.columnscomplex.DoubleColumnsComplexCardView;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * 双列复杂卡片ServiceCardGroup
 *
 */
public class DoubleColumnsComplexGroupView extends AbstractServiceCardGroupView implements View.OnClickListener {

    public static final String TAG = "DoubleColumnsComplexGroupView";
    public View contentView;
    /**
     * Base width and height give the card's aspect ratio, and scaleByRatio uses only their ratio
     * to derive a height from a computed width.
     */
    public static final int CARD_BASE_WIDTH = 203;
    public static final int CARD_BASE_HEIGHT = 252;


    public DoubleColumnsComplexGroupView(Context context) {
        this(context, null);

    }

    public DoubleColumnsComplexGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DoubleColumnsComplexGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Width is screen width minus two side margins and the gaps between columns, divided by the
     * column count. If the margins resolve to 72 px and 24 px on a 1080 px screen, the phone case
     * gives (1080-144-24)/2 = 456 and a height of 566. The open and pad cases give (1080-144-72)/4
     * = 216 and a height of 268.
     */
    private void setViewScale(View layout) {
        if (layout == null) {
            LogC.infoWithFlag(TAG, "view is null.", false);
            return;
        }

        DoubleColumnsComplexCardView cardLeft = layout.findViewById(R.id.item_0);
        LinearLayout cardRight = layout.findViewById(R.id.right_layout);
        // Despite its name, this 8dp value is subtracted once per gap between columns: one gap for
        // two columns, three gaps for four.
        int topMargin = getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int marginColum = getResources().getDimensionPixelSize(R.dimen.dim_margin_24);

        // 换算卡片的宽度
        int w = 0;


        // Screen status 1 is logged as the open state and uses the same four-column width as a
        // pad.
        if (UiUtil.getScreenStatus(context) == 1) {
            LogC.infoWithFlag(TAG, "this is OPEN_STATUS", false);
            w = (displayMetrics.widthPixels - marginColum * 2 - topMargin * 3) / 4;


        } else {
            LogC.infoWithFlag(TAG, "this is CLOSE_STATUS", false);
            //手机样式
            if (!UiUtil.isPad(context)) {

                LogC.infoWithFlag(TAG, "this is phone", false);
                w = (displayMetrics.widthPixels - marginColum - marginColum - topMargin) / 2;

            }
            //pad模式样式
            else {
                LogC.infoWithFlag(TAG, "this is pad", false);
                w = (displayMetrics.widthPixels - marginColum * 2 - topMargin * 3) / 4;


            }


        }


        // Both casts require the card and the right column to sit in LinearLayout parents; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardLeft.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = scaleByRatio(w, CARD_BASE_WIDTH, CARD_BASE_HEIGHT);
        cardLeft.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParamsRight = (LinearLayout.LayoutParams) cardRight.getLayoutParams();
        layoutParamsRight.width = w;
        layoutParamsRight.height = scaleByRatio(w, CARD_BASE_WIDTH, CARD_BASE_HEIGHT);
        cardRight.setLayoutParams(layoutParamsRight);
    }

    /**
     * 按宽度比例计算缩放
     *
     * @param layoutWidth 布局宽度
     * @param baseWidth   基准宽度
     * @param baseHeight  基准高度
     * @return 缩放后的高度
     */
    public final int scaleByRatio(int layoutWidth, int baseWidth, int baseHeight) {
        // Multiplying before dividing keeps the integer truncation to a single step, e.g.
        // 456*252/203 = 566.
        return layoutWidth * baseHeight / baseWidth;
    }


    @Override
    public View createContentView(Context context) {
        contentView = View.inflate(context, R.layout.double_columns_complex_group_layout, null);
        Configuration configuration = new Configuration();
        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        setViewScale(contentView);
        // subTitleView, titleView and the resource ids come from the base class, and
        // initAttributes fills the ids.
        subTitleView = contentView.findViewById(R.id.goods_card_head_text);
        subTitleView.setText(subTitleResId);
        titleView = contentView.findViewById(R.id.arrow_more_text);
        titleView.setText(titleResId);
        // 不总是显示箭头时，引导线移到底部
        if (!alwaysShowMore) {
            Guideline mGuideline = contentView.findViewById(R.id.guide_horizontal);
            mGuideline.setGuidelinePercent(1f);
        }


        return contentView;
    }


    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // If an attribute is missing, both text ids default to R.string.card_type and both flags
        // default to false. The finally block recycles the TypedArray even if a read throws.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GoodsCardViewGroupAttrs, defStyleAttr, 0);

        try {
            subTitleResId = typedArray.getResourceId(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupTitle,
                    R.string.card_type);
            titleResId = typedArray.getResourceId(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupMoreText,
                    R.string.card_type);
            alwaysShowMoreWhenOverflow = typedArray
                    .getBoolean(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsShowArrow, false);
            alwaysShowMore = typedArray
                    .getBoolean(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsAlwaysShowArrow, false);
            LogC.infoWithFlag(TAG,
                    "isShowArrow is " + alwaysShowMoreWhenOverflow + ", cardGroupTitleId is " + subTitleResId,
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
        // The group reports three as its default number of service cards.
        return 3;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.infoWithFlag(TAG, "DoubleColumnsComplexGroupView onConfigurationChanged", false);
        // The display width can change on rotation or fold, so the sizing is recomputed. Before
        // createContentView runs, contentView is null and setViewScale only logs.
        setViewScale(contentView);

    }
}
