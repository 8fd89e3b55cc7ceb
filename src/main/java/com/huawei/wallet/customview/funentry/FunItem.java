/*
 * Data holder for one function entry. It extends HomeGridBaseItem, overriding the title, tips,
 * icon ID and icon URL accessors with its own fields. It adds an ID, subtitle, hint, slogan and an
 * untyped extra payload. FunGridViewAdapter reads the title, tips and icon values from it when
 * binding a cell.
 */
package com.huawei.wallet.customview.funentry;

import com.huawei.wallet.customview.gridviewpager.HomeGridBaseItem;

public class FunItem extends HomeGridBaseItem {

    /**
     * Returned by both getExtra and getOrgData.
     */
    public Object extra;

    public String id;

    /**
     * 0 means no local icon; FunGridViewAdapter then uses a gray placeholder shape.
     */
    public int iconResId;

    public String iconUrl;

    /**
     * In this class it is read and written only through getLastFrameIconUrl2 and
     * setLastFrameIconUrl2. The adapter calls getLastFrameIconUrl, which this class does not
     * override.
     */
    public String lastFrameIconUrl;

    /**
     * Likewise reached only through getIconUrlDark2 and setIconUrlDark2, while the adapter calls
     * getIconUrlDark.
     */
    public String iconUrlDark;

    public String title;

    public String subtitle;

    public String tips;

    public String hint;

    public String getLastFrameIconUrl2() {
        return lastFrameIconUrl;
    }

    public void setLastFrameIconUrl2(String lastFrameIconUrl) {
        this.lastFrameIconUrl = lastFrameIconUrl;
    }

    @Override
    public int getIconID() {
        return iconResId;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getTips() {
        return tips;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setIconID(int icon) {
        iconResId = icon;
    }

    @Override
    public void setIconUrl(String url) {
        iconUrl = url;
    }

    @Override
    public void setTips(String tpis) {
        tips = tpis;
    }

    @Override
    public void setTitle(String titl) {
        title = titl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getIconUrlDark2() {
        return iconUrlDark;
    }

    public void setIconUrlDark2(String iconUrlDark) {
        this.iconUrlDark = iconUrlDark;
    }

    // The item's source data rides in extra.
    public Object getOrgData() {
        return extra;
    }

    /** The slogan key the title was looked up by; reported when the item is clicked. */
    public String slogan;

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
}
