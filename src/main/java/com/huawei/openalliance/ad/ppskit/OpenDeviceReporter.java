package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.provider.Settings;

import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hms.analytics.Tracker;
import com.huawei.openalliance.ad.ppskit.utils.ClassUtils;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenDeviceReporter {
    private static final String TRACK_EVENT_NAME = "HMS_API_CALLED";
    private static final String APP_ID = "thirdpart";
    private static final String EMPTY = "";
    private static final String SERVICE = "opendevice";
    private static final int DURATION = 0;

    private static final OpenDeviceReporter INSTANCE = new OpenDeviceReporter();
    private final ExecutorService executor = Executors.newFixedThreadPool(1);

    public static OpenDeviceReporter getInstance() {
        return INSTANCE;
    }

    public void reportOaidTrackLimit(Context context, String old, String value) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("oaid", old);
        map.put("track_limit", value);
        sendBiEvent(context, "HMS_OPEN_DEVICE_CLICK_OAID_TRACK_LIMIT", map);
    }

    public void reportOaidReset(Context context, String old, String value) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("old", old);
        map.put("new", value);
        sendBiEvent(context, "HMS_OPEN_DEVICE_CLICK_OAID_RESET", map);
    }

    public void reportApiCall(Context context, String pkg, String api) {
        try {
            JSONObject object = new JSONObject();
            object.put("appid", APP_ID);
            object.put("appname", pkg);
            object.put("service", SERVICE);
            object.put("apiname", api);
            reportEventTrack(context, TRACK_EVENT_NAME, object.toString());
        } catch (JSONException e) {
            AdLogger.warn(EMPTY, "trackReport JSONException");
        } catch (Exception e) {
            AdLogger.warn(EMPTY, "trackReport " + e.getClass().getSimpleName());
        }
    }

    private static boolean isAnalyticsAvailable() {
        return ClassUtils.isClassAvailable("com.huawei.hianalytics.process.HiAnalyticsInstance")
                && ClassUtils.isClassAvailable(EMPTY);
    }

    private static boolean queryUserExperience(Context context) {
        boolean isOpen = false;

        try {
            if (Settings.Secure.getInt(context.getContentResolver(), "user_experience_involved", 0) == 1) {
                isOpen = true;
            }
        } catch (Exception e) {
            AdLogger.warn(EMPTY, "isUserExperienceOpen()  " + e.toString());
        }

        return isOpen;
    }

    public static boolean isUserExperienceEnabled(Context context) {
        return queryUserExperience(context);
    }

    private OpenDeviceReporter() {}

    private void reportEventTrack(Context context, String eventName, String eventJson) {
        if (!isAnalyticsAvailable()) {
            return;
        }
        try {
            this.executor.execute(new OpenDeviceReporter.EventTrackTask(context, eventName, eventJson));
        } catch (RuntimeException e) {
            AdLogger.warn(EMPTY, "reportEventTrack error:" + e.getClass().getSimpleName());
        } catch (Throwable e) {
            AdLogger.warn(EMPTY, "reportEventTrack error:" + e.getClass().getSimpleName());
        }

    }

    private void sendBiEvent(Context context, String eventName, LinkedHashMap<String, String> map) {
        if (!isAnalyticsAvailable()) {
            return;
        }

        try {
            this.executor.execute(new OpenDeviceReporter.BiReportTask(context, eventName, map));
        } catch (RuntimeException e) {
            AdLogger.warn(EMPTY, "reportBI error:" + e.getClass().getSimpleName());
        } catch (Throwable e) {
            AdLogger.warn(EMPTY, "reportBI error:" + e.getClass().getSimpleName());
        }
    }

    public static class BiReportTask implements Runnable {
        private final String eventName;
        private final LinkedHashMap<String, String> eventParams;
        private Context appContext;

        public BiReportTask(Context context, String eventName,
            LinkedHashMap<String, String> eventParams) {
            appContext = context.getApplicationContext();
            this.eventName = eventName;
            this.eventParams = eventParams;
        }

        @Override
        public void run() {
            if (OpenDeviceReporter.isUserExperienceEnabled(appContext)) {
                AdLogger.info(EMPTY, "OpenDevice onReport BI");
                HiAnalyticsInstance instance =
                      Tracker.getInstance().getAnalyticsInstance();
                if (instance == null) {
                    AdLogger.info(EMPTY, "instance is null return.");
                    return;
                }

                instance.onEvent(this.eventName, this.eventParams);
                instance.onReport(DURATION);
            }
        }
    }

    public static class EventTrackTask implements Runnable {
        private final Context appContext;
        private final String eventName;
        private final String eventJson;

        public EventTrackTask(Context context, String eventName, String eventJson) {
            appContext = context.getApplicationContext();
            this.eventName = eventName;
            this.eventJson = eventJson;
        }

        @Override
        public void run() {
            try {
                if (OpenDeviceReporter.isUserExperienceEnabled(appContext)) {
                    AdLogger.info(EMPTY, "OpenDevice reportEventTrack");
                    HiAnalyticsInstance instance =
                            Tracker.getInstance().getAnalyticsInstance();
                    if (instance == null) {
                        AdLogger.info(EMPTY, "instance is null return.");
                        return;
                    }

                    instance.onEvent(this.appContext, this.eventName, this.eventJson);
                }
            } catch (Throwable e) {
                AdLogger.warn(EMPTY, "ReportETRunnable " + e.getClass().getSimpleName());
            }
        }
    }
}
