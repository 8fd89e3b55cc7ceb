/*
 * A mutable record with public fields plus plain getters and setters: an enabled flag, a cached
 * flag, tag, key and label strings, an arbitrary payload object, and a string-keyed map of extras.
 */
package com.huawei.wallet.util.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheReservationBean {
    public boolean enabled;

    public String tag;

    /**
     * Starts as an empty HashMap, so getExtras returns a usable map until setExtras replaces the
     * reference; setExtras keeps the caller's map itself, so later changes to that map show
     * through here.
     */
    public Map<String, Object> extras = new HashMap();

    public boolean cached;

    public String key;

    public String label;

    public Object payload;

    public String getTag() {
        return tag;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public Object getPayload() {
        return payload;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCached() {
        return cached;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
