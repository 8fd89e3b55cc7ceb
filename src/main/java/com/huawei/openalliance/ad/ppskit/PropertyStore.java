/*
 * Base for stores that hold string properties in one map; subclasses supply the enabled state.
 */
package com.huawei.openalliance.ad.ppskit;

import java.util.HashMap;
import java.util.Map;

public abstract class PropertyStore {

    protected final Map<String, String> properties = new HashMap<>();

    /**
     * Because the lock is static, writes from every instance of every subclass are serialized on
     * it.
     */
    protected static final byte[] lock = new byte[0];

    public void removeProperty(String key) {
        synchronized (lock) {
            properties.remove(key);
        }
    }

    public void putProperty(String key, String value) {
        synchronized (lock) {
            properties.put(key, value);
        }
    }

    /**
     * Returns the backing map itself, not a copy.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    public abstract void setEnabled(boolean enabled);

    public abstract boolean isEnabled();
}
