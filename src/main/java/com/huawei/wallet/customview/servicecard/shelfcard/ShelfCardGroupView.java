/*
 * Shows a titled group of shelf cards. createContentView inflates the root layout, and bindViews
 * copies in the title and arrow setting read by initAttributes and keeps the card container.
 * setServiceCardGroupData then builds one ShelfCardView per ShelfBean in that container and
 * replaces earlier cards on later calls. Each card holds its bean as a tag and shares one
 * ItemClickListener that logs the bean's title. setServiceCardGroupData does nothing until
 * createContentView has set the container.
 */
package com.huawei.wallet.customview.servicecard.shelfcard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;

import java.util.List;

/**
 * 货架卡片组View
 */
public class ShelfCardGroupView extends AbstractServiceCardGroupView {

    /**
     * Read from the goodsCardGroupTitle attribute. It is null when the attribute is absent.
     */
    private String title;

    /**
     * Set by bindViews. It stays null until createContentView runs, and setServiceCardGroupData
     * returns early while it is null.
     */
    private LinearLayout cardContainer;

    /**
     * Created on the first successful bind, then reused by every card and every later rebind.
     */
    private ItemClickListener itemClickListener;

    public ShelfCardGroupView(Context context) {
        super(context);
    }

    public ShelfCardGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShelfCardGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataLists) {
        // A null or empty list returns before anything is removed, so the cards already shown stay
        // in place.
        if (dataLists == null || dataLists.isEmpty() || cardContainer == null) {
            LogC.w("ShelfCardGroupView", "dataLists is empty", false);
            return;
        }
        // 是否需要动态增减card view,若不删除已添加的view
        if (cardContainer.getChildCount() != 0) {
            // 代表需要动态更新货架card列表
            cardContainer.removeAllViews();
        } else {
            // 代表第一次绑定货架card列表，需要绑定更多按钮的点击事件
            setMoreViewListener(new MoreClickListener());
        }
        if (null == itemClickListener) {
            // 设置item的点击事件
            itemClickListener = new ItemClickListener();
        }
        // Entries that are not ShelfBean are skipped. A list of three with one other bean type
        // gives two cards. If no entry is a ShelfBean, the container is left empty, and the next
        // call again counts as a first bind and sets a new MoreClickListener.
        for (BaseServiceCardBean serviceCardBean : dataLists) {
            if (!(serviceCardBean instanceof ShelfBean)) {
                continue;
            }
            ShelfBean shelfBean = (ShelfBean) serviceCardBean;
            // The card is filled through setCardData before it is added, so it enters the layout
            // already holding its values.
            ShelfCardView shelfCardView = new ShelfCardView(mContext);
            shelfCardView.setCardData(shelfBean);
            cardContainer.addView(shelfCardView);
            // ItemClickListener reads this tag to find which bean was clicked.
            shelfCardView.setTag(shelfBean);
            shelfCardView.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyle) {
        // bindViews copies title and alwaysShowMoreWhenOverflow into the views only once. Values read after the
        // root view is inflated are not shown. The arrow is visible when the attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.GoodsCardViewGroupAttrs, defStyle, 0);
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            title = typedArray.getString(
                    R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupTitle);
            alwaysShowMoreWhenOverflow = typedArray.getBoolean(
                    R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsShowArrow, true);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        // 货架卡并没有最大卡片数量的定制限制
        return null;
    }

    @Override
    public View createContentView(Context context) {
        // The layout is inflated without a parent, so layout_ attributes on its root element are
        // ignored until a container adds the view.
        View rootView = View.inflate(mContext, R.layout.shelf_view, null);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        TextView titleText = rootView.findViewById(R.id.goods_card_head_text);
        titleText.setText(title);
        // The arrow is looked up through getArrowViewId, so the id used for visibility matches the
        // one the override reports.
        View arrowRoot = rootView.findViewById(getArrowViewId());
        if (alwaysShowMoreWhenOverflow) {
            arrowRoot.setVisibility(View.VISIBLE);
        } else {
            arrowRoot.setVisibility(View.GONE);
        }
        cardContainer = rootView.findViewById(R.id.shelf_card_list);
    }

    /**
     * 获取TopView右边"更多"点击区域View的Id
     */
    @Override
    public Integer getArrowViewId() {
        return R.id.arrow_more_layout;
    }

    /**
     * Only logs the tap. The private constructor means that only this class creates instances.
     */
    static class MoreClickListener implements OnClickListener {
        private MoreClickListener() {
        }

        @Override
        public void onClick(View v) {
            LogC.i("ShelfCardGroupView", " moreIcon is clicked", false);
        }
    }

    /**
     * Views whose tag is not a ShelfBean are ignored with no log.
     */
    static class ItemClickListener implements OnClickListener {
        private ItemClickListener() {
        }

        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof ShelfBean) {
                ShelfBean shelfBean = (ShelfBean) object;
                LogC.i("ShelfCardGroupView", "item is clicked,ShelfTitle = " + shelfBean.getShelfTitle(), false);
            }
        }
    }

}
