package com.huawei.wallet.nfc.bankcard.shield.config;

/**
 * 接触式卡遮罩接口常量类
 *
 */
public class ContactShield {
    /** 接触式卡遮罩json数据的key **/
    public static final String shieldJsonKey="shield_json";
    /** 接触式卡遮罩时间的key **/
    public static final String shieldTimeKey="shield_time";
}
