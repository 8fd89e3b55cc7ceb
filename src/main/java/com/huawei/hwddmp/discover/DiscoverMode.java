/*
 * Maps two discovery modes, passive and active, to one byte code each; fromByte finds the mode for
 * a received byte by linear search and returns null for any other byte.
 */
package com.huawei.hwddmp.discover;

/**
 * 服务发现模式枚举.
 */
public enum DiscoverMode {
    /**
     * 被动模式
     */
    PASSIVE((byte) 0x55),
    /**
     * 主动模式
     */
    ACTIVE((byte) 0Xaa);

    private byte mValue;

    DiscoverMode(byte value) {
        mValue = value;
    }

    /**
     * 获取服务发现模式
     *
     * @param value 服务发现模式的byte类型值
     * @return 服务发现模式
     */
    public static DiscoverMode fromByte(byte value) {
        for (DiscoverMode discoverMode : DiscoverMode.values()) {
            if (discoverMode.toByte() == value) {
                return discoverMode;
            }
        }
        return null;
    }

    /**
     * 获取服务发现模式的byte类型值
     *
     * @return byte类型
     */
    public byte toByte() {
        return mValue;
    }
}
