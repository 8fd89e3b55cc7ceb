/*
 * Runs one asynchronous request through a PooledAccessor that the subclass builds, and routes its
 * callbacks back to the subclass's doCompleted and doError. A request starts with send, which
 * clears the cancel flag and then hands off to startRequest. startRequest records the event ID and
 * starts the accessor with a new InnerHttpCallback. Callbacks that arrive after cancel are
 * dropped. A completed response first goes to RequestInterceptHelper, which may take over handling
 * and later call back into onRetry or onContinue.
 */
package com.huawei.hvi.ability.component.http.accessor;

import com.huawei.hvi.ability.component.http.accessor.intercept.RequestInterceptHelper;
import com.huawei.hvi.ability.component.http.accessor.intercept.RequestProcessor;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 内部基础请求处理基类
 */
public abstract class BaseInnerRequest<Event extends InnerEvent, Response extends InnerResponse>
    implements RequestProcessor<Event, Response> {
    /**
     * 是否取消请求
     */
    protected volatile boolean isCancel = false;

    /**
     * 请求消息ID
     */
    protected String mLastRequestId;

    /**
     * 请求回调
     */
    public class InnerHttpCallback extends HttpCallback<Event, Response> {
        @Override
        protected void doError(Event event, int errCode) {
            Logger.w(getLogTag(), "doError,errorCode is :" + errCode);
            // Once cancel has run, the error is only logged and never reaches the subclass.
            if (isCancel) {
                Logger.i(getLogTag(), " doError is cancel");
                return;
            }
            BaseInnerRequest.this.doError(event, errCode);
        }

        @Override
        public void doCompleted(Event event, Response response) {
            Logger.i(getLogTag(), "doCompleted with response");
            if (isCancel) {
                Logger.i(getLogTag(), " doCompleted is cancel");
                return;
            }
            // If the helper marks the response for interception and doIntercept returns true, the
            // helper owns it and normal completion is skipped. If doIntercept returns false, the
            // response falls through to doCompleted as usual.
            if (RequestInterceptHelper.getInstance().isIntercept(response)) {
                boolean goon = RequestInterceptHelper.getInstance().doIntercept(BaseInnerRequest.this, event, response);
                Logger.i(getLogTag(), "doCompleted,but the response need intercept,and doIntercept return :" + goon);
                if (goon) {
                    return;
                }
            }

            BaseInnerRequest.this.doCompleted(event, response);
        }
    }

    @Override
    public void onRetry(Event event) {
        Logger.i(getLogTag(), "onRetry");
        // Unlike send, this keeps the current isCancel value and does not check for a null event.
        startRequest(event);
    }

    @Override
    public void onContinue(Event event, Response response) {
        Logger.i(getLogTag(), "onContinue");
        // Goes straight to the subclass, so it skips both the cancel check and interception.
        doCompleted(event, response);
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Before any request has started, mLastRequestId is null and cancel does nothing. The flag
        // is set before the abort so that callbacks racing the abort are already dropped.
        if (mLastRequestId != null) {
            Logger.i(getLogTag(), "cancel the request");
            isCancel = true;
            PooledAccessor.abort(mLastRequestId);
        }
    }

    /**
     * 发送请求消息
     *
     * @param event 事件消息
     */
    protected void send(Event event) {
        if (event == null) {
            Logger.w(getLogTag(), "event is null.");
            return;
        }

        // Cleared here so that a cancel on an earlier request does not swallow this request's
        // callbacks.
        isCancel = false;
        startRequest(event);
    }

    private void startRequest(Event event) {
        // The ID is stored before startup so that cancel can abort this request. Each start builds
        // a new callback and accessor through the subclass.
        mLastRequestId = event.getEventID();
        preparePooledAccessor(new InnerHttpCallback(), event).startup();
    }

    /**
     * 获取LOG输出用TAG
     *
     * @return LOG输出用TAG
     */
    protected abstract String getLogTag();

    /**
     * 完成时操作
     *
     * @param event 事件消息
     * @param host 响应消息
     */
    protected abstract void doCompleted(Event event, Response host);

    /**
     * 错误时操作
     *
     * @param event   事件消息
     * @param errCode 错误码
     */
    protected abstract void doError(Event event, int errCode);

    /**
     * PooledAccess 准备
     *
     * @param httpCallback 事件回调
     * @param event   事件消息
     * @return PooledAccess
     */
    protected abstract PooledAccessor preparePooledAccessor(InnerHttpCallback httpCallback, Event event);
}
