/*
 * String constants shared by the parking and car-service code: the car-service action that deep
 * links must contain, the dictionary names used to fetch help, user-protocol and order data,
 * service channel ids and a url key.
 */
package com.huawei.wallet.usercenter.car;

public class ParkingCarConstants {
    public static final String CAR_SERVICE_ACTION = "com.huawei.wallet.action.CAR_SERVICE";
    public static final String CLEAR_TASK_ACTION = "clearTask";
    public static final String PARKING_CAR_DIC_NAME = "PARKING_CAR";
    public static final String PARKING_HELP_DIC_NAME = "PARKING_HELP";
    public static final String PARKING_USER_PROTOCOL_DIC_NAME = "PARKING_USER_PROTOCOL";
    public static final String SERVICE_CHANNEL_ID = "wallet_vehicleService_001";
    public static final String SERVICE_CHANNEL_ID_001001 = "wallet_vehicleService_001001";
    public static final String SERVICE_CHANNEL_ID_001002 = "wallet_vehicleService_001002";
    public static final String SERVICE_CHANNEL_ID_003 = "wallet_vehicleService_003";
    public static final String SERVICE_CHANNEL_ID_003003 = "wallet_vehicleService_003003";
    public static final String URL_KEY = "url";
}
