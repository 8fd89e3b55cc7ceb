package com.huawei.wallet.logic.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Listens for the account service's broadcasts (account removed, name changed, head picture
 * changed) and hands each to the one registered callback. A receiver declared in the manifest
 * hands its intents on through p.
 */
public final class AccountReceiveManager {
    public static final String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    public static final String ACTION_ACCOUNT_NAME_CHANGE = "com.huawei.hwid.ACTION_ACCOUNTNAME_CHANGE";

    public static final String ACTION_HEAD_PIC_CHANGE = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";

    private static final String TAG = "AccountReceiveManager";

    private static final AccountReceiveManager INSTANCE = new AccountReceiveManager();

    private volatile AccountReceiveCallback callback;

    private BroadcastReceiver receiver;

    private Context registeredContext;

    public static AccountReceiveManager getInstance() {
        return INSTANCE;
    }

    /**
     * Hands an account broadcast to the registered callback; other actions are ignored.
     */
    public static void p(Intent intent) {
        AccountReceiveCallback target = INSTANCE.callback;
        if (intent == null || target == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_REMOVE_ACCOUNT.equals(action)) {
            target.onReceiveAccountRemoved();
        } else if (ACTION_ACCOUNT_NAME_CHANGE.equals(action)) {
            target.onReceiveAccountNameChanged();
        } else if (ACTION_HEAD_PIC_CHANGE.equals(action)) {
            target.onReceiveAccountHeadChanged();
        }
    }

    /**
     * A later call replaces the callback; the receiver is registered once.
     */
    public synchronized void registerReceiver(Context context, AccountReceiveCallback accountCallback) {
        callback = accountCallback;
        if (receiver != null || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_ACCOUNT_NAME_CHANGE);
        filter.addAction(ACTION_HEAD_PIC_CHANGE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                p(intent);
            }
        };
        registeredContext = context.getApplicationContext();
        registeredContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        LogC.info(TAG, "account receiver registered");
    }

    public synchronized void unregisterReceiver() {
        callback = null;
        if (receiver == null) {
            return;
        }
        try {
            registeredContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "unregisterReceiver: not registered");
        }
        receiver = null;
        registeredContext = null;
    }

    public synchronized boolean isRegistered() {
        return receiver != null;
    }
}
