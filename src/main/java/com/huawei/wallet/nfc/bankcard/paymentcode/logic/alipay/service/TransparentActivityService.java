/*
 * Watches the Alipay SDK's activities and closes its launcher activity once it is the only one
 * left and sits on top. onCreate starts one worker thread with its own Looper and Handler, and
 * onStartCommand waits for that handler and posts the first check after 1000 ms.
 * checkActivityStatus runs on that thread and keeps posting itself until it finishes the launcher
 * or finds no activity. It then sends message 1, which stops the service and quits the looper. The
 * handler field is shared between the main thread and the worker thread.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.AliActivityUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransparentActivityService extends Service {
    private final String tag = "TransparentActivityService";

    private final String targetActivityName = "com.alipay.android.app.pay.MiniLaucherActivity";

    /**
     * Released once the worker thread has created the handler, so onStartCommand does not use it
     * before it exists.
     */
    private CountDownLatch readyLatch;

    /**
     * Written on the worker thread and read on the main thread, so it is volatile.
     */
    private volatile Handler handler;

    @Override
    public void onCreate() {
        LogC.i(tag, "onCreate", false);
        super.onCreate();
        readyLatch = new CountDownLatch(1);
        Runnable service = new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // message 0: check the alipay activities, message 1: stop the service
                handler = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        switch (msg.what) {
                            case 0: {
                                LogC.i(tag, "check!", false);
                                Bundle bundle = msg.getData();
                                boolean needCheckAgain = bundle.getBoolean("checkAgain", true);
                                checkActivityStatus(needCheckAgain);
                                break;
                            }
                            case 1: {
                                LogC.i(tag, "stopSelf!", false);
                                stopSelf();
                                handler.getLooper().quit();
                                break;
                            }
                            default:
                        }
                    }
                };
                // The latch is released before loop() starts; messages sent in between wait in the
                // queue until the loop runs.
                readyLatch.countDown();
                Looper.loop();
            }
        };
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(service);
        // shutdown() accepts no new tasks but leaves the looping task running until message 1 or
        // onDestroy quits its looper.
        executor.shutdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogC.i(tag, "onStartCommand", false);
        try {
            readyLatch.await();
        } catch (InterruptedException e) {
            LogC.i(tag, "has Interrupted", false);
        }
        // The first check carries no bundle, so checkAgain takes its default of true.
        handler.sendEmptyMessageDelayed(0, 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    private void checkActivityStatus(boolean needCheckAgain) {
        LogC.i(tag, "checkAgain=" + needCheckAgain, false);
        // Pending checks are dropped first so that only one chain of checks runs; a check queued
        // by a second start command is removed here.
        handler.removeMessages(0);
        ArrayMap<Object, Object> activityRecords = AliActivityUtil.getActivityThreadmActivities();
        int size = activityRecords.size();
        if (size <= 0) {
            LogC.i(tag, "alisdk no activity alive", false);
            handler.sendEmptyMessage(1);
            return;
        }

        if (size == 1) {
            Activity activity = AliActivityUtil.getActivity(activityRecords, 0);
            if (activity == null) {
                handler.sendEmptyMessage(1);
                return;
            }
            String targetName = activity.getClass().getName();
            LogC.i(tag, "activityName=" + targetName, false);

            String topActivityName = AliActivityUtil.getTopActivityName(this);
            // The launcher is finished only when it is both the only SDK record and the top
            // activity, and only on the second sighting. Example: seen at 1000 ms, a check with
            // checkAgain=false follows 700 ms later, and if it still matches it is finished and
            // the service stops.
            if (targetActivityName.equals(topActivityName) && targetActivityName.equals(targetName)) {
                if (needCheckAgain) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("checkAgain", false);
                    msg.setData(bundle);
                    handler.sendMessageDelayed(msg, 700);
                    return;
                } else {
                    LogC.i(tag, "finish", false);
                    activity.finish();
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
        }
        // Any other state polls again after 300 ms with no bundle, so checkAgain is true again. A
        // failed second sighting therefore starts the two-step confirmation over.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onDestroy() {
        LogC.i(tag, "onDestroy", false);
        // The field is read once into a local, so it cannot change between the null check and the
        // call to quit().
        Handler current = handler;
        if (current != null) {
            current.getLooper().quit();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogC.i(tag, "Not yet implemented", false);
        return null;
    }
}
