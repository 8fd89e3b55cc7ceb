/*
 * Groups two lists of SingleExtendItemBean, one for main info and one for tags. Both stay null
 * until set, and the getters return the stored lists themselves, so changes made through a
 * returned list show in this bean.
 */
package com.huawei.wallet.search.bean;

import java.util.ArrayList;

public class ExtendInfoBean {

    // 主要信息列表
    private ArrayList<SingleExtendItemBean> mainInfo;

    // 标签列表
    private ArrayList<SingleExtendItemBean> tagList;

    public ArrayList<SingleExtendItemBean> getMainInfo() {
        return mainInfo;
    }

    public ArrayList<SingleExtendItemBean> getTagList() {
        return tagList;
    }

    public void setMainInfo(ArrayList<SingleExtendItemBean> mainInfo) {
        this.mainInfo = mainInfo;
    }

    public void setTagList(ArrayList<SingleExtendItemBean> tagList) {
        this.tagList = tagList;
    }
}
