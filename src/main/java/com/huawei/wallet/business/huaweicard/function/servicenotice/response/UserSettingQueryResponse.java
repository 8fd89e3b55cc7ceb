/*
 * Holds the result of the user-setting query: category, status and extend values plus a list of
 * per-switch settings. Gson maps JSON keys to fields by field name, except where an annotation
 * renames one.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.UserSwitchSettingInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * userSettingQuery response
 *
 */
@KeepNotProguard
public class UserSettingQueryResponse extends HuaweiCardBaseResponse {
    private int category;

    private int status;

    /**
     * The JSON key is "extend_params", not "extend". Like the other int fields, it stays 0 if the
     * key is absent.
     */
    @SerializedName("extend_params")
    private int extend;

    /**
     * Stays null, not empty, when the JSON has no userSwitchSettings key, so callers must check
     * for null.
     */
    private List<UserSwitchSettingInfo> userSwitchSettings;

    public int getCategory() {
        return category;
    }

    public int getExtend() {
        return extend;
    }

    public int getStatus() {
        return status;
    }

    public List<UserSwitchSettingInfo> getUserSwitchSettings() {
        return userSwitchSettings;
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

    public void setUserSwitchSettings(List<UserSwitchSettingInfo> userSwitchSettings) {
        this.userSwitchSettings = userSwitchSettings;
    }
}
