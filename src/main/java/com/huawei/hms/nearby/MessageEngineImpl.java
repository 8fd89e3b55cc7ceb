/*
 * Implements the public message engine by checking arguments and forwarding them to a MessageApi
 * that MessageApiFactory builds from the given Context or Activity and MessageOption. Each
 * overload without an option calls the option-taking version with GetOption.DEFAULT or
 * PutOption.DEFAULT, so the checks live in one place. get and put use Preconditions.checkNotNull
 * on the target, the option and the option's policy before the engine sees anything. The unget,
 * unput and status-callback methods check only their single argument. Every Task returned comes
 * straight from the engine.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.internal.Preconditions;
import com.huawei.hms.nearby.message.GetOption;
import com.huawei.hms.nearby.message.Message;
import com.huawei.hms.nearby.message.MessageEngine;
import com.huawei.hms.nearby.message.MessageHandler;
import com.huawei.hms.nearby.message.MessageOption;
import com.huawei.hms.nearby.message.PutOption;
import com.huawei.hms.nearby.message.StatusCallback;

public final class MessageEngineImpl extends MessageEngine {
    /**
     * Set once by a constructor and used by every method. The two constructors differ only in
     * whether an Activity or a plain Context reaches the factory.
     */
    private MessageApi engine;

    public MessageEngineImpl(Context context, MessageOption messageOption) {
        Preconditions.checkNotNull(context);
        engine = MessageApiFactory.create(context, messageOption);
    }

    public MessageEngineImpl(Activity activity, MessageOption messageOption) {
        Preconditions.checkNotNull(activity);
        engine = MessageApiFactory.create(activity, messageOption);
    }

    @Override
    public Task<Void> get(PendingIntent pendingIntent) {
        // GetOption.DEFAULT still goes through the policy null check in the two-argument overload.
        return get(pendingIntent, GetOption.DEFAULT);
    }

    @Override
    public Task<Void> get(PendingIntent pendingIntent, GetOption getOption) {
        Preconditions.checkNotNull(pendingIntent);
        Preconditions.checkNotNull(getOption);
        // The policy is checked as well, so an option object whose getPolicy returns null fails
        // here rather than inside the engine.
        Preconditions.checkNotNull(getOption.getPolicy());
        return engine.getMessage(pendingIntent, getOption);
    }

    @Override
    public void handleIntent(Intent intent, MessageHandler messageHandler) {
        Preconditions.checkNotNull(intent);
        Preconditions.checkNotNull(messageHandler);
        // Returns nothing, so the only failures the caller can see here are the null checks or
        // exceptions thrown by the engine.
        engine.handleIntent(intent, messageHandler);
    }

    @Override
    public Task<Void> get(MessageHandler messageHandler) {
        return get(messageHandler, GetOption.DEFAULT);
    }

    @Override
    public Task<Void> get(MessageHandler messageHandler, GetOption getOption) {
        Preconditions.checkNotNull(messageHandler);
        Preconditions.checkNotNull(getOption);
        Preconditions.checkNotNull(getOption.getPolicy());
        return engine.getMessage(messageHandler, getOption);
    }

    @Override
    public Task<Void> put(Message message) {
        return put(message, PutOption.DEFAULT);
    }

    @Override
    public Task<Void> put(Message message, PutOption putOption) {
        Preconditions.checkNotNull(message);
        Preconditions.checkNotNull(putOption);
        Preconditions.checkNotNull(putOption.getPolicy());
        return engine.putMessage(message, putOption);
    }

    @Override
    public Task<Void> unget(PendingIntent pendingIntent) {
        Preconditions.checkNotNull(pendingIntent);
        // Only the PendingIntent is checked; unlike get, there is no option to validate.
        return engine.unGetMessage(pendingIntent);
    }

    @Override
    public Task<Void> unget(MessageHandler messageHandler) {
        Preconditions.checkNotNull(messageHandler);
        return engine.unGetMessage(messageHandler);
    }

    @Override
    public Task<Void> unput(Message message) {
        Preconditions.checkNotNull(message);
        return engine.unPutMessage(message);
    }

    @Override
    public Task<Void> registerStatusCallback(StatusCallback statusCallback) {
        Preconditions.checkNotNull(statusCallback);
        return engine.registerStatusCallback(statusCallback);
    }

    @Override
    public Task<Void> unregisterStatusCallback(StatusCallback statusCallback) {
        Preconditions.checkNotNull(statusCallback);
        return engine.unregisterStatusCallback(statusCallback);
    }
}
