/*
 * Shared constants for the ride-code feature. They cover a request code for the GPS settings
 * screen, a separator, an authorisation error code, key names for request parameters and for
 * Bundle extras, two-character service ids, four-character service scopes and the supplement
 * directions.
 */
package com.huawei.wallet.transportationcard.function.ridecode.constant;

/**
 * 交通乘车码常量
 */
public interface TransportRideCodeConstant {
    /**
     * 跳转GPS设置的请求码
     */
    int JUMP_TO_GPS_REQUEST_CODE = 10528;
    /**
     * 中间横杠
     */
    String MIDDLE_LINE = " - ";

    /**
     * 需要授权的乘车码服务异常码
     */
    int RIDE_NEED_AUTH = 1;

    /**
     * 请求参数键
     */
    interface ParamsKey {
        /**
         * Each value is the literal parameter name. Renaming a constant is harmless, but changing
         * its string changes the key used.
         */
        String cardId = "cardId";
        String fellowNo = "fellowNo";
        String opId = "opId";
        String tripNo = "tripNo";
        String lineNo = "lineNo";
        String lineName = "lineName";
        String stationNo = "stationNo";
        String stationName = "stationName";
        String serviceId = "serviceId";
        String ticketType = "ticketType";
        String direction = "direction";

    }

    /**
     * 服务id
     */
    interface ServiceID {
        /**
         * Each value is the first two characters of the matching ServiceScope value, which is how
         * RideCodeCardItem derives serviceId from serviceScope. For example "0300" yields "03".
         * FERRY's "0800" yields "08", which has no constant here.
         */
        String SUBWAY = "01";
        String BUS = "02";
        String SUBWAY_BUS = "03";
    }

    /**
     * serviceScope
     */
    interface ServiceScope {
        // 地铁
        String SUBWAY = "0100";
        // 公交
        String BUS = "0200";
        // 地铁加公交
        String SUBWAY_BUS = "0300";
        // 轮渡
        String FERRY = "0800";
    }

    /**
     * 补款方向
     */
    String SUPPLEMENT_TYPE_IN = "01";
    /**
     * SUPPLEMENT_TYPE_IN is "01" and this is "02". Both are values for IntentKey.SUPPLEMENT_TYPE,
     * whose string "direction" is the same as ParamsKey.direction.
     */
    String SUPPLEMENT_TYPE_OUT = "02";

    /**
     * Bundle中传递的intent
     */
    interface IntentKey {
        /**
         * 卡片
         */
        String RIDE_CODE_CARD_ITEM = "RideCodeCardItem";
        /**
         * 记录
         */
        String RECORD_ITEM = "RidingCodeTransRecordItem";
        /**
         * CARD_ID is "card_id", unlike ParamsKey.cardId ("cardId"), so the two keys do not address
         * the same Bundle entry.
         */
        String CARD_ID = "card_id";
        String ISSUER_ID = "issuerId";
        String OPID = "opId";
        String TRIP_NO = "tripNo";
        String FELLOW_NO = "fellowNo";
        String ORDER_NO = "orderNo";
        String CLAIM_TIME_LIMIT = "claimTimeLimit";
        String TICKET_TYPE = "ticketType";
        /**
         * 批量卡号列表
         */
        String REFIDS = "refIds";
        /**
         * serviceId
         */
        String SERVICE_ID = "serviceId";
        /**
         * 认证姓名
         */
        String AUTH_NAME = "auth_name";
        /**
         * 认证的身份证ID
         */
        String AUTH_ID_NUM = "auth_id_num";
        /**
         * 认证的手机号
         */
        String AUTH_MOBILE = "auth_mobile";

        /**
         * This shares the string "stationName" with ParamsKey.stationName, so in one Bundle both
         * constants refer to the same entry.
         */
        String SHOW_STATION_NAME = "stationName";
        String SHOW_STATION_TIME = "stationTime";
        String IS_APPLY_CODE = "is_apply_code";
        String APPLY_RESULT_CODE = "apply_result_code";
        /**
         * 错误原因
         */
        String ERROR_REASON = "error_reason";
        String ERROR_REASON_DETAIL = "error_detail";
        String ERROR_SUGGEST = "error_suggest";
        /**
         *所有线路列表
         */
        String ALL_LINE_LIST = "all_line_list";
        String SET_PAYMENT_FROM_MANAGER = "set_payment_from_manager";
        /**
         * 记录选择了哪个方式去支付
         */
        String SELECT_PAYMENT_ENTRANCE_TYPE = "select_payment_entrance_type";
        /**
         * 记录是否结束服务
         */
        String STOP_SERVICE_FLAG = "stop_service_flag";
        /**
         * 补款方向
         */
        String SUPPLEMENT_TYPE = "direction";
        /**
         * 补款的进站站点
         */
        String SUPPLEMENT_STATION = "supplement_station";
        /**
         * 补款支付状态
         */
        String REPAY_STATUS = "repay_status";
    }

    /**
     * 默认结果码
     */
    int DEFAULT_RESULT_CODE = -1000;
}
