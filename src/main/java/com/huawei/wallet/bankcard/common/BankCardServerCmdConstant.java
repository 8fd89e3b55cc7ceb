/*
 * Defines a flat set of string command keys, each a public static final String, so callers refer
 * to a key by its constant name instead of repeating the literal. Most values are dot-separated
 * lowercase words, sometimes ending in a camelCase segment, and they cluster under leading words
 * such as nfc, app, quick.bind, qrcode, onlinePay and get. Two values instead take a
 * slash-separated path form. The class has no state and no methods, so there is no call order to
 * respect. Each value is a compile-time constant set from a literal, so Java copies it into every
 * class that uses it, and changing a value means recompiling those classes too.
 */
package com.huawei.wallet.bankcard.common;

/**
 * Only static constants live here; read them through the class name, since an instance carries
 * nothing of its own.
 */
public class BankCardServerCmdConstant {
    /**
     * CMD_CARD_CENTER_REPAIR_CARD
     */
    public static final String CARD_CENTER_REPAIR_CARD = "cardCenter.repair.card";

    /**
     * CMD_ONLINE_PAY_QUERY_MERCHANTS
     */
    public static final String ONLINE_PAY_QUERY_MERCHANTS = "onlinePay.queryMerchants";

    /**
     * CMD_ONLINE_PAY_QUERY_ORDER:
     */
    public static final String ONLINE_PAY_QUERY_ORDER = "onlinePay.queryOrder";

    /**
     * The capital P in quickPass is part of the value, and Java string comparison is
     * case-sensitive, so the literal must be kept exactly as written.
     */
    public static final String QUICK_PASS_GET_COMPANY = "quickPass.get.company";

    /**
     * get.creditCards
     */
    public static final String GET_CREDIT_CARDS = "get.creditCards";

    /**
     * CMD_GET_BANK_CARD_LIST
     */
    public static final String GET_BANK_CARD_LIST = "get.bank.card.list";

    /**
     * CMD_GET_BANKCARD_CONFIG
     */
    public static final String GET_BANK_CARD_CONFIG = "get.bank.card.config";

    /**
     * CMD_GET_BANKCARD_INFO
     */
    public static final String GET_BANK_CARD_INFO = "get.bankCardInfo";

    /**
     * cmd_get_cloudflashpay_info
     */
    public static final String GET_CLOUDFLASHPAY_INFO = "get.cloudflashpay.info";

    /**
     * CMD_GET_DEVICE_ID
     */
    public static final String GET_OPEN_DEVICE_ID = "get.openDeviceId";

    /**
     * CMD_GET_PHONENO
     */
    public static final String GET_PHONE_NO = "get.phoneNo";

    /**
     * cmd_get_pos_info
     */
    public static final String GET_POS_INFO = "get.pos.info";

    /**
     * CMD_GET_TRANSACTION_IDENTIFIER
     */
    public static final String GET_TRANSACTION_IDENTIFIER = "get.transactionIdentifier";

    /**
     * CMD_HUAWEI_OTP_VERIFY
     */
    public static final String HUAWEI_OTP_VERIFY = "huawei.otp.verify";

    /**
     * cmd_loan_get_product
     */
    public static final String LOAN_GET_PRODUCT = "loan.get.product";

    /**
     * CMD_QUERY_BANK_SUPPORT_REPAY
     */
    public static final String QUERY_BANK_SUPPORT_REPAY = "query.bank.support.repay";

    /**
     * CMD_QUERY_ISSUER_AGREEMENTS
     */
    public static final String QUERY_ISSUER_AGREEMENTS = "query.issuer.agreements";

    /**
     * CMD_QUERY_DEBIT_FAKEPAN
     */
    public static final String QUERY_DEBIT_FAKEPAN = "query.debit.fakepan";

    /**
     * CMD_QUERY_YSF_STATE
     */
    public static final String QUERY_YSF_STATE = "query.ysf.state";

    /**
     * CMD_QUICK_BIND_GET_OTP_CODE
     */
    public static final String QUICK_BIND_GET_OTP_CODE = "quick.bind.get.otp.code";

