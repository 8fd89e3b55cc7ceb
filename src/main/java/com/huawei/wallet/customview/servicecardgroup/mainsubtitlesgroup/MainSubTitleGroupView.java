/*
 * Shows a titled row of main/subtitle service cards with a "more" arrow, built on
 * AbstractServiceCardGroupView. initAttributes reads the title, arrow flag, title visibility, item
 * style and more-text resource from GoodsCardViewGroupAttrs. createContentView inflates the
 * layout, and initView wires a MainSubTitleAdapter into a horizontal, gallery-snapping
 * RecyclerViewEx whose card clicks go to the onItemClickListener field. setServiceCardGroupData
 * sets the arrow's visibility from how many cards fit on the screen. setGroupStyle swaps the
 * layout through setLayoutManager, which keeps the shared layoutManager field, the list and the
 * adapter in step.
 */
package com.huawei.wallet.customview.servicecardgroup.mainsubtitlesgroup;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.recyclerview.RecyclerViewEx;
import com.huawei.wallet.customview.recyclerview.RecyclerViewSpacesItemDecoration;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleAdapter;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.HashMap;
import java.util.List;

/**
 *    deal with main subtitle group view
 */
public class MainSubTitleGroupView extends AbstractServiceCardGroupView {

    /**
     * Group style values that setGroupStyle accepts: "1" (or empty) gives a horizontal row, and
     * "2" may give a two-column grid.
     */
    public static final String STYLE_DEFAULT = "1";
    public static final int DEFAULT_ITEM_STYLE = 0;
    public static final String STYLE_GRID = "2";
    public TextView titleView2;

    public RecyclerViewEx recyclerView;

    public View headLayout;

    /**
     * Item style that makes initView turn the more arrow on, whatever the XML says.
     */
    public static final int ITEM_STYLE_SECOND = 1;

    public BaseServiceCardAdapter.OnItemClickListener onItemClickListener;

    public MainSubTitleAdapter mainSubTitleAdapter;

    public boolean isShowMainTitle = true;

    public boolean isShowSubTitle = true;

    public int itemStyle;

    public RecyclerView.LayoutManager layoutManager;

    public static final String TAG;

    static {
        TAG = "MainSubTitleGroupView";
    }

    public String title;

    public MainSubTitleGroupView(@NonNull Context context) {
        super(context);
    }

    public MainSubTitleGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainSubTitleGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createContentView(Context context) {
        View view = View.inflate(mContext, R.layout.view_card_group_main_subtitle, null);
        initView(view);
        return view;
    }

