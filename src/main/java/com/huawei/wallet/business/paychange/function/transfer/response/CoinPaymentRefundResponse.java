/*
 * Adds no fields to PayChangeResponse; it gives refundCoinPayment its own result type.
 */
package com.huawei.wallet.business.paychange.function.transfer.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPaymentRefundResponse extends PayChangeResponse {}