    /**
     * CMD_QUICK_BIND_ISSUER_INFO
     */
    public static final String QUICK_BIND_ISSUER_INFO = "quick.bind.issuer.info";

    /**
     * CMD_QUICK_BIND_ISSUER_PROMOTION
     */
    public static final String QUICK_BIND_ISSUER_PROMOTION = "quick.bind.issuer.promotion";

    /**
     * CMD_QUICK_BIND_TOKEN_QUERY
     */
    public static final String QUICK_BIND_TOKEN_QUERY = "quick.bind.token.query";

    /**
     * CMD_QUICK_BIND_BATCH_MIGRATION_CARDS:
     */
    public static final String QUICK_BIND_BATCH_MIGRATION_CARDS = "quick.bind.batch.migration.cards";

    /**
     * CLOUDFLASHPAY_AUTH_CANCEL:
     */
    public static final String CLOUDFLASHPAY_AUTH_CANCEL = "cloudflashpay.auth.cancel";

    /**
     * cmd_quick_bind_sn_apply
     */
    public static final String QUICK_BIND_SN_APPLY = "quick.bind.sn.apply";

    /**
     * cmd_query_quick_bind_qr_apply
     */
    public static final String QUICK_BIND_QR_APPLY = "quick.bind.qr.apply";

    /**
     * QUICK_BIND_BATCH_BIND_CARDS:
     */
    public static final String QUICK_BIND_BATCH_BIND_CARDS = "quick.bind.batch.bind.cards";

    /**
     * quick.bind.face.auth
     */
    public static final String QUICK_BIND_FACE_AUTH = "quick.bind.face.auth";

    /**
     * QUICK_BIND_PRE_CHECK_CARD
     */
    public static final String QUICK_BIND_PRE_CHECK_CARD = "quick.bind.pre.check.card";

    /**
     * QUICK_BIND_OTHERS_CARDS:
     */
    public static final String QUICK_BIND_OTHERS_CARDS = "quick.bind.others.cards";

    /**
     * QUICK_BIND_TOKEN_APPLY
     */
    public static final String QUICK_BIND_TOKEN_APPLY = "quick.bind.token.apply";

    /**
     * A dotted prefix followed by a camelCase last segment, offerCode; the whole literal, case
     * included, is the key.
     */
    public static final String UNIONPAY_GET_OFFER_CODE = "unionpay.get.offerCode";

    /**
     * UNIONPAY_YSF_SIGN_APPLY:
     */
    public static final String UNIONPAY_YSF_SIGN_APPLY = "unionpay.ysf.sign.apply";

    /**
     * CMD_USER_SET_UN_TRANS_FLAG
     */
    public static final String USER_SET_UN_TRANS_FLAG = "user.set.un.trans.flag";

    /**
     * CMD_VERIFY_YSF_OTP:
     */
    public static final String VERIFY_YSF_OTP = "verify.ysf.otp";

    /**
     * WAP_VERIFY_SIGN
     */
    public static final String WAP_VERIFY_SIGN = "wap.verify.sign";

    /**
     * get.qrcode.domains
     */
    public static final String GET_QRCODE_DOMAINS = "get.qrcode.domains";

    /**
     * get.UnionPayPush
     */
    public static final String GET_UNION_PAY_PUSH = "get.UnionPayPush";

    /**
     * CMD_APP_QRCODE_APPLY
     */
    public static final String APP_QRCODE_APPLY = "app.qrCode.apply";

    /**
     * CMD_NFC_QRCODE_APPLY
     */
    public static final String NFC_QRCODE_APPLY = "nfc.qrCode.apply";

    /**
     * CMD_QRCODE_SEED_APPLY
     */
    public static final String QRCODE_SEED_APPLY = "qrcode.seed.apply";

    /**
     * CMD_NFC_DELETE_CARD
     */
    public static final String NFC_DELETE_CARD = "nfc.delete.card";

