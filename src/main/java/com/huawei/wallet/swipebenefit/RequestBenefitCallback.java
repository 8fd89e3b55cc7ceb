/*
 * Receives whether an item's benefit request found a benefit.
 */
package com.huawei.wallet.swipebenefit;

public interface RequestBenefitCallback {
    void onResult(boolean isHasBenefit);
}
