/*
 * Turns onError and onCompleted calls into Messages and dispatches them to the abstract
 * doCompleted and doError. By default this happens on the main looper, or on the looper passed to
 * the constructor. A success carries what 0 with an InnerMessage holding event and response. An
 * error carries the error code in what and the event in obj. When runOnMainThread is false,
 * handleMessage runs directly on the calling thread instead of through the queue.
 */
package com.huawei.hvi.ability.component.http.accessor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * http 回调接口
 */
public abstract class HttpCallback<E extends InnerEvent, R extends InnerResponse>
        extends Handler implements IHttpCallback<E, R> {

    /**
     * 是否运行在主线程
     */
    private boolean runOnMainThread = true;

    /**
     * 发送消息用的载体
     *
     */
    static class InnerMessage<E extends InnerEvent, R extends InnerResponse> {
        /**
         * Event and response are paired because a Message has only one obj slot.
         */
        private final E event;
        private final R response;

        InnerMessage(E event, R response) {
            this.event = event;
            this.response = response;
        }
    }

    /**
     * 默认构造， 和主线程处在同一个线程
     */
    public HttpCallback() {
        super(Looper.getMainLooper());
    }

    /**
     * 自定义 looper的构造
     *
     * @param looper If null, the looper for the calling thread will be used.
     */
    public HttpCallback(Looper looper) {
        super(looper);
    }

    @Override
    public void onError(E event, int errCode) {
        Message msg = new Message();
        // An error code of 0 still reaches doError, because handleMessage also needs an
        // InnerMessage payload to treat the message as a success.
        msg.what = errCode;
        msg.obj = event;
        // True queues the message to this handler's looper. False handles it synchronously on the
        // current thread.
        if (runOnMainThread) {
            sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    @Override
    public void onCompleted(E event, R response) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = new InnerMessage<>(event, response);
        if (runOnMainThread) {
            sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages whose obj is neither an InnerMessage nor an InnerEvent are ignored.
        if (msg.what == 0 && msg.obj instanceof InnerMessage) {
            InnerMessage<E, R> message = (InnerMessage<E, R>) msg.obj;
            // 1002: data came from the network
            if (message.event.getDataFrom() == 1002) {
                message.response.setFromNetWork(true);
            }
            doCompleted(message.event, message.response);
        } else if (msg.obj instanceof InnerEvent) {
            doError((E) msg.obj, msg.what);
        }
    }

    /**
     * Only calls to onError and onCompleted made after this is set are affected.
     */
    public void setCallbackRunMainThread(boolean runOnMainThread) {
        this.runOnMainThread = runOnMainThread;
    }

    /**
     * 正常响应
     *
     * @param event    请求实体
     * @param response 响应实体
     */
    public abstract void doCompleted(E event, R response);

    /**
     * 错误响应
     *
     * @param event   请求实体
     * @param errCode 错误码
     */
    protected abstract void doError(E event, int errCode);
}
