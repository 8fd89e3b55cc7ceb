/*
 * Lets an item ask its host to show or hide its row.
 */
package com.huawei.wallet.swipebenefit;

public interface SwipeBenefitView {
    void setItemVisibility(SwipeBenefitItem item, boolean isShow);
}
