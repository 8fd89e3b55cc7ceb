package com.huawei.wallet.bankcard.zapper.model.bean;

/**
 * 用于关闭ZapperInstructionActivity的Event
 */
public class BusEventCloseZapperInstructionPage {
}
