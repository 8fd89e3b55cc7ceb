/*
 * Shows a titled, horizontally scrolling row of feature cards with a "more" arrow.
 * createContentView inflates the group layout, and initView wires the list, the adapter and the
 * forwarding of item clicks. setServiceCardGroupData copies the beans and picks a default card
 * count by device type and orientation. It then shows the arrow only when there are more beans
 * than that count, and hands the list to the adapter. initView reads cardGroupMoreTextId, so
 * initAttributes must run before createContentView. The copy is held in a static field shared by
 * all instances and read through getDataList.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.feature;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.recyclerview.RecyclerViewEx;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务卡片组件
 */
public class FeatureServiceCardGroup extends AbstractServiceCardGroupView {
    /**
     * Both fields are filled from XML attributes in initAttributes.
     */
    public boolean isShowArrow;
    public int cardGroupMoreTextId;

    /**
     * Static, so every instance shares one list and the most recent setServiceCardGroupData call
     * decides what getDataList returns.
     */
    private static ArrayList<BaseServiceCardBean> dataList;
    /**
     * 服务页，标题布局控件
     */
    private RelativeLayout headLayout;

    /**
     * 服务页，服务列表展示控件
     */
    private RecyclerViewEx recyclerView;

    /**
     * 服务卡片adapter
     */
    private FeatureServiceCardAdapter adapter;

    /**
     * 点击事件接口
     */
    private BaseServiceCardAdapter.OnItemClickListener itemClickListener;
    private TextView headTextView;
    private String goodsCardHeadText;
    /**
     * Stays 2 until setServiceCardGroupData recomputes it for the device and orientation.
     */
    private int goodsCardDefNumbers = 2;

    public FeatureServiceCardGroup(Context context) {
        super(context);
    }

    public FeatureServiceCardGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureServiceCardGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray custom = getContext().obtainStyledAttributes(attrs, R.styleable.GoodsCardViewGroupAttrs, defStyle,
                0);
        // recycle runs in finally, so the TypedArray is released even if a read throws.
        try {
            goodsCardHeadText = custom.getString(7);
            isShowArrow = custom.getBoolean(1, false);
            // Falls back to the card_type string when the attribute is not set.
            cardGroupMoreTextId = custom.getResourceId(4,
                    com.huawei.wallet.R.string.card_type);
        } finally {
            custom.recycle();
        }
    }

    @Override
    public View createContentView(Context context) {
        View view = View.inflate(mContext, com.huawei.wallet.R.layout.view_coupon_group_view, null);
        initView(view);
        return view;
    }

    /**
     * 设置点击事件监听
     *
     * @param itemClickListener 点击事件接口
     */
    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static ArrayList<BaseServiceCardBean> getDataList() {
        return dataList;
    }

    private void initView(View view) {
        TextView moreTextView = view.findViewById(com.huawei.wallet.R.id.arrow_more_text);
        // Uses the id chosen in initAttributes.
        moreTextView.setText(cardGroupMoreTextId);

        headLayout = view.findViewById(com.huawei.wallet.R.id.rl_head_layout);
        recyclerView = view.findViewById(com.huawei.wallet.R.id.rv_main_sub_card_list);
        // The cast requires the list's parent to be a LinearLayout. Copying the left margin to the
        // right one gives the list equal side margins.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)recyclerView.getLayoutParams();
        layoutParams.rightMargin = layoutParams.leftMargin;
        recyclerView.setLayoutParams(layoutParams);
        headTextView = view.findViewById(com.huawei.wallet.R.id.goods_card_head_text);
        // The header always shows the feature title at 16sp, whatever the attributes hold.
        headTextView.setText(com.huawei.wallet.R.string.wallet_coupon_center_feature);
        headTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        adapter = new FeatureServiceCardAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Only MainSubTitleBean clicks reach the outer listener; other bean types are dropped
        // silently. With no listener set, the click is only logged.
        adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean bean) {
                if (itemClickListener != null) {
                    if (bean instanceof MainSubTitleBean) {
                        MainSubTitleBean tempBean = (MainSubTitleBean) bean;
                        itemClickListener.onItemClick(tempBean);
                    }
                } else {
                    LogC.e("HwMemberServiceCardGroup", "initView mClickListener is null", false);
                }
            }
        });
        // Notifies once at creation, before any data may have been set.
        notifyAdapterDataChanged();
    }

    private void notifyAdapterDataChanged() {
        LogC.d("HwMemberServiceCardGroup", "setNotifyData begin", false);
        // Guards calls that come before initView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            LogC.e("HwMemberServiceCardGroup", "setNotifyData mAdapter is null", false);
        }
    }

    @Override
    public Integer getArrowViewId() {
        return com.huawei.wallet.R.id.arrow_more_layout;
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        return goodsCardDefNumbers;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding makes each card recompute its padding and size for the new configuration.
        // goodsCardDefNumbers is not recomputed here.
        notifyAdapterDataChanged();
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // A null or empty list, or a call before the view exists, returns early and leaves the
        // arrow and the adapter unchanged.
        if (dataList == null || dataList.isEmpty() || recyclerView == null) {
            LogC.e("HwMemberServiceCardGroup", "dataList is empty", false);
            return;
        }
        // The static field gets a copy, while the adapter below receives the caller's list itself,
        // because the parameter shadows the field.
        this.dataList = new ArrayList<>();
        this.dataList.addAll(dataList);
        // The default count is 6 on a landscape tablet, 4 on a portrait tablet or portrait phone,
        // and 2 on a landscape phone.
        if (UiUtil.getPhoneIsPad(mContext)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.goodsCardDefNumbers = 6;
            } else {
                this.goodsCardDefNumbers = 4;
            }
        } else {
            //手机
            if (UiUtil.getScreenStatusByConfig2(mContext, null) == Configuration.ORIENTATION_PORTRAIT) {
                this.goodsCardDefNumbers = 4;
            } else {
                this.goodsCardDefNumbers = 2;
            }
        }

        // For example, a portrait phone with 5 beans is over the count of 4, so the arrow shows.
        // With 4 beans it is hidden. arrowView comes from the base class and must already be set.
        if (dataList.size() > goodsCardDefNumbers) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
        adapter.setData(dataList);
        notifyAdapterDataChanged();
    }
}
