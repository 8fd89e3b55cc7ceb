/*
 * Declares an empty type whose instances carry no data beyond their class.
 */
package com.huawei.wallet.bankcard.privatra.model.bean;

public class BusEventRefreshBlueAccount {
}
