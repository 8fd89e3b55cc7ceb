/*
 * Describes one row of HomeAdapter's list, either a section header or a content row. The type
 * string drives the adapter: HEADER_TYPE gives a header bound from the title and subtitle, while
 * any other type's hash selects layoutRes for the row view and viewManager fills it.
 */
package com.huawei.wallet.customview.sortable;

import androidx.annotation.LayoutRes;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public class SortableItem {

    /**
     * The header constructor always sets this type, and setType can switch an item to or from it.
     */
    public static final String HEADER_TYPE = "header";

    public String key;

    public String title;

    public String subtitle;

    public String summary;

    public String type;

    @LayoutRes
    public int layoutRes;

    public List<BaseServiceCardBean> serviceCards;

    public ViewManager viewManager;

    /**
     * Header row: the title is shown as the section title, a non-empty subtitle shows the "more"
     * link, and layoutRes stays 0.
     */
    public SortableItem(String title, String subtitle, String key) {
        this.title = title;
        this.subtitle = subtitle;
        this.key = key;
        this.type = HEADER_TYPE;
    }

    /**
     * Content row: its layout is registered only when the type is non-empty and layoutRes is
     * non-zero. serviceCards stays null until setServiceCards, and a null viewManager leaves the
     * row unbound.
     */
    public SortableItem(String type, int layoutRes, ViewManager viewManager) {
        this.type = type;
        this.layoutRes = layoutRes;
        this.viewManager = viewManager;
    }

    public List<BaseServiceCardBean> getServiceCards() {
        return serviceCards;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public void setServiceCards(List<BaseServiceCardBean> serviceCards) {
        this.serviceCards = serviceCards;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
