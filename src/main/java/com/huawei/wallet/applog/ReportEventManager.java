package com.huawei.wallet.applog;

import android.content.Context;
import android.os.Handler;

import com.huawei.wallet.applog.bean.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues reported events until ReportRequestManage sends them, and tells the report handler that
 * a new one is waiting (message 10000).
 */
public class ReportEventManager {
    public static final int MSG_EVENT_QUEUED = 10000;

    private static final List<Event> EVENTS = new ArrayList<>();

    /**
     * The threshold is the report cycle in seconds; 0 or less sends each event at once.
     */
    public static int toReportCycle(int reportThreshold) {
        return reportThreshold <= 0 ? 0 : reportThreshold * 1000;
    }

    public static void reportEvent(Context context, Event event, Handler handler) {
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        handler.sendEmptyMessage(MSG_EVENT_QUEUED);
    }

    /**
     * Hands out the queued events and empties the queue.
     */
    public static List<Event> takeEvents() {
        synchronized (EVENTS) {
            List<Event> events = new ArrayList<>(EVENTS);
            EVENTS.clear();
            return events;
        }
    }
}
