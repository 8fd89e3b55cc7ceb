/*
 * String constants for wallet cloud calls of two kinds: dotted command names such as "get.dics",
 * and REST paths under api/v1/client. Each value is used as an exact string, so changing one
 * changes what is sent or which address is resolved. Path values are not uniform:
 * FUNCTION_CONFIG_PATH, DICS_PATH, SUPPORT_BUSINESS_PATH and WALLET_RADIO_PATH start with a slash,
 * while the other four paths do not.
 */
package com.huawei.wallet.base.common.grs.wisecloudvirtualcard;

public class WiseCloudVirtualCardCmdConstant {
    /**
     * CREATE_REMOTE_OPER_TASK, QUERY_REMOTE_OPER_TASKS and SET_REMOTE_OPER_TASK_STATUS share the
     * "remote.oper.task" stem and make up the remote operation task group.
     */
    public static final String CREATE_REMOTE_OPER_TASK = "create.remote.oper.task";
    public static final String DEVICE_CLAIM_MISS = "device.claimmiss";
    public static final String EXCEPTION_UPDATE_DEVICE_ID = "exception.update.deviceId";
    /**
     * A path without a leading slash cannot be swapped for one with it without checking how the
     * caller joins it to the base address.
     */
    public static final String FUNCTION_CONFIG_PATH = "/api/v1/client/functionconfig";
    public static final String GET_ACTIVE_OR_LOGIN_ACTIVITY = "get.activeorlogin.activity";
    public static final String GET_DICS = "get.dics";
    public static final String GET_DICS_LIST = "get.dics.list";
    public static final String GET_SERVICE_PARA = "get.service.para";
    public static final String GET_USER_NFC_CARDS = "get.user.nfc.cards";
    public static final String GET_USER_NFC_DEVICES = "get.user.nfc.devices";
    public static final String GET_VERIFY_CODE = "get.vertify.code";
    public static final String IS_IN_WHITELIST = "is.in.whitelist";
    public static final String NFC_GET_FUNCTION_CONFIG = "nfc.get.function.config";
    public static final String NFC_GET_LIST_CARD = "nfc.get.list.card";
    public static final String NFC_GET_PRODUCTS = "nfc.get.products";
    public static final String NFC_GET_SIGNATURE = "nfc.get.sinature";
    public static final String NFC_GET_SUPPORT_BUSINESS = "nfc.get.support.business";
    public static final String NFC_REPORT_TERMINAL = "nfc.report.terminal";
    public static final String DICS_PATH = "/api/v1/client/dics";
    /**
     * Same value as WiseCloudWalletPassService.PASS_DICT_PATH; the two are kept in step only by
     * hand.
     */
    public static final String PASS_DICT_LIST_PATH = "api/v1/client/getPassDictList";
    public static final String QUERY_HUAWEIPAY_USABILITY = "query.huaweipay.usability";
    public static final String QUERY_RADIO_DATA_PATH = "api/v1/client/queryRadioData";
    public static final String QUERY_REMOTE_OPER_TASKS = "query.remote.oper.tasks";
    public static final String QUERY_STOP_SERVICE_STATE_PATH = "api/v1/client/queryStopServiceState";
    public static final String QUERY_UP_INFO = "query.up.info";
    public static final String QUERY_WALLET_RADIO = "query.wallet.radio";
    public static final String REPORT_LOCAL_PASS_OPER = "report.local.pass.oper";
    public static final String REPORT_LOGIN_STATUS_PATH = "api/v1/client/reportLoginStatus";
    public static final String REPORT_MKT_EXTRA_INFO = "report.mkt.extraInfo";
    /**
     * Shares the "device.claimmiss" stem with DEVICE_CLAIM_MISS above.
     */
    public static final String RETRY_DEVICE_CLAIM_MISS = "retry.device.claimmiss";
    public static final String SET_REMOTE_OPER_TASK_STATUS = "set.remote.oper.task.status";
    public static final String SET_SERVICE_PARA = "set.service.para";
    public static final String SUPPORT_BUSINESS_PATH = "/api/v1/client/supportbusiness";
    public static final String USER_AGREEMENT = "user.agreement";
    public static final String VERIFY_SMS_CODE = "verify.sms.code";
    /**
     * The three payfinger commands differ only in their last segment: close, query or set.
     */
    public static final String WALLET_PAYFINGER_CLOSE = "wallet.payfinger.close";
    public static final String WALLET_PAYFINGER_QUERY = "wallet.payfinger.query";
    public static final String WALLET_PAYFINGER_SET = "wallet.payfinger.set";
    public static final String WALLET_RADIO_PATH = "/api/v1/client/walletradio";
    /**
     * The three post commands all start with "post."; only the first is an enroll event, the
     * second carries swing events and the third common client data.
     */
    public static final String POST_CARD_ENROLL_EVENT = "post.event.cardenroll";
    public static final String POST_CARD_SWING_EVENTS = "post.events.cardswing";
    public static final String POST_CLIENT_COMMON_DATA = "post.client.commondata";
}
