/*
 * Only static final strings, with no state or methods: two app id values and a set of key names.
 * Most key values are lowercase snake_case, but serviceCatalog and signType are camelCase. Code
 * that builds or reads these entries has to use the exact spelling, since a single case difference
 * makes a different key.
 */
package com.huawei.nfc.carrera.logic.spi.snb.constant;

public class SNBConstant {
    public static final String APP_ID = "APP_ID_PLACEHOLDER";
    public static final String APP_ID_ALT = "APP_ID_ALT_PLACEHOLDER";

    public static final String KEY_BIZ_SERIAL_NO = "biz_serial_no";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_APPLICATION_ID = "application_id";
    public static final String KEY_PRODUCT_NAME = "product_name";
    public static final String KEY_PRODUCT_DESC = "product_desc";

    public static final String KEY_NOTIFY_URL = "notify_url";  // 回跳地址
    public static final String KEY_SIGN = "sign";              // 签名
    public static final String KEY_AMOUNT = "amount";          // 金额
    public static final String KEY_CARD_NO = "card_no";        // 卡号
    public static final String KEY_SERVICE_CATALOG = "serviceCatalog";
    public static final String KEY_SIGN_TYPE = "signType";

    public static final String KEY_LNT_CITY_CODE = "lnt_city_code";
}
