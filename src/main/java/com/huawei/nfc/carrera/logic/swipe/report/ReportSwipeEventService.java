/*
 * Queues one background report task per start request and keeps the service and a wake lock alive
 * until every queued task has reported back. onStartCommand counts the request, acquires the wake
 * lock and posts a message to a worker thread. The worker thread builds a SwiperReporter for each
 * message, which either records a new swipe or retries the stored ones. When a report finishes,
 * the reporter calls onReportFinished, which posts finishTask to the main thread. finishTask
 * lowers the count, and at zero it releases the wake lock and stops the service.
 */
package com.huawei.nfc.carrera.logic.swipe.report;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;

/**
 * 刷卡事件上报
 *
 */
public class ReportSwipeEventService extends Service implements ReportTaskCallback
{
    /**
     * Start action that carries one swipe result in its extras under the EXTRA_* keys;
     * onStartCommand passes those extras to the worker thread as MSG_REPORT_SWIPE_EVENT.
     */
    public static final String ACTION_REPORT_SWIPE_EVENT = "com.huawei.wallet.nfc.REPORT_SWIPE_CARD_EVENT_ACTION";

    public static final String TAG = "ReportSwipeEventService";

    /**
     * Start action with no extras that makes the worker upload whatever events are still stored
     * from earlier attempts.
     */
    public static final String ACTION_CHECK_REPORT_LIST = "com.huawei.wallet.nfc.CHECK_SWIPE_CARD_REPORT_LIST_ACTION";

    public static final int MSG_REPORT_SWIPE_EVENT = 11;

    public static final int MSG_CHECK_REPORT_LIST = 12;

    public static final String EXTRA_REF_ID = "refID";

    public static final String EXTRA_SWIPE_RESULT = "swipeResult";

    public static final String EXTRA_ERROR_DESC = "errorDesc";

    public static final String EXTRA_TRANS_TERMINAL = "transTerminal";

    public static final String EXTRA_TRANS_TYPE = "transType";

    public static final String EXTRA_TRANS_TIME = "transTime";

    /**
     * Number of started requests not yet finished; it is static, raised in onStartCommand and
     * lowered in finishTask, both on the main thread. Example: two starts give 2; the first finish
     * leaves 1 and keeps the wake lock; the second reaches 0 and stops the service.
     */
    public static int activeTaskCount = 0;

    public Handler handler;

    /**
     * Timeout in milliseconds, 60 * 1000 = 60000, passed on each acquire.
     */
    public static final int WAKE_LOCK_TIMEOUT = 60 * 1000;

    public static final Object WAKE_LOCK_MONITOR = new Object();

    public static final String WAKE_LOCK_TAG = "reportSwipeEventWakeLock";

    /**
     * Created in onCreate and set to null by finishTask after release. onStartCommand creates it
     * again when a new start arrives before the service is destroyed.
     */
    public PowerManager.WakeLock wakeLock;



    public static void runFinishOnService(final ReportSwipeEventService service)
    {
        service.finishTask();
    }

    public final void incrementActiveTaskCount()
    {
        activeTaskCount++;
    }

