/*
 * Shows a horizontally scrolling row of merchant service cards under a heading, with a "more" link
 * that opens the UnionPay coupon list. createContentView inflates the layout and connects the
 * list, adapter, heading and click routing. setServiceCardGroupData then copies the data into a
 * static list and decides how many cards fill a row on this device. It shows the "more" arrow only
 * when the data exceeds that number, then rebinds the adapter. Item taps are forwarded to a
 * listener set from outside.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.couponmerchant;

import android.content.Context;
import android.content.Intent;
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
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.main.coupon.unionpay.UnionPayCouponListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CouponMerchantMoreClickListener;

/**
 * 商户优惠服务卡组类, 包含标题，查看更多按钮，服务卡列表
 *
 */
public class CouponMerchantServiceCardGroup extends AbstractServiceCardGroupView {
    /**
     * Read from XML in initAttributes. isShowArrow defaults to false, and cardGroupMoreTextId
     * falls back to the card_type string when the attribute is absent.
     */
    public boolean isShowArrow;
    public int cardGroupMoreTextId;
    private static final String TAG = "CouponMerchantServiceCardGroup";

    /**
     * Static, so all instances share it. getDataList returns the copy made by the latest
     * setServiceCardGroupData call on any group, and null before the first call.
     */
    private static ArrayList<BaseServiceCardBean> cardDataList;

    private RecyclerViewEx recyclerView;

    private CouponMerchantServiceCardAdapter adapter;

    private BaseServiceCardAdapter.OnItemClickListener itemClickListener;

    /**
     * Row capacity used to decide whether the arrow shows. It starts at 4 and is recalculated in
     * setServiceCardGroupData.
     */
    private int defaultCardNumbers = 4;

    private RelativeLayout headLayout;

    private TextView headTextView;

    private String headTitle;

    public CouponMerchantServiceCardGroup(Context context) {
        super(context);
    }

    public CouponMerchantServiceCardGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponMerchantServiceCardGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttributes(AttributeSet attributeSet, int defStyleAttr) {
        // Values are read by index from the styled attribute array. recycle sits in finally so the
        // array is released even if a read throws.
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.GoodsCardViewGroupAttrs, defStyleAttr, 0);
        try {
            headTitle = array.getString(7);
            isShowArrow = array.getBoolean(1, false);
            cardGroupMoreTextId = array.getResourceId(4, com.huawei.wallet.R.string.card_type);
        } finally {
            array.recycle();
        }
    }

    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static ArrayList<BaseServiceCardBean> getDataList(){
        return cardDataList;
    }

    private void initView(View service_group_view) {
        // Uses the resource id set in initAttributes, so initAttributes must run before the
        // content view is built.
        setMoreViewListener(new CouponMerchantMoreClickListener(this));
        ((TextView) service_group_view.findViewById(com.huawei.wallet.R.id.arrow_more_text)).
                setText(cardGroupMoreTextId);
        recyclerView = (RecyclerViewEx) service_group_view.findViewById(com.huawei.wallet.R.id.rv_main_sub_card_list);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Sets the right margin equal to the left one, so the list has the same inset on both
        // sides.
        linearLayoutParams.rightMargin = linearLayoutParams.leftMargin;
        recyclerView.setLayoutParams(linearLayoutParams);

        headTextView = (TextView) service_group_view.findViewById(com.huawei.wallet.R.id.goods_card_head_text);
        headTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        headTextView.setText(com.huawei.wallet.R.string.wallet_coupon_center_merchant);
        headLayout = (RelativeLayout) service_group_view.findViewById(com.huawei.wallet.R.id.rl_head_layout);
        adapter = new CouponMerchantServiceCardAdapter(mContext);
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
        // The outer listener is looked up at click time, so setOnItemClickListener may be called
        // before or after the view is built. Without a listener, a tap only logs.
        adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean data) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data);
                } else {
                    LogC.e(TAG, "initView mClickListener is null", false);
                }
            }
        });
        notifyDataChanged();
    }

    private void onMoreClick(View view) {
        openUnionPayCouponList();
    }

    @Override
    public View createContentView(Context context) {
        View service_group_view = View.inflate(mContext, com.huawei.wallet.R.layout.view_coupon_group_view, null);
        initView(service_group_view);
        return service_group_view;
    }

    private void openUnionPayCouponList() {
        Intent intent = new Intent();
        // With CLEAR_TOP, if the coupon list activity is already in the task, the activities above
        // it are cleared instead of a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(mContext, UnionPayCouponListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void setVisibility(int visibility) {
        if (View.VISIBLE == visibility) {
            recyclerView.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.VISIBLE);
        } else if (View.GONE == visibility) {
            recyclerView.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
        }
    }

    private void notifyDataChanged() {
        LogC.d(TAG, "setNotifyData begin", false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            LogC.e(TAG, "setNotifyData mAdapter is null", false);
        }
    }

    @Override
    public Integer getArrowViewId() {
        return com.huawei.wallet.R.id.arrow_more_layout;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Rebinds the items after a configuration change so each card recomputes its image layout.
        // The row capacity stays as last set.
        super.onConfigurationChanged(newConfig);
        notifyDataChanged();
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        return defaultCardNumbers;
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // A null recyclerView means the content view has not been built yet, so data set that
        // early is dropped.
        if (dataList == null || dataList.isEmpty() || recyclerView == null) {
            LogC.e(TAG, "CouponMerchantServiceCardGroup setServiceCardGroupData dataList is empty", false);
            return;
        }
        cardDataList = new ArrayList<BaseServiceCardBean>();
        cardDataList.addAll(dataList);
        // Capacity is 12 on a tablet in landscape, 8 on a tablet in portrait, 8 on a phone whose
        // screen status is 1, and 4 otherwise. For example, 9 items on a phone with another status
        // give 9 > 4, so the arrow shows; on a tablet in landscape, 9 ≤ 12, so it is hidden.
        if (UiUtil.getPhoneIsPad(mContext)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                defaultCardNumbers = 12;
            } else {
                defaultCardNumbers = 8;
            }
        } else {
            if (UiUtil.getScreenStatusByConfig2(mContext, null) == 1) {
                defaultCardNumbers = 8;
            } else {
                defaultCardNumbers = 4;
            }
        }
        if (dataList.size() > defaultCardNumbers) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
        setVisibility(View.VISIBLE);
        // setData receives the caller's list rather than cardDataList.
        adapter.setData(dataList);
        notifyDataChanged();
    }

    // 供“查看更多”点击监听调用
    public static void handleMoreClick(CouponMerchantServiceCardGroup group, View view) {
        // Calls the private onMoreClick, which ignores the view and opens the UnionPay coupon
        // list.
        group.onMoreClick(view);
    }

}
