/*
 * Holds the display data for one row of a list popup: resource id, card number, title,
 * description, icon URL, edit text, sub-description and a selectable flag. The fields are public
 * and also have plain getters and setters. ListPopupAdapter reads these values to fill and show or
 * hide each part of a row.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.view.listview;

/**
 * 弹窗数据基础类
 */
public class ListBaseInfo {
    /**
     * 资源ID
     */
    public String id;
    /**
     * ListPopupAdapter uses this value, not iconUrl, as the image URL for the row's bank icon, and
     * hides the icon when it is empty.
     */
    public String cardNo;
    /**
     * 标题
     */
    public String title;
    /**
     * 描述信息
     */
    public String desc;
    /**
     * ListPopupAdapter shows this value, after trimming, removing whitespace and converting to
     * half-width, as the row's description text. It also passes it to the address editor when the
     * edit link is tapped.
     */
    public String iconUrl;
    /**
     * 编辑文本
     */
    public String editText;
    /**
     * 文本描述
     */
    public String subDesc;
    /**
     * 是否可选中
     */
    public boolean selectable = true;

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getEditText() {
        return editText;
    }

    public String getDesc() {
        return desc;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setEditText(String editText) {
        this.editText = editText;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
