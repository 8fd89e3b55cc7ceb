/*
 * Holds shared constants only: action, extra-key, event, message, status and package or service
 * name strings, plus small int codes for results and types. Nothing here has behavior, so any
 * change to a value has to be matched by every reader of the constant.
 */
package com.huawei.wallet.ble.service;

public class BleProcedureConstants {
    public static final String ACTION_NOTIFY_EVENT_TYPE = "com.huawei.wallet.action.notify_event_type";
    public static final String COMMAND_GET_ICC_VERSION = "getICCEVersion";
    public static final String COMMAND_GET_PROCESS_DATA = "getProcessData";
    public static final String EVENT_BIND_CARD_INTERFACE_STARTED = "BIND_CARD_INTERFACE_STARTED";
    public static final String EVENT_DELETE_CARD = "DELETE_CARD";
    public static final String EVENT_RECEIVE_CARD = "RECEIVE_CARD";
    public static final String EVENT_START_ACTIVE = "START_ACTIVE";
    public static final String EVENT_USER_CANCEL_BIND_CARD = "USER_CANCEL_BIND_CARD";
    public static final String EVENT_USER_CLICK_ADD_CARD = "USER_CLICK_ADD_CARD";
    public static final String EXTRA_BLE_PAYLOAD = "blePayload";
    public static final String EXTRA_CURRENT_STATUS = "currentStatus";
    public static final String EXTRA_EVENT_RESULT = "eventResult";
    public static final String EXTRA_EVENT_TYPE = "eventType";
    public static final String EXTRA_PASS_NUMBER = "passNumber";
    public static final String EXTRA_PURPOSE = "purpose";
    public static final String HEALTH_PACKAGE = "com.huawei.health";
    public static final String MSG_MOBILE_TO_VEHICLE_0305 = "mobileToVehicle_0305";
    public static final String MSG_VEHICLE_TO_MOBILE_0201 = "vehicleToMobile_0201";
    public static final String MSG_VEHICLE_TO_MOBILE_0206 = "vehicleToMobile_0206";
    public static final String MSG_VEHICLE_TO_MOBILE_0304 = "vehicleToMobile_0304";
    /**
     * The three RESULT codes are distinct: failure is negative, success is zero and pending is
     * one. A test such as result >= 0 would count a pending result of 1 as success, so success is
     * only the exact value 0.
     */
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_PENDING = 1;
    public static final int RESULT_SUCCESS = 0;
    public static final String STATUS_AUTH = "auth";
    public static final String STATUS_NOT_FOUND = "notFound";
    public static final String STATUS_WAITING = "waitting";
    /**
     * TYPE_DEFAULT and TYPE_ALTERNATE equal 0 and 1, the only type values CommandInfo.isValid
     * accepts.
     */
    public static final int TYPE_ALTERNATE = 1;
    public static final int TYPE_DEFAULT = 0;
    /**
     * WALLET_CAR_KEY_SERVICE begins with the WALLET_PACKAGE text, while WEAR_CAR_KEY_SERVICE
     * begins with neither WALLET_PACKAGE nor HEALTH_PACKAGE.
     */
    public static final String WALLET_CAR_KEY_SERVICE = "com.huawei.wallet.passcommon.business.bluetooth.service.BleCarKeyService";
    public static final String WALLET_PACKAGE = "com.huawei.wallet";
    public static final String WEAR_CAR_KEY_SERVICE = "com.huawei.wear.wallet.proxy.openservice.BleCarKeyService";
}
