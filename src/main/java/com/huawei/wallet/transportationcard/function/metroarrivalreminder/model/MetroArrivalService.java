/*
 * A started, unbound service that, on the arrival action, looks up the name of the stored end
 * station and sends the arrival notification. sendNotification then finishes the travel, clears
 * trip information, cancels the timeout reminder and reports a successful result, all through the
 * MetroArrivalManager singleton.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;

/**
 * The type Arrival station service.
 */
public class MetroArrivalService extends Service {
    public static final String TAG = MetroArrivalService.class.getSimpleName();

    /**
     * The constant ACTION_ARRIVAL_STATION.
     */
    public static final String ACTION_ARRIVAL_STATION =
            "com.huawei.wallet.transcard.action.ARRIVAL_STATION_SERVICE";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null means the service works only through
        // startService.
        return null;
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        SafeIntent sIntent = new SafeIntent(intent);
        String action = sIntent.getAction();
        LogC.info(TAG, "onStartCommand." + "Action is " + action);
        // Only a start with the arrival action sends the arrival notification.
        if (!ACTION_ARRIVAL_STATION.equals(action)) {
            // A null or different action skips all work; putting the constant first in equals
            // keeps a null action from throwing.
            return super.onStartCommand(intent, flags, startId);
        }
        MetroArrivalManager manager = MetroArrivalManager.INSTANCE;
        // 获取到达站信息
        String endStationId = manager.getEndStationFromSP();
        // The name is resolved here and passed in, so sendNotification receives it as an argument
        // before clearTripInfo runs.
        String stationName =
                StationInfoManager.INSTANCE.extractStationName(endStationId);
        sendNotification(stationName);
        // Returns the base class's start mode, whether or not a notification was sent.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发送我已到站通知
     */
    public final void sendNotification(String stationName) {
        LogC.info(TAG, "sendNotification...");
        MetroArrivalManager manager = MetroArrivalManager.INSTANCE;
        // 发送到站消息
        manager.doSendImMessage("subway.to.station.im", stationName);
        // 结束行程
        manager.finishTravel(stationName);
        // 清除行程信息
        manager.clearTripInfo();
        // 取消超时提醒
        manager.cancelTimeOutRemind();
        // 打点上报
        MetroArrivalManager.report(
                MetroArrivalReportConstants.EVENT_REMIND_RESULT,
                MetroArrivalReportConstants.RESULT_SUCCESS,
                "");
    }
}
