/*
 * String keys and values shared by the beacon code: preference keys for the beacon switch, control
 * and dictionary data, three event names, an action name, a database name, a separator and a
 * message for SDK versions below 24.
 */
package com.huawei.wallet.passcommon.base.beacon;

public interface BeaconBarrierConstants {

    String ACTIVATE_ACTION = "activate";

    String AWARENESS_UNSUPPORTED_MESSAGE = "Awareness can not be used because ths SDK version is lower than 24";

    String BEACON_CONTROL_SP_KEY = "beacon_control_sp_key";

    String BEACON_DIC_SP_KEY = "beacon_dic_sp_key";

    String BEACON_EVENT_071001 = "Wallet_Beacon_071001";

    String BEACON_EVENT_071002 = "Wallet_Beacon_071002";

    String BEACON_EVENT_071003 = "Wallet_Beacon_071003";

    String BEACON_ID = "YOUR_NEARBY_NAMESPACE";

    String BEACON_SWITCH_SP_KEY = "beacon_switch_sp_key";

    String DB_NAME = "type_beacon_db";

    String SEPARATOR = "_";
}
