/*
 * Wraps a general map and an insertion-ordered string map in one Serializable object so they can
 * travel together as a single extra; PetalPayOTPActivity reads it back from "paramKeyMap". Setters
 * keep the caller's map reference and getters return it as is. Serializing fails unless every
 * stored key and value is itself serializable.
 */
package com.huawei.petalpay.usercommon.base.otp.util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameter Transfer class
 *
 */
public class SerializableMapUtil implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, Object> map;

    private LinkedHashMap<String, String> mStringLinkedHashMap;

    /**
     * get map
     */
    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * get mStringLinkedHashMap
     */
    public LinkedHashMap<String, String> getStringLinkedHashMap() {
        return mStringLinkedHashMap;
    }

    /**
     * setMap to map
     */
    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    /**
     * setStringLinkedHashMap to mStringLinkedHashMap
     */
    public void setStringLinkedHashMap(LinkedHashMap<String, String> stringLinkedHashMap) {
        this.mStringLinkedHashMap = stringLinkedHashMap;
    }

}
