/*
 * Petal Pay block with a title, a corner mark and a subtitle, all as strings. Like HuaweiPointInfo
 * it does not extend BaseOtherInfo, so it has no display flag.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http.respone;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Petal Pay
 *
 */
@KeepNotProguard
public class PetalPayInfo {
    /**
     * 文本显示标题
     */
    public String mainTitle;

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
