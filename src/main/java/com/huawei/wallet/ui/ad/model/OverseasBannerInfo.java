/*
 * Extends the ad model with banner metadata: deadline, version code, H5 title and white list,
 * remarks, expansion data, business name and a use type. Every field is a plain value set and read
 * through accessors, with no parsing or validation in this class. The public constants give string
 * keys for jump targets and three int banner type codes.
 */
package com.huawei.wallet.ui.ad.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OverseasBannerInfo extends AdInfo {
    /**
     * String keys naming the parts of a jump target (action, app, class, package, schema); this
     * class only defines them and does not read them.
     */
    public static final String BANNER_JUMP_ACTION = "action";

    public static final String BANNER_JUMP_APP_NAME = "appName";

    public static final String BANNER_JUMP_CLASS_NAME = "className";

    public static final String BANNER_JUMP_PACKAGE_NAME = "packageName";

    public static final String BANNER_JUMP_SCHEMA = "schema";

    /**
     * Int type codes 1 to 3; setBannerUseType accepts any int and nothing here checks it against
     * these values.
     */
    public static final int BANNER_TYPE_ACTIVITY = 2;

    public static final int BANNER_TYPE_DEEP_LINK = 3;

    public static final int BANNER_TYPE_H5 = 1;

    /**
     * Deadline and version code are kept as raw strings, so any comparison or parsing falls to the
     * reader.
     */
    private String bannerDeadline;

    private String bannerExpansion;

    private String bannerH5Title;

    private String bannerH5WhiteList;

    private String bannerRemarks;

    /**
     * Defaults to 0, which matches none of the BANNER_TYPE constants until set.
     */
    private int bannerUseType;

    private String bannerVersionCode;

    private String bizName;

    public String getBannerDeadline() {
        return this.bannerDeadline;
    }

    public String getBannerExpansion() {
        return this.bannerExpansion;
    }

    public String getBannerH5Title() {
        return this.bannerH5Title;
    }

    public String getBannerH5WhiteList() {
        return this.bannerH5WhiteList;
    }

    public String getBannerRemarks() {
        return this.bannerRemarks;
    }

    public int getBannerUseType() {
        return this.bannerUseType;
    }

    public String getBannerVersionCode() {
        return this.bannerVersionCode;
    }

    public String getBizName() {
        return this.bizName;
    }

    public void setBannerDeadline(String bannerDeadline) {
        this.bannerDeadline = bannerDeadline;
    }

    public void setBannerExpansion(String bannerExpansion) {
        this.bannerExpansion = bannerExpansion;
    }

    public void setBannerH5Title(String bannerH5Title) {
        this.bannerH5Title = bannerH5Title;
    }

    public void setBannerH5WhiteList(String bannerH5WhiteList) {
        this.bannerH5WhiteList = bannerH5WhiteList;
    }

    public void setBannerRemarks(String bannerRemarks) {
        this.bannerRemarks = bannerRemarks;
    }

    public void setBannerUseType(int bannerUseType) {
        this.bannerUseType = bannerUseType;
    }

    public void setBannerVersionCode(String bannerVersionCode) {
        this.bannerVersionCode = bannerVersionCode;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }
}
