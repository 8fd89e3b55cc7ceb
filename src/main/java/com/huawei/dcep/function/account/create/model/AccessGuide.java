package com.huawei.dcep.function.account.create.model;

/**
 * One page of the wallet's introduction: its picture, from an address unless a drawable resource
 * is given, its title and its text.
 */
public class AccessGuide {
    private int ivResID;
    private final String imgUrl;
    private final String tvTitle;
    private final String tvContent;

    public AccessGuide(String imgUrl, String tvTitle, String tvContent) {
        this.imgUrl = imgUrl;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
    }

    public int getIvResID() {
        return ivResID;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTvTitle() {
        return tvTitle;
    }

    public String getTvContent() {
        return tvContent;
    }
}
