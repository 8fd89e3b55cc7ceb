/*
 * Gathers the ride-code module's shared constants: string and int codes, storage and extra keys,
 * icon names, a timeout and named small numbers. Nested groups hold adapter item types, flags,
 * intent extras, request parameters, service ids and service scopes. Nothing is computed here, so
 * a value only matters where other code compares or stores it.
 */
package com.huawei.wallet.transportationridecode.constant;

public interface TransportRideCodeConstant {
    public static final String BUS_ICON_GRID = "ic_grid_bus";
    /**
     * CODE_01, CODE_01_ALT, SERVICE_TYPE_BUS and ServiceID.SERVICE_ID_ONE all hold "01". CODE_02,
     * SERVICE_TYPE_SUBWAY and SERVICE_ID_TWO all hold "02". An equals check treats each of these
     * sets as one value.
     */
    public static final String CODE_01 = "01";
    public static final String CODE_01_ALT = "01";
    public static final String CODE_02 = "02";
    public static final String CODE_03 = "03";
    public static final String CODE_04 = "04";
    public static final String CODE_101 = "101";
    public static final String CODE_102 = "102";
    /**
     * These codes are ints, unlike the string codes above, so they are compared with == and not
     * with equals.
     */
    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_10528 = 10528;
    public static final String CODE_109 = "109";
    public static final int CODE_110119 = 110119;
    public static final String DEFAULT_CODE_00 = "00";
    public static final String DF_BUSINESS_PACKAGE = "com.huawei.wallet.DFBusiness";
    public static final String LAST_UPDATE_RIDE_CODE_INFO = "last_update_ride_code_info";
    public static final String LAST_UPDATE_RIDE_QR_CODE = "last_update_ride_qr_code";
    public static final String LOCAL_CARD_ID = "local_cardId";
    /**
     * NEGATIVE_THOUSAND (-1000) and NEGATIVE_ONE (-1) are the only negative values in this
     * interface.
     */
    public static final int NEGATIVE_THOUSAND = -1000;
    public static final String NEW_SIGN = "newSign";
    public static final String OLD_SIGN = "oldSign";
    public static final String OTHER_CARD_ID = "other_cardId";
    /**
     * 30 minutes in milliseconds: 30 * 60 * 1000 = 1800000.
     */
    public static final long RIDE_CODE_TIMEOUT_MILLIS = 1800000L;
    /**
     * Has a space on each side, so joining "A" and "B" with it gives "A - B".
     */
    public static final String SEPARATOR = " - ";
    public static final String SERVICE_TYPE_BUS = "01";
    public static final String SERVICE_TYPE_SUBWAY = "02";
    /**
     * Named numbers repeat. STRING_ONE and STRING_ONE_ALT are both "1". INT_ONE, INT_ONE_ALT and
     * POSITIVE_ONE are all 1. INT_ZERO and ZERO_VALUE are 0, and THOUSAND and THOUSAND_ALT are
     * 1000.
     */
    public static final String STRING_ONE = "1";
    public static final String STRING_ONE_ALT = "1";
    public static final String STRING_TWO = "2";
    public static final String SUBWAY_ICON_GRID = "ic_grid_subway";
    public static final String SWITCH_CITY_KEY = "ride_code_switch_city";
    public static final int TWO_FIFTY = 250;
    public static final int INT_ZERO = 0;
    public static final int INT_ONE = 1;
    public static final int INT_TWO = 2;
    public static final int THREE = 3;
    public static final int FIVE = 5;
    public static final int SIX = 6;
    public static final int INT_ONE_ALT = 1;
    public static final int INT_FOUR = 4;
    public static final int INT_EIGHT = 8;
    public static final int HUNDRED = 100;
    public static final int TWO_HUNDRED = 200;
    public static final int THOUSAND = 1000;
    public static final int THOUSAND_ALT = 1000;
    public static final int POSITIVE_ONE = 1;
    public static final int ZERO_VALUE = 0;
    public static final int NEGATIVE_ONE = -1;

