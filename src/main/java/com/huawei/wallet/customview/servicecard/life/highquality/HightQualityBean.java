/*
 * Plain data holder for one high-quality card: photo URL, tag line and subtitle text.
 * LifeHighQualityJsonAdapter fills it and HighQualityAdapter shows it; the id, pass type and
 * redirect name are set through BaseServiceCardBean.
 */
package com.huawei.wallet.customview.servicecard.life.highquality;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class HightQualityBean extends BaseServiceCardBean {

    public String photoUrl;

    public String tags;

    /**
     * Subtitle text, taken from the "text2" JSON key.
     */
    public String text2;

    public String cover;

    public String getCover() {
        return cover;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }
}
