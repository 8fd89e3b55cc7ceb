/*
 * Shows a vertical list of recommended cards inside an empty-state container and plays their
 * videos one at a time, top to bottom. The constructor inflates the list and stores each bean's
 * index in the bean, so a bean's position is always its dataList index. Scroll callbacks track the
 * visible range. When scrolling stops, refreshPlayList rebuilds playList from the mostly visible
 * items, and playback resumes if nothing is playing. Each finished video hands off to the next
 * unplayed entry. Playback first starts when item 0 is prepared, and release stops the player and
 * detaches the adapter callbacks.
 */
package com.huawei.nfc.carrera.ui.swipe.recommend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardBannerBean;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardRecommendNoCardListAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.swipecard.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SwipeCardRecommendNoCardManager {
    public static final String TAG = "SwipeCardRecommendNoCardManager";
    public RelativeLayout emptyContainer;
    public SwipeCardRecommendNoCardListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Visible adapter range from the layout manager; both stay 0 until a scroll callback or
     * onVideoCompleted sets them.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    /**
     * dataList index of the video this manager last started; it starts at 0, which matches item 0
     * kicking off playback.
     */
    public int playingPosition;
    /**
     * True when the first or last attached child shows more than half its height; this decides
     * whether the edge positions join playList.
     */
    public boolean isFirstItemVisible;
    public boolean isLastItemVisible;
    public TextView titleView;
    /**
     * Ordered queue of beans to play. A LinkedList lets an off-screen playing item be pushed to
     * either end.
     */
    public LinkedList<SwipeCardBannerBean> playList = new LinkedList<>();
    /**
     * Lets onVideoPrepared start the play cycle only once.
     */
    public boolean isFirstTime = true;
    /**
     * Adapter callbacks route back into this manager; release replaces them with null so the
     * adapter stops calling in.
     */
    public SwipeCardRecommendNoCardListAdapter.OnCardClickListener cardClickListener = bean -> onCardClicked(bean);
    public SwipeCardRecommendNoCardListAdapter.OnVideoCompleteListener videoCompleteListener =
            (player, position) -> onVideoCompleted(player, position);
    public SwipeCardRecommendNoCardListAdapter.OnVideoPreparedListener videoPreparedListener =
            (player, position) -> onVideoPrepared(player, position);
    public Activity activity;
    public Context context;
    public List<SwipeCardBannerBean> dataList;

    /**
     * Views are built at once, so the activity must already contain swipe_recommend_viewstub; the
     * full list is then reported as shown.
     */
    public SwipeCardRecommendNoCardManager(Activity activity, List<SwipeCardBannerBean> list) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.dataList = list;
        initView(this.activity);
        SwipeRecommendReportUtil.reportCardList(activity, "swipe_recommend_report_show_list", list);
    }

    public final void refreshPlayList() {
        LogC.i(TAG, "refreshPlayList");
        // Child 0 and the last attached child stand for the first and last visible positions. Only
        // a share above 50 percent counts, so exactly half does not.
        if (getVisiblePercent(this.recyclerView.getChildAt(0)) > 50) {
            this.isFirstItemVisible = true;
        } else {
            this.isFirstItemVisible = false;
        }
        if (getVisiblePercent(this.recyclerView.getChildAt(this.recyclerView.getChildCount() - 1)) > 50) {
            this.isLastItemVisible = true;
        } else {
            this.isLastItemVisible = false;
        }
        buildPlayList();
    }

    /**
     * Collects the visible items (edge items only when mostly visible) and keeps the
     * currently playing item at the matching end of the list.
     */
    public final void buildPlayList() {
        this.playList.clear();
        // Example: first=2 and last=5, with the first item 40% visible and the last 80% visible,
        // queues positions 3, 4 and 5. The contains check skips a bean that is already queued.
        for (int position = this.firstVisiblePosition; position <= this.lastVisiblePosition; position++) {
            if (!(position == this.firstVisiblePosition && !this.isFirstItemVisible)
                    && (!(position == this.lastVisiblePosition && !this.isLastItemVisible)
                    && !this.playList.contains(this.dataList.get(position)))) {
                this.playList.add(this.dataList.get(position));
            }
        }
        // A playing item that has scrolled out stays queued so its completion still finds a
        // successor. Above the range it goes first and below it goes last: with 1 playing, queue
        // 3, 4, 5 becomes 1, 3, 4, 5. An edge position that was left out matches neither branch
        // and stays out.
        if (findPlayListIndex(this.playingPosition) < 0) {
            if (this.playingPosition < this.firstVisiblePosition) {
                this.playList.addFirst(this.dataList.get(this.playingPosition));
            } else if (this.playingPosition > this.lastVisiblePosition) {
                this.playList.addLast(this.dataList.get(this.playingPosition));
            }
        }
    }

    public final void onCardClicked(SwipeCardBannerBean swipeCardBannerBean) {
        SwipeCardRecommendDataManager.clickRecommend(this.activity, swipeCardBannerBean);
    }

    /**
     * Scans playList from the head and starts the first entry whose bean is not play-completed. If
     * every entry is completed, nothing starts and playingPosition keeps its value.
     */
    public final void playFirstUnplayed() {
        for (int index = 0; index < this.playList.size(); index++) {
            // Positions were set by initPositions, so they index straight into dataList.
            int position = this.playList.get(index).getPosition();
            if (!this.dataList.get(position).isPlayCompleted()) {
                this.playingPosition = position;
                this.adapter.playVideo(position);
                return;
            }
        }
    }

    /**
     * Integer percentage of the measured height that is on screen: a 200-pixel view with 120
     * pixels visible gives 60.
     */
    public final int getVisiblePercent(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return ((rect.bottom - rect.top) * 100) / view.getMeasuredHeight();
    }

    /**
     * Every completion flags its bean selected, but only the completion of the tracked video moves
     * playback on.
     */
    public final void onVideoCompleted(MediaPlayer mediaPlayer, int position) {
        LogC.i(TAG, "onVideoCompleted playingPosition " + this.playingPosition + ", position " + position);
        if (!ListUtils.isEmpty(this.dataList) && this.dataList.get(position) != null) {
            this.dataList.get(position).setSelected(true);
            if (this.playingPosition == position) {
                int findPlayListIndex = findPlayListIndex(this.playingPosition);
                if (findPlayListIndex >= 0) {
                    LogC.i(TAG, "onVideoCompleted positionInPlayList " + findPlayListIndex);
                    // At the tail the scan restarts from the head, so an unplayed item earlier in
                    // the queue gets its turn.
                    if (findPlayListIndex == this.playList.size() - 1) {
                        LogC.i(TAG, "playlist complete");
                        playFirstUnplayed();
                    } else {
                        // The next queue entry plays only if it is not completed; otherwise the
                        // head-first scan picks one.
                        int nextPosition = this.playList.get(findPlayListIndex + 1).getPosition();
                        if (!this.dataList.get(nextPosition).isPlayCompleted()) {
                            this.playingPosition = nextPosition;
                            this.adapter.playVideo(nextPosition);
                        } else {
                            playFirstUnplayed();
                        }
                    }
                } else {
                    // The tracked video is not queued. An empty queue is first rebuilt from the
                    // layout manager's current range, then the scan runs.
                    if (ListUtils.isEmpty(this.playList)) {
                        this.firstVisiblePosition = this.layoutManager.findFirstVisibleItemPosition();
                        this.lastVisiblePosition = this.layoutManager.findLastVisibleItemPosition();
                        refreshPlayList();
                    }
                    playFirstUnplayed();
                }
            } else {
                return;
            }
        }
    }

    public final void onVideoPrepared(MediaPlayer mediaPlayer, int position) {
        // Preparations of other items, and any later preparation of item 0, are ignored here.
        if (this.isFirstTime && position == 0) {
            LogC.i(TAG, "isFirstTime enter page position " + position);
            this.isFirstTime = false;
            refreshPlayList();
            playFirstUnplayed();
        }
    }

    public void onWindowSizeChanged(Activity activity) {
        updateMargins(activity);
    }

    public final int findPlayListIndex(int position) {
        for (int index = 0; index < this.playList.size(); index++) {
            if (this.playList.get(index).getPosition() == position) {
                return index;
            }
        }
        return -1;
    }

    public boolean hasCards() {
        return !ListUtils.isEmpty(this.dataList);
    }

    public void hideEmptyView() {
        View container = this.emptyContainer;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Aligns the title and list with a card-width column: margin = (screen width − 2 × safe side
     * distance − card width) / 2, so (1080 − 96 − 888) / 2 = 48 per side. It does nothing until
     * both views exist.
     */
    public final void updateMargins(Activity activity) {
        if (!(this.titleView == null || this.recyclerView == null)) {
            int calculateCardWidth = QuickPayUtil.calculateCardWidth(activity.getApplicationContext(), true);
            int screenWidthByConfig = UiUtil.getScreenWidthByConfig(activity.getApplicationContext(), null);
            int safeSideDistance = UiUtil.getSafeSideDistance();
            int margin = ((screenWidthByConfig - (safeSideDistance * 2)) - calculateCardWidth) / 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleView.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.recyclerView.getLayoutParams();
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams2.leftMargin = margin;
            layoutParams2.rightMargin = margin;
            this.titleView.setLayoutParams(layoutParams);
            this.recyclerView.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Stores each index in its bean, which the play logic needs to map playList entries back to
     * dataList.
     */
    public final void initPositions() {
        for (int index = 0; index < this.dataList.size(); index++) {
            this.dataList.get(index).setPosition(index);
        }
    }

    public final void initView(Activity activity) {
        LogC.i(TAG, "initView ");
        // Earlier content of the container is removed before the new layout is added, so
        // rebuilding does not stack copies.
        this.emptyContainer = (RelativeLayout) activity.findViewById(R.id.swipe_recommend_viewstub);
        this.emptyContainer.setVisibility(View.VISIBLE);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.swipe_activity_empty_card_layout, null);
        this.emptyContainer.removeAllViews();
        this.emptyContainer.addView(inflate);
        this.titleView = (TextView) inflate.findViewById(R.id.swipe_card_empty_title);
        ((TextView) inflate.findViewById(R.id.swipe_card_empty_title)).setText(R.string.swipe_unlock_more_function);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.swipe_card_empty_recommend);
        // Listeners are attached and positions numbered before the adapter is set on the list.
        this.adapter = new SwipeCardRecommendNoCardListAdapter(this.context, this.dataList);
        this.adapter.setOnVideoCompleteListener(this.videoCompleteListener);
        this.adapter.setOnVideoPreparedListener(this.videoPreparedListener);
        this.adapter.setCardClick(this.cardClickListener);
        initPositions();
        this.layoutManager = new LinearLayoutManager(this.context);
        // 2 is View.OVER_SCROLL_NEVER, so the list shows no over-scroll effect.
        this.recyclerView.setOverScrollMode(2);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE. The queue is rebuilt once scrolling
                // settles, and playback restarts only when the tracked player is not running.
                if (newState == 0) {
                    LogC.i(TAG, "SCROLL_STATE_IDLE firstVisibleItemPosition " + firstVisiblePosition
                            + ", lastVisibleItemPosition " + lastVisiblePosition);
                    refreshPlayList();
                    if (!isPlaying(adapter.getPlayer(playingPosition))) {
                        playFirstUnplayed();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the range is recorded while scrolling; the queue waits for the idle state.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        updateMargins(activity);
    }

    /**
     * Sends the beans flagged exposed, in list order; the report goes out even when none are.
     */
    public void reportExposeRecord() {
        List<SwipeCardBannerBean> arrayList = new ArrayList<>();
        for (int index = 0; index < this.dataList.size(); index++) {
            SwipeCardBannerBean swipeCardBannerBean = this.dataList.get(index);
            if (swipeCardBannerBean.isExposed()) {
                arrayList.add(swipeCardBannerBean);
            }
        }
        SwipeRecommendReportUtil.reportCardList(this.context, "swipe_recommend_report_list_expose_record", arrayList);
    }

    public final boolean isPlaying(MediaPlayer mediaPlayer) {
        // A null player counts as not playing.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Stops the playing video and drops the list's listeners when the swipe page goes away. */
    public void release() {
        if (this.adapter != null) {
            // Only the player at the tracked position is stopped.
            MediaPlayer player = this.adapter.getPlayer(this.playingPosition);
            if (isPlaying(player)) {
                player.stop();
            }
            this.adapter.setOnVideoCompleteListener(null);
            this.adapter.setOnVideoPreparedListener(null);
            this.adapter.setCardClick(null);
        }
        if (this.recyclerView != null) {
            this.recyclerView.clearOnScrollListeners();
        }
    }
}
