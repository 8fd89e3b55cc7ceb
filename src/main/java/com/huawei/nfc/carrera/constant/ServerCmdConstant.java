/*
 * Holds string constants used as command names and request paths for server calls. Nothing here
 * runs, and other code reads these fields directly. The values come in a few shapes: dotted
 * command names such as "query.order", camelCase names such as "doCardSession", single words such
 * as "recharge", and slash-separated paths, some starting with "/" and some not. Each field is a
 * public static final String set from a literal, so it is a compile-time constant that the Java
 * compiler copies into every class that reads it. A changed value therefore reaches a caller only
 * after that caller is recompiled.
 */
package com.huawei.nfc.carrera.constant;

/**
 * Only static fields are declared here, and they are reached through the class name. Renaming a
 * field changes only source code. Changing a value changes the string the program compares against
 * or sends, so every place that uses it must agree on the new string.
 */
public class ServerCmdConstant {
    /**
     * ACTIVATED and PERSONALIZED are bare lowercase words with no dots or slashes. Java string
     * comparison is case-sensitive, so any value checked against them has to match them exactly.
     */
    public static final String ACTIVATED = "activated";
    /**
     * The API_V1 and API_V2 paths differ in their first character. Some start with "/", while
     * others, such as the getUserInfo, message parse rule, queryServiceStatus and fence query
     * paths, do not, so code that joins them to a base sees both forms.
     */
    public static final String API_V1_CLIENT_GETREALNAMEDETAIL = "/api/v1/client/getRealNameDetail";
    public static final String API_V1_CLIENT_GETSERVICEPUBKEY = "/api/v1/client/getServicePubKey";
    /**
     * This is the same service name as CLIENT_GETUSERINFO below, but written as a path rather than
     * a dotted command name; the two strings are distinct and cannot stand in for each other.
     */
    public static final String API_V1_CLIENT_GETUSERINFO = "api/v1/client/getUserInfo";
    public static final String API_V1_CLIENT_ISSUERRULE = "/api/v1/client/issuerrule";
    public static final String API_V1_CLIENT_ISSUERS = "/api/v1/client/issuers";
    public static final String API_V1_CLIENT_MESSAGE_PARSE_RULE_QUERY = "api/v1/client/message/parse/rule/query";
    public static final String API_V1_CLIENT_PUSHCOMMONMSG = "/api/v1/client/pushCommonMsg";
    public static final String API_V1_CLIENT_QUERYH5URLWHITELIST = "/api/v1/client/queryh5urlwhitelist";
    public static final String API_V1_CLIENT_QUERYMKTAWARDS = "/api/v1/client/queryMktAwards";
    public static final String API_V1_CLIENT_QUERYSERVICESTATUS = "api/v1/client/queryServiceStatus";
    public static final String API_V1_CLIENT_REDEEMMKTAWARDS = "/api/v1/client/redeemMktAwards";
    public static final String API_V1_CLIENT_VERIFYIDENTITY = "/api/v1/client/verifyIdentity";
    public static final String API_V2_CLIENT_SPECIFIC_FENCE_QUERY = "api/v2/client/specific/fence/query";
    /**
     * APPLY_SIGN and QRCODE_APPLY_SIGN share the "apply.sign" ending but are different strings.
     * APPLY_QRCODE puts its words in the reverse order of the QRCODE_ prefix used further down, so
     * each value must be used exactly as written.
     */
    public static final String APPLY_QRCODE = "apply.qrcode";
    public static final String APPLY_SIGN = "apply.sign";
    public static final String AUTOREFUND_CHECK = "autorefund.check";
    public static final String BALANCE_REFUND = "balance.refund";
    public static final String BUY_PRODUCT = "buy.product";
    public static final String CANCEL_ORDER = "cancel.order";
    public static final String CARDMOVE_IN = "cardmove.in";
    public static final String CARDMOVE_OUT = "cardmove.out";
    public static final String CARDMOVE_REPORT_CARDNUMBER = "cardmove.report.cardnumber";
    public static final String CHANGE_ACTIVITY_CARD_STATUS = "change.activity.card.status";
    public static final String CHECK_ACCOUNT_INFO = "check.account.info";
    /**
     * A few command names, such as checkCardEligibility, doCardSession, getCardMDAC and
     * getIssuerConfigParam, are single camelCase words with no dots, unlike their dotted
     * neighbours.
     */
    public static final String CHECK_CARD_ELIGIBILITY = "checkCardEligibility";
    public static final String CLAIM_FREE_AMOUNT = "claim.free.amount";
    public static final String CLIENT_GETUSERINFO = "client.getUserInfo";
    public static final String CREATE_ORDER = "create.order";
    /**
     * CUTOVER, RECHARGE and REFUND are single words like ACTIVATED. Names such as REFUND_CARD and
     * BALANCE_REFUND build on them as dotted commands with different values.
     */
    public static final String CUTOVER = "cutover";
    public static final String DELETE_APP = "delete.app";
    public static final String DISTRIBUTE_ACTIVITY_CARD = "distribute.activity.card";
    public static final String DISTRIBUTE_ACTIVITY_COUPON = "distribute.activity.coupon";
    public static final String DO_CARD_SESSION = "doCardSession";
    public static final String DOWNLOAD_INSTALL_APP = "download.install.app";
    public static final String ENTRUST_CANCEL = "entrust.cancel";
    public static final String ENTRUST_QUERY = "entrust.query";
    public static final String ENTRUST_SIGN = "entrust.sign";
    public static final String EXTRACT_AMOUNT = "extract.amount";
    public static final String FORGET_PASS_DELETE_CARD = "forget.pass.delete.card";
    public static final String GET_ACCOUNT_INFO = "get.account.info";
    public static final String GET_ACTIVEORLOGIN_ACTIVITY = "get.activeorlogin.activity";
    public static final String GET_ANONYMOUS_ACCOUNT = "get.anonymous.account";
    public static final String GET_APDU = "get.apdu";
    public static final String GET_CARDFACE_RESOURCE = "get.cardFace.resource";
    public static final String GET_CARD_MDAC = "getCardMDAC";
    public static final String GET_CARD_SOURCE = "get.card.source";
    public static final String GET_DICS = "get.dics";
    public static final String GET_EVENT_CARDMOVE = "get.event.cardmove";
    public static final String GET_FACE_NUMBER = "get.face.number";
    public static final String GET_HIBOARD_CARD_TEMPLATE = "get.hiboard.card.template";
    public static final String GET_INCLOUD_CUTOVER_LIST = "get.incloud.cutover.list";
    public static final String GET_ISSUER_CONFIG_PARAM = "getIssuerConfigParam";
    public static final String GET_PHYSICALCARD_CONFIG = "get.physicalcard.config";
    public static final String GET_RECHARGECARD = "get.rechargecard";
    public static final String GET_RECOMMAND_ISSUER = "get.recommand.issuer";
    public static final String GET_REFUNDORDER = "get.refundorder";
    public static final String GET_SERVER_SESSION = "get.server.session";
    public static final String GET_SUBSCRIBE_LIST = "get.subscribe.list";
    public static final String GET_SYSTEM_TIME = "get.system.time";
    public static final String GET_THIRDPARTY_ENTRY_OPEN_CONFIG = "get.thirdparty.entry.open.config";
    public static final String GET_TRANS_CARD_LIST = "get.trans.card.list";
    public static final String GET_TRANS_ERRINFO = "get.trans.errinfo";
    public static final String GET_TRANS_FUNCTION_CONFIG = "get.trans.function.config";
    public static final String GET_TRANS_GROUPS = "get.trans.groups";
    public static final String GET_TRANS_ISSUER_ATTR = "get.trans.issuer.attr";
    public static final String GET_TRANS_REMOVE_TIMES = "get.trans.remove.times";
    public static final String GET_TRANS_SPORDERS = "get.trans.sporders";
    public static final String GET_TRANS_STATION_INFO = "get.trans.station.info";
    public static final String GET_USER_AUTHINFO = "get.user.authinfo";
    public static final String GET_USER_COUPON_INFO = "get.user.coupon.info";
    public static final String IF_CARDMOVE_PERMITTED = "if.cardmove.permitted";
    public static final String INVOLVE_MARKETING_ACTIVITY = "involve.marketing.activity";
    public static final String JOINT_URL_PARAMS = "/joint/url/params";
    /**
     * The NFC_ values mix lowercase words with uppercase segments such as "SSD", "APP" and
     * "NotifyEseInfoSync". Because the strings are case-sensitive, the capitals are part of each
     * value.
     */
    public static final String NFC_GET_CREATE_SSD = "nfc.get.create.SSD";
    public static final String NFC_GET_DEL_APP = "nfc.get.del.APP";
    public static final String NFC_GET_DEL_SSD = "nfc.get.del.SSD";
    public static final String NFC_GET_INSTALL_APP = "nfc.get.install.APP";
    public static final String NFC_GET_ISSUERINFO = "nfc.get.issuerinfo";
    public static final String NFC_GET_ISSUERS = "nfc.get.issuers";
    public static final String NFC_GET_LOCK_APP = "nfc.get.lock.APP";
    public static final String NFC_GET_NOTIFYESEINFOSYNC = "nfc.get.NotifyEseInfoSync";
    public static final String NFC_GET_NOTIFYINFOINIT = "nfc.get.NotifyInfoInit";
    public static final String NFC_GET_PAYTYPE = "nfc.get.paytype";
    public static final String NFC_GET_SINATURE = "nfc.get.sinature";
    public static final String NFC_GET_TRANSIT_TEMP_UPDATE_APP = "nfc.get.transit.temp.update.APP";
    public static final String NFC_GET_UNLOCK_APP = "nfc.get.unlock.APP";
    public static final String NFC_ISEXIST_OTHERUSER_CARD = "nfc.isexist.otheruser.card";
    public static final String NFC_SE_GET_SSDAID = "nfc.se.get.ssdaid";
    public static final String NFC_SE_UNLOCK = "nfc.se.unlock";
    public static final String NFC_SET_CARD = "nfc.set.card";
    public static final String NFC_TRANSCARD_BACKUP = "nfc.transcard.backup";
    public static final String NFC_TRANSCARD_CANCEL_RESTORE = "nfc.transcard.cancel.restore";
    public static final String NFC_TRANSCARD_REMOVE_CHECK = "nfc.transcard.remove.check";
    public static final String NFC_TRANSCARD_RESTORE = "nfc.transcard.restore";
    public static final String NFC_UNLOCKSSD = "nfc.unlockSSD";
    public static final String NFC_UPLOAD_CERT = "nfc.upload.cert";
    public static final String PERSONALIZED = "personalized";
    public static final String POST_CARDFACE_RESOURCE = "post.cardFace.resource";
    public static final String POST_CARD_BALANCE = "post.card.balance";
    /**
     * POST_EVENTS_CARDSWING and POST_EVENT_CARDSWING differ only by the "s" in events/event, in
     * both name and value. They are two separate commands, and choosing the wrong one sends a
     * different string.
     */
    public static final String POST_EVENTS_CARDSWING = "post.events.cardswing";
    public static final String POST_EVENT_CARDENROLL = "post.event.cardenroll";
    public static final String POST_EVENT_CARDMOVE = "post.event.cardmove";
    public static final String POST_EVENT_CARDSWING = "post.event.cardswing";
    public static final String POST_EVENT_RECHARGE = "post.event.recharge";
    public static final String POST_FACTORYRESET_UNFINISH = "post.factoryreset.unfinish";
    public static final String POST_HCI_INFO = "post.hci.info";
    public static final String POST_HIBOARD_CARD_EVENT = "post.hiboard.card.event";
    public static final String QRCODE_APPLY_SIGN = "qrcode.apply.sign";
    public static final String QRCODE_FEE_CLAIM = "qrcode.fee.claim";
    public static final String QRCODE_TRIP_CLAIM = "qrcode.trip.claim";
    public static final String QRCODE_TRIP_FOR_UPDATE = "qrcode.trip.for.update";
    public static final String QRCODE_TRIP_UPDATE = "qrcode.trip.update";
    public static final String QRCODE_UNFINISH_BUSINESS = "qrcode.unfinish.business";
    public static final String QUERY_ACCOUNT_INFO = "query.account.info";
    public static final String QUERY_ACTIVITIES = "query.activities";
    public static final String QUERY_BUSINESS_RESULT = "query.business.result";
    public static final String QUERY_GIFTCARD_BONUS = "query.giftcard.bonus";
    public static final String QUERY_HUAWEIPAY_USABILITY = "query.huaweipay.usability";
    public static final String QUERY_ISSUERCODE_OPENID = "query.issuercode.openid";
    public static final String QUERY_ISSUER_NOTICE = "query.issuer.notice";
    public static final String QUERY_JD_COUPON = "query.jd.coupon";
    public static final String QUERY_LINGNANTONG_APPCODE = "query.lingnantong.appcode";
    public static final String QUERY_MULTI_LANG_CONTENTS = "query.multi.lang.contents";
    public static final String QUERY_OPENCARD_STATUS = "query.opencard.status";
    public static final String QUERY_ORDER = "query.order";
    public static final String QUERY_POSITION_EVENT_STATS = "query.position.event.stats";
    public static final String QUERY_QRCODE_CITYLIST = "query.qrcode.citylist";
    public static final String QUERY_QRCODE_INFO = "query.qrcode.info";
    public static final String QUERY_QRCODE_ORDER = "query.qrcode.order";
    public static final String QUERY_QRCODE_STATION_LIST = "query.qrcode.station.list";
    public static final String QUERY_RAIL_ONLINE_INFO = "query.rail.online.info";
    public static final String QUERY_REALNAME_PHOTO = "query.realname.photo";
    public static final String QUERY_RULE_ISSUER = "query.rule.issuer";
    public static final String QUERY_RULE_RF = "query.rule.rf";
    public static final String QUERY_SERVICE_MODE = "query.service.mode";
    /**
     * QUERY_STATION_INFO, QUERY_TRANSACTIONS, REPORT_QUESTION and REPORT_STATION_INFO each have a
     * V1_ counterpart near the end of the class that holds a "/v1/..." path instead of the dotted
     * name; each pair holds two distinct values.
     */
    public static final String QUERY_STATION_INFO = "query.station.info";
    public static final String QUERY_SUPPORT_BONUS = "query.support.bonus";
    public static final String QUERY_SWIPE_CARD_NUM = "query.swipe.card.num";
    public static final String QUERY_TRANSACTIONS = "query.transactions";
    public static final String QUERY_TRAFFIC_BONUS = "query.traffic.bonus";
    public static final String QUERY_USER_ACTIVITY_CARD = "query.user.activity.card";
    public static final String QUERY_USER_JOIN_ACTIVITY = "query.user.join.activity";
    public static final String READCARD_ENROLLMENT_APPLY = "readcard.enrollment.apply";
    public static final String READCARD_ENROLLMENT_QUERY = "readcard.enrollment.query";
    public static final String REALNAME_CONFIRM = "realname.confirm";
    public static final String REALNAME_PHOTO = "realname.photo";
    public static final String RECHARGE = "recharge";
    public static final String REDEEM_GIFT = "redeem.gift";
    /**
     * REDEEM_GIFT_PATH is the slash form of REDEEM_GIFT on the line above, and the two are not
     * interchangeable.
     */
    public static final String REDEEM_GIFT_PATH = "/redeem/gift";
    public static final String REFUND = "refund";
    public static final String REFUND_CARD = "refund.card";
    public static final String REFUND_OVERDUE_REMIND = "refund.overdue.remind";
    public static final String REPORT_POSITION_EVENT = "report.position.event";
    public static final String REPORT_QUESTION = "report.question";
    public static final String REPORT_STATION_INFO = "report.station.info";
    public static final String REPORT_TRAVEL_BUSINESS = "report.travel.business";
    public static final String RESET_PASSWORD = "reset.password";
    public static final String SEND_RED_ENVELOPE = "send.red.envelope";
    public static final String SEND_VERIFY_CODE = "send.verify.code";
    public static final String SHARE_TRANS_CARD = "share.trans.card";
    public static final String SUBMIT_COINPAY_ORDER = "submit.coinpay.order";
    public static final String SUBMIT_PHONE_NUMBER = "submit.phone.number";
    public static final String SYNC_CARD = "sync.card";
    public static final String TOKEN_STATUS_UPDATE = "token.status.update";
    public static final String UNREGISTER_QRCODE = "unregister.qrcode";
    public static final String UPDATE_QRCODE_INFO = "update.qrcode.info";
    /**
     * The V1_ paths start with "/" and write multi-word segments in camelCase, such as
     * stationInfo, unlike the dotted names they pair with.
     */
    public static final String V1_QUERY_STATION_INFO = "/v1/query/stationInfo";
    public static final String V1_QUERY_TRANSACTIONS = "/v1/query/transactions";
    public static final String V1_REPORT_QUESTION = "/v1/report/question";
    public static final String V1_REPORT_STATION_INFO = "/v1/report/stationInfo";
    public static final String VERIFY_SIGN = "verify.sign";
    /**
     * This is a bare service name with no slashes. The path constant below has both a leading and
     * a trailing "/", so a segment appended to that path needs no separator of its own.
     */
    public static final String WISECLOUD_VIRTUAL_CARD_MGMT_SERVICE = "WiseCloudVirtualCardMgmtService";
    public static final String WISECLOUD_WALLET_LIFE_SERVICE_PATH = "/WiseCloudWalletLifeService/";
}
