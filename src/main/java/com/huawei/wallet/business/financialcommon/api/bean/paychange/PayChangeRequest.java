package com.huawei.wallet.business.financialcommon.api.bean.paychange;

/**
 * Base of the pay change requests handed in through PayChangeOutActionReq; each action's strategy
 * casts it to the subtype it expects.
 */
public class PayChangeRequest {
}
