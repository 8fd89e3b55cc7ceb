/*
 * Holds one column folder group: title, subtitle, badge, button text, left and right URLs, a count
 * and the item beans shown inside it. Every field is public, and the getters and setters only read
 * or write it with no checks or copying, so the items list is the same object the caller passed
 * in.
 */
package com.huawei.wallet.customview.columnfolder.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public class ColumnFolderGroupBean extends BaseServiceCardBean {
    public String groupTitle;
    public String groupSubtitle;
    public String groupBadge;
    /**
     * Defaults to 0 and is not derived from items. Nothing here keeps it in step with the list's
     * size, so it must be set on its own.
     */
    public int itemCount;
    public String buttonText;
    public String groupLeftUrl;
    public String groupRightUrl;
    /**
     * Null until setItems is called or the field is assigned, and getItems returns it as is.
     */
    public List<ColumnFolderItemBaseBean> items;

    public int getItemCount() {
        return itemCount;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List<ColumnFolderItemBaseBean> getItems() {
        return items;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getGroupSubtitle() {
        return groupSubtitle;
    }

    public String getGroupBadge() {
        return groupBadge;
    }

    public String getGroupLeftUrl() {
        return groupLeftUrl;
    }

    public String getGroupRightUrl() {
        return groupRightUrl;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setItems(List<ColumnFolderItemBaseBean> items) {
        this.items = items;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setGroupSubtitle(String groupSubtitle) {
        this.groupSubtitle = groupSubtitle;
    }

    public void setGroupBadge(String groupBadge) {
        this.groupBadge = groupBadge;
    }

    public void setGroupLeftUrl(String groupLeftUrl) {
        this.groupLeftUrl = groupLeftUrl;
    }

    public void setGroupRightUrl(String groupRightUrl) {
        this.groupRightUrl = groupRightUrl;
    }
}
