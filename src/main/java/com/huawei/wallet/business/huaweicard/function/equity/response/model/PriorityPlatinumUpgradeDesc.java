/*
 * Response model that adds a detailed description and an upgrade notice to the shared card
 * response base; both are stored and returned unchanged.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response.model;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PriorityPlatinumUpgradeDesc extends HuaweiCardBaseResponse {
    /**
     * Each string stays null until set, and the getters supply no default.
     */
    private String detailDesc;

    private String upgradeNotice;

    public String getDetailDesc() {
        return detailDesc;
    }

    public String getUpgradeNotice() {
        return upgradeNotice;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setUpgradeNotice(String upgradeNotice) {
        this.upgradeNotice = upgradeNotice;
    }

}
