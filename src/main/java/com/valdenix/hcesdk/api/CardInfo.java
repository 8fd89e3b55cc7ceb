package com.valdenix.hcesdk.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardInfo implements Serializable {

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Key
     */
    @SerializedName("key")
    private String key;

    /**
     * Value
     */
    @SerializedName("value")
    private String value;
}
