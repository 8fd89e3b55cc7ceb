/*
 * Shows a titled list of recommended service cards inside the group frame provided by
 * AbstractServiceCardGroupView. initAttributes reads the title and arrow settings;
 * createContentView inflates the layout, and initView wires the recycler, its adapter and a click
 * forwarder. The recycler is a two-column grid when UiUtil reports screen status 1 or a pad, and a
 * vertical list otherwise. onConfigurationChanged makes that choice again and swaps the spacing
 * decoration kept at index 0. setServiceCardGroupData passes the cards to the adapter and makes
 * the group visible, and clicks reach whichever listener setOnItemClickListener last stored.
 */
package com.huawei.wallet.customview.oversea.recommend;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.oversea.recommend.adapter.RecommendServiceCardAdapter;
import com.huawei.wallet.customview.oversea.recommend.view.RecommendRecycleView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.List;

public class RecommendServiceCardGroup extends AbstractServiceCardGroupView {
    /**
     * THE constant TAG
     */
    public static final String TAG = "RecommendServiceCardGroup";
    /**
     * ADAPTER
     */
    public RecommendServiceCardAdapter adapter;
    /**
     * RECYCLER VIEW
     */
    public RecommendRecycleView recyclerView;
    /**
     * TITLE
     */
    public String titleText;
    /**
     * LISTENER
     */
    public BaseServiceCardAdapter.OnItemClickListener onItemClickListener;
    /**
     * CARD HEAD TEXTVIEW
     */
    public TextView cardHeadTextView;
    /**
     * TITLE LAYOUT
     */
    public RelativeLayout titleLayout;
    /**
     * CONFIGURATION
     */
    public Configuration configuration;

    /**
     * Constructor initialization
     *
     * @param context which context
     */
    public RecommendServiceCardGroup(Context context) {
        super(context);
    }

