/*
 * Runs each HTTP request asynchronously on a thread pool. startup validates the request, checks
 * connectivity, registers the accessor in a static map keyed by event ID, then either submits it
 * or hands it to an interceptor that later calls onContinue or onCancel. submitTask picks a pool
 * and queues this Runnable. run() sends the event through the sender, reports to the callback and,
 * in its finally block, removes the map entry. While the entry exists, abort can mark the
 * request's message context as aborted from another thread, and a per-instance delay analyzer
 * times each stage for the finish report.
 */
package com.huawei.hvi.ability.component.http.accessor;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.exception.SessionExpiredException;
import com.huawei.hvi.ability.component.exception.SpecParameterException;
import com.huawei.hvi.ability.component.http.accessor.intercept.HttpInterceptHelper;
import com.huawei.hvi.ability.component.http.accessor.intercept.HttpProcessor;
import com.huawei.hvi.ability.component.http.accessor.intercept.MonitorData;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.HttpProtocolConfig;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.analyze.AnalyzerFactory;
import com.huawei.hvi.ability.util.analyze.DelayAnalyzer;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.hvi.ability.util.invokestat.InvokeStat;
import com.huawei.hvi.ability.util.network.NetworkStartup;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLProtocolException;

/**
 * 基于线程池【异步】的http客户端实现.
 * 请求按所属分组提交到不同的线程池:
 * CACHE_POOL, 处理磁盘缓存方式的查询请求; CORE_POOL, 网络请求; 指定了特定分组的请求走对应分组的线程池.
 * 回调函数在线程池的工作线程中被调用, 因此上层应用的callback实现应尽可能保持轻量、耗时短.
 */

