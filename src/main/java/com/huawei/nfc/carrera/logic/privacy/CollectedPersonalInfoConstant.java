/*
 * Defines the numeric codes that describe collected personal data: content-type ints, plus enums
 * for cache keys, groups and types. Each enum stores an explicit int returned by getValue(), and
 * callers store that int in beans rather than the enum or its ordinal.
 */
package com.huawei.nfc.carrera.logic.privacy;

public class CollectedPersonalInfoConstant {
    /**
     * Several names share a value: 3 for AGGREGATION and DATA, 2 for JUMP and LINK, 1 for
     * CERTIFICATE, PHOTO and PLAIN, so a stored tag alone cannot tell those names apart.
     */
    public static final int CONTENT_TYPE_AGGREGATION = 3;
    public static final int CONTENT_TYPE_CERTIFICATE = 1;
    public static final int CONTENT_TYPE_DATA = 3;
    public static final int CONTENT_TYPE_JUMP = 2;
    public static final int CONTENT_TYPE_LINK = 2;
    public static final int CONTENT_TYPE_NONE = 0;
    public static final int CONTENT_TYPE_PHOTO = 1;
    public static final int CONTENT_TYPE_PLAIN = 1;

    /**
     * Network keys take 0–3 and hardware keys 10–15, keeping the two families in separate ranges.
     */
    public enum CacheKey {
        NETWORK_ADDRESS_BT(0),
        NETWORK_ADDRESS_WLAN(1),
        NETWORK_ADDRESS_IP(2),
        NETWORK_ADDRESS_MAC(3),
        HARDWARE_DEVICE_INFO(10),
        HARDWARE_DEVICE_TYPE(11),
        HARDWARE_DEVICE_RESOLUTION(12),
        HARDWARE_DEVICE_MODEL(13),
        HARDWARE_DEVICE_SCREEN_INFO(14),
        HARDWARE_DEVICE_CHIP_INFO(15);
        
        private int value;

        private CacheKey(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Values 0–9 match the hundreds digit of the Type values, so each group owns one block of 100
     * types.
     */
    public enum Group {
        BASIC(0),
        IDENTITY(1),
        APP_DATA(2),
        SYSTEM_DATA(3),
        VEHICLE_DATA(4),
        TRADING_INFO(5),
        DISCOUNT_INFO(6),
        SERVICE_INFO(7),
        CONTRACT_INFO(8),
        OTHER_INFO(9);
        
        private int value;

        private Group(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Each value is its group's value times 100 plus an index, so value / 100 gives the Group:
     * IDENTITY_CHIP_ID is 106, and 106 / 100 = 1 = IDENTITY. Ordinals do not match values
     * (IDENTITY_ID_NUMBER has ordinal 13 but value 100).
     */
    public enum Type {
        BASIC_NAME(0),
        BASIC_SEX(1),
        BASIC_AGE(2),
        BASIC_BIRTHDAY(3),
        BASIC_JOB(4),
        BASIC_EDUCATION(5),
        BASIC_BANKCARD_ACCOUNT(6),
        BASIC_ACCOUNT_INFO(7),
        BASIC_ADDRESS(8),
        BASIC_CONTACTS(9),
        BASIC_COMMUNICATION_STATISTIC(10),
        BASIC_ORIGINAL_COMMUNICATION_DATA(11),
        BASIC_PHOTO(12),
        IDENTITY_ID_NUMBER(100),
        IDENTITY_ID_PHOTO(101),
        IDENTITY_HUAWEI_ACCOUNT_INFO(102),
        IDENTITY_THIRD_PARTY_ACCOUNT_INFO(103),
        IDENTITY_SN(104),
        IDENTITY_IMEI(105),
        IDENTITY_CHIP_ID(106),
        IDENTITY_ANDROID_ID(107),
        IDENTITY_SIM_NUMBER(108),
        IDENTITY_NETWORK_ADDRESS(109),
        APP_FINE_LOCATION(200),
        APP_COARSE_LOCATION(201),
        APP_CONFIG_PARAM(202),
        APP_CARD_INFO(203),
        APP_USER_COMMIT_CONTENT(204),
        APP_SOCIAL_CONTENT(205),
        SYSTEM_DEVICE_HARDWARE_PARAM(300),
        VEHICLE_PLATE_NUMBER(400),
        VEHICLE_MODEL(401),
        VEHICLE_FUEL_TYPE(402),
        VEHICLE_FRAME_NUMBER(403),
        TRADING_RECORD(500),
        DISCOUNT_MEMBER(600),
        DISCOUNT_TOKEN_INFO(601),
        SERVICE_CUSTOMER_SERVICE_COMMUNICATION_RECORDS(700),
        CONTRACT_INFO(800),
        OTHER_INFO(900);
        
        private int value;

        private Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
