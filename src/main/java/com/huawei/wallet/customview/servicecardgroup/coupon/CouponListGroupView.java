/*
 * A frame container that inflates a layout holding a vertical RecyclerView backed by
 * CouponListAdapter and forwards item clicks to the listener set on it. The adapter's listener is
 * installed once and reads itemClickListener when a click happens, so setOnItemClickListener works
 * whether it is called before or after initView. setServiceCardGroupData passes only non-empty
 * lists to the adapter.
 */
package com.huawei.wallet.customview.servicecardgroup.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.coupon.CouponListAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;

import java.util.List;

/**
 * 券包卡片组件（券和会员码卡片的父容器，包括列表，便于后续统一样式）
 */
public class CouponListGroupView extends FrameLayout {
    public static final String TAG = "CouponListGroupView";
    public RecyclerView recyclerView;
    public Context context;
    public CouponListAdapter adapter;
    public BaseServiceCardAdapter.OnItemClickListener itemClickListener;

    public CouponListGroupView(Context context) {
        super(context, null);
        this.context = context;
        initView();
    }

    public CouponListGroupView(Context context, AttributeSet attribute) {
        super(context, attribute, 0);
        this.context = context;
        initView();
    }

    /**
     * removeAllViews keeps repeated calls from stacking layouts. Each call also creates a fresh
     * adapter, so earlier data and listener wiring are replaced.
     */
    public final void initView() {
        removeAllViews();
        View view = View.inflate(context, R.layout.view_card_group_vip, null);
        addView(view);
        recyclerView = view.findViewById(R.id.rv_vip_card_list);
        adapter = new CouponListAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean bean) {
                // If no listener is set, clicks are dropped.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }
            }
        });
    }

    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener itemListenerClick) {
        this.itemClickListener = itemListenerClick;
    }

    /**
     * 传入数据列表的接口
     *
     * @param dataList 数据列表
     */
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // A null or empty list leaves the adapter's current data as it is and only logs an error.
        if (dataList != null && !dataList.isEmpty() && recyclerView != null) {
            if (adapter != null) {
                adapter.setData(dataList);
            }
            return;
        }
        LogC.errorWithFlagRaw(TAG, "dataList is empty", false);
    }
}
