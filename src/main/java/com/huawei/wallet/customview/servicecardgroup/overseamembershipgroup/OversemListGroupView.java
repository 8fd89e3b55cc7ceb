/*
 * Hosts a vertical list of overseas membership cards inside a frame. Construction stores the
 * context and then builds everything: it inflates one layout, gives its RecyclerView a vertical
 * LinearLayoutManager, a divider decoration and an OverseaListAdapter, and routes the adapter's
 * item clicks to the listener field on this view. Data arrives later through
 * setServiceCardGroupData, which hands the list to that adapter.
 */
package com.huawei.wallet.customview.servicecardgroup.overseamembershipgroup;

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
import com.huawei.wallet.customview.servicecard.overseamembership.OverseaListAdapter;
import com.huawei.wallet.customview.util.CustomRvDecoration;

import java.util.List;

/**
 * OversemListGroupView
 */
public class OversemListGroupView extends FrameLayout {
    public static final String TAG = OversemListGroupView.class.getCanonicalName();

    public Context context;

    // 视图
    public RecyclerView recyclerView;

    // adpter
    public OverseaListAdapter overseaListAdapter;

    /**
     * Read at click time by the wrapper installed in initView, so it can be set or replaced after
     * construction; while it is null, item clicks are dropped.
     */
    public BaseServiceCardAdapter.OnItemClickListener onItemClickListener;

    /**
     * OversemListGroupView
     *
     * @param context context
     */
    public OversemListGroupView(Context context) {
        super(context, null);
        // Must be assigned before initView, which inflates the layout and builds the adapter from
        // this field.
        this.context = context;
        initView();
    }

    /**
     * OversemListGroupView
     *
     * @param context context
     * @param attrs   attrs
     */
    public OversemListGroupView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initView();
    }

    public final void initView() {
        // Clears content from an earlier call so that rebuilding does not stack a second list in
        // the frame.
        removeAllViews();
        View oversmListView = View.inflate(context, R.layout.view_card_group_vip, null);
        addView(oversmListView);

        recyclerView = oversmListView.findViewById(R.id.rv_vip_card_list);
        overseaListAdapter = new OverseaListAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // 设置分割线
        recyclerView.addItemDecoration(new CustomRvDecoration(context,
                LinearLayoutManager.VERTICAL,
                R.color.wallet_color_list_divider,
                0));

        recyclerView.setAdapter(overseaListAdapter);
        // The adapter keeps this fixed wrapper, which forwards each click to whatever outer
        // listener is current at that moment.
        overseaListAdapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean baseServiceCardBean) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(baseServiceCardBean);
                }
            }
        });

    }

    /**
     * setOnItemClickListener
     *
     * @param onItemClickListener onItemClickListener
     */
    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * setServiceCardGroupData
     *
     * @param list        list
     * @param serviceName serviceName
     */
    public void setServiceCardGroupData(List<BaseServiceCardBean> list, String serviceName) {
        // A null list is logged and ignored, leaving the adapter's current rows in place; an empty
        // list is not caught here and goes to the adapter.
        if (list == null || recyclerView == null) {
            LogC.errorWithFlagRaw(TAG, "dataList is empty", false);
            return;
        }
        if (overseaListAdapter != null) {
            overseaListAdapter.setData(list);
        }
    }
}
