package com.huawei.wallet.customview.badge;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * A badge service card: the badge item it carries (see getBadgeItem) and the place on the page it
 * belongs to, such as "wallet_home_top_scan".
 */
public class WalletBadgeBean extends BaseServiceCardBean {
    private String placeFlag;

    public String getPlaceFlag() {
        return placeFlag;
    }

    public void setPlaceFlag(String placeFlag) {
        this.placeFlag = placeFlag;
    }
}
