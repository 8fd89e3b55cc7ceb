/*
 * Declares an empty class with no fields or methods.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

public class UpdateTransactionEvent {
}
