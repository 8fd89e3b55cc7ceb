/*
 * Holds the shared keys and codes for the overseas card flows: Intent extra names, pass-data field
 * keys, the passTypeGroup name for each card category, and the request and result codes exchanged
 * with the card-number scanning screen. FormUtils looks up the gate, section, row and seat field
 * keys to attach localized labels. CardNumberBase uses the scan codes in its result switch and
 * reads the card_number and input_by_user extras. Readers and writers of a key match it by string
 * equality, so changing a value changes what all of them must agree on.
 */
package com.huawei.wallet.pass.oversea.common;

/**
 * Only static final primitives and Strings, which Java inlines as compile-time constants at each
 * use, so changing a value needs callers recompiled too.
 */
public class OverseaConstant {
    public static final String CARD_TYPE_GROUP = "card_type_group";

    /**
     * These three keys are camel-case like the pass-data field keys further down, unlike the
     * snake-case Intent extra keys such as entry_type and pass_data.
     */
    public static final String DEFAULT_CLASS_ID = "classId";

    public static final String DEFAULT_ISSUER_ID = "issuerId";

    public static final String DEFAULT_PASS_TYPE = "passType";

    // 卡券的passTypeGroup
    public static final String COUPON_PASS_TYPE_GROUP = "coupon_offers";

    // 默认优惠券类型
    public static final String DEFAULT_COUPON_TYPE = "offer";

    // 二维码字段
    public static final String QRCODE = "qrCode";


    // 取到发券方名称的字段为providerName
    public static final String COUPON_PROVIDER_NAME = "providerName";


    // 事件票的passTypeGroup
    public static final String EVENT_TICKET_PASS_TYPE_GROUP = "ticket_event";

    // 默认事件票类型
    public static final String DEFAULT_EVENT_TICKET_TYPE = "eventticket";

    // 事件票的名称
    public static final String TITLE = "title";

    // 事件票开场时间字段
    public static final String EVENT_TICKET_START_TIME = "startTime";

    // 事件票地点字段
    public static final String EVENT_TICKET_ADDRESS = "address";

    // 事件票检票口字段
    public static final String EVENT_TICKET_GATE = "gate";

    // 事件票座位区域字段
    public static final String EVENT_TICKET_SECTION = "section";

    // 事件票座位排字段
    public static final String EVENT_TICKET_ROW = "row";

    // 事件票座位号字段
    public static final String EVENT_TICKET_SEAT = "seat";

    /**
     * Snake-case, in the style of the other Intent extra names here.
     */
    public static final String IS_REPEAT_ADD = "is_repeat_add";

    // 登机牌的passTypeGroup
    public static final String AIRTICKET_PASS_TYPE_GROUP = "ticket_boardingpass";

    // 默认登机牌类型
    public static final String DEFAULT_AIRTICKET_TYPE = "flight";

    // 登机牌名称
    public static final String TICKET_TITLE = "name";

    // 登机牌出发时间字段
    public static final String DEPARTURE_TIME = "departureTime";

    // 登机牌到达时间字段
    public static final String ARRIVAL_TIME = "arrivalTime";

    // 登机牌出发地字段
    public static final String DEPARTURE_CITY = "departureCity";

    // 登机牌到达地字段
    public static final String ARRIVAL_CITY = "arrivalCity";

    // 登机牌登机口字段
    public static final String BOARDING_GATE = "boardingGate";

    // 登机牌座位号字段
    public static final String AIRTICKET_SEAT_NUMBER = "seatNumber";

    // 登机牌开票方名称字段
    public static final String MERCHANT_NAME = "merchantName";

    // 条形码字段
    public static final String BARCODE = "codabar";

    // 入口类型标识符
    public static final String ENTRY_TYPE = "entry_type";

    // 优惠券图片URL
    public static final String CARD_IMG = "card_img";

    // 优惠券图片Drawable
    public static final String CARD_IMG_DRAWABLE = "card_img_drawable";

    // 优惠券展示内容
    public static final String CARD_CONTENT = "card_content";

    // 礼品卡的passTypeGroup
    public static final String GIFT_PASS_TYPE_GROUP = "card_gift";

    // 搜索卡券配置
    public static final String SEARCH_CARD_PROPS = "search_card_props";

    // 传递卡号的标签
    public static final String SCAN_CARD_NUMBER = "card_number";

    // 由用户输入的标签
    public static final String INPUT_BY_USER = "input_by_user";

    // 跳转ScanCardNumberActivity的请求码
    public static final int SCAN_CARD_NUMBER_REQUEST = 1;

    // 从ScanCardNumberActivity返回的结果码
    public static final int SCAN_CARD_NUMBER_RESULT = 0;

    // 从ScanCardNumberActivity返回后，用户选择了输入
    public static final int SCAN_CARD_NUMBER_RESULT_INPUT_BY_USER = 1;


    /**
     * Snake-case extra key, distinct from the camel-case issuerId default key above.
     */
    public static final String ISSUER_ID = "issuer_id";

    public static final String REDIRECT_URL = "redirect_url";

    // 通用票证类卡券的passTypeGroup
    public static final String TICKET_PASS_TYPE_GROUP = "ticket_transit";

    // 会员卡的passTypeGroup
    public static final String LOYALTY_PASS_TYPE_GROUP = "card_loyalty";

    // pass状态默认active
    public static final String STATUS_ACTIVE = "active";

    // 卡券内容
    public static final String PASS_DATA = "pass_data";

    // 卡券PassStyle
    public static final String PASS_STYLE = "pass_style_identifier";

    // 卡券PassType
    public static final String PASS_TYPE = "pass_type_identifier";

    // Pass Format Version
    public static final String PASS_FORMAT_VERSION = "10.0";
}
