/*
 * Publishes and subscribes to nearby messages, tracking each live publication and subscription in
 * the shared FrameworkEngine so repeated calls with the same Message, MessageHandler or
 * PendingIntent return a completed Task instead of sending again. Each public call first runs a
 * permission check that returns 0 on success or an error code, and a nonzero code becomes a failed
 * Task. Most calls then store a holder in the engine, build a request through fillRequest and send
 * it with doWrite. Subscriptions with a GetCallback get a main-thread timer that unsubscribes and
 * reports a timeout after the request's TTL. Intents delivered for PendingIntent subscriptions are
 * decoded in handleIntent and routed to ResponseDispatcher objects kept per request id.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.Api;
import com.huawei.hms.nearby.common.internal.AppPermissionChecker;
import com.huawei.hms.nearby.common.internal.Preconditions;
import com.huawei.hms.nearby.framework.internal.FrameworkEngine;
import com.huawei.hms.nearby.framework.internal.HandlerHolder;
import com.huawei.hms.nearby.framework.internal.MessageHolder;
import com.huawei.hms.nearby.framework.internal.PendingIntentHolder;
import com.huawei.hms.nearby.framework.internal.SafeIntent;
import com.huawei.hms.nearby.framework.internal.StatusCallbackRegistry;
import com.huawei.hms.nearby.message.GetCallback;
import com.huawei.hms.nearby.message.GetMessageRequest;
import com.huawei.hms.nearby.message.GetMessageResponse;
import com.huawei.hms.nearby.message.GetMsgPendingIntentRequest;
import com.huawei.hms.nearby.message.GetOption;
import com.huawei.hms.nearby.message.Message;
import com.huawei.hms.nearby.message.MessageHandler;
import com.huawei.hms.nearby.message.MessageOption;
import com.huawei.hms.nearby.message.MessagePicker;
import com.huawei.hms.nearby.message.PutMessageRequest;
import com.huawei.hms.nearby.message.PutOption;
import com.huawei.hms.nearby.message.ResponseDispatcher;
import com.huawei.hms.nearby.message.StatusCallback;
import com.huawei.hms.nearby.message.StopEngineRequest;
import com.huawei.hms.nearby.message.UnGetMessageRequest;
import com.huawei.hms.nearby.message.UnGetMsgPendingIntentRequest;
import com.huawei.hms.nearby.message.UnPutMessageRequest;

import java.util.concurrent.TimeUnit;

/**
 * MessageApiImpl
 */
public class MessageApiImpl extends NearbyBaseApi<MessageOption> implements MessageApi {
    private static final Api<MessageOption> MESSAGE_API = new Api<>("nearby.api");

    /**
     * Context used by every permission helper; it is an Activity only when the Activity
     * constructor was used, which is what checkActivity requires.
     */
    private Context context;
    /**
     * Options whose permissions are copied onto each put and get request.
     */
    private MessageOption option;
    /**
     * Engine instance from FrameworkEngine.getInstance that holds the message, handler and
     * pending-intent holders, callbacks and response dispatchers.
     */
    private FrameworkEngine engine;

