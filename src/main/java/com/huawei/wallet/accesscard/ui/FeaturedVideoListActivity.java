/*
 * Shows a grid of featured video cards parsed from JSON strings in the launching intent and
 * filtered by the key entrance type, finishing at once when no JSON is given. The list starts
 * hidden behind a loading view. checkVideoCards posts a message to the handler, which hides the
 * loading view; only for a non-empty result does it reveal the list and query read and like
 * statistics, whose results are applied to the adapter on the UI thread. Each onResume refreshes
 * clicked items through the same statistics query, and configuration changes rebuild the one- or
 * two-per-row layout.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.KeyEntranceLogic;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.FeaturedVideoListAdapter;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.videocard.VideoCardJsonAdapter;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.ReadLikesStatisticManager;
import com.huawei.wallet.util.ServiceCardStatisticCallBack;

import java.util.ArrayList;
import java.util.List;

public class FeaturedVideoListActivity extends BaseWalletActivity {
    public static final String TAG = "FeaturedVideoListActivity";

    /**
     * MSG_EMPTY_LIST only hides the loading view and leaves the list hidden, while MSG_SHOW_LIST
     * also shows it; checkVideoCards sends the literal values.
     */
    public static final int MSG_EMPTY_LIST = -1;

    public static final int MSG_SHOW_LIST = 1;

    public ArrayList<String> videoListData;

    public RecyclerView recyclerView;

    public GridLayoutManager gridLayoutManager;

    public FeaturedVideoListAdapter adapter;

    public SpaceItemDecoration itemDecoration;

    /**
     * Entrance type read from the intent, used to filter the parsed cards and passed on to the
     * adapter with them.
     */
    public String keyEntranceType;

    public List<BaseServiceCardBean> videoCards = new ArrayList<>();

    public View loadingView;

    /**
     * Top padding from the layout, captured before updateLayout first runs, so repeated layout
     * updates add 8dp to this base instead of growing.
     */
    private int initialPaddingTop;

    // Hides the loading view; shows the list when the data is not empty.
    public Handler handler = new Handler() {
        // Any message hides a visible loading view, whatever its code; only code 1 goes on to show
        // the list.
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (loadingView != null && loadingView.isShown()) {
                LogC.infoWithFlag("FeaturedVideoListActivity", "hideLoading after 1s : ", false);
                loadingView.setVisibility(View.GONE);
            }
            if (msg.what == 1)
                showVideoList();
        }
    };

    private void checkVideoCards() {
        // Either an empty parse or an empty filter result counts as empty. Example: five parsed
        // cards of which none match the entrance type send code -1, so only the loading view goes
        // away.
        List<BaseServiceCardBean> srcDataList = new VideoCardJsonAdapter().getDataFromJson(videoListData);
        videoCards = KeyEntranceLogic.filterServiceCardData(srcDataList, keyEntranceType);
        if (isEmptyList(srcDataList) || isEmptyList(videoCards)) {
            LogC.infoWithFlag("FeaturedVideoListActivity", "FeaturedVideoList.size=0 or null", false);
            handler.sendEmptyMessage(-1);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    private boolean parseIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A non-empty title extra replaces the default title set in onCreate.
        String title = safeIntent.getStringExtra("title");
        if (!TextUtils.isEmpty(title))
            setTitle(title);
        keyEntranceType = safeIntent.getStringExtra("key_entrance_type");
        videoListData = safeIntent.getStringArrayListExtra("video_list_data");
        if (videoListData == null || videoListData.size() == 0) {
            LogC.infoWithFlag("FeaturedVideoListActivity", "jsonDataList is null , EXIT ", false);
            return false;
        }
        return true;
    }

    /**
     * On a grid of 2 spans, screen status 1 gives each item 1 span, two per row, with 8dp edges;
     * otherwise each item fills a row alone. Both branches add 8dp to the initial top padding. The
     * old decoration is removed first so repeated calls do not stack gaps.
     */
    private void updateLayout() {
        int paddingTop = 0;
        if (itemDecoration != null)
            recyclerView.removeItemDecoration(itemDecoration);
        if (UiUtil.getScreenStatus(this) == 1) {
            paddingTop = UiUtil.convertDpToPx(this, 8.0F);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            LogC.infoWithFlag("FeaturedVideoListActivity", "GridLayoutManager...", false);
            itemDecoration = new SpaceItemDecoration(UiUtil.convertDpToPx(this, 8.0F), UiUtil.convertDpToPx(this, 12.0F), 0, 1);
        } else {
            paddingTop = UiUtil.convertDpToPx(this, 8.0F);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
            itemDecoration = new SpaceItemDecoration(0, UiUtil.convertDpToPx(this, 12.0F), 0, 2);
        }
        com.huawei.wallet.customview.util.UiUtil.setPaddingWithSafeSide(recyclerView, recyclerView.getPaddingLeft(), initialPaddingTop + paddingTop, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        recyclerView.addItemDecoration(itemDecoration);
        LogC.infoWithFlag("FeaturedVideoListActivity", "LinearLayoutManager...", false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        loadingView = findViewById(R.id.loading_layout);
        if (loadingView != null) {
            LogC.infoWithFlag("FeaturedVideoListActivity", "showLoading after 1s : ", false);
            loadingView.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.selected_video_list);
        initialPaddingTop = recyclerView.getPaddingTop();
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter starts with the still-empty card list; cards arrive later through
        // addItemsWithSource once statistics return.
        adapter = new FeaturedVideoListAdapter(this, videoCards);
        adapter.setTags(videoListData);
        recyclerView.setAdapter(adapter);
        updateLayout();
        // Hidden until the handler receives code 1.
        recyclerView.setVisibility(View.GONE);
    }

    public final void showVideoList() {
        recyclerView.setVisibility(View.VISIBLE);
        LogC.infoWithFlag("FeaturedVideoListActivity", "FeaturedVideoList.size=" + videoCards.size(), false);
        refreshVideoStatistics();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AccessCardUtils.setScreenOrientation(this);
        updateLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view and a default title are set before parsing, since parseIntentData may
        // replace the title.
        setContentView(R.layout.selected_video_list);
        setTitle(R.string.ac_feature_story);
        if (!parseIntentData()) {
            finish();
            return;
        }
        initView();
        checkVideoCards();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending loading or list message so the handler does not touch views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume queries statistics for the current cards and passes the result to
        // refreshClickedItems on the UI thread.
        ReadLikesStatisticManager.getInstance(this).queryStatistics(2, videoCards, new ServiceCardStatisticCallBack() {
            @Override
            public void onServiceCardsReported(final List<BaseServiceCardBean> cards) {
                FeaturedVideoListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FeaturedVideoListActivity.this.adapter.refreshClickedItems(cards);
                    }
                });
            }

            @Override
            public void onCardCountReported(int count) {
            }
        });
    }

    public final boolean isEmptyList(List<BaseServiceCardBean> srcDataList) {
        return (srcDataList == null || srcDataList.size() == 0);
    }

    public final void refreshVideoStatistics() {
        // Both callbacks feed the adapter on the UI thread. A card report first replaces
        // videoCards with the returned list, while a count report ignores the count and adds the
        // current cards. Each then sends an accessibility event from the list 500 ms later.
        ReadLikesStatisticManager.getInstance(this).queryStatistics(2, videoCards, new ServiceCardStatisticCallBack() {
            @Override
            public void onServiceCardsReported(final List<BaseServiceCardBean> cards) {
                FeaturedVideoListActivity.this.runOnUiThread(new Runnable() {
                    public final void notifyAccessibilityChanged() {
                        FeaturedVideoListActivity.this.recyclerView.sendAccessibilityEvent(4096);
                    }

                    @Override
                    public void run() {
                        FeaturedVideoListActivity.this.videoCards = cards;
                        FeaturedVideoListActivity.this.adapter.addItemsWithSource(FeaturedVideoListActivity.this.videoCards, 1, FeaturedVideoListActivity.this.keyEntranceType);
                        FeaturedVideoListActivity.this.recyclerView.postDelayed(() -> notifyAccessibilityChanged(), 500L);
                    }
                });
            }

            @Override
            public void onCardCountReported(int count) {
                FeaturedVideoListActivity.this.runOnUiThread(new Runnable() {
                    public final void notifyAccessibilityChanged() {
                        FeaturedVideoListActivity.this.recyclerView.sendAccessibilityEvent(4096);
                    }

                    @Override
                    public void run() {
                        FeaturedVideoListActivity.this.adapter.addItemsWithSource(FeaturedVideoListActivity.this.videoCards, 1, FeaturedVideoListActivity.this.keyEntranceType);
                        FeaturedVideoListActivity.this.recyclerView.postDelayed(() -> notifyAccessibilityChanged(), 500L);
                    }
                });
            }
        });
    }
}
