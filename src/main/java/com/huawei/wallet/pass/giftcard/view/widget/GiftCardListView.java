/*
 * Shows service-card beans in a RecyclerView inside a FrameLayout, through GiftCardListAdapter, in
 * one or two columns. The view registers itself as the adapter's click listener and relays button
 * and item clicks to optional outside listeners, doing nothing while none is set. The column count
 * comes from UiUtil's screen status and the mode flag, and is rebuilt whenever
 * onConfigurationChanged is called. Data enters through setDataList, which copies it into a list
 * the adapter shares.
 */
package com.huawei.wallet.pass.giftcard.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.adapter.GiftCardListAdapter;
import com.huawei.wallet.customview.recyclerview.RecyclerViewSpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftCardListView extends FrameLayout implements GiftCardListAdapter.OnViewClickListener {
    public static final String TAG = "GiftCardListView";
    public OnGiftViewBtnClickListener btnClickListener;
    public Context context;
    public GiftCardListAdapter mAdapter;
    public List<BaseServiceCardBean> mDataList;
    public RecyclerView mRecyclerView;
    public OnGiftViewItemClickListener mcardClickListener;
    /**
     * Wide-display flag from setIsWideDisplay; when true, initLVLayoutManager uses two columns
     * whatever the screen status.
     */
    public boolean mode;
    /**
     * Read from the ViewForWitch styled attribute in the constructor and handed to the adapter
     * only when setDataList first creates it.
     */
    public int viewType;

    public interface OnGiftViewBtnClickListener {
        void onBtnClick(View view);
    }

    public interface OnGiftViewItemClickListener {
        void onItemClick(View view, BaseServiceCardBean baseServiceCardBean);
    }

    @Override // com.huawei.wallet.pass.giftcard.adapter.GiftCardListAdapter.OnViewClickListener
    public void onButtonClick(View view) {
        OnGiftViewBtnClickListener onGiftViewBtnClickListener = this.btnClickListener;
        if (onGiftViewBtnClickListener != null) {
            onGiftViewBtnClickListener.onBtnClick(view);
        }
    }

    @Override // com.huawei.wallet.pass.giftcard.adapter.GiftCardListAdapter.OnViewClickListener
    public void onItemClick(View view, BaseServiceCardBean baseServiceCardBean) {
        OnGiftViewItemClickListener onGiftViewItemClickListener = this.mcardClickListener;
        if (onGiftViewItemClickListener != null) {
            onGiftViewItemClickListener.onItemClick(view, baseServiceCardBean);
        }
    }

    public GiftCardListView(Context context) {
        this(context, null);
    }

    public GiftCardListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GiftCardListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // mode is false before inflateLayout runs, so the first layout depends only on the screen
        // status.
        this.mode = false;
        this.mDataList = new ArrayList<>();
        this.viewType = 0;
        this.context = context;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.GiftCardListView, i, 0);
        try {
            this.viewType = obtainStyledAttributes.getInt(R.styleable.GiftCardListView_ViewForWitch, 0);
        } finally {
            // Recycling in finally releases the TypedArray even if reading the attribute throws.
            obtainStyledAttributes.recycle();
        }
        addView(inflateLayout());
    }

    public final View inflateLayout() {
        View inflate = View.inflate(this.context, R.layout.gift_card_list_view, null);
        this.mRecyclerView = (RecyclerView) inflate.findViewById(R.id.mGiftCardListView);
        initLVLayoutManager();
        return inflate;
    }

    /**
     * Decorations are cleared first because this runs again on each configuration change. Screen
     * status 1 or mode true gives a two-column grid, anything else a single column; both get 8 dp
     * bottom spacing.
     */
    public final void initLVLayoutManager() {
        removeRecyclerViewItemDecoration();
        HashMap<String, Integer> hashMap = new HashMap<>();
        int screenStatusByConfig2 = UiUtil.getScreenStatusByConfig2(getContext(), null);
        if (1 != screenStatusByConfig2 && !this.mode) {
            hashMap.put("bottom_decoration", UiUtil.dpToPx(this.context, 8.0f));
            this.mRecyclerView.setLayoutManager(new GridLayoutManager(this.context, 1));
            this.mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(hashMap));
            return;
        }
        hashMap.put("bottom_decoration", UiUtil.dpToPx(this.context, 8.0f));
        this.mRecyclerView.setLayoutManager(new GridLayoutManager(this.context, 2));
        this.mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(hashMap));
    }

    /**
     * Also applies a mode set through setIsWideDisplay, which does not rebuild the layout manager
     * itself.
     */
    public void onConfigurationChanged() {
        LogC.info(TAG, "onConfigurationChanged start initLVLayoutManager");
        initLVLayoutManager();
    }

    /**
     * Only logs when the RecyclerView has not been inflated yet.
     */
    public final void removeRecyclerViewItemDecoration() {
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView != null) {
            int itemDecorationCount = recyclerView.getItemDecorationCount();
            for (int i = 0; i < itemDecorationCount; i++) {
                this.mRecyclerView.removeItemDecorationAt(i);
            }
            return;
        }
        LogC.error(TAG, "removeItemDecoration == null");
    }

    /**
     * The adapter is created on the first call and keeps a reference to mDataList, so later calls
     * clear and refill that same list before notifying. Over-scroll mode 2 is
     * View.OVER_SCROLL_NEVER.
     */
    public void setDataList(List<BaseServiceCardBean> dataList) {
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
        if (this.mAdapter == null) {
            this.mAdapter = new GiftCardListAdapter(this.context, this.mDataList, this.viewType);
            this.mRecyclerView.setOverScrollMode(2);
            this.mRecyclerView.setAdapter(this.mAdapter);
            this.mAdapter.setOnViewClickListener(this);
        }
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Before the first setDataList there is no adapter, so only the flag is stored.
     */
    public void setIsWideDisplay(boolean isWideDisplay) {
        this.mode = isWideDisplay;
        GiftCardListAdapter giftCardListAdapter = this.mAdapter;
        if (giftCardListAdapter != null) {
            giftCardListAdapter.setSimpleMode(isWideDisplay);
        }
    }

    public void setOnGiftViewItemClickListener(OnGiftViewItemClickListener onGiftViewItemClickListener) {
        this.mcardClickListener = onGiftViewItemClickListener;
    }
}
