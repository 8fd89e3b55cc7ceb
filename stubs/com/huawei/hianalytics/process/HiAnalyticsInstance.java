// Stand-in for the event reporting SDK (com.huawei.hianalytics): an instance that records the
// events it is given in memory (the latest MAX_EVENTS of them). No reporting service is rebuilt,
// so nothing is ever sent.
package com.huawei.hianalytics.process;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HiAnalyticsInstance {
    private static final int MAX_EVENTS = 1000;

    private final Deque<Event> events = new ArrayDeque<>();

    private final String[] upids = new String[2];

    private final HiAnalyticsConfig[] configs = new HiAnalyticsConfig[2];

    private String appId;

    HiAnalyticsInstance(HiAnalyticsConfig operConf, HiAnalyticsConfig maintConf) {
        configs[0] = operConf;
        configs[1] = maintConf;
    }

    /** One recorded event: its type (0 operation, 1 maintenance), id, kind and parameters. */
    public static final class Event {
        public final int type;

        public final String eventId;

        public final String kind;

        public final Map<String, String> params;

        public final long time = System.currentTimeMillis();

        Event(int type, String eventId, String kind, Map<String, String> params) {
            this.type = type;
            this.eventId = eventId;
            this.kind = kind;
            this.params = params == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(params);
        }
    }

    /** Records an event of type under eventId. */
    public void record(int type, String eventId, String kind, Map<String, String> params) {
        synchronized (events) {
            if (events.size() == MAX_EVENTS) {
                events.removeFirst();
            }
            events.addLast(new Event(type, eventId, kind, params));
        }
    }

    /** The recorded events, oldest first. */
    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void onEvent(int type, String eventId, LinkedHashMap<String, String> params) {
        record(type, eventId, "event", params);
    }

    public void onEvent(String eventId, LinkedHashMap<String, String> params) {
        onEvent(0, eventId, params);
    }

    /** Records value under the key "value". */
    public void onEvent(Context context, String eventId, String value) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("value", value);
        onEvent(0, eventId, params);
    }

    public void onStreamEvent(int type, String eventId, LinkedHashMap<String, String> params) {
        record(type, eventId, "stream", params);
    }

    public void onPause(String pageName, LinkedHashMap<String, String> params) {
        record(0, pageName, "pause", params);
    }

    public void onResume(String pageName, LinkedHashMap<String, String> params) {
        record(0, pageName, "resume", params);
    }

    /** Would send the recorded events of type; no service exists, so they stay recorded. */
    public void onReport(int type) {
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }

    public void setUpid(int type, String upid) {
        upids[type] = upid;
    }

    public void refresh(int type, HiAnalyticsConfig config) {
        configs[type] = config;
    }

    public void clearData() {
        synchronized (events) {
            events.clear();
        }
    }

    public static class Builder {
        private HiAnalyticsConfig operConf;

        private HiAnalyticsConfig maintConf;

        public Builder(Context context) {
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            operConf = config;
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig config) {
            maintConf = config;
            return this;
        }

        /** A new instance under tag, or null when tag is empty or already taken. */
        public HiAnalyticsInstance create(String tag) {
            if (tag == null || tag.isEmpty()) {
                return null;
            }
            HiAnalyticsInstance instance = new HiAnalyticsInstance(operConf, maintConf);
            return HiAnalyticsManager.INSTANCES.putIfAbsent(tag, instance) == null ? instance : null;
        }

        public HiAnalyticsInstance create(String tag, boolean enableAutoReport) {
            return create(tag);
        }

        /** The instance under tag with this builder's configs, or null when there is none. */
        public HiAnalyticsInstance refresh(String tag) {
            HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag(tag);
            if (instance != null && operConf != null) {
                instance.refresh(0, operConf);
            }
            if (instance != null && maintConf != null) {
                instance.refresh(1, maintConf);
            }
            return instance;
        }
    }
}
