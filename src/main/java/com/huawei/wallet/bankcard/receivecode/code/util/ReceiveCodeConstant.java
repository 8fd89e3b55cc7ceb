package com.huawei.wallet.bankcard.receivecode.code.util;

/**
 * 常量
 */
public class ReceiveCodeConstant {
    /**
     * 日期格式
     */
    public static final String DATE_FORMAT = "yyyyMMddHHmmss";

    /**
     * 收款码类型
     */
    public static final String WALLET_CODE_TYPE = "wallet_code";

    /**
     * 货币代码
     */
    public static final String CURRENCY_CODE_CNY = "156";

    /**
     * 刷新延时
     */
    public static final long REFRESH_DELAY_MS = 600L;

    /**
     * 证件号的 intent key
     */
    public static final String INTENT_KEY_CER_NUM = "receive_code_intent_key_cer_num";

    /**
     * 码场景
     */
    public static final String SCENE_CODE_C3 = "C3";

    /**
     * 收款码key
     */
    public static final String RECEIVE_CODE_KEY = "receive_code";
}
