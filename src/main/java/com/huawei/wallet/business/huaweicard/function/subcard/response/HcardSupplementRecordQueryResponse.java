/*
 * Reports from the create-record query whether a primary card and a supplementary card exist, each
 * as a String flag that is set and read without checks.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardSupplementRecordQueryResponse extends HuaweiCardBaseResponse {
    /**
     * These flags are Strings rather than booleans, and no allowed values are defined here, so
     * callers must know the encoding the reply uses; unset flags stay null.
     */
    private String hasPrimaryCard;

    private String hasSupplementCard;

    public String getHasPrimaryCard() {
        return this.hasPrimaryCard;
    }

    public String getHasSupplementCard() {
        return this.hasSupplementCard;
    }

    public void setHasPrimaryCard(String hasPrimaryCard) {
        this.hasPrimaryCard = hasPrimaryCard;
    }

    public void setHasSupplementCard(String hasSupplementCard) {
        this.hasSupplementCard = hasSupplementCard;
    }
}
