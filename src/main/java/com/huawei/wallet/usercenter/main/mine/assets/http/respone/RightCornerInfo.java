/*
 * Top-right resource entry of the assets page: a title, an icon given as a string and the URL to
 * open. Unlike blocks that extend BaseOtherInfo, it has no display flag.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http.respone;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 右上角资源实体类
 *
 */
@KeepNotProguard
public class RightCornerInfo {
    /**
     * 右上角资源标题
     */
    public String mainTitle;

    /**
     * 右上角资源跳转Url
     */
    public String jumpUrl;

    /**
     * 右上角资源图标
     */
    public String logo;

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * Returns the icon as a string value, not a loaded image.
     */
    public String getLogo() {
        return logo;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }
}
