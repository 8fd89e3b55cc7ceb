package com.unionpay.pos;

/** Call types that the POS service hands back with each result; one code per business call. */
public final class BusinessType {
    public static final int APP_INIT = 1;
    public static final int APP_CONSUME_QUERY = 2;
    public static final int POLYMERIC_CONSUME = 3;
    public static final int APP_CONSUME_QUERYDAILY = 4;
    public static final int APP_CONSUME_SETTLE_QUERY = 5;
    public static final int CONSUME_CARD_DETECT = 6;
    public static final int CONSUME_SAFE = 7;
    public static final int CONSUME_TRACE = 8;
    public static final int APP_OWNER_UNBIND = 9;
    public static final int APP_MERCHANT_DELETE = 10;
    public static final int APP_INIT_BLUE_KEY = 11;
    public static final int APP_BLUE_KEYSTATUS = 12;
    public static final int APP_ACQINS_DEVICEID = 13;
    public static final int APP_GET_INFO = 14;
    public static final int APP_TERMID = 15;
    public static final int APP_TERMPOSITON = 16;
    public static final int APP_UPLOAD_IAMGE = 17;
    public static final int APP_UPLOAD_IAMGE3 = 18;
    public static final int APP_UPLOAD_IMAGE2 = 19;
    public static final int APP_INIT_H5 = 20;
    public static final int APP_MERCHANT_AMT_LIMIT = 21;
    public static final int APP_OWNER_BINDING_SMS = 22;
    public static final int APP_MERCHANT_INFO_ADD = 23;
    public static final int APP_MERCHANT_INFO_QUERY = 24;
    public static final int APP_MERCHANT_INFO_RESET = 25;
    public static final int APP_MERCHANT_INFO_UPDATE = 26;
    public static final int APP_MERCHANT_INFO_VERIFY = 27;
    public static final int APP_MERCHANT_LEVEL_UPDATE = 28;
    public static final int APP_MERCHANT_REGISTER = 29;
    public static final int APP_MERCHANT_REGISTER_H5 = 30;
    public static final int APP_MERCHANT_REGISTER_SMS_CODE = 31;
    public static final int APP_OPEN_LOCATION = 32;
    public static final int APP_OPRATOR_ADD = 33;
    public static final int APP_OPERATOR__DELETE = 34;
    public static final int APP_OPRATOR_QUERY = 35;
    public static final int APP_OPERATOR_BINDING = 36;
    public static final int APP_OWNER_BINDING = 37;
    public static final int APP_QPBOC_CONSUME = 38;
    public static final int APP_QPBOC_CONSUME_CANCEL = 39;
    public static final int APP_QPBOC_CONSUME_QUERY = 40;
    public static final int APP_QPBOC_CONSUME_RETURN = 41;
    public static final int APP_QRCODE_BUILDER = 42;
    public static final int APP_QRCODE_CONSUME_QUERY = 43;
    public static final int APP_QRCODE_SCAN = 44;
    public static final int APP_QRCODE_CONSUME_CANCEL = 45;
    public static final int APP_QRCODE_CONSUME_RETURN = 46;
    public static final int APP_QRCODE_SENDDATA = 47;
    public static final int APP_SEND_LOG = 48;
    public static final int APP_SEND_MAIL = 49;
    public static final int APP_SIGNATURE = 50;
    public static final int START_ONLINE_CARD_PAY = 51;
    public static final int APP_ESCROW_BINDING = 52;
    public static final int APP_ACQINS_BANK_CARDCONSUMCANCE = 53;
    public static final int APP_ACQINS_BANK_CARDRETURN = 54;
    public static final int APP_ACQINS_ACQINSBANKQUERY = 55;
    public static final int APP_ACQINS_INIT = 56;
    public static final int APP_ACQINS_QRCONSUM = 57;
    public static final int APP_ACQINS_QRGEN = 58;
    public static final int APP_ACQINS_QRLOAD = 59;
    public static final int APP_ACQINS_QRREFUND = 60;
    public static final int APP_ACQINS_QPBOCCOMSUME = 61;
    public static final int APP_ACQINS_SIGN = 62;
    public static final int APP_UAT_REFUND = 63;
    public static final int APP_UAT_QUERY_DETAIL = 64;
    public static final int APP_UAT_REGISTRY = 65;
    public static final int APP_UAT_QR_GEN = 66;
    public static final int APP_UAT_QR_LOAD = 67;
    public static final int APP_UAT_QR_CONSUME = 68;
    public static final int APP_UAT_MER_BIND = 69;
    public static final int APP_TERMSCEPEACTIVATE = 70;

    private BusinessType() {
    }
}
