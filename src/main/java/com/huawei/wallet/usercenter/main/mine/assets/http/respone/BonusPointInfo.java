/*
 * Points block of the assets response. Unlike the blocks built on BaseOtherInfo, it declares its
 * own title, corner mark and subtitle and has no display flag. It also adds a jump URL and a
 * registered points name, all held as strings.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http.respone;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 积分模块
 *
 */
@KeepNotProguard
public class BonusPointInfo {
    /**
     * 文本显示标题
     */
    public String mainTitle;

    /**
     * 积分的数值
     */
    public String cornerMark;

    public String subTitle;

    /**
     * 点击此元素跳转的url
     */
    public String jumpUrl;

    /**
     * 注册积分名
     */
    public String registerName;

    /**
     * Returns the points value as text, not a number, so callers that compare or add points must
     * parse it first.
     */
    public String getCornerMark() {
        return cornerMark;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getRegisterName() {
        return registerName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setRegisterName(String registerName) {
        this.registerName = registerName;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
