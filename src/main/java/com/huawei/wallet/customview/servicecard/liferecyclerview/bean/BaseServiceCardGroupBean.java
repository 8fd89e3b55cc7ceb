/*
 * Bean for one group of service cards, shown as a single row by the group adapter. It extends
 * BaseServiceCardBean so getItem can return it as a plain card bean. LifeGroupJsonAdapter fills
 * the group title, type, right name and pass group from the JSON fields, plus the inherited
 * redirect name.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public class BaseServiceCardGroupBean extends BaseServiceCardBean {
    private String bottomTitle;
    private String groupTitle;
    private String groupType;
    private String passGroup;
    private String rightName;
    /**
     * The setter keeps the given reference, so later changes to that list show through the getter.
     */
    private List<BaseServiceCardBean> serviceCardBeanList;
    /**
     * Defaults to 0 until set.
     */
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

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setPassGroup(String passGroup) {
        this.passGroup = passGroup;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }

    public void setServiceCardBeanList(List<BaseServiceCardBean> serviceCardBeanList) {
        this.serviceCardBeanList = serviceCardBeanList;
    }

    public void setViewHoldType(int viewHoldType) {
        this.viewHoldType = viewHoldType;
    }
}
