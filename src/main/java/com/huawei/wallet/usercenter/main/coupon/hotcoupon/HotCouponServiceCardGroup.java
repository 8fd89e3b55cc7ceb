/*
 * Shows a titled vertical list of hot-coupon cards that starts with at most three entries and a
 * more row that expands it to the full list. createContentView inflates the layout, and initViews
 * wires up the RecyclerView, HotCouponServiceCardAdapter, spacing, click throttling and the more
 * row. setServiceCardGroupData keeps the full list in cardDataList and gives the adapter either
 * all of it or its first columnCount items; a click on the more row later swaps in cardDataList.
 * Item clicks pass through clickListenerUtil before reaching the listener given to
 * setOnItemClickListener, and setHotVisibility shows or hides the list, title and more row
 * together.
 */
package com.huawei.wallet.usercenter.main.coupon.hotcoupon;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.usercenter.main.coupon.view.CouponRecycleView;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * Description: 热门卡券服务卡片组
 */
public class HotCouponServiceCardGroup extends AbstractServiceCardGroupView implements View.OnTouchListener {
    public static final String logTag = "HotCouponServiceCardGroup";
    /**
     * Number of cards shown before the more row appears; the same value is also passed to
     * SpaceItemDecoration.
     */
    public static final int columnCount = 3;
    public static final int spacingDp = 16;
    /**
     * Set by the scroll listener when the last scroll moved right (dx > 0), and cleared when the
     * finger lifts in onTouch.
     */
    public boolean mIsRightSlide = false;
    /**
     * 构造函数
     */
    public HotCouponServiceCardGroup(Context context) {
        super(context);
    }

