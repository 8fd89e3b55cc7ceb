/*
 * Base screen for paged record lists. init builds a vertical RecyclerView with the subclass's
 * adapter and decoration, wires the retry views, and shows the progress layout until a subclass
 * shows data. Each show method hides all four layouts first and then reveals one, so only one is
 * visible at a time. A scroll listener calls the subclass's loadMore once scrolling stops on the
 * last item, if canLoadMore is true and no load is running. isLoading is set here and cleared by
 * subclass code after a page is appended.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter.RecordListDecoration;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.view.RecordListViewHolder;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;

public abstract class RecordListActivity extends BaseMvpActivity implements View.OnClickListener {

    public static final String TAG = "RecordListActivity";

    /**
     * Guards against overlapping page requests: the scroll listener sets it before loadMore, and
     * only subclass code clears it.
     */
    public boolean isLoading = false;

    public RecyclerView recyclerView;

    public LinearLayout emptyRecordLayout;

    public LinearLayout networkFailLayout;

    public LinearLayout progressLayout;

    /**
     * Holds what createAdapter returned; subclasses also keep their own typed reference to the
     * same adapter.
     */
    public RecyclerView.Adapter<RecordListViewHolder> adapter;

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashback_record_more;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.network_fail_layout) {
            LogC.m(TAG, "onClick network_fail_layout", false);
            // Progress replaces the failure layout before the reload request starts.
            this.showProgress();
            this.loadData();
        } else if (viewId == R.id.set_network_button) {
            LogC.m(TAG, "onClick set_network_button", false);
            BaseLibUtil.openNetworkSettings(this);
        } else {
            LogC.m(TAG, "don't handle this event", false);
        }
        // Reported for every click, whether or not it was handled.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Every show method calls this first, so exactly one of the four layouts is visible
     * afterwards.
     */
    private void hideAllViews() {
        this.networkFailLayout.setVisibility(View.GONE);
        this.progressLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.GONE);
        this.emptyRecordLayout.setVisibility(View.GONE);
    }

    @Override
    public void init() {
        LogHuaweiCard.info(TAG, "init", false);
        // Subclasses call super.init before loadData, so the views and adapter exist before any
        // data arrives.
        this.initView();
    }

    private void initView() {
        this.networkFailLayout = findViewById(R.id.network_fail_layout);
        this.progressLayout = findViewById(R.id.progress_bar_layout);
        this.recyclerView = findViewById(R.id.cash_back_record);
        this.emptyRecordLayout = findViewById(R.id.empty_record_layout);

        // createAdapter runs before setAdapter, so subclass adapter fields are set before any data
        // callback uses them.
        this.adapter = this.createAdapter();
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(RecordListActivity.this, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        // createDecoration is called again for the add, so the decoration added is a second
        // instance; a null return adds none.
        if (this.createDecoration(RecordListActivity.this) != null) {
            this.recyclerView.addItemDecoration(this.createDecoration(RecordListActivity.this));
        }

        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(this.createScrollListener());
        this.networkFailLayout.setOnClickListener(RecordListActivity.this);
        HwButton btn = networkFailLayout.findViewById(R.id.set_network_button);
        btn.setOnClickListener(RecordListActivity.this);

        // In the dark theme the empty-state image is tinted white.
        if (BaseActionBarUtil.isDarkTheme(RecordListActivity.this)) {
            GlideUtils.tintImageDrawable((ImageView) this.findViewById(R.id.empty_record_img), Color.WHITE);
        }
        // The screen starts on the progress layout; a subclass later switches to the list, empty
        // or failure layout.
        this.showProgress();
    }

    public abstract void loadData();

    public RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Returns unless paging is allowed, the list has come to rest, and no page is
                // loading.
                if (!canLoadMore() || newState != RecyclerView.SCROLL_STATE_IDLE || isLoading) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager provides the last visible position used below.
                if (!(layoutManager instanceof  LinearLayoutManager)) {
                    LogHuaweiCard.info(TAG, "recyclerView.getLayoutManager is not LinearLayoutManager", false);
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // 计算是否应该加载更多
                boolean shouldLoadMore = linearLayoutManager.getChildCount() > 0 && linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1;
                // Example: with 25 items and item 24 visible, 24 >= 24 so a load starts; with no
                // attached children nothing loads.
                if (shouldLoadMore) {
                    // Set before loadMore so later idle events return early until the subclass
                    // appends the page.
                    isLoading = true;
                    loadMore();
                }
            }
        };
    }

    /**
     * Subclasses also reach this through showRecordLoadFinished.
     */
    public void showNetError() {
        LogHuaweiCard.info(TAG, "Net Error", false);
        this.hideAllViews();
        this.networkFailLayout.setVisibility(View.VISIBLE);
    }

    public abstract RecyclerView.Adapter<RecordListViewHolder> createAdapter();

    public abstract RecordListDecoration createDecoration(Activity activity);

    public void showEmptyView() {
        this.hideAllViews();
        this.emptyRecordLayout.setVisibility(View.VISIBLE);
    }

    public void showRecyclerView() {
        this.hideAllViews();
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        this.hideAllViews();
        this.progressLayout.setVisibility(View.VISIBLE);
    }

    public abstract void loadMore();

    public abstract boolean canLoadMore();

    /**
     * Layout manager that initView creates with vertical, non-reversed layout.
     */
    public static class LinearLayoutManagerWrapper extends LinearLayoutManager {

        public LinearLayoutManagerWrapper(Context context) {
            super(context);
        }

        public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        // 关闭预测性条目动画
        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }
}
