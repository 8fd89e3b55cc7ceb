/*
 * Base fragment that gathers usage statistics for its page and sends them as one HiAnalytics
 * event. In onStart it scans the subclass's root view for tracked widgets, scroll views, edit
 * texts and check widgets, caches them in copy-on-write lists and attaches forwarding listeners
 * where none is set. While needOpenWindowObserver is true, it also receives touch events from
 * BusinessBiMonitor and stores them as screen-percentage points. On onStop and onDestroy it
 * reports duration since onCreate, finished-widget counts, browse depth, heat map, scroll counts,
 * source and network type, with calls less than two seconds apart collapsed into one. Nothing is
 * scanned or reported unless the root view exists and has children, and onDestroyView empties the
 * widget caches so a new view is scanned afresh.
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
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseAnalysisFragment extends Fragment implements BusinessBiMonitor.OnMonitorEventListener, TextWatcher {
    private static final String BROWSE_DEPTH = "browse_depth";
    private static final String CURRENT_PAGE = "current_page";
    private static final String EVENT_DURATION = "event_duration";
    /**
     * Candidate return values for defineSource, which is reported under the source key; the
     * default return value equals FROM_WALLET_APP.
     */
    protected static final String FROM_H5 = "2";
    protected static final String FROM_OTHER_APP = "4";
    protected static final String FROM_PUSH = "3";
    protected static final String FROM_QUICK_APP = "5";
    protected static final String FROM_WALLET_APP = "1";
    private static final String HEAT_MAP = "heat_map";
    private static final String ITEM_FINISHED_NUM = "item_fnum";
    private static final String KEY_PUBLIC_REPORT = "WALLET_PUBLIC_REPORT";
    private static final String NETWORK_TYPE = "network_type";
    private static final String SLIDE_TIMES = "slide_times";
    private static final String SOURCE = "source";
    private static final String SOURCE_PKG = "source_package";
    private static final String TAG = "BaseAnalysisFragment";
    /**
     * Tracked widgets found under the root view; traverseViewGroup appends to it without duplicate
     * checks, so it is only rescanned after being cleared or while empty.
     */
    private List<BusinessBIView> biChildView;
    private List<WalletCheckedBi> checkBoxList;
    /**
     * Last configuration passed to onConfigurationChanged, null before the first change;
     * convert2GlobalDistance passes it when asking for the screen size.
     */
    private Configuration config;
    private List<HwEditText> editTextList;
    private BaseAnalysisActivity.InnerScrollChangeListener innerScrollChangeListener;
    /**
     * Time of the last autoSelfReport call, whether it reported or not; it starts at zero, so the
     * first call always reports.
     */
    private long lastAutoReportTime;
    /**
     * Set once in onCreate, so event_duration spans every start and stop cycle of the fragment,
     * not just the latest one.
     */
    private long lastTime;
    private List<EventData> pointDataList;
    /**
     * ScrollViews and NestedScrollViews found in the tree or registered through the
     * setCountScrollListener2 methods; their counters make up slide_times.
     */
    private List<ViewGroup> scrollViewList;
    /**
     * Edit texts that already received text watchers; created with the field so onDestroyView can
     * clear it without a null check, and emptied there so the next view's edit texts get watchers.
     */
    private List<HwEditText> watchedEditTextList = new CopyOnWriteArrayList();

    /**
     * Forwards check changes to the HiAnalytics click instrumentation; fillUnTargetListener sets
     * it only on check widgets that have no listener of their own.
     */
    public static class InnerCompoundButtonChangeListener implements CompoundButton.OnCheckedChangeListener {
        @HAInstrumented
        @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.SWITCH_VIEW)
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ViewClickInstrumentation.clickOnView(buttonView);
        }
    }

    /**
     * Forwards focus changes to the HiAnalytics instrumentation, tagged as an edit-text event.
     */
    public static class InnerEmptyFocusChangedListener implements View.OnFocusChangeListener {
        @HAInstrumented
        @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.EDIT_TEXT_VIEW)
        public void onFocusChange(View view, boolean hasFocus) {
            ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
        }
    }

    /**
     * Forwards scroll positions to the HiAnalytics instrumentation; View.OnScrollChangeListener
     * needs API 23.
     */
    @RequiresApi(api = 23)
    public static class InnerScrollChangeListener implements View.OnScrollChangeListener {
        @HAInstrumented
        @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.SCROLLVIEW)
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            ViewScrollInstrumentation.scrollChangeOnView(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * When true, the shared BusinessBiMonitor is started in onCreate, and the fragment listens to
     * it between onStart and onStop, which is the only way heat-map points are collected.
     */
    public abstract boolean needOpenWindowObserver();

    /**
     * Root scanned for widgets; returning null or an empty group turns off scanning and reporting
     * for this fragment.
     */
    public abstract ViewGroup updateParentTheRootView();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.biChildView = new CopyOnWriteArrayList();
        this.pointDataList = new CopyOnWriteArrayList();
        this.scrollViewList = new CopyOnWriteArrayList();
        this.checkBoxList = new CopyOnWriteArrayList();
        // At this point only editTextList is still null, since checkBoxList was created just
        // above.
        initWidgetViewList();
        this.lastTime = System.currentTimeMillis();
        if (needOpenWindowObserver()) {
            BusinessBiMonitor.getInstance().startMonitor();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.config = newConfig;
    }

    public void onDestroy() {
        super.onDestroy();
        // Skipped when onStop reported less than two seconds earlier, so one stop followed by
        // destroy yields a single event.
        autoSelfReport();
        // Heat-map points are kept from onCreate until here, so each report includes all points
        // collected so far.
        if (this.pointDataList != null) {
            this.pointDataList.clear();
        }
        if (this.scrollViewList != null) {
            this.scrollViewList.clear();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Widgets of the old view are dropped so that onStart scans the new view.
        if (this.biChildView != null) {
            this.biChildView.clear();
        }
        if (this.editTextList != null) {
            this.editTextList.clear();
        }
        if (this.checkBoxList != null) {
            this.checkBoxList.clear();
        }
        if (this.scrollViewList != null) {
            this.scrollViewList.clear();
        }
        this.watchedEditTextList.clear();
    }

    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    public void onStart() {
        super.onStart();
        if (needOpenWindowObserver()) {
            // Between here and onStop, monitor events reach onEvent and become heat-map points.
            BusinessBiMonitor.getInstance().resumeMonitor();
            BusinessBiMonitor.getInstance().addOnPrismMonitorListener(this);
        }
        // Rescans the root only when the cache is empty, as it is after onDestroyView, then wires
        // listeners onto what was found.
        getBiChildViewList(false);
        fillUnTargetListener();
    }

    public void onStop() {
        super.onStop();
        // Reports on each stop, subject to the two-second gap enforced by autoSelfReport.
        autoSelfReport();
        if (needOpenWindowObserver()) {
            BusinessBiMonitor.getInstance().pauseMonitor();
            BusinessBiMonitor.getInstance().removeOnPrismMonitorListener(this);
        }
    }

    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    /**
     * Called by BusinessBiMonitor while this fragment is registered as a listener.
     */
    public void onEvent(EventData data) {
        convert2GlobalDistance(data);
    }

    /**
     * Attaches analytics listeners only where a widget lacks one, so a subclass's own listeners
     * are kept; running it again leaves already watched edit texts and already wired widgets
     * alone.
     */
    public void fillUnTargetListener() {
        initWidgetViewList();
        Iterator it = this.editTextList.iterator();
        while (it.hasNext()) {
            HwEditText editText = (HwEditText) it.next();
            // Only an empty focus slot is filled with the activity's focus listener; an existing
            // focus listener is never replaced.
            if (editText.getOnFocusChangeListener() == null) {
                editText.setOnFocusChangeListener(new BaseAnalysisActivity.InnerEmptyFocusChangedListener());
            }
            // watchedEditTextList stops the two watchers from being added twice when onStart runs
            // again on the same view.
            if (!this.watchedEditTextList.contains(editText)) {
                this.watchedEditTextList.add(editText);
                addUselessTextWatcher(editText);
                editText.addTextChangedListener(new BaseBiTextWatch(editText));
            }
        }
        it = this.checkBoxList.iterator();
        while (it.hasNext()) {
            WalletCheckedBi checked = (WalletCheckedBi) it.next();
            // Only check widgets that are CompoundButtons can take the listener; others are
            // skipped.
            if ((checked instanceof CompoundButton) && !checked.hasCheckedListener()) {
                ((CompoundButton) checked).setOnCheckedChangeListener(new InnerCompoundButtonChangeListener());
            }
        }
        for (ViewGroup childScrollView : this.scrollViewList) {
            // Plain ScrollViews without the BI subclass get no listener, and a BI scroll view gets
            // the counting listener only if it has none.
            if ((childScrollView instanceof WalletScrollViewWithBi) && !((WalletScrollViewWithBi) childScrollView).hasScrollListener()) {
                setCountScrollListener2ScrollView((ScrollView) childScrollView);
            }
            if ((childScrollView instanceof WalletNestedScrollViewWithBi) && !((WalletNestedScrollViewWithBi) childScrollView).hasScrollListener()) {
                setCountScrollListener2NestedScrollView((NestedScrollView) childScrollView);
            }
        }
    }

    /**
     * Value for the source key; subclasses override it, typically with one of the FROM_ constants.
     */
    public String defineSource() {
        return "1";
    }

    /**
     * Value for the source_package key.
     */
    public String defineSourcePkg() {
        return "com.huawei.wallet";
    }

    public void reportPublicBi() {
        reportPublicBi(false);
    }

    /**
     * needRefresh forces a fresh tree scan only for the browse depth; the finished count is
     * computed first and always uses the cached scan.
     */
    public void reportPublicBi(boolean needRefresh) {
        if (checkNeedReportBi()) {
            String itemFinishedNumberGson = getFinishedNumberGson();
            String heatMapGson = new Gson().toJson(this.pointDataList);
            String slideTimesGson = createScrollTimesJson(this.scrollViewList);
            // Milliseconds since onCreate, sent as a decimal string.
            long browseTime = System.currentTimeMillis() - this.lastTime;
            // LinkedHashMap keeps the keys in the order they are put.
            LinkedHashMap<String, String> reportMap = new LinkedHashMap();
            reportMap.put(EVENT_DURATION, "" + browseTime);
            reportMap.put(ITEM_FINISHED_NUM, itemFinishedNumberGson);
            reportMap.put(BROWSE_DEPTH, getBrowseDepth(needRefresh));
            reportMap.put(HEAT_MAP, heatMapGson);
            reportMap.put(SLIDE_TIMES, slideTimesGson);
            reportMap.put(CURRENT_PAGE, getClass().getName());
            reportMap.put(SOURCE, defineSource());
            reportMap.put(SOURCE_PKG, defineSourcePkg());
            reportMap.put(NETWORK_TYPE, NetworkUtil.getNetworkTypeName(BaseCommonContext.getContext()));
            // The event name is the fixed prefix plus returnBusinessName, for example
            // WALLET_PUBLIC_REPORT_WalletBase with the default name.
            WalletHiAnalytics.reportBiEvent(0, "WALLET_PUBLIC_REPORT_" + returnBusinessName(), reportMap);
            return;
        }
        LogC.infoWithFlag(TAG, "this child fragment no need to report", false);
    }

    /**
     * Registers the fragment itself, whose TextWatcher callbacks are empty.
     */
    private void addUselessTextWatcher(HwEditText editText) {
        editText.addTextChangedListener(this);
    }

    /**
     * lastAutoReportTime moves on every call, so calls at T and T+1500 ms give one report, and a
     * third call at T+3600 ms gives another because 2100 ms have passed since the previous call.
     */
    private void autoSelfReport() {
        long now = System.currentTimeMillis();
        if (now - this.lastAutoReportTime > 2000) {
            reportPublicBi();
        }
        this.lastAutoReportTime = now;
    }

    /**
     * Scanning and reporting both need a root that exists and has at least one child.
     */
    private boolean checkNeedReportBi() {
        ViewGroup parentRoot = updateParentTheRootView();
        if (parentRoot != null && parentRoot.getChildCount() != 0) {
            return true;
        }
        LogC.infoWithFlag(TAG, "this child fragment no need to report", false);
        return false;
    }

    // Stores the touch point as a percentage of the screen width and height.
    private void convert2GlobalDistance(EventData data) {
        if (this.pointDataList == null) {
            this.pointDataList = new CopyOnWriteArrayList();
        }
        float xDistance = data.getmDownX();
        float yDistance = data.getmDownY();
        int screenWidth = UiUtil.getScreenWidthByConfig(BaseCommonContext.getContext(), this.config);
        int screenHeight = UiUtil.getScreenHeightByConfig(BaseCommonContext.getContext(), this.config);
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // For example, x 540 on a 1080-wide screen gives 50.0, and y 200 on a 1080-high screen
        // gives 18.518..., which is rounded to 18.52.
        float number = (100.0f * xDistance) / ((float) screenWidth);
        // DecimalFormat follows the default locale, so a comma decimal separator makes parseFloat
        // fail; in that case the unrounded percentages are stored.
        try {
            data.setmDownX(Float.parseFloat(decimalFormat.format((double) number)));
            data.setmDownY(Float.parseFloat(decimalFormat.format((double) ((100.0f * yDistance) / ((float) screenHeight)))));
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(TAG, "format 2 digit failed,direct use", false);
            data.setmDownX(number);
            data.setmDownY((100.0f * yDistance) / ((float) screenHeight));
        }
        // The EventData passed in is changed in place and kept, not copied.
        this.pointDataList.add(data);
    }

    /**
     * Produces one entry per BI scroll view, holding its up and down counts, in list order; plain
     * scroll views add nothing, and a null list gives an empty string.
     */
    private String createScrollTimesJson(List<ViewGroup> scrollTimesList) {
        if (scrollTimesList == null) {
            LogC.infoWithFlag(TAG, "the scrollViewList is null", false);
            return "";
        }
        List<ScrollTimeBean> scrollTimeBeans = new CopyOnWriteArrayList();
        for (ViewGroup scrollTime : scrollTimesList) {
            if (scrollTime instanceof WalletNestedScrollViewWithBi) {
                scrollTimeBeans.add(new ScrollTimeBean(((WalletNestedScrollViewWithBi) scrollTime).getUpScrollTimes(), ((WalletNestedScrollViewWithBi) scrollTime).getDownScrollTimes()));
            }
            if (scrollTime instanceof WalletScrollViewWithBi) {
                scrollTimeBeans.add(new ScrollTimeBean(((WalletScrollViewWithBi) scrollTime).getUpScrollTimes(), ((WalletScrollViewWithBi) scrollTime).getDownScrollTimes()));
            }
        }
        return new Gson().toJson(scrollTimeBeans);
    }

    /**
     * Keeps widgets that are Views and are either shown on screen or flagged to count while
     * hidden; implementations that are not Views are dropped.
     */
    private List<BusinessBIView> filterInVisible(List<BusinessBIView> businessViewList) {
        List<BusinessBIView> visibleList = new CopyOnWriteArrayList();
        for (BusinessBIView businessBIView : businessViewList) {
            if (businessBIView instanceof View) {
                if (businessBIView.getIsValidWhenInVisible() || ((View) businessBIView).isShown()) {
                    visibleList.add(businessBIView);
                }
            }
        }
        return visibleList;
    }

    /**
     * Returns an empty string when no visible widget exists or none is finished; otherwise returns
     * JSON whose total and finished counts are strings, for example 4 and 1 for four visible
     * widgets with one finished.
     */
    private String getFinishedNumberGson() {
        List<BusinessBIView> biChildViewList = filterInVisible(getBiChildViewList(false));
        List<BusinessBIView> finishedList = new CopyOnWriteArrayList();
        for (BusinessBIView businessBIView : biChildViewList) {
            if (businessBIView.isFinished()) {
                finishedList.add(businessBIView);
            }
        }
        if (biChildViewList.isEmpty() || finishedList.isEmpty()) {
            return "";
        }
        FinishNum finishNum = new FinishNum();
        finishNum.setTotalCount("" + biChildViewList.size());
        finishNum.setFinishedCount("" + finishedList.size());
        return new Gson().toJson(finishNum);
    }

    /**
     * Creates the two widget lists lazily, because traverseViewGroup and fillUnTargetListener use
     * them without null checks.
     */
    private void initWidgetViewList() {
        if (this.editTextList == null) {
            this.editTextList = new CopyOnWriteArrayList();
        }
        if (this.checkBoxList == null) {
            this.checkBoxList = new CopyOnWriteArrayList();
        }
    }

    /**
     * Depth-first walk that appends tracked widgets to the shared cache without duplicate checks,
     * and collects scroll views, edit texts and check widgets without duplicates; a scroll view is
     * added after its descendants. It returns the cache itself, not a copy.
     */
    private List<BusinessBIView> traverseViewGroup(ViewGroup root) {
        if (this.biChildView == null) {
            this.biChildView = new CopyOnWriteArrayList();
        }
        for (int pos = 0; pos < root.getChildCount(); pos++) {
            View child = root.getChildAt(pos);
            if (child instanceof BusinessBIView) {
                this.biChildView.add((BusinessBIView) child);
            }
            if (child instanceof ViewGroup) {
                traverseViewGroup((ViewGroup) child);
            }
            if ((child instanceof ScrollView) && !this.scrollViewList.contains(child)) {
                this.scrollViewList.add((ScrollView) child);
            }
            boolean isNestedScrollView = child instanceof NestedScrollView;
            if (isNestedScrollView && !this.scrollViewList.contains(child)) {
                this.scrollViewList.add((NestedScrollView) child);
            }
            initWidgetViewList();
            if ((child instanceof HwEditText) && !this.editTextList.contains(child)) {
                this.editTextList.add((HwEditText) child);
            }
            if ((child instanceof WalletCheckedBi) && !this.checkBoxList.contains(child)) {
                this.checkBoxList.add((WalletCheckedBi) child);
            }
        }
        return this.biChildView;
    }

    /**
     * Returns the cached widgets, rescanning when onNeedRefresh is set or the cache is empty; a
     * root that cannot report yields a fresh empty list and leaves the cache untouched.
     */
    public List<BusinessBIView> getBiChildViewList(boolean onNeedRefresh) {
        if (checkNeedReportBi()) {
            if (onNeedRefresh) {
                // Clearing first matters because traverseViewGroup appends without checking for
                // duplicates.
                if (this.biChildView != null) {
                    this.biChildView.clear();
                }
                return traverseViewGroup(updateParentTheRootView());
            }
            if (this.biChildView == null || this.biChildView.isEmpty()) {
                return traverseViewGroup(updateParentTheRootView());
            }
            return this.biChildView;
        }
        LogC.infoWithFlag(TAG, "this child fragment no need to report", false);
        return new CopyOnWriteArrayList();
    }

    // Share of the content seen so far, based on the first scroll view taller than the screen.
    public String getBrowseDepth(boolean onNeedRefresh) {
        int scrollInScreen = 0;
        // The loop walks the widget list, so only scroll views that are themselves tracked widgets
        // are considered.
        List<BusinessBIView> biChildViewList = getBiChildViewList(onNeedRefresh);
        int screenNum = ScreenUtil.getScreenHeight(BaseCommonContext.getContext());
        // If no scroll view is tall enough, wholeHeight stays the screen height and scrollInScreen
        // stays 0, giving 100.0%.
        int wholeHeight = ScreenUtil.getScreenHeight(BaseCommonContext.getContext());
        for (BusinessBIView iterator : biChildViewList) {
            boolean canBreak = false;
            if (iterator instanceof ScrollView) {
                ScrollView childView = (ScrollView) iterator;
                if (childView.getChildAt(0) != null) {
                    if (childView.getChildAt(0).getMeasuredHeight() >= ScreenUtil.getScreenHeight(BaseCommonContext.getContext())) {
                        wholeHeight = childView.getChildAt(0).getMeasuredHeight();
                        scrollInScreen = childView.getScrollY();
                        canBreak = true;
                    }
                }
            }
            if (iterator instanceof NestedScrollView) {
                NestedScrollView nestedChildView = (NestedScrollView) iterator;
                if (nestedChildView.getChildAt(0) != null) {
                    if (nestedChildView.getChildAt(0).getMeasuredHeight() >= ScreenUtil.getScreenHeight(BaseCommonContext.getContext())) {
                        wholeHeight = nestedChildView.getChildAt(0).getMeasuredHeight();
                        scrollInScreen = nestedChildView.getScrollY();
                        canBreak = true;
                    }
                }
            }
            if (canBreak) {
                break;
            }
        }
        // Avoids dividing by zero, for example when the screen height comes back as 0 and no
        // scroll view qualifies.
        if (wholeHeight == 0) {
            return "";
        }
        // For example, a 2000 screen, 5000 content and scrollY 1000 give (2000 + 1000) * 100 /
        // 5000 = 60, returned as 60.0%.
        float number = (((float) (screenNum + scrollInScreen)) * 100.0f) / ((float) wholeHeight);
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        try {
            number = Float.parseFloat(decimalFormat.format((double) number));
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(TAG, "format percent 2 digit failed,direct use", false);
        }
        return number + "%";
    }

    /**
     * Suffix of the reported event name.
     */
    public String returnBusinessName() {
        return "WalletBase";
    }

    /**
     * One listener instance is created lazily and shared by every scroll view; setting it replaces
     * the view's scroll listener, and the view is added to scrollViewList so its counts are
     * reported.
     */
    @RequiresApi(api = 23)
    public void setCountScrollListener2ScrollView(ScrollView v) {
        if (this.innerScrollChangeListener == null) {
            this.innerScrollChangeListener = new BaseAnalysisActivity.InnerScrollChangeListener();
        }
        if (!this.scrollViewList.contains(v)) {
            this.scrollViewList.add(v);
        }
        v.setOnScrollChangeListener(this.innerScrollChangeListener);
    }

    @RequiresApi(api = 23)
    public void setCountScrollListener2NestedScrollView(NestedScrollView v) {
        if (this.innerScrollChangeListener == null) {
            this.innerScrollChangeListener = new BaseAnalysisActivity.InnerScrollChangeListener();
        }
        if (!this.scrollViewList.contains(v)) {
            this.scrollViewList.add(v);
        }
        v.setOnScrollChangeListener(this.innerScrollChangeListener);
    }

    /**
     * The fragment is registered as a watcher on each tracked edit text, but these callbacks do
     * nothing.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
    }
}
