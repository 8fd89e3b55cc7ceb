package com.huawei.dcep.function.trade.recharge.model.response;

/**
 * The wallet service's answer to moving currency into or out of the hard wallet.
 */
public class DigitalCurrencyResult extends Result {
}
