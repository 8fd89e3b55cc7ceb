/*
 * Base record for one item inside a column folder group. It holds title, subtitle, description,
 * label, light and dark picture URLs, redirect name and URL, an extra string and the owning
 * group's type key, all public with plain accessors. Subclasses add fields of their own, and some
 * fill these slots with other kinds of values, so a field's name does not always say what it
 * holds.
 */
package com.huawei.wallet.customview.columnfolder.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class ColumnFolderItemBaseBean extends BaseServiceCardBean {
    /**
     * Text-mid-pic and mid-or-big-pic items store their first picture URL here rather than a
     * title.
     */
    public String itemTitle;
    public String itemSubtitle;
    public String itemDesc;
    public String itemLabel;
    public String itemPicUrl;
    public String itemDarkPicUrl;
    public String itemRedirectName;
    public String itemRedirectUrl;
    /**
     * Holds the second redirect URL for those same two item types.
     */
    public String itemExtra;
    
    public String getItemDesc() {
        return itemDesc;
    }

    public String getItemPicUrl() {
        return itemPicUrl;
    }

    public String getItemRedirectUrl() {
        return itemRedirectUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemDarkPicUrl() {
        return itemDarkPicUrl;
    }

    public String getItemRedirectName() {
        return itemRedirectName;
    }

    public String getItemSubtitle() {
        return itemSubtitle;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public String getItemExtra() {
        return itemExtra;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public void setItemPicUrl(String itemPicUrl) {
        this.itemPicUrl = itemPicUrl;
    }

    public void setItemRedirectUrl(String itemRedirectUrl) {
        this.itemRedirectUrl = itemRedirectUrl;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemDarkPicUrl(String itemDarkPicUrl) {
        this.itemDarkPicUrl = itemDarkPicUrl;
    }

    public void setItemRedirectName(String itemRedirectName) {
        this.itemRedirectName = itemRedirectName;
    }

    public void setItemSubtitle(String itemSubtitle) {
        this.itemSubtitle = itemSubtitle;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public void setItemExtra(String itemExtra) {
        this.itemExtra = itemExtra;
    }

    /** The owning group's type key, set when the group's items are built. */
    public String groupTypeDic;

    public String getGroupTypeDic() {
        return groupTypeDic;
    }

    public void setGroupTypeDic(String groupTypeDic) {
        this.groupTypeDic = groupTypeDic;
    }
}
