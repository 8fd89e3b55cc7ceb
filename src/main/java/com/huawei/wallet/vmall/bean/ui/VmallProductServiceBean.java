/*
 * Adds product display strings to the base service card bean: title, subtitle, tag, extra text,
 * image, background image and jump URL. VmallProductServiceCardJsonAdapter fills it, mapping
 * productName1 to title, productName2 to subTitle, productName3 to tag, productName4 to extraText,
 * productImage1 to imageUrl, productUrl1 to jumpUrl and bgImageUrl to backgroundUrl.
 */
package com.huawei.wallet.vmall.bean.ui;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class VmallProductServiceBean extends BaseServiceCardBean {

    /**
     * Any field whose key was absent from the card JSON stays null, so views must allow null for
     * each of them.
     */
    public String backgroundUrl;
    public String extraText;
    public String imageUrl;
    public String jumpUrl;
    public String subTitle;
    public String tag;
    public String title;

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public String getExtraText() {
        return this.extraText;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTitle() {
        return this.title;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
