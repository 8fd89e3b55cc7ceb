/*
 * Gathers string constants used as field names, so every caller that reads or writes one of these
 * fields spells it the same way. Each constant is a fixed literal and the class holds no state.
 * The values are case-sensitive strings, so changing one changes the name every caller sends or
 * looks up.
 */
package com.huawei.pay.util;

public class Parameters {
    /**
     * The name ends in uppercase "ID", as do CLIENT_ID, DEVICE_ID, USER_ID and ORDER_ID, while
     * REQUEST_ID and ACCOUNT_ID end in "Id". Match the case for each constant.
     */
    public static final String APPLICATION_ID = "applicationID";

    public static final String CLIENT_ID = "clientID";

    public static final String AES_KEY = "aesKey";

    /**
     * sdk版本号
     */
    public static final String SDK_VERSION = "sdkVersion";

    /**
     * 终端ID
     */
    public static final String DEVICE_ID = "deviceID";

    public static final String RETURN_CODE = "returnCode";

    public static final String REQUEST_ID = "requestId";

    public static final String RETURN_DESC = "returnDesc";

    public static final String USER_ID = "userID";

    public static final String USER_NAME = "userName";

    public static final String AMOUNT = "amount";

    public static final String CURRENCY = "currency";

    public static final String PRODUCT_NAME = "productName";

    public static final String PRODUCT_DESC = "productDesc";

    public static final String ORDER_ID = "orderID";

    public static final String SDK_PAY_VERSION = "sdkPayVersion";

    public static final String ST = "st";

    public static final String ACCESS_TOKEN = "accessToken";

    /**
     * The value is all lowercase, unlike most camelCase names here, so it must be spelled exactly
     * as written wherever it is matched.
     */
    public static final String BIND_ID = "bindid";

    /**
     * "hwClientID" is a separate name from CLIENT_ID's "clientID", and the two are not
     * interchangeable.
     */
    public static final String HW_CLIENT_ID = "hwClientID";

    public static final String ENVIRONMENT = "environment";

    /**
     * 请求签名
     */
    public static final String SIGN = "sign";

    /**
     * 通知消息地址
     */
    public static final String NOTIFY_URL = "notifyUrl";

    public static final String ACCOUNT_NAME = "accountName";

    public static final String ACCOUNT_ID = "accountId";

    /**
     * 合作商集合字段
     */
    public static final String PARTNER_IDS = "partnerIDs";

    public static final String PAY_TYPE = "payType";

    public static final String SERVICE_CATALOG = "serviceCatalog";

    /**
     * 扩展域
     */
    public static final String EXT_RESERVED = "extReserved";

    /**
     * Also all lowercase, so keep the literal exactly as it is.
     */
    public static final String URL_VER = "urlver";

    /**
     * sdk支持的支付渠道
     */
    public static final String SDK_CHANNEL = "sdkChannel";

    /**
     * 过期时间
     */
    public static final String VALID_TIME = "validTime";

    /**
     * 原校验串
     */
    public static final String TO_SIGN = "toSign";

    /**
     * 支付场景
     */
    public static final String PAY_CASE = "payCase";

    /**
     * 请求时间
     */
    public static final String TIME = "time";

    public static final String INGFT_AMT = "ingftAmt";

    /**
     * 交易类型
     */
    public static final String TRADE_TYPE = "tradeType";

    public static final String IS_PAY_RELY_AT = "isPayRelyAt";

    /**
     * 原始串签名
     */
    public static final String IN_SIGN = "inSign";

    /**
     * 签名算法
     */
    public static final String SIGN_TYPE = "signType";

    /**
     * 应用包名
     */
    public static final String PACKAGE_NAME = "packageName";

    /**
     * 错误信息
     */
    public static final String ERR_MSG = "errMsg";
}
