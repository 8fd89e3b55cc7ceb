package com.huawei.petalpay.usercommon.base.util.sortsign;

/**
 * Masking category carried by Sensitizer and read back through FieldWrapper.getSensitiveType.
 */
public enum SensitiveType {
    /**
     * 全部处理
     */
    ALL,
    /**
     * 交易卡号
     */
    TRANS_CARD,
    /**
     * 交易金额
     */
    AMOUNT,
    /**
     * 指令交易
     */
    APDU,
    /**
     * 序列号或IMEI
     */
    SN_IMEI,
    /**
     * 手机号
     */
    PHONE_NO,
    /**
     * 银行卡类
     */
    CARD_NO,
    /**
     * 证件号
     */
    ID_NO,
    /**
     * 中文名
     */
    CN_NAME,
    /**
     * 邮箱
     */
    EMAIL,
    /**
     * 账号信息
     */
    OPENID


}