    /**
     * Constructor for initialization
     *
     * @param context which context
     * @param attrs   which attrs
     */
    public RecommendServiceCardGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor for initialization
     *
     * @param context  which context
     * @param attrs    which attrs
     * @param defStyle which defStyle
     */
    public RecommendServiceCardGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Looks views up in the inflated content, not in this group, so it needs the view from
     * createContentView. The header text is copied from titleText only here, so the title has to
     * be stored before the content is built; later changes go through setCardHeadText.
     */
    private void initView(View view) {
        this.recyclerView = view.findViewById(R.id.coupon_service_rv);
        RelativeLayout relativeLayout = view.findViewById(R.id.title_layout);
        this.titleLayout = relativeLayout;
        // Keeps the title row's left, top and right padding and sets its bottom padding to 0.
        relativeLayout.setPadding(relativeLayout.getPaddingLeft(), this.titleLayout.getPaddingTop(), this.titleLayout.getPaddingRight(), 0);
        TextView textView = view.findViewById(R.id.card_head_text);
        this.cardHeadTextView = textView;
        textView.setText(this.titleText);
        this.adapter = new RecommendServiceCardAdapter(this.context);
        // Grid: 2 columns, with 24 dp below and to the right of each item. List: vertical, not
        // reversed, with 24 dp below only. The decoration is inserted at index 0 so
        // onConfigurationChanged can remove it by that index.
        if (UiUtil.getScreenStatusByConfig2(this.context, null) == 1 || UiUtil.isPad(this.context)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 2);
            this.recyclerView.setLayoutManager(gridLayoutManager);
            this.recyclerView.addItemDecoration(
                new RecommendServiceCardItemDecoration(UiUtil.dpToPx(this.context, 24.0f), UiUtil.dpToPx(this.context, 24.0f)), 0);
        } else {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
            this.recyclerView.addItemDecoration(new RecommendServiceCardItemDecoration(UiUtil.dpToPx(this.context, 24.0f), 0), 0);
        }
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView1, int newState) {
                super.onScrollStateChanged(recyclerView1, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView1, int diffX, int diffY) {
                super.onScrolled(recyclerView1, diffX, diffY);
            }
        });
        this.adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean baseServiceCardBean) {
                // Drops a click that NoDoubleClickUtils reports as too close to the previous one,
                // so the outer listener does not fire twice.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    LogC.infoWithFlag("RecommendServiceCardGroup", "click too fast", false);
                    return;
                }
                if (RecommendServiceCardGroup.this.onItemClickListener != null) {
                    RecommendServiceCardGroup.this.onItemClickListener.onItemClick(baseServiceCardBean);
                } else {
                    LogC.errorWithFlagRaw("RecommendServiceCardGroup", "initView mClickListener is null", false);
                }
            }
        });
        notifyDataChanged();
    }

    /**
     * Redraws every row from the adapter's current data; before the adapter exists, it only logs.
     */
    private void notifyDataChanged() {
        LogC.debugWithFlag("RecommendServiceCardGroup", "setNotifyData begin", false);
        RecommendServiceCardAdapter recommendServiceCardAdapter = this.adapter;
        if (recommendServiceCardAdapter != null) {
            recommendServiceCardAdapter.notifyDataSetChanged();
        } else {
            LogC.errorWithFlagRaw("RecommendServiceCardGroup", "setNotifyData mAdapter is null", false);
        }
    }

    /**
     * Inflates with the stored context and no parent, then lets initView fill in the views before
     * the content is returned.
     */
    @Override
    public View createContentView(Context context) {
        View viewInflate = View.inflate(this.context, R.layout.view_card_group_recommend_service, null);
        initView(viewInflate);
        return viewInflate;
    }

    @Override
    public void initAttributes(AttributeSet attributeSet, int defStyleAttr) {
        // The finally block recycles the array even if a read throws. The arrow flag defaults to
        // false, and the more-text resource defaults to R.string.card_type.
        TypedArray typedArrayObtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.GoodsCardViewGroupAttrs, defStyleAttr, 0);
        try {
            this.titleText = typedArrayObtainStyledAttributes.getString(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupTitle);
            this.alwaysShowMoreWhenOverflow = typedArrayObtainStyledAttributes.getBoolean(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsShowArrow, false);
            this.titleResId = typedArrayObtainStyledAttributes.getResourceId(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupMoreText, R.string.card_type);
        } finally {
            typedArrayObtainStyledAttributes.recycle();
        }
    }

    @Override
    public Integer getArrowViewId() {
        return Integer.valueOf(R.id.arrow_more_layout);
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        return null;
    }

    /**
     * Re-chooses grid or list from the new configuration, so a rotation or size change can switch
     * layouts. The old decoration at index 0 is removed before the matching one is added back at
     * 0, so spacing is never applied twice.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.configuration = newConfig;
        if (UiUtil.getScreenStatusByConfig2(this.context, newConfig) == 1 || UiUtil.isPad(this.context)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 2);
            gridLayoutManager.offsetChildrenHorizontal(getResources().getDimensionPixelSize(R.dimen.dim_margin_24));
            this.recyclerView.setLayoutManager(gridLayoutManager);
            this.recyclerView.removeItemDecorationAt(0);
            this.recyclerView.addItemDecoration(
                new RecommendServiceCardItemDecoration(UiUtil.dpToPx(this.context, 24.0f), UiUtil.dpToPx(this.context, 24.0f)), 0);
        } else {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
            this.recyclerView.removeItemDecorationAt(0);
            this.recyclerView.addItemDecoration(new RecommendServiceCardItemDecoration(UiUtil.dpToPx(this.context, 24.0f), 0), 0);
        }
        notifyDataChanged();
    }

    /**
     * Set button header information
     *
     * @param text which text
     */
    public void setCardHeadText(String text) {
        this.cardHeadTextView.setText(text);
    }

    /**
     * set hot Visibility
     *
     * @param isHottest which isHottest
     */
    public void setHotVisibility(int isHottest) {
        // 0 and 8 are the values of View.VISIBLE and View.GONE, and both the list and its title
        // row change together. Any other value, such as View.INVISIBLE, changes nothing.
        if (isHottest == 0) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.titleLayout.setVisibility(View.VISIBLE);
        } else if (8 == isHottest) {
            this.recyclerView.setVisibility(View.GONE);
            this.titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Set item click listener
     *
     * @param onItemClickListener which listener
     */
    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // Null or empty data, or content that has not been created yet, leaves the group and the
        // adapter unchanged apart from the log.
        if (dataList == null || dataList.isEmpty() || this.recyclerView == null) {
            LogC.errorWithFlagRaw("RecommendServiceCardGroup", "dataList is empty", false);
        } else {
            // The base class's arrow is hidden whenever data arrives, and the group itself is made
            // visible before the adapter gets the list.
            this.arrowView.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
            this.adapter.setData(dataList);
            notifyDataChanged();
        }
    }

    /**
     * RecycleView ItemDecoration
     */
    public class RecommendServiceCardItemDecoration extends RecyclerView.ItemDecoration {
        public int rightOffset;
        public int bottomOffset;

        /**
         * The arguments are bottom first, then right: initView passes (24 dp, 24 dp) for the grid
         * and (24 dp, 0) for the list.
         */
        public RecommendServiceCardItemDecoration(int bottomOffset, int rightOffset) {
            this.bottomOffset = bottomOffset;
            this.rightOffset = rightOffset;
        }

        @Override
        public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.State state) {
            // Every item gets the same bottom and right spacing; left and top are not set here.
            rect.bottom = this.bottomOffset;
            rect.right = this.rightOffset;
        }
    }
}
