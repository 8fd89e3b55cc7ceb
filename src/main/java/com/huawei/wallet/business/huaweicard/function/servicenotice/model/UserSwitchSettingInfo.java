/*
 * One entry of the per-category switch list returned by a user setting query, which
 * UserSettingsUpdatePresenter hands to onAllSettingsResult.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * UserSwitchSettingInfo
 */
@KeepNotProguard
public class UserSwitchSettingInfo {
    /**
     * Gson maps the JSON key "extend_params" to this field. category and status are matched by
     * their own field names.
     */
    @SerializedName("extend_params")
    private int extend;
    private int category;
    private int status;

    public int getCategory() {
        return this.category;
    }

    public int getExtend() {
        return this.extend;
    }

    public int getStatus() {
        return this.status;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setExtend(int extend) {
        this.extend = extend;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
