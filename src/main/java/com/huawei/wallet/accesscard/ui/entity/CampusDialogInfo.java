/*
 * Holds the texts, picture URL, sort number and show flag for one dialog as plain fields with
 * unchecked getters and setters. A new instance starts with null strings, sortNum 0 and showDialog
 * false. As a result, the holder that AddKeyServiceCard creates by default reports isShowDialog as
 * false until setShowDialog(true) is called.
 */
package com.huawei.wallet.accesscard.ui.entity;

public class CampusDialogInfo {
    private String addCardDesc;

    private String name;

    private String picUrl;

    private int sortNum;

    private String title;

    private boolean showDialog;

    public String getAddCardDesc() {
        return addCardDesc;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSortNum() {
        return sortNum;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setAddCardDesc(String desc) {
        this.addCardDesc = desc;
    }

    public void setName(String name1) {
        this.name = name1;
    }

    public void setPicUrl(String url) {
        this.picUrl = url;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setTitle(String title1) {
        this.title = title1;
    }
}
