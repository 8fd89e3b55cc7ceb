/*
 * Keeps one bound connection to a remote AIDL service and runs all work on a named background
 * HandlerThread. enqueue and unbind post to that thread. runOrQueue then runs a task at once when
 * a binder exists, queues it while a bind is in progress, or starts bindService. On connect, only
 * two package/class pairs are accepted; the binder is converted on the handler thread, linked to a
 * death recipient, and the queue is drained in order. A bind failure fails the holder of every
 * queued task that has one.
 */
package com.huawei.hms.feature.dynamic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hms.feature.model.CommonInstallException;
import com.huawei.hms.feature.tasks.FeatureTaskHolder;
import com.huawei.hms.feature.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RemoteConnector<T extends IInterface> {
    private static final String TAG = "LocalApk-" + RemoteConnector.class.getSimpleName();

    /**
     * Static and keyed by thread name, so connectors built with the same name share one
     * HandlerThread and one ordered queue. FeatureInstallClient always passes the same name, so
     * all of its clients share that thread.
     */
    private static final Map<String, Handler> handlerCache = Collections.synchronizedMap(new HashMap<String, Handler>());

    /**
     * Converted service proxy; null means no usable connection. It is set on connect and cleared
     * by unbind, disconnect, binding failure and binder death.
     */
    private T binder;

    private BinderConverter<T> converter;

    private ServiceConnection serviceConnection;

    private String threadName;

    /**
     * True from bindService until the connect or failure outcome; while it is set, new tasks wait
     * in pendingTasks instead of starting another bind.
     */
    private boolean binding;

    /**
     * Tasks waiting for the bind in progress. They run in order on connect, or each one that has a
     * holder is failed with CommonInstallException on failure.
     */
    private List<FeatureTaskRunnable> pendingTasks = new ArrayList<FeatureTaskRunnable>();

    private Context context;

    private Intent bindIntent;

    /**
     * When the remote process dies, drops the binder and connection, so the next runOrQueue sees
     * no binder and binds again.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            RemoteConnector.this.binder = null;
            RemoteConnector.this.serviceConnection = null;
        }
    };

    public RemoteConnector(Context context, String threadName, Intent intent, BinderConverter<T> converter) {
        this.context = context;
        binding = false;
        this.threadName = threadName;
        this.bindIntent = intent;
        this.converter = converter;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Under the map lock, creates and starts a background-priority HandlerThread for threadName
     * the first time the name is seen and caches a Handler on its looper; later calls return the
     * cached handler.
     */
    private Handler obtainHandler() {
        synchronized (handlerCache) {
            if (!handlerCache.containsKey(this.threadName)) {
                HandlerThread handlerThread = new HandlerThread(this.threadName, Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                handlerCache.put(this.threadName, new Handler(handlerThread.getLooper()));
            }

            return handlerCache.get(this.threadName);
        }
    }

    public static Context getContext(RemoteConnector instance) {
        return instance.context;
    }

    public static BinderConverter getConverter(RemoteConnector instance) {
        return instance.converter;
    }

    public static ServiceConnection getServiceConnection(RemoteConnector instance) {
        return instance.serviceConnection;
    }

    /**
     * A binder already cleared by death or unbind shows up as a NullPointerException, which is
     * only logged.
     */
    private void unlinkFromDeath() {
        Logger.i(TAG, "begin unlinking to death");

        try {
            this.binder.asBinder().unlinkToDeath(this.deathRecipient, 0);
        } catch (NullPointerException e) {
            Logger.w(TAG, "unlink to death NullPointer Exception ");
        } catch (Exception e) {
            Logger.w(TAG, "unlink to death exception");
        }

    }

    public static Handler getHandler(RemoteConnector instance) {
        return instance.obtainHandler();
    }

    /**
     * Posted, so it runs after tasks already enqueued. It does nothing when no binder is held;
     * otherwise it unbinds the stored connection and resets the binder, connection and flag, so
     * the next task binds again.
     */
    public final void unbind() {
        this.postToHandler(new FeatureTaskRunnable() {
            public void execute() {
                if (RemoteConnector.this.binder != null) {
                    Logger.i(TAG, "forget");
                    RemoteConnector.getContext(RemoteConnector.this).unbindService(RemoteConnector.getServiceConnection(RemoteConnector.this));
                    RemoteConnector.this.binding = false;
                    RemoteConnector.this.binder = null;
                    RemoteConnector.this.serviceConnection = null;
                }
            }
        });
    }

    public static IInterface getBinder(RemoteConnector instance) {
        return instance.binder;
    }

    public static void unlinkDeath(RemoteConnector instance) {
        instance.unlinkFromDeath();
    }

    /**
     * Returns the current proxy or null; tasks read it on the handler thread after runOrQueue or
     * the connect drain found it set.
     */
    public final T getService() {
        return this.binder;
    }

    public static IInterface setBinder(RemoteConnector instance, IInterface binder) {
        instance.binder = binder;
        return binder;
    }

    /**
     * Reached on the handler thread through enqueue. Example: with nothing bound, the first of two
     * tasks starts the bind and becomes the first pending task; the second sees binding set and
     * queues; both run in order once connected.
     */
    private void runOrQueue(FeatureTaskRunnable task) {
        if (this.binding) {
            Logger.i(TAG, "Waiting to bind to the service.");
            this.pendingTasks.add(task);
            return;
        }
        if (this.binder != null) {
            task.run();
        } else {
            this.bindService(task);
        }
    }

    /**
     * A RemoteException here, raised when the remote side has already died, is logged and the
     * binder is kept.
     */
    private void linkDeath() {
        Logger.i(TAG, "begin linking to death...");

        try {
            this.binder.asBinder().linkToDeath(this.deathRecipient, 0);
        } catch (RemoteException e) {
            Logger.w(TAG, "Linking to death failed");
        }

    }

    /**
     * Tasks without a holder are dropped with no notice, and the queue is emptied so a later bind
     * starts fresh.
     */
    private void notifyBindFailed() {
        this.binding = false;
        Logger.w(TAG, "Failed binding to the service.begin notify fail");
        Iterator it = this.pendingTasks.iterator();

        while (it.hasNext()) {
            FeatureTaskRunnable task = (FeatureTaskRunnable)it.next();
            FeatureTaskHolder<?> holder = task.getHolder();
            if (holder != null) {
                holder.notifyFailure(new CommonInstallException());
            }
        }

        this.pendingTasks.clear();
    }

    /**
     * Always posts, so callers on any thread return at once and tasks start one at a time in
     * posting order.
     */
    public final void enqueue(FeatureTaskRunnable task) {
        Logger.i(TAG, "fire");
        this.postToHandler(new FeatureTaskRunnable() {
            public void execute() {
                RemoteConnector.this.runOrQueue(task);
            }
        });
    }

    public static void runOrQueue(RemoteConnector instance, FeatureTaskRunnable task) {
        instance.runOrQueue(task);
    }

    private static final String DYNAMIC_CORE_SERVICE_CLASS = "com.huawei.appgallery.dynamiccore.service.DynamicCoreService";

    private static final String HWOUC_SERVICE_CLASS = "com.huawei.hwouc.cloudrom.CloudRomExtService";

    /**
     * Marks the bind as in progress, queues the task, creates a new ServiceConnection and binds
     * with auto-create. A false return or a thrown exception fails the whole queue at once; a true
     * return only means the bind was accepted, and the queue drains later in onServiceConnected.
     */
    private void bindService(FeatureTaskRunnable task) {
        Logger.i(TAG, "Begin binding to the service.");
        this.binding = true;
        this.pendingTasks.add(task);
        this.serviceConnection = new ServiceConnection() {
            // ServiceConnection callbacks arrive on the main thread, so the failure is posted back
            // to the handler thread, which is where pendingTasks is drained.
            public void onBindingDied(ComponentName componentName) {
                Logger.w(getTag(), "onBindingDied");

                try {
                    RemoteConnector.getContext(RemoteConnector.this).unbindService(this);
                    binding = false;
                    binder = null;
                } catch (Exception e) {
                    Logger.w(getTag(), "onBindingDied exception");
                }
                postBindFailed();

            }

            // The service returned no binder; handled the same way as a dead binding: unbind,
            // reset the state and fail the queue.
            public void onNullBinding(ComponentName componentName) {
                Logger.w(getTag(), "onNullBinding");

                try {
                    RemoteConnector.getContext(RemoteConnector.this).unbindService(this);
                    binding = false;
                    binder = null;
                } catch (Exception e) {
                    Logger.w(getTag(), "onNullBinding exception");
                }
                postBindFailed();

            }

            public void onServiceConnected(ComponentName componentName, final IBinder binder) {
                Logger.i(getTag(), "onServiceConnected");
                // A component that fails the check is unbound and the waiting tasks are failed.
                // No binder is stored.
                if (!isTrustedService(componentName)) {
                    Logger.w(getTag(), "onServiceConnected successed,but check permission failed ,componentName : " + componentName);
                    try {
                        RemoteConnector.getContext(RemoteConnector.this).unbindService(this);
                    } catch (Exception e) {
                        Logger.w(getTag(), "unbind unchecked service exception");
                    }
                    postBindFailed();
                    return;
                }
                Logger.i(getTag(), "onServiceConnected successed , check permission successed");


                // Conversion, death linking and draining are posted so they do not interleave with
                // runOrQueue; tasks enqueued before this runs still see binding set and join the
                // queue.
                RemoteConnector.getHandler(RemoteConnector.this).post(new Runnable() {
                    public void run() {
                        RemoteConnector.this.binder = (T)RemoteConnector.getConverter(RemoteConnector.this).convert(binder);
                        RemoteConnector.linkDeath(RemoteConnector.this);
                        binding = false;

                        FeatureTaskRunnable runnable;
                        // The next task is fetched in the loop body and run in the update clause,
                        // so each queued task runs once, in the order it was added.
                        for (Iterator it = pendingTasks.iterator(); it.hasNext(); runnable.run()) {
                            runnable = (FeatureTaskRunnable)it.next();
                        }

                        // Emptied after every task has run, so the next bind starts with an empty
                        // queue.
                        pendingTasks.clear();
                    }
                });
            }

            // Nothing queued is failed here; the binder and flag are cleared, so the next
            // runOrQueue starts a new bind.
            public void onServiceDisconnected(ComponentName componentName) {
                Logger.w(getTag(), "onServiceDisconnected");
                RemoteConnector.unlinkDeath(RemoteConnector.this);
                try {
                    RemoteConnector.getContext(RemoteConnector.this).unbindService(this);
                } catch (Exception e) {
                    Logger.w(getTag(), "onServiceDisconnected exception");
                }
                binder = null;
                binding = false;
            }
        };
        boolean bindService;
        try {
            bindService = this.context.bindService(this.bindIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.w(TAG, "bind service exception");
            bindService = false;
        }
        if (!bindService) {
            this.notifyBindFailed();
        } else {
            Logger.i(TAG, "Binding to the service  success");
        }

    }

    private void postToHandler(Runnable task) {
        this.obtainHandler().post(task);
    }

    /**
     * Lets main-thread connection callbacks fail the queue on the handler thread.
     */
    private void postBindFailed() {
        this.postToHandler(new Runnable() {
            public void run() {
                RemoteConnector.this.notifyBindFailed();
            }
        });
    }

    /**
     * Accepts a component only when both package and class match one of two pairs: the current
     * marketPackageName with the dynamic core service class, or the updater package with its
     * service class. Any other component is rejected, even though the bind intent resolved to it.
     */
    private boolean isTrustedService(ComponentName componentName) {
        if (TextUtils.equals(componentName.getPackageName(), FeatureInstallClient.getMarketPackageName()) && TextUtils.equals(componentName.getClassName(), DYNAMIC_CORE_SERVICE_CLASS)) {
            return true;
        }
        if (TextUtils.equals(componentName.getPackageName(), "com.huawei.android.hwouc") && TextUtils.equals(componentName.getClassName(), HWOUC_SERVICE_CLASS)) {
            return true;
        }
        return false;
    }

    public static boolean isTrustedService(RemoteConnector instance, ComponentName componentName) {
        return instance.isTrustedService(componentName);
    }

    public static void linkDeath(RemoteConnector instance) {
        instance.linkDeath();
    }

    public static boolean setBinding(RemoteConnector instance, boolean binding) {
        instance.binding = binding;
        return binding;
    }

    public static List getPendingTasks(RemoteConnector instance) {
        return instance.pendingTasks;
    }

    public static ServiceConnection setServiceConnection(RemoteConnector instance, ServiceConnection serviceConnection) {
        instance.serviceConnection = serviceConnection;
        return serviceConnection;
    }
}
