/*
 * Empty class with no fields; its type alone carries the meaning.
 */
package com.huawei.wallet.transportationridecode.event;

public class UpdateAddBankEvent {
}
