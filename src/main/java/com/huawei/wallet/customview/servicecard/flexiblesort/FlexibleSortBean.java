/*
 * Holds the display data of one flexible-sort service card as plain strings: a title with its
 * link, a right-hand text, the card name, a component style, scene values for a single component
 * or for a top and bottom pair, nvod values for each of that pair, and a time nvod value.
 * FlexibleSortServiceCardJsonManager creates one instance per JSON card and fills it key by key
 * through the setters. No rules are kept here, so any field whose key never arrives stays null.
 * getServiceName and getJumpUrl give the card name and the title link under a second pair of
 * names.
 */
package com.huawei.wallet.customview.servicecard.flexiblesort;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * Fields are public and every setter only assigns, so values can also be written directly; nothing
 * is trimmed, checked or converted, and the scene and nvod values stay raw strings for the reader
 * to interpret.
 */
public class FlexibleSortBean extends BaseServiceCardBean {
    
    // 标题
    public String title;
    
    //标题的跳转链接
    public String titleUrl;

    //右侧文字
    public String rightText;
    
    //服务卡名称
    public String serviceCardName;
    
    //组件样式
    public String componentStyle;
    
    //单组件场景
    public String singleComponentScene;
    
    //上组件场景
    public String doubleTopComponentScene;
    
    //下组件场景
    public String doubleBottomComponentScene;
    
    //上组件是否支持nvod
    public String doubleTopComponentSupportNvod;
    
    //下组件是否支持nvod
    public String doubleBottomComponentSupportNvod;
    
    //时间nvod
    public String timeNvod;

    public String getComponentStyle() {
        return componentStyle;
    }

    public String getDoubleBottomComponentScene() {
        return doubleBottomComponentScene;
    }

    public String getDoubleBottomComponentSupportNvod() {
        return doubleBottomComponentSupportNvod;
    }

    public String getDoubleTopComponentScene() {
        return doubleTopComponentScene;
    }

    public String getDoubleTopComponentSupportNvod() {
        return doubleTopComponentSupportNvod;
    }

    public String getServiceCardName() {
        return serviceCardName;
    }

    public String getSingleComponentScene() {
        return singleComponentScene;
    }

    public String getRightText() {
        return rightText;
    }

    public String getTitle() {
        return title;
    }

    public String getTimeNvod() {
        return timeNvod;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setComponentStyle(String componentStyle) {
        this.componentStyle = componentStyle;
    }

    public void setDoubleBottomComponentScene(String doubleBottomComponentScene) {
        this.doubleBottomComponentScene = doubleBottomComponentScene;
    }

    public void setDoubleBottomComponentSupportNvod(String doubleBottomComponentSupportNvod) {
        this.doubleBottomComponentSupportNvod = doubleBottomComponentSupportNvod;
    }

    public void setDoubleTopComponentScene(String doubleTopComponentScene) {
        this.doubleTopComponentScene = doubleTopComponentScene;
    }

    public void setDoubleTopComponentSupportNvod(String doubleTopComponentSupportNvod) {
        this.doubleTopComponentSupportNvod = doubleTopComponentSupportNvod;
    }

    public void setServiceCardName(String serviceCardName) {
        this.serviceCardName = serviceCardName;
    }

    public void setSingleComponentScene(String singleComponentScene) {
        this.singleComponentScene = singleComponentScene;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimeNvod(String timeNvod) {
        this.timeNvod = timeNvod;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    // The service is named by serviceCardName; the title links to titleUrl.
    public String getServiceName() {
        return serviceCardName;
    }

    /**
     * Returns the same reference as getTitleUrl, so the jump target and the title link can never
     * differ; setting titleUrl by either route changes both.
     */
    public String getJumpUrl() {
        return titleUrl;
    }
}
