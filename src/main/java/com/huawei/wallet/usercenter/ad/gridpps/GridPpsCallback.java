/*
 * Receives the single ad that GridPpsAd accepted after its checks.
 */
package com.huawei.wallet.usercenter.ad.gridpps;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public interface GridPpsCallback {
    void onAdLoaded(INativeAd nativeAd);
}
