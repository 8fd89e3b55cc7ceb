/*
 * Collects constants shared by the transport-card code: key strings (most names ending in Key),
 * payment channel identifiers, numeric codes, currency symbols, third-party package and app
 * identifiers, and report event names, partly grouped into nested types. Nothing here holds state
 * or runs logic; callers compare against these values or concatenate them. The static final
 * primitives and strings are compile-time constants, so javac copies their values into every class
 * that uses them, and changing a value means rebuilding those classes too. Several names share one
 * value, so a comparison by value can't tell which name was used.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.constant;

public class TrafficTravelConstants {
    /**
     * Small int codes named after their number; this class defines only the number, so what each
     * code means is decided where it is compared.
     */
    public static final int EIGHTEEN_CODE = 18;
    public static final int ELEVEN_CODE = 11;
    public static final int FIFTEEN_CODE = 15;
    public static final int FIVE_CODE = 5;
    public static final int FOURTEEN_CODE = 14;
    public static final int ONE_CODE = 1;
    public static final int SEVENTEEN_CODE = 17;
    public static final int SIXTEEN_CODE = 16;
    public static final int THIRTEEN_CODE = 13;
    public static final int TWELVE_CODE = 12;
    public static final int TWENTY_NINE_CODE = 29;
    public static final int TWENTY_SEVEN_CODE = 27;
    public static final int ZERO_CODE = 0;
    /**
     * ZERO_POINT_ZERO and zeroAmountText differ as strings ("0.0" versus "0.00"), so String.equals
     * against a formatted amount matches only the one with the same number of decimals: zero
     * formatted with two decimals equals zeroAmountText and zeroAmountValue but not
     * ZERO_POINT_ZERO.
     */
    public static final String ZERO_POINT_ZERO = "0.0";
    public static final String zeroAmountText = "0.00";

    /**
     * Result strings matched by exact, case-sensitive comparison; "Success" would match neither
     * value.
     */
    public interface ChildAccountAuthResult {
        public static final String SUCCESS_VALUE = "success";
        public static final String FAIL_VALUE = "fail";
    }

    /**
     * Three int jump types; members of an interface are implicitly public, static and final, so
     * spelling the modifiers out changes nothing.
     */
    public interface FunctionJumpType {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_TWO = 2;
    }

    /**
     * Package names of third-party apps, plus app ID strings for three of them; the JD and JR
     * entries have a package here but no ID.
     */
    public interface ThirdAppInfo {
        public static final String ALIPAY_APP_ID = "C5373";
        public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
        public static final String JD_PACKAGE = "com.jingdong.app.mall";
        public static final String JR_PACKAGE = "com.jd.jrapp";
        public static final String UNIONPAY_APP_ID = "C10107315";
        public static final String UNIONPAY_PACKAGE = "com.unionpay";
        public static final String WECHAT_APP_ID = "C5683";
        public static final String WECHAT_PACKAGE = "com.tencent.mm";
    }

    /**
     * Key names and values for auto-recharge parameters. ONE_STRING equals SCENE_ONE_STRING and
     * TWO_STRING equals SCENE_TWO_STRING, so a value read back as "1" or "2" doesn't show which
     * constant produced it. Unlike the nested interfaces above, this is a class that is not final.
     */
    public static class AutoRecharge {
        public static final String ENTRUST_SCENE_KEY = "entrustScene";
        public static final String ENTRUST_TYPE_KEY = "entrustType";
        public static final String FLAG_KEY = "flag";
        public static final String ONE_STRING = "1";
        public static final String PAY_CHANNEL_KEY = "payChannel";
        public static final String THREE_STRING = "3";
        public static final String TWO_STRING = "2";
        public static final String SCENE_ONE_STRING = "1";
        public static final String SCENE_TWO_STRING = "2";
    }

    /**
     * Event name strings for click reports; all five start with CLICK_EVENT_INCLOUDCARD_, so a
     * startsWith check on that prefix matches every one of them.
     */
    public static final class TrafficShareReport {
        public static final String CANCELSHARE_EVENT = "CLICK_EVENT_INCLOUDCARD_CANCEL_SHARE";
        public static final String DELETE_EVENT = "CLICK_EVENT_INCLOUDCARD_DELETE";
        public static final String DOWNLOAD_EVENT = "CLICK_EVENT_INCLOUDCARD_DOWNLOAD";
        public static final String RECHARGETENTRUST_EVENT = "CLICK_EVENT_INCLOUDCARD_RECHARGE_ENTRUST";
        public static final String SHARE_EVENT = "CLICK_EVENT_INCLOUDCARD_SHARE";
    }

    /**
     * The ISO 4217 code for the UAE dirham; unlike yenSign and hkdCurrency further down, it is a
     * code, not a display symbol.
     */
    public static final String AED_CURRENCY = "AED";
    public static final String NEED_INSTALL = "needInstall";
    public static final String abnormalScenesKey = "abnormalScenes";
    public static final String accountCanPayKey = "accountCanPay";
    public static final String accountTypeKey = "account_type";
    public static final String activateCardUrlKey = "activateCardUrl";
    public static final String activityCodeKey = "activityCode";
    public static final String activityCodeMoneyKey = "activityCodeMoney";
    public static final String activityDiscountNameKey = "activityDiscountName";
    /**
     * Upper-case "ALL"; String.equals is case-sensitive, so "all" does not match it.
     */
    public static final String all_key = "ALL";
    public static final String alipayChannel = "alipay";
    public static final String appSource = "APP";
    public static final String appletAidKey = "appletAid";
    public static final String areaForMotKey = "area_for_mot";
    public static final String bjDeleteCardTimesDayKey = "bj_delete_card_times_day";
    public static final String bjDeleteCardTimesKey = "bj_delete_card_times";
    public static final String bjDeleteCardTimesTotalKey = "bj_delete_card_times_total";
    /**
     * An Integer object, not an int, so it is not a compile-time constant and is read at run time
     * instead of being copied into callers. Autoboxing 2 goes through Integer.valueOf, which
     * caches -128 to 127, so == finds the same instance here, but equals is the comparison that
     * holds for any value.
     */
    public static final Integer boxedTwo = 2;
    public static final String cardCompanyNameKey = "cardCompanyName";
    public static final String cardDetailUrlKey = "cardDetail_url";
    public static final String cardEnrollDiscountAmountKey = "cardEnrollDiscountAmount";
    public static final String cardFaceChangeKey = "card_face_change";
    public static final String cardNoKey = "cardNo";
    public static final String cardStatusKey = "cardStatus";
    public static final String cardsInfoEntityKey = "CARDS_INFO_ENTITY";
    public static final String cashChannel = "cash";
    public static final String cloudTaNoCardKey = "cloudTaNoCard";
    public static final String coinPayChannel = "coinpay";
    public static final String coinPayStatusKey = "coinPayStatus";
    /**
     * Int codes whose names repeat their value; code11Value and code12Value hold the same digits
     * as strings for comparing against text, e.g. "11".equals(String.valueOf(11)) is true while
     * comparing the String to the int directly does not compile.
     */
    public static final int code102 = 102;
    public static final int code103 = 103;
    public static final int code106 = 106;
    public static final int code108 = 108;
    public static final int code109 = 109;
    public static final int code10113503 = 10113503;
    public static final int code110 = 110;
    public static final int code111 = 111;
    public static final int code1000 = 1000;
    public static final int code1001 = 1001;
    public static final int code1003 = 1003;
    public static final int code1004 = 1004;
    public static final String code11Value = "11";
    public static final String code12Value = "12";
    public static final int code1606 = 1606;
    public static final String cpNameKey = "cpName";
    public static final String cplcKey = "cplc";
    public static final String debitChannel = "debit";
    public static final String deleteCardFlagKey = "deleteCardFlag";
    public static final String deviceNameKey = "deviceName";
    public static final String dmIssuerListKey = "dm_issuerlist";
    public static final String expiredDateKey = "expiredDate";
    public static final String fromDeviceIdKey = "FROM_DEVICE_ID";
    public static final String fromViewKey = "FROMVIEW";
    /**
     * The full-width comma U+FF0C, not the ASCII comma; splitting on "," does not separate text
     * joined with it, e.g. "a，b".split(",") gives a single element.
     */
    public static final String fullWidthComma = "，";
    public static final String giftWindowUrlKey = "giftWindowUrl";
    /**
     * Unlike most channel strings here, which are lowercase, this value is upper case; equals is
     * case-sensitive, so "h5" won't match it.
     */
    public static final String h5Channel = "H5";
    /**
     * City code strings that all start with "t_"; they are compared as whole exact strings, so a
     * code differing by one character is a different city code.
     */
    public static final String hgBjJdCityCode = "t_hg_bj_jd";
    public static final String mjhTianjinCityCode = "t_mjh_tianjin";
    public static final String vfcSztCityCode = "t_vfc_szt";
    public static final String szdsShenzhenCityCode = "t_szds_shenzhen";
    public static final String kwCqMetroCityCode = "t_kw_cq_metro";
    public static final String sqXiamenMotCityCode = "t_sq_xiamen_mot";
    /**
     * A display name, separate from the lowercase channel identifiers around it; channel values
     * should be compared against those identifiers, not against this name.
     */
    public static final String huaweiPayName = "Huawei Pay";
    public static final String huaweiPayOnlineChannel = "huaweipayonline";
    public static final String hwpayChannel = "hwpay";
    public static final String informationServiceCardFlowIdKey = "information_serviceCard_flowId";
    public static final String innerAccountChannel = "inneraccount";
    public static final String isActivityCardKey = "is_activity_card";
    public static final String isArrearsLockKey = "isArrearsLock";
    public static final String isCrossDevicesDelKey = "is_cross_devices_del";
    public static final String isFeeDeducationReportSuccessKey = "is_fee_deducation_report_success";
    public static final String isFromCardManagerKey = "is_from_card_manager";
    public static final String isHaveCouponKey = "isHaveCoupon";
    public static final String isInStationKey = "isInStation";
    public static final String isRefreshCloudKey = "isRefreshCloud";
    public static final String isSelectCustAmtKey = "isSelectCustAmt";
    public static final String isSuccessKey = "IS_SUCCESS";
    public static final String isThirdOrderKey = "isthirdOrder";
    /**
     * Two forms of one URL parameter: the ? form begins a query and the & form adds to an existing
     * one, so a URL without a query takes ?IntelligentSwitchOn=1 while one already holding ?a=b
     * takes &IntelligentSwitchOn=1.
     */
    public static final String intelligentSwitchOnQuery = "?IntelligentSwitchOn=";
    public static final String intelligentSwitchOnParam = "&IntelligentSwitchOn=";
    public static final String jdPayChannel = "jdpay";
    public static final String linePayChannel = "linepay";

    public static final String freeCardIdKey = "freeCardId";
    public static final String NoNeedPayKey = "noNeedPay";
    public static final String noneValue = "none";
    public static final String issuerIdKey = "issuerId";
    public static final String discountInfoKey = "discount_info";
    public static final String discountMoneyKey = "discountMoney";
    public static final String dealTypeKey = "key_deal_type";
    public static final String couponMoneyAfterCountKey = "couponMoneyAfterCount";
    /**
     * Five names for "1", three for "2" and two for "3"; equal string constants are interned to
     * the same object, and a switch on a String cannot use two of them as separate case labels
     * because that is a duplicate-label compile error.
     */
    public static final String oneString = "1";
    public static final String oneString2 = "1";
    public static final String oneString3 = "1";
    public static final String oneString4 = "1";
    public static final String oneString5 = "1";
    public static final String twoString = "2";
    public static final String twoString2 = "2";
    public static final String twoString3 = "2";
    public static final String threeString = "3";
    public static final String threeString2 = "3";
    public static final String sixteenString = "16";
    /**
     * The string form of the same number that code1000 holds as an int.
     */
    public static final String thousandString = "1000";
    /**
     * Same value as zeroAmountText, so either one matches the same formatted amount.
     */
    public static final String zeroAmountValue = "0.00";
    /**
     * Chinese text shown to users; both strings end without punctuation, so whatever is appended
     * after them continues the same sentence.
     */
    public static final String suggestSwapDefaultCardText = "建议您把默认卡更换为";
    public static final String suggestSwapTransportCardText = "建议您把智闪卡列表中的交通卡更换为";
    /**
     * Prefix ending in a vertical bar, e.g. "pkg|" + "abc" gives "pkg|abc"; if such a string is
     * split with String.split, the bar must be escaped as "\\|", because split takes a regex and a
     * lone "|" splits between every character.
     */
    public static final String pkgPrefix = "pkg|";
    /**
     * Sign characters joined as text, e.g. minusSign + "5.00" gives "-5.00".
     */
    public static final String plusSign = "+";
    public static final String minusSign = "-";
    /**
     * Two distinct keys, "responseCode" and "returnCode"; swapping them reads a different entry.
     */
    public static final String responseCodeKey = "responseCode";
    public static final String returnCodeKey = "returnCode";
    public static final String tradeStatusKey = "tradeStatus";
    public static final String opencardOperation = "opencard";
    public static final String openAccountKey = "openAccount";
    public static final String openCardConflictKey = "open_card_conflict";
    public static final String openCardUrlKey = "openCardUrl";
    public static final String openMoneyKey = "openMoney";
    /**
     * Upper-case key, like isSuccessKey, procDescDetailKey, fromDeviceIdKey and targetDeviceIdKey,
     * unlike the camelCase keys around it; keys match by exact case.
     */
    public static final String operateTypeKey = "OPERATE_TYPE";
    public static final String orderCreateTimeKey = "orderCreateTime";
    public static final String orderNoKey = "orderNo";
    public static final String orderTypeKey = "orderType";
    /**
     * The stored string is "payAmout", which differs from the constant's name; anything using this
     * key as a literal must spell it exactly that way to match.
     */
    public static final String payAmountKey = "payAmout";
    public static final String payChannelKey = "payChannel";
    public static final String payMoneyKey = "payMoney";
    public static final String payOrCouponDiscountMoneyKey = "payOrCouponDiscountMoney";
    public static final String payOrCouponDiscountNameKey = "payOrCouponDiscountName";
    public static final String payTypeKey = "payType";
    public static final String paymentFinishedTimeKey = "paymentFinishedTime";
    public static final String procDescDetailKey = "PROC_DESC_DETAIL";
    /**
     * URI scheme prefix; "tel:" followed by the digits of a number forms a telephone URI.
     */
    public static final String telScheme = "tel:";
    public static final String requestIdKey = "requestId";
    public static final String rechargeDiscountAmountKey = "rechargeDiscountAmount";
    public static final String rechargeMoneyKey = "rechargeMoney";
    public static final String rechargeFinishedTimeKey = "rechargeFinishedTime";
    public static final String rechargeOperation = "recharge";
    public static final String rideMoneyKey = "rideMoney";
    public static final String rtaPayChannel = "rtaPay";
    public static final String rtaWalletChannel = "rtaWallet";
    public static final String scopeForMotAddCardListKey = "scope_for_mot_add_card_list";
    public static final String securityDomainTypeIssuerListKey = "security_domain_type_issuerlist";
    public static final String stopPayFlagKey = "stopPayFlag";
    public static final String serviceFeeKey = "serviceFee";
    public static final String showProgressKey = "showProgress";
    public static final String spaceText = " ";
    public static final String stationNameKey = "stationName";
    public static final String statusKey = "status";
    public static final String subTypeKey = "subType";
    public static final String syncAllIssuerExtraDelayKey = "sync_all_issuer_extra_delay";
    public static final String targetDeviceIdKey = "TARGET_DEVICE_ID";
    /**
     * The prefix ends in an underscore so a suffix can be appended, e.g. prefix + "abc" gives
     * "traffic_service_security_919_abc"; trafficServiceSecurityKey has no underscore before
     * "key", so prefix + "key" does not produce it.
     */
    public static final String trafficServiceSecurityPrefix = "traffic_service_security_919_";
    public static final String trafficServiceSecurityKey = "traffic_service_security_919key";
    public static final String transRecordIdKey = "transRecordId";
    public static final String transAmountActivityKey = "transAmountActivity";
    public static final String transRecordId1Key = "transRecordId1";
    public static final String transRecordId2Key = "transRecordId2";
    public static final String transactionTimeKey = "transactionTime";
    public static final String productNameKey = "productName";
    public static final String supportSwipeRechargeKey = "supportSwipeRecharge";
    public static final String swipeRechargeCheckedKey = "swipeRechargeChecked";
    public static final String collectPhoneSpIdKey = "collectPhoneSpId";
    public static final String collectPhoneVerifySmsKey = "collectPhoneVerifySms";
    /**
     * These two are symbols, not ISO codes like AED_CURRENCY.
     */
    public static final String yenSign = "¥";
    public static final String hkdCurrency = "HK$";
    public static final String TRANSPORTATION_CARD_NAME = "TransportationCard";
    /**
     * Action string, matched exactly, case included.
     */
    public static final String mainActionName = "com.huawei.wallet.trans.MAIN";
    public static final String walletChannel = "wallet";
    public static final String weChatAppletsChannel = "wechatapplet";
    public static final String weChatChannel = "wechat";
    public static final String proShowTypeKey = "product_show_type";
    public static final String transportCardGeneralConfigKey = "transport_card_general_config";
    /**
     * Snake-case keys whose constant names equal their values, so the name shows the stored key
     * directly.
     */
    public static final String traffic_card_status = "traffic_card_status";
    public static final String traffic_card_issuerId = "traffic_card_issuerId";
    public static final String traffic_card_is_overseas = "traffic_card_is_overseas";
    public static final String traffic_card_productId = "traffic_card_productId";
    public static final String traffic_card_name = "traffic_card_name";
    public static final String traffic_card_desc = "traffic_card_desc";
    public static final String traffic_card_jump_service_fragment = "traffic_card_jump_service_fragment";
    public static final String updateTimeKey = "updateTime";
    /**
     * xlHuaweiPayOnlineChannel is huaweiPayOnlineChannel with an "xl_" prefix; exact equals keeps
     * them apart, but contains or endsWith on "huaweipayonline" matches both.
     */
    public static final String quickPassOnlineChannel = "quickpassonline";
    public static final String xlHuaweiPayOnlineChannel = "xl_huaweipayonline";
    public static final String transport_cross_device_config = "transport_cross_device_config";
    public static final String transport_read_card_config = "transport_read_card_config";
    public static final String modelListOfSupportYctReadCardKey = "modellist_of_support_yct_readcard";
    public static final String wearModelListOfSupportCrossKey = "wear_model_list_of_support_cross";
    public static final String welfareListActivitiesKey = "welfareList_activities";
    public static final String rentServiceTimeKey = "rentServiceTime";
    public static final String couponIdKey = "couponId";
    public static final String couponAmountKey = "couponAmount";
    public static final String wear_device_name = "wear_device_name";
    public static final String wearBlackDevices = "wearBlackDevices";
    /**
     * Starts with the wearBlackDevices value, so a startsWith check for "wearBlackDevices" also
     * matches keys built from this prefix.
     */
    public static final String wearBlackDevicesCardTransferPrefix = "wearBlackDevices_cardTransfer_";
    /**
     * The stored string is "refundOder", which differs from the constant's name; use that exact
     * spelling when matching the key as a literal.
     */
    public static final String refundOrderKey = "refundOder";
    public static final String jumpFromImKey = "jumpFromIM";
    /**
     * "jump_service_fragment" is a suffix of traffic_card_jump_service_fragment, so endsWith
     * matches both keys while equals tells them apart.
     */
    public static final String jumpServiceFragmentKey = "jump_service_fragment";
    /**
     * The value is identical to the constant's name.
     */
    public static final String REFUND_REBOOT="REFUND_REBOOT";
    public static final String NEW_ABNORMALTRADE_FEEDBACK_URL = "TransportationCard_new_abnormal_trade_feedback_URL";
    public static final String userIdIncorrectKey = "userIdIncorrect";
    public static final String rentRechargeTimeKey = "rentRechargeTime";
    public static final String payTypeListKey = "payTypeList";
    /**
     * Plain lowercase key; lookups are case-sensitive, so "Balance" would be a different key.
     */
    public static final String balanceKey = "balance";
}
