/*
 * Data holder for a group of service cards shown together: a name, a style, plain and localized
 * titles, and the list of card beans.
 */
package com.huawei.wallet.customview.servicecard;

import java.util.List;

/*
 * Description:   多个子卡片组合的数据bean
 */
public class ServiceCardGroupBean {

    /**
     * Both localizedTitle and title are stored; choosing which to display happens outside this
     * class.
     */
    private String localizedTitle;

    private String name;

    /**
     * The setter stores and the getter returns the same list reference, with no copy, so edits
     * through either side reach the group. It is null until set.
     */
    private List<BaseServiceCardBean> serviceCardBeanList;

    private String style;

    private String title;

    public String getLocalizedTitle() {
        return localizedTitle;
    }

    public String getName() {
        return name;
    }

    public List<BaseServiceCardBean> getServiceCardBeanList() {
        return serviceCardBeanList;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public void setLocalizedTitle(String localizedTitle) {
        this.localizedTitle = localizedTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceCardBeanList(List<BaseServiceCardBean> serviceCardBeanList) {
        this.serviceCardBeanList = serviceCardBeanList;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
