/*
 * Empty class: an instance carries no data, only its type.
 */
package com.huawei.wallet.business.financialcommon.api.util;

public class UpdateTransactionEvent
{
}
