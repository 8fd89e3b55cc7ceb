/*
 * Holds one sp entry parsed by Gson from the description asset: an sp id plus its display name in
 * three locales. The JSON keys are the same locale tags that OctopusInfoManager.getSpDesc compares
 * against.
 */
package com.huawei.wallet.transportationcard.function.octopus;

import com.google.gson.annotations.SerializedName;

/**
 * Octopus sp bean.
 */
public class OctopusSpInfoBean {

    @SerializedName("spId")
    String spId;

    /**
     * Also returned by getSpDesc for any locale other than zh-CN and zh-HK.
     */
    @SerializedName("en-US")
    String enUsName;

    @SerializedName("zh-HK")
    String zhHkName;

    @SerializedName("zh-CN")
    String zhCnName;

    public String getEnUsName() {
        return enUsName;
    }

    public String getSpId() {
        return spId;
    }

    public String getZhCnName() {
        return zhCnName;
    }

    public String getZhHkName() {
        return zhHkName;
    }

    public void setEnUsName(String enUsName) {
        this.enUsName = enUsName;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setZhCnName(String zhCnName) {
        this.zhCnName = zhCnName;
    }

    public void setZhHkName(String zhHkName) {
        this.zhHkName = zhHkName;
    }
}
