/*
 * Holds a title, body text, a normal and a dark-mode jump address, and an integer position for a
 * service card, on top of BaseServiceCardBean. A bean can be built empty and filled through
 * setters, or built with four values at once.
 */
package com.huawei.wallet.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * DoubleServiceCardBean
 */
public class DoubleServiceCardBean extends BaseServiceCardBean {
    private String titleName; // service card title.
    private String content; // service card content.
    private String urlAddress; // service card jump url address.
    private String darkUrlAddress; // dark-model card jump url address
    private int index;

    /**
     * Every string stays null and index stays 0 until the setters run.
     */
    public DoubleServiceCardBean() {

    }

    /**
     * The url argument is stored as urlAddress; darkUrlAddress is not set here and stays null
     * until setDarkUrlAddress is called.
     */
    public DoubleServiceCardBean(String titleName, String content, String url, int index) {
        this.titleName = titleName;
        this.content = content;
        this.urlAddress = url;
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public String getDarkUrlAddress() {
        return darkUrlAddress;
    }

    public int getIndex() {
        return index;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getUrlAddress() {
        return urlAddress;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDarkUrlAddress(String darkUrlAddress) {
        this.darkUrlAddress = darkUrlAddress;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setUrlAddress(String urlAddress) {
        this.urlAddress = urlAddress;
    }
}
