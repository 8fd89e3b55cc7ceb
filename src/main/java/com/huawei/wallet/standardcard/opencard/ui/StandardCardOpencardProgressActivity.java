/*
 * Shows the progress screen of card opening: a timed progress bar and an auto-advancing pager of
 * guide pages, while the back key is ignored. onCreate fetches the stage manager from the cache by
 * the ManagerKey extra, hands it this activity's handler and asks it for the guide configuration.
 * Guide lists that arrive as MSG_SHOW_GUIDES or MSG_SHOW_GUIDES_RETRY are stored and bound to the
 * pager. All timing runs through the single LocalHandler: progress ticks every 500 ms and page
 * turns every 5000 ms, and onDestroy stops both by clearing its queue.
 */
package com.huawei.wallet.standardcard.opencard.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.accesscard.adapter.AccessGuide;
import com.huawei.wallet.accesscard.adapter.AccessGuideAdapter;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.standardcard.R;
import com.huawei.wallet.standardcard.StandcardCacheManager;
import com.huawei.wallet.standardcard.opencard.StandardCardOpencardStageManager;
import com.huawei.wallet.standardcard.util.StandardCardUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 加载开卡引导和开卡过程的页面
 */
public class StandardCardOpencardProgressActivity extends BaseActivity {

    public static final String TAG = "StandardCardOpencardPro";

    public static final int MSG_SHOW_GUIDES = 101;

    public static final int MSG_SHOW_GUIDES_RETRY = 102;

    public static final int MSG_PAGE_NEXT = 103;

    public static final int MSG_PROGRESS_TICK = 104;

    /**
     * Delay before the pager turns to the next page. It restarts on every page selection, so a
     * manual swipe also gets the full 5000 ms.
     */
    public static final int PAGE_INTERVAL_MS = 5000;

    public StandardCardOpencardStageManager stageManager;

    public PassDataInfo passInfo;

    /**
     * Value shown on the bar, advanced only by MSG_PROGRESS_TICK.
     */
    public int progress;

    public List<AccessGuide> accessGuides;

    public BindCardViewPager viewPager;

    public HwDotsPageIndicator dotsIndicator;

    public HwProgressBar progressBar;

    public final Handler handler = new LocalHandler(this);

    /**
     * Holds the activity through a WeakReference so that queued delayed messages do not keep it
     * reachable; messages handled after it has been collected are dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<StandardCardOpencardProgressActivity> activityRef;

        public LocalHandler(StandardCardOpencardProgressActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            StandardCardOpencardProgressActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_GUIDES:
                case MSG_SHOW_GUIDES_RETRY:
                    // Unchecked cast: obj must be a List of AccessGuide. A null or empty list
                    // leaves the pager unchanged because setupViewPager returns early.
                    List<AccessGuide> accessGuides = (List<AccessGuide>) msg.obj;
                    activity.accessGuides = accessGuides;
                    activity.setupViewPager();
                    break;
                case MSG_PAGE_NEXT:
                    activity.viewPager.nextPage(true, true);
                    break;
                case MSG_PROGRESS_TICK:
                    // Adds 2 on each tick while progress is at most 90, giving 0, 2, ..., 90 and
                    // then 92. After that no new tick is posted, so the bar stops at 92 after 46
                    // ticks, about 23 seconds.
                    if (activity.progress <= 90) {
                        activity.progress += 2;
                        activity.progressBar.setProgress(activity.progress);
                        activity.handler.sendEmptyMessageDelayed( MSG_PROGRESS_TICK, 500);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取stageManager的实例。
     * @return 获取成功时返回true
     */
    private boolean initStageManager() {
        // A missing key, an unknown manager or a manager without pass data each return false, and
        // onCreate then finishes before any layout is set.
        String managerKey = new SafeIntent(getIntent()).getStringExtra("ManagerKey");
        stageManager = StandcardCacheManager.getInstance().getOpencardStageManager(managerKey);
        if (stageManager == null) {
            return false;
        }
        // Binding happens before the pass data is checked, so the manager already holds this
        // handler even when false is returned next.
        stageManager.bindUi(this, handler);
        passInfo = stageManager.getPassDataInfo();
        if (passInfo == null) {
            return false;
        }
        return true;
    }

    private void startProgress() {
        progress = 0;
        progressBar.setProgress(0);
        handler.sendEmptyMessage(MSG_PROGRESS_TICK);
    }

    public final void initProgressGuide() {
        int configType = StandardCardUtils.getCardType(passInfo.getPassTypeIdentifier());
        stageManager.reportStageLog("initProgressGuide as configType = " + configType);
        // Only types 1 and 2 start a guide query, each through a different stage manager method;
        // any other type makes no query, and the pager stays empty.
        if (configType == 1) {
            stageManager.queryGuideConfigFromDics(passInfo.getPassTypeIdentifier());
        } else if (configType == 2) {
            stageManager.queryGuideConfigFromServiceCardAsync(passInfo.getPassTypeIdentifier());
        }
    }

    public final void bindViews(){
        viewPager =  findViewById(R.id.standardcard_open_progress_viewpager);
        dotsIndicator =  findViewById(R.id.standardcard_open_progress_dots);
        progressBar = findViewById(R.id.standardcard_opencard_progress);
    }

    public final void setupViewPager() {
        // Does nothing until a non-empty guide list has been stored, so the call from onCreate has
        // no effect before guides arrive.
        if (accessGuides == null || accessGuides.size() <= 0) {
            return;
        }
        AccessGuideAdapter accessGuideAdapter = new AccessGuideAdapter(this, accessGuides, 1, true);
        viewPager.setAdapter(accessGuideAdapter);
        TopOnPageChangeListener topOnPageChangeListener = new TopOnPageChangeListener();
        dotsIndicator.setViewPager(viewPager);
        dotsIndicator.setOnPageChangeListener(topOnPageChangeListener);
        // Removing any pending page turn first keeps exactly one MSG_PAGE_NEXT queued when guides
        // are rebound, for example by a retry message.
        handler.removeMessages(MSG_PAGE_NEXT);
        handler.sendEmptyMessageDelayed(MSG_PAGE_NEXT, PAGE_INTERVAL_MS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first because every later step dereferences stageManager or passInfo.
        if (!initStageManager()) {
            finish();
            return;
        }
        setContentView(R.layout.standardcard_opencard_progress_activity);
        hideHead();
        // Views are bound before setupViewPager and startProgress, which both use them.
        bindViews();
        initProgressGuide();
        setupViewPager();
        startProgress();
    }

    @Override
    public void onDestroy() {
        // Drops every pending tick and page turn so that none fires after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // do nothing,禁止用户使用回退键
        LogC.info(TAG, "onBackPressed donothing");
    }

    public class TopOnPageChangeListener implements HwViewPager.OnPageChangeListener {

        private TopOnPageChangeListener() {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // This is the only place that schedules a further MSG_PAGE_NEXT after the first one,
            // so continued auto-advance depends on this callback firing after each page change.
            handler.removeMessages(MSG_PAGE_NEXT);
            handler.sendEmptyMessageDelayed(MSG_PAGE_NEXT, PAGE_INTERVAL_MS);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
