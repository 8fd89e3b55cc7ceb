/*
 * Coordinates two hooks around HTTP requests through one shared instance. isIntercept asks the
 * installed HttpInterceptor whether an event should be held. doIntercept parks the caller's
 * HttpProcessor in a map keyed by the event and hands this helper to the interceptor. The
 * interceptor later answers through onContinue or onCancel, and the parked processor is then
 * removed and gets that same callback; when the event is null, all parked processors do. Each
 * monitoring do method looks up the HttpMonitor registered under the tag of the MonitorData's
 * event and forwards the stage or exception to it. Only the processor map is guarded by the lock.
 */
package com.huawei.hvi.ability.component.http.accessor.intercept;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.exception.SessionExpiredException;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.log.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLProtocolException;

/**
 * 网络动作分发类，网络动作包含两类，一类是拦截执行流程（一般都是数据共享）
 * 一类是带事件（一般携带事件数据，响应式）
 *
 */
public final class HttpInterceptHelper implements HttpProcessor {
    /**
     * Created eagerly when the class loads, so getInstance needs no synchronization and always
     * returns this same object.
     */
    private static final HttpInterceptHelper instance = new HttpInterceptHelper();

    /**
     * Guards every read and write of processors; callbacks into processors and the interceptor
     * always run after the lock is released.
     */
    private final Object lock = new Object();

    /**
     * Replaced by setHttpInterceptor at any time and may be null; readers copy it into a local
     * first so the null check and the call use the same object.
     */
    private HttpInterceptor interceptor;

    /**
     * Holds each intercepted request's processor until the interceptor resolves it. An entry is
     * removed on continue, cancel or cancel(event). A second doIntercept with an equal event
     * replaces the earlier processor, which then gets no callback.
     */
    private Map<InnerEvent, HttpProcessor> processors = new HashMap<InnerEvent, HttpProcessor>();

    /**
     * Maps a tag to its monitor; registering under an existing tag replaces the old monitor.
     */
    private Map<String, HttpMonitor> monitors = new HashMap<String, HttpMonitor>();

    private HttpInterceptHelper() {
    }

    /**
     * 获取实例
     *
     * @return HttpInterceptHelper实例
     */
    public static HttpInterceptHelper getInstance() {
        return instance;
    }

    /**
     * 什么情况下需要拦截
     *
     * @param event 事件
     * @return 拦截
     */
    public boolean isIntercept(InnerEvent event) {
        // A null event is never intercepted, so the request proceeds as normal.
        if (event == null) {
            Logger.w("HttpInterceptHelper", "isIntercept, invalid event, it is null...");
            return false;
        }

        // Copied once so a concurrent setHttpInterceptor cannot make the checked value null before
        // the call.
        HttpInterceptor httpInterceptor = interceptor;
        if (httpInterceptor == null) {
            Logger.d("HttpInterceptHelper", "isIntercept, no http interceptor, "
                    + "continue to send http request.");
            return false;
        }

        return httpInterceptor.isIntercept(event);
    }

    /**
     * 进行拦截
     *
     * @param httpProcessor 处理器
     * @param event         事件
     */
    public void doIntercept(HttpProcessor httpProcessor, InnerEvent event) {
        // Both arguments are required; if either is missing, nothing is registered and the
        // interceptor is not told.
        if (httpProcessor == null) {
            Logger.w("HttpInterceptHelper", "doIntercept, invalid httpProcessor, it is null...");
            return;
        }

        if (event == null) {
            Logger.w("HttpInterceptHelper", "doIntercept, invalid event, it is null...");
            return;
        }

        // With no interceptor installed nothing is parked, matching isIntercept, which returns
        // false in the same case.
        HttpInterceptor httpInterceptor = interceptor;
        if (httpInterceptor == null) {
            Logger.i("HttpInterceptHelper", "doIntercept, no http interceptor, "
                    + "continue to send http request.");
            return;
        }

        // The processor is stored before onIntercept runs because the interceptor may call
        // onContinue or onCancel synchronously, and that lookup has to find the entry.
        synchronized (lock) {
            processors.put(event, httpProcessor);
        }

        httpInterceptor.onIntercept(this, event);
    }

    /**
     * 取消事件
     *
     * @param event 事件
     */
    public void cancel(InnerEvent event) {
        // Removes the parked processor without calling it, then passes the event to the
        // interceptor's onCancel; the interceptor is told even if nothing was parked.
        if (event == null) {
            return;
        }
        synchronized (lock) {
            processors.remove(event);
        }
        HttpInterceptor httpInterceptor = interceptor;
        if (null != httpInterceptor) {
            httpInterceptor.onCancel(event);
        }
    }

