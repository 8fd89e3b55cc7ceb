/*
 * Foreground service that starts the background batch card-adding work and keeps an ongoing
 * notification up while it runs. onCreate posts the notification and enters the foreground.
 * onStartCommand picks a task by the intent action, hands it to the thread pool, and schedules
 * leaving the foreground after thirty minutes. The tasks stop this service when they finish, and
 * onDestroy drops the pending delayed stop.
 */
package com.huawei.wallet.card.batch.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.secure.android.common.activity.SafeService;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.card.batch.task.AddCardInBatchesTask;
import com.huawei.wallet.card.batch.task.CloneAddCardsBackGroundTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.walletmain.R;

public class AddCardsInBatchesService extends SafeService {
    private static final String TAG = "AddCardsInBatchesService";

    private static final int SERVICE_ID = 17;

    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * service, and the delayed runnable runs there.
     */
    private final Handler handler = new Handler();

    public static final String ACTION_OOBE = "action_from_oobe";

    public static final String ACTION_FIRST_LOGIN = "action_from_first_login";

    public static final String ACTION_CLONE = "action_from_clone";

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    @HAInstrumented
    public void onCreate() {
        super.onCreate();
        NotificationChannel notificationChannel = new NotificationChannel("hw_wallet_message_service", NotificationManageUtil.getChannelName(getBaseContext(), "hw_wallet_message_service"), NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        notificationManager.createNotificationChannel(notificationChannel);
        Notification.Builder builder = new Notification.Builder(getBaseContext(), "hw_wallet_message_service");
        // 1800000 ms is 30 minutes, the same span as the delayed stop in onStartCommand, so the
        // notification times out when the service would leave the foreground.
        builder.setContentTitle(getApplicationContext().getResources().getString(R.string.app_name)).setContentText(getApplicationContext().getResources().getString(R.string.wb_oobe_add_card_background_tips)).setSmallIcon(R.drawable.huaweipay_apk_icon).setTimeoutAfter(1800000);
        Notification notification = builder.build();
        // Sets bit 2, the platform's ongoing-event flag, so the user cannot swipe the notification
        // away.
        notification.flags |= 2;
        notificationManager.notify(17, notification);
        NotificationInstrumentation.onNotifyEvent(notificationManager, SERVICE_ID, notification);
        // startForeground reuses SERVICE_ID and the notification just posted under that id, so a
        // single notification is shown.
        startForeground(SERVICE_ID, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SafeIntent safeIntent = new SafeIntent(intent);
        final String action = safeIntent.getAction();
        // Any action other than these two, including ACTION_CLONE, takes the clone branch.
        if (TextUtils.equals(action, ACTION_OOBE) || TextUtils.equals(action, ACTION_FIRST_LOGIN)) { //OOBE添加卡/免登录添加卡
            ThreadPoolFactory.executeByType(10010, TAG, "onStartCommand", new AddCardInBatchesTask(intent));
        } else {
            //克隆流程后台添加卡片
            ThreadPoolFactory.executeByType(10020, TAG, "clone_background", new CloneAddCardsBackGroundTask(getApplicationContext()));
        }
        LogC.infoWithFlag(TAG, "AddCardsInBatchesService delay cancel beg", false);
        //取消消息通知30分钟
        handler.postDelayed(new Runnable() {
            public void run() {
                stopForeground(true);
                LogC.infoWithFlag(TAG, "AddCardsInBatchesService cancel notify", false);
            }
        }, 1800000);
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }
}
