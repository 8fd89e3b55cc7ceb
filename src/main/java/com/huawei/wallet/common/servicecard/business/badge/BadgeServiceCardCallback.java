/*
 * Receives the badge beans matched to the requested place flags.
 */
package com.huawei.wallet.common.servicecard.business.badge;

import com.huawei.wallet.customview.badge.WalletBadgeBean;

import java.util.List;

public interface BadgeServiceCardCallback {
    void onBadgeLoaded(List<WalletBadgeBean> list);
}
