/*
 * Shows a titled block of recommended products: setDataAndShow fills the header and subtitle,
 * shows the "more" entry only when the block has a link, and rebuilds a horizontal snapping list
 * with a fresh VmallRecommendRecyclerAdapter. The block's moreUrl serves twice, as the more link
 * and, when it is all digits, as the adapter's display count. The item click listener must be set
 * before setDataAndShow, because the adapter receives it only when it is created. Configuration
 * changes rebind the cards so they recompute their sizes.
 */
package com.huawei.wallet.vmall.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.recyclerview.RecyclerViewEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.vmall.bean.ui.VmallProductBlockInfo;
import com.huawei.wallet.vmall.view.VmallRecommandViewManager;
import com.huawei.wallet.vmall.view.VmallRecommendRecyclerAdapter;
import com.huawei.wallet.walletmain.R;

import java.util.regex.Pattern;

/**
 * 模块名称：“精选推荐”展示view
 * 功能描述：显示推荐list，list支持水平滑动
 */

public class LifeVmallRecommendView extends LinearLayout {

    public static final String TAG = "LifeVmallRecommendView";

    /**
     * Matches only digit strings; it also matches the empty string, which the caller rules out
     * first.
     */
    public static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]*");

    public Context context;

    public RecyclerViewEx recyclerView;

    public VmallRecommandViewManager.OnVMallItemClickListener itemClickListener;

    public HwTextView headText;

    public HwTextView subtitleText;

    public View moreLayout;

    public ClickListenerUtil clickListenerUtil;

    public LifeVmallRecommendView(Context context) {
        this(context, null);
    }

    public LifeVmallRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeVmallRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Builds a new layout manager and adapter on every call, replacing any previous ones.
     */
    private void setProductList(VmallProductBlockInfo info) {
        recyclerView.setNestedScrollingEnabled(false);
        /*设置recyclerView大小不变*/
        recyclerView.setHasFixedSize(true);
        int bothSpace = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
        // Snap direction follows the right-to-left setting, with margin_l as the edge space.
        recyclerView.setGallerySnap(UiUtil.isRtlLayout(), bothSpace);
        LinearLayoutManager manager =  new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        VmallRecommendRecyclerAdapter adapter = new VmallRecommendRecyclerAdapter();
        String showCount = info.getMoreUrl();
        // A digits-only value parses as the display count; one too large for an int, such as
        // "99999999999", throws and is logged, leaving the adapter unlimited.
        if (!TextUtils.isEmpty(showCount) && NUMBER_PATTERN.matcher(showCount).matches()) {
            try {
                adapter.setDisplayCount(Integer.parseInt(info.getMoreUrl()));
            } catch (NumberFormatException e) {
                LogC.error(TAG, "vmallRecommendShowCountNumberFormatException");
            }
        }
        // Hands over the current listener; a later setOnItemClick does not reach this adapter.
        adapter.setOnItemCLickListener(itemClickListener);
        adapter.setProducts(info.getProductList());

        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends a null product with the link, whereas card clicks send the product with a null link,
     * so the two cases differ by which argument is null.
     */
    public final void notifyItemClick(View view, String url) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, null, url);
        }
    }

    public final void initView(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        // Attached to this view, so the lookups below search the inflated children.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_vmall_recommend_root, this, true);
        headText = root.findViewById(R.id.life_card_head_text);
        subtitleText = root.findViewById(R.id.vmall_recommend_subtitle_tv);
        moreLayout = root.findViewById(R.id.arrow_more_layout);
        recyclerView = root.findViewById(R.id.vmall_recommend_child_recycler);
        clickListenerUtil = new ClickListenerUtil();
    }
    
    @HAInstrumented
    public final void onMoreClicked(final String url, View v) {
        notifyItemClick(v, url);
        ViewClickInstrumentation.clickOnView(v);
    }


    public VmallRecommandViewManager.OnVMallItemClickListener getOnItemClick() {
        return itemClickListener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogC.info(TAG, "vmallRecommend onConfigurationChanged begin", false);
        if (null != recyclerView) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (null != adapter) {
                // Scrolling to the start and rebinding every card makes each one rerun
                // adjustImageSize for the new orientation and screen size.
                recyclerView.scrollToPosition(0);
                adapter.notifyDataSetChanged();
            }
        } else {
            LogC.warn(TAG, "vmallRecommend onConfigurationChanged mAdapter is null", false);
        }
    }

    /**
     * 填充标题、副标题、更多入口与商品列表并展示
     */
    public void setDataAndShow(VmallProductBlockInfo info) {
        // The header text comes from the block id, not from a title field.
        headText.setText(info.getBlockId());
        subtitleText.setText(info.getSubtitle());
        final String url = info.getMoreUrl();
        // The more entry is hidden when the link is empty; otherwise a click forwards the link to
        // the item listener.
        if (StringUtil.isEmpty(url, true)) {
            moreLayout.setVisibility(GONE);
        } else {
            moreLayout.setVisibility(VISIBLE);
            moreLayout.setOnClickListener(v -> onMoreClicked(url, v));
        }
        setProductList(info);
    }

    public void setOnItemClick(VmallRecommandViewManager.OnVMallItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
