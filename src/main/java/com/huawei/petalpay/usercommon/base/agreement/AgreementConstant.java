/*
 * Shared constants for agreement handling: client identifier and command names, the cache
 * interval, grow-up indication values and the agreement type ids that AgreementManager uses to
 * query, sign and pick versions.
 */
package com.huawei.petalpay.usercommon.base.agreement;

/**
 * AgreementConstant
 */
public interface AgreementConstant {
    /**
     * Prefix of the string built by AgreementManager.getClientVersion, followed there by a space
     * and at most ten characters of the version name.
     */
    String CLIENT_ID = "wallet";

    String LICENSE_QUERY_COMMANDER = "as.user.query";

    String LICENSE_SIGN_COMMANDER = "as.user.sign";

    String COUNTRY_CN = "CN";

    String AGREEMENT_CONSTANTS_FILE_NAME = "agreement_constants.properties";

    String URL_PERSONAL_INFORMATION_PROTOCOLS = "URL_PERSONAL_INFORMATION_PROTOCOLS";

    String URL_SMALL_FREE_PWD_PROTOCOLS = "URL_SMALL_FREE_PWD_PROTOCOLS";

    /**
     * 协议查询缓存的有效时间间隔，单位是ms，默认是1天
     */
    long CHECK_QUERY_PROTOCOL_FROM_SERVER_INTERVAL = 24 * 60 * 60 * 1000;

    // 慢充协议指示通知参数；1-弹窗；2-说明文字
    /**
     *  慢充协议弹窗
     */
    long GROW_UP_INDICATION_SHOW = 1;

    /**
     *  慢充协议说明文字
     */
    long GROW_UP_INDICATION_WELCOME = 2;

    int BIOMETRIC_AGREEMENT_SCENE = 12007;

    /**
     * 小额免密协议
     */
    int SMALL_PIN_FREE_PROTOCOL_ID = 10000166;

    /**
     * 用户个人信息保护协议
     */
    int ID_USER_PERSONAL_INFORMATION = 10000060;


    /**
     * 生物识别协议id
     */
    int BIOMETRIC_IDENTIFY_PROTOCOL_ID = 10000037;

    /**
     * 旧国内-隐私政策
     */
    int ID_PRIVACY_PETAL = 10216;
    /**
     * 第三方国内-隐私政策
     */
    int ID_PRIVACY_PETAL_THIRD = 10372;
    /**
     * 旧国内-用户协议
     */
    int ID_USER_PETAL = 454;
    /**
     * 第三方国内-服务协议
     */
    int ID_USER_PETAL_THIRD = 802;

}
