/*
 * Lays out feature cards in a grid whose column count follows the device, and passes card clicks
 * on to an outside listener. The constructors run initView, which inflates the layout, finds the
 * RecyclerView and creates a FeatureListAdapter whose clicks go to the onItemClickListener field.
 * initView attaches neither a layout manager nor the adapter. setServiceCardGroupData does both on
 * every call, picking the grid width from the current configuration, then hands the cards to the
 * adapter, so nothing is listed until it receives a non-empty list.
 */
package com.huawei.wallet.customview.servicecardgroup.featuregroup;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.feature.FeatureListAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;

/**
 *    deal with feature list group view
 */
public class FeatureListGroupView extends FrameLayout {

    public static final String TAG = "FeatureListGroupView";

    public RecyclerView recyclerView;

    public Context mContext;

    public FeatureListAdapter featureListAdapter;

    public BaseServiceCardAdapter.OnItemClickListener onItemClickListener;

    public FeatureListGroupView(@NonNull Context context) {
        super(context, null);
        this.mContext = context;
        initView();
    }

    public FeatureListGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        initView();
    }

    /**
     * Being final, it cannot be overridden by a subclass while a constructor runs it. Clearing
     * children first keeps a repeat call from adding a second copy of the layout.
     */
    public final void initView() {
        // allocate view
        removeAllViews();
        View view = View.inflate(mContext, R.layout.view_card_group_vip, null);
        addView(view);
        recyclerView = view.findViewById(R.id.rv_vip_card_list);
        // init feature list adapter
        featureListAdapter = new FeatureListAdapter(mContext);
        // distribute click event for every card
        featureListAdapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean cardBean) {
                // The field is read at click time, so setOnItemClickListener may be called before
                // or after data is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(cardBean);
                }
            }
        });
    }

    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * set feature data and refresh adapter
     * @param dataList feature card data
     * @param groupStyle group style, not used here
     */
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList, String groupStyle) {
        // Null or empty input returns before any layout manager or adapter is attached.
        if (dataList == null || dataList.isEmpty() || recyclerView == null) {
            LogC.errorWithFlagRaw(TAG, "featureListAdapter dataList is empty", false);
            return;
        }
        if (featureListAdapter == null) {
            return;
        }
        // set layout manager according to device
        if (UiUtil.isPad(mContext)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            }
        } else {
            if (UiUtil.getFoldState(mContext) == 1) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            }
        }
        recyclerView.setAdapter(featureListAdapter);

        featureListAdapter.setData(dataList);
    }
}
