/*
 * Preference keys, the one-day interval and the battery threshold used by the kit silent-update
 * checks in KitUpdateUtil.
 */
package com.huawei.wallet.kit.load.constant;

/**
 * Kit常量类
 */
public interface KitConstant {
    long appId = 10001306;

    String lastUpdateTimeKey = "sp_key_kit_last_update_time";

    long oneDayMillis = 24 * 3600 * 1000;

    int minBatteryLevel = 30;

    String silentUpdateSwitchKey = "sp_key_kit_silent_update_switch";

    String hasOpenKeyPrefix = "sp_key_kit_has_open_";
}
