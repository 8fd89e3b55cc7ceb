/*
 * Binds to a remote service named by package and class, and turns Android's asynchronous
 * connection callbacks into one blocking call. bindService starts the bind, arms a two-second
 * timer, then waits on the shared lock. The wait ends with true once the connection callback
 * stores the interface. It ends with false on timeout, null binding or interruption. Every
 * callback and the timer task change service, bound and timedOut under that same lock and then
 * notify all waiters, so the waiting thread rechecks state after each wake. A death recipient
 * linked on connect clears the interface when the remote process dies, so the next bindService
 * binds again.
 */
package com.huawei.wallet.ble.bind;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.wallet.ble.service.IBleWalletService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定指定包名和类名提供的IBleWalletService
 */
public class BindService {
    public static final String TAG = "BindService";

    /**
     * Holds the pending timeout. scheduleTimeout replaces it, and any callback that ends the wait
     * cancels it.
     */
    public Timer timer;

    /**
     * 2000 ms, used both as the timer delay and as the bound of each lock.wait pass.
     */
    public static final long BIND_TIMEOUT_MS = 2 * 1000;

    /**
     * Monitor shared by the callbacks, the timer task and the waiting thread. The constructor sets
     * it to the class name string.
     */
    public final String lock;

    public Context context;

    public String serviceClassName;

    public String packageName;

    /**
     * Null means not connected, and that is the condition the wait loop in bindService tests.
     */
    public IBleWalletService service;

    /**
     * Set only by onServiceConnected. It is cleared by a null binding, a disconnect, a timeout and
     * unbindService.
     */
    public boolean bound = false;

    /**
     * Raised by the timer or a null binding. bindService resets it before each new wait.
     */
    public boolean timedOut = false;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        // Cancels the timer first, so a late timeout cannot wipe the interface that is about to be
        // stored.
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i(TAG, "onServiceConnected ");
            if (timer != null) {
                timer.cancel();
            }
            synchronized (lock) {
                BindService.this.service = IBleWalletService.Stub.asInterface(service);
                BindService.this.bound = true;

                // 通知调用线程，Service已经连接
                lock.notifyAll();

                try {
                    // If linking fails it is only logged. The connection is still returned, but a
                    // later death will not clear it.
                    service.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    Log.e(TAG, "linkToDeath get RemoteException");
                }
            }
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.i(TAG, "onNullBinding");
            if (timer != null) {
                timer.cancel();
            }

            synchronized (lock) {
                service = null;
                bound = false;
                timedOut = true;

                // 通知等待线程，绑定失败
                lock.notifyAll();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, "onServiceDisconnected");
            if (timer != null) {
                timer.cancel();
            }
            synchronized (lock) {
                if (service != null) {
                    // Unlinks the recipient from the old binder before dropping the reference to
                    // it.
                    service.asBinder().unlinkToDeath(deathRecipient, 0);
                    service = null;
                    bound = false;
                }

                // 通知等待线程，Service已经断开
                lock.notifyAll();
            }
        }
    };

    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.i(TAG, "binderDied");
            if (timer != null) {
                timer.cancel();
            }
            synchronized (lock) {
                if (service != null) {
                    service.asBinder().unlinkToDeath(this, 0);
                    service = null;
                }

                // 通知等待线程，Service已经断开
                lock.notifyAll();
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context          上下文
     * @param className        类名
     * @param packageName      包名
     */
    public BindService(Context context, String className, String packageName) {
        this.lock = className;
        this.context = context;
        this.serviceClassName = className;
        this.packageName = packageName;
    }

    /**
     * 绑定Service
     *
     * @return 绑定是否成功
     */
    public boolean bindService() {
        // The fast path needs both flags, because a death or a disconnect clears service without
        // always clearing bound.
        Log.i(TAG, "bindHmsPassService enter, isBindHmsPassService:" + bound);

        if (bound && service != null) {
            return true;
        }

        // Resets the flag before taking the lock, so a flag left over from an earlier timeout does
        // not end this wait at once.
        timedOut = false;

        synchronized (lock) {
            try {
                // A new bind starts only when no interface is held. If service is set while bound
                // is false, the loop below is skipped and true is returned.
                if (service == null) {
                    Log.i(TAG, "bindHmsPassService begin to bind HmsPass service");
                    Intent intent = new Intent();
                    intent.setClassName(packageName, serviceClassName);
                    // A component that cannot be resolved throws IllegalArgumentException, which
                    // is caught below as failure.
                    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    scheduleTimeout();
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "setPackage IllegalArgumentException");
                return false;
            }

            // Loops because a notify can also come from a disconnect or a death. It exits only
            // when a service is set, timedOut is raised or the thread is interrupted.
            while (service == null) {
                try {
                    Log.i(TAG, "bindHmsPassService iBleWalletService is null, lock.wait()");
                    // 阻塞当前线程，直到Service已经连接为止
                    lock.wait(BIND_TIMEOUT_MS);

                    if (timedOut) {
                        // Withdraws the bind request made above before reporting failure.
                        context.unbindService(serviceConnection);
                        if (timer != null) {
                            timer.cancel();
                        }
                        Log.e(TAG, "bindHmsPassService returns null");
                        return false;
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "bindHmsPassService InterruptedException");
                    // Restores the interrupt flag so callers can still see the interruption.
                    Thread.currentThread().interrupt();
                    if (timer != null) {
                        timer.cancel();
                    }
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * 断开连接
     */
    public void unbindService() {
        Log.i(TAG, "disconnectHmsPassService enter");
        // After a timeout or a null binding, bound is already false, so nothing is unbound here.
        if (bound) {
            Log.i(TAG, "disconnectHmsPassService isBindHmsPassService ");
            context.unbindService(serviceConnection);
            bound = false;
        }
    }

    /**
     * 获取IBleWalletService对象
     *
     * @return 连接对象
     */
    public IBleWalletService getWalletService() {
        // Can be null after a disconnect or a death, even if bindService returned true earlier.
        return service;
    }

    /**
     * Cancels any earlier timer, so only one timeout is pending. The task runs on the timer's own
     * thread and clears state under the lock, the same way a null binding does.
     */
    public final void scheduleTimeout() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (lock) {
                    Log.i(TAG, "bindHmsPassService out time");
                    service = null;
                    bound = false;
                    timedOut = true;

                    // 通知等待线程，绑定超时
                    lock.notifyAll();
                }
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(task, BIND_TIMEOUT_MS);
    }
}
