package com.huawei.wallet.applog.logic;

import android.content.Context;
import android.os.Process;

import com.huawei.wallet.applog.AppLogManager;
import com.huawei.wallet.applog.ReportEventManager;
import com.huawei.wallet.applog.bean.AppLog;
import com.huawei.wallet.applog.bean.Event;

import java.util.List;

/**
 * Sends the queued events. No event collector is configured for this build, so each event is
 * kept as one JSON line in the app log, where a log upload picks it up.
 */
public class ReportRequestManage {
    public void sendReport(Context context, boolean isForce) {
        List<Event> events = ReportEventManager.takeEvents();
        if (events.isEmpty()) {
            return;
        }
        AppLogManager manager = AppLogManager.getInstance();
        manager.isInUpLogStatus = true;
        try {
            for (Event event : events) {
                manager.addLog(new AppLog(Process.myPid() + " " + Process.myTid() + " R", "ReportEvent", event.toJson().toString()));
            }
        } finally {
            manager.isInUpLogStatus = false;
        }
    }
}