public class PooledAccessor<E extends InnerEvent, R extends InnerResponse>
        implements Runnable, HttpProcessor {
    /**
     * Fixed pool of POOL_SIZE non-daemon threads with an unbounded queue, used for network
     * requests that name no special pool group; the zero keep-alive does not matter because the
     * core and maximum sizes are equal.
     */
    public static final ThreadPoolExecutor CORE_POOL;

    /**
     * Same size and queue as CORE_POOL but used only for events whose data source is 1001, so
     * cache lookups never wait behind network requests; its threads get the cache name prefix.
     */
    public static final ThreadPoolExecutor CACHE_POOL;

    /** 进行中的请求, 以事件ID为键, 用于支持主动abort. */
    private static final Map<String, PooledAccessor<?, ?>> accessorMap;

    /** monitor for httpTask */
    private final DelayAnalyzer delayAnalyzer;

    /**
     * Invoked on the pool worker thread in run(), so a slow callback keeps a pool thread busy.
     */
    private final IHttpCallback<E, R> callback;

    /**
     * The request being processed; its event ID keys accessorMap and its data source decides the
     * pool, the connectivity check and interception.
     */
    private E event;

    /**
     * Performs the send in run(); its message context supplies the HTTP code copied into the event
     * and is where abort sets the aborted attribute.
     */
    private IMessageSender<E, R> sender;

    /**
     * Queue length of the chosen pool just before submission, used only in the finish report;
     * stays -1 when the selected pool is not a ThreadPoolExecutor.
     */
    private int queueSize = -1;

    /**
     * Captured at the start of run() for the finish report.
     */
    private long threadId;

    /**
     * Captured after any priority change in run(), for the finish report.
     */
    private int threadPriority;

    /**
     * Identity hash of the selected pool, logged so reports can tell which pool ran the request.
     */
    private int poolId;

    // 线程数取CPU核数减一, 限制在2~4之间
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Clamps cores minus one into 2..4, e.g. 8 cores gives min(7,4)=4, 4 cores gives 3, and 2
     * cores gives max(2,1)=2.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    static {

        // 建立用于网络方式的 线程池, 其中线程个数为2~4个
        CORE_POOL = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 0L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new HttpThreadFactory(false));

        // 建立用于本地缓存方式的 线程池, 其中线程个数和http请求保持一致
        CACHE_POOL = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 0L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new HttpThreadFactory(true));

        // 以事件ID存储进行中的请求
        accessorMap = new ConcurrentHashMap<String, PooledAccessor<?, ?>>();

        // Each rule names a delay as the gap between two recorded points; wait_in_q_dely spans
        // begn_send_poit (just before submit) to pop_queu_poit (start of run), which is the time
        // spent queued.
        DelayAnalyzer.defineDelayRule("PoolAccessor", "wait_in_q_dely",
                "begn_send_poit", "pop_queu_poit", false);
        DelayAnalyzer.defineDelayRule("PoolAccessor", "req_cnvt_dely",
                "pop_queu_poit", "fin_req_cnvt_poit", false);
        // This class records only begn_send_poit, pop_queu_poit and fin_cbk_poit itself; run()
        // passes the analyzer to the event before sending so the other points can be recorded
        // along the send path.
        DelayAnalyzer.defineDelayRule("PoolAccessor", "recv_dely",
                "fin_req_cnvt_poit", "recv_resp_poit", false);
        DelayAnalyzer.defineDelayRule("PoolAccessor", "msg_cnvt_dely",
                "recv_resp_poit", "fin_msg_cnvt", false);
        // Ends at fin_cbk_poit, which is recorded in run()'s finally block, so this delay also
        // covers the callback.
        DelayAnalyzer.defineDelayRule("PoolAccessor", "cbk_proc_dely",
                "fin_msg_cnvt", "fin_cbk_poit", false);
        // http连接、发送以及接收阶段的耗时
        DelayAnalyzer.defineDelayRule("PoolAccessor", "http_conn_dely",
                "http_begn_conn_poit", "http_end_conn_poit", false);
        // These http phase rules feed optional fields that logFinishReport appends only when their
        // delay is above -1.
        DelayAnalyzer.defineDelayRule("PoolAccessor", "http_send_dely",
                "http_end_conn_poit", "http_end_send_poit", false);
        DelayAnalyzer.defineDelayRule("PoolAccessor", "http_recv_dely",
                "http_end_send_poit", "recv_resp_poit", false);
    }

    /**
     * Stores the arguments without checking; nulls are caught in startup, which then drops the
     * request silently.
     */
    public PooledAccessor(E curEvent, IMessageSender<E, R> curSender,
                          IHttpCallback<E, R> curCallback) {
        this.event = curEvent;
        this.sender = curSender;
        this.callback = curCallback;
        this.delayAnalyzer = AnalyzerFactory.allocDelayAnalyzer("PoolAccessor");
    }

    public void startup() {
        if (event == null || callback == null || sender == null) {
            Logger.w("HttpClient",
                    "event,callback or sender is null. This request will not submitted."
            );

            return;
        }

        // Without network only cache requests go on; all others get error -4 at once and are never
        // added to accessorMap.
        if (!NetworkStartup.isNetworkConn() && !isCacheRequest()) {
            Logger.w("HttpClient", "net work is not conn!");
            callback.onError(event, -4);

            return;
        }

        // 把请求入表存储起来, 以支持用户的主动abort动作
        accessorMap.put(event.getEventID(), this);

        // 如果是本地磁盘查询, 则不需要启用网络拦截功能
        if (isCacheRequest()) {
            submitTask();
            return;
        }

        // When intercepted, submission waits for the interceptor to call onContinue or onCancel;
        // the map entry already exists, so abort can still find the request meanwhile.
        if (HttpInterceptHelper.getInstance().isIntercept(event)) {
            Logger.i("PooledAccessor", "http intercept start: " + event.getInterfaceName());
            HttpInterceptHelper.getInstance().doIntercept(this, event);
        } else {
            submitTask();
        }
    }

    /**
     * The interceptor approved the request; submits this instance's own event, not the argument.
     */
    @Override
    public void onContinue(InnerEvent func) {
        Logger.i("PooledAccessor", "http intercept finish, request process success. ");
        submitTask();
    }

    @Override
    public void onCancel(InnerEvent func, int errorCode, String errorMsg) {
        Logger.w("PooledAccessor", "http intercept finish, request process failed. errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        // Drops the entry added in startup, since the request never reaches run() whose finally
        // would remove it.
        accessorMap.remove(event.getEventID());
        callback.onError(event, 1);
    }

    /**
     * 根据请求request判断提交到哪个线程池
     *
     * @return 请求应提交到的线程池
     */
    private ExecutorService selectPool() {
        // Checked first, so a cache request that also names a special group still goes to
        // CACHE_POOL.
        if (isCacheRequest()) {
            return CACHE_POOL;
        }

        String curGroup = event.getSpecialPoolGroup();
        if (!StringUtils.isEmpty(curGroup)) {
            // 指定了分组的请求使用分组对应的线程池
            return ThreadPoolUtil.getGroupedThreadPool(curGroup, -1, -1);
        }

        return CORE_POOL;
    }

    /**
     * 请求提交给线程池
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void submitTask() {
        // Logs the start record before the first timing point so every submitted request has a
        // matching finish record.
        logSynReport();

        // 开始记录点, 在加入线程池之前记录, 用于计算排队延时
        this.delayAnalyzer.recordPoint("begn_send_poit");

        // 需要调用统计时记录下请求信息
        if (event.isInvokeStat()) {
            InvokeStat.getInstance().addInvokeRecord(
                    1, event.getInterfaceName());
        }

        ExecutorService curPool = selectPool();
        // Recorded before submit because run() may start on another thread right away.
        this.poolId = curPool.hashCode();
        if (curPool instanceof ThreadPoolExecutor) {
            // Snapshot only; the queue can change before this task is actually queued.
            this.queueSize = ((ThreadPoolExecutor) curPool).getQueue().size();
        }

        try {
            // submit wraps this Runnable in a Future, so anything thrown out of run() is held in
            // that Future rather than reaching the thread's uncaught-exception handler.
            Future<?> task = curPool.submit(this);
            if (task.isCancelled()) {
                Logger.w("PooledAccessor",
                        "submit task,  Future is cancelled");
            }
        } catch (RejectedExecutionException ex) {
            // run() will never execute, so its finally block cannot clean up; the map entry is
            // removed here and the caller gets error -2.
            Logger.e("PooledAccessor", "gotoSubmit Rejected!");
            accessorMap.remove(this.event.getEventID());
            // 线程池拒绝了任务, 告知上层调用处理失败
            this.callback.onError(this.event, -2);
        }
    }

    /**
     * 当前请求是否需要从缓存获取
     *
     * @return false:需要从服务器重新获取；true:优先从本地缓存反馈
     */
    private boolean isCacheRequest() {
        // The same test sends the request to CACHE_POOL, lets it run without network, skips
        // interception and raises the worker's priority.
        return event.getDataFrom() == 1001;
    }

    /**
     * 从线程池中取出请求后,执行
     */
    @Override
    public void run() {
        // Ends the queue wait measured from begn_send_poit.
        this.delayAnalyzer.recordPoint("pop_queu_poit");

        // 当前网络请求是从缓存取数据的，那么对这一条线程优先级进行动态调整，因为它比较特殊
        if (isCacheRequest()) {
            // Only CACHE_POOL threads run cache requests, so the raised priority stays within that
            // pool's threads.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        }

        // 请求前的监控
        MonitorData monitorData = new MonitorData();
        monitorData.setEvent(event);
        Thread curThread = Thread.currentThread();
        this.threadPriority = curThread.getPriority();
        this.threadId = curThread.getId();
        HttpInterceptHelper.getInstance().doHttpStart(monitorData);

        R response = null;
        // Read before the try so the finally block can remove the map entry on every path.
        String eventId = event.getEventID();

        // 对待发送消息进行编码处理: 后获取到消息响应
        event.setDelayAnalyzer(this.delayAnalyzer);
        IHttpCallback<E, R> httpCallback = callback;

        try {
            // 发送消息，并获取响应
            response = sender.send(event);

            // 判断请求是否终止
            MessageContext messageContext = sender.getMessageContext();
            // Checkpoint after the send; abort() sets its aborted attribute on this same context.
            if (messageContext != null) {
                messageContext.abortCheckup(); // 任务取消检查点
            }

            // 将响应码回填到event中
            setHttpCodeToEvent();

            if (response != null) {
                // Only logs a warning when the body exceeds the configured threshold; the response
                // is still delivered.
                checkResponseBodySize(response);

                // 处理请求成功的逻辑, 调用成功回调
                try {
                    // Callback exceptions are caught here so they do not fall into the outer
                    // catches and trigger onError after onCompleted.
                    httpCallback.onCompleted(event, response);
                } catch (RuntimeException callbackError) {
                    Logger.e("HttpClient", "onCompleted callback exception " + eventId, callbackError);
                }
                // The finally block still runs after this return, recording fin_cbk_poit and
                // removing the map entry.
                return;
            } else {
                Logger.w("HttpClient", "Inner response null " + eventId);
                HttpInterceptHelper.getInstance().doNullRsp(monitorData);

                // A null response without an exception is reported as error -2.
                httpCallback.onError(event, -2);
                return;
            }

        } catch (SpecParameterException error) {
            Logger.e("HttpClient",
                    "SpecParameterException " + eventId, error);
            // 将响应码回填到event中
            setHttpCodeToEvent();

            HttpInterceptHelper.getInstance().doSpecParameterException(monitorData, error);

            // 处理请求到的消息处理异常,回调通知调用者出错
            httpCallback.onError(event, error.getCode());
            return;

        } catch (ParameterException error) {
            Logger.e("HttpClient", "ParameterException " + eventId, error);
            // 将响应码回填到event中
            setHttpCodeToEvent();

            HttpInterceptHelper.getInstance().doParameterException(monitorData, error);

            // 处理请求到的消息处理异常,回调通知调用者出错
            httpCallback.onError(event, 900012);
            return;

        } catch (AbortRuntimeException error) {
            // 将响应码回填到event中
            setHttpCodeToEvent();

            // An aborted request gets no callback; it only reaches finally for cleanup and
            // monitoring.
            HttpInterceptHelper.getInstance().doHttpAbort(monitorData, error);

            // 用户主动调用了abort, 简单抛弃
            Logger.w("HttpClient", "Http-AbortRuntimeException " + eventId + " aborted.");

        } catch (SocketTimeoutException error) {
            // SocketTimeoutException and SSLProtocolException are subclasses of IOException, so
            // these catches must stay above the IOException catch or they become unreachable and
            // fail to compile.
            Logger.e("HttpClient", "Http-TimeOutException " + eventId, error);
            // 将响应码回填到event中
            setHttpCodeToEvent();

            HttpInterceptHelper.getInstance().doHttpTimeOut(monitorData, error);

            // 处理请求到的消息处理异常,回调通知调用者出错
            httpCallback.onError(event, 900004);
            return;

        } catch (SSLProtocolException error) {
            Logger.e("HttpClient", "Https-SSLProtocolException " + eventId, error);
            // 将响应码回填到event中
            setHttpCodeToEvent();

            HttpInterceptHelper.getInstance().doSSLProtocolException(monitorData, error);

            // 处理请求到的消息处理异常,回调通知调用者出错
            httpCallback.onError(event, 900000);
            return;

        } catch (SessionExpiredException error) {
            Logger.e("HttpClient", "Http-SessionExpiredException " + eventId, error);

            // 将响应码回填到event中
            setHttpCodeToEvent();

            HttpInterceptHelper.getInstance().doSessionExpiredException(monitorData, error);

            // 处理请求到的消息处理异常,回调通知调用者出错
            httpCallback.onError(event, 900008);
            return;

        } catch (IOException error) {
            Logger.e("HttpClient", "Http-IOException " + eventId, error);
            // 将响应码回填到event中
            setHttpCodeToEvent();

            HttpInterceptHelper.getInstance().doIOException(monitorData, error);

            httpCallback.onError(event, 900000);
            return;
        } catch (Exception error) {
            Logger.e("HttpClient", "Http-Exception " + eventId, error);
            // 将响应码回填到event中
            setHttpCodeToEvent();

            HttpInterceptHelper.getInstance().doException(monitorData, error);

            // 处理请求到的消息处理异常,回调通知调用者出错
            httpCallback.onError(event, -2);
            return;
        } catch (Throwable error) {
            Logger.e("HttpClient", "Http-Throwable " + eventId, error);
            // 将响应码回填到event中
            setHttpCodeToEvent();

            HttpInterceptHelper.getInstance().doThrowable(monitorData, error);

            httpCallback.onError(event, -2);
            return;
        } finally {
            // 将响应码回填到event中
            setHttpCodeToEvent();

            // 将回调结束时记录点
            this.delayAnalyzer.recordPoint("fin_cbk_poit");

            // 报告分析日志
            logFinishReport(response);

            // 流程结束，从表中移除
            accessorMap.remove(eventId);

            // Finish monitoring runs after the map entry is gone and receives a null response when
            // the request failed.
            monitorData.addHttpInfo(event, response, sender.getMessageContext());
            // 请求结束监控
            HttpInterceptHelper.getInstance().doHttpFinish(monitorData);
        }
    }

    /**
     * 设置响应码到event中
     */
    private void setHttpCodeToEvent() {
        // Leaves the event's HTTP code unchanged when no message context exists, for example if
        // sending failed before one was created.
        if (event == null || sender == null || sender.getMessageContext() == null) {
            Logger.w("HttpClient", "setHttpCodeToEvent params error!");
            return;
        }
        event.setHttpCode(sender.getMessageContext().getHttpCode());
    }

    /**
     * 向日志模块报告异步http实体开始排队的时候的基本信息 周期包:begin
     */
    private void logSynReport() {
        // Start record, such as "syn-if:<name>, id:<unique id>, from:1001", paired with the finish
        // record by the analyzer's unique id.
        StringBuilder builder =
                new StringBuilder("syn-if:").append(event.getInterfaceName())
                        .append(", id:").append(this.delayAnalyzer.getUniqueId())
                        .append(", from:").append(event.getDataFrom());
        Logger.analyzeHealthReport("PooledAccessor", builder);
    }

    /**
     * 向日志模块报告异步http实体结束的时候的基本信息周期包: finish
     */
    private void logFinishReport(R response) {
        // With a null response, size and code are logged as -1 and result as false; a missing pool
        // group is logged as "default".
        StringBuilder builder = new StringBuilder("fin-if:").append(
                event.getInterfaceName()).append(", id:").append(
                this.delayAnalyzer.getUniqueId()).append(", size:").append(
                (response != null) ? response.getBodySize() : -1).append(
                ", from:").append(event.getDataFrom()).append(", group:").append(
                ((event.getSpecialPoolGroup() == null) ? "default" : event
                        .getSpecialPoolGroup())).append(", result:").append(
                ((response != null) && response.isResponseSuccess())).append(
                ", code:").append(
                        (response == null) ? "-1" : response
                                .getResponseResultCode()).append(", poolId:")
                .append(this.poolId).append(", tid:").append(this.threadId)
                .append(", tPry:").append(this.threadPriority).append(", waitNum:")
                .append(this.queueSize).append(", waitDelay:").append(
                        this.delayAnalyzer.getDelay("wait_in_q_dely")).append(
                        ", reqConvertDelay:").append(
                        this.delayAnalyzer.getDelay("req_cnvt_dely")).append(
                        ", recvDelay:").append(
                        this.delayAnalyzer.getDelay("recv_dely")) ;

        // Http phase delays are appended only when above -1, so requests that never recorded those
        // points leave the fields out.
        long t = this.delayAnalyzer.getDelay("http_conn_dely");
        if(t > -1){
            builder.append(", httpConnDelay:").append(t);
        }

        t = this.delayAnalyzer.getDelay("http_send_dely");
        if(t > -1){
            builder.append(", httpSendDelay:").append(t);
        }

        t = this.delayAnalyzer.getDelay("http_recv_dely");
        if(t > -1){
            builder.append(", httpRecvDelay:").append(t);
        }

        builder.append(", respConvertDelay:").append(
                this.delayAnalyzer.getDelay("msg_cnvt_dely")).append(", callbackDelay:")
                .append(this.delayAnalyzer.getDelay("cbk_proc_dely"));

        Logger.analyzeHealthReport("PooledAccessor", builder);
    }

    /**
     * Returns false when the event ID is not in the map (already finished, rejected or never
     * registered) or the sender has no message context; true only means the aborted attribute was
     * set.
     */
    public static boolean abort(String eventId) {
        PooledAccessor<?, ?> curAccessor = accessorMap.get(eventId);
        if (curAccessor == null) {
            return false;
        }

        // 先调用拦截器的取消方法，如果有弹窗等状态，直接取消掉，不往下走流程了
        HttpInterceptHelper.getInstance().cancel(curAccessor.event);

        // Reads another thread's accessor; the sender may not have created its context yet, so the
        // abort can be abandoned.
        MessageContext messageContext = curAccessor.sender == null ? null
                : curAccessor.sender.getMessageContext();
        if (messageContext == null) {
            Logger.w("HttpClient", "messageContext is null,abandon this abort.");
            Logger.d("PooledAccessor", "abandon abort event:" + eventId);
            return false;
        }

        messageContext.setAttribute("aborted", Boolean.TRUE);
        Logger.d("PooledAccessor", "success abort event:" + eventId);
        return true;
    }

    /**
     * The threshold is consulted only when the config reports it valid; nothing is rejected here.
     */
    private void checkResponseBodySize(R response){
        if(HttpProtocolConfig.getInstance().isResponseBodySizeThresholdValid() &&
                response.getBodySize() > HttpProtocolConfig.getInstance().getResponseBodySizeThreshold()){
            Logger.w("PooledAccessor", "response body is toooooo big, req: " + event.getInterfaceName() + ", size: " + response.getBodySize());
        }
    }

    /**
     * 自定义的线程工厂
     *
     */
    static class HttpThreadFactory implements ThreadFactory {
        /**
         * Starts at 1, so threads are named pa-net-1, pa-net-2, … or pa-cache-1, pa-cache-2, ….
         */
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        private final String threadNamePrefix;

        HttpThreadFactory(boolean isHttpGetInCache) {
            this.threadNamePrefix = "pa-" + (isHttpGetInCache ? "cache-" : "net-");
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable, this.threadNamePrefix + threadCounter.getAndIncrement());
            // A new Thread inherits the daemon flag of the thread that creates it, so workers are
            // forced to non-daemon whoever triggers their creation.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            // Tasks passed to submit keep their exceptions in their Future, so this handler logs
            // only what escapes a worker thread otherwise, such as tasks given to execute on these
            // public pools.
            thread.setUncaughtExceptionHandler(new DefaultUncaughtExceptionHandler());
            return thread;
        }
    }

    /**
     * 记录线程池中未捕获异常的处理器
     */
    static class DefaultUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Private, but still reachable from the enclosing class, which is the only place that
         * creates it.
         */
        private DefaultUncaughtExceptionHandler() {}

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            Logger.e("PooledAccessor", "ThreadPool found uncaught exception: " + t.getName(), e);
        }
    }
}