    @Override
    public void onReportFinished()
    {
        // Called by SwiperReporter on the worker thread; posting to the main looper moves the
        // counter change onto the main thread, where onStartCommand also changes it.
        new Handler(getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                runFinishOnService(ReportSwipeEventService.this);
            }
        });
    }

    /**
     * Ends one task. The wake lock is released and the service stopped only when the count drops
     * to zero, so requests still queued on the worker keep the service running.
     */
    public final void finishTask()
    {
        activeTaskCount--;

        if (activeTaskCount == 0)
        {
            WakeLockDistinctUtil.getInstance().releaseWakeLock(WAKE_LOCK_MONITOR, wakeLock, WAKE_LOCK_TAG);
            wakeLock = null;

            stopSelf();
        }
    }

    /**
     * Gives SwiperReporter's network and preference work its own thread; its looper handles
     * messages one at a time in arrival order.
     */
    public final void initHandler()
    {
        HandlerThread handlerThread = new HandlerThread("excThread");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                // Each handled message builds a fresh SwiperReporter, which calls onReportFinished
                // once on every normal return and so balances the increment made in
                // onStartCommand.
                if (MSG_REPORT_SWIPE_EVENT == msg.what && msg.getData() != null)
                {
                    final boolean swipeResult;
                    final String refId;
                    final String errorDesc;
                    final String transTerminal;
                    final String transType;
                    final String transTime;
                    final Bundle data = msg.getData();
                    if(null != data){
                        // Missing extras come back as null strings and false; reportNewEvent then
                        // rejects a null refId, or a false result that has a null errorDesc.
                        refId = data.getString(EXTRA_REF_ID);
                        swipeResult = data.getBoolean(EXTRA_SWIPE_RESULT);
                        errorDesc = data.getString(EXTRA_ERROR_DESC);
                        transTerminal = data.getString(EXTRA_TRANS_TERMINAL);
                        transType = data.getString(EXTRA_TRANS_TYPE);
                        transTime = data.getString(EXTRA_TRANS_TIME);
                    }else{
                        refId = "";
                        swipeResult = false;
                        errorDesc = "";
                        transTerminal = "";
                        transType = "";
                        transTime = "";
                    }

                    (new SwiperReporter(ReportSwipeEventService.this,ReportSwipeEventService.this)).
                            reportNewEvent(transTime, refId, swipeResult,errorDesc,transTerminal,transType);

                }else if(MSG_CHECK_REPORT_LIST == msg.what)
                {
                    // do reportSwipeEvent
                    (new SwiperReporter(ReportSwipeEventService.this,ReportSwipeEventService.this)).flushPendingEvents();

                }else
                {
                    LogC.error(TAG, TAG + ", error msg!");
                }

            }
        };
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Created here so the first onStartCommand finds a lock ready to acquire.
        wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(getApplicationContext(),WAKE_LOCK_MONITOR,WAKE_LOCK_TAG);

        LogC.info(TAG, TAG + " onCreate");

        initHandler();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogC.info(TAG, TAG + " onDestroy");

        // Quitting the looper ends the worker thread, and messages still queued on it are dropped.
        if(null != handler){
            Looper looper = handler.getLooper();
            handler = null;
            if(null != looper){
                // quit handle Looper
                looper.quit();
            }
        }

    }



    @HAInstrumented
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        LogC.info(TAG, TAG + " onStartCommand");

        // Counted before any branch, so each path, including the early finishTask calls below,
        // stays balanced.
        incrementActiveTaskCount();
        if (null == wakeLock)
        {
            wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(getApplicationContext(),WAKE_LOCK_MONITOR,WAKE_LOCK_TAG);
        }
        WakeLockDistinctUtil.getInstance().acquireWakeLock(WAKE_LOCK_MONITOR, wakeLock, WAKE_LOCK_TIMEOUT, WAKE_LOCK_TAG);

        if (intent == null)
        {
            // If this Service is killed by the Android system,
            // the onStartCommand method will get a null parameter.
            LogC.info(TAG, TAG + " service restarted.");
            // Balances the increment above, because no message is queued for this start.
            finishTask();
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        if (ACTION_REPORT_SWIPE_EVENT.equals(action))
        {

            Bundle data = intent.getExtras();

            // The whole extras bundle becomes the message data, which handleMessage reads back by
            // key.
            Message msg = handler.obtainMessage(MSG_REPORT_SWIPE_EVENT, this);
            msg.setData(data);
            handler.sendMessage(msg);

        }
        else if(ACTION_CHECK_REPORT_LIST.equals(action)){
            // 检查未上报的刷卡事件，并上报
            Message msg = handler.obtainMessage(MSG_CHECK_REPORT_LIST, this);
            handler.sendMessage(msg);
        }
        else
        {
            // Balances the increment, since an unknown action queues no work.
            finishTask();
            LogC.error(TAG, TAG + ", action err : " + action);
        }

        return START_NOT_STICKY;
    }

}