    /**
     * 设置拦截器
     *
     * @param httpInterceptor 拦截器
     */
    public void setHttpInterceptor(HttpInterceptor httpInterceptor) {
        // Passing null turns interception off: isIntercept then returns false and doIntercept
        // parks nothing, while processors already parked stay until continued or cancelled.
        this.interceptor = httpInterceptor;
    }

    /**
     * 注册网络监控工作情况
     *
     * @param httpMonitor 监听器
     */
    @Deprecated
    public void registerHttpMonitor(HttpMonitor httpMonitor) {
        // Registers under Default-HttpInterceptTag, so this monitor is reached only for events
        // whose IdentifierTag equals that string.
        this.monitors.put("Default-HttpInterceptTag", httpMonitor);
    }

    /**
     * 注册网络监控工作情况
     *
     * @param httpMonitor 监听器
     * @param tag         标签
     */
    public void registerHttpMonitor(HttpMonitor httpMonitor, String tag) {
        Logger.i("HttpInterceptHelper", "registerHttpMonitor, identifierTag=" + tag);
        // A null or repeated tag is accepted; the map keeps one monitor per tag, the latest
        // registered.
        this.monitors.put(tag, httpMonitor);
    }

    /**
     * 网络请求开始
     *
     * @param data 数据
     */
    public void doHttpStart(MonitorData data) {
        // Every do method below has this shape: null data or no monitor for the tag means the
        // notification is logged and dropped.
        HttpMonitor httpMonitor = getHttpMonitor(data);

        if (httpMonitor == null) {
            Logger.i("HttpInterceptHelper", "doHttpStart, httpMonitor is null.");
            return;
        }

        httpMonitor.onStart(data);
    }

    /**
     * 完成某个操作
     *
     * @param data 数据
     */
    public void doHttpFinish(MonitorData data) {
        HttpMonitor httpMonitor = getHttpMonitor(data);

        if (httpMonitor == null) {
            Logger.i("HttpInterceptHelper", "doHttpFinish, httpMonitor is null.");
            return;
        }

        httpMonitor.onFinish(data);
    }

    /**
     * 网络请求超时
     *
     * @param data 数据
     * @param e    异常
     */
    public void doHttpTimeOut(MonitorData data, SocketTimeoutException e) {
        HttpMonitor httpMonitor = getHttpMonitor(data);

        if (httpMonitor == null) {
            Logger.i("HttpInterceptHelper", "doHttpTimeOut, httpMonitor is null.");
            return;
        }

        httpMonitor.onTimeOut(data, e);
    }

    /**
     * 参数异常
     *
     * @param data 数据
     * @param e    异常
     */
    public void doParameterException(MonitorData data, ParameterException e) {
        HttpMonitor httpMonitor = getHttpMonitor(data);

        if (httpMonitor == null) {
            Logger.i("HttpInterceptHelper", "doParameterException, httpMonitor is null.");
            return;
        }

        httpMonitor.onParameterException(data, e);
    }

    /**
     * 特殊参数异常
     *
     * @param data 数据
     * @param e    异常
     */
    public void doSpecParameterException(MonitorData data, ParameterException e) {
        HttpMonitor httpMonitor = getHttpMonitor(data);

        if (httpMonitor == null) {
            Logger.i("HttpInterceptHelper", "doParameterException, httpMonitor is null.");
            return;
        }

        httpMonitor.onSpecParameterException(data, e);
    }

    /**
     * 中断某个操作
     *
     * @param data 数据
     * @param e    异常
     */
    public void doHttpAbort(MonitorData data, AbortRuntimeException e) {
        HttpMonitor httpMonitor = getHttpMonitor(data);

        if (httpMonitor == null) {
            Logger.i("HttpInterceptHelper", "doHttpAbort, httpMonitor is null.");
            return;
        }

        httpMonitor.onAbort(data, e);
    }

    /**
     * 空响应
     *
     * @param data 数据
     */
    public void doNullRsp(MonitorData data) {
        HttpMonitor httpMonitor = getHttpMonitor(data);

        if (httpMonitor == null) {
            Logger.i("HttpInterceptHelper", "doNullRsp, httpMonitor is null.");
            return;
        }

        httpMonitor.onNullRsp(data);
    }

    /**
     * SSL协议异常
     *
     * @param data 数据
     * @param e    异常
     */
    public void doSSLProtocolException(MonitorData data, SSLProtocolException e) {
        HttpMonitor httpMonitor = getHttpMonitor(data);

        if (httpMonitor == null) {
            Logger.i("HttpInterceptHelper", "doSSLProtocolException, httpMonitor is null.");
            return;
        }

        httpMonitor.onSSLProtocolException(data, e);
    }

