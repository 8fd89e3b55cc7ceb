/*
 * Smart card selection block of the assets response, adding a string asset total to the shared
 * title, corner mark, subtitle and display flag.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http.respone;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 智能选卡模块
 *
 */
@KeepNotProguard
public class BankSelectionInfo extends BaseOtherInfo {
    private String assetTotal;

    public String getAssetTotal() {
        return assetTotal;
    }

    public void setAssetTotal(String assetTotal) {
        this.assetTotal = assetTotal;
    }
}
