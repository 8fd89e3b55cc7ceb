/*
 * Activity base that gathers BI data while its page is shown and sends it as one analytics event.
 * onStart walks the view tree under getBiRootView to collect BusinessBIView items, scroll
 * containers, HwEditText fields and WalletCheckedBi widgets, then attaches instrumented listeners
 * to them. While BI is enabled, touch events from BusinessBiMonitor arrive through onEvent and are
 * stored as screen percentages. onStop and onDestroy call reportIfIdle, which builds a map of
 * duration, finish count, browse depth, heat map and scroll counts. onCreate must run first,
 * because it creates scrollViewList, which the tree walk writes into.
 */
package com.huawei.wallet.base.bi;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.base.bi.bean.EventData;
import com.huawei.wallet.base.bi.bean.FinishNum;
import com.huawei.wallet.base.bi.bean.ScrollTimeBean;
import com.huawei.wallet.base.bi.widget.WalletCheckedBi;
import com.huawei.wallet.base.bi.widget.WalletNestedScrollViewWithBi;
import com.huawei.wallet.base.bi.widget.WalletScrollViewWithBi;
import com.huawei.wallet.base.bi.window.BusinessBiMonitor;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseAnalysisActivity extends BaseActivity implements BusinessBiMonitor.OnMonitorEventListener,
        TextWatcher {
    public static final String BROWSE_DEPTH_KEY = "browse_depth";

    public static final String CURRENT_PAGE_KEY = "current_page";

    public static final String EVENT_DURATION_KEY = "event_duration";

    public static final String HEAT_MAP_KEY = "heat_map";

    public static final String ITEM_FNUM_KEY = "item_fnum";

    public static final String LOG_TAG = "BaseAnalysisActivity";

    public static final String NETWORK_TYPE_KEY = "network_type";

    public static final String REPORT_TYPE_FIVE = "5";

    public static final String REPORT_TYPE_FOUR = "4";

    public static final String REPORT_TYPE_ONE = "1";

    public static final String REPORT_TYPE_THREE = "3";

    public static final String REPORT_TYPE_TWO = "2";

    public static final String SLIDE_TIMES_KEY = "slide_times";

    public static final String SOURCE_KEY = "source";

    public static final String SOURCE_PACKAGE_KEY = "source_package";

    public static final String WALLET_PUBLIC_REPORT_EVENT = "WALLET_PUBLIC_REPORT";

    /**
     * Cached result of the tree walk. It is rebuilt when a refresh is asked for or when it is
     * empty.
     */
    public List<BusinessBIView> businessViews;

    public List<WalletCheckedBi> checkedBiList;

    public Configuration configuration;

    /**
     * Touch events with coordinates already turned into percentages. The whole list is serialized
     * as the heat map on every report, is not emptied after a report, and is cleared only in
     * onDestroy.
     */
    public List<EventData> eventDataList;

    public List<HwEditText> editTextList;

    /**
     * Remembers the fields that already got both text watchers, so repeated onStart calls never
     * stack duplicate watchers.
     */
    private final List<HwEditText> watchedEditTexts = new CopyOnWriteArrayList<>();

    /**
     * A single listener instance, created lazily and shared by every scroll container it is
     * attached to.
     */
    public InnerScrollChangeListener innerScrollListener;

    /**
     * Time of the last reportIfIdle call. It is updated even when that call skipped the report.
     */
    public long lastReportTime;

    /**
     * Must be non-null before collectBusinessViews runs, because the walk adds to it without a
     * null check. onCreate creates it.
     */
    public List<ViewGroup> scrollViewList;

    /**
     * Set in onCreate, so the reported duration covers the time since creation, not since the last
     * onStart.
     */
    public long startTime;

    /**
     * Registers the activity itself as the watcher. Its own TextWatcher callbacks are empty, so
     * the instrumented work happens in the BaseBiTextWatch that bindBiListeners adds as well.
     */
    public final void addEditTextWatcher(HwEditText editText) {
        editText.addTextChangedListener(this);
    }

    /**
     * Items that are not Views are dropped. A View is kept if it reports itself as valid while
     * invisible; otherwise it is kept only when isShown is true. The result is a new list, and the
     * input is left unchanged.
     */
    public final List<BusinessBIView> filterVisibleViews(List<BusinessBIView> views) {
        List<BusinessBIView> visibleViews = new CopyOnWriteArrayList<>();
        for (BusinessBIView businessBIView : views) {
            if (businessBIView instanceof View) {
                if (businessBIView.getIsValidWhenInVisible()) {
                    visibleViews.add(businessBIView);
                } else if (((View) businessBIView).isShown()) {
                    visibleViews.add(businessBIView);
                }
            }
        }
        return visibleViews;
    }

    /**
     * Works on the cached views, not a refreshed walk. Returns an empty string when nothing is
     * visible or nothing is finished. For example, 5 visible and 2 finished give FinishNum JSON
     * with total "5" and finished "2", with both counts stored as strings.
     */
    public final String getItemFinishNum() {
        List<BusinessBIView> visibleViews = filterVisibleViews(getBusinessViews(false));
        List<BusinessBIView> finishedViews = new CopyOnWriteArrayList<>();
        for (BusinessBIView businessBIView : visibleViews) {
            if (businessBIView.isFinished()) {
                finishedViews.add(businessBIView);
            }
        }
        if (visibleViews.isEmpty() || finishedViews.isEmpty()) {
            return "";
        }
        FinishNum finishNum = new FinishNum();
        finishNum.setTotalCount("" + visibleViews.size());
        finishNum.setFinishedCount("" + finishedViews.size());
        return new Gson().toJson(finishNum);
    }

    /**
     * Creates only the edit-text and checked-widget lists, and only when they are null.
     * scrollViewList is not created here.
     */
    public final void initBiLists() {
        if (this.editTextList == null)
            this.editTextList = new CopyOnWriteArrayList<>();
        if (this.checkedBiList == null)
            this.checkedBiList = new CopyOnWriteArrayList<>();
    }

    /**
     * A null root or a root with no children means the page has nothing to report.
     * getBusinessViews and reportEvents both stop on false.
     */
    public final boolean hasReportableChild() {
        ViewGroup viewGroup = getBiRootView();
        if ((viewGroup == null) || (viewGroup.getChildCount() == 0)) {
            LogC.infoWithFlag("BaseAnalysisActivity", "this child fragment no need to report", false);
            return false;
        }
        return true;
    }

    /**
     * Screen size comes from the configuration saved in onConfigurationChanged, which stays null
     * until the first change. The EventData object is changed in place and then kept.
     */
    public final void recordEvent(EventData eventData) {
        if (this.eventDataList == null)
            this.eventDataList = new CopyOnWriteArrayList<>();
        float downX = eventData.getmDownX();
        float downY = eventData.getmDownY();
        int width = UiUtil.getScreenWidthByConfig(this, this.configuration);
        int height = UiUtil.getScreenHeightByConfig(this, this.configuration);
        // Rounds to at most two decimals. For example, downX 540 on a width of 1080 gives 50.0,
        // and downY 1000 on a height of 2340 gives 42.735…, stored as 42.74.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // Store the touch point as a percentage of the screen size
        float percentX = downX * 100.0F / width;
        try {
            eventData.setmDownX(Float.parseFloat(decimalFormat.format(percentX)));
            eventData.setmDownY(Float.parseFloat(decimalFormat.format(downY * 100.0F / height)));
        } catch (NumberFormatException e) {
            LogC.infoWithFlag("BaseAnalysisActivity", "format 2 digit failed,direct use", false);
            eventData.setmDownX(percentX);
            eventData.setmDownY(downY * 100.0F / height);
        }
        this.eventDataList.add(eventData);
    }

    /**
     * Returns an empty string for null input and "[]" when no container matches. Only the two Bi
     * scroll subclasses count: a plain ScrollView or NestedScrollView in the list adds no entry.
     */
    public final String buildScrollTimeJson(List<ViewGroup> viewGroups) {
        if (viewGroups == null) {
            LogC.infoWithFlag("BaseAnalysisActivity", "the scrollViewList is null", false);
            return "";
        }
        List<ScrollTimeBean> scrollTimes = new CopyOnWriteArrayList<>();
        for (ViewGroup viewGroup : viewGroups) {
            if (viewGroup instanceof WalletNestedScrollViewWithBi) {
                WalletNestedScrollViewWithBi nestedScrollView = (WalletNestedScrollViewWithBi) viewGroup;
                scrollTimes.add(new ScrollTimeBean(nestedScrollView.getUpScrollTimes(), nestedScrollView.getDownScrollTimes()));
            }
            if (viewGroup instanceof WalletScrollViewWithBi) {
                WalletScrollViewWithBi scrollView = (WalletScrollViewWithBi) viewGroup;
                scrollTimes.add(new ScrollTimeBean(scrollView.getUpScrollTimes(), scrollView.getDownScrollTimes()));
            }
        }
        return new Gson().toJson(scrollTimes);
    }

    /**
     * Recursive depth-first walk over the descendants of viewGroup; the group itself is not
     * examined. A BusinessBIView that is also a ViewGroup is added, and its children are searched
     * as well. As a side effect it fills scrollViewList, editTextList and checkedBiList, and the
     * contains checks keep each view listed once across repeated walks.
     */
    public final List<BusinessBIView> collectBusinessViews(ViewGroup viewGroup) {
        List<BusinessBIView> views = new CopyOnWriteArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof BusinessBIView)
                views.add((BusinessBIView) child);
            if (child instanceof ViewGroup)
                views.addAll(collectBusinessViews((ViewGroup) child));
            if ((child instanceof ScrollView) && (!this.scrollViewList.contains(child)))
                this.scrollViewList.add((ScrollView) child);
            if ((child instanceof NestedScrollView) && (!this.scrollViewList.contains(child)))
                this.scrollViewList.add((NestedScrollView) child);
            // Runs for every child so that editTextList and checkedBiList exist before the
            // contains checks below.
            initBiLists();
            if ((child instanceof HwEditText) && (!this.editTextList.contains(child)))
                this.editTextList.add((HwEditText) child);
            if ((child instanceof WalletCheckedBi) && (!this.checkedBiList.contains(child)))
                this.checkedBiList.add((WalletCheckedBi) child);
        }
        return views;
    }

    /**
     * Appends only when not already listed and replaces any scroll listener already on the view.
     * setOnScrollChangeListener needs API 23.
     */
    @RequiresApi(api = 23)
    public void addNestedScrollListener(NestedScrollView nestedScrollView) {
        if (this.innerScrollListener == null)
            this.innerScrollListener = new InnerScrollChangeListener();
        // The contains check stops repeated binding from listing the same container twice.
        if (!this.scrollViewList.contains(nestedScrollView))
            this.scrollViewList.add(nestedScrollView);
        nestedScrollView.setOnScrollChangeListener(this.innerScrollListener);
    }

    @RequiresApi(api = 23)
    public void addScrollListener(ScrollView scrollView) {
        if (this.innerScrollListener == null)
            this.innerScrollListener = new InnerScrollChangeListener();
        if (!this.scrollViewList.contains(scrollView))
            this.scrollViewList.add(scrollView);
        scrollView.setOnScrollChangeListener(this.innerScrollListener);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Call after the lists are filled, as onStart does. Focus and checked listeners are set only
     * where none exists, so listeners a page installed itself are kept. Scroll listeners go only
     * on the Bi scroll subclasses that report having none.
     */
    public void bindBiListeners() {
        initBiLists();
        for (HwEditText editText : this.editTextList) {
            if (editText.getOnFocusChangeListener() == null)
                editText.setOnFocusChangeListener(new InnerEmptyFocusChangedListener());
            if (!this.watchedEditTexts.contains(editText)) {
                this.watchedEditTexts.add(editText);
                addEditTextWatcher(editText);
                // Each new field gets two watchers: the activity from the line above and a
                // per-field BaseBiTextWatch.
                editText.addTextChangedListener(new BaseBiTextWatch(editText));
            }
        }
        for (WalletCheckedBi checkedBi : this.checkedBiList) {
            if ((checkedBi instanceof CompoundButton) && !checkedBi.hasCheckedListener()) {
                ((CompoundButton) checkedBi).setOnCheckedChangeListener(new InnerCompoundButtonChangeListener());
            }
        }
        for (ViewGroup viewGroup : this.scrollViewList) {
            if ((viewGroup instanceof WalletScrollViewWithBi)
                    && !((WalletScrollViewWithBi) viewGroup).hasScrollListener()) {
                addScrollListener((ScrollView) viewGroup);
            }
            if ((viewGroup instanceof WalletNestedScrollViewWithBi)
                    && !((WalletNestedScrollViewWithBi) viewGroup).hasScrollListener()) {
                addNestedScrollListener((NestedScrollView) viewGroup);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * With refresh false, the cache is reused unless it is empty. With refresh true, the tree is
     * walked again. When the root has nothing to report, a fresh empty list is returned and the
     * cache is left as it was.
     */
    public List<BusinessBIView> getBusinessViews(boolean refresh) {
        if (!hasReportableChild()) {
            LogC.infoWithFlag("BaseAnalysisActivity", "this child activity no need to report", false);
            return new CopyOnWriteArrayList<>();
        }
        if (this.businessViews == null)
            this.businessViews = new CopyOnWriteArrayList<>();
        if (refresh) {
            // Empties the old list object before the field is pointed at the new walk result.
            this.businessViews.clear();
            this.businessViews = collectBusinessViews(getBiRootView());
            return this.businessViews;
        }
        if (this.businessViews.isEmpty()) {
            this.businessViews = collectBusinessViews(getBiRootView());
        }
        return this.businessViews;
    }

    public abstract ViewGroup getBiRootView();

    /**
     * Reports how far down the content the user has seen, as (screen height + scroll offset) /
     * content height. Only BusinessBIView items that are themselves ScrollView or NestedScrollView
     * are checked. If none qualifies, the content height stays at one screen and scrollY stays 0,
     * which gives 100.0%.
     */
    public String getBrowseDepth(boolean refresh) {
        List<BusinessBIView> views = getBusinessViews(refresh);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        int contentHeight = ScreenUtil.getScreenHeight(this);
        int scrollY = 0;
        // Use the first scroll container whose content is at least one screen high
        for (BusinessBIView view : views) {
            if (view instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) view;
                if (scrollView.getChildAt(0) != null
                        && scrollView.getChildAt(0).getMeasuredHeight() >= ScreenUtil.getScreenHeight(this)) {
                    contentHeight = scrollView.getChildAt(0).getMeasuredHeight();
                    scrollY = scrollView.getScrollY();
                    break;
                }
            }
            if (view instanceof NestedScrollView) {
                NestedScrollView nestedScrollView = (NestedScrollView) view;
                if (nestedScrollView.getChildAt(0) != null
                        && nestedScrollView.getChildAt(0).getMeasuredHeight() >= ScreenUtil.getScreenHeight(this)) {
                    contentHeight = nestedScrollView.getChildAt(0).getMeasuredHeight();
                    scrollY = nestedScrollView.getScrollY();
                    break;
                }
            }
        }
        // Content height can be 0 only when the screen height is reported as 0, since a qualifying
        // container must be at least that tall.
        if (contentHeight == 0)
            return "";
        // Example: a screen of 2340, content of 4680 and scrollY of 1170 give 3510 * 100 / 4680 =
        // 75.0, returned as "75.0%".
        float percent = (screenHeight + scrollY) * 100.0F / contentHeight;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        try {
            percent = Float.parseFloat(decimalFormat.format(percent));
        } catch (NumberFormatException e) {
            LogC.infoWithFlag("BaseAnalysisActivity", "format percent 2 digit failed,direct use", false);
        }
        return percent + "%";
    }

    /**
     * Appended to WALLET_PUBLIC_REPORT_ to form the event name, which is
     * WALLET_PUBLIC_REPORT_WalletBase unless a subclass overrides it.
     */
    public String getReportPageName() {
        return "WalletBase";
    }

    /**
     * Sent under source_package in every report.
     */
    public String getSourcePackage() {
        return "com.huawei.wallet";
    }

    /**
     * Sent under the source key in every report.
     */
    public String getSourceType() {
        return "1";
    }

    public abstract boolean isBiEnabled();

    /**
     * Keeps the latest configuration so that recordEvent measures the screen with it.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.configuration = configuration;
    }

    /**
     * Replaces any earlier lists with fresh empty ones and starts the duration clock. The monitor
     * is set up only when BI is enabled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.businessViews = new CopyOnWriteArrayList<>();
        this.eventDataList = new CopyOnWriteArrayList<>();
        this.scrollViewList = new CopyOnWriteArrayList<>();
        this.checkedBiList = new CopyOnWriteArrayList<>();
        initBiLists();
        this.startTime = System.currentTimeMillis();
        if (isBiEnabled())
            BusinessBiMonitor.getInstance().initMonitor();
    }

    /**
     * Reports first, while events and scroll counts still exist, and then clears them. A report
     * made by onStop less than 2 seconds earlier suppresses this one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        reportIfIdle();
        if (this.eventDataList != null)
            this.eventDataList.clear();
        if (this.scrollViewList != null)
            this.scrollViewList.clear();
    }

    /**
     * Monitor callback. Events arrive only while this activity is registered, that is, between
     * onStart and onStop with BI enabled.
     */
    @Override
    public void onEvent(EventData eventData) {
        recordEvent(eventData);
    }

    /**
     * Views are collected and listeners bound even when BI is disabled. Only the monitor resume
     * and registration depend on isBiEnabled.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isBiEnabled()) {
            BusinessBiMonitor.getInstance().resumeMonitor();
            BusinessBiMonitor.getInstance().addOnPrismMonitorListener(this);
        }
        getBusinessViews(false);
        bindBiListeners();
    }

    /**
     * Reports before the monitor listener is removed.
     */
    @Override
    public void onStop() {
        super.onStop();
        reportIfIdle();
        if (isBiEnabled()) {
            BusinessBiMonitor.getInstance().pauseMonitor();
            BusinessBiMonitor.getInstance().removeOnPrismMonitorListener(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    /**
     * Keys go in a fixed insertion order. Only browse depth honours refresh; the finish count
     * always uses the cached views.
     */
    public void reportEvents(boolean refresh) {
        if (!hasReportableChild()) {
            LogC.infoWithFlag("BaseAnalysisActivity", "this child activity no need to report", false);
            return;
        }
        String itemFinishNum = getItemFinishNum();
        Gson gson = new Gson();
        String heatMap = gson.toJson(this.eventDataList);
        String slideTimes = buildScrollTimeJson(this.scrollViewList);
        long duration = System.currentTimeMillis() - this.startTime;

        LinkedHashMap reportMap = new LinkedHashMap();
        reportMap.put(EVENT_DURATION_KEY, "" + duration);
        reportMap.put(ITEM_FNUM_KEY, itemFinishNum);
        reportMap.put(BROWSE_DEPTH_KEY, getBrowseDepth(refresh));
        reportMap.put(HEAT_MAP_KEY, heatMap);
        reportMap.put(SLIDE_TIMES_KEY, slideTimes);
        reportMap.put(CURRENT_PAGE_KEY, getClass().getName());
        reportMap.put(SOURCE_KEY, getSourceType());
        reportMap.put(SOURCE_PACKAGE_KEY, getSourcePackage());
        reportMap.put(NETWORK_TYPE_KEY, NetworkUtil.getNetworkTypeName(BaseCommonContext.getContext()));
        WalletHiAnalytics.reportBiEvent(0, WALLET_PUBLIC_REPORT_EVENT + "_" + getReportPageName(), reportMap);
    }

    /**
     * Hook used by reportIfIdle. It reports from the cached views without a refresh.
     */
    public void reportPageEvent() {
        reportEvents(false);
    }

    /**
     * Skips the report when the previous call came 2000 ms or less before this one. For example,
     * onStop at t and onDestroy at t+1500 give one report, while onDestroy at t+2500 reports
     * again. Because the time is saved on every call, skipped calls also push the window forward.
     */
    public final void reportIfIdle() {
        long now = System.currentTimeMillis();
        if (now - this.lastReportTime > 2000L)
            reportPageEvent();
        this.lastReportTime = now;
    }

    /**
     * Forwards every checked change to the HiAnalytics click instrumentation, tagged as a switch
     * widget.
     */
    public static class InnerCompoundButtonChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        @HAInstrumented
        @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.SWITCH_VIEW)
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Forwards scroll positions to the HiAnalytics scroll instrumentation, tagged as a scroll
     * view. Its use of View.OnScrollChangeListener is why API 23 is required.
     */
    @RequiresApi(api = 23)
    public static class InnerScrollChangeListener implements View.OnScrollChangeListener {
        @Override
        @HAInstrumented
        @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.SCROLLVIEW)
        public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            ViewScrollInstrumentation.scrollChangeOnView(view, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * Forwards focus changes to the HiAnalytics instrumentation, tagged as an edit text. It is
     * installed only on fields that have no focus listener of their own.
     */
    public static class InnerEmptyFocusChangedListener implements View.OnFocusChangeListener {
        @Override
        @HAInstrumented
        @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.EDIT_TEXT_VIEW)
        public void onFocusChange(View view, boolean hasFocus) {
            ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
        }
    }
}
