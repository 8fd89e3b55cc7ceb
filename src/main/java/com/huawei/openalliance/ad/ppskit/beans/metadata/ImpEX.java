/*
 * Serializable pair of string key and value, built empty and filled later or given both at
 * construction.
 */
package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

import java.io.Serializable;

@DataKeep
public class ImpEX implements Serializable {

    /**
     * Must stay unchanged for earlier serialized instances to deserialize.
     */
    private static final long serialVersionUID = 30445301L;

    private String key;

    private String value;

    /**
     * Both fields stay null until set.
     */
    public ImpEX() {}

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public ImpEX(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
