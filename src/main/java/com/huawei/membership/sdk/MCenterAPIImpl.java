/*
 * Routes a message to the handler registered for its module and type and reports the outcome
 * through a SendResponse. The asynchronous sendMessage queues work on the base scheduler, where
 * middleware hooks wrap a synchronous send and the response is then posted to the caller's
 * callback on the main executor. The synchronous path looks the item up in the
 * BusinessItemRegistry, checks the installed app version, initializes the item with the shared
 * channel and lets its handler fill in the response. Handlers use that channel to read and publish
 * ParamMap parameters, chain to another handler, or push responses early.
 */
package com.huawei.membership.sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.membership.sdk.base.BaseMessage;
import com.huawei.membership.sdk.base.BaseMessageHandler;
import com.huawei.membership.sdk.base.BusinessItem;
import com.huawei.membership.sdk.base.IHandlerChannel;
import com.huawei.membership.sdk.base.IHandlerResponse;
import com.huawei.membership.sdk.base.IMiddleware;
import com.huawei.membership.sdk.base.IParamListener;
import com.huawei.membership.sdk.base.SendResponse;
import com.huawei.membership.sdk.contracts.APIOptions;
import com.huawei.membership.sdk.utils.SDKLog;
import com.huawei.secure.android.common.intent.SafeBundle;

class MCenterAPIImpl extends MCenterAPIImplBase implements MCenterAPI {
    private static final String TAG = "MCenterAPIImpl";

    /**
     * Channel given to every BusinessItem in init; it exposes package queries, metadata and the
     * ParamMap to handlers and lets them re-enter processSendMessage.
     */
    private IHandlerChannel channel = new IHandlerChannel() {
        @Override
        public boolean appExist(String pkgName) {
            return isAppInstalled(pkgName);
        }

        @Nullable
        @Override
        public String getMateData(String name) {
            return getMetaData(name);
        }

        @Override
        public long getVersionCode(String pkgName) {
            return getVersionCode2(pkgName);
        }

        @Nullable
        @Override
        public SafeBundle needParam(String name) {
            SDKLog.d(TAG, "mHandlerChannel needParam=%s", name);
            ParamMap paramMap = getParamMap();
            return paramMap.getParam(name);
        }

        @Override
        public boolean nextHandler(@NonNull BaseMessage msg, @NonNull SendResponse priorRsp) {
            SDKLog.i(TAG, "mHandlerChannel nextHandler, module=%s, type=%d, sendCode=%d", msg.getModule(), msg.getType(), priorRsp.getSendCode());
            // Chaining is allowed only when the prior handler left send code 300 in the response;
            // otherwise the response gets -6 and false is returned. On success the same response
            // object is passed on, so the next handler writes into it.
            if (priorRsp.getSendCode() != 300) {
                priorRsp.onResponse(-6, "invoke nextHandler reject");
                return false;
            }
            return processSendMessage(msg, priorRsp).sendSuccess();
        }

        @Override
        public void sendMessage(SendResponse response) {
            // Pushes a response to the callback stored by the most recent asynchronous
            // sendMessage, then completes it; with no stored callback the response is dropped.
            if (responseCallback == null) {
                return;
            }
            responseCallback.onResponse(response);
            response.onCompleted();
        }

        @Override
        public boolean updateParam(String module, SafeBundle data) {
            SDKLog.d(TAG, "mHandlerChannel updateParam=%s", module);
            ParamMap paramMap = getParamMap();
            return paramMap.updateParam(module, data == null ? null : data.i());
        }
    };
    private IHandlerResponse responseCallback;

    @NonNull
    @Override
    public SendResponse sendMessage(BaseMessage message) {
        // Runs entirely on the calling thread, including handler init and package-manager lookups,
        // and completes the response before returning it.
        SendResponse response = processSendMessage(message, null);
        response.onCompleted();
        if (message != null) {
            SDKLog.i(TAG, "sendMessage onCompleted module=%s, type=%d, tag=%s, sendCode=%d",
                    message.getModule(), message.getType(), message.getTag(), response.getSendCode());
        }
        return response;
    }

    @Override
    public boolean sendMessage(BaseMessage message, @Nullable IHandlerResponse callback) {
        SDKLog.i(TAG, "sendMessage begin");
        return sendMessage(message, callback, null);
    }

