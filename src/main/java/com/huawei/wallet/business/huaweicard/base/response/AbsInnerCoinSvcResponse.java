/*
 * Empty abstract type: AbsInnerCoinService casts mapped replies to it, and IInnerCoinSvcCallback
 * bounds its type by it.
 */
package com.huawei.wallet.business.huaweicard.base.response;

public abstract class AbsInnerCoinSvcResponse {
}
