/*
 * Response type with no fields of its own, so any result data comes only from the base response.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardManagerChangeResponse extends HuaweiCardBaseResponse {
    public CardManagerChangeResponse() {
    }
}
