/*
 * Holds the configuration lists needed to open the coin account: address regions, job categories
 * and licenses. Each list starts empty, so getters return a non-null list until a setter replaces
 * it. Setters store the given reference as is and accept null.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class HcLiteOpenCardCoinDict {
    /**
     * Getters hand out these same list objects, so adding to a returned list changes this
     * dictionary.
     */
    private List<HpBaseAddress> coinAddressConfigs = new ArrayList<>();
    private List<CoinTopCategoryBean> coinJopConfigs = new ArrayList<>();
    private List<License> coinLicenses = new ArrayList<>();

    public List<HpBaseAddress> getCoinAddressConfigs() {
        return this.coinAddressConfigs;
    }

    public List<CoinTopCategoryBean> getCoinJopConfigs() {
        return this.coinJopConfigs;
    }

    public List<License> getCoinLicenses() {
        return this.coinLicenses;
    }

    public void setCoinAddressConfigs(List<HpBaseAddress> coinAddressConfigs) {
        this.coinAddressConfigs = coinAddressConfigs;
    }

    public void setCoinJopConfigs(List<CoinTopCategoryBean> coinJopConfigs) {
        this.coinJopConfigs = coinJopConfigs;
    }

    public void setCoinLicenses(List<License> coinLicenses) {
        this.coinLicenses = coinLicenses;
    }
}
