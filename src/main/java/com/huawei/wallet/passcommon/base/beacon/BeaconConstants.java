/*
 * String identifiers for beacon handling: a namespace, a service id, fixed beacon and business
 * names, and the ids of two notification channels, one common and one for lock notifications.
 */
package com.huawei.wallet.passcommon.base.beacon;

public interface BeaconConstants {

    String BEACON_ID = "YOUR_NEARBY_NAMESPACE";

    String BEACON_SERVICE_ID = "YOUR_BEACON_SERVICE_ID";

    String COMMON_BEACON_ID = "wallet_common_beacon_901002";

    String COMMON_BUSINESS_NAME = "walletCommon";

    String REFUEL_BEACON_ID = "Wallet_Refuel_Beacon_901001";

    String SEND_NOTIFICATION_COMMON_CHANNEL = "wallet_send_common_notification_common";

    String SEND_NOTIFICATION_LOCK_CHANNEL = "wallet_send_common_notification_lock";
}
