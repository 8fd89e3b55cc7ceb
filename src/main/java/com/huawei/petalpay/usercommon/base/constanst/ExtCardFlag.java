package com.huawei.petalpay.usercommon.base.constanst;

/**
 * 扩展卡标识
 */
public interface ExtCardFlag {
    /**
     * 华为卡
     */
    String HCARD = "HCARD";

    /**
     * 华为钱包（银行卡）
     */
    String HPAY = "HPAY";
}
