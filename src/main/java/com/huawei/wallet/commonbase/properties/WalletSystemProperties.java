package com.huawei.wallet.commonbase.properties;

import java.util.Properties;

/**
 * The app's configuration values, loaded once at start by WalletInitializer. Values of the
 * build setters are loaded first; module values only fill in keys that no setter gave.
 */
public final class WalletSystemProperties {
    private static final WalletSystemProperties INSTANCE = new WalletSystemProperties();

    private final Properties properties = new Properties();

    private WalletSystemProperties() {
    }

    public static WalletSystemProperties getInstance() {
        return INSTANCE;
    }

    public static WalletSystemProperties c() {
        return INSTANCE;
    }

    public synchronized void loadProperties(Properties values) {
        if (values != null) {
            properties.putAll(values);
        }
    }

    public synchronized void loadModuleProperties(Properties values) {
        if (values != null) {
            for (String key : values.stringPropertyNames()) {
                properties.putIfAbsent(key, values.getProperty(key));
            }
        }
    }

    public synchronized boolean containsKey(String key) {
        return key != null && properties.containsKey(key);
    }

    public boolean contains(String key) { return containsKey(key); }


    public synchronized String getProperty(String key, String defaultValue) {
        return key == null ? defaultValue : properties.getProperty(key, defaultValue);
    }


    /**
     * "true" or "false" in any case; a missing or other value gives the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getProperty(key, null);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        return "false".equalsIgnoreCase(value) ? false : defaultValue;
    }

}
