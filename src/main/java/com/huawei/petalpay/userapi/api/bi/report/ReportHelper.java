/*
 * Builds analytics Event objects and gathers their report data by finding the ReportDataContext
 * that owns a target object, view or argument. The lookup tries the target itself, then an event
 * model registered in TraceMap, then a view's Context chain, and finally fields or methods marked
 * with ReportContext on business classes. Once an event carries a trace id, collectAllData merges
 * the data of every live context registered under that trace. It also sets the previous business
 * page and appends one-shot data taken from TraceMap. Dialog helpers and root-view tags supply
 * sub-page labels and per-window data.
 */
package com.huawei.petalpay.userapi.api.bi.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.petalpay.userapi.R;
import com.huawei.petalpay.userapi.api.bi.Event;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.api.bi.ReportEventModel;
import com.huawei.petalpay.userapi.api.bi.ReporterEnv;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportContext;
import com.huawei.petalpay.userapi.api.bi.util.BiUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;

public class ReportHelper {
    /**
     * Sub-page label used when a view's root carries no label tag.
     */
    private static final String DEFAULT_SUB_LABEL = "Dialog";

    private static final String TAG = "ReportHelper";

    /**
     * The first match wins, in this order: the target itself, the single-target lookup, then each
     * element of data. An element matches either as a context or as a view whose Context chain
     * yields one. Returns null when nothing matches or when data is null.
     */
    public static ReportDataContext findReportDataContext(Object target, Object[] data) {
        if (target instanceof ReportDataContext) {
            return (ReportDataContext) target;
        }

        ReportDataContext reportContext = findReportDataContext(target);
        if (reportContext != null) {
            return reportContext;
        }

        if (data == null) {
            return null;
        }

        for (Object o : data) {
            if (o instanceof ReportDataContext) {
                return (ReportDataContext) o;
            }
            if (o instanceof View) {
                reportContext = findReportDataContext((View) o);
                if (reportContext != null) {
                    return reportContext;
                }
            }
        }

        return null;
    }

    @NonNull
    public static Event getEvent(int actionType, String name, ReportDataContext reportContext) {
        Event event = new Event();
        event.setReportType(-1);
        event.setActionType(actionType);
        event.setName(name);
        event.setPageId(getContextLabel(reportContext));
        event.setTraceId(getTraceId(reportContext));
        return event;
    }

    @NonNull
    public static Event getEvent(
            int actionType, String name, View view, ReportDataContext reportContext) {
        Event event = new Event();
        event.setReportType(-1);
        event.setActionType(actionType);
        event.setName(getViewName(view, name));
        event.setPageId(getContextLabel(reportContext));
        event.setTraceId(getTraceId(reportContext));
        if (reportContext instanceof Activity) {
            View rootView = ((Activity) reportContext).getWindow().getDecorView();
            // The view must be non-null whenever the context is an Activity, since getRootView is
            // called on it here.
            if (view.getRootView() != rootView) {
                event.setSubPageId(getSubLabel(view));
            }
        }
        return event;
    }

    /**
     * Resolves through the view's Context, unwrapping ContextWrapper layers until a
     * ReportDataContext or a plain Context is reached.
     */
    public static ReportDataContext findReportDataContext(View view) {
        if (view == null) {
            return null;
        }
        return getReportDataContext(view.getContext());
    }

    public static ReportDataContext findReportDataContext(Object target) {
        if (target == null) {
            return null;
        }
        if (target instanceof ReportDataContext) {
            return (ReportDataContext) target;
        }

        // Event models registered with TraceMap.registerEventModel map back to their context by
        // hash code; if that fails, the lookup falls through to the checks below.
        if (target instanceof ReportEventModel) {
            ReportDataContext reportContext = TraceMap.findReportDataContextByEventModel(target);
            if (reportContext != null) {
                return reportContext;
            }
        }

        if (target instanceof View) {
            return findReportDataContext((View) target);
        }

        Class<?> currentClazz = target.getClass();
        // Walks up the class hierarchy only while each class counts as a business class for the
        // current business tag, and stops at the first class that does not. In each class,
        // annotated fields are checked before annotated methods, and the first value that is a
        // ReportDataContext is returned.
        while (BiUtil.isBusinessClass(currentClazz, ReporterEnv.getBusinessTag())) {
            Field[] fields = currentClazz.getDeclaredFields();
            for (Field field : fields) {
                if (field == null) {
                    continue;
                }
                if (field.isAnnotationPresent(ReportContext.class)) {
                    Object obj = BiUtil.getFieldValue(target, field);
                    if (obj instanceof ReportDataContext) {
                        return (ReportDataContext) obj;
                    }
                }
            }
            Method[] methods = currentClazz.getDeclaredMethods();
            for (Method method : methods) {
                if (method == null) {
                    continue;
                }
                if (method.isAnnotationPresent(ReportContext.class)) {
                    // Lets private annotated methods be invoked reflectively.
                    method.setAccessible(true);
                    Object obj = BiUtil.getMethodValue(target, method);
                    if (obj instanceof ReportDataContext) {
                        return (ReportDataContext) obj;
                    }
                }
            }

            currentClazz = currentClazz.getSuperclass();
        }

        return null;
    }

