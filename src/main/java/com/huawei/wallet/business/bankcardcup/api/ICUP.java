/*
 * Contract for a service that turns a given string into a description.
 */
package com.huawei.wallet.business.bankcardcup.api;

public interface ICUP {
    String describe(String str);
}
