package com.huawei.wallet.business.huaweicard.function.financing.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询弹窗Response
 */
@KeepNotProguard
public class HcardQuotaQueryQualificationResponse extends HuaweiCardBaseResponse {
    /**
     * Is available.
     */
    private String isAvailable = "1";

    /**
     * 是否可以参与金融活动
     */
    private String isParticipate = "0";

    /**
     * Gets is available.
     *
     * @return the is available
     */
    public String getIsAvailable() {
        // Defaults to "1" rather than null, so a response that never sets it still reads as "1".
        // Compare it as a string.
        return isAvailable;
    }

    /**
     * Gets is participate.
     *
     * @return the is participate
     */
    public String getIsParticipate() {
        // Defaults to "0", so this reads "0" unless the setter overwrites it.
        return isParticipate;
    }

    /**
     * Sets is available.
     *
     * @param isAvailable the is available
     */
    public void setIsAvailable(String isAvailable) {
        // Passing null here replaces the default, so the getter can return null afterwards.
        this.isAvailable = isAvailable;
    }

    /**
     * Sets is participate.
     *
     * @param isParticipate the is participate
     */
    public void setIsParticipate(String isParticipate) {
        this.isParticipate = isParticipate;
    }
}
