/*
 * Holds the title, subtitle, image URL and an extra string for one linked-app banner page, on top
 * of the style and redirect data set through BaseServiceCardBean; LinkAppsCardJsonAdapter fills it
 * and LinkAppsBannerAdapter shows its title, subtitle and image.
 */
package com.huawei.wallet.customview.servicecard.linkapps;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class LinkAppsCardBean extends BaseServiceCardBean {
    /**
     * Fields left unset stay null; the banner page shows a null title or subtitle as empty text.
     */
    public String title;

    public String subTitle;

    public String extra;

    public String imageUrl;

    public String getExtra() {
        return this.extra;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setExtra(String paramString) {
        this.extra = paramString;
    }

    public void setSubTitle(String paramString) {
        this.subTitle = paramString;
    }

    public void setTitle(String paramString) {
        this.title = paramString;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
