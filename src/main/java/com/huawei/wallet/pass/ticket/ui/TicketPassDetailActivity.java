/*
 * Shows a swipeable pager of ticket passes with a detail panel under the selected card. A data
 * manager loads the cards, which arrive through showAllCardsList. That method filters them under
 * dataLock and posts message 300 to a main-looper handler; the handler then picks the card
 * matching mPassId, fills the pager and reveals it. Selecting a card, on first display or by
 * swiping, goes through initDetailView, which runs a TicketPassInfoLoadTask on the thread pool.
 * Per the entry-point comments, that work comes back through showPassDetail and a UI task to
 * showBottomView, which fills the bottom container from a per-key view cache. Messages 4114 and
 * 4115 on the same handler show or hide the NFC and swipe items inside that bottom view for two
 * pass types.
 */
package com.huawei.wallet.pass.ticket.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwDisplaySizeUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.AdaptiveViewPager;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.pass.oversea.view.detail.OverseaPassDetailBaseActivity;
import com.huawei.wallet.pass.ticket.adapter.TicketPassDetailPagerAdapter;
import com.huawei.wallet.pass.ticket.controller.TicketPassDetailDataViewController;
import com.huawei.wallet.pass.ticket.manager.TicketPassDetailDataManager;
import com.huawei.wallet.pass.ticket.view.TicketPassStyle2BaseBottomView;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.TicketPassDetailUiUpdateTask;
import unnamed.TicketPassInfoLoadTask;

public class TicketPassDetailActivity extends OverseaPassDetailBaseActivity {

    private static final String TAG = TicketPassDetailActivity.class.getSimpleName();

    /**
     * Time of the last call to reportDetailShow, used to drop reports that come less than 500 ms
     * apart; starting at 0 lets the first call through.
     */
    private long lastReportTime = 0L;

    /**
     * Stays false until the first card list has been shown; once it is true, a later empty list
     * closes the activity instead of leaving a blank pager.
     */
    private boolean dataFetched;

    private AdaptiveViewPager viewPager;

    private LinearLayout containsLayout;

    private TicketPassDetailPagerAdapter pagerAdapter;

    private View currentBottomView;

    /**
     * Bottom views already built, keyed by the cachedkey the UI task passes in, so that swiping
     * back to a pass reuses its view instead of building it again.
     */
    private HashMap<String, View> bottomViewCache;

    /**
     * Guards mCardViewBeans between showAllCardsList, which rewrites it, and showCardsOnUiThread,
     * which reads it on the main thread.
     */
    private ReentrantLock dataLock = new ReentrantLock();

    /**
     * The pass whose details were last shown; the develop-item lookups and onResume read it.
     */
    private PassDataInfo passDataInfo;

    private PassInfo passInfo;

    /**
     * Bound to the main looper, so every message it gets, and every controller callback sent to
     * it, runs on the UI thread.
     */
    private Handler handler;