    @NonNull
    private SendResponse processSendMessage(BaseMessage message, SendResponse rsp) {

        // A fresh response starts with code 0; nextHandler supplies the prior response instead, so
        // one response carries through a chain.
        if (rsp == null) {
            rsp = new SendResponse(0);
        }

        if (message == null || TextUtils.isEmpty(message.getModule()) || message.getType() == 0) {
            SDKLog.i(TAG, "processSendMessage, module or type is undefined");
            return rsp.onResponse(-9, "undefined");
        }

        BusinessItem businessItem =
                getBusinessItemRegistry().getBusinessItem(message.getModule(), message.getType());
        BaseMessageHandler handler = businessItem == null ? null : businessItem.getHandler();

        if (null == handler) {
            SDKLog.i(TAG, "processSendMessage not match handler, module=%s, type=%d", message.getModule(), message.getType());
            return rsp.onResponse(-1, "no match handler");
        }

        // Items with a positive version require the mycenter app at that version or newer: with
        // item version 120, an installed version 110 gives -4, and a missing app reads as version
        // 0 and gives -5. A version of 0 or below skips the check.
        if (businessItem.getVersion() > 0) {
            long code = channel.getVersionCode("com.huawei.mycenter");
            if (code == 0) {
                SDKLog.i(TAG, "processSendMessage no app, module=%s, type=%d", message.getModule(), message.getType());
                return rsp.onResponse(-5, "no install mycenter app");
            }
            if (code < businessItem.getVersion()) {
                SDKLog.i(TAG, "processSendMessage version low, module=%s, type=%d", message.getModule(), message.getType());
                return rsp.onResponse(-4, "mycenter app version low");
            }
        }

        try {
            // Init runs on every send, before each handleMessage, with the app context and the
            // channel; a false result ends the send with -3 and the handler is not called.
            if (!businessItem.init(getContext(), channel)) {
                String info = SDKLog.format("handler init failed, module=%s, type=%d",
                        message.getModule(), message.getType());
                SDKLog.i(TAG, info);
                rsp.onResponse(-3, info);
                return rsp;
            }

            SDKLog.d(TAG, "handleMessage module=%s, type=%d, tag=%s"
                    , message.getModule(), message.getType(), message.getTag());

            handler.handleMessage(message, rsp);
            if (!rsp.sendSuccess()) {
                SDKLog.i(TAG, "handleMessage module=%s, type=%d, tag=%s"
                        , message.getModule(), message.getType(), message.getTag());
            }
        } catch (Exception e) {
            // Any exception from init or handleMessage becomes -2 with the exception's simple
            // class name and the message keys, instead of propagating to the caller.
            String exMsg = SDKLog.format("handler init or handle exception %s, module=%s, type=%d, tag=%s",
                    e.getClass().getSimpleName(), message.getModule(), message.getType(), message.getTag());
            SDKLog.e(TAG, exMsg);
            rsp.onResponse(-2, exMsg);
        }

        return rsp;
    }

    @Override
    public <T extends BaseMessage> boolean sendMessage(T message, @Nullable IHandlerResponse callback,
                                                       IMiddleware<T> middleware) {
        // The callback is stored before validation, so even a rejected message replaces the one
        // channel.sendMessage uses. Only null and type 0 are rejected here; an empty module is
        // caught later in processSendMessage and reaches the callback as -9.
        responseCallback = callback;

        if (message == null || message.getType() == 0) {
            return false;
        }

        // True means only that the work was queued; the outcome arrives through the callback.
        getScheduler().execute(() -> sendWithMiddleware(middleware, message, callback));
        return true;
    }

    /**
     * Order on the scheduler thread: middleware sees the message first, then the synchronous send
     * runs and completes the response, then middleware sees the response, and only after that is
     * it posted to the main executor.
     */
    private void sendWithMiddleware(IMiddleware middleware, BaseMessage message, IHandlerResponse callback) {
        if (middleware != null) {
            middleware.onMessageSendBefore(message);
        }

        SDKLog.i(TAG, "sendMessage ...");
        SendResponse response = sendMessage(message);
        if (middleware != null) {
            middleware.onResponseBefore(response);
        }

        dispatchResponse(callback, response);
    }

    public MCenterAPIImpl(Context context, APIOptions options) {
        super(context, options);
    }

    @Override
    public boolean addParam(BaseMessage message) {
        // The data is stored under the message's param name, not its module, and only when that
        // name is non-empty and checkArgs passes.
        if (message == null || TextUtils.isEmpty(message.getParamName()) || !message.checkArgs()) {
            return false;
        }
        return channel.updateParam(message.getParamName(), message.getData());
    }

    @Override
    public void addParamListen(String module, IParamListener listener) {
        getParamMap().addListener(module, listener);
    }

    @Override
    public void removeParamListen(String module, IParamListener listener) {
        getParamMap().removeListener(module, listener);
    }
}