    /**
     * Seven item types numbered 0 to 6 with no gaps.
     */
    public interface AdapteItemType {
        public static final int ADAPTE_ITEM_TYPE_ZERO = 0;
        public static final int ADAPTE_ITEM_TYPE_ONE = 1;
        public static final int ADAPTE_ITEM_TYPE_TWO = 2;
        public static final int ADAPTE_ITEM_TYPE_THREE = 3;
        public static final int ADAPTE_ITEM_TYPE_FOUR = 4;
        public static final int ADAPTE_ITEM_TYPE_FIVE = 5;
        public static final int ADAPTE_ITEM_TYPE_SIX = 6;
    }

    /**
     * Declared out of numeric order (1, 3, 2); the values count here, not the order.
     */
    public interface Flag {
        public static final String FLAG_ONE = "1";
        public static final String FLAG_THREE = "3";
        public static final String FLAG_TWO = "2";
    }

    /**
     * Keys for values passed between screens. Some match a ParamsKey string exactly (direction,
     * fellowNo, opId, serviceId, tripNo), while CARD_ID_KEY is "card_id" and CARD_ID_PARAM is
     * "cardId".
     */
    public interface IntentKey {
        public static final String APPLY_RESULT_CODE_KEY = "apply_result_code";
        public static final String CARD_ID_KEY = "card_id";
        public static final String DIRECTION_KEY = "direction";
        public static final String ERROR_DETAIL_KEY = "error_detail";
        public static final String ERROR_REASON_KEY = "error_reason";
        public static final String ERROR_SUGGEST_KEY = "error_suggest";
        public static final String FELLOW_NO_KEY = "fellowNo";
        public static final String H5_URL_KEY = "h5Url";
        public static final String IS_APPLY_CODE_KEY = "is_apply_code";
        public static final String OP_ID_KEY = "opId";
        public static final String RIDING_CODE_TRANS_RECORD_ITEM_KEY =
                "RidingCodeTransRecordItem";
        public static final String SERVICE_ID_KEY = "serviceId";
        public static final String SET_PAYMENT_FROM_MANAGER_KEY = "set_payment_from_manager";
        public static final String SUPPLEMENT_STATION_KEY = "supplement_station";
        public static final String TRIP_NO_KEY = "tripNo";
        public static final String ALL_LINE_LIST_KEY = "all_line_list";
        public static final String STATION_TRIP_INFO_KEY = "station_trip_info";
    }

    public interface ParamsKey {
        public static final String CARD_ID_PARAM = "cardId";
        public static final String DIRECTION_PARAM = "direction";
        public static final String FELLOW_NO_PARAM = "fellowNo";
        public static final String LINE_NAME_PARAM = "lineName";
        public static final String LINE_NO_PARAM = "lineNo";
        public static final String OP_ID_PARAM = "opId";
        public static final String SERVICE_ID_PARAM = "serviceId";
        public static final String STATION_NAME_PARAM = "stationName";
        public static final String STATION_NO_PARAM = "stationNo";
        public static final String TICKET_TYPE_PARAM = "ticketType";
        public static final String TRIP_NO_PARAM = "tripNo";
    }

    public interface ServiceID {
        public static final String SERVICE_ID_ONE = "01";
        public static final String SERVICE_ID_THREE = "03";
        public static final String SERVICE_ID_TWO = "02";
    }

    /**
     * Four-character scope strings, each read as a two-digit code followed by "00". The "01", "02"
     * and "03" prefixes match the ServiceID values; "08" has no ServiceID constant.
     */
    public interface ServiceScope {
        public static final String SCOPE_0100 = "0100";
        public static final String SCOPE_0200 = "0200";
        public static final String SCOPE_0300 = "0300";
        public static final String SCOPE_0800 = "0800";
    }
}