    /**
     * 会话过期异常
     *
     * @param data 数据
     * @param e    异常
     */
    public void doSessionExpiredException(MonitorData data, SessionExpiredException e) {
        HttpMonitor httpMonitor = getHttpMonitor(data);

        if (httpMonitor == null) {
            Logger.i("HttpInterceptHelper", "doSessionExpiredException, httpMonitor is null.");
            return;
        }

        httpMonitor.onSessionExpiredException(data, e);
    }

    /**
     * IO异常
     *
     * @param data 数据
     * @param e    异常
     */
    public void doIOException(MonitorData data, IOException e) {
        HttpMonitor httpMonitor = getHttpMonitor(data);

        if (httpMonitor == null) {
            Logger.i("HttpInterceptHelper", "doIOException, httpMonitor is null.");
            return;
        }

        httpMonitor.onIOException(data, e);
    }

    /**
     * 异常捕获
     *
     * @param data 数据
     * @param e    异常
     */
    public void doException(MonitorData data, Exception e) {
        HttpMonitor httpMonitor = getHttpMonitor(data);

        if (httpMonitor == null) {
            Logger.i("HttpInterceptHelper", "doException, httpMonitor is null.");
            return;
        }

        httpMonitor.onException(data, e);
    }

    /**
     * 异常捕获
     *
     * @param data 数据
     * @param e    异常
     */
    public void doThrowable(MonitorData data, Throwable e) {
        HttpMonitor httpMonitor = getHttpMonitor(data);

        if (httpMonitor == null) {
            Logger.i("HttpInterceptHelper", "doThrowable, httpMonitor is null.");
            return;
        }

        httpMonitor.onThrowable(data, e);
    }

    @Override
    public void onContinue(InnerEvent event) {
        // A null event resumes every parked request rather than none.
        if (event == null) {
            continueAll();
            return;
        }

        HttpProcessor httpProcessor = null;
        // Get and remove happen under one lock hold, so when onContinue and onCancel race for the
        // same event, only one of them finds the processor.
        synchronized (lock) {
            httpProcessor = processors.get(event);
            processors.remove(event);
        }

        // Null when the event was never parked or was already resolved or cancelled, in which case
        // the call does nothing.
        if (httpProcessor != null) {
            httpProcessor.onContinue(event);
        }
    }

    @Override
    public void onCancel(InnerEvent event, int errorCode, String reason) {
        // As in onContinue, a null event cancels every parked request with the given code and
        // reason.
        if (event == null) {
            cancelAll(errorCode, reason);
            return;
        }

        HttpProcessor httpProcessor = null;
        synchronized (lock) {
            httpProcessor = processors.get(event);
            processors.remove(event);
        }

        if (httpProcessor != null) {
            httpProcessor.onCancel(event, errorCode, reason);
        }
    }

    /**
     * 继续所有
     */
    private void continueAll() {
        Set<Map.Entry<InnerEvent, HttpProcessor>> set = null;
        synchronized (lock) {
            // 先复制再清空，避免遍历到已清空的视图
            set = new HashMap<InnerEvent, HttpProcessor>(processors).entrySet();
            processors.clear();
        }

        // Callbacks run outside the lock on the copy, so a processor that re-registers during its
        // callback neither changes the map being iterated nor is resumed again in this pass.
        for (Map.Entry<InnerEvent, HttpProcessor> entry : set) {
            InnerEvent event = entry.getKey();
            entry.getValue().onContinue(event);
        }
    }

    /**
     * 取消所有
     *
     * @param errorCode 错误码
     * @param reason    原因
     */
    private void cancelAll(int errorCode, String reason) {
        Set<Map.Entry<InnerEvent, HttpProcessor>> set = null;
        synchronized (lock) {
            // 先复制再清空，避免遍历到已清空的视图
            set = new HashMap<InnerEvent, HttpProcessor>(processors).entrySet();
            processors.clear();
        }

        // Each processor gets the same code and reason; the order follows the copied HashMap's
        // iteration order, not the order of registration.
        for (Map.Entry<InnerEvent, HttpProcessor> entry : set) {
            InnerEvent event = entry.getKey();
            entry.getValue().onCancel(event, errorCode, reason);
        }
    }

    /**
     * Returns null for null data; otherwise the tag comes from MonitorData.getIdentifierTag, which
     * reads the event's IdentifierTag message.
     */
    private HttpMonitor getHttpMonitor(MonitorData data) {
        if (null == data) {
            Logger.e("HttpInterceptHelper", "getHttpMonitor:invalid MonitorData.");
            return null;
        }

        // Null when no monitor is registered for the tag, which each caller treats as nothing to
        // notify.
        return monitors.get(data.getIdentifierTag());
    }
}
