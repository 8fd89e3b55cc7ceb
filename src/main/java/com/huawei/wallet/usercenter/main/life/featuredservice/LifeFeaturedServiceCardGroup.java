/*
 * Shows a title row, a "more" arrow text and a horizontal list of featured-service cards. Styled
 * attributes are read into fields first. Building the content view then inflates the layout,
 * applies those texts, and wires the list to a LifeFeaturedServiceAdapter whose item clicks go to
 * the listener set from outside. New data, configuration changes and locale changes each end in a
 * full adapter refresh. A scroll listener and a touch listener share isRightSlide, so lifting a
 * finger after a rightward scroll reports one analytics event.
 */
package com.huawei.wallet.usercenter.main.life.featuredservice;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.usercenter.main.life.LifeFragment;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;

import java.util.List;

public class LifeFeaturedServiceCardGroup extends AbstractServiceCardGroupView implements View.OnTouchListener {
    public boolean isShowArrow;
    public int cardGroupMoreTextId;

    private static final String TAG = "LifeFeaturedServiceCardGroup";

    private RelativeLayout titleLayout;

    private RecyclerView recyclerView;

    private LifeFeaturedServiceAdapter adapter;

    private String headText;

    private BaseServiceCardAdapter.OnItemClickListener itemClickListener;

    public LifeFeaturedServiceCardGroup(Context context) {
        super(context);
    }

    public LifeFeaturedServiceCardGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifeFeaturedServiceCardGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index from the GoodsCardViewGroupAttrs styleable: index 7 for the
        // head text, 1 for the arrow flag and 4 for the more-text resource, which falls back to
        // card_type when unset. recycle in finally releases the TypedArray even if a read throws.
        TypedArray mTypedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.GoodsCardViewGroupAttrs, defStyleAttr, 0);
        try {
            headText = mTypedArray.getString(7);
            isShowArrow = mTypedArray.getBoolean(1, false);
            cardGroupMoreTextId = mTypedArray.getResourceId(4,
                    com.huawei.wallet.R.string.card_type);
        } finally {
            mTypedArray.recycle();
        }
    }

    @Override
    public View createContentView(Context context) {
        // initView reads headText and cardGroupMoreTextId, so initAttributes must have run before
        // this for the texts to be set.
        View serviceCardRootView = inflate(mContext, com.huawei.wallet.R.layout.view_card_group_life_featured_service,
                null);
        initView(serviceCardRootView);
        return serviceCardRootView;
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        return null;
    }

    @Override
    public Integer getArrowViewId() {
        return com.huawei.wallet.R.id.life_featured_service_arrow_more_layout;
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // recyclerView is null until the content view is built, so data arriving earlier is
        // dropped. A null or empty list returns without touching visibility, so a hidden group
        // stays hidden and a shown one keeps its old cards.
        if (dataList == null || dataList.isEmpty() || recyclerView == null) {
            LogC.e(TAG, "dataList is empty", false);
            return;
        }
        setVisibility(VISIBLE);
        adapter.setData(dataList);
        notifyAdapterData();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        notifyAdapterData();
    }

    /**
     * Re-reads the "more" text for the new locale and rebinds the cards. The head text comes from
     * the layout attributes and stays as read.
     */
    public void onLocaleChange() {
        TextView textArrow = findViewById(com.huawei.wallet.R.id.life_featured_service_arrow_more_text);
        // A zero id names no resource, so in that case the text is left as it is.
        if (textArrow != null && cardGroupMoreTextId != 0) {
            textArrow.setText(cardGroupMoreTextId);
        }
        notifyAdapterData();
    }

    /**
     *  holderviews click callback event
     *
     * @param listener listener
     */
    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 显示/隐藏title栏
     *
     * @param isShow 是否显示
     */
    public void setShowOrHideTitleLayout(boolean isShow) {
        // titleLayout is assigned in initView, so this must only be called after the content view
        // has been created.
        if (isShow) {
            titleLayout.setVisibility(VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    private void initView(View serviceCardRootView) {
        titleLayout = serviceCardRootView.findViewById(com.huawei.wallet.R.id.life_featured_service_title_layout);
        // set title text
        TextView textView = serviceCardRootView.findViewById(com.huawei.wallet.R.id.life_featured_service_card_head_text);
        textView.setText(headText);

        // set arrow more text
        TextView textArrow = serviceCardRootView.findViewById(
                com.huawei.wallet.R.id.life_featured_service_arrow_more_text);
        textArrow.setText(cardGroupMoreTextId);
        // set recycleview
        recyclerView = serviceCardRootView.findViewById(com.huawei.wallet.R.id.life_featured_service_rv);
        adapter = new LifeFeaturedServiceAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Records the direction of the latest scroll step: a positive dx marks a rightward slide,
        // while zero or negative clears it. The step seen last when the finger lifts decides
        // whether a report is sent.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    isRightSlide = true;
                } else {
                    // 向左滑动
                    isRightSlide = false;
                }
            }
        });
        recyclerView.setOnTouchListener(this);
        adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean serviceCardBean) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(serviceCardBean);
                } else {
                    LogC.e(TAG, "initView mClickListener is null", false);
                }
            }
        });
        
        notifyAdapterData();
    }

    /**
     * Every data, configuration and locale change goes through here; notifyDataSetChanged rebinds
     * all visible cards, not only the ones that changed.
     */
    private void notifyAdapterData() {
        LogC.d(TAG, "setNotifyData begin", false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            LogC.e(TAG, "setNotifyData mLifeFeaturedServiceAdapter is null", false);
        }
    }

    /**
     * Set by the scroll listener and read and cleared by onTouch on finger-up.
     */
    private boolean isRightSlide = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only finger-up is checked, so a rightward scroll reports once per gesture. Clearing the
        // flag afterwards stops a later tap without scrolling from reporting again. For example, a
        // drag with dx = 15 sets the flag, ACTION_UP reports and resets it, and a following tap
        // finds it false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogC.i(TAG, "onTouch right slide mIsRightSlide = " + isRightSlide, false);
            if (isRightSlide) {
                // 右滑事件埋点
                WalletLifeHiAnalyticsUtil.reportLifeEvent(mContext, "wallet_life_right_slide_event", 0L,
                        LifeFragment.class.getName());
                isRightSlide = false;
            }
        }
        // Returning false leaves the event unconsumed, so the RecyclerView still scrolls and its
        // items still get clicks.
        return false;
    }
}
