/*
 * Holds one guide page: a title, a content text and an image given either as a drawable resource
 * id or as a URL. Each constructor sets only one image source and leaves ivResID at 0 or imgUrl
 * null. AccessGuideAdapter shows the resource when the id is above 0 and otherwise loads the URL.
 */
package com.huawei.wallet.accesscard.adapter;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 门禁卡基础页面bean
 */
@KeepNotProguard
public class AccessGuide {
    private int ivResID;
    private String imgUrl;
    private String tvTitle;
    private String tvContent;

    public AccessGuide(String imgUrl, String tvTitle, String tvContent) {
        this.imgUrl = imgUrl;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
    }

    public AccessGuide(int ivResID, String tvTitle, String tvContent) {
        this.ivResID = ivResID;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIvResID() {
        return ivResID;
    }

    public String getTvContent() {
        return tvContent;
    }

    public String getTvTitle() {
        return tvTitle;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIvResID(int ivResID) {
        this.ivResID = ivResID;
    }

    public void setTvContent(String tvContent) {
        this.tvContent = tvContent;
    }

    public void setTvTitle(String tvTitle) {
        this.tvTitle = tvTitle;
    }
}
