/*
 * AspectJ advice that turns activity creation, click callbacks, dialog back-key callbacks and
 * calls to @ReportEvent methods into reports. Click and back-key advice resolve a View, then go
 * through reportEventWithView: ReportHelper finds the data context, builds the event and collects
 * the data, and ReporterEnv.doReport sends it. Custom events read their settings from the
 * annotation and look for a data context in the call's arguments before the called object.
 * Activity-creation advice registers activities that are also ReportDataContext as lifecycle
 * observers, so the context can follow the activity's lifecycle.
 */
package com.huawei.petalpay.userapi.api.bi.aop;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.huawei.petalpay.userapi.api.bi.Event;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.api.bi.ReporterEnv;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.api.bi.report.ReportHelper;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 拦截函数  模块对外数据上报的基础扩展性方式提供者
 *
 */
@Aspect
public class ReporterAspectJ {
    /**
     * Single shared instance, returned by aspectOf, which is the accessor AspectJ-woven advice
     * uses to reach the aspect.
     */
    private static final ReporterAspectJ INSTANCE = new ReporterAspectJ();

    public static ReporterAspectJ aspectOf() {
        return INSTANCE;
    }

    /**
     * 获取与点击事件相关的上报数据
     *
     * @param actionTypeStr 事件名称
     * @param view          view
     */
    private void reportEventWithView(String actionTypeStr, View view) {
        ReportDataContext dataContext = ReportHelper.findReportDataContext(view);
        // View-driven events always use action type 1; the name is "" for clicks and "onBack" for
        // the dialog back key.
        Event event = ReportHelper.getEvent(1, actionTypeStr, view, dataContext);
        LinkedHashMap<String, String> baseEventData = ReportHelper.collectAllData(event);
        LinkedHashMap<String, String> viewReportData = ReportHelper.getReportDataByView(view);
        // View-specific data is merged after the base data, so for a key present in both, the
        // view's value wins.
        if (viewReportData != null) {
            baseEventData.putAll(viewReportData);
        }
        ReporterEnv.doReport(event, baseEventData);
    }

    /**
     * 代理全局事件OnActivityCreate，为实现ReportDataContext的Activity注册生命周期观察者
     *
     */
    @Before("execution(* androidx.activity.ComponentActivity.onCreate(..))")
    public void onActivityOnCreate(JoinPoint joinPoint) {
        Signature signature = joinPoint.getSignature();
        if (!(signature instanceof MethodSignature)) {
            return;
        }
        Object targetThis = joinPoint.getThis();
        // Both checks are needed because the object is cast to each type: getLifecycle comes from
        // ComponentActivity, and the observer is the ReportDataContext.
        if (targetThis instanceof ComponentActivity && targetThis instanceof ReportDataContext) {
            ((ComponentActivity) targetThis).getLifecycle().addObserver((ReportDataContext) targetThis);
        }
    }

    /**
     * 拦截全局的点击事件，主要是拦截回调中的View信息，并添加额外的上报数据
     *
     */
    @After("execution(* android.view.View.OnClickListener.onClick(..))")
    public void onClickEvent(JoinPoint joinPoint) {
        boolean shouldIntercept = ReporterEnv.shouldInterceptWhenAOP(joinPoint.getThis());
        // When ReporterEnv.shouldInterceptWhenAOP returns true for the listener object, this
        // advice reports nothing.
        if (shouldIntercept) {
            return;
        }

        Object[] args = joinPoint.getArgs();
        // onClick takes exactly one argument, the clicked View.
        android.view.View view = (android.view.View) args[0];
        reportEventWithView("", view);
    }

