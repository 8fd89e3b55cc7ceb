/*
 * Holds an author's picture URL, name, description, id and jump URL for display as a service card,
 * with BaseServiceCardBean as its base type. Every field is a plain string set and read through
 * paired accessors with no checks or defaults, so each stays null until its setter is called.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class CoverAuthorInfoBean extends BaseServiceCardBean {
    private String picUrl;
    private String authorName;
    private String authorDes;
    private String authorId;
    private String jumpUrl;


    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorDes() {
        return authorDes;
    }

    public void setAuthorDes(String authorDes) {
        this.authorDes = authorDes;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

}
