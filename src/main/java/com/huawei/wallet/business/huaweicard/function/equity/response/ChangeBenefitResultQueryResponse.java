/*
 * Holds the result of a benefit change query: a status code string and the id of the new reward
 * package. Three string constants name the status values that callers compare against.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ChangeBenefitResultQueryResponse extends HuaweiCardBaseResponse {

    /**
     * Status values are Strings, so callers must match them with equals rather than ==.
     */
    public static final String PROCESSING = "0";

    public static final String TO_BE_ACTIVATION = "1";

    public static final String FAILED = "2";

    @SerializedName("newRewardPackageId")
    private String newRewardPackageId;

    @SerializedName("status")
    private String status;

    public String getNewRewardPackageId() {
        return this.newRewardPackageId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setNewRewardPackageId(String newRewardPackageId) {
        this.newRewardPackageId = newRewardPackageId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
