/*
 * Stand-in for the nearby message engine's public face.
 */
package com.huawei.hms.nearby.message;

import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;

public abstract class MessageEngine {
    public abstract Task<Void> get(PendingIntent pendingIntent);

    public abstract Task<Void> get(PendingIntent pendingIntent, GetOption option);

    public abstract void handleIntent(Intent intent, MessageHandler handler);

    public abstract Task<Void> get(MessageHandler handler);

    public abstract Task<Void> get(MessageHandler handler, GetOption option);

    public abstract Task<Void> put(Message message);

    public abstract Task<Void> put(Message message, PutOption option);

    public abstract Task<Void> unget(PendingIntent pendingIntent);

    public abstract Task<Void> unget(MessageHandler handler);

    public abstract Task<Void> unput(Message message);

    public abstract Task<Void> registerStatusCallback(StatusCallback callback);

    public abstract Task<Void> unregisterStatusCallback(StatusCallback callback);
}
