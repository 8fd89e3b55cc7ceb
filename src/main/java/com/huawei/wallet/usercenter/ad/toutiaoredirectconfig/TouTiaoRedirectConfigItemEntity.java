/*
 * One redirect config entry parsed by Gson. Each field is bound by its exact name, so renaming a
 * field changes the JSON key it reads. androidMid is the lookup key that TouTiaoRedirectConfigUtil
 * matches.
 */
package com.huawei.wallet.usercenter.ad.toutiaoredirectconfig;

/**
 * 返回字典字符串实体类
 *
 */
public class TouTiaoRedirectConfigItemEntity {
    private String androidMid;
    private String androidPackge;
    private String appName;

    public String getAndroidMid() {
        return androidMid;
    }

    public String getAndroidPackge() {
        return androidPackge;
    }

    public String getAppName() {
        return appName;
    }

    public void setAndroidMid(String androidMid) {
        this.androidMid = androidMid;
    }

    public void setAndroidPackge(String androidPackge) {
        this.androidPackge = androidPackge;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