    /**
     * 自定义拦截事件，如果定义@ReportEvent的事件被调用
     *
     */
    @After("execution(@com.huawei..annotation.ReportEvent * *(..))")
    public void onCustomEvent(JoinPoint joinPoint) {
        Signature signature = joinPoint.getSignature();
        if (!(signature instanceof MethodSignature)) {
            return;
        }
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();
        ReportEvent reportEventAnnotation = method.getAnnotation(ReportEvent.class);
        // Without a ReportEvent on the resolved method, nothing is reported.
        if (reportEventAnnotation == null) {
            return;
        }
        int reportType = reportEventAnnotation.reportType();
        int actionType = reportEventAnnotation.actionType();
        String eventName = reportEventAnnotation.event();
        // Example: an annotated method submitOrder with no event value reports under the name
        // "submitOrder".
        if (TextUtils.isEmpty(eventName)) {
            eventName = signature.getName();
        }

        // 自定义的埋点事件优先在事件参数中查找上报数据容器
        ReportDataContext eventContextProvider = ReportHelper.findReportDataContext(joinPoint.getThis(), joinPoint.getArgs());
        if (eventContextProvider == null) {
            // 自定义的事件接口无法找到上报元信息上下文的情况下才采用当前宿主来承载数据容器
            eventContextProvider = ReportHelper.findReportDataContext(joinPoint.getThis());
        }

        Event event = ReportHelper.getEvent(actionType, eventName, eventContextProvider);

        // The group is set before data collection, so collectAllData already sees it.
        event.setEventGroup(reportEventAnnotation.eventGroup());

        LinkedHashMap<String, String> baseEventData = ReportHelper.collectAllData(event);

        // The report type is applied only after collectAllData, so the collection step sees
        // whatever getEvent assigned, not the annotation value (default -1).
        event.setReportType(reportType);
        ReporterEnv.doReport(event, baseEventData);
    }

    /**
     * 对话框的KeyBack的回调拦截
     *
     */
    @After("execution(* android.content.DialogInterface.OnKeyListener.onKey(..))")
    public void onDialogKeyBackEvent(JoinPoint joinPoint) {

        // 从 {@link android.content.DialogInterface.OnKeyListener#onKey(DialogInterface, int, KeyEvent)}
        // 对象参数中获取dialog
        Object dialog = joinPoint.getArgs()[0];
        // onKey(DialogInterface, int, KeyEvent) puts the key code at index 1; the cast unboxes it.
        int keyCode = (int) joinPoint.getArgs()[1];

        View view = ReportHelper.getDecorViewFromDialog(dialog);
        // When no decor view can be resolved from the dialog, nothing is reported.
        if (view == null) {
            return;
        }

        // Only KEYCODE_BACK leads to a report; every other key is ignored.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return;
        }
        reportEventWithView("onBack", view);
    }

    /**
     * 对话框的keyBack的lamda回调拦截
     *
     */
    @After("execution(* *..lambda$*(..,android.content.DialogInterface,int,android.view.KeyEvent))")
    public void onDialogKeyBackLambdaEvent(JoinPoint joinPoint) {
        // 从lambda方法中的参数获取dialog与keyCode   已知lambda方法参数中的length-3与length-2分别是dialog与keyCode
        Object dialog = joinPoint.getArgs()[joinPoint.getArgs().length - 3];
        // The pointcut matches any lambda whose last three parameters are DialogInterface, int and
        // KeyEvent, whatever values it captures before them.
        int keyCode = (int) joinPoint.getArgs()[joinPoint.getArgs().length - 2];

        View view = ReportHelper.getDecorViewFromDialog(dialog);
        if (view == null) {
            return;
        }

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return;
        }
        reportEventWithView("onBack", view);
    }

    /**
     * 点击事件View.OnClickListener的lambda回调拦截，当前只对有setOnOnClickListener监听的view进行拦截
     *
     */
    @After("execution(* *..lambda$*(..,android.view.View))")
    public void onLambdaClickEvent(JoinPoint joinPoint) {
        // Same opt-out as onClickEvent, checked against the object that holds the lambda.
        boolean shouldIntercept = ReporterEnv.shouldInterceptWhenAOP(joinPoint.getThis());
        if (shouldIntercept) {
            return;
        }

        Object[] args = joinPoint.getArgs();
        // 以lambda为前提，此处的view肯定在最后一个参数
        android.view.View view = (android.view.View) args[args.length - 1];
        // The pointcut matches any lambda whose last parameter is a View, not only click
        // listeners, so views without a click listener attached are filtered out here.
        if (view.hasOnClickListeners()) {
            reportEventWithView("", view);
        }
    }
}
