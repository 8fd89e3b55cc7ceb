/*
 * Builds a string id for a view and sends view interaction events (click, text entry, scroll,
 * checked state) as analytics events. Each report method gets the id from buildWidgetId, which
 * joins a fixed prefix, the simple class name of the Activity found by unwrapping the view's
 * context chain, and the view's resource name. It then fills an insertion-ordered map of string
 * parameters and hands it to reportWidgetEvent, which sends it under one shared event name. The
 * class keeps no state, so its methods can be called in any order.
 */
package com.huawei.wallet.base.bi.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

/**
 * bi上报控件类
 */
public class WidgetReportCommonUtil {

    /**
     * Leading part of every id that buildWidgetId returns.
     */
    public static final String WIDGET_APP_PREFIX = "wallet_app_widget";

    /**
     * One event name shared by every report; the widget_event_type entry in the map tells the
     * kinds apart.
     */
    public static final String WIDGET_REPORT_EVENT = "wallet_widget_report";

    public static final String TAG = "WidgetReportCommonUtil";

    public static final String EVT_ID_KEY = "evt_id";

    public static final String WIDGET_EVENT_TYPE_KEY = "widget_event_type";

    public static final String EVENT_DURATION_KEY = "event_duration";

    public static final String SCROLL_DIRECTION_KEY = "scroll_direction";

    public static final String SWITCH_IS_CHECKED_KEY = "switch_is_checked";

    /**
     * 构建控件id
     *
     * @param view view实例
     * @return 由activity名与资源名生成的控件id
     */
    public static String buildWidgetId(View view) {
        // Fallback kept when the view's id cannot be resolved, e.g. a view built in code whose id
        // is View.NO_ID, where getResourceName throws NotFoundException.
        String resName = "no_res_id";
        try {
            // getResourceName gives the full "package:type/entry" form, and all of it goes into
            // the id.
            resName = view.getResources().getResourceName(view.getId());
        } catch (Resources.NotFoundException notFoundException) {
            LogC.infoWithFlag(TAG, "the widget is no id widget", false);
        }

        // Example: a view with id pay_button in an activity class PayActivity of package
        // com.example gives "wallet_app_widget_PayActivity_com.example:id/pay_button". The view
        // must be non-null here, because getResources is called before findActivity's null check.
        Activity activity = findActivity(view);
        String activityName = "no_valid_activity";
        if (activity != null) {
            activityName = activity.getClass().getSimpleName();
        }

        return WIDGET_APP_PREFIX + "_" + activityName + "_" + resName;
    }

    /**
     * 获取控件所在activity
     *
     * @param view view
     * @return 所在activity
     */
    public static Activity findActivity(View view) {
        // A view's context can be a wrapper, such as a theme wrapper, around the activity. The
        // loop unwraps until it meets an Activity, and returns null once it reaches a context that
        // is not a ContextWrapper.
        if (view != null) {
            Context ctx = view.getContext();
            while (ctx instanceof ContextWrapper) {
                if (ctx instanceof Activity) {
                    return (Activity) ctx;
                }
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
        }
        return null;
    }

    /**
     * Every report method ends here; the map is passed on with keys in the order the caller put
     * them.
     */
    public static void reportWidgetEvent(LinkedHashMap<String, String> extendParam) {
        WalletHiAnalytics.reportBiEvent(0, WIDGET_REPORT_EVENT, extendParam);
    }

    /**
     * 上报视图的点击事件
     *
     * @param view view
     */
    public static void reportClick(View view) {
        String widgetId = buildWidgetId(view);
        LinkedHashMap<String, String> extendParam = new LinkedHashMap<>();
        extendParam.put(EVT_ID_KEY, widgetId);
        extendParam.put(WIDGET_EVENT_TYPE_KEY, "click");
        reportWidgetEvent(extendParam);
    }

    /**
     * 上报视图的可输入事件
     *
     * @param view view
     * @param rawDuration 有效操作时长
     */
    public static void reportEditable(View view, long rawDuration) {
        String widgetId = buildWidgetId(view);
        LinkedHashMap<String, String> extendParam = new LinkedHashMap<>();
        extendParam.put(EVT_ID_KEY, widgetId);
        extendParam.put(WIDGET_EVENT_TYPE_KEY, "editable");
        // String concatenation turns the duration into decimal text, e.g. 1500 becomes "1500".
        extendParam.put(EVENT_DURATION_KEY, "" + rawDuration);
        reportWidgetEvent(extendParam);
    }

    /**
     * 上报视图的滑动事件
     *
     * @param view view
     * @param rawDuration 有效滑动操作时长
     * @param isUpScroll 是否上滑
     */
    public static void reportScroll(View view, long rawDuration, boolean isUpScroll) {
        String widgetId = buildWidgetId(view);
        LinkedHashMap<String, String> extendParam = new LinkedHashMap<>();
        extendParam.put(EVT_ID_KEY, widgetId);
        extendParam.put(WIDGET_EVENT_TYPE_KEY, "scroll");
        extendParam.put(EVENT_DURATION_KEY, "" + rawDuration);
        // Only two values exist, so any call with isUpScroll false is reported as downScroll.
        extendParam.put(SCROLL_DIRECTION_KEY, isUpScroll ? "upScroll" : "downScroll");
        reportWidgetEvent(extendParam);
    }

    /**
     * 上报视图的选中事件
     *
     * @param view view
     * @param isChecked 开关是否选中
     */
    public static void reportCheckBox(View view, boolean isChecked) {
        String widgetId = buildWidgetId(view);
        LinkedHashMap<String, String> extendParam = new LinkedHashMap<>();
        extendParam.put(EVT_ID_KEY, widgetId);
        extendParam.put(WIDGET_EVENT_TYPE_KEY, "check_box");
        // Sent as the text "true" or "false".
        extendParam.put(SWITCH_IS_CHECKED_KEY, "" + isChecked);
        reportWidgetEvent(extendParam);
    }

    /**
     * Gives the same result as findActivity, including null.
     */
    public static Activity getActivity(View view) {
        return findActivity(view);
    }
}
