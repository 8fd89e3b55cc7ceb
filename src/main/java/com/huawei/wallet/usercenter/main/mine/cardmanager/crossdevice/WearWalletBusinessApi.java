/*
 * Binds on demand to a service that the health package exports under a fixed action. Over the
 * IWearWalletBusinessService binder it forwards an integer command plus extra text, and outcomes
 * reach the caller's ISendCrossDeviceCallBack. One process-wide instance from getInstance shares
 * the binder, the connection and a background handler thread. sendCommondToRemoteService cancels
 * any pending unbind and sends directly if a binder is held, otherwise it binds first on a pool
 * thread; either way it schedules an unbind one minute later, so the connection lives only while
 * commands keep arriving. Binding blocks a pool thread on a latch, which onServiceConnected
 * releases once the health package passes a validity check. The Activity-facing variants first
 * check the wearable's online state, and one also checks the network, showing dialogs instead of
 * sending when a check fails.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageDialog;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.util.CallerCheckUtil;
import com.huawei.wallet.walletmain.R;
import com.huawei.wear.wallet.ISendCrossDeviceCallBack;
import com.huawei.wear.wallet.IWearWalletBusinessService;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WearWalletBusinessApi {
    /**
     * Delay between a send and the dropping of the connection; each new send removes the pending
     * unbind, so the timer restarts from the latest command.
     */
    private static final long UNBIND_DELAY_MS = 60000;

    private static final String HEALTH_PACKAGE = "com.huawei.health";

    private static final String OPEN_BUSINESS_ACTION = "com.huawei.wear.wallet.action.OPEN_BUSINESS";

    private static final String TAG = "WearWalletBusinessApi";

    private static final int MSG_UNBIND = 1;

    /**
     * Guards bindRemoteHealthService and unBindRemoteHealthService, so a bind and an unbind never
     * run at the same time.
     */
    private static final Object BIND_LOCK = new Object();

    /**
     * Guards publishing or clearing the binder together with the latch countdown in the connection
     * callbacks.
     */
    private static final Object CONNECTION_LOCK = new Object();

    private static final Object INSTANCE_LOCK = new Object();

    /**
     * Guards creation of the handler thread and the posting and removal of unbind messages.
     */
    private static final Object HANDLER_LOCK = new Object();

    private static volatile WearWalletBusinessApi instance;

    private Context context;

    /**
     * Decides which failure text reportBindFailure sends; it is set after validation passes and
     * cleared when the service returns a null binding.
     */
    private boolean pluginBound;

    private Handler handler;

    private HandlerThread handlerThread;

    private IWearWalletBusinessService remoteService;

    /**
     * Created by each blocking bind attempt and counted down once a validated binder is stored,
     * which wakes the waiting thread before its timeout.
     */
    private CountDownLatch connectedLatch;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onNullBinding(ComponentName componentName) {
            LogC.info(TAG, "onNullBinding");
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                LogC.e(TAG, "service not register");
            }
            pluginBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogC.info(TAG, "onServiceConnected");
            // Binders from any other package are ignored, leaving remoteService null so the
            // waiting bind runs to its timeout.
            if (!HEALTH_PACKAGE.equals(name.getPackageName())) {
                LogC.info(TAG, "onServiceConnected return not health");
                return;
            }
            // The package check runs on a pool thread instead of the thread that delivered this
            // callback, and the binder is published and the latch released only after the check
            // passes.
            ThreadPoolFactory.execute(
                    10010,
                    TAG,
                    "checkHealthValid",
                    new WalletRunnable() {
                        @Override
                        public void run() {
                            if (!CallerCheckUtil.isPackageValid(HEALTH_PACKAGE)) {
                                LogC.info(TAG, "onServiceConnected return not valid");
                                unBindRemoteHealthService();
                                return;
                            }
                            LogC.info(TAG, "onServiceConnected pass for health");
                            pluginBound = true;
                            synchronized (CONNECTION_LOCK) {
                                remoteService = IWearWalletBusinessService.Stub.asInterface(service);
                                if (connectedLatch != null) {
                                    LogC.info(TAG, "countDown");
                                    connectedLatch.countDown();
                                }
                            }
                        }
                    });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogC.info(TAG, "onServiceDisconnected");
            pluginBound = true;
            // Clearing the binder makes the next send bind again instead of calling a dead
            // service.
            synchronized (CONNECTION_LOCK) {
                remoteService = null;
            }
        }
    };

    public WearWalletBusinessApi(Context context) {
        // Keeps the application context so the binding is not tied to the lifetime of whichever
        // Activity created the instance.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked lazy singleton: the Context from the first call is kept and later arguments
     * are ignored.
     */
    public static WearWalletBusinessApi getInstance(Context context) {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new WearWalletBusinessApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * Starts a dedicated looper thread whose only job is to run delayed MSG_UNBIND messages; its
     * caller holds HANDLER_LOCK.
     */
    private void initHandlerThread() {
        LogC.info(TAG, "initHandlerThread");
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler =
                new Handler(handlerThread.getLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case MSG_UNBIND:
                                unBindRemoteHealthService();
                                break;
                            default:
                                break;
                        }
                    }
                };
    }

    /**
     * True when at least one service matches the intent; a null list from the package manager
     * counts as not installed.
     */
    private boolean isHealthServiceInstalled(Intent intent) {
        boolean flag = false;
        List<ResolveInfo> resolveList =
                context.getPackageManager().queryIntentServices(intent, PackageManager.MATCH_ALL);
        if (resolveList == null) {
            return false;
        }

        int size = resolveList.size();
        if (size > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Binds if no binder is held, then blocks the caller for up to three seconds waiting for
     * onServiceConnected. It returns no result, so callers check remoteService afterwards. Callers
     * run it on pool threads, because blocking the main thread would hold up the connection
     * callbacks Android delivers there.
     */
    private void bindRemoteHealthService() {
        LogC.printInfo(TAG, "initRemoteHealthService", false);
        synchronized (BIND_LOCK) {
            if (remoteService == null) {
                Intent intent = new Intent(OPEN_BUSINESS_ACTION);
                // Pinning the intent to the health package stops another app's service from
                // answering the action.
                ActivityUtil.setIntentPackage(intent, HEALTH_PACKAGE);
                if (!isHealthServiceInstalled(intent)) {
                    LogC.e(TAG, "not find package:com.huawei.health");
                    return;
                }
                try {
                    // A SecurityException is logged and control falls through to the wait, which
                    // then times out with remoteService still null.
                    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                } catch (SecurityException exception) {
                    LogC.e(
                            TAG,
                            "not allowed to bind to service, please check permission:com.huawei.health");
                }
            }
            // A binder already set by an earlier connection means there is nothing to wait for.
            if (remoteService != null) {
                return;
            }
            // Wait up to 3 seconds for onServiceConnected to deliver the binder
            try {
                connectedLatch = new CountDownLatch(1);
                if (connectedLatch.getCount() > 0) {
                    LogC.e(TAG, "countDownLatch count" + connectedLatch.getCount());
                    // The timed wait caps the delay at three seconds when the service never
                    // connects; its return value is ignored, and success is read from
                    // remoteService instead.
                    connectedLatch.await(3, TimeUnit.SECONDS);
                    LogC.e(TAG, "countDownLatch await");
                    return;
                }
                LogC.info(TAG, "lock cancel");
                return;
            } catch (InterruptedException e) {
                LogC.e(TAG, "initRemoteHealthService InterruptedException");
                return;
            }
        }
    }

    /**
     * Posts MSG_UNBIND to run after UNBIND_DELAY_MS; nothing is queued if the handler thread was
     * never started.
     */
    private void scheduleUnbind() {
        LogC.info(TAG, "unBindHealthServiceWithTimeout");
        Message message = new Message();
        message.what = MSG_UNBIND;
        synchronized (HANDLER_LOCK) {
            if (handler != null) {
                handler.sendMessageDelayed(message, UNBIND_DELAY_MS);
            }
        }
    }

    /**
     * Reports availability asynchronously: with a held binder it reports true on a pool thread,
     * otherwise it binds first and reports whether a binder arrived. A null callback still
     * triggers a bind but receives nothing.
     */
    public void queryServiceStatus(final BindServiceCallback serviceCallback) {
        synchronized (BIND_LOCK) {
            if (remoteService == null || serviceCallback == null) {
                ThreadPoolFactory.execute(
                        10010,
                        TAG,
                        "initRemoteHealthService",
                        new WalletRunnable() {
                            @Override
                            public void run() {
                                bindRemoteHealthService();
                                if (serviceCallback != null) {
                                    serviceCallback.onServiceStatus(remoteService != null);
                                }
                            }
                        });
            } else {
                ThreadPoolFactory.execute(
                        10010,
                        TAG,
                        "onGetServiceStatus",
                        () -> serviceCallback.onServiceStatus(true));
            }
        }
    }

    /**
     * Sends one of two failure texts depending on pluginBound; a RemoteException while reporting
     * is only logged.
     */
    private void reportBindFailure(final ISendCrossDeviceCallBack.Stub callback) {
        LogC.info(TAG, "bind service failed");
        try {
            if (callback != null) {
                if (pluginBound) {
                    callback.onFailure("bind service failed");
                } else {
                    callback.onFailure("do not download wallet plugin");
                }
            }
        } catch (RemoteException e) {
            LogC.e(TAG, "sendCommondToRemoteService RemoteException");
        }
    }

    /**
     * Cancels any pending unbind so the connection is not dropped while in use, then sends on a
     * pool thread, binding first if needed; both paths schedule a new unbind afterwards.
     */
    public void sendCommondToRemoteService(
            final int commond, final String extraInfo, final ISendCrossDeviceCallBack.Stub callback) {
        LogC.printInfo(TAG, "sendCommondToRemoteService commond is " + commond, false);
        LogC.printDebug(
                TAG,
                "sendCommondToRemoteService commond is "
                        + commond
                        + " extraInfo = "
                        + extraInfo,
                false);
        synchronized (HANDLER_LOCK) {
            // The thread is created when absent, or again after unBindRemoteHealthService has quit
            // it.
            if (handlerThread == null || !handlerThread.isAlive()) {
                initHandlerThread();
            }
            if (handler != null) {
                handler.removeMessages(MSG_UNBIND);
            }
        }

        // The binder is read without a lock; sendCommond reads it again and reports failure if it
        // was cleared in the meantime.
        if (remoteService != null) {
            ThreadPoolFactory.execute(
                    10010,
                    TAG,
                    "sendCommond",
                    new WalletRunnable() {
                        @Override
                        public void run() {
                            sendCommond(commond, extraInfo, callback);
                            scheduleUnbind();
                        }
                    });
        } else {
            ThreadPoolFactory.execute(
                    10010,
                    TAG,
                    "initRemoteHealthService",
                    new WalletRunnable() {
                        @Override
                        public void run() {
                            bindRemoteHealthService();
                            // A null binder after the bounded wait means the bind failed or timed
                            // out.
                            if (remoteService == null) {
                                reportBindFailure(callback);
                            } else {
                                sendCommond(commond, extraInfo, callback);
                            }
                            scheduleUnbind();
                        }
                    });
        }
    }

    /**
     * Copies the binder into a local so a concurrent disconnect or unbind cannot null it between
     * the check and the call; any exception from the remote call becomes a failure report.
     */
    private void sendCommond(
            int commond, String extraInfo, ISendCrossDeviceCallBack.Stub callback) {
        LogC.printInfo(TAG, "sendCommond commond is " + commond, false);
        IWearWalletBusinessService service = remoteService;
        if (service == null) {
            reportBindFailure(callback);
            return;
        }
        try {
            service.sendCommand(commond, extraInfo, callback);
        } catch (RemoteException e) {
            LogC.e(TAG, "sendCommond RemoteException");
            reportBindFailure(callback);
        } catch (Exception e) {
            LogC.e(TAG, "sendCommond exception");
            reportBindFailure(callback);
        }
    }

    public void sendCommondWithNetCheck(
            Activity activity,
            int commond,
            String extraInfo,
            ISendCrossDeviceCallBack.Stub callback,
            String tokenModel) {
        // With no network a dialog is shown on the UI thread, and nothing is sent or reported to
        // the callback.
        if (!Util.isNetworkConnected(activity)) {
            activity.runOnUiThread(() -> showNetConnectFailed(activity));
            return;
        }
        // Sending waits for the wearable's online state; when it is offline, a dialog naming
        // tokenModel is shown instead.
        CardManageUtil.registerWearDeviceObserver(
                activity,
                isOnline -> {
                    if (isOnline) {
                        sendCommondToRemoteService(commond, extraInfo, callback);
                    } else {
                        showDeviceOfflineDialog(
                                activity,
                                activity.getString(R.string.wallet_wear_device_offline, tokenModel));
                    }
                });
    }

    public void sendCommondWithDialog(
            Activity activity,
            int commond,
            String extraInfo,
            ISendCrossDeviceCallBack.Stub callback,
            String tokenModel,
            CardManageDialog loadingDialog) {
        CardManageUtil.registerWearDeviceObserver(
                activity,
                isOnline -> {
                    if (isOnline) {
                        sendCommondToRemoteService(commond, extraInfo, callback);
                    } else {
                        // This variant also dismisses the caller's loading dialog when the device
                        // is offline, and it performs no network check before observing the
                        // device.
                        activity.runOnUiThread(() -> dismissLoading(loadingDialog));
                        showDeviceOfflineDialog(
                                activity,
                                activity.getString(R.string.wallet_wear_device_offline, tokenModel));
                    }
                });
    }

    private void dismissLoading(CardManageDialog loadingDialog) {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    private void showDeviceOfflineDialog(Activity activity, String info) {
        // Android dialogs must be shown on the UI thread, so the display is posted there.
        activity.runOnUiThread(
                () -> HwDialogUtil.showFinishingMessageDialog(activity, info, activity.getString(R.string.wb_ok), null));
    }

    private void showNetConnectFailed(Activity activity) {
        // Expects to run on the UI thread; sendCommondWithNetCheck posts it there.
        HwDialogUtil.showFinishingMessageDialog(
                activity,
                context.getString(R.string.ac_net_failed),
                activity.getString(R.string.wb_ok),
                null);
    }

    /**
     * Unbinds, drops the binder and quits the handler thread, which discards any queued unbind. It
     * is called by MSG_UNBIND, after a failed package check, and from outside. If the connection
     * is not registered, unbindService throws first and both fields stay as they were.
     */
    public void unBindRemoteHealthService() {
        LogC.info(TAG, "unBindRemoteHealthService");
        synchronized (BIND_LOCK) {
            try {
                context.unbindService(serviceConnection);
                remoteService = null;
                if (handlerThread != null && handlerThread.isAlive()) {
                    handlerThread.quitSafely();
                }
            } catch (IllegalArgumentException e) {
                LogC.e(TAG, "service not register");
            }
        }
    }

    /**
     * May return null when not bound, and other threads can change the value at any time.
     */
    public IWearWalletBusinessService getRemoteService() {
        return remoteService;
    }
}
