/*
 * Mutable holder for one preference entry that must survive a wipe: the preference file name, the
 * key, the value read from it, and a type label that SpUtil uses to pick the editor put method
 * when writing it back.
 */
package com.huawei.wallet.commonbase.spKit;

/**
 * Reserved SharedPreferences entry
 *
 */
public class SpReserveBean {
    public String spName;

    public String key;

    /**
     * Holds the raw object returned by getAll; type must name this object's class with an
     * SpConstants label, or the cast in putValueByType fails.
     */
    public Object value;

    public String type;

    public SpReserveBean(String spName, String key, Object value, String type) {
        this.spName = spName;
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getSpName() {
        return spName;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public void setKey(String newKey) {
        this.key = newKey;
    }

    public void setSpName(String newSpName) {
        this.spName = newSpName;
    }

    public void setType(String newType) {
        this.type = newType;
    }

    public void setValue(Object newValue) {
        this.value = newValue;
    }
}
