/*
 * Holds the string names of the server commands and REST paths used by the virtual-card layer, as
 * public constants with no behaviour. Most are dotted command names. The four ending in _RESTFUL
 * are slash-prefixed URL paths, each sitting beside a dotted counterpart, such as GET_DICS_LIST
 * and GET_DICS_LIST_RESTFUL. Of these, WiseCloudVirtualCardServer passes GET_DICS to
 * AddressNameMgr to resolve the dictionary server address.
 */
package com.huawei.wallet.jssdk.base.wisecloudvirtualcard;

/**
 * Every field is a compile-time String constant, so Java inlines its value into callers in other
 * classes. Changing a value here therefore needs those callers to be recompiled as well.
 */
public class WiseCloudVirtualCardCmdConstant {
    public static final String CARD_STATUS_GET_COMMANDER = "nfc.get.list.card";
    public static final String CREATE_REMOTE_TASK = "create.remote.oper.task";
    public static final String DEVICE_CLAIMMISS = "device.claimmiss";
    public static final String EXCEPTION_UPDATE_DEVICEID_COMMANDER = "exception.update.deviceId";
    public static final String GET_ACTIVE_OR_LOGIN_ACTIVITY = "get.activeorlogin.activity";
    /**
     * WiseCloudVirtualCardServer.queryDics uses this as the address key for every dictionary query
     * it does not answer from local preferences.
     */
    public static final String GET_DICS = "get.dics";
    public static final String GET_DICS_LIST = "get.dics.list";
    /**
     * This is a path, not a dotted command name, so it cannot be used wherever a dotted name such
     * as GET_DICS_LIST is expected.
     */
    public static final String GET_DICS_LIST_RESTFUL = "/api/v1/client/dics";
    public static final String GET_NFC_CARDS = "get.user.nfc.cards";
    public static final String GET_SERVICE_PARA = "get.service.para";
    public static final String GET_USER_DEVICES = "get.user.nfc.devices";
    public static final String GET_VERIFY_SMS_CODE = "get.vertify.code";
    public static final String IS_IN_WHITELIST = "is.in.whitelist";
    public static final String LOCALE_PASS_REPORT = "report.local.pass.oper";
    public static final String NFC_GET_FUNCTION_CONFIG = "nfc.get.function.config";
    public static final String NFC_GET_FUNCTION_CONFIG_RESTFUL = "/api/v1/client/functionconfig";
    public static final String NFC_GET_PRODUCTS = "nfc.get.products";
    public static final String NFC_GET_SIGNATURE = "nfc.get.sinature";
    public static final String NFC_GET_SUPPORT_BUSINESS = "nfc.get.support.business";
    public static final String NFC_GET_SUPPORT_BUSINESS_RESTFUL = "/api/v1/client/supportbusiness";
    public static final String NFC_REPORT_TERMINAL = "nfc.report.terminal";
    public static final String OVERSEA_CLOSE_PAYFINGER = "wallet.payfinger.close";
    public static final String OVERSEA_QUERY_PAYFINGER = "wallet.payfinger.query";
    public static final String OVERSEA_SET_PAYFINGER = "wallet.payfinger.set";
    public static final String POST_CLIENT_COMMONDATA = "post.client.commondata";
    public static final String POST_EVENT_CARDENROLL = "post.event.cardenroll";
    public static final String POST_EVENT_CARDSWING_COMMANDER = "post.events.cardswing";
    public static final String QUERY_HUAWEIPAY_USABILITY = "query.huaweipay.usability";
    public static final String QUERY_REMOTE_TASKS = "query.remote.oper.tasks";
    public static final String QUERY_UP_INFO = "query.up.info";
    public static final String QUERY_WALLET_RADIO = "query.wallet.radio";
    public static final String QUERY_WALLET_RADIO_RESTFUL = "/api/v1/client/walletradio";
    public static final String REPORT_MKT_EXTRA_INFO = "report.mkt.extraInfo";
    public static final String RETRY_DEVICE_CLAIMMISS = "retry.device.claimmiss";
    public static final String SET_REMOTE_TASK_STATUS = "set.remote.oper.task.status";
    public static final String SET_SERVICE_PARA = "set.service.para";
    public static final String USER_AGREEMENT = "user.agreement";
    public static final String VERIFY_SMS_CODE = "verify.sms.code";
}