    /**
     * CMD_NFC_CHECK_CARD
     */
    public static final String NFC_CHECK_CARD = "nfc.checkCard";

    /**
     * CMD_NFC_GET_CARD_AID
     */
    public static final String NFC_GET_CARDAID = "nfc.get.cardaid";

    /**
     * Uses the same words as QUERY_UN_CARD_INFO (query.unCardInfo) and POST_CARD_INFO
     * (post.card.info) but differs in word order and casing, so pick the constant rather than
     * retyping a similar literal.
     */
    public static final String CARD_INFO_QUERY = "card.info.query";

    /**
     * TRANS_QUERY
     */
    public static final String TRANS_QUERY = "trans.query";

    /**
     * TRANS_SEARCH
     */
    public static final String TRANS_SEARCH = "trans.search";

    /**
     * HCE_QRCODE_APPLY
     */
    public static final String HCE_QRCODE_APPLY = "hce.qrcode.apply";

    /**
     * CMD_CARD_CENTER_DELETE_CARD
     */
    public static final String CARD_CENTER_DELETE_CARD = "cardCenter.delete.card";

    /**
     * CMD_CARD_CENTER_CHECK_CARD
     */
    public static final String CARD_CENTER_CHECK_CARD = "cardCenter.check.card";

    /**
     * CMD_USER_DELETE_CARD
     */
    public static final String USER_DELETE_CARD = "user.delete.card";

    /**
     * CMD_DELETE_APP
     */
    public static final String DELETE_APP = "delete.app";

    /**
     * CMD_APP_GET_VERIFICATION
     */
    public static final String APP_GET_VERIFICATION = "app.get.verification";

    /**
     * CMD_NFC_GET_VERIFICATION
     */
    public static final String NFC_GET_VERIFICATION = "nfc.get.verification";

    /**
     * GET_HUAWEI_OTP_CODE
     */
    public static final String GET_HUAWEI_OTP_CODE = "get.huawei.otp.code";

    /**
     * CMD_APP_GET_USERINFO
     */
    public static final String APP_GET_USER_INFO = "app.get.userInfo";

    /**
     * CMD_DISTRIBUTE_USER_CREDITCARD_QUERY
     */
    public static final String DIST_USER_CREDIT_CARD_QUERY = "dist.user.credit.card.query";

    /**
     * CMD_GET_STOP_SERVICE
     */
    public static final String GET_STOP_SERVICE = "get.stopService";

    /**
     * CMD_WIPEDEVICE
     */
    public static final String WIPE_DEVICE = "wipe.device";

    /**
     * The final segment, authCode, is camelCase while the earlier segments are lowercase; all of
     * it is significant when the string is compared.
     */
    public static final String GET_IDENTITY_AUTH_CODE = "get.identity.authCode";

    /**
     * CMD_GET_CARD_CAPACITY
     */
    public static final String GET_CARD_CAPACITY = "get.card.capacity";

    /**
     * CMD_APP_DEVICE_REPORT
     */
    public static final String APP_DEVICE_REPORT = "app.device.report";

    /**
     * CMD_APP_CHECK_CARD
     */
    public static final String APP_CHECK_CARD = "app.checkCard";

    /**
     * CMD_APP_CARD_ROLL
     */
    public static final String APP_CARD_ROLL = "app.cardRoll";

    /**
     * Both unionPay and loginUrl carry internal capitals, while UNIONPAY_GET_OFFER_CODE spells
     * unionpay in lowercase, so the two prefixes are different strings.
     */
    public static final String GET_UNIONPAY_LOGIN_URL = "get.unionPay.loginUrl";

    /**
     * CMD_ONLINE_PAY_GET_PAY_ORDER
     */
    public static final String ONLINE_PAY_GET_PAY_ORDER = "onlinePay.getPayOrder";

    /**
     * CMD_APP_DELETE_CARD
     */
    public static final String APP_DELETE_CARD = "app.delete.card";

    /**
     * cmd_feedback_support
     */
    public static final String GET_FEEDBACK_SUPPORT = "get.feedback.support";

