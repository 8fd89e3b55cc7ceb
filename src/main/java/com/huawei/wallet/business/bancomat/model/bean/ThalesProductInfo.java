/*
 * Parses a string of the form resourceId|nspUrl into an object, returning null when the input is
 * empty or has no bar.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ThalesProductInfo {
    private String nspUrl;
    private String resourceId;

    public static ThalesProductInfo createThalesProductInfo(String str) {
        if (!TextUtils.isEmpty(str) && str.contains("|")) {
            // The limit of -1 keeps trailing empty parts, so at least two parts always exist here:
            // "r|" yields an empty nspUrl, and for "r|u|x" only r and u are used.
            String[] split = str.split("\\|", -1);
            ThalesProductInfo thalesProductInfo = new ThalesProductInfo();
            thalesProductInfo.setResourceId(split[0]);
            thalesProductInfo.setNspUrl(split[1]);
            return thalesProductInfo;
        }
        return null;
    }

    public String getNspUrl() {
        return this.nspUrl;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public void setNspUrl(String nspUrl) {
        this.nspUrl = nspUrl;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
