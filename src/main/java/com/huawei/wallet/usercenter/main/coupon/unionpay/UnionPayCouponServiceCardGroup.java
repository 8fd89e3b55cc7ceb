/*
 * Card group view that shows up to three UnionPay coupon cards, with a "more" row when there are
 * more. createContentView inflates the layout and initView wires up the recycler, adapter and
 * listeners; this must happen before setServiceCardGroupData, which returns early while
 * recycleView is null. setServiceCardGroupData copies the full list into the static cachedDataList
 * and shows only the first MAX_DISPLAY_COUNT cards. Tapping moreLayout expands the group in place
 * to the full cached list. The base class's more view opens UnionPayCouponListActivity, which
 * reads that same static list through getDataList. Item taps are forwarded to the listener given
 * to setOnItemClickListener.
 */
package com.huawei.wallet.usercenter.main.coupon.unionpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.usercenter.main.coupon.view.CouponRecycleView;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class UnionPayCouponServiceCardGroup extends AbstractServiceCardGroupView
{
    /**
     * Cap on cards shown inline; also reported to the base class through getServiceCardDefNumbers.
     */
    public static final int MAX_DISPLAY_COUNT = 3;
    
    public static final String LOG_TAG = "UnionPayCouponServiceCardGroup";
    
    public static final int CARD_SPACING_DP = 16;
    
    public static final int CARD_MARGIN_DP = 16;
    
    /**
     * Read at click time by the inner adapter listener, so it may be set before or after initView.
     */
    public BaseServiceCardAdapter.OnItemClickListener onItemClickListener;
    
    public UnionPayCouponServiceCardAdapter adapter;
    
    public CouponRecycleView recycleView;
    
    public TextView headTextView;
    
    public String title;
    
    public RelativeLayout titleLayout;
    
    public LinearLayout moreLayout;
    
    /**
     * Static, so it is shared by every group instance and read by UnionPayCouponListActivity. Each
     * successful setServiceCardGroupData call replaces it, so the last group to receive data wins.
     * It stays null until the first call.
     */
    public static ArrayList<BaseServiceCardBean> cachedDataList;
    
    public UnionPayCouponServiceCardGroup(Context context)
    {
        super(context);
    }
    
    public UnionPayCouponServiceCardGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public UnionPayCouponServiceCardGroup(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    private void initView(View rootView)
    {
        setMoreViewListener(v -> onMoreClicked(v));
        recycleView = rootView.findViewById(R.id.coupon_service_rv);
        // The cast requires the recycler's parent in the inflated layout to be a LinearLayout. The
        // same dimension is applied as both the left and the right margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)recycleView.getLayoutParams();
        int unipay_coupon_cardview_start_end_margin =
            getResources().getDimensionPixelSize(R.dimen.unipay_coupon_cardview_start_end_margin);
        params.rightMargin = unipay_coupon_cardview_start_end_margin;
        params.leftMargin = unipay_coupon_cardview_start_end_margin;
        recycleView.setLayoutParams(params);
        moreLayout = rootView.findViewById(R.id.coupon_center_more_layout);
        adjustMoreLayoutMargin();
        titleLayout = rootView.findViewById(R.id.title_layout);
        headTextView = rootView.findViewById(R.id.card_head_text);
        headTextView.setText(R.string.huaweipay_coupon_unionpay_service_card_group);
        adapter = new UnionPayCouponServiceCardAdapter(context);
        recycleView.setNestedScrollingEnabled(false);
    
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);
    
        // Removes an earlier decoration at index 0 before adding a new one, so setting up again
        // does not stack spacing.
        if (recycleView.getItemDecorationCount() > 0)
        {
            recycleView.removeItemDecorationAt(0);
        }
        // Card spacing is given in dp and converted to pixels for the current density.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, UiUtil.convertDpToPx(context, CARD_SPACING_DP),
            0, 2);
    
        recycleView.addItemDecoration(spaceItemDecoration);
        recycleView.setAdapter(adapter);
        recycleView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }
        
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        
        // Forwards item taps to onItemClickListener if one is set; otherwise the tap is only
        // logged.
        adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseServiceCardBean data)
            {
                if (onItemClickListener != null)
                {
                    onItemClickListener.onItemClick(data);
                }
                else
                {
                    LogC.errorWithFlag(LOG_TAG, "initView mClickListener is null", false);
                }
            }
        });
    
        // Expands in place: hides the row and swaps the adapter to the full cached list rather
        // than opening the list activity.
        moreLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(View v)
            {
                moreLayout.setVisibility(GONE);
                adapter.setData(cachedDataList);
                notifyDataChanged();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    
        notifyDataChanged();
    }
    
    private void notifyDataChanged()
    {
        LogC.debugWithFlag(LOG_TAG, "setNotifyData begin", false);
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            LogC.errorWithFlag(LOG_TAG, "setNotifyData mAdapter is null", false);
        }
    }
    
    @Override
    public View createContentView(Context context)
    {
        // Inflates with the view's own context field, not the context parameter.
        View rootView = View.inflate(this.context, R.layout.view_card_group_coupon_service, null);
        initView(rootView);
        return rootView;
    }
    
    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr)
    {
        // Reads the title, whether to show "more" on overflow, and the more-text resource, which
        // defaults to card_type when absent. The TypedArray is recycled in finally, so it is
        // released even if a read throws.
        TypedArray param = getContext().obtainStyledAttributes(attrs,
            com.huawei.wallet.customview.R.styleable.GoodsCardViewGroupAttrs, defStyleAttr, 0);
        try
        {
            this.title = param.getString(com.huawei.wallet.customview.R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupTitle);
            this.alwaysShowMoreWhenOverflow = param.getBoolean(
                com.huawei.wallet.customview.R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupIsShowArrow, false);
            this.titleResId = param.getResourceId(
                com.huawei.wallet.customview.R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupMoreText,
                com.huawei.wallet.customview.R.string.card_type);
        }
        finally
        {
            param.recycle();
        }
    }
    
    @Override
    public Integer getArrowViewId()
    {
        return R.id.arrow_more_layout;
    }
    
    @Override
    public Integer getServiceCardDefNumbers()
    {
        return MAX_DISPLAY_COUNT;
    }
    
    /**
     * Rebinds the cards after a configuration change so they pick up the new resources.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        notifyDataChanged();
    }
    
    /**
     * Listener for the base class's more view: opens the list activity, then records the click for
     * analytics.
     */
    @HAInstrumented
    public final void onMoreClicked(View view)
    {
        openCouponList();
        ViewClickInstrumentation.clickOnView(view);
    }
    
    public final void adjustMoreLayoutMargin()
    {
        if (moreLayout != null)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)moreLayout.getLayoutParams();
            if (params != null)
            {
                // setMargins takes pixels, so the top margin is 11 px at any screen density.
                params.setMargins(0, 11, 0, 0);
                moreLayout.setLayoutParams(params);
            }
        }
    }
    
    public final void openCouponList()
    {
        Intent intent = new Intent();
        // If an instance of the list activity already exists in the task, the activities above it
        // are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, UnionPayCouponListActivity.class);
        context.startActivity(intent);
    }
    
    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }
    
    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList)
    {
        // A null or empty list, or a group whose view is not built yet, is only logged. The cache
        // and the visibility are left unchanged.
        if (dataList == null || dataList.isEmpty() || recycleView == null)
        {
            
            LogC.errorWithFlag(LOG_TAG, "dataList is empty", false);
            return;
        }
        
        // Keep the full list for the list activity; only the first entries are shown here
        cachedDataList = new ArrayList<>();
        cachedDataList.addAll(dataList);
    
        // For example, 5 beans show the first 3 with moreLayout visible, while 3 beans show all 3
        // with it hidden. The arrow is hidden in both cases.
        if (dataList.size() > MAX_DISPLAY_COUNT)
        {
            // subList is a view of the caller's list, while cachedDataList is a separate copy, so
            // a later expansion does not depend on the caller's list.
            dataList = dataList.subList(0, MAX_DISPLAY_COUNT);
            arrowView.setVisibility(GONE);
            moreLayout.setVisibility(VISIBLE);
        }
        else
        {
            arrowView.setVisibility(GONE);
            moreLayout.setVisibility(GONE);
        }
        // The whole group becomes visible once it has non-empty data.
        setVisibility(View.VISIBLE);
        adapter.setData(dataList);
        notifyDataChanged();
    }
    
    public static ArrayList<BaseServiceCardBean> getDataList()
    {
        return cachedDataList;
    }
    
    /**
     * 0 equals View.VISIBLE; any value other than VISIBLE or GONE, such as INVISIBLE, is ignored.
     * Making the group visible again does not bring back moreLayout; it stays hidden until the
     * next setServiceCardGroupData.
     */
    public void setUnionPayVisibility(int visibility)
    {
        if (visibility == 0)
        {
            recycleView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        }
        else if (View.GONE == visibility)
        {
            recycleView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }
    }
}
