/*
 * Lets many receivers share one system-registered BroadcastReceiver. Callers add a receiver with
 * its IntentFilter. The first addition registers a single ActionReceiver for screen on, screen
 * off, user present and connectivity changes, and removing the last entry unregisters it. Each
 * incoming broadcast is dispatched on a ThreadUtils worker to every stored receiver whose filter
 * matches the action. All map changes and register/unregister steps run as tasks posted to
 * ThreadUtils, not on the caller's thread.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于BroadcastReceiver的封装，以便单一BroadcastReceiver去负责接收多种广播。
 */
public class BroadcastManager {
    /**
     * 实例化使用的锁变量
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * BroadcastManager的实例
     */
    private static BroadcastManager instance;

    /**
     * 上下文
     */
    private Context context;

    /**
     * Maps each caller's receiver to its filter. It is changed only inside runnables posted by
     * addReceiver and removeReceiver.
     */
    private Map<BroadcastReceiver, IntentFilter> receivers = new HashMap<>();

    /**
     * 实际注册到系统的广播接收者
     */
    private BroadcastReceiver actionReceiver;

    /**
     * 获取BroadcastManager的实例
     */
    public static BroadcastManager getInstance() {
        // Returns null until getInstance(Context) has created the instance.
        return instance;
    }

    /**
     * 获取BroadcastManager的实例
     */
    public static BroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new BroadcastManager(context);
            }
            return instance;
        }
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 移除 接收者
     */
    public void removeReceiver(final BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        // Removal happens later on a ThreadUtils worker. When it empties the map, the shared
        // system receiver is unregistered too.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                receivers.remove(receiver);
                if (receivers.isEmpty()) {
                    unregisterReceiver();
                }
            }
        });
    }

    /**
     * 添加 广播接收者
     */
    public void addReceiver(final BroadcastReceiver receiver, final IntentFilter filter) {
        if (receiver == null) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The empty check runs before the put, so only the first receiver triggers
                // registration; a duplicate key just replaces its filter.
                if (receivers.isEmpty()) {
                    registerReceiver();
                }
                receivers.put(receiver, filter);
            }
        });
    }

    /**
     * 私有构造方法
     */
    private BroadcastManager(Context cxt) {
        // cxt must not be null, because getApplicationContext is called on it directly.
        context = cxt.getApplicationContext();
    }

    /**
     * 注册监听
     */
    private void registerReceiver() {
        ThreadUtils.execute(new Runnable() {
            public void run() {
                // 先进行反注册
                if (actionReceiver != null) {
                    // Unregistering any existing ActionReceiver first keeps at most one registered
                    // with the system.
                    unregisterReceiver();
                }

                // 然后重新注册
                actionReceiver = new ActionReceiver();
                IntentFilter filter = new IntentFilter();
                // Only these four actions reach the system receiver, so a stored filter that
                // matches nothing else is never triggered.
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (context != null) {
                    ReceiverUtils.registerReceiver(context, actionReceiver, filter);
                }
            }
        });

    }

    /**
     * 取消监听
     */
    private void unregisterReceiver() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (actionReceiver == null) {
                    return;
                }

                if (context != null) {
                    context.unregisterReceiver(actionReceiver);
                }
                // Cleared after unregistering so a repeated unregister call returns at the null
                // check.
                actionReceiver = null;
            }
        });

    }

    /**
     * 广播接收者，接收广播，并转向业务代码
     */
    public class ActionReceiver extends BroadcastReceiver {
        private ActionReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(final Context context, final Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if (intent == null) {
                return;
            }
            // Dispatch leaves the system's broadcast thread; for example a SCREEN_OFF intent
            // reaches only entries whose filter includes SCREEN_OFF, and entries with a null
            // filter are skipped.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    String action = intent.getAction();
                    for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
                        BroadcastReceiver bReceiver = entry.getKey();
                        IntentFilter filter = entry.getValue();
                        if ((filter != null) && filter.matchAction(action)) {
                            bReceiver.onReceive(context, intent);
                        }
                    }
                }
            });

        }
    }

}
