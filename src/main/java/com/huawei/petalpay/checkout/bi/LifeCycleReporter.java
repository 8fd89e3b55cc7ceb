/*
 * A lifecycle observer that sends reporting events when its owner starts and stops, using the
 * names held in a ReportEntity2. Each event takes up to two independent paths. One is a page event
 * keyed by pageName. The other needs both pageId and eventName and builds an event name such as
 * eventName + "_show". Fields are read at each event, so changing the entity after construction
 * affects later reports.
 */
package com.huawei.petalpay.checkout.bi;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.UserServiceManager;

import java.util.LinkedHashMap;

/**
 * BI埋点工具类
 */
public class LifeCycleReporter implements LifecycleObserver {

    /**
     * Fields are read on every start and stop, not copied, so later assignments take effect at the
     * next event.
     */
    public final ReportEntity2 reportEntity;

    public LifeCycleReporter(@NonNull final ReportEntity2 reportEntity) {
        this.reportEntity = reportEntity;
    }

    /**
     * 埋点事件
     *
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        /*
         * 上报当前显示页面
         */
        if (!TextUtils.isEmpty(reportEntity.pageName)) {
            ReportUtil2.reportEventWithParams(reportEntity.pageName, "show", reportEntity.extraTag, null);
        }

        if (!TextUtils.isEmpty(reportEntity.pageId) && !TextUtils.isEmpty(reportEntity.eventName)) {
            final String eventId = "show";
            // When extras is non-null this is the same map, so putCommonParams writes into extras
            // itself and reportClick below receives the enriched map. When extras is null,
            // reportClick gets null.
            LinkedHashMap<String, String> param = reportEntity.extras;
            if (param == null) {
                param = new LinkedHashMap<>();
            }
            // Example: eventName "event_a" gives the name "event_a_show".
            ReportUtil2.putCommonParams(param, reportEntity.pageId, reportEntity.eventName + "_" + eventId);
            // The start path passes "entrance" as the first argument, while the stop path passes
            // its eventId "exit".
            UserServiceManager.InstanceHolder.instance.reportDataBI("entrance", reportEntity.pageId,
                    reportEntity.eventName + "_" + eventId, param);
            ReportUtil2.reportClick(reportEntity.pageId, reportEntity.eventName + "_" + eventId, reportEntity.extras);
        }
    }

    /**
     * 埋点事件
     *
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        /*
         * 上报非当前显示页面
         */
        if (!TextUtils.isEmpty(reportEntity.pageName)) {
            ReportUtil2.reportEventWithParams(reportEntity.pageName, "exit", reportEntity.extraTag, null);
        }

        if (!TextUtils.isEmpty(reportEntity.pageId) && !TextUtils.isEmpty(reportEntity.eventName)) {
            final String eventId = "exit";
            LinkedHashMap<String, String> param = reportEntity.extras;
            if (param == null) {
                param = new LinkedHashMap<>();
            }
            ReportUtil2.putCommonParams(param, reportEntity.pageId, reportEntity.eventName + "_" + eventId);
            // Here the first argument equals eventId, unlike onStart.
            UserServiceManager.InstanceHolder.instance.reportDataBI(eventId, reportEntity.pageId,
                    reportEntity.eventName + "_" + eventId, param);
            ReportUtil2.reportClick(reportEntity.pageId, reportEntity.eventName + "_" + eventId, reportEntity.extras);
        }
    }

    public static final class ReportEntity2 {

        public String pageName;

        public LinkedHashMap<String, String> extras;

        public String pageId;

        public String eventName;

        public String extraTag;

        /**
         * extras starts null and extraTag starts empty; callers set them directly through the
         * public fields.
         */
        public ReportEntity2(String pageName, String pageId, String eventName) {
            this.pageName = pageName;
            this.pageId = pageId;
            this.eventName = eventName;
            this.extraTag = "";
        }
    }
}
