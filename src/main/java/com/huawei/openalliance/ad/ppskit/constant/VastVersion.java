/*
 * Maps VAST version strings to enum constants; fromValue scans values() in order and compares each
 * constant's string with the input.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 定义视频广告（VAST）XML版本的枚举。
 */
public enum VastVersion {

    /**
     * VAST版本2.0
     */
    VAST_20("2.0") ,

    /**
     * VAST版本3.0
     */
    VAST_30("3.0");

    private String value;

    /**
     * 通过字符串版本号获取对应的VastVersion
     * @param value 版本号
     * @return 对应的版本号，如果没找到默认返回VastVersion.VAST_30
     */
    public static VastVersion fromValue(String value) {
        for (VastVersion version : VastVersion.values()) {
            if (version.getValue().equals(value)) {
                return version;
            }
        }
        // Any unmatched input falls back here, including null: "4.0" and null both return VAST_30.
        return VAST_30;
    }

    /**
     * 获取实际的版本字符串
     * @return 版本字符串
     */
    public String getValue() {
        return value;
    }

    VastVersion(String value) {
        this.value = value;
    }
}
