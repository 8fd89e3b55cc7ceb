package com.huawei.wallet.customview.servicecard.liferecyclerview.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

/**
 * One group row, filled by LifeGroupJsonAdapter from the index-0 keys. bottomTitle and
 * viewHoldType are not set there, so they stay null and 0 unless set elsewhere.
 */
public class BaseServiceCardGroupBean extends BaseServiceCardBean {
    private String bottomTitle;
    private String groupTitle;
    private String groupType;
    private String passGroup;
    private String rightName;
    /**
     * Stored by reference as given, and null until set.
     */
    private List<BaseServiceCardBean> serviceCardBeanList;
    private int viewHoldType;

    public String getBottomTitle() {
        return this.bottomTitle;
    }

    public String getGroupTitle() {
        return this.groupTitle;
    }

    public String getGroupType() {
        return this.groupType;
    }

    public String getPassGroup() {
        return this.passGroup;
    }

    public String getRightName() {
        return this.rightName;
    }

    public List<BaseServiceCardBean> getServiceCardBeanList() {
        return this.serviceCardBeanList;
    }

    public int getViewHoldType() {
        return this.viewHoldType;
    }

    public void setBottomTitle(String str) {
        this.bottomTitle = str;
    }

    public void setGroupTitle(String str) {
        this.groupTitle = str;
    }

    public void setGroupType(String str) {
        this.groupType = str;
    }

    public void setPassGroup(String str) {
        this.passGroup = str;
    }

    public void setRightName(String str) {
        this.rightName = str;
    }

    public void setServiceCardBeanList(List<BaseServiceCardBean> list) {
        this.serviceCardBeanList = list;
    }

    public void setViewHoldType(int i) {
        this.viewHoldType = i;
    }
}
