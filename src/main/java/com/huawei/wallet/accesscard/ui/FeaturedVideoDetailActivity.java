/*
 * Plays one video picked from a list of service-card videos passed in the launching intent, shows
 * the other videos of the same type in a grid below it, and moves on to the next unplayed video
 * when playback completes. readIntentExtras filters the list and sets the current URL before
 * initViews builds the grid. The player is created in onCreate but is first prepared in
 * surfaceCreated, and the player callbacks drive the loading overlay, seek bar and play icon
 * through the main-thread handler. Tapping a grid item or the error view releases the player and
 * builds a new one. A connectivity receiver and stored preference values decide the mobile-data
 * dialog and network toasts, and a region check decides whether the share button appears.
 */
package com.huawei.wallet.accesscard.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ShareUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.FeaturedVideoDetailAdapter;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.SpaceItemDecoration;
import com.huawei.wallet.accesscard.util.SpManager;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.videocard.OnVideoItemClick;
import com.huawei.wallet.customview.servicecard.videocard.VideoCardJsonAdapter;
import com.huawei.wallet.customview.servicecard.videocard.VideoItem;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.overseas.ICheckSerCountryCallBack;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wisevideo.WisePlayer;
import com.huawei.wisevideo.util.common.SdkToolUtils;
import com.huawei.wisevideo.util.common.WisePlayerCreateException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for every player event, for surface lifecycle, for clicks, for
 * the seek bar and for grid item taps, so all of these callbacks share the fields below.
 */
