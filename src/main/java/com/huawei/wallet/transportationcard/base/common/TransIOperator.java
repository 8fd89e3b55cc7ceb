/*
 * Single-method contract for starting an operation; TransBaseOperator implements it.
 */
package com.huawei.wallet.transportationcard.base.common;

public interface TransIOperator {

    void operate();
}
