/*
 * Device capabilities, each tied to a string value that toString returns and fromString matches
 * case-sensitively, returning null when nothing matches. DeviceInfo stores ordinals in its Parcel
 * data, so constant order matters.
 */
package com.huawei.hwddmp.discover;

/**
 * 设备能力.
 */
public enum Capability {
    /**
     * 心跳探测能力
     */
    HEART_BEAT("HeartBeat"),

    /**
     * 投屏能力
     */
    CAST_PLUS("castPlus"),

    DVKIT("dvKit"),

    /**
     * PC_COLLABORATION 协同能力
     */
    PC_COLLABORATION("pc_collaboration"),
    /**
     * OSD能力标识
     */
    OSD("osdCapability");
    private String mValue;

    Capability(String value) {
        mValue = value;
    }

    public static Capability fromString(String s) {
        for (Capability type : values()) {
            if (type.toString().equals(s)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
