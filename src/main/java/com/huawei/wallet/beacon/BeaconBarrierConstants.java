/*
 * Shared beacon barrier constants. They include the separator that builds
 * "organizationPassId_beaconType" labels, the barrier namespace, and preference keys for the
 * dictionary, switch and control flags. They also include the event ids used to report barrier
 * adds, removals and sent notifications.
 */
package com.huawei.wallet.beacon;

/**
 * beacon Barrier常量
 */
public interface BeaconBarrierConstants {
    String LABEL_SEPERATOR = "_";
    long TIME_INTERVEL = 10;
    String NAMESPACE = "dev9105163812218584900";
    String TYPE_BEACON_DB = "type_beacon_db";
    String SDK_VERSION_TOO_LOW = "Awareness can not be used because ths SDK version is lower than"
            + " 24";
    String BEACON_NOTIFICATION_CHANNEL_NAME = "beacon_barrier_notification_channel";
    String BEACON_DIC_KEY = "beacon_dic_sp_key";
    String BEACON_SWITCH_SP_KEY = "beacon_switch_sp_key";
    String BEACON_CONTROL_KEY = "beacon_control_sp_key";
    String BEACON_ADD_EVENT_ID = "Wallet_Beacon_071001";
    String BEACON_REMOVE_EVENT_ID = "Wallet_Beacon_071002";
    String BEACON_SENT_NOTIFICATION_EVENT_ID = "Wallet_Beacon_071003";
}
