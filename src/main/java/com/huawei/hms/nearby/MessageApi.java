package com.huawei.hms.nearby;

import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.nearby.message.GetOption;
import com.huawei.hms.nearby.message.Message;
import com.huawei.hms.nearby.message.MessageHandler;
import com.huawei.hms.nearby.message.PutOption;
import com.huawei.hms.nearby.message.StatusCallback;

/**
 * Nearby message calls, built by MessageApiFactory: publish and unpublish messages, subscribe to
 * them through a handler or a pending intent, and watch the engine's status.
 */
public interface MessageApi {
    void handleIntent(Intent intent, MessageHandler handler);

    Task<Void> getMessage(PendingIntent pendingIntent, GetOption option);

    Task<Void> getMessage(MessageHandler handler, GetOption option);

    Task<Void> unGetMessage(MessageHandler handler);

    Task<Void> unGetMessage(PendingIntent pendingIntent);

    Task<Void> putMessage(Message message, PutOption option);

    Task<Void> unPutMessage(Message message);

    Task<Void> registerStatusCallback(StatusCallback callback);

    Task<Void> unregisterStatusCallback(StatusCallback callback);
}