    /**
     * 构造函数
     */
    public HotCouponServiceCardGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     */
    public HotCouponServiceCardGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Reads the GoodsCardViewGroupAttrs styleable; the TypedArray is recycled in finally, so
        // it is released even if a read throws.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
            com.huawei.wallet.customview.R.styleable.GoodsCardViewGroupAttrs, defStyleAttr, 0);
        try {
            alwaysShowMoreWhenOverflow = typedArray
                .getBoolean(com.huawei.wallet.customview.R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsShowArrow,
                    false);
            groupTitle = typedArray
                .getString(com.huawei.wallet.customview.R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupTitle);
            // Falls back to the card_type string when no more-text resource is set in XML.
            titleResId = typedArray
                .getResourceId(com.huawei.wallet.customview.R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupMoreText,
                    com.huawei.wallet.customview.R.string.card_type);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public View createContentView(Context context) {
        // Inflates with the field this.context rather than the parameter, and with no parent.
        View view = View.inflate(this.context, R.layout.view_card_group_coupon_service, null);
        initViews(view);
        return view;
    }

    @Override
    public Integer getArrowViewId() {
        return R.id.arrow_more_layout;
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every card after a configuration change, so each one is bound again under the
        // new configuration.
        notifyAdapterDataChanged();
    }

    public CouponRecycleView recyclerView;
    public LinearLayout moreLayout;
    public TextView titleText;
    public RelativeLayout titleLayout;
    public HotCouponServiceCardAdapter cardAdapter;
    public String groupTitle;
    /**
     * Full list from the last setServiceCardGroupData call; the more row shows all of it.
     */
    public List<BaseServiceCardBean> cardDataList;
    public BaseServiceCardAdapter.OnItemClickListener onItemClickListener;
    public ClickListenerUtil clickListenerUtil;

    private void initViews(View view){
        recyclerView = view.findViewById(R.id.coupon_service_rv);
        titleLayout = view.findViewById(R.id.title_layout);
        // Drops the bottom padding of the title while keeping the padding on its other sides.
        titleLayout.setPadding(titleLayout.getPaddingLeft(), titleLayout.getPaddingTop(), titleLayout.getPaddingRight(), 0);
        titleText = view.findViewById(R.id.card_head_text);
        moreLayout = view.findViewById(R.id.coupon_center_more_layout);
        cardAdapter = new HotCouponServiceCardAdapter(context);

        // Nested scrolling is turned off, so scroll gestures are not shared with a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));

        // Removes an existing first decoration so that spacing is not added twice when the list
        // already has one.
        if(recyclerView.getItemDecorationCount()>0){
            recyclerView.removeItemDecorationAt(0);
        }
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, UiUtil.dp2px(context,
            spacingDp),0, columnCount - 1);
        recyclerView.addItemDecoration(spaceItemDecoration);

        recyclerView.setAdapter(cardAdapter);

        // Throttles item clicks: when isAllowedClick returns false, the click is dropped and
        // logged.
        clickListenerUtil = new ClickListenerUtil();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    mIsRightSlide = true;
                } else {
                    mIsRightSlide = false;
                }
            }
        });
        // onTouch below returns false, so the RecyclerView still receives every touch event.
        recyclerView.setOnTouchListener(HotCouponServiceCardGroup.this);
        cardAdapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean bean) {
                if (null != clickListenerUtil && !clickListenerUtil.isAllowedClick()) {
                    LogC.infoWithFlag(logTag, "click too fast", false);
                    return;
                }

                // Clicks that arrive before setOnItemClickListener has been called are logged and
                // dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                } else {
                    LogC.errorWithFlagRaw(logTag, "initView mClickListener is null", false);
                }
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the more row and gives the adapter the full list, for example 5 beans
                // instead of the first 3; the short list comes back only on the next
                // setServiceCardGroupData call.
                moreLayout.setVisibility(View.GONE);
                cardAdapter.setData(cardDataList);
                notifyAdapterDataChanged();
            }
        });
        // The adapter has no items yet, so this first notify draws nothing until data is set.
        notifyAdapterDataChanged();
    }

    /**
     * 通知ui控件刷新数据
     */
    private void notifyAdapterDataChanged() {
        LogC.debugWithFlag(logTag, "setNotifyData begin", false);
        // cardAdapter is created in initViews, so it stays null until createContentView has run.
        if (null != cardAdapter) {
            cardAdapter.notifyDataSetChanged();
        } else {
            LogC.errorWithFlagRaw(logTag, "setNotifyData mAdapter is null", false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogC.infoWithFlag(logTag, "onTouch right slide mIsRightSlide = " + mIsRightSlide, false);
            // Only clears the flag; the event is never consumed.
            if (mIsRightSlide) {
                mIsRightSlide = false;
            }
        }
        return false;
    }

    public void setGroupTitle(String title){
        // Empty titles, and calls made before the views are inflated, are ignored, so the current
        // text stays.
        if(titleText!=null&&!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
    }

    public void setHotVisibility(int visibility){
        // Only VISIBLE and GONE are handled; any other value changes nothing. VISIBLE leaves the
        // more row as setServiceCardGroupData set it, while GONE hides the more row too.
        if (View.VISIBLE == visibility) {
            recyclerView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        } else if (View.GONE == visibility) {
            recyclerView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // Null or empty data, or views that are not yet inflated, return early and leave both
        // visibility and adapter content unchanged.
        if (null == dataList || dataList.isEmpty() || recyclerView == null) {
            LogC.errorWithFlagRaw(logTag, "dataList is empty", false);
            return;
        }
        // The base class's arrowView is always hidden here; expanding the list goes through
        // moreLayout.
        arrowView.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        cardDataList = dataList;
        List<BaseServiceCardBean> newList = dataList;
        // Example: with 5 beans, cardDataList keeps all 5 but the list shows subList(0, 3) and the
        // more row appears; 3 or fewer beans are all shown and the row is hidden. subList is a
        // view backed by dataList.
        if(dataList.size()>columnCount){
            newList = dataList.subList(0, columnCount);
            moreLayout.setVisibility(View.VISIBLE);
        }else{
            moreLayout.setVisibility(View.GONE);
        }
        cardAdapter.setData(newList);
        notifyAdapterDataChanged();
    }
}