    private TicketPassDetailDataManager dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The handler must exist before the data load starts, because showAllCardsList posts to
        // it.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                TicketPassDetailActivity.this.dispatchMessage(msg);
            }
        };
        // Order matters: the layout and pager are set up first, because the load and the page
        // listener below both use viewPager, pagerAdapter and containsLayout.
        containsCurrentPass();
        deleteCard();
        dismissProgressOnUiThread();
        Rect insets = HwDisplaySizeUtil.getDisplaySafeInsets();
        LogC.d(TAG, "getDisplaySafeInsets---" + insets.toString());
        // Only a positive left safe inset triggers the extra padding on the decor view; the
        // arguments 6, 0, 6, 0 are passed as given.
        if (insets.left > 0) {
            View rootView = getWindow().getDecorView();
            UiUtil.adapterViewPadding(rootView, 6, 0, 6, 0);
        }
    }

    private void containsCurrentPass() {
        LogC.i(TAG, "initView");
        setContentView(R.layout.activity_detail_ticket_pass);
        this.viewPager = (AdaptiveViewPager) findViewById(R.id.vp_ticket_pass_viewpager);
        this.pagerAdapter = new TicketPassDetailPagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The pager stays hidden until showViewPagerDelayed makes it visible after the first card
        // list is shown.
        this.viewPager.setVisibility(View.INVISIBLE);
        this.viewPager.setClipChildren(false);
        int pageMargin = getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp);
        this.viewPager.setPageMargin(pageMargin);
        // Keeps up to three pages on each side alive, so the neighbours stay built and drawn while
        // the clipped-off children remain visible.
        this.viewPager.setOffscreenPageLimit(3);
        this.containsLayout = (LinearLayout) findViewById(R.id.ll_ticket_pass_detail_contains);
        // Hides the bottom container and makes sure it shows again after 2 seconds, even if no
        // bottom view is ever loaded.
        showContainsDelayed();
    }

    private void deleteCard() {
        LogC.i(TAG, "loadData");
        // Starts from an empty cache and dataFetched false; showCardsOnUiThread then sets the flag
        // after the first display.
        bottomViewCache = new HashMap<>();
        dataFetched = false;
        dataManager = new TicketPassDetailDataManager(this);
        dataManager.loadData();
        queryAllPassInfo(mPassType, mPassId);
    }

    private void dismissProgressOnUiThread() {
        LogC.i(TAG, "setListeners");
        // Keeps the detail panel in step with swiping: each selected page becomes the current
        // index, resizes the pager and loads that pass's details.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogC.i(TAG, "setListeners : onPageSelected position : " + position);
                mCurrentCardIndex = position;
                viewPager.updateHeightForPosition(mCurrentCardIndex);
                CardViewBean cardViewBean = mCardViewBeans.get(mCurrentCardIndex);
                if (cardViewBean == null) {
                    LogC.e(TAG, "setListeners : cardViewBean == null");
                    reportLog("setListeners : cardViewBean == null");
                    return;
                }
                mPassId = cardViewBean.getCardPassId();
                Object orgData = cardViewBean.getOrgData();
                if (orgData == null) {
                    LogC.e(TAG, "setListeners : cardViewBean.getOrgData() == null");
                    reportLog("setListeners : cardViewBean.getOrgData() == null");
                    return;
                }
                // If the bean's data is not a PassInfo, the previous passInfo is kept and its
                // details are shown again for this page.
                if (orgData instanceof PassInfo) {
                    TicketPassDetailActivity.this.passInfo = (PassInfo) orgData;
                }
                PassInfo passInfo = TicketPassDetailActivity.this.passInfo;
                if (passInfo == null) {
                    LogC.e(TAG, "setListeners : mPassInfo == null");
                    reportLog("setListeners : mPassInfo == null");
                    return;
                }
                PassDataInfo info = PassUtils.getPassDataInfo(passInfo);
                initDetailView(info);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Reloads the cards on the existing instance; the new list comes back through
        // showAllCardsList as on first load.
        dataManager.loadData();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean res = super.onPrepareOptionsMenu(menu);
        // Re-checks the edit menu against the current pass each time the menu is prepared; with no
        // pass yet, only the base menu state applies.
        if (this.passInfo != null) {
            PassDataInfo passDataInfo = PassUtils.getPassDataInfo(this.passInfo);
            checkOptionsEditMenu(passDataInfo);
        }
        return res;
    }

    /**
     * Rebuilds mCardViewBeans from the loaded list. From a cross-device launch, only the cinema,
     * oversea boarding-pass and oversea event groups are kept; otherwise every group except
     * coupon_reduction is kept.
     */
    public void showAllCardsList(List<CardViewBean> list) {
        LogC.i(TAG, "showAllCardsList");
        if (list == null) {
            LogC.e(TAG, "showAllCardsList : list == null");
            return;
        }
        LogC.i(TAG, "showAllCardsList pre start");
        dataLock.lock();
        try {
            LogC.i(TAG, "showAllCardsList start");
            mCardViewBeans.clear();
            for (int i = 0; i < list.size(); i++) {
                CardViewBean cardViewBean = list.get(i);
                String passGroup = PassUtil.getPassTypeGroup(this, cardViewBean.getCardPassType());
                if (fromCrossDevice) {
                    if ("ticket_cinema".equals(passGroup) || "ticket_boardingpass_oversea".equals(passGroup)
                            || "ticket_event_oversea".equals(passGroup)) {
                        mCardViewBeans.add(cardViewBean);
                    }
                } else if (!"coupon_reduction".equals(passGroup)) {
                    mCardViewBeans.add(cardViewBean);
                }
            }
            // Removing any pending 300 before posting a new one with a 50 ms delay folds several
            // quick calls into one display of the latest list.
            handler.removeMessages(300);
            handler.sendEmptyMessageDelayed(300, 50L);
        } finally {
            dataLock.unlock();
            LogC.i(TAG, "showAllCardsList release lock");
        }
    }

    /**
     * Runs from message 300 on the main thread. It finds the index of the card whose organization
     * pass id equals mPassId, hands the list to the adapter and pager, and shows that card.
     */
    private void showCardsOnUiThread() {
        dataLock.lock();
        try {
            int listSize = mCardViewBeans.size();
            LogC.i(TAG, "showAllCardsList : listSize : " + listSize);
            // An empty list on the very first display does not close the activity, because
            // dataFetched is still false at that point.
            if (listSize == 0 && dataFetched) {
                LogC.e(TAG, "showAllCardsList : size == 0 && mDataFetched, finish");
                finish();
                return;
            }
            // Each non-matching card resets the index to 0 and a match breaks out. For ids [a, b,
            // c] with mPassId b, the index becomes 0 after a and 1 at b. With no match it ends at
            // 0, the first card.
            for (int i = 0; i < listSize; i++) {
                CardViewBean cardViewBean = mCardViewBeans.get(i);
                if (cardViewBean == null) {
                    LogC.e(TAG, "showAllCardsList : cardViewBean == null, idx=" + i);
                    // Returning here skips the adapter update, so the pager keeps its old pages;
                    // the finally block still releases the lock.
                    return;
                }
                PassInfo passInfo = PassUtils.getPassInfo(cardViewBean);
                if (passInfo == null) {
                    LogC.e(TAG, "showAllCardsList : passInfo == null, idx=" + i);
                    return;
                }
                PassDataInfo passDataInfo = PassUtils.getPassDataInfo(passInfo);
                String currentPassId = passDataInfo.getOrganizationPassId();
                LogC.d(TAG, "showAllCardsList : idx # mPassId # currentPassId : " + i + " # " + mPassId + " # " + currentPassId);
                if (TextUtils.equals(mPassId, currentPassId)) {
                    mCurrentCardIndex = i;
                    break;
                }
                mCurrentCardIndex = 0;
            }
            LogC.i(TAG, "showAllCardsList : mCurrentCardIndex : " + mCurrentCardIndex);
            pagerAdapter.setData(mCardViewBeans);
            viewPager.setViewList(pagerAdapter.getTicketPassViewList());
            dataFetched = true;
            // For an empty list the bound is -1, so an index of 0 is logged and reported rather
            // than shown.
            if (mCurrentCardIndex <= listSize - 1) {
                showCurrentCard();
            } else {
                String error = "showAllCardsList : error currentIndex # listSize :" + mCurrentCardIndex + "#" + listSize;
                LogC.i(TAG, error);
                reportLog(error);
            }
            applySecondCardAlpha();
        } finally {
            dataLock.unlock();
            LogC.i(TAG, "showCardsListOnUiThread release lock");
        }
    }

    /**
     * Delays showing the pager by 100 ms per card index, capped at 400 ms. Index 2 waits 200 ms,
     * and index 6 would wait 600 ms but is cut to 400 ms.
     */
    private void showViewPagerDelayed() {
        long delayedMillis = mCurrentCardIndex * 100L;
        long transitionDuration = 400L;
        if (delayedMillis > 400L) {
            delayedMillis = transitionDuration;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setVisibility(View.VISIBLE);
            }
        }, delayedMillis);
    }

    private void showContainsDelayed() {
        this.containsLayout.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // By this time showBottomView may already have made the container visible; this is
                // only the fallback.
                if (containsLayout.getVisibility() != View.VISIBLE) {
                    containsLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 2000L);
    }

    /**
     * Dims the second page to 0.38 alpha, but only when the screen status from the config check is
     * 1, the first card is current and at least two pages exist.
     */
    private void applySecondCardAlpha() {
        if (1 == UiUtil.getScreenStatusByConfig2(mContext, null) && mCurrentCardIndex == 0 && pagerAdapter.getTicketPassViewList().size() > 1) {
            pagerAdapter.getTicketPassViewList().get(1).setAlpha(0.38F);
        }
    }

    /**
     * Shows the card at mCurrentCardIndex. It sets passInfo from that bean, moves the pager to it
     * and starts the detail load; a bad index, a null bean or a null pass stops it before the
     * pager moves.
     */
    private void showCurrentCard() {
        if (mCurrentCardIndex >= mCardViewBeans.size()) {
            LogC.e(TAG, "showAllCardsList : index >= beans size");
            return;
        }
        CardViewBean cardViewBean = mCardViewBeans.get(mCurrentCardIndex);
        if (cardViewBean == null) {
            LogC.e(TAG, "showAllCardsList : cardViewBean == null");
            return;
        }
        this.passInfo = PassUtils.getPassInfo(cardViewBean);
        if (passInfo == null) {
            LogC.e(TAG, "showAllCardsList : mPassInfo == null");
            return;
        }
        viewPager.setCurrentItem(mCurrentCardIndex);
        PassDataInfo passDataInfo = PassUtils.getPassDataInfo(passInfo);
        initDetailView(passDataInfo);
    }

    /**
     * Stores the pass as the current one, starts its background load, records the detail show and
     * refreshes the edit menu. A null pass is logged and reported, and nothing changes.
     */
    private void initDetailView(PassDataInfo passDataInfo) {
        LogC.i(TAG, "initDetailView");
        if (passDataInfo == null) {
            LogC.e(TAG, "initDetailView : passDataInfo is null");
            reportLog("initDetailView : passDataInfo is null");
            return;
        }
        this.passDataInfo = passDataInfo;
        ThreadPoolManager.getInstance().execute(new TicketPassInfoLoadTask(this, passDataInfo));
        reportDetailShow(mPassType, mPassId);
        checkOptionsEditMenu(passDataInfo);
    }

    /**
     * Reached from the background load task, so the view work is sent to the UI thread with
     * runOnUiThread rather than done here.
     */
    private void showPassDetail(PassDataInfo passDataInfo) {
        String passType = passDataInfo.getPassTypeIdentifier();
        String cardPassId = passDataInfo.getOrganizationPassId();
        String passGroup = PassUtil.getPassTypeGroup(this, passType);
        LogC.d(TAG, "initDetailView cardPassId # passType # passGroup : " + cardPassId + " # " + passType + " # " + passGroup);
        this.runOnUiThread(new TicketPassDetailUiUpdateTask(this, cardPassId, passDataInfo, passGroup));
    }

    /**
     * Reuses the cached bottom view for the key, or builds one through the controller and caches
     * it. It then swaps it into the container and shows the container after 50 ms.
     */
    private void showBottomView(String cachedkey, PassDataInfo passDataInfo, String passGroup) {
        if (bottomViewCache.containsKey(cachedkey)) {
            currentBottomView = bottomViewCache.get(cachedkey);
        } else {
            // The controller gets the main handler, and through it it can later send messages such
            // as 4114 back to dispatchMessage.
            currentBottomView = TicketPassDetailDataViewController.getTicketPassBottomInfoAndShow(handler, this, passDataInfo, passGroup);
            bottomViewCache.put(cachedkey, currentBottomView);
        }
        if (currentBottomView != null) {
            // Clears the container first, since it holds only one bottom view at a time.
            containsLayout.removeAllViews();
            containsLayout.addView(currentBottomView);
            setBottomRootFullWidth(currentBottomView);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                containsLayout.setVisibility(View.VISIBLE);
            }
        }, 50L);
    }

    /**
     * Throttles the detail-show report. lastReportTime is updated on every call, even a skipped
     * one, so calls at t, t+300 and t+700 ms report only the first: each later gap is under 500
     * ms.
     */
    private void reportDetailShow(String passType, String passId) {
        LogC.i(TAG, "reportDetailShowInfo start ticket pass", false);
        long currentTimeMillis = System.currentTimeMillis();
        long interval = Math.abs(currentTimeMillis - lastReportTime);
        lastReportTime = currentTimeMillis;
        if (interval < 500L) {
            return;
        }
        // The report itself runs on the thread pool, off the UI thread.
        ThreadPoolManager.getInstance().execute(new ReportRunnable(passType, passId));
    }

    private void setBottomRootFullWidth(View view) {
        View root = view.findViewById(R.id.ll_detail_bottom_items_contains_root);
        if (root != null) {
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) root.getLayoutParams();
            // A width of -1 is LayoutParams.MATCH_PARENT, so the items root fills the container's
            // width.
            lParams.width = -1;
            root.setLayoutParams(lParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 with result code 1 calls the controller's activeTicket.
        if (requestCode == 2001 && resultCode == 1) {
            TicketPassDetailDataViewController.activeTicket();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i(TAG, "onResume");
        // For the two pass types that have develop items, each resume sends 4115, so the swipe
        // item's visibility is checked again after returning from another screen.
        if (this.passDataInfo != null) {
            String passType = this.passDataInfo.getPassTypeIdentifier();
            boolean isConstant = "hwpass.huawei.alliance.ticket".equals(passType);
            if (isConstant || "hwpass.huawei.ticket.pass.developersticket".equals(passType)) {
                LogC.i(TAG, "onResume change Status");
                if (this.handler != null) {
                    Message message = Message.obtain();
                    message.what = 4115;
                    this.handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Routes handler messages. 4114 carries a result code for the NFC item, 4115 re-checks the
     * swipe item, and 300 shows the pending card list and then reveals the pager.
     */
    private void dispatchMessage(Message msg) {
        if (msg.what == 4114) {
            handleNfcVisibilityMessage(msg);
        } else if (4115 == msg.what) {
            handleSwipeVisibility();
        } else if (300 == msg.what) {
            showCardsOnUiThread();
            showViewPagerDelayed();
        } else {
            LogC.i(TAG, "handMsg other action : " + msg.what);
        }
    }

    private void handleNfcVisibilityMessage(Message msg) {
        LogC.i(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 start");
        // Unboxes the Integer in obj; a message without one would throw here.
        int result = (int) msg.obj;
        LogC.i(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 result : " + result, false);
        View developItemViewNFC = findDevelopItemView("develop_item_view_nfc_tag");
        if (developItemViewNFC == null) {
            LogC.i(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 developItemViewNFC == null", false);
            return;
        }
        PassDataInfo passDataInfo = this.passDataInfo;
        if (passDataInfo == null) {
            LogC.e(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 mCurrentPassDataInfo == null", false);
            return;
        } else if (result == 0) {
            if (TicketPassDetailDataViewController.isDevelopNfcItemViewVisible(this, passDataInfo.getPassTypeIdentifier(),
                    this.passDataInfo.getOrganizationPassId(), this.passDataInfo.getFields())) {
                LogC.i(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 visible");
                developItemViewNFC.setVisibility(View.VISIBLE);
            } else {
                LogC.i(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 gone");
                developItemViewNFC.setVisibility(View.GONE);
            }
        } else {
            LogC.i(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 no support & gone");
            developItemViewNFC.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the swipe item based on the controller's check. When the swipe item is shown,
     * the NFC item is hidden, so the two are not visible together.
     */
    private void handleSwipeVisibility() {
        LogC.i(TAG, "handMsg setDevelopSwipeItemVisible start");
        View developSwipeItemView = findDevelopItemView("develop_item_view_swipe_tag");
        View developNFCItemView = findDevelopItemView("develop_item_view_nfc_tag");
        if (developSwipeItemView == null) {
            LogC.i(TAG, "handMsg setDevelopSwipeItemVisible developSwipeItemView == null", false);
            return;
        }
        PassDataInfo passDataInfo = this.passDataInfo;
        if (passDataInfo == null) {
            LogC.e(TAG, "handMsg setDevelopSwipeItemVisible mCurrentPassDataInfo == null", false);
            return;
        }
        boolean visible =
                TicketPassDetailDataViewController.isDevelopSwipeItemViewVisible(this, passDataInfo.getOrganizationPassId(), this.passDataInfo.getFields());
        if (visible) {
            LogC.i(TAG, "handMsg setDevelopSwipeItemVisible visible");
            developSwipeItemView.setVisibility(View.VISIBLE);
            if (developNFCItemView != null) {
                developNFCItemView.setVisibility(View.GONE);
            }
        } else {
            LogC.i(TAG, "handMsg setDevelopSwipeItemVisible gone");
            developSwipeItemView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a develop item by its view tag among the children of the bottom view's items
     * container. It returns the first match, or null when there is no current pass, the pass type
     * is not one of the two, or the bottom view is not a TicketPassStyle2BaseBottomView.
     */
    private View findDevelopItemView(String tag) {
        View result;
        if (tag == null) {
            LogC.e(TAG, "handMsg getDevelopItemView tag is null");
            return null;
        }
        PassDataInfo passDataInfo = this.passDataInfo;
        if (passDataInfo == null) {
            result = null;
        } else {
            String currentPassId = passDataInfo.getPassTypeIdentifier();
            boolean isConstant = "hwpass.huawei.alliance.ticket".equals(currentPassId);
            if (isConstant || "hwpass.huawei.ticket.pass.developersticket".equals(currentPassId)) {
                View view = this.currentBottomView;
                if (view instanceof TicketPassStyle2BaseBottomView) {
                    LinearLayout linearLayout = ((TicketPassStyle2BaseBottomView) view).getLlItemsContain();
                    if (linearLayout == null) {
                        LogC.e(TAG, "handMsg getDevelopItemView llItemsContain == null");
                        return null;
                    }
                    int size = linearLayout.getChildCount();
                    for (int i = 0; i < size; i++) {
                        View child = linearLayout.getChildAt(i);
                        if (child != null && tag.equals(child.getTag())) {
                            LogC.i(TAG, "handMsg getDevelopItemView find and return : " + tag);
                            return child;
                        }
                    }
                    result = null;
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        }
        LogC.e(TAG, "handMsg getDevelopItemView & result null");
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i(TAG, "onDestroy");
        // Drops pending 300, 4114 and 4115 messages so none of them touch views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        dataManager.onDestroyView();
    }

    // Entry point for the background load task to resolve the pass detail.
    public static void showPassDetailFromActivity(TicketPassDetailActivity activity, PassDataInfo passDataInfo) {
        activity.showPassDetail(passDataInfo);
    }

    // Entry point for the UI task to show the bottom view of a pass.
    public static void updateDetailFromActivity(TicketPassDetailActivity activity, String cachedkey, PassDataInfo passDataInfo,
            String passGroup) {
        activity.showBottomView(cachedkey, passDataInfo, passGroup);
    }

    /**
     * Sends one detail-show event under two reporting calls: an analytics log line and a BI event.
     */
    static class ReportRunnable implements Runnable {

        private String passType;

        private String passId;

        public ReportRunnable(String passType, String passId) {
            this.passType = passType;
            this.passId = passId;
        }

        @Override
        public void run() {
            LogC.d(TAG, "reportDetailShowInfo ticket pass passType # passId : " + this.passType + " # " + this.passId, false);
            BaseHianalyticsUtil.reportLog("key_wallet_ticket_pass_detail_show", "PassType:" + this.passType + " ,PassId:" + this.passId);
            // LinkedHashMap keeps the three BI fields in the order they are put.
            LinkedHashMap<String, String> mapBi = new LinkedHashMap<>();
            mapBi.put("currentActivity", TicketPassDetailActivity.class.getName());
            mapBi.put("passType", this.passType);
            mapBi.put("passId", this.passId);
            WalletReportUtil.onBIEvent("event_wallet_ticket_pass_detail_show", mapBi);
        }
    }
}
