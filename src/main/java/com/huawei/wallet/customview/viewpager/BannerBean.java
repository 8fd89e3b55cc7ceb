/*
 * Plain serializable model for one banner slide: image location, description, title, click-through
 * link and a banner key, with several alias setters that write the same fields. Equality and hash
 * use title, imageUrl and link only, while ordering uses title alone, so two beans can compare as
 * 0 under compareTo yet differ under equals.
 */
package com.huawei.wallet.customview.viewpager;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class BannerBean implements Serializable, Comparable<BannerBean> {
    /**
     * Fixed so serialized beans stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -1031168960243922448L;

    /**
     * 推广图片的定位
     */
    public String imageUrl;

    /**
     * 广告描述，如果有
     */
    public String description;

    /**
     * 广告标题
     */
    public String title;

    /**
     * 关联url地址，点击跳转
     */
    public String link;

    @Override
    public int compareTo(@NonNull BannerBean another) {
        // Orders by title through String.compareTo, so both this bean's title and the other bean's
        // title must be non-null, else a NullPointerException is thrown.
        return getTitle().compareTo(another.getTitle());
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        BannerBean bannerBean = (BannerBean) obj;
        // Each field is compared null-safely: two null titles match, while one null and one set
        // title do not; description and bannerKey take no part.
        if (title != null ? !title.equals(bannerBean.title) : bannerBean.title != null) {
            return false;
        }

        if (imageUrl != null ? !imageUrl.equals(bannerBean.imageUrl) : bannerBean.imageUrl != null) {
            return false;
        }
        return link != null ? link.equals(bannerBean.link) : bannerBean.link == null;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, combined with the usual multiply-by-31 scheme and
        // null counted as 0, so beans that are equal hash alike.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        return result;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    // The banner key names which banner slot this is; the label shows as its description.
    public String bannerKey;

    public String getBannerKey() {
        return bannerKey;
    }

    public void setBannerKey(String bannerKey) {
        this.bannerKey = bannerKey;
    }

    /**
     * Alias of setBannerKey; both write bannerKey.
     */
    public void setImageKey(String imageKey) {
        this.bannerKey = imageKey;
    }

    /**
     * setBannerPath and setImagePath both write imageUrl, and setBannerLink and setAppLink both
     * write link, so the last call wins.
     */
    public void setBannerPath(String path) {
        this.imageUrl = path;
    }

    public void setImagePath(String path) {
        this.imageUrl = path;
    }

    public void setBannerLink(String link) {
        this.link = link;
    }

    public void setAppLink(String link) {
        this.link = link;
    }

    public void setBannerLabel(String label) {
        this.description = label;
    }
}
