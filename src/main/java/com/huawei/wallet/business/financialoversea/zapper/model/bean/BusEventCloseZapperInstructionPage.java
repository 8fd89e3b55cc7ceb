/*
 * Empty type: an instance carries meaning only through its class.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.bean;

public class BusEventCloseZapperInstructionPage {
}
