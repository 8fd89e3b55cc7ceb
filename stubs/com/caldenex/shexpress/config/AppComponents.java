// Stand-in for com.caldenex.shexpress.config.AppComponents (the partner's banking module): the
// module's shared settings objects.
package com.caldenex.shexpress.config;

public final class AppComponents {
    private static final AppComponents INSTANCE = new AppComponents();
    private final AppConfig appConfig = new AppConfig();
    private final PreferenceStore preferenceStore = new PreferenceStore();

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public PreferenceStore getPreferenceStore() {
        return preferenceStore;
    }

    public PreferenceStore getPreferences() {
        return preferenceStore;
    }
}
