/*
 * Builds the lower area of the default ticket detail page: a container that extra item views are
 * appended to, and an ad banner below it. The constructor inflates the layout, binds the container
 * and banner, and sizes the banner to a quarter of the screen width. Callers then add rows with
 * addItemsView and supply banner content with setBannerData. onConfigurationChanged recomputes the
 * banner height so it tracks the current screen width.
 */
package com.huawei.wallet.pass.ticket.common.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.customview.viewpager.BannerPicClickListener;
import com.huawei.wallet.customview.viewpager.BannerView;
import com.huawei.wallet.pass.R;

import java.util.List;

/**
 * 默认模板下方信息区域
 *
 */
public class TicketPassStyle1BaseBottomView extends LinearLayout {
    public static final String logTag = "TicketPassStyle1BaseBottomView";

    /**
     * 底部展示区域的容器
     */
    public LinearLayout itemsContainer;

    /**
     * 广告条
     */
    public BannerView bannerView;

    /**
     * 视图上下文
     */
    public Context context;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public TicketPassStyle1BaseBottomView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param attributeset 参数集合
     */
    public TicketPassStyle1BaseBottomView(Context context, @Nullable AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param attributeset 参数集合
     */
    public TicketPassStyle1BaseBottomView(Context context, @Nullable AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        this.context = context;

        LayoutInflater layoutinflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and added as the only child, after initView has
        // bound the fields.
        View view = layoutinflater.inflate(R.layout.style1_detail_bottom_item_contains, null);
        initView(view);
        addView(view);
    }

    /**
     * 初始化view
     *
     * @param view 卡面展示区域
     */
    public final void initView(View view) {
        itemsContainer = view.findViewById(R.id.ll_style1_detail_bottom_items_contains);
        UseButtonView useButtonView = view.findViewById(R.id.item_use_button);
        useButtonView.showUseButton(null);
        bannerView = view.findViewById(R.id.bannerview_style1_detail_bottom_banner);
        //设置广告图显示尺寸
        bannerView.setAdPicBannerSize(8);
        // The banner height is set once at construction and then again on each configuration
        // change.
        updateBannerSize();
    }


    /**
     * 添加底部展示项
     * @param itemViewList 底部底部展示信息
     */
    public void addItemsView(List<View> itemViewList) {
        // A null list is logged and ignored. Views are appended in list order, and existing
        // children are never removed, so repeated calls add more rows.
        if (itemViewList == null) {
            LogC.error(logTag, "addItemsView itemViewList == null");
            return;
        }
        LogC.info(logTag, "addItemsView itemViewList size : " + itemViewList.size());
        for (int index = 0; index < itemViewList.size(); index++) {
            View itemView = itemViewList.get(index);
            itemsContainer.addView(itemView);
        }
    }

    /**
     * 设置广告条信息
     * @param bannerBeans 广告参数列表
     */
    public void setBannerData(List<BannerBean> bannerBeans, BannerPicClickListener bannerPicClickListener) {
        // The list and click listener go straight to BannerView. Nothing is checked or copied
        // here.
        bannerView.loadContentView(bannerBeans, bannerPicClickListener);
    }

    /**
     * 重置广告高度
     */
    public final void updateBannerSize() {
        // 动态设置banner图高度
        int height = (int) (context.getResources().getDisplayMetrics().widthPixels / 4.f + 0.5f);
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        bannerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width can change on rotation or resize, so the height is recomputed from the new
        // display metrics.
        updateBannerSize();
    }
}