    /**
     * constructor
     *
     * @param activity activity
     * @param option option
     */
    public MessageApiImpl(Activity activity, MessageOption option) {
        super(activity, MESSAGE_API, option);
        init(activity, option);
        // Only Activity-built instances register a lifecycle listener with the application,
        // handing it this instance.
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener(activity, this));
    }

    /**
     * constructor
     *
     * @param context context
     * @param option option
     */
    public MessageApiImpl(Context context, MessageOption option) {
        super(context, MESSAGE_API, option);
        init(context, option);
    }

    /**
     * Callbacks and pending-intent holders are cleared before the service is told to stop; mode 2
     * also drops the published message holders, so a later putMessage with the same Message is
     * sent again rather than treated as a duplicate.
     */
    public void stopEngine(int mode) {
        StopEngineRequest request = fillRequest(new StopEngineRequest(mode));

        // clean all callback and pending intent.
        engine.clearCallbacks();
        engine.clearPendingHolders();

        if (mode == 2) {
            engine.clearMessageHolders();
        }

        doWrite(new StopEngineApiCall(request));
        NearbyLogger.info("MessageApiImpl", "Activity onStop, clear all handler.");
    }

    @Override
    public void handleIntent(Intent intent, MessageHandler handler) {
        Preconditions.checkNotNull(intent);
        Preconditions.checkNotNull(handler);

        SafeIntent safeIntent = new SafeIntent(intent);

        // The request id, the JSON response and the JSON picker come from three string extras; the
        // response is parsed right away, the picker only when a dispatch happens.
        String pendingId = safeIntent.getStringExtra("neaby.onPendingRequestId");
        GetMessageResponse response = JsonUtils2.fromJson2(safeIntent.getStringExtra("neaby.onPendingMessage"),
                GetMessageResponse.class);

        String messagePickerJson = safeIntent.getStringExtra("neaby.onPendingMessagePicker");

        // Without both a request id and a parsed response nothing is dispatched; the parsed picker
        // is passed on as is.
        if (pendingId != null && response != null) {
            dispatchResponse(pendingId, response, JsonUtils2.fromJson2(messagePickerJson, MessagePicker.class),
                    handler);
        }
    }

    @Override
    public Task<Void> getMessage(PendingIntent pendingIntent, GetOption option) {
        // PendingIntent subscriptions only need the base permission check with flag 3 and work
        // from any Context.
        int errCode = checkBasePermission(context);
        if (errCode != 0) {
            return TaskUtils.failedTask(errCode);
        }
        Preconditions.checkNotNull(pendingIntent);
        Preconditions.checkNotNull(option);
        Preconditions.checkNotNull(option.getPolicy());

        // A PendingIntent that is already subscribed reports success without a new request; the
        // subscription limit is checked only on this path and fails with 8059.
        if (engine.getPendingHolder(pendingIntent, false) != null){
            return TaskUtils.completedTask();
        }
        if (engine.isLimitReached()){
            return TaskUtils.failedTask(8059);
        }
        // The holder is stored before the request exists so its session id can be written into it;
        // that id is what unGetByIntent later sends to cancel.
        PendingIntentHolder holder = new PendingIntentHolder();
        engine.putPendingHolder(pendingIntent, holder);

        GetMsgPendingIntentRequest request = fillRequest(new GetMsgPendingIntentRequest(option.getPolicy(), option.getPicker()));

        request.setPermission(this.option.getPermissions());

        holder.setRequestId(request.getSessionId());

        // On a rejected picker the holder is looked up with the true flag, the form unGetByIntent
        // uses to take it out, so the failed subscription does not stay registered when 8002 is
        // returned.
        if (!isPickerAllowed(request.getMessagePicker())){
            engine.getPendingHolder(pendingIntent, true);
            return TaskUtils.failedTask(8002);
        }

        // The timer is started before the write is sent and uses the request's TTL.
        scheduleTimeout(request.getTtlSeconds(), option.getCallback(), null, pendingIntent);

        return doWrite(new GetMsgPendingIntentApiCall(request, pendingIntent));
    }

    @Override
    public Task<Void> getMessage(MessageHandler handler, GetOption option) {
        // Handler subscriptions need an Activity context; any other Context fails with 8055 before
        // permissions are checked.
        int errCode = checkActivity(context);
        if (errCode != 0) {
            return TaskUtils.failedTask(errCode);
        }
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(option);
        Preconditions.checkNotNull(option.getPolicy());

        if (engine.getHandlerHolder(handler, false) != null){
            return TaskUtils.completedTask();
        }
        HandlerHolder holder = new HandlerHolder();
        engine.putHandlerHolder(handler, holder);

        GetMessageRequest request = fillRequest(new GetMessageRequest(
                option.getPolicy(), option.getPicker(), 0));

        request.setPermission(this.option.getPermissions());

        holder.setRequestId(request.getSessionId());

        if (!isPickerAllowed(request.getMessagePicker())){
            engine.getHandlerHolder(handler, true);
            return TaskUtils.failedTask(8002);
        }

        scheduleTimeout(request.getTtlSeconds(), option.getCallback(), handler, null);

        // The GetCallback and handler go with the call object; unlike the PendingIntent path, no
        // subscription limit is checked here.
        return doWrite(new GetMessageTaskApiCall(request, option.getCallback(), handler));
    }

    @Override
    public Task<Void> unGetMessage(MessageHandler handler) {
        int errCode = checkActivity(context);
        if (errCode != 0) {
            return TaskUtils.failedTask(errCode);
        }
        Preconditions.checkNotNull(handler);

        return unGetMessageByHandler(handler);
    }

    @Override
    public Task<Void> unGetMessage(PendingIntent pendingIntent) {
        int errCode = checkBasePermission(context);
        if (errCode != 0) {
            return TaskUtils.failedTask(errCode);
        }
        Preconditions.checkNotNull(pendingIntent);

        return unGetByIntent(pendingIntent);
    }

    @Override
    public Task<Void> unPutMessage(Message message) {
        int errCode = checkAll(context);
        if (errCode != 0) {
            return TaskUtils.failedTask(errCode);
        }
        Preconditions.checkNotNull(message);

        // Unpublishing a message that has no holder, because it was never published or its holder
        // was cleared, is a successful no-op.
        MessageHolder holder = engine.getMessageHolder(message);
        if (holder == null) {
            return TaskUtils.completedTask();
        }

        // The session id and timestamp stored at publish time identify what the service should
        // withdraw.
        UnPutMessageRequest request = fillRequest(new UnPutMessageRequest(message));
        request.setSessionId(holder.getSessionId());
        request.setTimestamp(holder.getTimestamp());

        // set to unpublishing
        holder.setState(3);
        return doWrite(new UnPutMessageApiCall(request));
    }

    @Override
    public Task<Void> putMessage(Message message, PutOption option) {
        // Publishing needs an Activity, then permission flag 4, then the nearby permission with
        // flag 0, checked in that order by checkAll.
        int errCode = checkAll(context);
        if (errCode != 0) {
            return TaskUtils.failedTask(errCode);
        }
        Preconditions.checkNotNull(message);
        Preconditions.checkNotNull(option);
        Preconditions.checkNotNull(option.getPolicy());

        // A Message that already has a holder is reported as published without sending again.
        if (engine.getMessageHolder(message) != null){
            return TaskUtils.completedTask();
        }
        MessageHolder holder = new MessageHolder();
        engine.putMessageHolder(message, holder);

        PutMessageRequest request = fillRequest(new PutMessageRequest(message, option.getPolicy()));

        request.setPermission(this.option.getPermissions());

        // set to publishing
        holder.setState(1);
        return doWrite(new PutMessageApiCall(request, option));
    }

    @Override
    public Task<Void> registerStatusCallback(StatusCallback callback) {
        Preconditions.checkNotNull(callback);
        // Registration runs on TaskUtils' background executor after a permission check with flag
        // 0, so a missing permission shows up as a failed Task.
        return TaskUtils.executeWithCheck(context, 0, () -> doRegisterStatus(callback));
    }

    private static Void doRegisterStatus(StatusCallback callback) throws Exception{
        StatusCallbackRegistry.getInstance().register(callback);
        return null;
    }

    @Override
    public Task<Void> unregisterStatusCallback(StatusCallback callback) {
        Preconditions.checkNotNull(callback);
        return TaskUtils.executeWithCheck(context, 0, () -> doUnregisterStatus(callback));
    }

    private static Void doUnregisterStatus(StatusCallback callback) throws Exception {
        StatusCallbackRegistry.getInstance().unregister(callback);
        return null;
    }

    /**
     * Looks up the handler's holder with the true flag and sends an unsubscribe for its stored
     * request id; an unknown handler gives a completed Task.
     */
    private Task<Void> unGetMessageByHandler(MessageHandler handler) {
        HandlerHolder holder = engine.getHandlerHolder(handler, true);
        if (holder == null) {
            return TaskUtils.completedTask();
        }

        UnGetMessageRequest request = fillRequest(new UnGetMessageRequest(holder.getRequestId()));

        return doWrite(new UnGetMessageApiCall(request));
    }

    private Task<Void> unGetByIntent(PendingIntent pendingIntent) {
        PendingIntentHolder holder = engine.getPendingHolder(pendingIntent, true);
        if (holder == null) {
            return TaskUtils.completedTask();
        }

        UnGetMsgPendingIntentRequest request = fillRequest(new UnGetMsgPendingIntentRequest(holder.getRequestId()));

        return doWrite(new UnGetMsgPendingIntentApiCall(request));
    }

    /**
     * Schedules the timeout for a get-message request.
     */
    private void scheduleTimeout(int ttlSeconds, GetCallback callback, MessageHandler handler,
        PendingIntent intent) {

        // With no callback no timer is set, so the subscription lasts until unGetMessage is
        // called.
        if (callback != null) {
            // The holders present when the timer is set are captured and compared with what the
            // engine holds when it fires; if the subscription was removed meanwhile the current
            // holder is null and the timeout still runs, and the unsubscribe it makes finds no
            // holder and completes without a request.
            HandlerHolder handlerHolder = handler != null ? engine.getHandlerHolder(handler, false) : null;
            PendingIntentHolder pendingHolder = intent != null ? engine.getPendingHolder(intent, false) : null;
            // The delay is the TTL converted to milliseconds, for example a TTL of 10 seconds
            // gives 10000 ms.
            MainThreadHandlerHelper.getInstance().postDelayed(() -> {
                HandlerHolder currentHandler = handler != null ? engine.getHandlerHolder(handler, false) : null;
                PendingIntentHolder currentPending = intent != null ? engine.getPendingHolder(intent, false) : null;
                // A newer subscription for the same handler or PendingIntent is left to its own timer.
                if ((currentHandler == null || currentHandler == handlerHolder)
                        && (currentPending == null || currentPending == pendingHolder)) {
                    onTimeout(handler, intent, callback);
                }
            }, TimeUnit.SECONDS.toMillis(ttlSeconds));
        }
    }

    /**
     * Returns 8055 for a non-Activity context, otherwise the base permission result.
     */
    private static int checkActivity(Context context) {
        if (!(context instanceof Activity)) {
            return 8055;
        }
        return checkBasePermission(context);
    }

    /**
     * Returns 0 on success, otherwise the checker's nonzero code for flag 3 unchanged.
     */
    private static int checkBasePermission(Context context) {
        int ret = AppPermissionChecker.checkPermission(context, 3);
        if (ret != 0) {
            return ret;
        }

        return 0;
    }

    /**
     * Flag 4 is checked first; if it passes, a failing nearby permission is reported as 8002
     * rather than the checker's own code.
     */
    private static int checkPermissionAndNetwork(Context context) {
        int ret = AppPermissionChecker.checkPermission(context, 4);
        if (ret != 0) {
            return ret;
        }
        ret = checkNearbyPermission(context);
        if (ret != 0) {
            return ret;
        }

        return 0;
    }

    private static int checkAll(Context context) {
        int errCode = checkActivity(context);
        if (errCode != 0) {
            return errCode;
        }
        int ret = checkPermissionAndNetwork(context);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    private static int checkNearbyPermission(Context context) {
        if (AppPermissionChecker.checkPermission(context, 0) != 0) {
            return 8002;
        }
        return 0;
    }

    /**
     * Permission flag 4 and the nearby permission are checked only for pickers that isValidPicker
     * accepts; any other picker is allowed without a check.
     */
    private boolean isPickerAllowed(MessagePicker picker) {
        if (isValidPicker(picker)) {
            int ret = checkPermissionAndNetwork(context);
            if (ret != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null picker counts as valid; a non-null one needs includeAll or a non-empty message type
     * list, so includeAll false with an empty type list returns false.
     */
    private boolean isValidPicker(MessagePicker picker) {
        if (picker != null) {
            return picker.getIncludeAll() || picker.getMsgType() != null && !picker.getMsgType().isEmpty();
        }
        return true;
    }

    private void init(Context context, MessageOption option) {
        this.context = context;
        this.option = option;
        this.engine = FrameworkEngine.getInstance();
    }

    /**
     * Both kinds of subscription are cancelled before the callback runs; callback is not null here
     * because scheduleTimeout only schedules when it is non-null.
     */
    private void onTimeout(MessageHandler messageHandler, PendingIntent pendingIntent, GetCallback callback) {
        if (messageHandler != null) {
            unGetMessageByHandler(messageHandler);
        }
        if (pendingIntent != null) {
            unGetByIntent(pendingIntent);
        }
        callback.onTimeout();
    }

    private void dispatchResponse(String pendingId, GetMessageResponse response,
            MessagePicker messagePicker, MessageHandler handler) {
        if (response == null) {
            return;
        }
        int type = response.getType();
        // Only response types 5, 4 and 2 go on; any other type returns before a dispatcher is
        // looked up or created.
        if (type != 5 &&
                type != 4 &&
                type != 2) {
            return;
        }

        // Dispatchers are kept per request id; the first intent for an id creates one bound to the
        // handler passed then, and later intents for that id reuse it with that first handler.
        ResponseDispatcher responseDispatcher = engine.getResponseDispatcher(pendingId);

        if (responseDispatcher == null) {
            responseDispatcher = new ResponseDispatcher(handler);
            engine.putResponseDispatcher(pendingId, responseDispatcher);
        }

        NearbyLogger.info("MessageApiImpl", "isNeedAppMessage:"+ MessagePickerUtil.isNeedAppMessage(messagePicker)
                + " -->>isNeedBeaconMessage:"+MessagePickerUtil.isNeedBeaconMessage(messagePicker)
                + " -->>isNeedIBeacon:"+MessagePickerUtil.isNeedIBeacon(messagePicker)
                + " -->>isNeedEddystone:"+MessagePickerUtil.isNeedEddystone(messagePicker));

        // Each type is delivered only if the picker asks for it, and type 4 also needs iBeacon
        // data in the response.
        switch (type) {
            case 4:
                if (MessagePickerUtil.isNeedIBeacon(messagePicker)
                        && response.getIBeaconData() != null) {
                    responseDispatcher.dispatchIBeacon(response);
                }
                break;
            case 2:
                if (MessagePickerUtil.isNeedBeaconMessage(messagePicker)) {
                    responseDispatcher.dispatchBeaconMessage(response);
                }
                break;
            case 5:
                if (MessagePickerUtil.isNeedEddystone(messagePicker)) {
                    responseDispatcher.dispatchEddystone(response);
                }
                break;
            default:
                NearbyLogger.info("MessageApiImpl", "other type, no action.");
                break;
        }
    }

    @Override
    public int getApiLevel() {
        // Returns the apiLevel field inherited from the base class.
        return apiLevel;
    }
}
