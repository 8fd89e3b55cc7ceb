// Stand-in for the event reporting SDK's auto collection (com.huawei.hianalytics.visual): once
// started, records the automatically collected events of the enabled types (clicks, pages,
// notifications, exposures) into its own instance, with the super properties added. Nothing is
// sent.
package com.huawei.hianalytics.visual;

import android.content.Context;
import android.view.View;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hianalytics.visual.autocollect.EventType;
import com.huawei.hianalytics.visual.autocollect.exposure.ViewMark;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HiAnalyticsAPI {
    private static final HiAnalyticsAPI INSTANCE = new HiAnalyticsAPI();

    private static final String AUTO_TAG = "hianalytics_auto";

    private final JSONObject superProperties = new JSONObject();

    private volatile HAAutoConfigOptions options;

    private HiAnalyticsAPI() {
    }

    public static HiAnalyticsAPI getInstance() {
        return INSTANCE;
    }

    public void startAutoCollect(Context context, HiAnalyticsConfig operConf, HiAnalyticsConfig maintConf,
            HAAutoConfigOptions autoConfigOptions) {
        if (getAutoHiAnalyticsInstance() == null) {
            new HiAnalyticsInstance.Builder(context).setOperConf(operConf).setMaintConf(maintConf).create(AUTO_TAG);
        }
        options = autoConfigOptions;
    }

    /** The instance that auto collection records into; null before startAutoCollect. */
    public HiAnalyticsInstance getAutoHiAnalyticsInstance() {
        return HiAnalyticsManager.getInstanceByTag(AUTO_TAG);
    }

    /** Adds properties to every event collected from now on. */
    public void addSuperProperties(JSONObject properties) {
        synchronized (superProperties) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    superProperties.put(key, properties.opt(key));
                } catch (JSONException e) {
                    // A key of a JSONObject is never null, so put does not fail here.
                }
            }
        }
    }

    /** Records the exposure of the marked view if it is on screen now. */
    public void markViewExposure(ViewMark mark) {
        if (mark.getView() != null && mark.getView().isShown()) {
            collect(EventType.VIEW_EXPOSURE, mark.getEventId(), mark.toParams());
        }
    }

    /** Exposures are recorded when marked, so nothing is pending for the view. */
    public void stopViewExposure(View view) {
    }

    /** Records an automatically collected event, when auto collection of its type is on. */
    public void collect(EventType type, String name, Map<String, String> params) {
        HAAutoConfigOptions current = options;
        HiAnalyticsInstance instance = getAutoHiAnalyticsInstance();
        if (current == null || instance == null || !current.autoCollectEnabled || !current.eventTypes.contains(type)) {
            return;
        }
        LinkedHashMap<String, String> all = new LinkedHashMap<>(params);
        synchronized (superProperties) {
            Iterator<String> keys = superProperties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                all.put(key, superProperties.optString(key));
            }
        }
        instance.record(0, name, type.name(), all);
    }
}
