/*
 * Mutable holder for one swipe-card event: AID name and value, card name, counters, timing values,
 * visibility and enable flags, and free-text fields. Every field is public and has a plain getter
 * or setter, with no validation or defaults beyond Java's zero, false and null. Callers can
 * therefore write fields directly and skip the setters. The accessors at the end of the class have
 * no fields of their own; each one reads or writes a field that another accessor above also uses.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol.bean;

/**
 * No equals, hashCode or toString is defined, so instances compare by identity.
 */
public class SwipeCardEvent {
    public String aidName;
    public String aidValue;
    public String cardName;
    public int count;
    public int threshold;
    public int retryCount;
    public int index;
    public int interval;
    public boolean dismissed;
    public boolean enabled;
    public boolean supported;
    public boolean visible;
    public boolean active;
    public int timeout;
    public int priority;
    public boolean checked;
    public int duration;
    public int sourceType;
    public int level;
    public int mode;
    public int status;
    public int eventType;
    public int flag;
    public String label;
    public String message;
    public int state;
    public String tag;
    public String description;
    public String extra;

    public boolean isVisible() {
        return visible;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public String getTag() {
        return tag;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getFlag() {
        return flag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getLevel() {
        return level;
    }

    public void setAidValue(String aidValue) {
        this.aidValue = aidValue;
    }

    public int getStatus() {
        return status;
    }

    public void setAidName(String aidName) {
        this.aidName = aidName;
    }

    public String getMessage() {
        return message;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getState() {
        return state;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getInterval() {
        return interval;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getEventType() {
        return eventType;
    }

    public String getCardName() {
        return cardName;
    }

    public String getDescription() {
        return description;
    }

    public int getPriority() {
        return priority;
    }

    public int getIndex() {
        return index;
    }

    public int getMode() {
        return mode;
    }

    public int getCount() {
        return count;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getExtra() {
        return extra;
    }

    public String getAidValue() {
        return aidValue;
    }

    public String getAidName() {
        return aidName;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Writes the status field, the same one setStatus writes and getStatus reads.
     */
    public void setHour(int hour) {
        this.status = hour;
    }

    /**
     * Reads the supported field, the same value isSupported returns.
     */
    public boolean isNetwork() {
        return supported;
    }

    /**
     * Reads the enabled field, the same value isEnabled returns.
     */
    public boolean isWifiOn() {
        return enabled;
    }

    /**
     * Reads the active field, the same value isActive returns.
     */
    public boolean isVisibleAid() {
        return active;
    }

    /**
     * Reads the interval field, the same value getInterval returns.
     */
    public int getTimeInterval() {
        return interval;
    }

    /**
     * Reads the tag field, the same value getTag returns.
     */
    public String getAccelerometer() {
        return tag;
    }

    /**
     * Reads the extra field, the same value getExtra returns.
     */
    public String getOrientation() {
        return extra;
    }

    /**
     * Reads the message field, the same value getMessage returns.
     */
    public String getLight() {
        return message;
    }
}
