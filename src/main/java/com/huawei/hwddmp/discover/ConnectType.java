/*
 * Connection kinds with lowercase string values. fromString matches those values exactly, so "lan"
 * gives LAN but "LAN" gives null. ConnectAddr and ConnectInfo send ordinals, so reordering changes
 * their Parcel meaning.
 */
package com.huawei.hwddmp.discover;

public enum ConnectType {
    /**
     * P2P连接类型
     */
    P2P("p2p"),
    /**
     * LAN连接类型
     */
    LAN("lan"),
    /**
     * BLE连接类型
     */
    BLE("ble"),
    /**
     * BR连接类型
     */
    BR("br"),

    /**
     * COAP连接类型
     */
    COAP("coap"),

    /**
     * 错误的连接类型
     */
    ERROR("error");

    private String mValue;

    ConnectType(String value) {
        mValue = value;
    }

    public static ConnectType fromString(String s) {
        for (ConnectType type : values()) {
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
