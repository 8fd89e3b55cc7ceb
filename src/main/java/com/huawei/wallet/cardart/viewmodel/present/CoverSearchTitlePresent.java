/*
 * Contract for refreshing the search title of a cover screen.
 */
package com.huawei.wallet.cardart.viewmodel.present;

public interface CoverSearchTitlePresent {
    public void updateSearchTitle();
}
