/*
 * Shows service-card beans as a vertical list in a recycler view and passes each item click
 * through a double-click guard to a listener set from outside. createContentView inflates the
 * layout and configures the recycler view. setGroupData then builds a new
 * SwipeCardResultCouponsAdapter, wires up its click relay and pushes the group's bean list into
 * it. recyclerView and adapter are the state these steps share. refreshData notifies the adapter
 * again after new data arrives and after each configuration change.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.adapter.SwipeCardResultCouponsAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.List;

public class SwipeCardResultCouponsView extends AbstractServiceCardGroupView
{
    public static final String TAG = "SwipeCardResultCouponsView";
    /**
     * Set only in initRecyclerView, so it stays null until createContentView has run.
     */
    public HwRecyclerView recyclerView;
    public BaseServiceCardAdapter adapter;
    public BaseServiceCardAdapter.OnItemClickListener itemClickListener;
    
    public SwipeCardResultCouponsView(Context context)
    {
        super(context);
    }
    
    /**
     * Turns off the overscroll effect and nested scrolling and lays items out vertically. It also
     * adds a SpaceItemDecoration built with 12 dp, converted to pixels for the current display
     * density.
     */
    public final void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.swipe_recycle_view);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(0,
                UiUtil.dpToPx(this.context, 12.0F), 0, 2);
        recyclerView.addItemDecoration(decoration);
    }
    
    /**
     * A missing adapter is logged rather than thrown, so calling this before setGroupData does not
     * crash.
     */
    public final void refreshData() {
        LogC.debugWithFlag(TAG, "setNotifyData begin", false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            LogC.errorWithFlagRaw(TAG, "setNotifyData mAdapter is null", false);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Notifying after the base handling makes the adapter rebind its items under the new
        // configuration.
        refreshData();
    }
    
    @Override
    public View createContentView(Context context) {
        View view = View.inflate(this.context, R.layout.swipe_card_result_picture, null);
        initRecyclerView(view);
        return view;
    }
    
    @Override
    public void initAttributes(AttributeSet attrs, int defStyle) {
    
    }
    
    @Override
    public Integer getArrowViewId() {
        return null;
    }
    
    /**
     * createContentView must have run first, because recyclerView is used here without a null
     * check. Each call replaces the adapter with a new one, so the items and click wiring from an
     * earlier call are dropped.
     */
    public void setGroupData(BaseServiceCardGroupBean cardGroupBean) {
        SwipeCardResultCouponsAdapter resultCouponsAdapter = new SwipeCardResultCouponsAdapter(this.context);
        this.adapter = resultCouponsAdapter;
        recyclerView.setAdapter(resultCouponsAdapter);
        adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean bean) {
                // Taps that NoDoubleClickUtils flags as repeats are dropped before they reach the
                // listener.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // itemClickListener is read when the click happens, so setOnItemClickListener may
                // be called before or after setGroupData.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                } else {
                    LogC.errorWithFlagRaw(TAG, "initView mClickListener is null", false);
                }
            }
        });
        this.setServiceCardGroupData(cardGroupBean.getServiceCardBeanList());
    }
    
    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    
    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // An empty or null list, or no recycler view yet, is only logged. Visibility and the
        // adapter are left untouched.
        if (ListUtils.isEmpty(dataList) || recyclerView == null) {
            LogC.errorWithFlagRaw(TAG, " setServiceCardGroupData dataList is empty", false);
            return;
        }
        // Visibility is set before the adapter check, so the view shows even when no adapter has
        // been attached.
        setVisibility(VISIBLE);
        if (adapter != null) {
            adapter.setData(dataList);
            refreshData();
        }
    }
    
    @Override
    public Integer getServiceCardDefNumbers() {
        return null;
    }
}