public class FeaturedVideoDetailActivity extends BaseWalletActivity implements
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnVideoItemClick {
    private static final String TAG = "FeaturedVideoDetailActivity";

    /** 视频类型 */
    public static final String INTENT_BUNDLE_KEY_TYPE = "intent_bundle_type";

    /** 视频标题 */
    public static final String INTENT_BUNDLE_KEY_TITLE = "intent_bundle_title";

    /** 视频服务卡id */
    public static final String PROMOTION_ID_KEY = "promotion_Id";

    /**
     * Holds the playback surface. Its height defaults to 200dp until the video size is known, and
     * is then set by adjustVideoLayout, onPrepared and enterFullscreen.
     */
    private FrameLayout videoContainerLayout;

    /**
     * Made visible by onError and by an IOException in setDataSource, and hidden by MSG_PREPARED
     * and showBufferDialog; clicking it rebuilds the player.
     */
    private LinearLayout videoErrorLayout;

    /**
     * Wraps everything below the video; enterFullscreen hides it and exitFullscreen shows it
     * again.
     */
    private LinearLayout contentLayout;

    /**
     * Back bar that is visible only in fullscreen; its back_tv click leads to exitFullscreen.
     */
    private LinearLayout topBackLayout;

    private RecyclerView videoOthersList;

    /**
     * Replaced on every resetAndinitWisePlayer. It is null between release and re-creation and
     * after onDestroy, so the callers below check it before use.
     */
    private WisePlayer wisePlayer;

    private GestureDetector gestureDetector;

    private SurfaceView surfaceView;

    private TextView backTv;

    /**
     * Height of the video area in dp. MyGestureListener ignores portrait taps below it. It starts
     * at 200 to match the default container height and changes only for videos at least as wide as
     * tall; with a density of 3 the default reaches y = 600 px.
     */
    private int topAreaHeightDp = 200;

    private GridLayoutManager gridLayoutManager;

    private FeaturedVideoDetailAdapter adapter;

    /** 视频列表数据 */
    private ArrayList<String> videoListData;

    /** 视频组件数据 */
    private List<BaseServiceCardBean> videoItems = new ArrayList<>();

    /** 访问过的视频URL */
    private List<String> playedUrls = new ArrayList<>();

    /** 过滤后的视频列表数据 */
    private List<BaseServiceCardBean> filteredVideoList = new ArrayList<>();

    /** 当前播放的视频Url */
    private String videoUrl;

    /**
     * Title in the fullscreen top bar; enterFullscreen fills it and exitFullscreen clears it.
     */
    private TextView videoNameTv;

    /**
     * Title under the video in portrait, taken from shareTitle at start, on item taps and on
     * automatic advance.
     */
    private TextView tvVideoName;

    /**
     * Shows shareDescription, which is the current item's text resource.
     */
    private TextView videoSizeTv;

    /**
     * Controls overlay that single taps toggle. MSG_HIDE_CONTROLBAR hides it 3000 ms after most
     * interactions.
     */
    private FrameLayout controlLayout;

    /**
     * Loading overlay; isBufferShowing mirrors whether it is meant to be visible.
     */
    private LinearLayout bufferControlLayout;

    /**
     * Its background doubles as the playback state: ic_pause while playing, ic_detail_play
     * otherwise.
     */
    private Button playButton;

    /**
     * Hidden when SdkToolUtils.isLeastMVersion returns false.
     */
    private TextView playSpeedBtn;

    /**
     * Its max is set to the duration on MSG_PREPARED, its progress follows the current position,
     * and its secondary progress shows how much is buffered.
     */
    private SeekBar seekBar;

    private Button fullscreenBtn;

    private TextView currentTimeTv;

    private TextView totalTimeTv;

    /** 分享的条目 */
    private String shareTitle = "";

    /** 分享时的描述语 */
    private String shareDescription = "";

    /** 分享时的跳转链接 */
    private String shareUrl = "";

    /** 分享时的图片地址 */
    private String shareImageUrl = "";

    /** 服务卡标题 */
    private String title = null;

    /** 服务卡id */
    private String promotionId = "";

    /** 服务卡类型 */
    private String videoType = "";

    /** 手势类型 */
    private int gestureType = -1;

    /** 手势开始滑动的值 */
    private float gestureStartValue = -1;

    /** 视频实际宽度 */
    private int videoWidth;

    /** 视频实际高度 */
    private int videoHeight;

    /** 播放准备完成，显示总时长 */
    private static final int MSG_PREPARED = 0;

    /** 循环刷新播放进度 */
    private static final int MSG_CHANGE_CURRENT_DURATION = 1;

    /** 刷新一次播放进度 */
    private static final int MSG_UPDATE_PROGRESS = 2;

    /** 播放完成，切换下一个视频 */
    private static final int MSG_UPDATE_LIST = 3;

    /** 温馨提示相关handle */
    private static final int MSG_HIDE_ERROR = 4;

    /** 隐藏手势布局相关handle */
    private static final int MSG_HIDE_GESTURE = 5;

    /** 隐藏操作控制栏handle */
    private static final int MSG_HIDE_CONTROLBAR = 6;

    private static final int MSG_SEND_CALLBACK = 1003;

    /**
     * Both branches of the region check send this to localHandler, so showShareButton runs on the
     * main thread.
     */
    private static final int MSG_SHOW_SHARE_BUTTON = 1006;

    /** 开始缓冲 */
    private static final int INFO_BUFFERING_START = 204;

    /** 缓冲结束 */
    private static final int INFO_BUFFERING_END = 205;

    /** 开始播放 */
    private static final int INFO_PLAY_START = 207;

    /**
     * Decor-view system UI flags captured in onCreate before any fullscreen change, so
     * exitFullscreen can restore them.
     */
    private int originalSystemUiVisibility = 0;

    /**
     * True from onResume until onPause. Playback starts automatically, and the pause icon appears,
     * only while it is true.
     */
    private boolean isResumed = false;

    /**
     * Position saved in onPause. setDataSource loads a source only while this is 0, and
     * releaseWisePlayer resets it so that a rebuilt player loads its new URL.
     */
    private int currentDuration = 0;

    /** 视频是否可以播放 */
    private boolean isPrepared = false;

    /** 视频是否准备好 */
    private boolean hasPrepared = false;

    /** 播放速度 */
    private float playSpeed = 1.0f;

    /** 判断是否触摸SeekBar */
    private boolean isUserTrackingTouch = false;

    /** 是否可以分享 */
    private boolean isShareEnable = true;

    /** 网络变化广播接收器 */
    private BroadcastReceiver networkReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read first, because initWisePlayer needs videoUrl and initViews needs
        // filteredVideoList.
        readIntentExtras(new SafeIntent(getIntent()).getExtras());
        setContentView(R.layout.activity_video_detail);
        originalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        // The screen starts locked to portrait; only enterFullscreen switches it to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        gestureDetector = new GestureDetector(this, new MyGestureListener());
        // This receiver is unregistered in onDestroy.
        registerNetworkReceiver();
        // Runs before initViews, so surfaceView is still null at this point and preparation waits
        // for surfaceCreated; only listeners and the data source are set now.
        initWisePlayer();
        initViews();
        setClickListeners();
        initTitleBar();
        checkOverseasRegion();
        showMobileNetTip();
    }

    /**
     * 初始化播放器
     */
    public void initWisePlayer() {
        // Also called through resetAndinitWisePlayer; the buffer overlay is shown through
        // runOnUiThread.
        wisePlayer = new WisePlayer();
        // Each new instance gets the listeners and the data source. setDataSource does nothing
        // when videoUrl is null or a position is still remembered.
        setPlayerListeners();
        setDataSource();
        try {
            // On the first call, from onCreate, there is no surface yet and this block is skipped.
            // On a rebuild the surface already exists, so preparation starts here.
            if (surfaceView != null && surfaceView.getHolder() != null) {
                wisePlayer.setDisplay(surfaceView.getHolder());
                wisePlayer.prepareAsync();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBufferDialog();
                    }
                });
                // Records that prepareAsync was issued, so surfaceCreated does not prepare again;
                // isPrepared becomes true only when onPrepared fires.
                hasPrepared = true;
            }
        } catch (IOException e) {
            LogC.e(TAG, "initWisePlayer IOException");
        } catch (IllegalStateException e) {
            LogC.e(TAG, "initWisePlayer IllegalStateException");
        } catch (Exception e) {
            LogC.e(TAG, "initWisePlayer Exception");
        }
    }

    /**
     * A null bundle returns early, leaving both lists empty and videoUrl null, so nothing plays.
     * Type and promotion id are read before parseVideoList because it filters on them and picks
     * the current video, and filterVideoList then drops that current item from the grid.
     */
    private void readIntentExtras(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        videoListData = bundle.getStringArrayList("video_list_data");
        if (bundle.containsKey(INTENT_BUNDLE_KEY_TITLE)) {
            title = bundle.getString(INTENT_BUNDLE_KEY_TITLE);
        }
        if (bundle.containsKey(PROMOTION_ID_KEY)) {
            promotionId = bundle.getString(PROMOTION_ID_KEY);
        }
        if (bundle.containsKey(INTENT_BUNDLE_KEY_TYPE)) {
            videoType = bundle.getString(INTENT_BUNDLE_KEY_TYPE);
        }
        videoItems = parseVideoList(new VideoCardJsonAdapter().getDataFromJson(videoListData));
        filteredVideoList = filterVideoList(promotionId);
    }

    /**
     * Takes the first VideoItem whose URL is neither the given one nor already in playedUrls, and
     * makes it current by setting the share fields and videoUrl. Once every item has played, the
     * history restarts from the given URL. With A, B, C and A playing: history [A] gives B, [A,B]
     * gives C, then size 3 equals 3, so the history becomes [C] and A is picked. It returns null
     * for a null URL and for a single-item list.
     */
    private VideoItem selectNextVideo(String videoUrl) {
        if (playedUrls.size() == videoItems.size()) {
            playedUrls.clear();
        }
        if (playedUrls.size() == 0) {
            playedUrls.add(videoUrl);
        }
        VideoItem item = null;
        for (BaseServiceCardBean bean : videoItems) {
            if (!(bean instanceof VideoItem)) {
                continue;
            }
            item = (VideoItem)bean;
            // A null current URL rejects every candidate, so the loop ends with item null.
            if (videoUrl == null || videoUrl.equals(item.getVideoUrl())
                    || playedUrls.contains(item.getVideoUrl())) {
                item = null;
                continue;
            }
            shareTitle = item.getmTitleResource();
            shareDescription = item.getmTextResource();
            this.videoUrl = item.getVideoUrl();
            updateShareInfo(item);
            // The chosen URL joins the history, so the next call skips it.
            playedUrls.add(this.videoUrl);
            break;
        }
        return item;
    }

    /**
     * 过滤列表
     *
     * @param currentId 当前播放的Id
     * @return 过滤后的列表
     */
    public List<BaseServiceCardBean> filterVideoList(String currentId) {
        List<BaseServiceCardBean> filteredVideoList = new ArrayList<>();
        // Copies every VideoItem except the one whose service card id equals currentId; a null
        // currentId gives an empty list. Beans that are not VideoItems are dropped.
        for (BaseServiceCardBean bean : videoItems) {
            if (!(bean instanceof VideoItem)) {
                continue;
            }
            VideoItem item = (VideoItem)bean;
            if (currentId == null || currentId.equals(item.getServiceCardId())) {
                continue;
            }
            filteredVideoList.add(item);
        }
        return filteredVideoList;
    }

    /**
     * Keeps only VideoItems whose type equals videoType, so a null or missing type empties the
     * list.
     */
    private List<BaseServiceCardBean> parseVideoList(List<BaseServiceCardBean> items) {
        List<BaseServiceCardBean> videoItems = new ArrayList<>();
        for (BaseServiceCardBean bean : items) {
            if (!(bean instanceof VideoItem)) {
                continue;
            }
            VideoItem item = (VideoItem)bean;
            if (videoType == null || !videoType.equals(item.getType())) {
                continue;
            }
            videoItems.add(bean);
            // The item matching promotionId becomes the current video. If several match, the last
            // one wins because each match overwrites the fields.
            if (promotionId.equals(item.getServiceCardId())) {
                shareTitle = item.getmTitleResource();
                shareDescription = item.getmTextResource();
                videoUrl = item.getVideoUrl();
                updateShareInfo(item);
            }
        }
        return videoItems;
    }

    private void initViews() {
        videoContainerLayout = findViewById(R.id.video_container_layout);
        videoErrorLayout = findViewById(R.id.video_error_layout);
        topBackLayout = findViewById(R.id.top_back_layout);
        videoOthersList = findViewById(R.id.video_others_list);
        // The grid has two spans; updateGridSpan decides whether each item takes one span or both.
        gridLayoutManager = new GridLayoutManager(this, 2);
        videoOthersList.setLayoutManager(gridLayoutManager);
        videoOthersList.setHasFixedSize(true);
        // The adapter starts with the list that readIntentExtras filtered; onItemClick and
        // MSG_UPDATE_LIST later pass it new lists.
        adapter = new FeaturedVideoDetailAdapter(this, filteredVideoList, this);
        videoOthersList.setAdapter(adapter);
        updateGridSpan();
        surfaceView = findViewById(R.id.surface_view);
        SurfaceHolder mSurfaceHolder = surfaceView.getHolder();
        // Registering this activity here is what makes surfaceCreated issue the first
        // prepareAsync.
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        backTv = findViewById(R.id.back_tv);
        videoNameTv = findViewById(R.id.video_name_tv);
        contentLayout = findViewById(R.id.content_layout);
        UiUtil.adapterViewPadding(contentLayout, contentLayout.getPaddingLeft(),
                contentLayout.getPaddingTop(),
                contentLayout.getPaddingRight(),
                contentLayout.getPaddingBottom());
        UiUtil.adapterViewPadding(videoOthersList, videoOthersList.getPaddingLeft(),
                videoOthersList.getPaddingTop(),
                videoOthersList.getPaddingRight(),
                videoOthersList.getPaddingBottom());
        tvVideoName = findViewById(R.id.tv_video_name);
        videoSizeTv = findViewById(R.id.video_width_and_height);
        bufferControlLayout = findViewById(R.id.buffer_control_layout);
        controlLayout = findViewById(R.id.control_layout);
        playButton = findViewById(R.id.play_btn);
        playSpeedBtn = findViewById(R.id.play_speed_btn);
        if (!SdkToolUtils.isLeastMVersion()) {
            playSpeedBtn.setVisibility(View.GONE);
        }
        seekBar = findViewById(R.id.seek_bar);
        fullscreenBtn = findViewById(R.id.fullscreen_btn);
        currentTimeTv = findViewById(R.id.current_time_tv);
        totalTimeTv = findViewById(R.id.total_time_tv);
        // shareTitle and shareDescription were filled by parseVideoList when an item matched
        // promotionId.
        if (shareTitle != null) {
            tvVideoName.setText(shareTitle);
        }
        if (shareDescription != null) {
            videoSizeTv.setText(shareDescription);
        }
        // videoWidth and videoHeight are still 0 at this point, so this call only sets the 200dp
        // default height.
        adjustVideoLayout(videoWidth, videoHeight);
    }

    /**
     * A zero width or height means the size is not known yet, so the container keeps 200dp. Video
     * at least as wide as tall is scaled to the screen width: a width of 1080 px and a 1920x1080
     * video give 1080 * 1080 / 1920 = 607 px, and topAreaHeightDp follows. Taller video uses its
     * own pixel height, capped at video_list_max_height.
     */
    private void adjustVideoLayout(int videoWidth, int videoHeight) {
        if (videoWidth == 0 || videoHeight == 0) {
            LinearLayout.LayoutParams defaultLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPx(this, 200.0F));
            videoContainerLayout.setLayoutParams(defaultLayoutParams);
            return;
        }

        int width;
        // In landscape the display height is used, so the value matches the portrait width.
        if (Utils.isPortrait(FeaturedVideoDetailActivity.this.getApplicationContext())) {
            width = getWindowManager().getDefaultDisplay().getWidth();
        } else {
            width = getWindowManager().getDefaultDisplay().getHeight();
        }

        if (videoWidth >= videoHeight) {
            int heightPx = width * videoHeight / videoWidth;
            topAreaHeightDp = Utils.px2dip(this, heightPx);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, heightPx);
            videoContainerLayout.setLayoutParams(layoutParams);
        } else {
            // getDimension returns pixels, so the cap and videoHeight are compared in the same
            // unit.
            int maxHeight = (int)getResources().getDimension(R.dimen.video_list_max_height);
            if (videoHeight < maxHeight) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, videoHeight);
                videoContainerLayout.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
                videoContainerLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * In a two-span grid a span size of 1 puts two items per row, while 2 makes each item fill a
     * row. The spacing decoration is added only in the two-per-row case.
     */
    private void updateGridSpan() {
        if (UiUtil.getScreenStatus(this) == 1) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            LogC.i("FeaturedVideoDetailActivity", "GridLayoutManager...", false);
            SpaceItemDecoration dividerDecoration = new SpaceItemDecoration(
                    UiUtil.dip2px(this, 16.0F), 0,
                    0, 1);
            videoOthersList.addItemDecoration(dividerDecoration);
        } else {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
        }
        LogC.i("FeaturedVideoDetailActivity", "LinearLayoutManager...", false);
        videoOthersList.setLayoutManager(gridLayoutManager);
        // Rebinds the items after the span rule changes.
        adapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        setTitle(getResources().getString(R.string.detail_title));
        // The left title-bar image closes the activity.
        setHeadImgViewLeft(0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeaturedVideoDetailActivity.this.finish();
            }
        });
    }

    /** 检查是否是海外版 */
    private void checkOverseasRegion() {
        // Sets isShareEnable from the callback's flag, or to false on error. Both paths post
        // through localHandler, which was created on the main thread with the activity, so the
        // title bar is changed there.
        LogC.i("FeaturedVideoDetailActivity",
                "AccessWebViewActivity judgeShowShareButon.", false);
        OverSeasManager.getInstance(this).isChinese(
                new ICheckSerCountryCallBack() {
                    @Override
                    public void isChineses(boolean isChinese) {
                        LogC.i("FeaturedVideoDetailActivity",
                                "AccessWebViewActivity judgeShowShareButon, isChinese = "
                                        + isChinese,
                                false);
                        isShareEnable = isChinese;
                        localHandler.sendEmptyMessage(MSG_SHOW_SHARE_BUTTON);
                    }

                    @Override
                    public void checkError(String errorInfo) {
                        LogC.i("FeaturedVideoDetailActivity",
                                "AccessWebViewActivity judgeShowShareButon, checkError = "
                                        + errorInfo,
                                false);
                        isShareEnable = false;
                        localHandler.sendEmptyMessage(MSG_SHOW_SHARE_BUTTON);
                    }
                });
    }

    /** 显示分享按钮 */
    public void showShareButton() {
        // Needs sharing enabled and a non-empty title, description and URL; otherwise the right
        // icon is hidden. It runs only when the region check answers, not when the current video
        // changes later. Any item passed to updateShareInfo leaves shareUrl non-empty.
        LogC.i("FeaturedVideoDetailActivity", "AccessWebViewActivity showShareButton.", false);
        if (!isShareEnable || TextUtils.isEmpty(shareTitle)
                || TextUtils.isEmpty(shareDescription)
                || TextUtils.isEmpty(shareUrl)) {
            LogC.i("FeaturedVideoDetailActivity",
                    "AccessWebViewActivity showShareButton, isShareEnable = " + isShareEnable
                            + ", or shareTitle\u3001shareDescription\u3001shareUrl is null,"
                            + " so not show share button",
                    false);
            hideShareButton();
            return;
        }
        LogC.i("FeaturedVideoDetailActivity",
                "AccessWebViewActivity showShareButton setHeadImgViewRight",
                false);
        setHeadImgViewRight(
                R.drawable.share_icon_selector,
                R.drawable.share_icon_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogC.i("FeaturedVideoDetailActivity",
                                "AccessWebViewActivity showShareButton onClick", false);
                        showShareDialog();
                    }
                });
    }

    /** 隐藏分享按钮 */
    public void hideShareButton() {
        LogC.i("FeaturedVideoDetailActivity", "AccessWebViewActivity hideShareButton.", false);
        hideHeadImgViewRight(R.drawable.share_icon_selector, R.drawable.share_icon_selector, null);
    }

    private void showShareDialog() {
        // If either app checked by ShareUtil is installed, opens the share dialog activity with
        // request code 10000 and no transition animation, first recolouring the navigation bar on
        // API 21 and later. Otherwise the title, description and URL go to the system share.
        if (ShareUtil.isWechatInstalled(this) || ShareUtil.isWeiboInstalled(this)) {
            LogC.i("FeaturedVideoDetailActivity",
                    "AccessWebViewActivity showShareDialog "
                            + "ShareUtil.isWechatInstalled(this)"
                            + " || ShareUtil.isWeiboInstalled(this) is true",
                    false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(
                        com.huawei.base.R.color.dialog_bg_color));
            }
            Intent intent = new Intent();
            intent.putExtra("share_title", shareTitle);
            intent.putExtra("share_description", shareDescription);
            intent.putExtra("share_url", shareUrl);
            intent.putExtra("share_ima_url", shareImageUrl);
            intent.setClassName("com.huawei.wallet",
                    "com.huawei.pay.ui.setting.ShareDialogActivity");
            SafeStartActivityUtil.startActivityForResult(this, intent, 10000);
            overridePendingTransition(0, 0);
        } else {
            LogC.i("FeaturedVideoDetailActivity",
                    "AccessWebViewActivity showShareDialog "
                            + "ShareUtil.isWechatInstalled(this) "
                            + "|| ShareUtil.isWeiboInstalled(this) is false",
                    false);
            ShareUtil.shareTextToSystem(this, shareTitle, shareDescription, shareUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.i("FeaturedVideoDetailActivity",
                "AccessWebViewActivity onActivityResult requestCode/resultCode = "
                        + requestCode + "/" + resultCode,
                false);
        // Restores the navigation bar colour changed by showShareDialog only when that request
        // returns result code 999.
        if (requestCode == 10000 && resultCode == 999) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().
                        getColor(com.huawei.base.R.color.huawei_bankcard_emui_white));
            }
        }
    }

    @Override
    public void onItemClick(VideoItem item) {
        // The tapped item becomes current before the rebuild, because initWisePlayer reads
        // videoUrl.
        shareTitle = item.getmTitleResource();
        shareDescription = item.getmTextResource();
        videoUrl = item.getVideoUrl();
        updateShareInfo(item);
        // The player is reset before the texts below are updated.
        resetAndinitWisePlayer();
        if (shareTitle != null) {
            videoNameTv.setText(shareTitle);
        }
        if (shareTitle != null) {
            tvVideoName.setText(shareTitle);
        }
        if (shareDescription != null) {
            videoSizeTv.setText(shareDescription);
        }
        // The grid is rebuilt without the newly current item.
        filteredVideoList = filterVideoList(item.getServiceCardId());
        adapter.update(filteredVideoList, 1);
    }

    /**
     * 释放并重新初始化播放器
     */
    public void resetAndinitWisePlayer() {
        // Release and re-creation run together on the UI thread. When called from the UI thread,
        // as from onItemClick, runOnUiThread runs them at once instead of queueing them.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                releaseWisePlayer();
                initWisePlayer();
            }
        };
        runOnUiThread(runnable);
    }

    private void releaseWisePlayer() {
        // Clears the state with the instance. currentDuration 0 lets setDataSource load the next
        // URL, and hasPrepared false lets initWisePlayer or surfaceCreated prepare again. Nothing
        // happens when there is no player.
        if (wisePlayer != null) {
            wisePlayer.setDisplay(null);
            wisePlayer.release();
            wisePlayer = null;
            isPrepared = false;
            currentDuration = 0;
            isBufferingUpdate = false;
            hasPrepared = false;
        }
    }

    private void updateShareInfo(VideoItem item) {
        // Plain concatenation: jump URL J, cover C and video V give J?picUrl=C&videoUrl=V; the
        // cover also becomes the share image.
        shareUrl = item.getJumpToUrl() + "?picUrl=" + item.getCoverImg() + "&videoUrl=" + item.getVideoUrl();
        shareImageUrl = item.getCoverImg();
    }

    private void handleCallbackMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_CALLBACK:
                break;
            case MSG_SHOW_SHARE_BUTTON:
                showShareButton();
                break;
            default:
                break;
        }
    }

    /**
     * Created during activity construction, so it runs on the main thread; onDestroy sets it to
     * null.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PREPARED:
                    int totalTime = 0;
                    // A prepared player hides any earlier error, and the seek bar max becomes the
                    // duration, so later positions and buffered amounts fit its range.
                    videoErrorLayout.setVisibility(View.INVISIBLE);
                    if (wisePlayer != null) {
                        totalTime = wisePlayer.getDuration();
                        LogC.d(TAG, "mHandler::totalTime = " + totalTime);
                        totalTimeTv.setText(Utils.formatDuration(totalTime));
                        seekBar.setMax(totalTime);

                        // Matches onPrepared, which starts playback only while the activity is
                        // resumed.
                        if (isResumed) {
                            playButton.setBackgroundResource(R.drawable.ic_pause);
                        }
                    }
                    break;
                case MSG_CHANGE_CURRENT_DURATION:
                    updateProgress();
                    // Reschedules itself every 500 ms, so the seek bar keeps updating until
                    // togglePlayState, onPause or MSG_UPDATE_LIST clears the queue.
                    sendEmptyMessageDelayed(MSG_CHANGE_CURRENT_DURATION, 500);
                    break;
                case MSG_UPDATE_PROGRESS:
                    updateProgress();
                    break;
                case MSG_UPDATE_LIST:
                    playButton.setBackgroundResource(R.drawable.ic_detail_play);
                    controlLayout.setVisibility(View.VISIBLE);
                    // 清除消息队列
                    removeCallbacksAndMessages(null);
                    // Picks the next unplayed video and sets videoUrl and the share fields for it.
                    VideoItem newVideoItem = selectNextVideo(videoUrl);
                    // With no candidate, for example a single video, playback stays stopped and
                    // the controls stay visible.
                    if (newVideoItem == null) {
                        break;
                    }
                    if (shareTitle != null) {
                        tvVideoName.setText(shareTitle);
                    }
                    if (shareDescription != null) {
                        videoSizeTv.setText(shareDescription);
                    }
                    filteredVideoList = filterVideoList(newVideoItem.getServiceCardId());
                    adapter.update(filteredVideoList, 1);
                    // videoUrl now points at the new item, so the rebuilt player loads it.
                    resetAndinitWisePlayer();
                    break;
                case MSG_HIDE_CONTROLBAR:
                    controlLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置监听器
     */
    private void setPlayerListeners() {
        // A null player gets no listeners, so none of its events would reach this activity.
        if (wisePlayer == null) {
            LogC.e(TAG, "setListener mWisePlayer is null, return", false);
            return;
        }
        wisePlayer.setOnBufferingUpdateListener(this);
        wisePlayer.setOnErrorListener(this);
        wisePlayer.setOnCompletionListener(this);
        wisePlayer.setOnInfoListener(this);
        wisePlayer.setOnVideoSizeChangedListener(this);
        wisePlayer.setOnSeekCompleteListener(this);
        wisePlayer.setOnPreparedListener(this);
    }

    private void setClickListeners() {
        backTv.setOnClickListener(this);
        playButton.setOnClickListener(this);
        playSpeedBtn.setOnClickListener(this);
        fullscreenBtn.setOnClickListener(this);
        videoErrorLayout.setOnClickListener(this);
    }

    /**
     * Skipped when videoUrl is null or a position is remembered. An IOException shows the error
     * view through handler.post; a create failure logs and shows a short toast; the remaining
     * exceptions are only logged.
     */
    private void setDataSource() {
        if (videoUrl == null) {
            return;
        }
        if (currentDuration == 0) {
            if (wisePlayer != null) {
                try {
                    wisePlayer.setDataSource(this, Uri.parse(videoUrl), null, null);
                } catch (IOException e) {
                    LogC.d(TAG, "IOException");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            videoErrorLayout.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (WisePlayerCreateException e) {
                    LogC.e(TAG, "setDataSource WisePlayerCreateException");
                    Toast.makeText(this, "create dmp fail", Toast.LENGTH_SHORT).show();
                } catch (IllegalArgumentException illegalArgumentException) {
                    LogC.e(TAG, "setDataSource throw IllegalArgumentException");
                } catch (IllegalStateException e) {
                    LogC.d(TAG, "IllegalStateException");
                } catch (SecurityException e) {
                    LogC.d(TAG, "SecurityException");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets onPrepared and INFO_PLAY_START start playback and show the pause icon again.
        isResumed = true;
        LogC.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.d(TAG, "onPause");
        isResumed = false;
        // Saves the position and pauses only a prepared player, then hides the overlay. It also
        // drops every pending handler message, which ends the progress loop and any delayed
        // control-bar hide. surfaceCreated resumes a prepared player when the activity returns.
        if (wisePlayer != null) {
            currentDuration = wisePlayer.getCurrentPosition();
            LogC.d(TAG, "onPause curDuration = " + currentDuration + " isPrepared = " + isPrepared);
            if (isPrepared) {
                wisePlayer.pause();
                playButton.setBackgroundResource(R.drawable.ic_detail_play);
            }
            if (isBufferShowing) {
                dismissBufferDialog();
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.d(TAG, "onDestroy");
        // Only a prepared player is stopped before release.
        if (wisePlayer != null) {
            if (isPrepared) {
                wisePlayer.stop();
            }
            wisePlayer.release();
            wisePlayer = null;
        }
        if (handler != null) {
            handler = null;
        }
        if (surfaceView != null) {
            surfaceView = null;
        }
        // Unregisters the receiver added in onCreate.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        SpManager mSpManager = SpManager.getInstance(this);
        // CURRENT_NET is emptied, so the next visit starts its network tracking from scratch;
        // every save in this file uses the same 12 * 60 * 60 value.
        mSpManager.saveString("CURRENT_NET", "", 12 * 60 * 60);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back leaves fullscreen instead of closing the screen.
        if (!Utils.isPortrait(getApplicationContext())) {
            exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
        LogC.d(TAG, "onBufferingUpdate percent = " + percent + "%" + " isPrepared = " + isPrepared
                + " isBufferingUpdate = " + isBufferingUpdate + " mWisePlayer.isPlaying() = " + wisePlayer.isPlaying());
        // Converts the buffered percentage into seek-bar units: 40 percent of a 120000 duration
        // gives a secondary progress of 48000. It is ignored before onPrepared, when the seek bar
        // max is not yet set.
        if (isPrepared) {
            seekBar.setSecondaryProgress(percent * mediaPlayer.getDuration() / 100);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        // After 1000 ms, MSG_UPDATE_LIST moves on to the next video.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, 1000);
    }

    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
        LogC.d(TAG, "onError what = " + what + " extra = " + extra);
        // Shows the error view and hides a visible overlay directly. Clicking the error view
        // rebuilds the player.
        videoErrorLayout.setVisibility(View.VISIBLE);
        if (isBufferShowing) {
            dismissBufferAndRelease();
        }
        handler.sendEmptyMessageDelayed(MSG_HIDE_ERROR, 2000);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mediaPlayer, int infoType, int extra, Object object) {
        LogC.d(TAG, "onInfo = " + infoType + " extra = " + extra);
        // Buffering start shows the overlay once, while buffering end and play start hide it.
        // isBufferingUpdate tracks whether buffering is underway, so onSeekComplete does not hide
        // the overlay in the middle of it.
        switch (infoType) {
            case INFO_BUFFERING_START:
                isBufferingUpdate = true;
                if (!isBufferShowing) {
                    showBufferDialog();
                }
                break;
            case INFO_BUFFERING_END:
                isBufferingUpdate = false;
                dismissBufferDialog();
                break;
            case INFO_PLAY_START:
                isBufferingUpdate = false;
                // 开始播放，不显示等待框
                dismissBufferDialog();
                // Play start begins the 500 ms progress loop, and if the activity is resumed sets
                // the pause icon on the UI thread.
                handler.sendEmptyMessage(MSG_CHANGE_CURRENT_DURATION);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isResumed) {
                            playButton.setBackgroundResource(R.drawable.ic_pause);
                        }
                    }
                });
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        LogC.d(TAG, "onPrepared");
        // An event from a player that was already released is ignored.
        if (wisePlayer == null) {
            return;
        }
        isPrepared = true;
        // Attached only now, so seek-bar drags before preparation do not seek.
        seekBar.setOnSeekBarChangeListener(this);
        wisePlayer.setScreenOnWhilePlaying(true);
        handler.sendEmptyMessage(MSG_PREPARED);
        // The size is recorded before layout. Portrait sizes the container to the video; landscape
        // lets it wrap its content.
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        LogC.d(TAG, "width == " + videoWidth + " height == " + videoHeight);
        if (Utils.isPortrait(FeaturedVideoDetailActivity.this.getApplicationContext())) {
            adjustVideoLayout(videoWidth, videoHeight);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            videoContainerLayout.setLayoutParams(layoutParams);
        }
        // Starts only while resumed; otherwise surfaceCreated starts playback later because
        // isPrepared is now true. A visible control bar then hides after 3000 ms.
        if (isResumed) {
            mediaPlayer.start();
            if (controlLayout.isShown()) {
                handler.removeMessages(MSG_HIDE_CONTROLBAR);
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLBAR, 3000);
            }
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mediaPlayer) {
        // Hides the overlay that onStopTrackingTouch showed, unless buffering is underway; in that
        // case INFO_BUFFERING_END hides it.
        if (!isBufferingUpdate) {
            dismissBufferDialog();
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height) {
        LogC.d(TAG, "onVideoSizeChanged wid = " + width + " hei = " + height);
        // Only stores the size; the layout uses it on the next adjustVideoLayout call, such as
        // when leaving fullscreen.
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // There are three cases. If prepareAsync was never issued, as on first launch, it
        // attaches, prepares and shows the overlay. If preparation is still pending, it only shows
        // the overlay. If the player is prepared, as on return from background, it resumes
        // playback, sets the pause icon and restarts the progress loop. The display is reattached
        // every time with the holder given here.
        LogC.d(TAG, "surfaceCreated curDuration = " + currentDuration + " hasPrepare = " + hasPrepared
                + " isPrepared = " + isPrepared);
        try {
            if (wisePlayer == null) {
                return;
            }
            wisePlayer.setDisplay(surfaceHolder);
            if (!hasPrepared) {
                try {
                    wisePlayer.prepareAsync();
                } catch (IOException e) {
                    LogC.e(TAG, "get IOException");
                }
                showBufferDialog(); // show buffer and start to play
                hasPrepared = true;
            } else {
                if (!isPrepared) {
                    showBufferDialog(); // show buffer and start to play
                } else {
                    wisePlayer.start();
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                    handler.sendEmptyMessage(MSG_CHANGE_CURRENT_DURATION);
                }
            }
        } catch (IllegalStateException e) {
            LogC.e(TAG, "surfaceCreated IllegalStateException");
        } catch (Exception e) {
            LogC.e(TAG, "surfaceCreated Exception");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        LogC.d(TAG, "surfaceChanged w = " + width + " h = " + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogC.d(TAG, "surfaceDestroyed");
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // In landscape, back_tv and the fullscreen button both leave fullscreen. The error view
        // rebuilds the player.
        if (i == R.id.play_btn) {
            togglePlayState();
        } else if (i == R.id.fullscreen_btn) {
            if (Utils.isPortrait(getApplicationContext())) {
                enterFullscreen();
            } else {
                exitFullscreen();
            }
        } else if (i == R.id.back_tv) {
            exitFullscreen();
        } else if (i == R.id.video_error_layout) {
            resetAndinitWisePlayer();
        } else {
            LogC.i(TAG, "onClick nothing", false);
        }
    }

    /**
     * Skips updates while the user drags the seek bar, so the thumb is not pulled back, and
     * ignores a position of 0.
     */
    private void updateProgress() {
        if (wisePlayer == null) {
            return;
        }
        if (!isUserTrackingTouch) {
            int currentPosition = wisePlayer.getCurrentPosition();
            if (currentPosition > 0) {
                LogC.d(TAG, "changeCurrentDuration::currentTime = " + currentPosition);
                seekBar.setProgress(currentPosition);
                currentTimeTv.setText(Utils.formatDuration(currentPosition));
            }
        }
    }

    private void togglePlayState() {
        try {
            // Taps are ignored while the loading overlay shows or when there is no player.
            if (wisePlayer == null || isBufferShowing) {
                return;
            }
            LogC.d(TAG, " mMediaPlayer.isPlaying() == " + wisePlayer.isPlaying());
            if (wisePlayer.isPlaying()) {
                wisePlayer.pause();
                // Pausing clears every pending message, which ends the progress loop; playing
                // restarts the loop.
                handler.removeCallbacksAndMessages(null);
                playButton.setBackgroundResource(R.drawable.ic_detail_play);
            } else {
                wisePlayer.start();
                handler.sendEmptyMessage(MSG_CHANGE_CURRENT_DURATION);
                playButton.setBackgroundResource(R.drawable.ic_pause);
            }
            // The hide timer is set again after the clear, so a visible control bar still hides
            // 3000 ms later.
            if (controlLayout.isShown()) {
                handler.removeMessages(MSG_HIDE_CONTROLBAR);
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLBAR, 3000);
            }
        } catch (IllegalStateException e) {
            LogC.e(TAG, "changePlayState error", false);
        }
    }

    /** 是否正在缓冲 */
    private boolean isBufferingUpdate = false;

    /**
     * True while the loading overlay is meant to be visible. togglePlayState ignores taps then,
     * and onPause and onError check it before hiding the overlay.
     */
    private boolean isBufferShowing = false;

    /**
     * The flag clears at once, while the view change goes through runOnUiThread so that it works
     * from any calling thread. The icon switches to pause only if the player is really playing.
     */
    private void dismissBufferDialog() {
        LogC.d(TAG, "dismissBufferDialog");
        isBufferShowing = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bufferControlLayout.setVisibility(View.GONE);
                if (wisePlayer != null && wisePlayer.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                }
            }
        });
    }

    /**
     * Same flag and view change as dismissBufferDialog, but done directly, with no posting and no
     * change to the play icon.
     */
    private void dismissBufferAndRelease() {
        LogC.d(TAG, "dismissBufferDialogAndRelease");
        isBufferShowing = false;
        bufferControlLayout.setVisibility(View.GONE);
    }

    /**
     * Changes views directly, so it needs the UI thread; initWisePlayer calls it through
     * runOnUiThread. It also hides the error view and shows the play icon while loading.
     */
    private void showBufferDialog() {
        LogC.d(TAG, "showBufferDialog");
        isBufferShowing = true;
        if (videoErrorLayout != null) {
            videoErrorLayout.setVisibility(View.INVISIBLE);
        }
        bufferControlLayout.setVisibility(View.VISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_detail_play);
    }

    /**
     * In landscape it restores portrait, the action bar, the measured container height, the
     * content below the video and the captured system UI flags. In portrait it finishes the
     * activity instead.
     */
    private void exitFullscreen() {
        if (!Utils.isPortrait(getApplicationContext())) {
            setFullscreenFlag(false);
            if (mActionBar != null) {
                mActionBar.show();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            LogC.d(TAG, "backPress width = " + videoWidth + " height = " + videoHeight);
            // Uses the last size from onPrepared or onVideoSizeChanged, so the portrait height
            // matches the current video.
            adjustVideoLayout(videoWidth, videoHeight);
            fullscreenBtn.setVisibility(View.VISIBLE);
            fullscreenBtn.setBackgroundResource(R.drawable.ic_expand);
            contentLayout.setVisibility(View.VISIBLE);
            topBackLayout.setVisibility(View.GONE);
            videoNameTv.setText(null);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(originalSystemUiVisibility);
        } else {
            finish();
        }
    }

    /**
     * Acts only in portrait. It switches to landscape, lets the container wrap its content, swaps
     * the list for the top bar and title, hides the action bar, and sets full-screen window flags
     * with hidden, sticky-immersive navigation.
     */
    private void enterFullscreen() {
        if (Utils.isPortrait(getApplicationContext())) {
            setFullscreenFlag(true);
            fullscreenBtn.setBackgroundResource(R.drawable.ic_narrow);
            contentLayout.setVisibility(View.GONE);
            topBackLayout.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            videoContainerLayout.setLayoutParams(layoutParams);
            if (shareTitle != null) {
                videoNameTv.setText(shareTitle);
            }
            if (mActionBar != null) {
                mActionBar.hide();
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void setFullscreenFlag(boolean isEnter) {
        // setFlags is given FLAG_FULLSCREEN as its mask, so true clears that bit and false sets
        // it; the callers then add or clear the flag again themselves.
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (isEnter) {
            getWindow().setFlags(0, bits);
        } else {
            getWindow().setFlags(bits, bits);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When an orientation change arrives here, portrait gets a forced non-fullscreen window
        // and landscape a fullscreen one, with the two flags set in opposite directions.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While true, updateProgress leaves the seek bar to the user.
        isUserTrackingTouch = true;
        LogC.d(TAG, "onStartTrackingTouch isUserTrackingTouch = " + isUserTrackingTouch);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the released position and shows the overlay until onSeekComplete or the end of
        // buffering hides it.
        isUserTrackingTouch = false;
        currentTimeTv.setText(Utils.formatDuration(seekBar.getProgress()));
        if (wisePlayer != null) {
            wisePlayer.seekTo(seekBar.getProgress());
        }
        showBufferDialog();
    }

    /**
     * Holds the activity only weakly, so a pending message cannot keep a finished activity alive;
     * messages that arrive after it is collected are logged and dropped.
     */
    static class LocalHandler extends Handler {
        private final WeakReference<FeaturedVideoDetailActivity> activityRef;

        public LocalHandler(FeaturedVideoDetailActivity activity) {
            activityRef = new WeakReference<FeaturedVideoDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeaturedVideoDetailActivity activity = activityRef.get();
            if (activity == null) {
                LogC.e(TAG, "activity is null", false);
                return;
            }
            activity.handleCallbackMessage(msg);
        }
    }

    /**
     * Built during construction on the main thread, so handleCallbackMessage runs there.
     */
    private final LocalHandler localHandler = new LocalHandler(this);

    /**
     * Returns null when the connectivity service is not a ConnectivityManager or there is no
     * active network.
     */
    private NetworkInfo getActiveNetworkInfo2() {
        Object obj = this.getSystemService(CONNECTIVITY_SERVICE);
        if (obj instanceof ConnectivityManager) {
            ConnectivityManager connectivityManager = (ConnectivityManager)obj;
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    /**
     * 区分当前是出于何种网络状态
     *
     * @param type 网络类型，1-wifi，0-数据流量
     */
    public void checkNetworkType(int type) {
        // CURRENT_NET tracks one change per visit. Wifi writes "wifi" only when the value is
        // empty. On mobile, a stored "wifi" (the only 4-character value written) shows the
        // network-changed toast once and becomes "wifimobile", so later mobile events stay silent
        // until onDestroy empties it.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                SpManager mSpManager = SpManager.getInstance(FeaturedVideoDetailActivity.this);
                String currentNet = mSpManager.getString("CURRENT_NET", "");
                if (currentNet.length() == 4) {
                    ToastManager.show(FeaturedVideoDetailActivity.this, R.string.access_network_changed_tip, 1);
                    mSpManager.saveString("CURRENT_NET", currentNet + "mobile", 12 * 60 * 60);
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
                SpManager wifiSpManager = SpManager.getInstance(FeaturedVideoDetailActivity.this);
                String wifiCurrentNet = wifiSpManager.getString("CURRENT_NET", "");
                if (wifiCurrentNet.length() == 0) {
                    wifiSpManager.saveString("CURRENT_NET", "wifi", 12 * 60 * 60);
                }
                LogC.i("FeaturedVideoDetailActivity", "NetWorkReceiver,net is Wifi", false);
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                LogC.i("FeaturedVideoDetailActivity", "NetWorkReceiver,net is Cross", false);
                break;
            default:
                break;
        }
    }

    private void registerNetworkReceiver() {
        networkReceiver = new BroadcastReceiver() {
            /**
             * 判断是否有网的方法
             * @param context Context
             * @param intent Intent
             */
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only CONNECTIVITY_ACTION is acted on; the other filtered actions reach this
                // method but do nothing.
                final String action = new SafeIntent(intent).getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    NetworkInfo netInfo = getActiveNetworkInfo2();
                    // With no usable network, the abnormal-network toast shows once, guarded by
                    // HAS_ENTER_TOAST; otherwise the network type goes to checkNetworkType.
                    if (netInfo == null || !netInfo.isAvailable()) {
                        LogC.i("FeaturedVideoDetailActivity",
                                "NetworkInfo is null or net is not available",
                                false);
                        SpManager nSpManager = SpManager.getInstance(FeaturedVideoDetailActivity.this);
                        if (!nSpManager.getBoolean("HAS_ENTER_TOAST", false)) {
                            LogC.i("FeaturedVideoDetailActivity",
                                    "networkInfo is not available",
                                    false);
                            ToastManager.show(FeaturedVideoDetailActivity.this,
                                    R.string.access_network_abnormal_tip, 1);
                            nSpManager.saveBoolean("HAS_ENTER_TOAST", true, 12 * 60 * 60);
                        }
                        return;
                    }
                    int networkType = netInfo.getType();
                    LogC.i("FeaturedVideoDetailActivity",
                            "getNetWorkType is " + networkType, false);
                    checkNetworkType(networkType);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        intentFilter.addAction("android.net.ethernet.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    private void showMobileNetTip() {
        // A null network info means no tip at all.
        NetworkInfo netInfo = getActiveNetworkInfo2();
        if (netInfo == null) {
            LogC.i("FeaturedVideoDetailActivity",
                    "NetworkInfo is null or net is not available",
                    false);
            return;
        }
        int type = netInfo.getType();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            SpManager mSpManager = SpManager.getInstance(this);
            boolean hasEnter = mSpManager.getBoolean("HAS_ENTER_DIALOG", false);
            String isChangeFromWifi = mSpManager.getString("CURRENT_NET", "");
            LogC.i("FeaturedVideoDetailActivity",
                    "NetWorkReceiver,net is mobile,hasEnter = " + hasEnter + ",isChangeFromWifi=" +
                            isChangeFromWifi, false);
            // On mobile data, the dialog shows unless it was shown before (HAS_ENTER_DIALOG) or
            // CURRENT_NET holds "wifi". The flag is saved right after, so it shows once.
            if (!hasEnter && isChangeFromWifi.length() != 4) {
                LogC.i("FeaturedVideoDetailActivity", "NetWorkReceiver,net is has not Enter", false);
                showDialogTip(0, "", getResources().getString(R.string.ac_accesscard_video_mobile_net_tip),
                        getResources().getString(R.string.ac_accesscard_video_dialog_ok),
                        getResources().getString(R.string.ac_accesscard_video_dialog_cancel),
                        true);
                mSpManager.saveBoolean("HAS_ENTER_DIALOG", true, 12 * 60 * 60);
                LogC.i("FeaturedVideoDetailActivity",
                        "NetWorkReceiver,net is mobile,end,hasEnter = " + hasEnter + ",isChangeFromWifi=" +
                                isChangeFromWifi, false);
            }
        }

    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        // The negative button of any dialog here, including the mobile-data tip, closes the player
        // screen.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps consumed by gestureDetector return early. Any other ACTION_UP ends the gesture and
        // restarts the hide timers.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        LogC.d(TAG, "onTouchEvent action = " + action);
        switch (action) {
            case MotionEvent.ACTION_UP:
                LogC.d(TAG, " endGesture ");
                onGestureEnd();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void onGestureEnd() {
        // Resets the gesture fields and queues MSG_HIDE_GESTURE 500 ms later.
        gestureType = -1;
        gestureStartValue = -1;
        handler.removeMessages(MSG_HIDE_GESTURE);
        handler.sendEmptyMessageDelayed(MSG_HIDE_GESTURE, 500);
        LogC.d(TAG, " is show = " + controlLayout.isShown());
        if (controlLayout.isShown()) {
            handler.removeMessages(MSG_HIDE_CONTROLBAR);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLBAR, 3000);
        }
    }

    /**
     * Taps in the video area, meaning above topAreaHeightDp in portrait or anywhere in landscape,
     * toggle the controls or playback; portrait taps below the video are ignored. Both methods
     * return true, so onTouchEvent stops there.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Converts the dp height to pixels to compare it with the touch y: 200dp at a density
            // of 3 means y greater than 600 counts as below.
            boolean isBelowVideo = e.getY() > Utils.dipToPx(FeaturedVideoDetailActivity.this.getApplicationContext(), topAreaHeightDp);
            boolean isPortrait = Utils.isPortrait(FeaturedVideoDetailActivity.this.getApplicationContext());

            if (!(isBelowVideo && isPortrait)) {
                if (controlLayout.isShown()) {
                    controlLayout.setVisibility(View.GONE);
                } else {
                    // Controls shown by a tap hide themselves after 3000 ms.
                    controlLayout.setVisibility(View.VISIBLE);
                    handler.removeMessages(MSG_HIDE_CONTROLBAR);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLBAR, 3000);
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            boolean isBelowVideo = e.getY() > Utils.dipToPx(FeaturedVideoDetailActivity.this.getApplicationContext(), topAreaHeightDp);
            boolean isPortrait = Utils.isPortrait(FeaturedVideoDetailActivity.this.getApplicationContext());
            if (!(isBelowVideo && isPortrait)) {
                // A double tap in the video area pauses or resumes through the same path as the
                // play button.
                togglePlayState();
            }
            return true;
        }
    }
}