    /**
     * Skips the last context, treated as the current page, and walks backward to the nearest
     * earlier business page. For example, contexts [A business, B not business, C] give A's label.
     * With fewer than two contexts or no business page, the previous page id stays unset.
     */
    private static void appendPreviousPageInfo(List<ReportDataContext> contexts, Event event) {
        int index = contexts.size() - 2;
        while (index >= 0) {
            ReportDataContext tmp = contexts.get(index);
            if (tmp.isBusinessPage()) {
                event.setPreviousPageId(tmp.getLabel());
                return;
            }
            index--;
        }
    }

    @NonNull
    public static LinkedHashMap<String, String> collectAllData(Event event) {
        if (event == null) {
            return new LinkedHashMap<>();
        }

        String traceId = event.getTraceId();
        List<ReportDataContext> contexts = TraceMap.findAllContext(traceId);
        LinkedHashMap<String, String> result = collectAllTraceData(traceId);
        appendPreviousPageInfo(contexts, event);

        TraceMap.takeAndAppendOnceData(traceId, result);

        return result;
    }

    /**
     * Contexts are merged in registration order, so a later context's value replaces an earlier
     * one's for the same key. An empty or null trace id gives an empty map.
     */
    public static LinkedHashMap<String, String> collectAllTraceData(String traceId) {
        LinkedHashMap<String, String> all = new LinkedHashMap<>();
        if (TextUtils.isEmpty(traceId)) {
            return all;
        }

        List<ReportDataContext> contexts = TraceMap.findAllContext(traceId);
        for (ReportDataContext po : contexts) {
            LinkedHashMap<String, String> selfData = collectSelfData(po);
            all.putAll(selfData);
        }
        return all;
    }

    /**
     * Field-based data and supplier-based data are filled into the same map, fields first.
     */
    private static LinkedHashMap<String, String> collectSelfData(ReportDataContext po) {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        BiUtil.fillDataWithField(po, result, ReporterEnv.getBusinessTag());
        BiUtil.fillDataWithSupplier(po, result, ReporterEnv.getBusinessTag());
        return result;
    }

    private static String getContextLabel(ReportDataContext reportContext) {
        if (reportContext == null) {
            return "";
        }
        return reportContext.getLabel();
    }

    /**
     * Returns null unless param is a Dialog, or a DialogFragment whose dialog exists, and that
     * dialog has a window.
     */
    @Nullable
    public static View getDecorViewFromDialog(Object param) {
        Window window = getWindowFromDialog(param);
        if (window == null) {
            return null;
        }

        return window.getDecorView();
    }

    /**
     * The data lives as a tag on the root view, so any view in the same window reads the same map.
     * Returns null for a null view or when the tag is missing or is not a LinkedHashMap.
     */
    @Nullable
    public static LinkedHashMap<String, String> getReportDataByView(View view) {
        if (view == null) {
            return null;
        }

        View rootView = view.getRootView();
        Object data = rootView.getTag(R.id.petalpay_view_bi_data);
        if (data instanceof LinkedHashMap) {
            return (LinkedHashMap<String, String>) data;
        }
        return null;
    }

    /**
     * Recurses through base contexts. For example, a ContextThemeWrapper around an Activity that
     * implements ReportDataContext resolves to that Activity.
     */
    @Nullable
    private static ReportDataContext getReportDataContext(Context context) {
        if (context instanceof ReportDataContext) {
            return (ReportDataContext) context;
        }

        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            return getReportDataContext(baseContext);
        }

        return null;
    }

    private static String getSubLabel(View view) {
        Object data = view.getRootView().getTag(R.id.petalpay_view_label);
        if (data instanceof String) {
            return (String) data;
        }

        return DEFAULT_SUB_LABEL;
    }

    private static String getTraceId(ReportDataContext reportContext) {
        if (reportContext == null) {
            return "";
        }
        return reportContext.getTraceId();
    }

    /**
     * An explicit name wins. Otherwise only positive view ids are resolved to their resource entry
     * name. A lookup failure is logged, and the result is then an empty string.
     */
    @SuppressLint("ResourceType")
    private static String getViewName(View view, String name) {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        try {
            if (view != null && view.getId() > 0) {
                Resources resources = view.getResources();
                return resources.getResourceEntryName(view.getId());
            }
        } catch (Exception e) {
            LogPetalPay.error(TAG, "getViewName, exception");
        }

        return "";
    }

    @Nullable
    private static Window getWindowFromDialog(Object param) {
        if (param instanceof Dialog) {
            return ((Dialog) param).getWindow();
        }

        // A DialogFragment whose dialog has not been created yields null.
        if (param instanceof DialogFragment) {
            Dialog dialog = ((DialogFragment) param).getDialog();
            if (dialog != null) {
                return dialog.getWindow();
            }
        }

        return null;
    }
}