    @Override
    public void initAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray array = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.GoodsCardViewGroupAttrs, defStyleAttr, 0);
        try {
            title = array.getString(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupTitle);
            // These values go into fields inherited from the base class; titleResId falls back to
            // R.string.card_type when no more-text resource is given.
            alwaysShowMoreWhenOverflow = array.getBoolean(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsShowArrow, false);
            isShowMainTitle = array.getBoolean(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsShowMainTitle, true);
            isShowSubTitle = array.getBoolean(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsShowSubTitle, true);
            itemStyle = array.getInt(R.styleable.GoodsCardViewGroupAttrs_itemImageStyle, DEFAULT_ITEM_STYLE);
            titleResId = array.getResourceId(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupMoreText,
                    R.string.card_type);
        } finally {
            array.recycle();
        }
    }

    @Override
    public Integer getArrowViewId() {
        return R.id.arrow_more_layout;
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        return null;
    }


    /**
     * allocate view and init adapter
     * @param view inflated content view
     */
    private void initView(View view) {
        titleView2 = view.findViewById(R.id.goods_card_head_text);
        titleView2.setText(title);
        titleView = view.findViewById(R.id.arrow_more_text);
        titleView.setText(titleResId);
        recyclerView = view.findViewById(R.id.rv_main_sub_card_list);
        headLayout = view.findViewById(R.id.rl_head_layout);
        // Pads the head row by the same dimension on the start and end sides, with 0 on top and
        // bottom.
        UiUtil.setPaddingWithSafeSide(headLayout, (int) mContext.getResources().
                getDimension(R.dimen.wallet_dimens_dialog_end), 0,
                (int) mContext.getResources().getDimension(R.dimen.wallet_dimens_dialog_end), 0);
        arrowView = view.findViewById(getArrowViewId());
        // the second item style always shows the more arrow
        if (ITEM_STYLE_SECOND == itemStyle) {
            alwaysShowMoreWhenOverflow = true;
        }
        recyclerView.setGallerySnap();
        // The adapter is built with this same layoutManager instance. Later swaps must go through
        // setLayoutManager so that the adapter sees the new one.
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mainSubTitleAdapter = new MainSubTitleAdapter(mContext, itemStyle, layoutManager);
        mainSubTitleAdapter.setTitleVisibility(isShowMainTitle, isShowSubTitle);
        recyclerView.setAdapter(mainSubTitleAdapter);
        // This sets only the initial arrow state; setServiceCardGroupData overwrites it based on
        // the card count.
        arrowView.setVisibility(alwaysShowMoreWhenOverflow ? View.VISIBLE : View.GONE);
        // distribute click events of every card-view
        mainSubTitleAdapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean cardBean) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(cardBean);
                }
            }
        });
        refreshAdapter();
    }

    public String getViewTitle() {
        return title;
    }

    public void setIsShowArrow(boolean isShowArrow) {
        this.alwaysShowMoreWhenOverflow = isShowArrow;
        // Applies at once, but the next setServiceCardGroupData call resets the arrow based on the
        // card count.
        arrowView.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
    }

    /**
     * notify the adapter that data changed
     */
    public final void refreshAdapter() {
        // Guards calls made before initView has created the adapter.
        if (mainSubTitleAdapter != null) {
            mainSubTitleAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds the items so they redraw under the new configuration; the layout manager itself
        // is not changed here.
        refreshAdapter();
    }

    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setViewTitle(String title) {
        this.title = title;
        titleView2.setText(title);
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // Null or empty input logs and returns, leaving the group's visibility and its previous
        // cards untouched.
        if (dataList == null || dataList.isEmpty() || recyclerView == null) {
            LogC.errorWithFlagRaw(TAG, "dataList is empty", false);
            return;
        }
        // showCount is how many cards fit before the arrow is needed. It is 2 by default, 6 on a
        // pad in landscape, 4 on a pad in portrait, and 4 on other devices whose fold screen
        // status is 1. Example: a phone with any other status and 3 cards gives 3 > 2, so the
        // arrow shows; with 2 cards it hides.
        int showCount = 2;
        if (UiUtil.isPad(mContext)) {
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                showCount = 6;
            } else {
                showCount = 4;
            }
        } else {
            int screenStatus = UiUtil.getFoldScreenStatus(mContext, null);
            if (screenStatus == 1) {
                showCount = 4;
            }
        }
        if (dataList.size() > showCount) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
        // The group is made visible only once it has cards. The data is then handed over, and a
        // full refresh forces the items to rebind.
        setVisibility(View.VISIBLE);
        mainSubTitleAdapter.setData(dataList);

        refreshAdapter();
    }

    public void setGroupStyle(String groupStyle) {
        // Null, empty, "1" and any unknown value all end with a horizontal row that is made
        // visible.
        if (TextUtils.isEmpty(groupStyle) || STYLE_DEFAULT.equals(groupStyle)) {
            layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            setLayoutManager(layoutManager);
            recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        // The grid style depends on the device. A pad keeps a horizontal row. Fold screen status 2
        // (logged as close) gets a two-column grid with 16 dp below each row except the last.
        // Other states (logged as open) keep a horizontal row. None of these branches changes the
        // list's visibility.
        if (STYLE_GRID.equals(groupStyle)) {
            if (UiUtil.isPad(getContext())) {
                LogC.infoWithFlag(TAG, " screen status: pad", false);
                layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                setLayoutManager(layoutManager);
                return;
            } else if (UiUtil.getFoldScreenStatus(getContext(), null) == 2) {
                LogC.infoWithFlag(TAG, " screen status: close", false);
                layoutManager = new GridLayoutManager(getContext(), 2);
                setLayoutManager(layoutManager);
                HashMap<String, Integer> hashMap = new HashMap<>();
                hashMap.put("bottom_decoration", UiUtil.dp2px(getContext(), 16.0f));
                RecyclerViewSpacesItemDecoration decoration = new RecyclerViewSpacesItemDecoration(hashMap);
                decoration.setSkipLastRow(true);
                setItemDecoration(decoration);
                return;
            } else {
                LogC.infoWithFlag(TAG, " screen status: open", false);
                layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                setLayoutManager(layoutManager);
                return;
            }
        }
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.VISIBLE);
    }


    public void setItemDecoration(@NonNull final RecyclerView.ItemDecoration itemDecoration) {
        if (recyclerView != null) {
            int num = recyclerView.getItemDecorationCount();
            for (int i = 0; i < num; i++) {
                // Removing index 0 once per existing decoration clears them all, so repeated calls
                // replace the spacing instead of stacking it. With no decorations present, the
                // loop does nothing.
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Updates the field, the list and the adapter together, and does nothing before the list
     * exists.
     */
    public void setLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (recyclerView != null) {
            this.layoutManager = layoutManager;
            recyclerView.setLayoutManager(layoutManager);
            mainSubTitleAdapter.setLayoutManager(layoutManager);
        }
    }

    public void setViewTitleSize(Float size) {
        if (titleView2 != null) {
            // The size is taken in sp units.
            titleView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Changes the adapter's style after setup, but does not re-run the arrow rule that initView
     * applies to ITEM_STYLE_SECOND.
     */
    public void setItemStyle(int style) {
        itemStyle = style;
        mainSubTitleAdapter.setItemStyle(style);
    }

    public void setMoreText(String text) {
        // Replaces the text that initView set from titleResId.
        titleView.setText(text);
    }

    /**
     * Sets the head row's height, not its padding, to the given dp value converted to pixels. The
     * head layout's params must be LinearLayout params, or the cast throws.
     */
    public void setViewTopOrButtom(Float padding) {
        if (headLayout != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
            linearParams.height = UiUtil.dp2px(getContext(), padding);
            headLayout.setLayoutParams(linearParams);
        }
    }

}
