package com.huawei.wallet.transportationcard.carrera.noprepay;

/**
 * 免密支付卡锁卡类型
 */
public enum NoPrepayLockTypeEnum {
    /**
     * 锁卡
     */
    LOCK,
    /**
     * 下线锁卡
     */
    OFFLINE_LOCK,
    /**
     * 解锁
     */
    UNLOCK;
}