    /**
     * CMD_NFC_GET_ISSUERS
     */
    public static final String NFC_GET_ISSUERS = "nfc.get.issuers";

    /*
     * cmd_nfc_get_list_card
     */
    public static final String NFC_GET_LIST_CARD = "nfc.get.list.card";

    /**
     * Sits under the nfc prefix with NFC_TOKEN_ENROLL but ends in the camelCase segment
     * tokenStatus instead of two dotted words.
     */
    public static final String NFC_SET_TOKEN_STATUS = "nfc.set.tokenStatus";

    /**
     * nfc.token.enroll
     */
    public static final String NFC_TOKEN_ENROLL = "nfc.token.enroll";

    /**
     * nfc.independent.auth
     */
    public static final String NFC_INDEPENDENT_AUTH = "nfc.independent.auth";

    /**
     * This is the nfc counterpart of APP_CARD_ROLL (app.cardRoll), and the two differ only in
     * their prefix, so choosing the wrong constant yields the other key.
     */
    public static final String NFC_CARD_ROLL = "nfc.cardRoll";

    /**
     * nfc.card.repair
     */
    public static final String NFC_CARD_REPAIR = "nfc.card.repair";

    /**
     * The literal, spelling included, is the key itself; editing any letter produces a string that
     * no longer equals the old one.
     */
    public static final String NFC_VERIFING = "nfc.verifing";

    /**
     * GET_CARD_LIST
     */
    public static final String GET_YSF_CARD_LIST = "get.ysf.card.list";

    /**
     * GET_OTP
     */
    public static final String GET_YSF_OTP = "get.ysf.otp";

    /**
     * QUERY_ACCOUNT_REAL_NAME
     */
    public static final String QUERY_ACCOUNT_REAL_NAME = "query.account.realName";

    /**
     * Unlike the dotted keys, this value is shaped like a relative path with slash-separated
     * segments that include v2; APP_V2_BANKCARD_BLOCK_CHECK near the end of the class uses the
     * same form.
     */
    public static final String APP_V2_DELETE_TRANS_LOG = "app/v2/delete/trans/log";

    /**
     * Starts with query, as QUERY_YSF_STATE and QUERY_ISSUER_AGREEMENTS do, but joins its
     * remaining words in camelCase rather than with further dots.
     */
    public static final String QUERY_UN_CARD_INFO = "query.unCardInfo";

    /**
     * cmd_user_get_authinfo
     */
    public static final String GET_USER_AUTHINFO = "get.user.authinfo";

    /**
     * REPORT_QRCODE_SEED_UPDATE_TIME
     */
    public static final String REPORT_QRCODE_SEED_UPDATE_TIME = "report.qrcode.seed.updateTime";

    /**
     * REPORT_NFC_TRANSDETAILS
     */
    public static final String REPORT_NFC_TRANSDETAILS = "report.nfc.transdetails";

    /**
     * The only key here that is led by message; it follows the plain three-part dotted form.
     */
    public static final String MESSAGE_SEND_NOTIFICATION = "message.send.notification";
    /**
     * cmd_get_card_list_from_app
     */
    public static final String APP_GET_LIST_CARD = "app.get.list.card";

    /**
     * GET_SAFETY_LOCK_SETUP
     */
    public static final String QRCODE_GET_SAFETY_LOCK_SETUP = "qrcode.get.safety.lock.setup";

    /**
     * cmd_set_qrcode_save_lock
     */
    public static final String QRCODE_SET_SAFETY_LOCK = "qrcode.set.safety.lock";

    /**
     * Shares the words card and info with CARD_INFO_QUERY but puts the verb first (post.card.info
     * against card.info.query), so the two are distinct strings.
     */
    public static final String POST_CARD_INFO = "post.card.info";

    /**
     * wap_block_check
     */
    public static final String APP_V2_BANKCARD_BLOCK_CHECK = "app/v2/bankcard/block/check";

    /**
     * cmd_nfc_encrypted_info
     */
    public static final String NFC_ENCRYPT_INFO = "nfc.encrypt.info";
}
