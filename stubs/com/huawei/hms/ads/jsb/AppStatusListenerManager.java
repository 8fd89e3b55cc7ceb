/*
 * Stand-in for the ad SDK's registry of app status listeners of the JS bridge. App downloads from
 * ads are not rebuilt, so every ad's app is reported in the not-downloaded status DOWNLOAD.
 */
package com.huawei.hms.ads.jsb;

import android.content.Context;

import com.huawei.openalliance.ad.download.app.AppStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppStatusListenerManager {
    private static final AppStatusListenerManager INSTANCE = new AppStatusListenerManager();

    private final Map<String, String> listenerIds = new ConcurrentHashMap<>();

    private final AppStatusProvider provider = (context, adContentInfo) -> AppStatus.DOWNLOAD;

    /** Gives the app status of an ad's app. */
    public interface AppStatusProvider {
        AppStatus getAppStatus(Context context, Object adContentInfo);
    }

    private AppStatusListenerManager() {
    }

    public static AppStatusListenerManager getInstance(Context context) {
        return INSTANCE;
    }

    public AppStatusProvider getAppStatusProvider() {
        return provider;
    }

    public void registerListener(String contentId, String listenerId) {
        if (contentId != null && listenerId != null) {
            listenerIds.put(contentId, listenerId);
        }
    }

    public void unregisterListener(String contentId) {
        if (contentId != null) {
            listenerIds.remove(contentId);
        }
    }
}
