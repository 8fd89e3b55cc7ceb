/*
 * Shows a vertical list of coupon merchant cards inside a FrameLayout and passes card clicks on to
 * one outside listener. Both constructors store the context and run initView. initView inflates
 * the group layout, attaches a CouponMerchantListAdapter to its RecyclerView and routes the
 * adapter's clicks to the onItemClickListener field. Callers then set a listener and pass cards
 * through setServiceCardGroupData, in either order, because the field is read only when a click
 * arrives.
 */
package com.huawei.wallet.customview.servicecardgroup.couponmerchantgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.couponmerchant.CouponMerchantListAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;

import java.util.List;

/**
 *    deal with coupon list group view
 *    distribute click event for [ couponMerchantListAdapter ]
 */
public class CouponMerchantListGroupView extends FrameLayout {

    public static final String TAG = "CouponMerchantListGroupView";

    public RecyclerView recyclerView;

    public Context mContext;

    public CouponMerchantListAdapter couponMerchantListAdapter;

    public BaseServiceCardAdapter.OnItemClickListener onItemClickListener;

    public CouponMerchantListGroupView(@NonNull Context context) {
        super(context, null);
        this.mContext = context;
        initView();
    }

    public CouponMerchantListGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        initView();
    }

    /**
     * Being final, it cannot be overridden by a subclass while the constructors run it. Removing
     * existing children first means a repeat call swaps in a fresh layout and adapter instead of
     * stacking a second copy.
     */
    public final void initView() {
        // allocate view
        removeAllViews();
        View view = View.inflate(mContext, R.layout.view_card_group_merchant, null);
        addView(view);
        recyclerView = view.findViewById(R.id.rv_merchant_card_list);
        // init coupon merchant card adapter
        couponMerchantListAdapter = new CouponMerchantListAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        recyclerView.setAdapter(couponMerchantListAdapter);
        // distribute and response click event for every coupon card
        couponMerchantListAdapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean cardBean) {
                // The field is read at click time, so a listener set after construction still
                // receives clicks; with none set, the click is dropped.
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
     * set coupon data and refresh adapter
     * @param dataList coupon data
     */
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // A null or empty list only logs and returns, so whatever the adapter showed before stays
        // on screen.
        if (dataList == null || dataList.isEmpty() || recyclerView == null) {
            LogC.errorWithFlagRaw(TAG, "couponMerchantListAdapter dataList is empty", false);
            return;
        }
        if (couponMerchantListAdapter != null) {
            couponMerchantListAdapter.setData(dataList);
        }
    }
}
