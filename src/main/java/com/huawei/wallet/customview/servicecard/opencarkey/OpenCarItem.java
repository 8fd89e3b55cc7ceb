/*
 * Data bean holding a cover image, a target URL, a title, a subtitle and a pass type code, filled
 * by OpenCarKeyJsonAdapter from keyed JSON fields. The fields are public and also reached through
 * plain getters and setters. None of them is checked or given a default, so any may be null.
 */
package com.huawei.wallet.customview.servicecard.opencarkey;

import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 开门车钥匙
 */
public class OpenCarItem extends BaseServiceCardBean {
    public String subTitle;

    public String title;

    public String cardCoverImg;

    public String targetUrl;

    public String passType; //卡片类型标识码

    public String getCardCoverImg() {
        return cardCoverImg;
    }

    public void setCardCoverImg(String cardCoverImg) {
        this.cardCoverImg = cardCoverImg;
    }

    public String getPassType() {
        return passType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * targetUrl is passed through SHA.b, and title and subTitle through Anonymizer.l, before being
     * added. cardCoverImg is printed as stored and passType is left out.
     */
    @Override
    public String toString() {
        return "OpenCarItem{"
            + "cardCoverImg='" + cardCoverImg + '\''
            + ", targetUrl='" + SHA.b(targetUrl) + '\''
            + ", title='" + Anonymizer.l(title) + '\''
            + ", subTitle='" + Anonymizer.l(subTitle) + '\''
            + '}';
    }
}
