/*
 * Holds the string names of configured items, mostly URLs, as plain constants. CONTENT_CENTER_URL
 * and CONTENT_CENTER_GLOBAL_URL carry the same strings CfgUrlUtil passes as keys. Lookups such as
 * CfgUrlManager.queryDicItemFromSp match a name exactly against the keys stored from dictionary
 * items, so any change to a value stops it from finding an existing entry.
 */
package com.huawei.wallet.walletbase.util.dic;

public class CfgUrlConstant {
    public static final String BILL_BUY_CARD_DEFAULT_WAP_URL = "bill.url.buy.card.default.wap";
    public static final String BILL_MONTHLY_URL = "bill.url.monthly";
    public static final String CODE_URL = "wallet.url.code";
    public static final String CONTENT_CENTER_GLOBAL_URL = "wallet.url.contentcenter.global";
    public static final String CONTENT_CENTER_H5_URL = "wallet.url.contentcenter.h5";
    public static final String CONTENT_CENTER_URL = "wallet.url.contentcenter";
    public static final String FASTAPP_URL = "wallet.url.fastapp";
    public static final String MARKET_DOWNLOAD_URL = "wallet.url.market.download";
    public static final String ADD_YDSH_URL = "wallet.url.add.ydsh";
    public final static String M_VMALL_URL = "url.m.vmall";
    public static final String MTIME_URL = "wallet.url.mtime";
    public static final String PCPAY_VMALL_URL = "url.pcpay.vmall";
    public static final String RIDE_CODE_EMPTY_CARD_HELP_URL = "ridecode.url.emptycard.help";
    /**
     * This name and QRCODE_KEYPAIR sit outside any "url" segment, so the class also names items
     * that are not URLs.
     */
    public static final String ROM_TOPIC = "wallet.rom.topic";
    public static final String TRANS_EMPTY_CARD_HELP_URL = "trans.url.emptycard.help";
    public static final String TRANS_EMPTY_CARD_HELP_WEAR_URL = "trans.url.emptycard.help.wear";
    public static final String TRANS_ONLINE_CUSTOM_URL = "trans.url.online.custom";
    public static final String TRANS_QRCODE_RESULT_WHITELIST = "trans.url.qrcode.result.whitelist";
    public static final String TRANS_SWIPE_HELP_URL = "trans.url.swipe.help";
    public static final String TRANS_SWIPE_INSTRUCTION_URL = "trans.url.swipe.instruction";
    public static final String TRANS_THIRDH5_WHITELIST = "trans.url.thirdh5.whitelist";
    public static final String UNIONPAY_PREFIX_URL = "wallet.url.unionpay.prefix";
    /**
     * Unlike the others, this name uses underscores and has no dotted prefix; lookups compare it
     * exactly as written.
     */
    public static final String UP_REQUEST_URL = "up_request_url";
    public static final String QRCODE_KEYPAIR = "wallet.qrcode.keypair";
}
