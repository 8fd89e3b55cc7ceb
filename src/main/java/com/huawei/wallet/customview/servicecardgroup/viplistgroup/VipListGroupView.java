/*
 * Shows a vertical list of VIP service cards inside a FrameLayout, using a RecyclerView backed by
 * VipListAdapter. Both constructors call initView, which inflates the layout, wires up the adapter
 * and installs a click bridge. After that, callers push state through the setters, which forward
 * it to the adapter. A click travels from the adapter to whichever listener is stored in
 * onItemClickListener at the moment of the click.
 */
package com.huawei.wallet.customview.servicecardgroup.viplistgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.vip.VipListAdapter;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;

public class VipListGroupView extends FrameLayout {
    // 日志标识
    public static final String TAG = "VipListGroupView";
    /**
     * Vertical gap between cards in dp; it is converted to pixels with the view's density before
     * being given to SpaceItemDecoration.
     */
    public static final int ITEM_SPACING_DP = 12;

    public RecyclerView recyclerView;
    public VipListAdapter adapter;
    public Context context;
    public BaseServiceCardAdapter.OnItemClickListener onItemClickListener;

    public VipListGroupView(Context context) {
        super(context, null);
        this.context = context;
        initView();
    }

    public VipListGroupView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initView();
    }

    public final void initView() {
        // Clears earlier children so that a repeated initView call leaves one inflated layout
        // instead of stacking copies.
        removeAllViews();
        View view = View.inflate(context, R.layout.view_card_group_vip, null);
        addView(view);
        recyclerView = view.findViewById(R.id.rv_vip_card_list);

        adapter = new VipListAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Removes a decoration left from an earlier call so the spacing is not added twice; only
        // the one at index 0 is removed.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(0, UiUtil.dpToPx(context,
                (float) ITEM_SPACING_DP), 0, 2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        // The adapter's listener is set once here, but it reads the field on every click. So
        // setOnItemClickListener works before or after initView, and a null field simply drops the
        // click.
        adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean serviceCardBean) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(serviceCardBean);
                }
            }
        });
    }

    /**
     * 进入编辑模式
     *
     * @param editMode true-编辑模式
     */
    public void setEditMode(boolean editMode) {
        if (adapter != null) {
            adapter.setShowTopIcon(editMode);
        }
    }

    /**
     * 隐藏卡片右侧的按钮
     *
     * @param hideRightBtn 是否隐藏
     */
    public void setHideRightBtn(boolean hideRightBtn) {
        LogC.infoWithFlag(TAG, "setHideRightBtn hideRightBtn " + hideRightBtn, false);
        if (adapter != null) {
            adapter.setHideBtnLayout(hideRightBtn);
        }
    }

    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 设置卡片列表数据
     *
     * @param dataList         卡片列表
     * @param unionPayHintText 按钮文案
     */
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList, String unionPayHintText) {
        // A null or empty list is logged and ignored without touching the adapter, so cards from
        // the previous call stay on screen.
        if (dataList == null || dataList.isEmpty() || recyclerView == null) {
            LogC.errorWithFlagRaw(TAG, "dataList is empty", false);
            return;
        }
        if (adapter != null) {
            adapter.setData(dataList);
            adapter.setBtnString(unionPayHintText);
        }
    }
}
