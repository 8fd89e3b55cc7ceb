/*
 * Huawei points block holding only a title, a corner mark with the points value, and a subtitle,
 * all as strings. Unlike BonusPointInfo it has no jump URL or registered name.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http.respone;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 华为积分
 *
 */
@KeepNotProguard
public class HuaweiPointInfo {
    /**
     * 文本显示标题
     */
    public String mainTitle;

    /**
     * 积分的数值
     */
    public String cornerMark;

    public String subTitle;

    public String getCornerMark() {
        return cornerMark;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
